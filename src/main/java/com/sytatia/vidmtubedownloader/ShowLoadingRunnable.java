/*
 * Runnable that DownloadVideosTask posts to the UI thread so that showLoading runs there.
 */
package com.sytatia.vidmtubedownloader;

class ShowLoadingRunnable implements Runnable{
	final DownloadVideosTask task;

	ShowLoadingRunnable(DownloadVideosTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		task.activity.showLoading();
	}
}
