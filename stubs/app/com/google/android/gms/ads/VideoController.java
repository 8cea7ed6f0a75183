/*
 * Stand-in for the Google Mobile Ads SDK, an ad service that is not rebuilt here: no ad video
 * plays, so the callbacks are never called.
 */
package com.google.android.gms.ads;

public class VideoController {

    /**
     * Ignored here, while the SDK keeps and calls them.
     */
    public void setVideoLifecycleCallbacks(VideoLifecycleCallbacks callbacks) {
    }

    public abstract static class VideoLifecycleCallbacks {
        public void onVideoEnd() {
        }
    }
}
