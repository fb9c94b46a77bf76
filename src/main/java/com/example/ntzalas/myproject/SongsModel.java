/*
 * Row data for the song list: an icon resource, a title and a counter string, or, through the
 * title-only constructor, a header row with icon -1 and no counter.
 */
package com.example.ntzalas.myproject;

public class SongsModel {
    private int icon;
    private String title;
    private String counter;
    private boolean isGroupHeader = false;

    public SongsModel(int icon, String title, String counter) {
        this.icon = icon;
        this.title = title;
        this.counter = counter;
    }

    public SongsModel(String title) {
        this(-1, title, null);
        this.isGroupHeader = true;
    }

    public boolean isGroupHeader() {
        return this.isGroupHeader;
    }

    public int getIcon() {
        return this.icon;
    }

    public String getCounter() {
        return this.counter;
    }

    public String getTitle() {
        return this.title;
    }
}
