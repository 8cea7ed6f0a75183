/*
 * Holds one downloadable file: a size label such as "720x1280", the file URL, and the id of the
 * video it came from. name is private, has no setter and is left null by the constructor, so
 * getName returns null.
 */
package com.sytatia.vidmtubedownloader.adapter;

public class ResolutionItem {
    private String name;
    private String resolution;
    private String url;
    private String videoId;

    public ResolutionItem(String resolution, String url, String videoId) {
        this.resolution = resolution;
        this.url = url;
        this.videoId = videoId;
    }

    public String getResolution() {
        return this.resolution;
    }

    public String getUrl() {
        return this.url;
    }

    public String getVideoId() {
        return this.videoId;
    }

    public String getName() {
        return this.name;
    }
}
