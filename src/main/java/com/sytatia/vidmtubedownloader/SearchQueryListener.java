/*
 * On submit, it runs the activity's search with the query, shows an interstitial, and passes null
 * to the download menu in place of the previous list. Text changes do nothing.
 */
package com.sytatia.vidmtubedownloader;

import android.widget.SearchView;

import com.sytatia.vidmtubedownloader.utils.AdManager;

class SearchQueryListener implements SearchView.OnQueryTextListener {
    final MainActivity activity;

    SearchQueryListener(MainActivity activity) {
        this.activity = activity;
    }

    public boolean onQueryTextSubmit(String query) {
        activity.search(true, query);
        AdManager.showInterstitial(activity.getApplicationContext());
        activity.setDownloadMenu(null);
        return false;
    }

    public boolean onQueryTextChange(String newText) {
        return false;
    }
}
