package com.evdelix.h5microdalanshell.utils;

import android.os.SystemClock;

/**
 * Tells a second click on the same button within a second from a real one.
 */
public class ButtonUtils {
    private static final long MIN_CLICK_INTERVAL = 1000;
    private static long lastClickTime;
    private static int lastButtonId = -1;

    /**
     * The state is static and shared by all buttons, and a different id starts over. A rejected
     * click leaves lastClickTime alone: same id at 0, 800 and 1200 ms gives false, true, false.
     */
    public static boolean isFastDoubleClick(int buttonId) {
        long time = SystemClock.elapsedRealtime();
        if (buttonId == lastButtonId && time - lastClickTime < MIN_CLICK_INTERVAL) {
            return true;
        }
        lastButtonId = buttonId;
        lastClickTime = time;
        return false;
    }
}
