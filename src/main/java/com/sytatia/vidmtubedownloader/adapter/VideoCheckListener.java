/*
 * Toggles a row's check box and writes the new state into the video at the captured position: 1
 * for checked, 0 for unchecked.
 */
package com.sytatia.vidmtubedownloader.adapter;

import android.view.View;
import android.widget.CheckedTextView;

class VideoCheckListener implements View.OnClickListener {
    final VideoListAdapter adapter;
    final int position;

    VideoCheckListener(VideoListAdapter videoListAdapter, int i) {
        adapter = videoListAdapter;
        position = i;
    }

    public void onClick(View v) {
        // The listener is set on the row's own check box
        CheckedTextView checkBox = (CheckedTextView) v;
        if (checkBox.isChecked()) {
            checkBox.setChecked(false);
            // VideoListAdapter sets a new listener on every bind, so a reused row writes to the
            // item it currently shows.
            adapter.videos.get(position).setSelected(0);
        } else {
            checkBox.setChecked(true);
            adapter.videos.get(position).setSelected(1);
        }
    }
}
