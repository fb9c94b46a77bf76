/*
 * Keeps finished runs in SQLite: database "historyManager" holds one table, "history", with six
 * text columns. addHistory writes a DBHistoryHelper's six values as a new row, and getAllHistory
 * reads every row back, oldest first, as DBHistoryHelper objects. Both methods open the database,
 * do one operation and close it.
 */
package com.example.ntzalas.myproject;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The history table: one row for each finished run.
 */
public class DBHistoryHandler extends SQLiteOpenHelper {
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "historyManager";
    private static final String TABLE_HISTORY = "history";
    /**
     * The order here sets the cursor indexes 0 to 5 in getAllHistory, and these are passed
     * straight into the DBHistoryHelper constructor, so this array, that constructor and its
     * argument order must stay in step.
     */
    private static final String[] COLUMNS = {"maxspeed", "minspeed", "time", "distance", "date", "kcal"};

    public DBHistoryHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Every value is TEXT, so speeds, distance and calories are kept exactly as the strings
        // they were given, e.g. a distance of "0.33".
        db.execSQL("CREATE TABLE " + TABLE_HISTORY + "(id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "maxspeed TEXT,minspeed TEXT,time TEXT,distance TEXT,date TEXT,kcal TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // A version change deletes every stored run before the table is made again.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_HISTORY);
        onCreate(db);
    }

    public void addHistory(DBHistoryHelper run) {
        ContentValues values = new ContentValues();
        values.put("maxspeed", run.getMaxspeed());
        values.put("minspeed", run.getMinspeed());
        values.put("time", run.getTime());
        values.put("distance", run.getDistance());
        values.put("date", run.getDate());
        values.put("kcal", run.getKcal());
        SQLiteDatabase db = this.getWritableDatabase();
        db.insert(TABLE_HISTORY, null, values);
        db.close();
    }

    public List<DBHistoryHelper> getAllHistory() {
        List<DBHistoryHelper> runs = new ArrayList<DBHistoryHelper>();
        SQLiteDatabase db = this.getReadableDatabase();
        // With no selection every row is read, and ordering by the autoincrement id returns the
        // runs in the order they were added.
        Cursor cursor = db.query(TABLE_HISTORY, COLUMNS, null, null, null, null, "id");
        while (cursor.moveToNext()) {
            runs.add(new DBHistoryHelper(cursor.getString(0), cursor.getString(1), cursor.getString(2),
                    cursor.getString(3), cursor.getString(4), cursor.getString(5)));
        }
        cursor.close();
        db.close();
        return runs;
    }
}
