/*
 * Stand-in for MMKV (com.tencent.mmkv): the served library is native-only and cannot load on the JVM.
 * Only the members the app calls, kept in the app's SharedPreferences so values last across launches.
 */
package com.tencent.mmkv;

import android.content.Context;
import android.content.SharedPreferences;

public class MMKV {

    private static SharedPreferences store;

    public static String initialize(Context context) {
        // Backed by SharedPreferences named mmkv, not MMKV's own memory-mapped files.
        store = context.getSharedPreferences("mmkv", Context.MODE_PRIVATE);
        return context.getFilesDir() + "/mmkv";
    }

    public static MMKV defaultMMKV() {
        return new MMKV();
    }

    public boolean decodeBool(String key, boolean defaultValue) {
        return store.getBoolean(key, defaultValue);
    }

    public boolean encode(String key, boolean value) {
        return store.edit().putBoolean(key, value).commit();
    }
}
