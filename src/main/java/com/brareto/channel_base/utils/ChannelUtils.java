/*
 * Finds the app's distribution channel by scanning the installed APK's zip entries for a marker
 * file under META-INF, and caches the result in the public static channel field. Once channel is
 * non-empty, later calls return it without reopening the archive. Other code can also overwrite
 * the field directly, as the vivo adapter does after its ad-id exchange.
 */
package com.brareto.channel_base.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ChannelUtils {

    public static String channel = "";
    private static final String CHANNEL_START_FLAG = "META-INF/evdelix_channel_";  // 要读取的渠道文件

    public static final String UNKNOWN_CHANNEL = "evdelix_default";  // 读取不到渠道时使用的默认渠道

    /**
     * If an IOException occurs or no entry matches, the result falls back to UNKNOWN_CHANNEL, so
     * callers never get an empty string. That fallback is cached as well, so later calls do not
     * scan again.
     */
    public static String getChannal(Context context) {
        if (!TextUtils.isEmpty(channel))
            return channel;
        ApplicationInfo appinfo = context.getApplicationInfo();
        String sourceDir = appinfo.sourceDir;
        ZipFile zipfile = null;
        try {
            zipfile = new ZipFile(sourceDir);
            Enumeration<?> entries = zipfile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = ((ZipEntry) entries.nextElement());
                String entryName = entry.getName();
                // Matches by contains, so the first entry whose path includes the prefix wins; the
                // channel is the entry name with the prefix removed, e.g.
                // "META-INF/evdelix_channel_abc" gives "abc".
                if (entryName.contains(CHANNEL_START_FLAG)) {
                    channel = entryName.replace(CHANNEL_START_FLAG, "");
                    break;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (zipfile != null) {
                try {
                    zipfile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        if (channel == null || channel.length() <= 0) {
            // 读取不到渠道时使用默认渠道
            channel = UNKNOWN_CHANNEL;
        }
        return channel;
    }
}
