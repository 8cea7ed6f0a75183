package com.sytatia.vidmtubedownloader;

import android.view.View;

class DialogDismissListener implements View.OnClickListener {
    final android.support.v7.app.p dialog;
    final MainActivity activity;

    DialogDismissListener(MainActivity activity, android.support.v7.app.p dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    /**
     * Only closes the dialog; the activity field plays no part here.
     */
    public void onClick(View v) {
        dialog.dismiss();
    }
}
