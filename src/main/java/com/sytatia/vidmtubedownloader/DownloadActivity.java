/*
 * Screen that lists the media store's videos whose paths contain DownloadAll, with thumbnails, and
 * lets the user mark, unmark and delete them. Loading runs in DownloadVideosTask, which calls
 * queryVideos off the main thread and then writes the list and a VideoListAdapter back into this
 * activity's package-visible fields. markAll, unmarkAll, hasSelectedVideos and deleteSelected all
 * work on that shared videos list, and all but hasSelectedVideos redraw through the adapter. The
 * task reads the firstLoad flag to decide whether to show and hide the progress dialog. Deletion
 * goes through a confirm dialog whose listener calls back into deleteSelected.
 */
package com.sytatia.vidmtubedownloader;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore.Video;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.common.ui.dialog.DialogFactory;
import com.google.android.gms.ads.NativeExpressAdView;
import com.sytatia.vidmtubedownloader.adapter.VideoItem;
import com.sytatia.vidmtubedownloader.adapter.VideoListAdapter;
import com.sytatia.vidmtubedownloader.utils.AdManager;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;

public class DownloadActivity extends AppCompatActivity {
    TextView pathText;
    TextView noVideoText;
    ListView videoList;
    /**
     * Stays null until the first DownloadVideosTask run assigns it, and each later load replaces
     * it with a new list.
     */
    ArrayList<VideoItem> videos;
    /**
     * Assigned in DownloadVideosTask.onPostExecute, and only when the query found at least one
     * video.
     */
    VideoListAdapter adapter;

	/**
	 * Returns a small thumbnail for the video file at path, or null when every route fails. It
	 * first asks ThumbnailUtils for a micro-kind thumbnail. If that gives null, it drives
	 * MediaMetadataRetriever by reflection, so a missing method or a failing call becomes an
	 * exception caught below and bitmap stays null.
	 */
	public static Bitmap createThumbnail(String path) {
        Bitmap bitmap = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            bitmap = ThumbnailUtils.createVideoThumbnail(path, Video.Thumbnails.MICRO_KIND);
            if (bitmap != null)
                return bitmap;
        }
        try {
            Class mediaMetadataRetriever = Class.forName("android.media.MediaMetadataRetriever");
            Object instance = mediaMetadataRetriever.newInstance();
            Method setDataSource = mediaMetadataRetriever.getMethod("setDataSource", String.class);
            setDataSource.invoke(instance, path);
            // Up to GINGERBREAD only captureFrame is tried; above it the embedded-picture route
            // below is used.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD) {
                Method captureFrame = mediaMetadataRetriever.getMethod("captureFrame");
                bitmap = (Bitmap) captureFrame.invoke(instance);
            } else {
                // try the embedded picture first, then fall back to a frame
                Method getEmbeddedPicture = mediaMetadataRetriever.getMethod("getEmbeddedPicture");
                byte[] data = (byte[]) getEmbeddedPicture.invoke(instance);
                if (data != null) {
                    // decodeByteArray returns null for bytes it cannot decode, which sends control
                    // on to the frame fallback.
                    bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                }
                if (bitmap == null) {
                    Method getFrameAtTime = mediaMetadataRetriever.getMethod("getFrameAtTime");
                    bitmap = (Bitmap) getFrameAtTime.invoke(instance);
                }
            }

            if (instance != null) {
                // Failures in release are swallowed, so a bitmap already obtained is still
                // returned.
                try {
                    Method release = mediaMetadataRetriever.getMethod("release");
                    release.invoke(instance);
                } catch (Exception e) {
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Yes/no dialog whose listener runs deleteSelected on confirm. It closes on an outside touch
     * or on Back, because BackKeyIgnoreListener never consumes keys.
     */
    private void showDeleteDialog() {
        Dialog dialog = DialogFactory.createDialog(this, R.mipmap.ic_launcher, R.string.title_del, R.string.title_yes,
                R.string.no_down, R.string.descript_del, new DeleteDialogListener(this));
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnKeyListener(new BackKeyIgnoreListener(this));
        dialog.setCancelable(true);
        dialog.show();
    }

    /**
     * Each call starts a new DownloadVideosTask; the three nulls fill the task's Void varargs.
     */
    public void loadVideos() {
        new DownloadVideosTask(this).execute(null, null, null);
    }
	
	private ProgressDialog loadingDialog;
	/**
	 * True until the first load finishes. While it is true, DownloadVideosTask neither shows nor
	 * hides the progress dialog, so the initial load from onCreate runs without one.
	 */
	boolean firstLoad = true;
    /**
     * Set to true by DownloadVideosTask at the start of each load.
     */
    public boolean loading = false;
	
	/**
	 * Each call builds a new dialog and overwrites loadingDialog, so hideLoading dismisses only
	 * the latest one. hideLoading must follow a showLoading call, since loadingDialog starts null.
	 */
	public void showLoading(){
		loadingDialog = new ProgressDialog(this);
		loadingDialog.setTitle("1.1");
		loadingDialog.setMessage("Loading data. Please wait...");
		loadingDialog.show();
		loadingDialog.setCanceledOnTouchOutside(false);
		loadingDialog.setCancelable(true);
	}
	
	public void hideLoading(){
		loadingDialog.dismiss();
	}


    /**
     * Queries external video storage on the caller's thread (DownloadVideosTask calls it from
     * doInBackground) and builds one VideoItem per row, newest DATE_TAKEN first. The LIKE pattern
     * matches any path containing DownloadAll, for example .../DownloadAll/clip.mp4, the folder
     * MainActivity.download writes to. Each item starts unselected (0) and gets its thumbnail from
     * createThumbnail, one call per row. managedQuery leaves the cursor's lifecycle to the
     * activity.
     */
    public ArrayList<VideoItem> queryVideos() {
        ArrayList<VideoItem> items = new ArrayList<VideoItem>();
        String selection = Video.Media.DATA + " like?";
        String[] selectionArgs = new String[] { "%DownloadAll%" };
        String[] projection = {
                Video.VideoColumns._ID, Video.VideoColumns.DATA, Video.VideoColumns.DISPLAY_NAME,
                Video.VideoColumns.DURATION, Video.VideoColumns.ARTIST, Video.VideoColumns.TAGS
        };
        final String orderBy = Video.VideoColumns.DATE_TAKEN + " DESC";
        Cursor c = managedQuery(Video.Media.EXTERNAL_CONTENT_URI, projection, selection, selectionArgs, orderBy);

        if(c.moveToFirst()){
            do{
                // Cursor columns follow the projection: 1 is the file path, 2 the display name, 3
                // the duration, 4 the artist and 5 the tags. Column 0, the id, is not read.
                items.add(new VideoItem(c.getString(2),c.getString(1),c.getString(3),c.getString(4),c.getString(5),0,createThumbnail(c.getString(1))));

            }while(c.moveToNext());

        }
        return items;
    }

    /**
     * True when at least one item has selected flag 1; onOptionsItemSelected uses it to skip the
     * delete dialog when nothing is marked.
     */
    public boolean hasSelectedVideos() {
        int index = 0;
        for (int i = 0; i < videos.size(); i++) {
            if (videos.get(i).getSelected() == 1) index++;
        }
        return index > 0;
    }

    /**
     * For each selected item, it deletes the file, broadcasts a media-scanner request for that
     * path and removes the item from videos. After a removal, i-- cancels the i++ below, so the
     * element that slid into slot i is checked too. With [A*, B*, C], A goes and i returns to 0,
     * then B is checked and goes, then C is checked. An exception on one item is printed and the
     * loop moves on.
     */
    public void deleteSelected() {
        int i = 0;
        while (i < videos.size()) {
            try {
                if (videos.get(i).getSelected() == 1) {
                    new File(videos.get(i).getUrl()).delete();
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File (videos.get(i).getUrl()))));
                    videos.remove(i);
                    i--;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            i++;
        }
        adapter.notifyDataSetChanged();
        Toast.makeText(getApplicationContext(), "Deleted", Toast.LENGTH_SHORT).show();
    }

    /**
     * Ads are requested first. loadVideos runs last, so the task finds pathText, noVideoText and
     * videoList already assigned.
     */
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_download);
		AdManager.loadNativeAd(getApplicationContext(), (NativeExpressAdView)findViewById(R.id.adView));
        AdManager.loadInterstitial(getApplicationContext());
		videoList = (ListView) findViewById(R.id.list_video_folder);
		pathText = (TextView) findViewById(R.id.path_video_folder);
		noVideoText = (TextView)findViewById(R.id.no_video_folder);
		loadVideos();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_manager, menu);
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Delete shows a toast instead of the dialog when nothing is marked. Refresh reloads the list
	 * and shows an interstitial. The return value always comes from the superclass.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
            case R.id.markall:
                markAll();
                break;
            case R.id.unmarkall:
                unmarkAll();
                break;
            case R.id.delete:
                if (!hasSelectedVideos())
                    Toast.makeText(getApplicationContext(), "No item selected", Toast.LENGTH_SHORT).show();
                else showDeleteDialog();
                break;
            case R.id.action_refresh:
                loadVideos();
                AdManager.showInterstitial(getApplicationContext());
                break;
            default:
                break;
        }
		return super.onOptionsItemSelected(item);
	}

    /**
     * Sets every item's flag to 1 and redraws. It relies on videos and adapter having been set by
     * a completed load.
     */
    public void markAll() {
        for (int i = 0; i < videos.size(); i++) {
            videos.get(i).setSelected(1); // 1 is selected
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Same as markAll, but with flag 0.
     */
    public void unmarkAll() {
        for (int i = 0; i < videos.size(); i++) {
            videos.get(i).setSelected(0); // 0 is unselected
        }
        adapter.notifyDataSetChanged();
    }
}
