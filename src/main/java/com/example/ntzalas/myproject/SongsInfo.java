/*
 * Song record numbered by a static counter shared by all instances, so ids follow creation order
 * since the last ResetId.
 */
package com.example.ntzalas.myproject;

public class SongsInfo extends DBHelper {
    static int idcounter = 0;
    private int id = 0;

    public SongsInfo(String name, int level, String path, String duration) {
        super(name, level, path, duration);
        idcounter++;
        this.id = idcounter;
    }

    public int getId() {
        return this.id;
    }

    public void ResetId() {
        idcounter = 0;
    }
}
