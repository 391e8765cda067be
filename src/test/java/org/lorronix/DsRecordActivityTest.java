/*
 * Checks DsRecordActivity's three lists (browsing history, saved jobs and saved calls), each
 * reached from a home page button that sends the list type in EXTRA_TEXT. visit builds the records
 * by opening a display screen with an item id, optionally tapping its star, and pausing it. The
 * lists are then opened, and their rows tapped, to see which screen and id each row starts.
 */
package org.lorronix;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.lorronix.activity.DsCallsDisplayActivity;
import org.lorronix.activity.DsGuideActivity;
import org.lorronix.activity.DsJobsDisplayActivity;
import org.lorronix.activity.DsNewsDisplayActivity;
import org.lorronix.activity.DsPopularNewsDisplayActivity;
import org.lorronix.activity.DsRecordActivity;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class DsRecordActivityTest extends AppTest {

    /** Opens an item from the home page and leaves it at once. */
    private static void visit(DsGuideActivity home, Class<?> screen, String id, int star) throws Exception {
        // Display screens read their item id as a string from EXTRA_TEXT.
        Intent intent = new Intent(home, screen).putExtra(Intent.EXTRA_TEXT, id);
        ActivityController<?> visit = open(intent);
        // A star of 0 means no tap; any other value is the view id of that screen's save button.
        if (star != 0) visit.get().findViewById(star).performClick();
        // Pausing is enough for the visit and any save to be stored, as the lists checked later
        // show.
        visit.pause();
    }

    /** Taps a record button of the home page and opens the list it starts. */
    private static DsRecordActivity records(DsGuideActivity home, int button, String type) throws Exception {
        home.findViewById(button).performClick();
        Intent intent = nextStarted(home);
        assertEquals(type, intent.getStringExtra(Intent.EXTRA_TEXT));
        return (DsRecordActivity) open(intent).get();
    }

    private static String tapRow(DsRecordActivity records, int position) {
        tapInRow(records.findViewById(R.id.record_recycler), position, 0);
        Intent intent = nextStarted(records);
        // getShortClassName gives the class name relative to the package, with a leading dot,
        // which is the form the expected strings use.
        return intent.getComponent().getShortClassName() + " " + intent.getStringExtra(Intent.EXTRA_TEXT);
    }

    @Test
    public void historyListsTheVisitsAndReopensEachByType() throws Exception {
        DsGuideActivity home = launchApp().get();
        // One visit of each display type, so the history must reopen each with its own activity.
        visit(home, DsPopularNewsDisplayActivity.class, "203", 0);
        visit(home, DsNewsDisplayActivity.class, "126", 0);
        visit(home, DsJobsDisplayActivity.class, "326", 0);
        visit(home, DsCallsDisplayActivity.class, "426", 0);

        DsRecordActivity records = records(home, R.id.main_history, "history");
        assertEquals("Browsing History", text(records, R.id.record_title));
        RecyclerView list = records.findViewById(R.id.record_recycler);
        // Four visits give four rows, plus one item beyond the rows.
        assertEquals(4 + 1, list.getAdapter().getItemCount());
        String opened = "";
        // Rows are matched with contains rather than by position, so the test holds whatever order
        // the four visits are listed in.
        for (int row = 0; row < 4; row++) {
            opened += tapRow(records, row) + ";";
        }
        for (String item : new String[]{".activity.DsPopularNewsDisplayActivity 203", ".activity.DsNewsDisplayActivity 126",
                ".activity.DsJobsDisplayActivity 326", ".activity.DsCallsDisplayActivity 426"}) {
            assertEquals(item, true, opened.contains(item));
        }
    }

    @Test
    public void savedJobsAndCallsListWhatTheStarSaved() throws Exception {
        DsGuideActivity home = launchApp().get();
        visit(home, DsJobsDisplayActivity.class, "325", R.id.jobs_display_save);
        visit(home, DsCallsDisplayActivity.class, "424", R.id.calls_display_save);

        DsRecordActivity jobs = records(home, R.id.main_saved_jobs, "jobs");
        assertEquals("My Saving Jobs", text(jobs, R.id.record_title));
        // One saved job plus the extra adapter item.
        assertEquals(1 + 1, ((RecyclerView) jobs.findViewById(R.id.record_recycler)).getAdapter().getItemCount());
        assertEquals(".activity.DsJobsDisplayActivity 325", tapRow(jobs, 0));

        DsRecordActivity calls = records(home, R.id.main_saved_calls, "calls");
        assertEquals("My Saving Calls", text(calls, R.id.record_title));
        assertEquals(".activity.DsCallsDisplayActivity 424", tapRow(calls, 0));
    }
}
