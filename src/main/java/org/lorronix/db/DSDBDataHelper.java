/*
 * Opens the DSData.db SQLite file and defines its four cache tables: popular news, news, jobs and
 * calls, each keyed by articleID. SQLiteOpenHelper calls onCreate the first time the file is
 * opened and calls onUpgrade when DATABASE_VERSION is higher than the version stored in the file.
 * onUpgrade drops the same four tables and calls onCreate again, so any table added to one method
 * must be added to the other.
 */
package org.lorronix.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Manages a cache of data database that stores data retrieved from backend, including news, jobs and calls for
 * papers and so on.
 */
public class DSDBDataHelper extends SQLiteOpenHelper {
    /**
     * The file is created in the app's database directory; a different name would start a new
     * empty database and leave the old file in place.
     */
    public static final String DATABASE_NAME = "DSData.db";


    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade on existing installs, which discards the
     * cached popular news, news, jobs and calls.
     */
    public static final int DATABASE_VERSION = 1;


    /**
     * A null cursor factory selects the default cursor. The file is not opened until
     * getReadableDatabase or getWritableDatabase is first called, and onCreate or onUpgrade runs
     * at that point.
     */
    public DSDBDataHelper(Context context){
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        // Declaring articleID as INTEGER PRIMARY KEY makes it the SQLite rowid alias, so each
        // article id holds one row and lookups by id use the rowid. Title is the only other
        // required column.
        final String SQL_CREATE_POPULAR_NEWS_TABLE = "CREATE TABLE IF NOT EXISTS "+
                DSDBContract.DSDBPopularNewsEntry.TABLE_NAME + " ("+
                DSDBContract.DSDBPopularNewsEntry.COLUMN_ARTICLE_ID + " INTEGER PRIMARY KEY, " +
                DSDBContract.DSDBPopularNewsEntry.COLUMN_TITLE + " TEXT NOT NULL, " +
                DSDBContract.DSDBPopularNewsEntry.COLUMN_PUB_DATE + " TEXT, "+
                DSDBContract.DSDBPopularNewsEntry.COLUMN_SOURCE + " TEXT," +
                DSDBContract.DSDBPopularNewsEntry.COLUMN_SOURCE_URL + " TEXT, "+
                DSDBContract.DSDBPopularNewsEntry.COLUMN_SHORT_DESC + " TEXT, "+
                DSDBContract.DSDBPopularNewsEntry.COLUMN_CONTENT + " TEXT);";


        // IF NOT EXISTS lets this statement run again from onUpgrade, or on a file where the table
        // already exists, without failing.
        db.execSQL(SQL_CREATE_POPULAR_NEWS_TABLE);

        // News adds author and tags to the popular news columns and has no content column.
        final String SQL_CREATE_NEWS_TABLE = "CREATE TABLE IF NOT EXISTS "+
                DSDBContract.DSDBNewsEntry.TABLE_NAME + " ("+
                DSDBContract.DSDBNewsEntry.COLUMN_ARTICLE_ID + " INTEGER PRIMARY KEY, " +
                DSDBContract.DSDBNewsEntry.COLUMN_TITLE + " TEXT NOT NULL, " +
                DSDBContract.DSDBNewsEntry.COLUMN_PUB_DATE + " TEXT, "+
                DSDBContract.DSDBNewsEntry.COLUMN_AUTHOR + " TEXT," +
                DSDBContract.DSDBNewsEntry.COLUMN_SOURCE + " TEXT," +
                DSDBContract.DSDBNewsEntry.COLUMN_SOURCE_URL + " TEXT, "+
                DSDBContract.DSDBNewsEntry.COLUMN_TAGS + " TEXT, "+
                DSDBContract.DSDBNewsEntry.COLUMN_SHORT_DESC + " TEXT);";

        db.execSQL(SQL_CREATE_NEWS_TABLE);

        // Jobs rows are also keyed by articleID; an insert only needs the id and the title.
        final String SQL_CREATE_JOBS_TABLE = "CREATE TABLE IF NOT EXISTS "+
                DSDBContract.DSDBJobsEntry.TABLE_NAME + " ("+
                DSDBContract.DSDBJobsEntry.COLUMN_ARTICLE_ID + " INTEGER PRIMARY KEY, " +
                DSDBContract.DSDBJobsEntry.COLUMN_TITLE + " TEXT NOT NULL, " +
                DSDBContract.DSDBJobsEntry.COLUMN_TAGS + " TEXT, "+
                DSDBContract.DSDBJobsEntry.COLUMN_CITY + " TEXT, " +
                DSDBContract.DSDBJobsEntry.COLUMN_COUNTRY + " TEXT, " +
                DSDBContract.DSDBJobsEntry.COLUMN_EMPLOYER + " TEXT, "+
                DSDBContract.DSDBJobsEntry.COLUMN_PUB_DATE + " TEXT);";

        db.execSQL(SQL_CREATE_JOBS_TABLE);

        // Calls rows are keyed by articleID, with both date columns stored as TEXT.
        final String SQL_CREATE_CALLS_TABLE = "CREATE TABLE IF NOT EXISTS "+
                DSDBContract.DSDBCallsEntry.TABLE_NAME + " ("+
                DSDBContract.DSDBCallsEntry.COLUMN_ARTICLE_ID + " INTEGER PRIMARY KEY, " +
                DSDBContract.DSDBCallsEntry.COLUMN_TITLE + " TEXT NOT NULL, " +
                DSDBContract.DSDBCallsEntry.COLUMN_TAGS + " TEXT, "+
                DSDBContract.DSDBCallsEntry.COLUMN_CITY + " TEXT, " +
                DSDBContract.DSDBCallsEntry.COLUMN_DATES + " TEXT, " +
                DSDBContract.DSDBCallsEntry.COLUMN_SUBMISSION_DATE + " TEXT);";

        db.execSQL(SQL_CREATE_CALLS_TABLE);
    }

    /**
     * Cached rows can be fetched again, so an upgrade drops Popular News, News, Jobs and Calls
     * instead of migrating them.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // For cache information, we don't keep the older schema versions.
        db.execSQL("DROP TABLE IF EXISTS " + DSDBContract.DSDBPopularNewsEntry.TABLE_NAME);
        db.execSQL("DROP TABLE IF EXISTS " + DSDBContract.DSDBNewsEntry.TABLE_NAME);
        db.execSQL("DROP TABLE IF EXISTS " + DSDBContract.DSDBJobsEntry.TABLE_NAME);
        db.execSQL("DROP TABLE IF EXISTS " + DSDBContract.DSDBCallsEntry.TABLE_NAME);
        // The drops must run first; otherwise IF NOT EXISTS would keep the old table layout and
        // the new one would never be created.
        onCreate(db);
    }
}
