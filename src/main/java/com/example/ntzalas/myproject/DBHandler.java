/*
 * Keeps the playlist in SQLite: database "songsManager" holds one table, "songs", with name,
 * level, path and duration columns. addSong writes a DBHelper's four values as a new row,
 * getDataFromAll turns the rows of one level back into DBHelper objects, and removeSong deletes by
 * name. The read and write methods each open the database, do one operation and close it again, so
 * no connection is held between calls.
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
 * The songs table: the playlist, kept in the order the songs were stored.
 */
public class DBHandler extends SQLiteOpenHelper {
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "songsManager";
    private static final String TABLE_SONGS = "songs";
    private static final String KEY_ID = "id";
    private static final String KEY_NAME = "name";
    private static final String KEY_LEVEL = "level";
    private static final String KEY_PATH = "path";
    private static final String KEY_DURATION = "duration";

    public DBHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The id is AUTOINCREMENT and is never set by addSong, so each new row gets a larger id
        // and ordering by id gives insertion order.
        db.execSQL("CREATE TABLE " + TABLE_SONGS + "(" + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + KEY_NAME + " TEXT," + KEY_LEVEL + " INTEGER," + KEY_PATH + " TEXT,"
                + KEY_DURATION + " TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change throws away every stored song; onCreate then rebuilds the table
        // empty.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_SONGS);
        onCreate(db);
    }

    public void addSong(DBHelper song) {
        ContentValues values = new ContentValues();
        values.put(KEY_NAME, song.getName());
        values.put(KEY_LEVEL, song.getLevel());
        values.put(KEY_PATH, song.getPath());
        values.put(KEY_DURATION, song.getDuration());
        SQLiteDatabase db = this.getWritableDatabase();
        // insert returns -1 rather than throwing when the row cannot be written, and that result
        // is not checked here.
        db.insert(TABLE_SONGS, null, values);
        db.close();
    }

    /**
     * Gives the same list as getDataFromAll; it only delegates.
     */
    public List<DBHelper> getNameFromAll(int level) {
        return getDataFromAll(level);
    }

    /**
     * The songs of one level, in the order they were stored.
     */
    public List<DBHelper> getDataFromAll(int level) {
        List<DBHelper> songs = new ArrayList<DBHelper>();
        SQLiteDatabase db = this.getReadableDatabase();
        // The projection's order fixes the cursor indexes 0 to 3 read below, so both must change
        // together. The level is bound as a string argument, so level 2 becomes "2".
        Cursor cursor = db.query(TABLE_SONGS, new String[]{KEY_NAME, KEY_LEVEL, KEY_PATH, KEY_DURATION},
                KEY_LEVEL + "=?", new String[]{String.valueOf(level)}, null, null, KEY_ID);
        while (cursor.moveToNext()) {
            songs.add(new DBHelper(cursor.getString(0), cursor.getInt(1), cursor.getString(2), cursor.getString(3)));
        }
        cursor.close();
        db.close();
        return songs;
    }

    public void removeSong(String name) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Matches by name only, so every row with that name goes, whatever its level; an unknown
        // name deletes nothing.
        db.delete(TABLE_SONGS, KEY_NAME + "=?", new String[]{name});
        db.close();
    }
}
