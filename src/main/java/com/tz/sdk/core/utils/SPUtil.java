/*
 * Wraps the private "tz_sdk" shared preferences for string reads and writes.
 */
package com.tz.sdk.core.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 缓存工具类: the app's preferences, so values outlive a restart.
 */
public final class SPUtil {

    public static final String NAME = "tz_sdk";

    public SharedPreferences preferences;

    public SPUtil(Context context) {
        preferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /**
     * Each call builds a new wrapper over the same named preferences.
     */
    public static SPUtil get(Context context) {
        return new SPUtil(context);
    }

    /**
     * Null when the key was never put.
     */
    public String getString(String key) {
        return preferences.getString(key, null);
    }

    public void put(String key, String value) {
        // apply() updates the in-memory values at once and writes to disk in the background, so a
        // later read sees the value without waiting.
        preferences.edit().putString(key, value).apply();
    }
}
