/*
 * Holds one tag string that log calls can share.
 */
package com.library.common.log;

public class LogTags {
    public static final String TAG = "VideoDownloader";
}
