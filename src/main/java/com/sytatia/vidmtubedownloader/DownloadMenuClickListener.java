/*
 * Handles a tap on the download menu item by opening the resolution picker for the list captured
 * when the listener was made. On the first tap, tracked by a saved flag, it shows the ads dialog
 * instead and defers the picker by 2.5 seconds through DelayedDownloadRunnable.
 */
package com.sytatia.vidmtubedownloader;

import android.os.Handler;
import android.view.MenuItem;
import android.widget.Toast;

import com.sytatia.vidmtubedownloader.adapter.ResolutionItem;
import com.sytatia.vidmtubedownloader.prefs.AppPrefs;

import java.util.ArrayList;

class DownloadMenuClickListener implements MenuItem.OnMenuItemClickListener {
    final MainActivity activity;
    final ArrayList<ResolutionItem> items;

    DownloadMenuClickListener(MainActivity activity, ArrayList<ResolutionItem> arrayList) {
        this.activity = activity;
        items = arrayList;
    }

    public boolean onMenuItemClick(MenuItem item) {
        if (AppPrefs.getAdsShown(activity)) {
            if (items == null) {
                Toast.makeText(activity.getApplicationContext(), "Please choose Video first.", Toast.LENGTH_SHORT).show();
            }
            activity.showResolutionDialog(items);
        } else {
            // The flag is saved before the dialog shows, so every later tap goes straight to the
            // picker.
            AppPrefs.setAdsShown(activity, true);
            activity.adsDialog.show();
            new Handler().postDelayed(new DelayedDownloadRunnable(this), 2500);
        }
        // Returning false leaves the click unconsumed, so other handlers can still act on it.
        return false;
    }
}
