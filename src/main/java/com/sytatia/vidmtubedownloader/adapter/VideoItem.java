package com.sytatia.vidmtubedownloader.adapter;

import android.graphics.Bitmap;

/**
 * One saved video. selected is 1 when checked and 0 otherwise, as written by the row's check box.
 * duration, artist and tags are stored without getters.
 */
public class VideoItem {
    String tags;
    String artist;
    int selected;
    Bitmap thumbnail;
    String title;
    String url;
    String duration;

    public String getTitle() {
        return this.title;
    }

    public void setSelected(int selected) {
        this.selected = selected;
    }

    public VideoItem(String title, String url, String duration, String artist, String tags, int selected, Bitmap thumbnail) {
        this.title = title;
        this.url = url;
        this.duration = duration;
        this.selected = selected;
        this.thumbnail = thumbnail;
        this.artist = artist;
        this.tags = tags;
    }

    public String getUrl() {
        return this.url;
    }

    public int getSelected() {
        return this.selected;
    }

    public Bitmap getThumbnail() {
        return this.thumbnail;
    }
}
