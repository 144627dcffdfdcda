package com.brareto.channel_base.utils;

import android.util.Log;

/**
 * Logging for the union layers: to logcat under the tag "evdelix", or under the tag given.
 */
public class LogUtil {
    private static final String TAG = "evdelix";

    /**
     * Single-argument methods log under TAG. Only d also takes a caller's tag.
     */
    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void w(String msg) {
        Log.w(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
