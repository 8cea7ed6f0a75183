/*
 * Starts playback in the owning screen's video view as soon as the media player reports that it is
 * prepared.
 */
package com.sytatia.vidmtubedownloader;

import android.media.MediaPlayer;

class StreamPreparedListener implements MediaPlayer.OnPreparedListener {
    final Streming streaming;

    StreamPreparedListener(Streming streaming) {
        this.streaming = streaming;
    }

    public void onPrepared(MediaPlayer mediaPlayer) {
        streaming.videoView.start();
    }
}
