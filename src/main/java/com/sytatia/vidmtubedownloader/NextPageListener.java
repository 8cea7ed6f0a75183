/*
 * Click handler that moves the main screen's search results one page forward.
 */
package com.sytatia.vidmtubedownloader;

import android.view.View;

/**
 * Steps forward one page and reruns the current query without a reset. Page 1 becomes 2.
 */
class NextPageListener implements View.OnClickListener{
    final MainActivity activity;

    NextPageListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The page is raised before search runs, so the search loads the new page; nothing bounds
        // it from above.
        activity.currentPage = activity.currentPage + 1;
        activity.search(false, activity.searchQuery);
        activity.pageNumberText.setText(String.valueOf(activity.currentPage));
    }
}
