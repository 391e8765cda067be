/*
 * Robolectric tests of the job screens. A job row on the home page's second tab starts the job
 * display with the job's id as the intent's text extra. The display shows the job's fields,
 * content, share target and save star, and the tag screens list jobs by tag. Every test begins
 * with launchApp from AppTest, so it starts from whatever that launch caches. DataBaseManager is
 * read directly to check what leaving a screen or tapping the star stored, and jobsTab and
 * starIcon let the tests reach the Jobs list and tell which star the save button shows.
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
import org.lorronix.activity.DsGuideActivity;
import org.lorronix.activity.DsJobsDisplayActivity;
import org.lorronix.activity.DsJobsTagsActivity;
import org.lorronix.entity.DataScienceJob;
import org.lorronix.manager.DataBaseManager;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class JobsTest extends AppTest {

    /** The home page's Jobs tab. */
    static RecyclerView jobsTab(DsGuideActivity home) {
        ((TabLayout) home.findViewById(R.id.main_tabs)).getTabAt(1).select();
        // The list view is looked up only after tab index 1 is selected, so that it holds the Jobs
        // rows when the caller uses it.
        return home.findViewById(R.id.main_recycler);
    }

    static int starIcon(TextView save) {
        // Index 0 of the compound drawables is the left one, and Robolectric's shadow reports the
        // drawable resource it came from, which tells the outlined star from the filled one.
        return shadowOf(save.getCompoundDrawables()[0]).getCreatedFromResId();
    }

    @Test
    public void aJobRowOpensTheJobWhoseStarSavesItOnLeaving() throws Exception {
        DsGuideActivity home = launchApp().get();
        // The first Jobs row is tapped at child 0; its intent is expected to carry id 326 in
        // EXTRA_TEXT, and the display is then opened from that same intent.
        tapInRow(jobsTab(home), 0, 0);
        Intent intent = nextStarted(home);
        assertEquals(DsJobsDisplayActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("326", intent.getStringExtra(Intent.EXTRA_TEXT));

        ActivityController<DsJobsDisplayActivity> screen = open(intent);
        DsJobsDisplayActivity job = screen.get();
        assertEquals("Machine Learning Engineer, Energy Forecasting", text(job, R.id.jobs_display_title));
        assertEquals("Blue Harbor Bank", text(job, R.id.jobs_display_source));
        assertEquals("Berlin Germany", text(job, R.id.jobs_display_location));
        assertEquals("2026-11-26", text(job, R.id.jobs_display_date));
        assertEquals("time series", text(job, R.id.jobs_display_tag2));
        WebView content = job.findViewById(R.id.jobs_display_content);
        // The WebView's content arrives after the screen opens, so the test polls until
        // loadDataWithBaseURL has been called before reading its data.
        waitFor(() -> shadowOf(content).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(content).getLastLoadDataWithBaseURL().data.contains("energy forecasting"));
        // applyUrl is a static field of the activity, so it holds whatever the latest job display
        // that set it stored.
        assertEquals("https://jobs.example.com/326/apply", DsJobsDisplayActivity.applyUrl);
        job.findViewById(R.id.jobs_display_share).performClick();
        // Sharing sends the job's page address, which differs from the apply address checked just
        // above.
        assertEquals("https://jobs.example.com/326", shared(job));

        TextView save = job.findViewById(R.id.jobs_display_save);
        // Before saving, the button shows the outlined star; a click turns it into the filled one
        // and shows a toast.
        assertEquals(R.drawable.ic_star_border_white_24dp, starIcon(save));
        save.performClick();
        assertEquals("Successfully saved!", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.ic_star_white_24dp, starIcon(save));
        // The like is checked only after the screen has been paused, stopped and destroyed, so the
        // test does not assert that the click alone writes the database.
        screen.pause().stop().destroy();
        assertTrue(DataBaseManager.isJobLiked(326));
        // A history row reads as id, kind and the job's comma-joined tags, ended by a semicolon;
        // this single visit gives exactly one row.
        assertEquals("326 Jobs energy,time series;", history());

        // Reopening the same intent starts with the filled star, so the saved state is read back
        // on a fresh screen.
        ActivityController<DsJobsDisplayActivity> again = open(intent);
        save = again.get().findViewById(R.id.jobs_display_save);
        assertEquals(R.drawable.ic_star_white_24dp, starIcon(save));
        save.performClick();
        assertEquals("Successfully removed from saved list!", ShadowToast.getTextOfLatestToast());
        // Here only pause runs before the check, which shows pausing alone is enough to write the
        // removal.
        again.pause();
        assertFalse(DataBaseManager.isJobLiked(326));
    }

    @Test
    public void shareWaitsForTheSourceUrlAndAnUncachedJobComesFromTheServer() throws Exception {
        launchApp();
        // With all jobs removed from the cache, job 301 can only arrive from the server.
        DataBaseManager.removeAllJobs();
        // The screen's requests are held until the share button was tapped.
        PausedExecutorService network = new PausedExecutorService();
        // AsyncTasks now run on this paused executor, and none of them runs until runAll is
        // called.
        ShadowPausedAsyncTask.overrideExecutor(network);
        Intent intent = new Intent().setClassName("org.lorronix", DsJobsDisplayActivity.class.getName());
        DsJobsDisplayActivity job = (DsJobsDisplayActivity) open(intent.putExtra(Intent.EXTRA_TEXT, "301")).get();
        job.findViewById(R.id.jobs_display_share).performClick();
        // While the job has not arrived, a share tap answers with this toast.
        assertEquals("Still downloading, please wait.", ShadowToast.getTextOfLatestToast());

        // runAll releases the held requests; their result reaches the screen afterwards, so the
        // title is polled rather than read at once.
        network.runAll();
        waitFor(() -> text(job, R.id.jobs_display_title).equals("Data Scientist, Causal Inference"));
        assertEquals("Sydney Australia", text(job, R.id.jobs_display_location));
        assertEquals("statistics", text(job, R.id.jobs_display_tag3));
        job.findViewById(R.id.jobs_display_share).performClick();
        assertEquals("https://jobs.example.com/301", shared(job));
    }

    @Test
    public void aJobWithSixTagsIsListedAndShownWithTheFirstFive() throws Exception {
        launchApp();
        // Job 900 goes straight into the cache with six tags, so a tag screen for the sixth tag
        // can list it.
        DataScienceJob six = new DataScienceJob();
        six.setID(900);
        six.setTitle("Six tags");
        six.setTags("t1,t2,t3,t4,t5,t6");
        DataBaseManager.addDSSourceJobs(six);
        Intent intent = new Intent().setClassName("org.lorronix", DsJobsTagsActivity.class.getName());
        // Filtering on t6 shows that the tag list matches a job on any of its tags, including one
        // the display has no room for.
        DsJobsTagsActivity tagged = (DsJobsTagsActivity) open(intent.putExtra(Intent.EXTRA_TEXT, "t6")).get();
        tapInRow(tagged.findViewById(R.id.jobs_tags_recycler), 0, 0);

        DsJobsDisplayActivity job = (DsJobsDisplayActivity) open(nextStarted(tagged)).get();
        assertEquals("Six tags", text(job, R.id.jobs_display_title));
        // The display's last tag slot is tag5; finding t5 there shows the tags keep their order
        // and only the first five are shown.
        assertEquals("t5", text(job, R.id.jobs_display_tag5));
    }

    @Test
    public void aTagListsItsCachedJobsAndPullDownLoadsFiveOlder() throws Exception {
        DsGuideActivity home = launchApp().get();
        // The tap lands on row 5's second tag view rather than on the row itself, which starts the
        // tag screen instead of the job display.
        tapInRow(jobsTab(home), 5, R.id.job_tag2);
        Intent intent = nextStarted(home);
        assertEquals(DsJobsTagsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("statistics", intent.getStringExtra(Intent.EXTRA_TEXT));

        DsJobsTagsActivity tagged = (DsJobsTagsActivity) open(intent).get();
        RecyclerView list = tagged.findViewById(R.id.jobs_tags_recycler);
        // Three cached jobs carry the tag; the adapter counts one more item than its job rows.
        assertEquals(3 + 1, list.getAdapter().getItemCount());
        pullDown(tagged.findViewById(R.id.jobs_tags_refresher));
        // Pulling down adds five jobs from the server: 3 + 5 = 8 rows, plus the extra item.
        waitFor(() -> list.getAdapter().getItemCount() == 8 + 1);

        tapInRow(list, 7, 0);
        // Position 7 is the last of the eight rows, and its job id is 302.
        assertEquals("302", nextStarted(tagged).getStringExtra(Intent.EXTRA_TEXT));
    }
}
