/*
 * Video lifecycle callback for native ads that logs when ad video playback ends and then defers to
 * the base implementation.
 */
package com.sytatia.vidmtubedownloader.utils;

import android.util.Log;

import com.google.android.gms.ads.VideoController.VideoLifecycleCallbacks;

final class VideoEndCallback extends VideoLifecycleCallbacks {
    @Override
    public void onVideoEnd() {
        Log.d("LODuBHai", "Video playback is finished.");
        super.onVideoEnd();
    }
}
