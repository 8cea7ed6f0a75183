/*
 * Handles the rate dialog. Confirm opens a store listing URL through BrowserLauncher and then
 * finishes MainActivity. Cancel finishes MainActivity without opening anything.
 */
package com.sytatia.vidmtubedownloader;

import com.common.ui.dialog.DialogListener;
import com.common.util.BrowserLauncher;

class RateDialogListener implements DialogListener {
    final MainActivity activity;
    RateDialogListener(MainActivity activity) {
        this.activity = activity;

    }

    @Override
    public void onConfirm() {
        BrowserLauncher.openUrl(activity, "https://play.google.com/store/apps/details?id=com.insta.downloadr");
        activity.finish();
    }


    @Override
    public void onCancel() {
        activity.finish();
    }
}
