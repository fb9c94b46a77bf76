package com.example.ntzalas.myproject;

/**
 * Each new instance takes the next number from a counter shared by all instances.
 */
public class SongsInfo {
    static int idcounter = 0;
    private int id = 0;
    private String name;
    private int level;
    private String path;
    private String duration;

    public SongsInfo(String name, int level, String path, String duration) {
        idcounter++;
        this.id = idcounter;
        this.name = name;
        this.level = level;
        this.path = path;
        this.duration = duration;
    }

    public int getId() {
        return this.id;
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

    /**
     * Resets the shared counter, not this instance; existing ids keep their values.
     */
    public void ResetId() {
        idcounter = 0;
    }
}
