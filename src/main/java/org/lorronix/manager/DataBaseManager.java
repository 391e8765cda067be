package org.lorronix.manager;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import org.lorronix.activity.DsGuideActivity;
import org.lorronix.entity.DataScienceCall;
import org.lorronix.entity.DataScienceJob;
import org.lorronix.entity.DataScienceNews;
import org.lorronix.entity.DataScienceUser;

/**
 * This is DataBaseManager, which is used to communicate with application database.
 * It provides all the necessary database operations, for example, supports almost all kinds of database queries.
 * For convenience, we assign four different SQLiteDatabase objects to different
 * database operations, which are: mData (news, jobs and calls data),
 * mRecord (browsing history, saved articles, search history and update information),
 * mUser (user profile) and mRecommend (recommend records).
 * All of these database objects are initialized through the initial() function in this class.
 */

public class DataBaseManager {
    /**
     * All four handles are static and shared across the process. They stay null until initial()
     * runs, so calling any method below first throws NullPointerException.
     */
    private static SQLiteDatabase mData, mRecord, mUser, mRecommend;

    /**
     * Initialize this data management with the database helpers held by DsGuideActivity.
     */
    public static void initial() {
        // The helpers on DsGuideActivity must already exist, or this throws NullPointerException.
        // The first getWritableDatabase call may create or upgrade the database file.
        mData = DsGuideActivity.dataHelper.getWritableDatabase();
        mRecord = DsGuideActivity.recordHelper.getWritableDatabase();
        mUser = DsGuideActivity.userHelper.getWritableDatabase();
        mRecommend = DsGuideActivity.recommendHelper.getWritableDatabase();
    }

    // Data operations to browsing history.
    /**
     * Get all browsing history from record database.
     * @return a cursor linked to record DSBrowsingHistory table.
     */
    public static Cursor getAllBrowsingHistory() {
        // DATE() keeps only the day, so entries from the same day come back in no set order among
        // themselves. A browsingDate that SQLite's date functions cannot read becomes NULL, and
        // NULLs sort after every date under DESC.
        return mRecord.query("DSBrowsingHistory", null, null, null, null, null, "DATE(browsingDate) DESC");
    }

    /**
     *  Add a new entry of browsing history record to database.
     * @param ddlID The ID of the article user browsed
     * @param ddlType The type of the article user browsed
     * @param ddlTags The tags of the visited article
     * @param ddlTitle The title of the article user browsed
     * @param ddlDate The browsing date
     * @param ddlComment The user's comment for that article
     * @param ddlRating The user's rating for that article
     * @param ddlTime The browsing time
     * @param ddlLength The content length of the article user browsed
     * @return -1 if insert unsuccessful; otherwise, the row ID of the new entry.
     */
    public static long addNewBrowsingHistory(long ddlID, String ddlType,String ddlTags,String ddlTitle,String ddlDate,
                                             String ddlComment, int ddlRating, long ddlTime, long ddlLength) {
        ContentValues cv = new ContentValues();
        cv.put("articleID", ddlID);
        cv.put("browsingType", ddlType);
        cv.put("browsingTags", ddlTags);
        cv.put("browsingTitle", ddlTitle);
        cv.put("browsingDate", ddlDate);
        cv.put("browsingComment", ddlComment);
        cv.put("browsingRating", ddlRating);
        cv.put("browsingTime", ddlTime);
        cv.put("browsingContentLength", ddlLength);
        return mRecord.insert("DSBrowsingHistory", null, cv);
    }

    // Data operations to saved jobs.
    /**
     * Get all saved jobs from the record database.
     * @return a cursor linked to DSSavedJobs table.
     */
    public static Cursor getAllSavedJobs() {
        // Same day-level ordering as browsing history; unreadable jobsSavingDate values sort last.
        return mRecord.query("DSSavedJobs", null, null, null, null, null, "DATE(jobsSavingDate) DESC");
    }

    /**
     * Save a new entry of jobs to record database
     * @param sjID The unique ID of the job
     * @param sjTitle The job title
     * @param sjTags The job tags
     * @param sjDate The saving date time.
     * @return -1 if insert unsuccessful; otherwise, the row ID of the new entry.
     */
    public static long addNewSavedJob(long sjID, String sjTitle, String sjTags,String sjDate) {
        ContentValues cv = new ContentValues();
        cv.put("articleID", sjID);
        cv.put("jobsTitle", sjTitle);
        cv.put("jobsTags", sjTags);
        cv.put("jobsSavingDate", sjDate);
        return mRecord.insert("DSSavedJobs", null, cv);
    }

    /**
     * Remove a selected job from record database.
     * @param sjID The unique ID of the job
     * @return If the remove action is successful.
     */
    public static boolean removeSavedJob(long sjID) {
        // Every row with this articleID is deleted, so a job saved twice goes at once. The result
        // is true when at least one row was removed, and false when the job was not saved.
        return mRecord.delete("DSSavedJobs", "articleID=" + sjID, null) > 0;
    }

    // Data operations to saved calls.
    /**
     * Get all saved calls from record database.
     * @return a cursor linked to record database DSSavedCalls table.
     */
    public static Cursor getAllSavedCalls() {
        return mRecord.query("DSSavedCalls", null, null, null, null, null, "DATE(callsSavingDate) DESC");
    }

    /**
     * Save a new call entry to record database.
     * @param scID The unique ID of the call
     * @param scTitle The call title
     * @param scTags The call tags
     * @param scDate The saving date time.
     * @return -1 if insert is unsuccessful; otherwise, the row ID of the new entry.
     */
    public static long addNewSavedCall(long scID, String scTitle, String scTags, String scDate) {
        ContentValues cv = new ContentValues();
        cv.put("articleID", scID);
        cv.put("callsTitle", scTitle);
        cv.put("callsTags", scTags);
        cv.put("callsSavingDate", scDate);
        return mRecord.insert("DSSavedCalls", null, cv);
    }

    /**
     * Remove the selected call from record database.
     * @param scID The unique ID of the call
     * @return if the remove function is successful
     */
    public static boolean removeSavedCall(long scID) {
        // Same rule as removeSavedJob, applied to DSSavedCalls.
        return mRecord.delete("DSSavedCalls", "articleID=" + scID, null) > 0;
    }

    // Data operations to DSPopularNews.
    /**
     * Add popular news to data database.
     * @param mDsNews The selected news obtained from json.
     * @return -1 if the insert is unsuccessful; otherwise, the row ID of the new entry.
     */
    public static long addDSSourcePopularNews(DataScienceNews mDsNews) {
        ContentValues cv = new ContentValues();
        cv.put("articleID", mDsNews.getID());
        cv.put("title", mDsNews.getTitle());
        cv.put("pubDate", mDsNews.getPubDate());
        cv.put("source", mDsNews.getSource());
        cv.put("sourceUrl", mDsNews.getSourceUrl());
        cv.put("shortDesc", mDsNews.getShortDesc());
        cv.put("content", mDsNews.getContent());
        return mData.insert("DSPopularNews", null, cv);
    }

    /**
     * Query all the current popular news from the corresponding data table.
     * @return a cursor linked to the corresponding table.
     */
    public static Cursor getAllPopularNews() {
        // Newest first here means highest articleID, not latest pubDate.
        return mData.query("DSPopularNews", null, null, null, null, null, "articleID DESC ", null);
    }

    /**
     * Get the specific popular news by its unique ID.
     * @param pnID The ID of the specified popular news.
     * @return a cursor linked to the corresponding table.
     */
    public static Cursor getPopularNewsByID(long pnID) {
        // The ID is a long converted to text, so the selection is always a numeric comparison. No
        // match gives an empty cursor.
        return mData.query("DSPopularNews", null, "articleID=" + String.valueOf(pnID), null, null, null, "articleID DESC ", null);
    }

    /**
     * Remove all popular news from database.
     */
    public static void removeAllPopularNews() {
        // execSQL runs the DELETE directly and, unlike delete(), reports no row count.
        mData.execSQL("DELETE FROM DSPopularNews");
    }

    // Data operations to DSNews.
    /**
     * Add news to data database.
     * @param mDsNews The selected news obtained from json.
     * @return -1 if the insert is unsuccessful; otherwise, the row ID of the new entry.
     */
    public static long addDSSourceNews(DataScienceNews mDsNews) {
        ContentValues cv = new ContentValues();
        cv.put("articleID", mDsNews.getID());
        cv.put("title", mDsNews.getTitle());
        cv.put("pubDate", mDsNews.getPubDate());
        cv.put("author", mDsNews.getAuthor());
        cv.put("source", mDsNews.getSource());
        cv.put("sourceUrl", mDsNews.getSourceUrl());
        cv.put("tags", mDsNews.getTags());
        cv.put("shortDesc", mDsNews.getShortDesc());
        return mData.insert("DSNews", null, cv);
    }

    /**
     * Get a selected amount of latest ds news from the corresponding data database.
     * @param count The number of data we wanted to obtain from database.
     * @return a cursor linked to data database DSNews table.
     */
    public static Cursor getLatestDSNews(int count) {
        // count becomes the LIMIT clause, ordered newest pubDate day first. For example, 10
        // returns at most ten rows, 0 returns none, and a negative value means no limit in SQLite.
        return mData.query("DSNews", null, null, null, null, null, "DATE(pubDate) DESC", String.valueOf(count));
    }

    /**
     * Get a detailed news article information.
     * @param nID The unique ID of the article
     * @return Cursor linked to the corresponding table.
     */
    public static Cursor getNewsDetailByID(long nID) {
        return mData.query("DSNews", null, "articleID=" + String.valueOf(nID) , null, null, null, null, null);
    }

    /**
     * Query all the ds news table information from database.
     * @return A cursor linked to the corresponding table.
     */
    public static Cursor getAllNews() {
        return mData.query("DSNews", null, null, null, null, null, "DATE(pubDate) DESC", null);
    }

    /**
     * Remove all the data in the news article table.
     */
    public static void removeAllNews() {
        mData.execSQL("DELETE FROM DSNews");
    }

    // Data operations to DSJobs.
    /**
     * Add a job to data database.
     * @param dsjJob The selected job obtained from json.
     * @return -1 if the insert is unsuccessful; otherwise, the row ID of the new entry.
     */
    public static long addDSSourceJobs(DataScienceJob dsjJob) {
        ContentValues cv = new ContentValues();
        cv.put("articleID", dsjJob.getID());
        cv.put("title", dsjJob.getTitle());
        cv.put("tags", dsjJob.getTags());
        cv.put("city", dsjJob.getCity());
        cv.put("country", dsjJob.getCountry());
        cv.put("employer", dsjJob.getEmployer());
        cv.put("pubDate", dsjJob.getPubDate());
        return mData.insert("DSJobs", null, cv);
    }

    /**
     * Get a selected amount of latest ds job information from the corresponding data database.
     * @param count The number of data we wanted to obtain from database.
     * @return a cursor linked to data database DSJobs table.
     */
    public static Cursor getLatestDSJobs(int count) {
        return mData.query("DSJobs", null, null, null, null, null, "DATE(pubDate) DESC", String.valueOf(count));
    }

    /**
     * Get a detailed job information.
     * @param jID The unique ID of the job
     * @return Cursor linked to the corresponding table.
     */
    public static Cursor getJobsDetailByID(long jID) {
        return mData.query("DSJobs", null, "articleID=" + String.valueOf(jID) , null, null, null, null, null);
    }

    /**
     * Query all the ds jobs table information from database.
     * @return A cursor linked to the corresponding table.
     */
    public static Cursor getAllJobs() {
        return mData.query("DSJobs", null, null, null, null, null, "articleID DESC ", null);
    }

    /**
     * Remove all the data in the jobs article table.
     */
    public static void removeAllJobs() {
        mData.execSQL("DELETE FROM DSJobs");
    }

    // Data operations to DSCalls.
    /**
     * Add a call to data database.
     * @param dsCall The selected call obtained from json.
     * @return -1 if the insert is unsuccessful; otherwise, the row ID of the new entry.
     */
    public static long addDSSourceCalls(DataScienceCall dsCall) {
        ContentValues cv = new ContentValues();
        cv.put("articleID", dsCall.getID());
        cv.put("title", dsCall.getTitle());
        cv.put("tags", dsCall.getTags());
        cv.put("city", dsCall.getCity());
        cv.put("dates", dsCall.getDates());
        cv.put("submissionDate", dsCall.getSubmissionDate());
        return mData.insert("DSCalls", null, cv);
    }

    /**
     * Get a selected amount of latest ds call information from the corresponding data database.
     * @param count The number of data we wanted to obtain from database.
     * @return a cursor linked to data database DSCalls table.
     */
    public static Cursor getLatestDSCalls(int count) {
        // Unlike the news and job variants, calls are limited by highest articleID rather than by
        // a date column.
        return mData.query("DSCalls", null, null, null, null, null, "articleID DESC", String.valueOf(count));
    }

    /**
     * Get a detailed call information.
     * @param cID The unique ID of the call
     * @return Cursor linked to the corresponding table.
     */
    public static Cursor getCallsDetailByID(long cID) {
        return mData.query("DSCalls", null, "articleID=" + String.valueOf(cID) , null, null, null, null, null);
    }

    /**
     * Query all the ds call table information from database.
     * @return A cursor linked to the corresponding table.
     */
    public static Cursor getAllCalls() {
        return mData.query("DSCalls", null, null, null, null, null, "articleID DESC ", null);
    }

    /**
     * Remove all articles in the call article table.
     */
    public static void removeAllCalls() {
        mData.execSQL("DELETE FROM DSCalls");
    }

    // Data operations cross the record database.
    /**
     * Check if the selected job is liked by user.
     * @param jID The unique ID of the job
     * @return true if it is liked; false otherwise.
     */
    public static boolean isJobLiked(long jID) {
        // Any stored row with this articleID counts as liked; only the rows are counted.
        return DatabaseUtils.queryNumEntries(mRecord, "DSSavedJobs", "articleID=" + String.valueOf(jID)) > 0;
    }

    /**
     * Check if the selected call is liked by user.
     * @param cID The unique ID of the call
     * @return true if it is liked; false otherwise.
     */
    public static boolean isCallLiked(long cID) {
        return DatabaseUtils.queryNumEntries(mRecord, "DSSavedCalls", "articleID=" + String.valueOf(cID)) > 0;
    }



    // Data operations to search history.
    /**
     * Record a search made by the user.
     * @param shContent The whole user's search things
     * @param shType The search type
     * @param shTime The search time
     * @return -1 if the insert is unsuccessful; otherwise, the row ID of the new entry.
     */
    public static long addNewSearchHistory(String shContent, String shType, String shTime) {
        ContentValues cv = new ContentValues();
        cv.put("searchContent", shContent);
        cv.put("searchType", shType);
        cv.put("searchTime", shTime);
        return mRecord.insert("DSSearchHistory", null, cv);
    }

    // Data operations to DSUpdateInformation.
    /**
     * Get the last update information.
     * @return the latest updated information in a Cursor
     */
    public static Cursor getUpdateInformation() {
        return mRecord.query("DSUpdateInformation", null, null, null, null, null, null, null);
    }

    /**
     * Update the latest update information. A null time keeps the stored value.
     * @param newsTime The updated news table time
     * @param jobTime The updated job table time
     * @param callTime The updated call table time
     * @param userTime The user value, stored only when no update information exists yet and kept
     *                 after that
     */
    public static void updateInformation(String newsTime, String jobTime, String callTime, String userTime) {
        // DSUpdateInformation is kept as a single row with id 1. On first use the row is inserted;
        // after that it is rebuilt from the new times merged with the stored ones.
        Cursor cursor = getUpdateInformation();
        // With an empty table there is nothing to merge, so the cursor is closed first and all
        // four values are stored as given, nulls included.
        if (cursor.getCount() == 0) {
            cursor.close();
            ContentValues cv = new ContentValues();
            cv.put("id", 1);
            cv.put("newsUpdateTime", newsTime);
            cv.put("jobsUpdateTime", jobTime);
            cv.put("callsUpdateTime", callTime);
            cv.put("user", userTime);
            mRecord.insert("DSUpdateInformation", null, cv);
        } else {
            ContentValues cv = new ContentValues();
            cv.put("id", 1);
            // Values are read from the first row only; any further rows are dropped by the delete
            // below.
            cursor.moveToFirst();
            if (newsTime != null) {
                cv.put("newsUpdateTime", newsTime);
            } else {
                // A null argument means keep the stored text. Example: updateInformation("t2",
                // null, null, null) changes only newsUpdateTime and carries the stored job and
                // call times forward.
                cv.put("newsUpdateTime", cursor.getString(cursor.getColumnIndex("newsUpdateTime")));
            }
            if (jobTime != null) {
                cv.put("jobsUpdateTime", jobTime);
            } else {
                cv.put("jobsUpdateTime", cursor.getString(cursor.getColumnIndex("jobsUpdateTime")));
            }
            if (callTime != null) {
                cv.put("callsUpdateTime", callTime);
            } else {
                cv.put("callsUpdateTime", cursor.getString(cursor.getColumnIndex("callsUpdateTime")));
            }
            cv.put("user", cursor.getString(cursor.getColumnIndex("user")));
            // Closing must wait until every stored value has been read, and must happen before the
            // delete below removes the row they came from.
            cursor.close();
            // Delete-then-insert, rather than update, leaves at most this one row, whatever the
            // table held before.
            mRecord.execSQL("DELETE FROM DSUpdateInformation");
            mRecord.insert("DSUpdateInformation", null, cv);
        }
    }

    // Data operations to user profile database.
    public static Cursor getUserInformation() {
        return mUser.query("DSUserProfile", null, null, null, null, null, null, null);
    }

    public static void setUserInformation(DataScienceUser user) {
        // The profile holds a single row: any existing entry is removed before the new one is
        // inserted, so this replaces rather than adds.
        if (DatabaseUtils.queryNumEntries(mUser, "DSUserProfile") > 0) {
            mUser.execSQL("DELETE FROM DSUserProfile");

        }
        ContentValues cv = new ContentValues();
        cv.put("id", user.getId());
        cv.put("userAccount", user.getUserName());
        cv.put("firstName", user.getFirstName());
        cv.put("lastName", user.getLastName());
        cv.put("affiliation", user.getAffiliation());
        cv.put("department", user.getDepartment());
        cv.put("occupation", user.getOccupation());
        cv.put("position", user.getPosition());
        cv.put("researchField", user.getResearchField());
        cv.put("interestCategory", user.getInterestCategory());
        cv.put("phone", user.getPhone());
        cv.put("city", user.getCity());
        cv.put("country", user.getCountry());
        mUser.insert("DSUserProfile", null, cv);
    }

    public static void removeUserInformation() {
        mUser.execSQL("DELETE FROM DSUserProfile");
    }

    /**
     * Tags are matched as substrings because the tag is wrapped in % on both sides: "ai" also
     * matches "mail". A % or _ inside the tag acts as a wildcard, SQLite LIKE ignores ASCII case,
     * and a null argument becomes the text "null". The value is bound through ?, so quotes in it
     * do not change the statement.
     */
    public static Cursor getNewsWithTag(String tags) {
        return mData.query("DSNews", null, "tags LIKE ?", new String[]{"%" + tags + "%"}, null, null, "articleID DESC", null);
    }

    public static Cursor getJobsWithTag(String tags) {
        return mData.query("DSJobs", null, "tags LIKE ?", new String[]{"%" + tags + "%"}, null, null, "articleID DESC", null);
    }

    public static Cursor getCallsWithTag(String tags) {
        return mData.query("DSCalls", null, "tags LIKE ?", new String[]{"%" + tags + "%"}, null, null, "articleID DESC", null);
    }

    // Data Operation upon recommend database.
    /**
     * Get all the recommend records from recommend database, ordered by id.
     * @return Cursor linked to the whole recommend table.
     */
    public static Cursor getRecommendRecord() {
        // Ordered by id ascending, so cursor position follows recommend set id.
        return mRecommend.query("DSRecommendRecord", null, null, null, null, null, "id", null);
    }

    /**
     * Add a new record to the recommend database. This is used to record a recommend set.
     * @param rID The id of the entry.
     * @param dDate The recommend date info.
     * @param dIndex The index (latest position) of the recommend set.
     * @return -1 if the insert is unsuccessful; otherwise, the row ID of the new entry.
     */
    public static long addRecommendRecord(int rID, String dDate, int dIndex) {
        ContentValues cv = new ContentValues();
        cv.put("id", rID);
        cv.put("recordDate", dDate);
        cv.put("recordIndex", dIndex);
        // The id comes from the caller, not from SQLite. Any insert failure, such as a rejected
        // id, shows as -1.
        return mRecommend.insert("DSRecommendRecord", null, cv);
    }

    /**
     * Update a recommend record in the recommend database.
     * @param rID The id of the recommend set
     * @param dDate The recommend date info
     * @param dIndex The updated index to record the recommendation position.
     * @return the number of updated rows
     */
    public static long updateRecommendRecord(int rID, String dDate, int dIndex) {
        ContentValues cv = new ContentValues();
        cv.put("id", rID);
        cv.put("recordDate", dDate);
        cv.put("recordIndex", dIndex);
        // Only the row whose id equals rID changes. If none exists the result is 0 and nothing is
        // inserted, so addRecommendRecord must have created that row first.
        return mRecommend.update("DSRecommendRecord", cv, "id=" + rID, null);
    }
}
