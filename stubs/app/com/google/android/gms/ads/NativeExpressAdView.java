/*
 * Stand-in for the Google Mobile Ads SDK, an ad service that is not rebuilt here: an empty view
 * that a layout can inflate and that never shows an ad.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class NativeExpressAdView extends FrameLayout {
    private final VideoController videoController = new VideoController();

    public NativeExpressAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVideoOptions(VideoOptions options) {
    }

    public VideoController getVideoController() {
        return videoController;
    }

    /**
     * Empty here, while the SDK requests and shows an ad.
     */
    public void loadAd(AdRequest request) {
    }
}
