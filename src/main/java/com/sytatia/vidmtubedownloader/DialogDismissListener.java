/*
 * Click handler that closes the dialog it was built with; the stored activity isn't read on this
 * path.
 */
package com.sytatia.vidmtubedownloader;

import android.support.v7.app.AlertDialog;
import android.view.View;

class DialogDismissListener implements View.OnClickListener {
    final AlertDialog dialog;
    final MainActivity activity;

    DialogDismissListener(MainActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    public void onClick(View v) {
        dialog.dismiss();
    }
}
