/*
 * Holds one song row (name, level, path, duration) as DBHandler writes it and reads it back; the
 * fields are set once by the constructor and then only read.
 */
package com.example.ntzalas.myproject;

/**
 * One stored song.
 */
public class DBHelper {
    private String name;
    private int level;
    private String path;
    private String duration;

    public DBHelper(String name, int level, String path, String duration) {
        this.name = name;
        this.level = level;
        this.path = path;
        this.duration = duration;
    }

    public String getName() {
        return this.name;
    }

    public int getLevel() {
        return this.level;
    }

    public String getPath() {
        return this.path;
    }

    public String getDuration() {
        return this.duration;
    }
}
