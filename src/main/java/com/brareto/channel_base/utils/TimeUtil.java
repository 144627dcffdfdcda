/*
 * Gives the current time as Unix seconds, either as a number or a string. It also gives formatted
 * GMT+8 wall-clock strings at day, hour, minute or second precision, and converts Unix seconds to
 * a date string.
 */
package com.brareto.channel_base.utils;

import android.text.format.Time;

import java.text.SimpleDateFormat;

public class TimeUtil {

    public static long unixTime() {
        long unixTime = 0;

        try {
            unixTime = System.currentTimeMillis() / 1000L;
        } catch (Exception e) {
            e.printStackTrace();
            // If reading the clock throws, a fixed fallback value is returned instead of zero.
            unixTime = 19970701;
            LogUtil.e("TimeUtil unixTime, " + e.getMessage());
        }
        return unixTime;
    }

    public static String unixTimeString() {
        String unixTimeString = "";
        try {
            unixTimeString = String.valueOf(System.currentTimeMillis() / 1000L);
        } catch (Exception e) {
            e.printStackTrace();
            unixTimeString = "19970701";
            LogUtil.e("TimeUtil unixTime, " + e.getMessage());
        }

        return unixTimeString;
    }

    public static String now() {
        Time t = new Time("GMT+8");
        t.setToNow(); // 取得系统时间。
        // Fields are zero-padded and joined by hyphens, so 14:05:09 ends the string as -14-05-09.
        return t.format("%Y-%m-%d-%H-%M-%S");
    }

    public static String nowYYDDMM() {
        Time t = new Time("GMT+8");
        t.setToNow(); // 取得系统时间。
        return t.format("%Y-%m-%d %H:%M:%S");
    }

    public static String nowMinute() {
        Time t = new Time("GMT+8");
        t.setToNow(); // 取得系统时间。
        return t.format("%Y-%m-%d-%H-%M");
    }

    public static String nowHour() {
        Time t = new Time("GMT+8");
        t.setToNow(); // 取得系统时间。
        return t.format("%Y-%m-%d-%H");
    }

    public static String nowDay() {
        Time t = new Time("GMT+8");
        t.setToNow(); // 取得系统时间。
        return t.format("%Y-%m-%d");
    }

    /**
     * 功 能：时间戳转换成日期
     * 参 数：time -int(时间戳 到秒)
     * 返回值：String -yyyy-MM-dd HH:mm:ss
     */
    public static String dateChange(int time) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // The 1000L makes the multiplication happen in long, so inputs above 2147483 seconds do
        // not overflow int. The format uses the device's default time zone, not the GMT+8 used by
        // the other methods.
        return sdf.format(time * 1000L);
    }

}
