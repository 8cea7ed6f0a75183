/*
 * Builds an alert dialog without showing it, and reports its two buttons to a DialogListener. The
 * icon, title, message and both button labels are passed as resource ids.
 */
package com.common.ui.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

public class DialogFactory {

    /**
     * An icon, title and message with two buttons: the positive one calls onConfirm, the negative
     * one onCancel. The caller shows the dialog.
     */
    public static Dialog createDialog(Context context, int icon, int title, int positive, int negative, int message,
            final DialogListener listener) {
        // The listener is only used when a button is tapped, so a null listener is not noticed
        // here and fails with a NullPointerException at the first tap.
        return new AlertDialog.Builder(context)
                .setIcon(icon)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(positive, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onConfirm();
                    }
                })
                .setNegativeButton(negative, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onCancel();
                    }
                })
                .create();
    }
}
