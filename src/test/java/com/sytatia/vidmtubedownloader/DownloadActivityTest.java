/*
 * Robolectric tests for DownloadActivity, the screen that lists downloaded videos and lets the
 * user mark, delete and play them. Each test first writes media store rows and real files, then
 * opens the activity. The list loads in an AsyncTask held on a paused executor, so open and
 * tapMenu run that task and then idle the main looper before anything is checked. Rows are read by
 * asking the adapter for fresh views, so every check reflects the adapter's state.
 */
package com.sytatia.vidmtubedownloader;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;
import android.provider.MediaStore.Video;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DownloadActivityTest {
    /**
     * Shared by open and tapMenu, which run every task on it; one test steps it a task at a time
     * instead.
     */
    final PausedExecutorService background = new PausedExecutorService();

    @Before
    public void pauseBackground() {
        // Set before any activity exists, so the list load always waits for the test.
        ShadowPausedAsyncTask.overrideExecutor(background);
    }

    /**
     * Plays the phone's part after a download: the media store row, as the scanner adds it, and its
     * file. Robolectric's media provider takes videos only under Movies, DCIM or Pictures, and picks
     * the file's path itself.
     */
    static File addVideo(String folder, String name, long taken) throws IOException {
        ContentValues row = new ContentValues();
        row.put(Video.Media.RELATIVE_PATH, "Movies/" + folder + "/");
        row.put(Video.Media.DISPLAY_NAME, name);
        row.put(Video.Media.MIME_TYPE, "video/mp4");
        row.put(Video.Media.DATE_TAKEN, taken);
        ContentResolver media = RuntimeEnvironment.getApplication().getContentResolver();
        // The insert returns the new row's URI, which is queried at once for its DATA column, the
        // path the provider assigned.
        Cursor added = media.query(media.insert(Video.Media.EXTERNAL_CONTENT_URI, row), new String[] {Video.Media.DATA}, null, null, null);
        added.moveToFirst();
        File file = new File(added.getString(0));
        // Only the row exists after the insert, so the folder and the file are created here, with
        // the name as content.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), name.getBytes());
        return file;
    }

    DownloadActivity open() {
        // setup drives the activity through create, start and resume, which starts the list load;
        // runAll and idle then let it finish.
        DownloadActivity activity = Robolectric.buildActivity(DownloadActivity.class).setup().get();
        background.runAll();
        shadowOf(getMainLooper()).idle();
        return activity;
    }

    void tapMenu(DownloadActivity activity, int id) {
        shadowOf(activity).getOptionsMenu().performIdentifierAction(id, 0);
        background.runAll();
        shadowOf(getMainLooper()).idle();
    }

    /**
     * A null convertView makes the adapter build a new row every time, so no row is reused between
     * calls.
     */
    static View row(DownloadActivity activity, int position) {
        ListView list = activity.videoList;
        return list.getAdapter().getView(position, null, list);
    }

    static List<String> titles(DownloadActivity activity) {
        List<String> titles = new ArrayList<String>();
        for (int i = 0; i < activity.videoList.getAdapter().getCount(); i++) {
            titles.add(((TextView) row(activity, i).findViewById(R.id.fileManagerFileName)).getText().toString());
        }
        return titles;
    }

    static List<Boolean> checks(DownloadActivity activity) {
        List<Boolean> checks = new ArrayList<Boolean>();
        for (int i = 0; i < activity.videoList.getAdapter().getCount(); i++) {
            checks.add(((CheckedTextView) row(activity, i).findViewById(R.id.fileManagerFileMarkCheckBox)).isChecked());
        }
        return checks;
    }

    @Test
    public void listsTheDownloadedVideosNewestFirstAndRefreshes() throws IOException {
        // DATE_TAKEN sets the expected order, and the row in Movies/Other is expected to stay off
        // the list.
        addVideo("DownloadAll", "older.mp4", 1000);
        addVideo("DownloadAll", "newer.mp4", 2000);
        addVideo("Other", "elsewhere.mp4", 3000);

        DownloadActivity activity = open();

        assertEquals(Environment.getExternalStorageDirectory() + "/DownloadAll", activity.pathText.getText().toString());
        assertEquals(View.VISIBLE, activity.videoList.getVisibility());
        assertEquals(View.GONE, activity.noVideoText.getVisibility());
        assertEquals(Arrays.asList("newer.mp4", "older.mp4"), titles(activity));

        addVideo("DownloadAll", "newest.mp4", 4000);
        shadowOf(activity).getOptionsMenu().performIdentifierAction(R.id.action_refresh, 0);
        // Running only one background task and one main-thread task catches the ProgressDialog
        // while it still shows; the full idle that follows lets the reload finish and close it.
        background.runNext();
        shadowOf(getMainLooper()).runOneTask();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof ProgressDialog && loading.isShowing());
        shadowOf(getMainLooper()).idle();
        assertFalse(loading.isShowing());
        assertEquals(Arrays.asList("newest.mp4", "newer.mp4", "older.mp4"), titles(activity));
    }

    @Test
    public void withNoVideosShowsTheNoVideoText() {
        DownloadActivity activity = open();

        assertEquals(View.VISIBLE, activity.noVideoText.getVisibility());
        assertEquals(View.GONE, activity.videoList.getVisibility());
    }

    @Test
    public void markAllUnmarkAllAndARowsCheckBox() throws IOException {
        addVideo("DownloadAll", "a.mp4", 1000);
        addVideo("DownloadAll", "b.mp4", 2000);
        DownloadActivity activity = open();

        // markall and unmarkall are expected to check and uncheck every row.
        tapMenu(activity, R.id.markall);
        assertEquals(Arrays.asList(true, true), checks(activity));
        tapMenu(activity, R.id.unmarkall);
        assertEquals(Arrays.asList(false, false), checks(activity));
        // A checkbox clicked on a freshly built row still changes the adapter, so only row 1 ends
        // up checked.
        row(activity, 1).findViewById(R.id.fileManagerFileMarkCheckBox).performClick();
        assertEquals(Arrays.asList(false, true), checks(activity));
    }

    @Test
    public void deleteRemovesExactlyTheSelectedAdjacentRows() throws IOException {
        File kept = addVideo("DownloadAll", "kept.mp4", 1000);
        File second = addVideo("DownloadAll", "second.mp4", 2000);
        // The taken times put first.mp4 at row 0 and second.mp4 at row 1, with kept.mp4 last.
        File first = addVideo("DownloadAll", "first.mp4", 3000);
        DownloadActivity activity = open();

        // With nothing marked, delete shows a toast and no confirmation dialog.
        tapMenu(activity, R.id.delete);
        assertEquals("No item selected", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        row(activity, 0).findViewById(R.id.fileManagerFileMarkCheckBox).performClick();
        row(activity, 1).findViewById(R.id.fileManagerFileMarkCheckBox).performClick();
        tapMenu(activity, R.id.delete);
        // The negative button keeps both files, and the marks are expected to survive, since the
        // next delete is not preceded by new clicks.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(first.exists() && second.exists());

        tapMenu(activity, R.id.delete);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();

        assertFalse(first.exists() || second.exists());
        assertTrue(kept.exists());
        // After the positive button, only the unmarked row and its file remain.
        assertEquals(Arrays.asList("kept.mp4"), titles(activity));
        assertEquals("Deleted", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tappingARowPlaysTheVideoOncePrepared() throws IOException {
        File video = addVideo("DownloadAll", "clip.mp4", 1000);
        DownloadActivity activity = open();

        row(activity, 0).performClick();
        // Tapping a row starts Streming and passes the file path in the "video_url" extra.
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(Streming.class.getName(), play.getComponent().getClassName());
        assertEquals(video.getPath(), play.getStringExtra("video_url"));

        Streming player = Robolectric.buildActivity(Streming.class, play).setup().get();
        VideoView videoView = player.findViewById(R.id.streaming_video);
        ShadowVideoView shadow = shadowOf(videoView);
        assertEquals(video.getPath(), shadow.getVideoURIString());
        // The player hides the action bar and does not start playing when the activity is built.
        assertFalse(player.getSupportActionBar().isShowing());
        assertFalse(videoView.isPlaying());
        // Calling the stored listener stands in for the video finishing preparation; it receives
        // null as its player, and playback starts only then.
        shadow.getOnPreparedListener().onPrepared(null);
        assertTrue(videoView.isPlaying());

        // A single back key down is enough to finish the player.
        player.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(player.isFinishing());
    }
}
