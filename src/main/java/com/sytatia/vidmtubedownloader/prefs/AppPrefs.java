/*
 * Reads and writes two boolean flags in the app's default SharedPreferences: one for whether ads
 * were shown and one for search. Each setter commits synchronously, and each getter supplies its
 * own default when nothing is stored.
 */
package com.sytatia.vidmtubedownloader.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class AppPrefs {

    public static final String ADS_SHOWN = "com.video.matedownload";

    static final String PREF_BOOLEAN = "boolean";

    static final String PREF_BOOLEAN_SEARCH = "search";


    public static SharedPreferences getPrefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }
    public static void setAdsShown(Context context, Boolean value) {
        SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putBoolean(ADS_SHOWN, value);
        // commit() writes to disk before returning, so a get straight after sees the new value.
        editor.commit();
    }
    public static Boolean getAdsShown(Context context) {
        // False until setAdsShown has stored a value.
        return getPrefs(context).getBoolean(ADS_SHOWN, false);
    }
    public static void setSearch(Context context, Boolean value) {
        SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putBoolean(PREF_BOOLEAN_SEARCH, value);
        editor.commit();
    }
    public static Boolean getSearch(Context context) {
        // Defaults to true when the flag has never been set, unlike the ads flag, which defaults
        // to false.
        return getPrefs(context).getBoolean(PREF_BOOLEAN_SEARCH, true);
    }
}
