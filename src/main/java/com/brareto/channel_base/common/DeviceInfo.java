/*
 * Gathers device and app facts into one key-sorted map that ServiceInfo reads for its device and
 * game blocks. init must run with a Context before getExtraData returns anything but the empty map
 * the field starts with. The single instance is created when the class loads, and init replaces
 * the whole map at once rather than filling the current one.
 */
package com.brareto.channel_base.common;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;

import com.brareto.channel_base.constants.ChannelConstants;
import com.brareto.channel_base.constants.UnionCode.ServerParams;

import java.util.Map;
import java.util.TreeMap;

/**
 * Device and app data that the union servers get with activation and with every signed request.
 */
public class DeviceInfo {
    /**
     * Created when the class loads, so getInstance never returns null and needs no lock.
     */
    private static DeviceInfo instance = new DeviceInfo();
    private Map<String, Object> mExtraData = new TreeMap<>();

    private DeviceInfo() {
    }

    public static DeviceInfo getInstance() {
        return instance;
    }

    public void init(Context context) {
        // Sorted like the other blocks, so the JSON that a page reads is the one that is signed.
        Map<String, Object> data = new TreeMap<>();
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // A null from Settings.Secure is stored as is; TreeMap allows null values and fails only
        // on null keys.
        data.put(ServerParams.ANDROID_ID, Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
        data.put(ServerParams.BRAND, Build.BRAND);
        data.put(ServerParams.MODEL, Build.MODEL);
        data.put(ServerParams.OS_VER, Build.VERSION.RELEASE);
        // Boxed to Integer; width and height follow the orientation in effect at the moment init
        // runs.
        data.put(ServerParams.SCREEN_WIDTH, metrics.widthPixels);
        data.put(ServerParams.SCREEN_HEIGHT, metrics.heightPixels);
        data.put(ServerParams.SDK_VER, ChannelConstants.VERSION);
        PackageManager pm = context.getPackageManager();
        data.put(ServerParams.PACKAGE_NAME, context.getPackageName());
        data.put(ServerParams.APP_NAME, context.getApplicationInfo().loadLabel(pm).toString());
        // If the package lookup fails, the version key is simply absent and the rest of the map is
        // still published below.
        try {
            data.put(ServerParams.APPLICATION_VERSION, pm.getPackageInfo(context.getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Assigned only once every key is in place; any earlier map is dropped, not merged.
        mExtraData = data;
    }

    /**
     * Returns the map itself: ServiceInfo.getDeviceInfo copies it, while getGameInfo reads from it
     * directly.
     */
    public Map<String, Object> getExtraData() {
        return mExtraData;
    }
}
