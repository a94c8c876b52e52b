package com.norradex.winkcamera;

import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * MainActivity's data source: counts in the app's own SQLite database how often the update
 * notice has been confirmed.
 */
public class DSWinkCamera {
    private static final String DATABASE_NAME = "winkcamera.db";
    private static final String TABLE_INFO = "info";

    private final DBHelper dbHelper;
    private SQLiteDatabase database;

    public DSWinkCamera(Context context) {
        dbHelper = new DBHelper(context);
    }

    public void open() {
        database = dbHelper.getWritableDatabase();
    }

    public void close() {
        dbHelper.close();
    }

    /**
     * Returns how often setInfoCount has been called, 0 on a new install.
     */
    public long getInfoCount() {
        return DatabaseUtils.queryNumEntries(database, TABLE_INFO);
    }

    public void setInfoCount() {
        database.insert(TABLE_INFO, "_id", null);
    }

    private static class DBHelper extends SQLiteOpenHelper {
        DBHelper(Context context) {
            super(context, DATABASE_NAME, null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + TABLE_INFO + " (_id INTEGER PRIMARY KEY AUTOINCREMENT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
