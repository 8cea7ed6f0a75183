/*
 * Hides the soft keyboard through the system input method service.
 */
package com.common.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class KeyboardUtils {

    /**
     * Hides the soft keyboard that the view's window shows.
     */
    public static void hideKeyboard(Context context, View view) {
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is found through the view's window token, so the view must be attached to
        // the window that shows the keyboard.
        manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
