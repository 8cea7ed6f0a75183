/*
 * Loads DownloadActivity's video list in the background and then updates its views. doInBackground
 * sets the loading flag, posts the progress dialog to the UI thread on every load after the first,
 * and stores the result of queryVideos in activity.videos. onPostExecute runs on the UI thread and
 * shows either the list with a fresh adapter or the empty-state text. It then dismisses the dialog
 * under the same firstLoad condition and clears firstLoad.
 */
package com.sytatia.vidmtubedownloader;

import android.os.AsyncTask;
import android.os.Environment;
import android.view.View;

import com.sytatia.vidmtubedownloader.adapter.VideoItem;
import com.sytatia.vidmtubedownloader.adapter.VideoListAdapter;

import java.util.ArrayList;

class DownloadVideosTask extends AsyncTask<Void, Void, ArrayList<VideoItem>> {

	final DownloadActivity activity;

	DownloadVideosTask(DownloadActivity activity) {
		this.activity = activity;
	}

	@Override
	protected ArrayList<VideoItem> doInBackground(Void... params) {
		// An empty list is assigned before the query, so videos is non-null while the query runs.
		activity.videos = new ArrayList<VideoItem>();
		activity.loading = true;
		if(!activity.firstLoad){
			// This method runs on a worker thread, so the dialog is posted to the UI thread rather
			// than created here.
			activity.runOnUiThread(new ShowLoadingRunnable(this));	
		}
		
		activity.videos = activity.queryVideos();
		return activity.videos;
	}

	@Override
	protected void onPostExecute(ArrayList<VideoItem> result) {

        // The path is built from the storage root and names the same folder that
        // MainActivity.download writes to.
        activity.pathText.setText(Environment.getExternalStorageDirectory() + "/DownloadAll");
        if(activity.videos.size()>0){
            activity.noVideoText.setVisibility(View.GONE);
            activity.videoList.setVisibility(View.VISIBLE);
            activity.adapter = new VideoListAdapter(activity, activity.getApplicationContext(), activity.videos);
            activity.adapter.notifyDataSetChanged();
            activity.videoList.setAdapter(activity.adapter);
        } else {
            activity.noVideoText.setVisibility(View.VISIBLE);
            activity.videoList.setVisibility(View.GONE);
        }

		if(!activity.firstLoad){
			activity.hideLoading();
		}
		
		// Cleared only after the hide check, so the first load neither shows nor hides the dialog.
		activity.firstLoad = false;
		
		super.onPostExecute(result);
	}
}
