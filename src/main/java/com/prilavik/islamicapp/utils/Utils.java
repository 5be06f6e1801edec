/*
 * Reads and writes string preferences in a private SharedPreferences file named islamicapp_prefs,
 * which is looked up from the given context on each call.
 */
package com.prilavik.islamicapp.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * String preferences, all kept in one SharedPreferences file.
 */
public class Utils {
    private static final String PREFS_NAME = "islamicapp_prefs";

    public static String getPrefValue(Context context, String key, String defaultValue) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return prefs.getString(key, defaultValue);
    }

    public static void savePrefs(Context context, String key, String value) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // apply writes to disk in the background, but a getPrefValue right after it already sees
        // the new value in memory.
        prefs.edit().putString(key, value).apply();
    }
}
