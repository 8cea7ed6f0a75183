/*
 * Handles MainActivity's download confirm dialog for one entry of a resolution list, chosen by
 * index. On confirm it shows an interstitial, queues the download and shows a wait toast. Cancel
 * does nothing.
 */
package com.sytatia.vidmtubedownloader;

import android.widget.Toast;

import com.common.ui.dialog.DialogListener;
import com.sytatia.vidmtubedownloader.adapter.ResolutionItem;
import com.sytatia.vidmtubedownloader.utils.AdManager;

import java.util.ArrayList;

class DownloadDialogListener implements DialogListener {
    final MainActivity activity;
    final ArrayList<ResolutionItem> items;
    final int position;

    DownloadDialogListener(MainActivity activity, ArrayList<ResolutionItem> items, int position) {
        this.activity = activity;
        this.items = items;
        this.position = position;
    }
    @Override

    public void onConfirm() {
        AdManager.showInterstitial(activity.getApplicationContext());
        // The entry's URL becomes the download source and its video id the saved file's base name,
        // so two entries with the same id get the same file name.
        activity.download(items.get(position).getUrl(), items.get(position).getVideoId());
        Toast.makeText(activity.getApplicationContext(), "Downloading video! Please wait for a moment!", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onCancel() {
    }

}
