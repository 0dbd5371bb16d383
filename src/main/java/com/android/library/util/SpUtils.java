/*
 * Reads and writes strings in one private SharedPreferences file. Every call opens the file by the
 * same name, so all callers share the same keys.
 */
package com.android.library.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地保存的字符串，未保存时为 ""
 */
public class SpUtils {

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("sp_data", Context.MODE_PRIVATE);
    }

    public static String get(Context context, String key) {
        return prefs(context).getString(key, "");
    }

    public static void put(Context context, String key, String value) {
        // apply saves to disk in the background, but a get made right after it already sees the
        // new value.
        prefs(context).edit().putString(key, value).apply();
    }
}
