/*
 * Opens DSRecord.db and defines five tables for what the user does: browsing history, saved jobs,
 * saved calls, search history and update times. The lifecycle matches DSDBDataHelper: onCreate
 * runs on the first open, and onUpgrade runs when DATABASE_VERSION is higher than the stored
 * version. onUpgrade drops all five tables and rebuilds them, so a version bump here erases the
 * user's saved items and history, not just fetched data.
 */
package org.lorronix.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Manages a cache of data database that stores user's browsing information, including
 * browsed articles, jobs and calls for papers and so on.
 * <p>
 * Also it will record the saved items.
 */
public class DSDBRecordHelper extends SQLiteOpenHelper {
    /**
     * This is a separate file from DSData.db, so its version and upgrades are independent of the
     * cache database.
     */
    public static final String DATABASE_NAME = "DSRecord.db";
    /**
     * Raising this value deletes every row in all five tables, including saved jobs and saved
     * calls.
     */
    public static final int DATABASE_VERSION = 1;

    /**
     * Opening is deferred until a readable or writable database is first requested, as with the
     * data helper.
     */
    public DSDBRecordHelper(Context context){
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        // AUTOINCREMENT keeps _ID values from being reused after rows are deleted. An insert must
        // supply articleID, type, title, date, time and content length; tags, comment and rating
        // may be null.
        final String SQL_CREATE_BROWSING_HISTORY_TABLE = "CREATE TABLE IF NOT EXISTS "+
                DSDBContract.DSDBBrowsingHistoryEntry.TABLE_NAME + " ("+
                DSDBContract.DSDBBrowsingHistoryEntry._ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
                DSDBContract.DSDBBrowsingHistoryEntry.COLUMN_ARTICLE_ID + " INTEGER NOT NULL," +
                DSDBContract.DSDBBrowsingHistoryEntry.COLUMN_BROWSING_TYPE + " TEXT NOT NULL, " +
                DSDBContract.DSDBBrowsingHistoryEntry.COLUMN_BROWSING_TAGS + " TEXT, " +
                DSDBContract.DSDBBrowsingHistoryEntry.COLUMN_BROWSING_TITLE + " TEXT NOT NULL, " +
                DSDBContract.DSDBBrowsingHistoryEntry.COLUMN_BROWSING_DATE + " TEXT NOT NULL, " +
                DSDBContract.DSDBBrowsingHistoryEntry.COLUMN_BROWSING_COMMENT + " TEXT, " +
                DSDBContract.DSDBBrowsingHistoryEntry.COLUMN_BROWSING_RATING + " INTEGER, "+
                DSDBContract.DSDBBrowsingHistoryEntry.COLUMN_BROWSING_TIME + " INTEGER NOT NULL, " +
                DSDBContract.DSDBBrowsingHistoryEntry.COLUMN_BROWSING_CONTENT_LENGTH + " INTEGER NOT NULL);";

        db.execSQL(SQL_CREATE_BROWSING_HISTORY_TABLE);

        // Because articleID is the primary key, saving the same job a second time conflicts with
        // the existing row instead of adding another one.
        final String SQL_CREATE_SAVED_JOBS_TABLE = "CREATE TABLE IF NOT EXISTS "+
                DSDBContract.DSDBSavedJobsEntry.TABLE_NAME + " ("+
                DSDBContract.DSDBSavedJobsEntry.COLUMN_ARTICLE_ID + " INTEGER PRIMARY KEY," +
                DSDBContract.DSDBSavedJobsEntry.COLUMN_JOBS_TITLE + " TEXT NOT NULL, " +
                DSDBContract.DSDBSavedJobsEntry.COLUMN_JOBS_TAGS + " TEXT, " +
                DSDBContract.DSDBSavedJobsEntry.COLUMN_JOBS_SAVING_DATE + " TEXT NOT NULL);";


        db.execSQL(SQL_CREATE_SAVED_JOBS_TABLE);

        // Saved calls use the same rule: one row per articleID, with title and saving date
        // required.
        final String SQL_CREATE_SAVED_CALLS_TABLE = "CREATE TABLE IF NOT EXISTS "+
                DSDBContract.DSDBSavedCallsEntry.TABLE_NAME + " ("+
                DSDBContract.DSDBSavedCallsEntry.COLUMN_ARTICLE_ID + " INTEGER PRIMARY KEY," +
                DSDBContract.DSDBSavedCallsEntry.COLUMN_CALLS_TITLE + " TEXT NOT NULL, " +
                DSDBContract.DSDBSavedCallsEntry.COLUMN_CALLS_TAGS + " TEXT, " +
                DSDBContract.DSDBSavedCallsEntry.COLUMN_CALLS_SAVING_DATE + " TEXT NOT NULL);";

        db.execSQL(SQL_CREATE_SAVED_CALLS_TABLE);

        // Search type, content and time are all NOT NULL, so a search that lacks any of them
        // cannot be recorded.
        final String SQL_CREATE_SEARCH_HISTORY_TABLE = "CREATE TABLE IF NOT EXISTS "+
                DSDBContract.DSDBSearchHistoryEntry.TABLE_NAME + " ("+
                DSDBContract.DSDBSearchHistoryEntry._ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
                DSDBContract.DSDBSearchHistoryEntry.COLUMN_SEARCH_TYPE + " TEXT NOT NULL, " +
                DSDBContract.DSDBSearchHistoryEntry.COLUMN_SEARCH_CONTENT + " TEXT NOT NULL, " +
                DSDBContract.DSDBSearchHistoryEntry.COLUMN_SEARCH_TIME + " TEXT NOT NULL);";

        db.execSQL(SQL_CREATE_SEARCH_HISTORY_TABLE);

        // Here id is the INTEGER PRIMARY KEY, which makes it the rowid alias. The three update
        // times and user are nullable TEXT, so a row can be stored before any refresh has
        // happened.
        final String SQL_CREATE_UPDATE_TABLE = "CREATE TABLE IF NOT EXISTS "+
                DSDBContract.DSDBUpdateEntry.TABLE_NAME + " ("+
                DSDBContract.DSDBUpdateEntry.COLUMN_ID + " INTEGER PRIMARY KEY," +
                DSDBContract.DSDBUpdateEntry.COLUMN_NEWS_UPDATE_TIME + " TEXT, " +
                DSDBContract.DSDBUpdateEntry.COLUMN_JOBS_UPDATE_TIME + " TEXT, " +
                DSDBContract.DSDBUpdateEntry.COLUMN_CALLS_UPDATE_TIME + " TEXT, " +
                DSDBContract.DSDBUpdateEntry.COLUMN_USER + " TEXT);";

        db.execSQL(SQL_CREATE_UPDATE_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // For cache information, we don't keep the older schema versions.
        db.execSQL("DROP TABLE IF EXISTS " + DSDBContract.DSDBBrowsingHistoryEntry.TABLE_NAME);
        db.execSQL("DROP TABLE IF EXISTS " + DSDBContract.DSDBSavedJobsEntry.TABLE_NAME);
        db.execSQL("DROP TABLE IF EXISTS " + DSDBContract.DSDBSavedCallsEntry.TABLE_NAME);
        db.execSQL("DROP TABLE IF EXISTS " + DSDBContract.DSDBSearchHistoryEntry.TABLE_NAME);
        db.execSQL("DROP TABLE IF EXISTS " + DSDBContract.DSDBUpdateEntry.TABLE_NAME);
        // The drops come first so that the IF NOT EXISTS statements in onCreate build the current
        // layout.
        onCreate(db);
    }
}
