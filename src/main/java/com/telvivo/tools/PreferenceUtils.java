/*
 * Each call fetches the default preferences again, and the context only locates them, so any
 * context of the app works.
 */
package com.telvivo.tools;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Reads and writes the app's default SharedPreferences, so a value set by one caller is read back
 * by every other.
 */
public class PreferenceUtils {

    private static SharedPreferences getPreferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static int getPrefInt(Context context, String key, int defaultValue) {
        return getPreferences(context).getInt(key, defaultValue);
    }

    public static String getPrefString(Context context, String key, String defaultValue) {
        return getPreferences(context).getString(key, defaultValue);
    }

    public static void setPrefString(Context context, String key, String value) {
        // apply updates the in-memory values at once and writes to disk later, so a later get sees
        // the value, but a crash before the write can lose it.
        getPreferences(context).edit().putString(key, value).apply();
    }
}
