/*
 * Reads and writes booleans in one private SharedPreferences file named by PREFERENCE_NAME.
 */
package com.evdelix.h5microdalanshell.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The shell's saved flags.
 */
public class PreferenceUtil {
    private static final String PREFERENCE_NAME = "mir_preference";

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        // An absent key returns defValue.
        return getPreferences(context).getBoolean(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        // apply updates memory at once and writes to disk in the background, so a read right after
        // sees the new value even if the file is not yet saved.
        getPreferences(context).edit().putBoolean(key, value).apply();
    }
}
