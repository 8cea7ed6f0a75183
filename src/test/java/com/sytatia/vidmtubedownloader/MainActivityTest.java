/*
 * Robolectric tests for MainActivity's main screen: the first launch, the storage permission
 * request, searching in the embedded web view, paging through results, the web view's link
 * handling and the back key with its rate dialog. Static helpers launch the activity, submit a
 * search through the menu's SearchView, and press views or keys, then idle the main looper so
 * posted work finishes before the asserts. CaptureAndDownloadTest reuses launch, submitSearch and
 * webView.
 */
package com.sytatia.vidmtubedownloader;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.sytatia.vidmtubedownloader.adapter.ResolutionItem;
import com.sytatia.vidmtubedownloader.prefs.AppPrefs;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * A String.format pattern that takes the page number for the query "cats".
     */
    static final String RESULTS = "https://vimeo.com/search/page:%d/sort:relevance?q=cats";

    static MainActivity launch() {
        // setup drives the activity to resumed, so its options menu and views exist when this
        // returns.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    static SearchView submitSearch(MainActivity activity, String query) {
        MenuItem searchItem = shadowOf(activity).getOptionsMenu().findItem(R.id.action_search);
        searchItem.expandActionView();
        SearchView searchView = (SearchView) searchItem.getActionView();
        // Passing true submits the query just as the keyboard's search key would.
        searchView.setQuery(query, true);
        shadowOf(getMainLooper()).idle();
        return searchView;
    }

    static WebView webView(MainActivity activity) {
        return activity.findViewById(R.id.dmWebVideoView);
    }

    static void pressBack(MainActivity activity) {
        // Sends only a key down; one test adds the key up itself to show that it causes nothing
        // more.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(getMainLooper()).idle();
    }

    static void click(MainActivity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(getMainLooper()).idle();
    }

    static String counter(MainActivity activity) {
        return ((TextView) activity.findViewById(R.id.txtPageNO)).getText().toString();
    }

    @Test
    public void startShowsMainScreenAndAsksForStorage() {
        MainActivity activity = launch();

        assertTrue(webView(activity).getSettings().getJavaScriptEnabled());
        // The page counter starts at "1" before any search has run.
        assertEquals("1", counter(activity));
        TextView intro = activity.findViewById(R.id.txtTubematetext);
        assertEquals(View.VISIBLE, intro.getVisibility());
        assertEquals(activity.getString(R.string.intro), intro.getText().toString());

        Menu menu = shadowOf(activity).getOptionsMenu();
        assertTrue(menu.findItem(R.id.action_search).getActionView() instanceof SearchView);
        assertEquals("Download", menu.findItem(R.id.action_down).getTitle().toString());
        assertEquals("Downloads", menu.findItem(R.id.action_listdownload).getTitle().toString());

        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // The request uses the activity's own request code and asks only for
        // WRITE_EXTERNAL_STORAGE.
        assertEquals(MainActivity.EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE, request.requestCode);
        assertArrayEquals(new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, request.requestedPermissions);
    }

    @Test
    public void storagePermissionIsNotAskedAgainOnceRefusedAndExplainedWhenDue() {
        MainActivity refused = launch();
        ShadowActivity.PermissionsRequest first = shadowOf(refused).getLastRequestedPermission();
        // -1 is PackageManager.PERMISSION_DENIED, and after it no second request is made, so the
        // last request is still the same object.
        refused.onRequestPermissionsResult(first.requestCode, first.requestedPermissions, new int[] {-1});
        assertSame(first, shadowOf(refused).getLastRequestedPermission());

        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        MainActivity rationale = launch();
        assertNull(shadowOf(rationale).getLastRequestedPermission());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("External Storage permission needed."));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // With the permission already granted, launch asks for nothing.
        assertNull(shadowOf(launch()).getLastRequestedPermission());
    }

    @Test
    public void searchLoadsFirstResultsPage() {
        MainActivity activity = launch();
        ArrayList<ResolutionItem> captured = new ArrayList<ResolutionItem>();
        captured.add(new ResolutionItem("720x1280", "https://example.com/a.mp4", "42"));
        // Captured choices are planted before the search, so the test can check that a new search
        // clears them.
        activity.setDownloadMenu(captured);
        InputMethodManager keyboard = activity.getSystemService(InputMethodManager.class);
        MenuItem searchItem = shadowOf(activity).getOptionsMenu().findItem(R.id.action_search);
        searchItem.expandActionView();
        ((SearchView) searchItem.getActionView()).setIconified(false);
        keyboard.showSoftInput(searchItem.getActionView(), 0);

        submitSearch(activity, "cats & dogs");

        // The query is URL-encoded into the first results page: the space becomes %20 and the
        // ampersand %26.
        assertEquals("https://vimeo.com/search/page:1/sort:relevance?q=cats%20%26%20dogs",
                shadowOf(webView(activity)).getLastLoadedUrl());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layoutCounter).getVisibility());
        assertEquals("1", counter(activity));
        assertEquals(View.GONE, activity.findViewById(R.id.txtTubematetext).getVisibility());
        assertTrue(shadowOf(webView(activity)).getWebViewClient() instanceof MainWebViewClient);
        // After submitting, the keyboard is hidden and the search item is collapsed.
        assertFalse(shadowOf(keyboard).isSoftInputVisible());
        assertFalse(searchItem.isActionViewExpanded());

        AppPrefs.setAdsShown(activity, true);
        shadowOf(activity).getOptionsMenu().performIdentifierAction(R.id.action_down, 0);
        shadowOf(getMainLooper()).idle();
        // The toast and the empty list show that the search dropped the planted choice.
        assertEquals("Please choose Video first.", ShadowToast.getTextOfLatestToast());
        Dialog resolutions = ShadowDialog.getLatestDialog();
        assertEquals(0, ((ListView) resolutions.findViewById(R.id.list_resolution)).getCount());
    }

    @Test
    public void nextAndPreviousPageThroughTheResults() {
        MainActivity activity = launch();
        submitSearch(activity, "cats");

        // Two Next clicks from page 1 reach page 3; one Previous click then goes back to page 2,
        // and each step loads its own page.
        click(activity, R.id.txtNext);
        click(activity, R.id.txtNext);
        assertEquals(String.format(RESULTS, 3), shadowOf(webView(activity)).getLastLoadedUrl());
        assertEquals("3", counter(activity));

        click(activity, R.id.txtPrevious);
        assertEquals(String.format(RESULTS, 2), shadowOf(webView(activity)).getLastLoadedUrl());
        assertEquals("2", counter(activity));
    }

    @Test
    public void previousNeverGoesBelowPageOne() {
        MainActivity activity = launch();
        submitSearch(activity, "cats");

        // Previous on page 1 stays on page 1 and loads that page again.
        click(activity, R.id.txtPrevious);

        assertEquals(String.format(RESULTS, 1), shadowOf(webView(activity)).getLastLoadedUrl());
        assertEquals("1", counter(activity));
    }

    @Test
    public void linksOpenInTheSameViewWithLoadingDialog() {
        MainActivity activity = launch();
        submitSearch(activity, "cats");
        WebView webView = webView(activity);
        WebViewClient client = shadowOf(webView).getWebViewClient();

        // The client returns false and still loads the URL itself, so the link opens in the same
        // web view.
        assertFalse(client.shouldOverrideUrlLoading(webView, "https://vimeo.com/channels/staffpicks"));
        assertEquals("https://vimeo.com/channels/staffpicks", shadowOf(webView).getLastLoadedUrl());

        // The loading dialog is expected to show while a page loads and to close when it finishes.
        client.onPageStarted(webView, "https://vimeo.com/channels/staffpicks", null);
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        client.onPageFinished(webView, "https://vimeo.com/channels/staffpicks");
        assertFalse(loading.isShowing());
    }

    @Test
    public void youtubeLinksAreRefused() {
        MainActivity activity = launch();
        submitSearch(activity, "cats");
        WebView webView = webView(activity);

        // Returning true with no load means the result page stays the last one loaded, and the
        // user sees a toast instead.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "https://www.youtube.com/watch?v=1"));

        assertEquals("Youtube Video is Not Supported ", ShadowToast.getTextOfLatestToast());
        assertEquals(String.format(RESULTS, 1), shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void backStepsTheWebViewBackThenRateOpensTheStoreAndNoCloses() {
        // Granting first keeps the permission request away from the dialogs this test reads.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity activity = launch();
        WebView webView = webView(activity);
        submitSearch(activity, "cats");
        shadowOf(webView).pushEntryToHistory(String.format(RESULTS, 1));
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "https://vimeo.com/76979871");
        shadowOf(webView).pushEntryToHistory("https://vimeo.com/76979871");

        // A single back press both steps the web view back to the results and shows the rate
        // dialog.
        pressBack(activity);

        assertEquals(String.format(RESULTS, 1), webView.getUrl());
        AlertDialog rate = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(rate.isShowing());
        assertEquals(activity.getString(R.string.descript_rate), shadowOf(rate).getMessage().toString());
        // The positive button opens the store page with a view intent and finishes the activity.
        rate.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.insta.downloadr", store.getDataString());
        assertTrue(activity.isFinishing());

        MainActivity other = launch();
        // With no web history, back goes straight to the rate dialog, where the negative button
        // finishes the activity without starting anything.
        pressBack(other);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertNull(shadowOf(other).getNextStartedActivity());
        assertTrue(other.isFinishing());
    }

    @Test
    public void afterTheSearchTrackingRequestTheFirstBackShowsNoRateDialog() {
        MainActivity activity = launch();
        submitSearch(activity, "cats");
        WebView webView = webView(activity);
        // After this tracking request has loaded, the first back only steps the web view back,
        // with no rate dialog.
        shadowOf(webView).getWebViewClient().onLoadResource(webView, "https://vimeo.com/search/track?q=cats");
        shadowOf(webView).pushEntryToHistory(String.format(RESULTS, 1));
        shadowOf(webView).pushEntryToHistory("https://vimeo.com/76979871");

        pressBack(activity);
        // The matching key up must not finish the activity or show a dialog.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals(String.format(RESULTS, 1), webView.getUrl());
        assertFalse(activity.isFinishing());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        pressBack(activity);
        AlertDialog second = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(second.isShowing());
        // Dismissing the dialog does not use up the next back press, which builds a new dialog.
        second.dismiss();

        pressBack(activity);
        assertNotSame(second, ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }
}
