package com.example.ntzalas.myproject;

/**
 * Stores what it is given: a song in the songs table, or a finished run in the history table.
 */
public class Data {

    public Data(DBHandler db, String name, int level, String path, String duration) {
        db.addSong(new DBHelper(name, level, path, duration));
    }

    public Data(DBHistoryHandler dbhistory, String maxspeed, String minspeed, String time, String distance, String date, String kcal) {
        dbhistory.addHistory(new DBHistoryHelper(maxspeed, minspeed, time, distance, date, kcal));
    }
}
