/*
 * Key listener for the download confirm dialog. It returns false for every key, so the dialog
 * handles keys itself and Back cancels it.
 */
package com.sytatia.vidmtubedownloader;

import android.content.DialogInterface;
import android.view.KeyEvent;

class MainKeyListener implements DialogInterface.OnKeyListener{
    final MainActivity activity;

    MainKeyListener(MainActivity activity) {
        this.activity = activity;
    }
    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return false;
    }

}
