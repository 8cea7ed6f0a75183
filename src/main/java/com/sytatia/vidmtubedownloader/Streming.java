/*
 * Full-screen player for a video URL passed in the video_url extra. onCreate hides the action bar,
 * attaches a MediaController and hands the parsed URI to the VideoView. It then sets
 * StreamPreparedListener to react once playback is ready. Back finishes the activity.
 */
package com.sytatia.vidmtubedownloader;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.MediaController;
import android.widget.VideoView;

public class Streming extends AppCompatActivity {

	private static final String TAG_VIDURL = "video_url";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_streming);
		Intent intent = getIntent();
		videoUrl = intent.getStringExtra(TAG_VIDURL);
		getSupportActionBar().hide();	
		videoView =  (VideoView)findViewById(R.id.streaming_video);
		// A failure while setting up playback is logged and printed, and the screen still shows
		// with the prepared listener attached.
		try {
				MediaController mediaController = new MediaController(this);
				mediaController.setAnchorView(videoView);
				Uri video = Uri.parse(videoUrl);
				videoView.setMediaController(mediaController);
				videoView.setVideoURI(video);
			
		} catch (Exception e) {
			Log.e("Error", e.getMessage());
			e.printStackTrace();
		}
		videoView.requestFocus();
		videoView.setOnPreparedListener(new StreamPreparedListener(this));		
	}
	
	String videoUrl;
	
	VideoView videoView;

	


	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// finish() runs first, and the superclass's own Back handling still runs after it.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
	        finish();
	    }
	    return super.onKeyDown(keyCode, event);
	}

}
