/*
 * Holds one stored run as six strings in the column order of the history table; DBHistoryHandler
 * builds it from a cursor and History formats its getters into a list row. The fields are set once
 * by the constructor and then only read.
 */
package com.example.ntzalas.myproject;

/**
 * One stored run.
 */
public class DBHistoryHelper {
    private String maxspeed;
    private String minspeed;
    private String time;
    private String distance;
    private String date;
    private String kcal;

    /**
     * All six parameters are Strings, so swapping two arguments still compiles and stores values
     * in the wrong columns.
     */
    public DBHistoryHelper(String maxspeed, String minspeed, String time, String distance, String date, String kcal) {
        this.maxspeed = maxspeed;
        this.minspeed = minspeed;
        this.time = time;
        this.distance = distance;
        this.date = date;
        this.kcal = kcal;
    }

    public String getMaxspeed() {
        return this.maxspeed;
    }

    public String getMinspeed() {
        return this.minspeed;
    }

    public String getTime() {
        return this.time;
    }

    public String getDistance() {
        return this.distance;
    }

    public String getDate() {
        return this.date;
    }

    public String getKcal() {
        return this.kcal;
    }
}
