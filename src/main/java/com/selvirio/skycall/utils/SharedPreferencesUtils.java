/*
 * Reads and writes single booleans and strings in a private SharedPreferences file named by the
 * caller. Missing keys read as false or "". Writes use commit, which writes to disk synchronously
 * and blocks the caller, and its success result is discarded.
 */
package com.selvirio.skycall.utils;

import android.content.Context;

/**
 * SharedPreferences 读写工具(文件名由调用者给出,如 "skycalluser")
 */
public class SharedPreferencesUtils {

    public static boolean getBoolean(Context context, String file, String key) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE).getBoolean(key, false);
    }

    public static void putBoolean(Context context, String file, String key, boolean value) {
        context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putBoolean(key, value).commit();
    }

    public static String getString(Context context, String file, String key) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE).getString(key, "");
    }

    public static void putString(Context context, String file, String key, String value) {
        context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putString(key, value).commit();
    }
}
