/*
 * Posted after the ads dialog is shown, it closes that dialog and then opens the resolution picker
 * with the owning listener's items.
 */
package com.sytatia.vidmtubedownloader;

import android.widget.Toast;

class DelayedDownloadRunnable implements Runnable {
    final DownloadMenuClickListener owner;

    DelayedDownloadRunnable(DownloadMenuClickListener listener) {
        owner = listener;
    }

    public void run() {
        owner.activity.adsDialog.dismiss();
        // The picker is still opened when items is null; the toast only adds a prompt.
        if (owner.items == null) {
            Toast.makeText(owner.activity.getApplicationContext(), "Please choose Video first.", Toast.LENGTH_SHORT).show();
        }
        owner.activity.showResolutionDialog(owner.items);
    }
}
