/*
 * Starts a view intent for a URL, so an app that handles it, such as a browser, opens it.
 */
package com.common.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class BrowserLauncher {

    /**
     * Opens the URL in the phone's browser.
     */
    public static void openUrl(Context context, String url) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
