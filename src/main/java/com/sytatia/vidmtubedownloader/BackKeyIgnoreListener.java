/*
 * Key listener given to DownloadActivity's delete dialog. It returns false for every key, so the
 * dialog still handles keys itself, and Back still cancels it.
 */
package com.sytatia.vidmtubedownloader;

import android.content.DialogInterface;
import android.view.KeyEvent;

class BackKeyIgnoreListener implements DialogInterface.OnKeyListener{
    final DownloadActivity activity;

    BackKeyIgnoreListener(DownloadActivity activity) {
        this.activity = activity;
    }
    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return false;
    }

}
