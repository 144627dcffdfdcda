/*
 * Static helper returning the package name of the given Android Context.
 */
package com.brareto.channel_base.common;

import android.content.Context;

public class AppInfo {
    public static String getPackageName(Context context) {
        return context.getPackageName();
    }
}
