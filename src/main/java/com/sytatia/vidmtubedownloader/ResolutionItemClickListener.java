/*
 * Handles a pick in the resolution list dialog. It passes the stored list and the tapped position
 * to the activity's download dialog, then closes the list dialog.
 */
package com.sytatia.vidmtubedownloader;

import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import com.sytatia.vidmtubedownloader.adapter.ResolutionItem;

import java.util.ArrayList;

class ResolutionItemClickListener implements AdapterView.OnItemClickListener {
    final AlertDialog dialog;
    final ArrayList<ResolutionItem> items;
    final MainActivity activity;

    ResolutionItemClickListener(MainActivity activity, ArrayList<ResolutionItem> arrayList, AlertDialog dialog) {
        this.activity = activity;
        items = arrayList;
        this.dialog = dialog;
    }

    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // position is the tapped row index, passed through unchanged along with the list it
        // indexes.
        activity.showDownloadDialog(items, position);
        dialog.dismiss();
    }
}
