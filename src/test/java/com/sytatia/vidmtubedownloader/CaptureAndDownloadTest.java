/*
 * Robolectric tests that drive MainActivity from a search, through opening a video page in its web
 * view, to capturing that video's resolutions and queuing a download. A local HTTPS server answers
 * the config request from a temporary folder in which each video id is a subfolder and each file
 * name a resolution. AsyncTasks run on a paused executor, so each test decides when the fetch runs
 * and counts how many ran, then idles the main looper to deliver the result.
 * AppPrefs.setAdsShown(activity, true) lets a download tap go straight to the resolution dialog
 * instead of the ads dialog.
 */
package com.sytatia.vidmtubedownloader;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Environment;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpsServer;
import com.sytatia.vidmtubedownloader.prefs.AppPrefs;
import com.sytatia.vidmtubedownloader.utils.VideoJsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import playerconfig.PlayerConfigServer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CaptureAndDownloadTest {
    /**
     * Its last path part is the id of the folder that startServer creates, so opening this page
     * finds two files.
     */
    static final String VIDEO = "https://vimeo.com/76979871";

    @Rule
    public TemporaryFolder videos = new TemporaryFolder();
    final PausedExecutorService background = new PausedExecutorService();
    HttpsServer server;

    @Before
    public void startServer() throws Exception {
        // The tests expect these two files to come back as the rows "720x1280" and "360x640": each
        // pair reversed, with the larger first.
        addVideo("76979871", "640x360.mp4", "1280x720.mp4");
        server = PlayerConfigServer.start(videos.getRoot());
        // This must happen before any activity starts a task, or the fetch would run on its own
        // and open could not count it.
        ShadowPausedAsyncTask.overrideExecutor(background);
        // With the permission already granted, launch asks for nothing, so no permission request
        // gets in the way of the dialogs these tests read.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /**
     * Each file's content is just its own name, because only the folder and the file names matter
     * to the server.
     */
    void addVideo(String id, String... files) throws IOException {
        File folder = videos.newFolder(id);
        for (String file : files) Files.write(new File(folder, file).toPath(), file.getBytes());
    }

    /**
     * A search has to come first: it is what puts MainWebViewClient on the web view, and open uses
     * that client.
     */
    static MainActivity searched() {
        MainActivity activity = MainActivityTest.launch();
        MainActivityTest.submitSearch(activity, "cats");
        return activity;
    }

    /** The web view opens the page and loads one of its resources, as the page engine does. */
    int open(MainActivity activity, String page) {
        WebView webView = MainActivityTest.webView(activity);
        WebViewClient client = shadowOf(webView).getWebViewClient();
        client.shouldOverrideUrlLoading(webView, page);
        client.onLoadResource(webView, "https://f.vimeocdn.com/p/player.js");
        int fetches = background.runAll();
        // Idling after runAll lets the task's result reach the main thread, which is where the
        // capture toast appears.
        shadowOf(getMainLooper()).idle();
        return fetches;
    }

    /**
     * Returns whichever dialog the tap showed last: the ads dialog until ads count as shown, the
     * resolution dialog after that.
     */
    static Dialog tapDownload(MainActivity activity) {
        shadowOf(activity).getOptionsMenu().performIdentifierAction(R.id.action_down, 0);
        shadowOf(getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Builds each row fresh from the adapter, so the result does not depend on layout; every row
     * must be a TextView.
     */
    static List<String> rows(Dialog resolutions) {
        ListView list = resolutions.findViewById(R.id.list_resolution);
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < list.getCount(); i++) {
            rows.add(((TextView) list.getAdapter().getView(i, null, list)).getText().toString());
        }
        return rows;
    }

    /** The requests that DownloadManager holds, in the order they were queued. */
    static List<DownloadManager.Request> queued(MainActivity activity) {
        DownloadManager downloads = activity.getSystemService(DownloadManager.class);
        List<DownloadManager.Request> requests = new ArrayList<DownloadManager.Request>();
        Cursor queued = downloads.query(new DownloadManager.Query());
        while (queued.moveToNext()) {
            requests.add(shadowOf(downloads).getRequest(queued.getLong(queued.getColumnIndex(DownloadManager.COLUMN_ID))));
        }
        return requests;
    }

    @Test
    public void openingAVideoPageCapturesItsResolutions() {
        MainActivity activity = searched();

        // Exactly one fetch, and the toast, show that opening the page triggered the capture.
        assertEquals(1, open(activity, VIDEO));

        assertEquals("Link captured please press download button to download file.", ShadowToast.getTextOfLatestToast());
        AppPrefs.setAdsShown(activity, true);
        // The ads flag is set only after the capture, since tapDownload would otherwise return the
        // ads dialog.
        assertEquals(Arrays.asList("720x1280", "360x640"), rows(tapDownload(activity)));
    }

    @Test
    public void eachPageIsFetchedOnceAndAnotherPageReplacesTheChoices() throws IOException {
        addVideo("1084537", "426x240.mp4");
        MainActivity activity = searched();
        AppPrefs.setAdsShown(activity, true);

        // Opening the same page again is expected to cost no fetch, while a new page costs one.
        // The rows then hold only the newer page's single resolution, not both pages' resolutions
        // together.
        assertEquals(1, open(activity, VIDEO));
        assertEquals(0, open(activity, VIDEO));
        assertEquals(1, open(activity, "https://vimeo.com/1084537"));

        assertEquals(Arrays.asList("240x426"), rows(tapDownload(activity)));
    }

    /**
     * Resetting the toasts first means that only a toast from this one page would be counted.
     */
    void assertCapturesNothing(MainActivity activity, String page) {
        ShadowToast.reset();
        open(activity, page);
        assertEquals(0, ShadowToast.shownToastCount());
        assertEquals(0, rows(tapDownload(activity)).size());
    }

    /**
     * Each failing page is opened right after the captured video page, and the empty list then
     * shows that the failure leaves no choices behind. The three failures are an existing folder
     * with no files, an id with no folder, and a request made after the server has stopped.
     */
    @Test
    public void aConfigWithoutFilesABadBodyOrAFailedRequestCapturesNothing() throws IOException {
        addVideo("1084537");
        MainActivity activity = searched();
        AppPrefs.setAdsShown(activity, true);
        open(activity, VIDEO);
        assertCapturesNothing(activity, "https://vimeo.com/1084537");
        open(activity, VIDEO);
        assertCapturesNothing(activity, "https://vimeo.com/404404");
        open(activity, VIDEO);
        server.stop(0);
        assertCapturesNothing(activity, "https://vimeo.com/5");
    }

    @Test
    public void aDocumentWithoutARequestLeavesNoParsedDocument() throws JSONException {
        // The first prepare succeeds, and the test checks that this success does not outlive a
        // later failure.
        VideoJsonParser.prepare(new JSONObject("{\"request\":{\"files\":{}}}"));
        try {
            VideoJsonParser.prepare(new JSONObject("{}"));
            fail();
        } catch (JSONException expected) {
        }
        try {
            // After the failed prepare, getInstance is expected to refuse with IllegalAccessError
            // even though an earlier document was valid.
            VideoJsonParser.getInstance();
            fail();
        } catch (IllegalAccessError expected) {
        }
    }

    @Test
    public void downloadQueuesTheChosenResolutionIntoDownloadAll() {
        MainActivity activity = searched();
        open(activity, VIDEO);

        // The ads flag is left unset here, so the first tap shows the ads dialog; after 2.5 s of
        // looper time the resolution dialog has replaced it.
        tapDownload(activity);
        assertTrue(activity.adsDialog.isShowing());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertFalse(activity.adsDialog.isShowing());
        Dialog resolutions = ShadowDialog.getLatestDialog();
        assertTrue(resolutions.isShowing());
        resolutions.findViewById(R.id.cancel_download).performClick();
        assertFalse(resolutions.isShowing());

        // The second tap goes straight to the resolution dialog, so the ad is not shown a second
        // time.
        resolutions = tapDownload(activity);
        assertTrue(resolutions.isShowing());
        assertEquals(Arrays.asList("720x1280", "360x640"), rows(resolutions));
        ListView list = resolutions.findViewById(R.id.list_resolution);
        // Row 1 is "360x640", which maps back to the file 640x360.mp4; the view argument is null
        // and the id is 1.
        list.performItemClick(null, 1, 1);
        shadowOf(getMainLooper()).idle();
        assertFalse(resolutions.isShowing());
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.descript_down), shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();

        assertEquals(1, shadowOf(activity.getSystemService(DownloadManager.class)).getRequestCount());
        DownloadManager.Request request = queued(activity).get(0);
        // The queued source comes from the captured config, and the destination is the video id
        // under DownloadAll in external storage.
        assertEquals("https://player.vimeo.com/video/76979871/640x360.mp4", shadowOf(request).getUri().toString());
        assertEquals(new File(Environment.getExternalStorageDirectory(), "DownloadAll/76979871.mp4"),
                new File(shadowOf(request).getDestination().getPath()));
        assertEquals("Downloading video! Please wait for a moment!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aSourceWithoutAKnownExtensionIsSavedUnderItsOwnVideoId() {
        MainActivity activity = MainActivityTest.launch();
        // download is called directly with a source URL and a video id, so no search or capture is
        // needed here.
        activity.download("https://player.vimeo.com/video/1/640x360.mp4", "1");
        activity.download("https://player.vimeo.com/video/2/stream", "2");

        List<String> destinations = new ArrayList<String>();
        for (DownloadManager.Request request : queued(activity)) {
            destinations.add(new File(shadowOf(request).getDestination().getPath()).getName());
        }
        // Both files are named after the given id plus ".mp4", including the source whose URL ends
        // in "stream" and has no extension.
        assertEquals(Arrays.asList("1.mp4", "2.mp4"), destinations);
    }

    @Test
    public void downloadWithNothingCapturedAsksForAVideoFirst() {
        MainActivity activity = MainActivityTest.launch();

        tapDownload(activity);
        // With ads not marked as shown, the ads wait has to pass before the empty resolution
        // dialog and its toast appear.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(2500));

        assertEquals("Please choose Video first.", ShadowToast.getTextOfLatestToast());
        // With nothing captured, the dialog still opens, but with no rows.
        assertEquals(0, rows(ShadowDialog.getLatestDialog()).size());
    }

    @Test
    public void downloadsItemOpensTheDownloadsScreen() {
        MainActivity activity = MainActivityTest.launch();

        shadowOf(activity).getOptionsMenu().performIdentifierAction(R.id.action_listdownload, 0);

        assertEquals(DownloadActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
