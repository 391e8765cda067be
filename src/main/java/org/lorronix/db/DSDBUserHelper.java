/*
 * Creates and upgrades the SQLite file DSUser.db, which holds the profile table with columns named
 * by DSDBContract.DSDBProfileEntry. SQLiteOpenHelper calls onCreate when the file is first opened
 * and onUpgrade when DATABASE_VERSION is higher than the stored version.
 */
package org.lorronix.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Manages the database that stores the user's profile, a single row of DSUserProfile.
 */
public class DSDBUserHelper extends SQLiteOpenHelper {
    public static final String DATABASE_NAME = "DSUser.db";

    /**
     * Raising this number makes the next open call onUpgrade, which drops the profile table and
     * its rows.
     */
    public static final int DATABASE_VERSION = 1;

    public DSDBUserHelper(Context context){
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        // The id is an INTEGER PRIMARY KEY, so SQLite assigns it when an insert leaves it out;
        // every profile field is TEXT. IF NOT EXISTS makes a repeat call leave an existing table
        // alone.
        final String SQL_CREATE_PROFILE_TABLE = "CREATE TABLE IF NOT EXISTS "+
                DSDBContract.DSDBProfileEntry.TABLE_NAME + " ("+
                DSDBContract.DSDBProfileEntry.COLUMN_ID + " INTEGER PRIMARY KEY, " +
                DSDBContract.DSDBProfileEntry.COLUMN_USER_ACCOUNT + " TEXT, " +
                DSDBContract.DSDBProfileEntry.COLUMN_USER_FIRST_NAME + " TEXT, " +
                DSDBContract.DSDBProfileEntry.COLUMN_USER_LAST_NAME + " TEXT, " +
                DSDBContract.DSDBProfileEntry.COLUMN_USER_PHONE + " TEXT, " +
                DSDBContract.DSDBProfileEntry.COLUMN_USER_COUNTRY + " TEXT, " +
                DSDBContract.DSDBProfileEntry.COLUMN_USER_CITY + " TEXT, " +
                DSDBContract.DSDBProfileEntry.COLUMN_USER_OCCUPATION + " TEXT, " +
                DSDBContract.DSDBProfileEntry.COLUMN_USER_AFFILIATION + " TEXT, " +
                DSDBContract.DSDBProfileEntry.COLUMN_USER_RESEARCH_FIELD + " TEXT, " +
                DSDBContract.DSDBProfileEntry.COLUMN_USER_DEPARTMENT + " TEXT, " +
                DSDBContract.DSDBProfileEntry.COLUMN_USER_POSITION + " TEXT, " +
                DSDBContract.DSDBProfileEntry.COLUMN_USER_INTEREST_CATEGORY + " TEXT);";

        db.execSQL(SQL_CREATE_PROFILE_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Upgrades do not migrate data: the table is dropped, any stored profile is lost, and
        // onCreate rebuilds the table empty.
        db.execSQL("DROP TABLE IF EXISTS " + DSDBContract.DSDBProfileEntry.TABLE_NAME);
        onCreate(db);
    }
}
