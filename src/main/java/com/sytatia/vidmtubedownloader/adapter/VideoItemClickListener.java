/*
 * Opens the streaming screen for the tapped saved video and passes its URL in the "video_url"
 * extra. The position is the one bound when the row was last drawn.
 */
package com.sytatia.vidmtubedownloader.adapter;

import android.content.Intent;
import android.view.View;

import com.sytatia.vidmtubedownloader.Streming;

class VideoItemClickListener implements View.OnClickListener {
    final VideoListAdapter adapter;
    final int position;

    VideoItemClickListener(VideoListAdapter videoListAdapter, int i) {
        adapter = videoListAdapter;
        position = i;
    }

    public void onClick(View v) {
        Intent streamintent = new Intent(adapter.activity, Streming.class);
        streamintent.putExtra("video_url", adapter.videos.get(position).getUrl());
        adapter.activity.startActivity(streamintent);
    }
}
