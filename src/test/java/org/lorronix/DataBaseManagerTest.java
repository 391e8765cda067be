/*
 * Checks DataBaseManager's storage rules directly, with no activity running. Before each test,
 * fresh helpers for the four databases are assigned to DsGuideActivity's static fields and
 * DataBaseManager.initial is called, and only then are its static methods used. The tests pin down
 * the return codes of inserts, updates and removals, the single-row tables that are replaced or
 * merged, how duplicate saves are handled, and the ordering and tag filters of cached news, jobs
 * and calls. Cursors are read through column and all, which look up columns by name.
 */
package org.lorronix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.lorronix.activity.DsGuideActivity;
import org.lorronix.db.DSDBDataHelper;
import org.lorronix.db.DSDBRecommendHelper;
import org.lorronix.db.DSDBRecordHelper;
import org.lorronix.db.DSDBUserHelper;
import org.lorronix.entity.DataScienceCall;
import org.lorronix.entity.DataScienceJob;
import org.lorronix.entity.DataScienceNews;
import org.lorronix.entity.DataScienceUser;
import org.lorronix.manager.DataBaseManager;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DataBaseManagerTest {

    /** The four databases, opened as DsGuideActivity opens them. */
    @Before
    public void openDatabases() {
        Context context = RuntimeEnvironment.getApplication();
        DsGuideActivity.dataHelper = new DSDBDataHelper(context);
        DsGuideActivity.recordHelper = new DSDBRecordHelper(context);
        DsGuideActivity.userHelper = new DSDBUserHelper(context);
        DsGuideActivity.recommendHelper = new DSDBRecommendHelper(context);
        DataBaseManager.initial();
    }

    /**
     * Reads the named column of the current row, so the caller must already have moved the cursor
     * onto a row.
     */
    private static String column(Cursor cursor, String name) {
        return cursor.getString(cursor.getColumnIndex(name));
    }

    /** One column of every row, joined by commas. */
    private static String all(Cursor cursor, String name) {
        // Starting from an empty string keeps the comma off the front: values a and b give "a,b".
        // An empty cursor yields an empty result, and the cursor is closed in both cases.
        String values = "";
        while (cursor.moveToNext()) {
            values += (values.isEmpty() ? "" : ",") + column(cursor, name);
        }
        cursor.close();
        return values;
    }

    @Test
    public void theProfileReplacesItsOneRow() {
        DataScienceUser user = new DataScienceUser();
        user.setId(1);
        user.setFirstName("Ana");
        DataBaseManager.setUserInformation(user);
        user.setId(2);
        user.setFirstName("Ben");
        user.setCountry("Canada");
        // The second save has a different id, yet only one row remains, so the profile holds one
        // user instead of one per id.
        DataBaseManager.setUserInformation(user);

        Cursor profile = DataBaseManager.getUserInformation();
        assertEquals(1, profile.getCount());
        profile.moveToFirst();
        // Only the second user had a country, so seeing it here shows the whole row was replaced.
        assertEquals("Ben Canada", column(profile, "firstName") + " " + column(profile, "country"));
        DataBaseManager.removeUserInformation();
        assertEquals(0, DataBaseManager.getUserInformation().getCount());
    }

    @Test
    public void recommendRecordsAreAddedOnceThenUpdated() {
        // The first argument acts as the key: a new key 0 returns 0, while repeating key 1 with
        // another date returns -1 and stores nothing.
        assertEquals(0, DataBaseManager.addRecommendRecord(0, "2026-12-01", 1));
        DataBaseManager.addRecommendRecord(1, "2026-12-01", 1);
        assertEquals(-1, DataBaseManager.addRecommendRecord(1, "2026-12-02", 1));
        // An update of an existing key returns 1 changed row and replaces both its date and its
        // index, while a missing key 5 returns 0.
        assertEquals(1, DataBaseManager.updateRecommendRecord(1, "2026-12-02", 11));
        assertEquals(0, DataBaseManager.updateRecommendRecord(5, "2026-12-02", 11));

        // Two rows come back, key 0's and key 1's, with key 1 holding its updated date and index.
        assertEquals("2026-12-01,2026-12-02", all(DataBaseManager.getRecommendRecord(), "recordDate"));
        assertEquals("1,11", all(DataBaseManager.getRecommendRecord(), "recordIndex"));
    }

    @Test
    public void updateInformationKeepsStoredTimesForNullArguments() {
        // Each call writes only its non-null arguments into the single row: n1 j1 c1 u1, then n2
        // and c2, then j3, leaving n2 j3 c2 u1.
        DataBaseManager.updateInformation("n1", "j1", "c1", "u1");
        DataBaseManager.updateInformation("n2", null, "c2", null);
        DataBaseManager.updateInformation(null, "j3", null, null);

        Cursor update = DataBaseManager.getUpdateInformation();
        assertEquals(1, update.getCount());
        update.moveToFirst();
        assertEquals("n2 j3 c2 u1", column(update, "newsUpdateTime") + " " + column(update, "jobsUpdateTime")
                + " " + column(update, "callsUpdateTime") + " " + column(update, "user"));
    }

    @Test
    public void savedJobsAndCallsAreAddedRemovedAndListedNewestDayFirst() {
        DataBaseManager.addNewSavedJob(7, "Analyst", "statistics", "2026-12-01");
        DataBaseManager.addNewSavedJob(8, "Engineer", "big data", "2026-12-03");
        // Saving id 8 again returns -1 even with a different date, and the list below still has
        // two rows.
        assertEquals(-1, DataBaseManager.addNewSavedJob(8, "Engineer", "big data", "2026-12-04"));
        assertTrue(DataBaseManager.isJobLiked(7));
        // Job 8 is dated two days after job 7, so it is listed first.
        assertEquals("Engineer,Analyst", all(DataBaseManager.getAllSavedJobs(), "jobsTitle"));
        // removeSavedJob reports whether a row was deleted, so the second removal gives false.
        assertTrue(DataBaseManager.removeSavedJob(7));
        assertFalse(DataBaseManager.removeSavedJob(7));
        assertFalse(DataBaseManager.isJobLiked(7));

        DataBaseManager.addNewSavedCall(9, "Workshop", "AI", "2026-12-01");
        assertTrue(DataBaseManager.isCallLiked(9));
        // Saved calls are stored apart from saved jobs: id 9 saved as a call is not liked as a
        // job.
        assertFalse(DataBaseManager.isJobLiked(9));
        assertTrue(DataBaseManager.removeSavedCall(9));
        assertFalse(DataBaseManager.isCallLiked(9));
    }

    @Test
    public void cachedItemsAreListedNewestFirstAndFoundByTag() {
        for (int id = 1; id <= 3; id++) {
            DataScienceNews news = new DataScienceNews();
            news.setID(id);
            news.setTitle("News " + id);
            // News dates fall as ids rise, so news 1 is the newest, while job dates rise with the
            // id. The two orders below therefore differ.
            news.setPubDate("2026-12-0" + (4 - id));
            news.setTags(id == 2 ? "statistics" : "big data,AI");
            DataBaseManager.addDSSourceNews(news);
            DataScienceJob job = new DataScienceJob();
            job.setID(id);
            job.setTitle("Job " + id);
            job.setPubDate("2026-12-0" + id);
            job.setTags(id == 2 ? "statistics" : "AI");
            DataBaseManager.addDSSourceJobs(job);
            DataScienceCall call = new DataScienceCall();
            call.setID(id);
            call.setTitle("Call " + id);
            call.setTags(id == 3 ? "statistics" : "AI");
            DataBaseManager.addDSSourceCalls(call);
        }
        // News by day, calls by id
        assertEquals("News 1,News 2", all(DataBaseManager.getLatestDSNews(2), "title"));
        // Job 3 carries the latest day, so it comes first, followed by job 2.
        assertEquals("Job 3,Job 2", all(DataBaseManager.getLatestDSJobs(2), "title"));
        assertEquals("Call 3,Call 2", all(DataBaseManager.getLatestDSCalls(2), "title"));

        // Tag AI matches news whose tag list holds it among others, such as "big data,AI", and the
        // matches keep the newest-first order.
        assertEquals("News 3,News 1", all(DataBaseManager.getNewsWithTag("AI"), "title"));
        assertEquals("Job 2", all(DataBaseManager.getJobsWithTag("statistics"), "title"));
        assertEquals("Call 3", all(DataBaseManager.getCallsWithTag("statistics"), "title"));
        assertEquals("News 2", all(DataBaseManager.getNewsDetailByID(2), "title"));

        // Only the news table is emptied; the three cached jobs stay.
        DataBaseManager.removeAllNews();
        assertEquals(0, DataBaseManager.getAllNews().getCount());
        assertEquals(3, DataBaseManager.getAllJobs().getCount());
    }
}
