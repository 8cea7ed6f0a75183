package com.sytatia.vidmtubedownloader;

import android.Manifest;
import android.view.Menu;
import android.view.View;
import android.webkit.WebView;
import android.widget.SearchView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startShowsMainScreenAndAsksForStorage() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        WebView webView = activity.findViewById(R.id.dmWebVideoView);
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        assertEquals("1", ((TextView) activity.findViewById(R.id.txtPageNO)).getText().toString());
        TextView intro = activity.findViewById(R.id.txtTubematetext);
        assertEquals(View.VISIBLE, intro.getVisibility());
        assertEquals(activity.getString(R.string.intro), intro.getText().toString());

        Menu menu = shadowOf(activity).getOptionsMenu();
        assertTrue(menu.findItem(R.id.action_search).getActionView() instanceof SearchView);
        assertEquals("Download", menu.findItem(R.id.action_down).getTitle().toString());
        assertEquals("Downloads", menu.findItem(R.id.action_listdownload).getTitle().toString());

        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(MainActivity.EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE, request.requestCode);
        assertArrayEquals(new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, request.requestedPermissions);
    }
}
