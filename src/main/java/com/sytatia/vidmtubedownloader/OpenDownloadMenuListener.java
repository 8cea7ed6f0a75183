/*
 * Menu click handler that opens DownloadActivity from the main activity and returns false, so the
 * click isn't marked as consumed.
 */
package com.sytatia.vidmtubedownloader;

import android.content.Intent;
import android.view.MenuItem;

class OpenDownloadMenuListener implements MenuItem.OnMenuItemClickListener {
    final MainActivity activity;

    OpenDownloadMenuListener(MainActivity activity) {
        this.activity = activity;
    }

    public boolean onMenuItemClick(MenuItem item) {
        Intent myintent = new Intent(activity, DownloadActivity.class);
        activity.startActivity(myintent);
        return false;
    }
}
