/*
 * Watches the main WebView and shows and hides the activity's loading state around each page. It
 * blocks links containing "youtube" and clears a saved search flag when a search tracking resource
 * loads. It starts a config load when the page URL is a numeric vimeo.com video page. Capture
 * relies on the activity's captureCount and capturedUrl: the first match at count 1 records the
 * URL and moves the count to 2, and later matches reload only when the page URL differs from the
 * captured one.
 */
package com.sytatia.vidmtubedownloader;

import android.graphics.Bitmap;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.sytatia.vidmtubedownloader.prefs.AppPrefs;

class MainWebViewClient extends WebViewClient {
    final MainActivity activity;

    MainWebViewClient(MainActivity activity) {
        this.activity = activity;
    }

    public void onLoadResource(WebView view, String url) {
        if (url.contains("https://vimeo.com/search/track")) {
            AppPrefs.setSearch(activity, false);
            Log.e("URl", "URL>>>>> 1....   " + url);
        }
        // On a vimeo.com/<id> page, take the id from the URL and load its config
        if (!(view.getUrl() == null || !view.getUrl().matches("https://vimeo.com/([0-9]+)"))) {
            activity.currentUrl = view.getUrl();
            if (activity.capturedUrl == null && activity.captureCount == 1) {
                activity.capturedUrl = activity.currentUrl;
                // The regex match means a slash is present, so the id is the digits after the last
                // slash.
                int i = activity.capturedUrl.lastIndexOf("/");
                if (i != -1) {
                    activity.videoId = activity.capturedUrl.substring(i + 1);
                    activity.loadConfig();
                    // The count is raised only here, so this branch runs once and later ids go
                    // through the branch below.
                    activity.captureCount = activity.captureCount + 1;
                }
            } else if (!activity.capturedUrl.equals(activity.currentUrl) && activity.captureCount == 2) {
                activity.capturedUrl = activity.currentUrl;
                int i = activity.capturedUrl.lastIndexOf("/");
                if (i != -1) {
                    activity.videoId = activity.capturedUrl.substring(i + 1);
                    activity.loadConfig();
                }
            }
        }
        super.onLoadResource(view, url);
    }

    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url.contains("youtube")) {
            Toast.makeText(activity, "Youtube Video is Not Supported ", Toast.LENGTH_SHORT).show();
            // Returning true cancels the navigation, so the WebView stays on the current page.
            return true;
        }
        view.loadUrl(url);
        return false;
    }

    public void onPageFinished(WebView view, String url) {
        activity.hideLoading();
        super.onPageFinished(view, url);
    }

    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        activity.showLoading();
        super.onPageStarted(view, url, favicon);
    }
}
