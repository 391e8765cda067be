/*
 * Tests of the Recommend tab. After an article has been browsed, the All list shows items whose
 * tags overlap the browsed ones, and tapping a row starts the matching display activity. Showing
 * the tab resets the recommend records kept in the database to today's date with index 1.
 * records() and today() read those tables directly; today() takes the news update time from the
 * update information, and the tests use that date as the current day.
 */
package org.lorronix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.database.Cursor;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.lorronix.activity.DsGuideActivity;
import org.lorronix.activity.DsNewsDisplayActivity;
import org.lorronix.manager.DataBaseManager;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RecommendTest extends AppTest {

    /** Opens the home page's Recommend tab and waits for the All tab's list. */
    private static RecyclerView recommendations(DsGuideActivity home) throws Exception {
        ((TabLayout) home.findViewById(R.id.main_tabs)).getTabAt(3).select();
        // The Recommend page's list only exists once the tab has been selected, so the test waits
        // until the view is found and has an adapter.
        waitFor(() -> home.findViewById(R.id.recommend_recycler_all) != null
                && ((RecyclerView) home.findViewById(R.id.recommend_recycler_all)).getAdapter() != null);
        return home.findViewById(R.id.recommend_recycler_all);
    }

    /** The recommend records as "date index" each. */
    private static String records() {
        Cursor cursor = DataBaseManager.getRecommendRecord();
        String rows = "";
        while (cursor.moveToNext()) {
            // Each record becomes its date and index, ended by a semicolon, so a single string
            // comparison checks every record and their order.
            rows += cursor.getString(cursor.getColumnIndex("recordDate")) + " " + cursor.getInt(cursor.getColumnIndex("recordIndex")) + ";";
        }
        cursor.close();
        return rows;
    }

    private static String today() {
        Cursor cursor = DataBaseManager.getUpdateInformation();
        // Only the first row of the update information is read; its news update time is the date
        // the records are expected to carry.
        cursor.moveToFirst();
        String today = cursor.getString(cursor.getColumnIndex("newsUpdateTime"));
        cursor.close();
        return today;
    }

    @Test
    public void allTabListsItemsSharingTagsWithTheBrowsedOnesAndOpensThem() throws Exception {
        DsGuideActivity home = launchApp().get();
        // News 121 carries "climate,statistics"
        open(new Intent(home, DsNewsDisplayActivity.class).putExtra(Intent.EXTRA_TEXT, "121")).pause();

        RecyclerView list = recommendations(home);
        assertEquals(10 + 1, list.getAdapter().getItemCount());
        String today = today();
        // Three records are expected, each dated today with index 1.
        assertEquals(today + " 1;" + today + " 1;" + today + " 1;", records());
        // Measuring, then laying the list out 8000 pixels tall, creates view holders for all ten
        // rows; otherwise findViewHolderForAdapterPosition could return null for rows off screen.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 8000);
        for (int row = 0; row < 10; row++) {
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(row);
            String type = ((TextView) holder.itemView.findViewById(R.id.item_type)).getText().toString();
            String tags = ((TextView) holder.itemView.findViewById(R.id.item_tag1)).getText() + ","
                    + ((TextView) holder.itemView.findViewById(R.id.item_tag2)).getText() + ","
                    + ((TextView) holder.itemView.findViewById(R.id.item_tag3)).getText();
            // Each row must share at least one tag with news 121 among its first three tag views;
            // the type and tags form the failure message.
            assertTrue(type + " " + tags, tags.contains("statistics") || tags.contains("climate"));
        }

        // Calls 421 and Jobs 321 share both tags.
        tapInRow(list, 0, 0);
        Intent first = nextStarted(home);
        // getShortClassName drops the package prefix but keeps the leading dot.
        assertEquals(".activity.DsCallsDisplayActivity 421", first.getComponent().getShortClassName() + " " + first.getStringExtra(Intent.EXTRA_TEXT));
        tapInRow(list, 1, 0);
        Intent second = nextStarted(home);
        assertEquals(".activity.DsJobsDisplayActivity 321", second.getComponent().getShortClassName() + " " + second.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void anOpenOnALaterDaySetsTheRecordsBackToOne() throws Exception {
        DsGuideActivity home = launchApp().get();
        for (int id = 0; id < 3; id++) {
            // Three records dated an earlier day with index 4 are added; showing the tab must
            // rewrite every one of them.
            DataBaseManager.addRecommendRecord(id, "2026-01-01", 4);
        }
        recommendations(home);
        String today = today();
        assertEquals(today + " 1;" + today + " 1;" + today + " 1;", records());
    }
}
