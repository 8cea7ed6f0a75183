package com.sytatia.vidmtubedownloader.adapter;

import android.graphics.Bitmap;

/**
 * One saved video. selected is 1 when checked and 0 otherwise, as written by the row's check box.
 * format and path are stored without getters.
 */
public class VideoItem {
    String format;
    String path;
    int selected;
    Bitmap thumbnail;
    String title;
    String url;
    String videoId;

    public String getTitle() {
        return this.title;
    }

    public void setSelected(int selected) {
        this.selected = selected;
    }

    public VideoItem(String title, String url, String videoId, String path, String format, int selected, Bitmap thumbnail) {
        this.title = title;
        this.url = url;
        this.videoId = videoId;
        this.selected = selected;
        this.thumbnail = thumbnail;
        this.path = path;
        this.format = format;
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
