/*
 * Handles the delete dialog's buttons. Confirm deletes every selected video through
 * DownloadActivity.deleteSelected and then shows an interstitial ad. Cancel does nothing and
 * leaves the selection as it was.
 */
package com.sytatia.vidmtubedownloader;

import com.common.ui.dialog.DialogListener;
import com.sytatia.vidmtubedownloader.utils.AdManager;

class DeleteDialogListener implements DialogListener {
    final DownloadActivity activity;

    DeleteDialogListener(DownloadActivity download) {
        this.activity = download;
    }
    @Override
    public void onConfirm() {
        activity.deleteSelected();
        AdManager.showInterstitial(activity.getApplicationContext());
    }

    @Override
    public void onCancel() {
    }

}
