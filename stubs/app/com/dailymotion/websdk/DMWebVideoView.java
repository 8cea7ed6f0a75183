/*
 * Stand-in for the Dailymotion web SDK's video view: the app makes only WebView calls on it, so it
 * is a plain WebView that a layout can inflate.
 */
package com.dailymotion.websdk;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class DMWebVideoView extends WebView {

    public DMWebVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
