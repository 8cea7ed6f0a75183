/*
 * When the search field loses focus, it collapses the search action item in the activity's menu if
 * that item exists, then resets the query text to "1.1".
 */
package com.sytatia.vidmtubedownloader;

import android.view.MenuItem;
import android.view.View;

class SearchFocusListener implements View.OnFocusChangeListener {
    final MainActivity activity;

    SearchFocusListener(MainActivity activity) {
        this.activity = activity;
    }

    public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {
            MenuItem searchMenuItem = activity.menu.findItem(R.id.action_search);
            if (searchMenuItem != null) {
                searchMenuItem.collapseActionView();
            }
            // With submit set to false, the text changes without firing onQueryTextSubmit, so no
            // search runs.
            activity.searchView.setQuery("1.1", false);
        }
    }
}
