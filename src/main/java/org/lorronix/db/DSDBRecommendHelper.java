package org.lorronix.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Manages the database that stores the recommend records: for each recommend set, the day it was
 * last asked for and the index reached that day.
 */
public class DSDBRecommendHelper extends SQLiteOpenHelper {
    public static final String DATABASE_NAME = "DSRecommend.db";

    public static final int DATABASE_VERSION = 1;

    public DSDBRecommendHelper(Context context){
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        final String SQL_CREATE_RECOMMEND_RECORD_TABLE = "CREATE TABLE IF NOT EXISTS "+
                DSDBContract.DSDBRecommendRecordEntry.TABLE_NAME + " ("+
                DSDBContract.DSDBRecommendRecordEntry.COLUMN_ID + " INTEGER PRIMARY KEY, " +
                DSDBContract.DSDBRecommendRecordEntry.COLUMN_RECORD_DATE + " TEXT, " +
                DSDBContract.DSDBRecommendRecordEntry.COLUMN_RECORD_INDEX + " INTEGER);";

        db.execSQL(SQL_CREATE_RECOMMEND_RECORD_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + DSDBContract.DSDBRecommendRecordEntry.TABLE_NAME);
        onCreate(db);
    }
}
