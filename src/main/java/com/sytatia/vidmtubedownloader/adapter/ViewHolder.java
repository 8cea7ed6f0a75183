/*
 * Caches the four child views of one saved-video row, so VideoListAdapter can rebind a recycled
 * row without looking them up again.
 */
package com.sytatia.vidmtubedownloader.adapter;

import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class ViewHolder {
    CheckedTextView checkBox;
    ImageView thumbnail;
    RelativeLayout layout;
    TextView title;

    ViewHolder() {
    }
}
