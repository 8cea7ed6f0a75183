/*
 * Click handler for the previous-page control. It steps currentPage back by one but never below 1,
 * reloads the same query on that page and updates the page label.
 */
package com.sytatia.vidmtubedownloader;

import android.view.View;

class PreviousPageListener implements View.OnClickListener{
    final MainActivity activity;

    PreviousPageListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Page 1 stays 1; page 3 becomes 2.
        if (activity.currentPage == 1) activity.currentPage = 1;
        else activity.currentPage = activity.currentPage - 1;
        activity.search(false, activity.searchQuery);
        // search(false, ...) leaves the label alone, so it is updated here.
        activity.pageNumberText.setText(String.valueOf(activity.currentPage));
    }
}
