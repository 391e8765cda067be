/*
 * Exercises the Calls screens through their UI. Rows and tag views on the home page's Calls tab
 * start DsCallsDisplayActivity or DsCallsTagsActivity, passing the call id or tag as a string in
 * EXTRA_TEXT, and each test opens that started intent with open to check the next screen. The
 * tests cover the share text, the star that saves a call, the browsing history a visit leaves, and
 * which network answer reaches the screen. Two tests queue AsyncTask work in a
 * PausedExecutorService, so a screen can be examined while its download is still pending and the
 * download can be released later with runAll.
 */
package org.lorronix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.lorronix.activity.DsCallsDisplayActivity;
import org.lorronix.activity.DsCallsTagsActivity;
import org.lorronix.activity.DsGuideActivity;
import org.lorronix.activity.DsRecordActivity;
import org.lorronix.entity.DataScienceCall;
import org.lorronix.manager.DataBaseManager;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CallsTest extends AppTest {

    /** The home page's Calls tab. */
    static RecyclerView callsTab(DsGuideActivity home) {
        ((TabLayout) home.findViewById(R.id.main_tabs)).getTabAt(2).select();
        // Selecting tab index 2 refills main_recycler, the same list launchApp waited on, so
        // callers can tap its rows straight away.
        return home.findViewById(R.id.main_recycler);
    }

    @Test
    public void aCallRowOpensTheCallWhoseStarSavesItOnLeaving() throws Exception {
        DsGuideActivity home = launchApp().get();
        RecyclerView list = callsTab(home);
        // Passing id 0 makes tapInRow click the whole row rather than a child view.
        tapInRow(list, 0, 0);
        Intent intent = nextStarted(home);
        assertEquals(DsCallsDisplayActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("426", intent.getStringExtra(Intent.EXTRA_TEXT));
        // The list row splits the deadline into a label, a day-month line and a year line, while
        // the display screen below shows the same deadline in year-month-day form.
        assertEquals("Deadline\n24 Jun\n2027", ((TextView) list.getChildAt(0).findViewById(R.id.call_deadline)).getText().toString());

        ActivityController<DsCallsDisplayActivity> screen = open(intent);
        DsCallsDisplayActivity call = screen.get();
        assertEquals("Conference on Energy Forecasting", text(call, R.id.calls_display_title));
        assertEquals("2027-06-24", text(call, R.id.calls_display_deadline));
        assertEquals("time series", text(call, R.id.calls_display_tag2));
        WebView content = call.findViewById(R.id.calls_display_content);
        // The body reaches the WebView through loadDataWithBaseURL only after main-looper work, so
        // the test waits for it instead of reading it at once.
        waitFor(() -> shadowOf(content).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(content).getLastLoadDataWithBaseURL().data.contains("energy forecasting"));
        call.findViewById(R.id.calls_display_share).performClick();
        assertEquals("https://calls.example.org/426", shared(call));

        TextView save = call.findViewById(R.id.calls_display_save);
        // Tapping the star toasts and changes its icon immediately, while the saved state is
        // checked only after the screen has paused, stopped and been destroyed.
        save.performClick();
        assertEquals("Successfully saved!", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.ic_star_white_24dp, JobsTest.starIcon(save));
        screen.pause().stop().destroy();
        assertTrue(DataBaseManager.isCallLiked(426));
        // The history row joins the call's tags with a comma, here two of them, after its id and
        // the Calls type.
        assertEquals("426 Calls energy,time series;", history());

        // Reopening the same intent shows the star already set from the stored state. Tapping it
        // again removes the call, and pause alone is enough for isCallLiked to turn false.
        ActivityController<DsCallsDisplayActivity> again = open(intent);
        save = again.get().findViewById(R.id.calls_display_save);
        assertEquals(R.drawable.ic_star_white_24dp, JobsTest.starIcon(save));
        save.performClick();
        assertEquals("Successfully removed from saved list!", ShadowToast.getTextOfLatestToast());
        again.pause();
        assertFalse(DataBaseManager.isCallLiked(426));
    }

    @Test
    public void shareWaitsForTheSourceUrlAndAnUncachedCallComesFromTheServer() throws Exception {
        launchApp();
        // With no cached calls, call 401 must come from the server, not from the database.
        DataBaseManager.removeAllCalls();
        PausedExecutorService network = new PausedExecutorService();
        // From here on, AsyncTask work waits in network until runAll, so the screen can be
        // examined while its download is pending.
        ShadowPausedAsyncTask.overrideExecutor(network);
        Intent intent = new Intent().setClassName("org.lorronix", DsCallsDisplayActivity.class.getName());
        DsCallsDisplayActivity call = (DsCallsDisplayActivity) open(intent.putExtra(Intent.EXTRA_TEXT, "401")).get();
        call.findViewById(R.id.calls_display_share).performClick();
        // Before the download finishes there is no source link to share, so the share button only
        // toasts.
        assertEquals("Still downloading, please wait.", ShadowToast.getTextOfLatestToast());

        // Running the queued task delivers the server's answer, and waitFor then lets the main
        // looper show it.
        network.runAll();
        waitFor(() -> text(call, R.id.calls_display_title).equals("Workshop on Causal Inference"));
        assertEquals("2026-12-31", text(call, R.id.calls_display_deadline));
        assertEquals("statistics", text(call, R.id.calls_display_tag3));
        call.findViewById(R.id.calls_display_share).performClick();
        assertEquals("https://calls.example.org/401", shared(call));
    }

    @Test
    public void aLateAnswerForACallLeftBehindDoesNotReachTheNextOne() throws Exception {
        launchApp();
        PausedExecutorService network = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(network);
        Intent intent = new Intent().setClassName("org.lorronix", DsCallsDisplayActivity.class.getName());
        // The screen for call 401 is destroyed while its download is still queued in network.
        open(new Intent(intent).putExtra(Intent.EXTRA_TEXT, "401")).pause().stop().destroy();
        // Clearing the executor override lets the tasks of call 426 run at once, while 401's task
        // stays queued.
        ShadowPausedAsyncTask.reset();
        DsCallsDisplayActivity call = (DsCallsDisplayActivity) open(intent.putExtra(Intent.EXTRA_TEXT, "426")).get();
        WebView content = call.findViewById(R.id.calls_display_content);
        waitFor(() -> shadowOf(content).getLastLoadDataWithBaseURL() != null);

        // Releasing 401's late task, then settling, gives a wrongly delivered result time to reach
        // the screen, yet the content and the share link must still belong to 426.
        network.runAll();
        settle();
        assertTrue(shadowOf(content).getLastLoadDataWithBaseURL().data.contains("energy forecasting"));
        call.findViewById(R.id.calls_display_share).performClick();
        assertEquals("https://calls.example.org/426", shared(call));
    }

    @Test
    public void aCallWithSixTagsIsListedShownAndRecorded() throws Exception {
        launchApp();
        DataScienceCall six = new DataScienceCall();
        six.setID(900);
        six.setTitle("Six tags");
        six.setTags("t1,t2,t3,t4,t5,t6");
        six.setCity("");
        six.setDates("");
        six.setSubmissionDate("2027-01-15");
        // The call is cached directly with six tags and an empty city and dates, so it needs no
        // server answer.
        DataBaseManager.addDSSourceCalls(six);
        Intent intent = new Intent().setClassName("org.lorronix", DsCallsTagsActivity.class.getName());
        // The tags screen finds the call through its last tag, t6.
        DsCallsTagsActivity tagged = (DsCallsTagsActivity) open(intent.putExtra(Intent.EXTRA_TEXT, "t6")).get();
        tapInRow(tagged.findViewById(R.id.calls_tags_recycler), 0, 0);

        ActivityController<DsCallsDisplayActivity> screen = open(nextStarted(tagged));
        assertEquals("t5", text(screen.get(), R.id.calls_display_tag5));
        // Pausing the display screen records the visit, and the history list opened next shows
        // this call in its first row.
        screen.pause();
        Intent records = new Intent().setClassName("org.lorronix", DsRecordActivity.class.getName());
        DsRecordActivity history = (DsRecordActivity) open(records.putExtra(Intent.EXTRA_TEXT, "history")).get();
        tapInRow(history.findViewById(R.id.record_recycler), 0, 0);
        assertEquals("900", nextStarted(history).getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void aTagListsItsCachedCallsAndPullDownLoadsFiveOlder() throws Exception {
        DsGuideActivity home = launchApp().get();
        // Position 5 of the Calls tab, tapped on its second tag view, whose tag is statistics.
        tapInRow(callsTab(home), 5, R.id.call_tag2);
        Intent intent = nextStarted(home);
        assertEquals(DsCallsTagsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("statistics", intent.getStringExtra(Intent.EXTRA_TEXT));

        DsCallsTagsActivity tagged = (DsCallsTagsActivity) open(intent).get();
        RecyclerView list = tagged.findViewById(R.id.calls_tags_recycler);
        // The adapter holds one item beyond the rows: three cached statistics calls make four.
        assertEquals(3 + 1, list.getAdapter().getItemCount());
        // pullDown invokes the refresh listener directly, and the listener fetches older calls
        // from the server.
        pullDown(tagged.findViewById(R.id.calls_tags_refresher));
        waitFor(() -> list.getAdapter().getItemCount() == 8 + 1);
        // Five older calls arrive, giving eight rows plus the extra item, and all eight are cached
        // afterwards.
        assertEquals(8, count(DataBaseManager.getCallsWithTag("statistics")));
    }
}
