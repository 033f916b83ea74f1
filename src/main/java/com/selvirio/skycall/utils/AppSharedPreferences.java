/*
 * Keeps one lazily created, process-wide instance over a private preferences file and reads,
 * writes and removes string values in it, committing every change synchronously before returning.
 */
package com.selvirio.skycall.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class AppSharedPreferences {
    private SharedPreferences sharedPreferences;
    private static AppSharedPreferences appSharedPreferences;

    private AppSharedPreferences(Context context) {
        sharedPreferences = context.getSharedPreferences("CIRCLEDEMO", Context.MODE_PRIVATE);
    }

    /**
     * Only the first call's context opens the file; contexts passed on later calls are ignored.
     */
    public static AppSharedPreferences getInstance(Context context) {
        if (appSharedPreferences == null) {
            appSharedPreferences = new AppSharedPreferences(context);
        }
        return appSharedPreferences;
    }

    /**
     * Returns "" both for a missing key and for a stored empty string, so callers cannot tell the
     * two apart.
     */
    public String get(String name) {
        if (sharedPreferences == null) {
            return "";
        }
        String value = sharedPreferences.getString(name, "");
        if (!TextUtils.isEmpty(value)) {
            return value;
        }
        return "";
    }

    public void set(String key, String value) {
        if (sharedPreferences != null) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString(key, value);
            editor.commit();
        }
    }

    /**
     * Each key gets its own editor and commit, so three keys cause three disk writes; no keys
     * means nothing happens.
     */
    public void remove(String... keys) {
        for (String key : keys) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.remove(key);
            editor.commit();
        }
    }


}
