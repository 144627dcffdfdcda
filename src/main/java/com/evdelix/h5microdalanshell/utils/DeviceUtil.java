/*
 * Formats brand, model, Android release and the current display size into one line, such as "brand
 * model, Android 12, 1080x2340", with width and height following the current orientation.
 */
package com.evdelix.h5microdalanshell.utils;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

/**
 * A one-line description of the device, for the log.
 */
public class DeviceUtil {

    public static String getDevice(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return Build.BRAND + " " + Build.MODEL + ", Android " + Build.VERSION.RELEASE
                + ", " + metrics.widthPixels + "x" + metrics.heightPixels;
    }
}
