/*
 * Loads the game config from assets in onCreate, creates by reflection the channel API class named
 * in its channel_api entry, gives it the config's channel id, and then forwards onCreate to it.
 * After that, each static method passes its arguments unchanged to that single instance. onCreate
 * must therefore run first: until it succeeds, sChannelAPI is null and every forwarding call
 * throws NullPointerException. The config getters read whatever config was loaded and return empty
 * strings for absent keys.
 */
package com.evdelix.union.dl_base.channelapi;

import android.app.Activity;
import android.content.Intent;

import com.evdelix.h5microdalanshell.utils.ConfigUtils;
import com.evdelix.union.dl_base.interfaces.IAccountActionListener;
import com.evdelix.union.dl_base.interfaces.IDispatcherCb;

import org.json.JSONObject;

/**
 * The game's one way to its channel: onCreate creates the channel API that the game config names,
 * and every other call is forwarded to it.
 */
public class ChannelInterface {
    /**
     * Starts as an empty object, so the getters return empty strings before onCreate or when the
     * asset cannot be read.
     */
    private static JSONObject sConfig = new JSONObject();
    private static SingleSDKChannelAPI.SingleSDK sChannelAPI;

    public static void onCreate(Activity act) {
        JSONObject config = ConfigUtils.getConfigJson(act);
        // A missing or invalid config keeps the earlier one; on the first call that is the empty
        // object, and channel_api then gives an empty class name that fails below.
        if (config != null) {
            sConfig = config;
        }
        String apiClass = sConfig.optString("channel_api");
        try {
            // The named class needs a public no-argument constructor and must extend SingleSDK; a
            // wrong name, a failing constructor and a failed cast all end in the
            // IllegalStateException below.
            sChannelAPI = (SingleSDKChannelAPI.SingleSDK) Class.forName(apiClass).newInstance();
        } catch (Exception e) {
            // Propagates out of onCreate, so a bad config fails here rather than at the first
            // forwarded call.
            throw new IllegalStateException("channel api " + apiClass, e);
        }
        // Set before the instance's onCreate so the channel can read mChannelId there; direct
        // access to the protected field works because both classes share a package.
        sChannelAPI.mChannelId = getChannelID();
        sChannelAPI.onCreate(act);
    }

    public static String getGameId() {
        return sConfig.optString("game_id");
    }

    public static String getChannelID() {
        return sConfig.optString("channel_id");
    }

    public static String getGameChannelId() {
        return sConfig.optString("game_channel_id");
    }

    public static String getGameName() {
        return sConfig.optString("game_name");
    }

    public static String getGameVersion() {
        return sConfig.optString("game_version");
    }

    public static void init(Activity act, boolean isDebug, IDispatcherCb initCb) {
        sChannelAPI.init(act, isDebug, initCb);
    }

    public static void login(Activity act, IDispatcherCb cb, IAccountActionListener accountActionListener) {
        sChannelAPI.login(act, cb, accountActionListener);
    }

    public static void logout(Activity act, IDispatcherCb cb) {
        sChannelAPI.logout(act, cb);
    }

    public static void buy(Activity act, String orderId, String roleId, String roleName, String roleLevel,
                           String serverId, String serverName, String productName, String productID,
                           String payInfo, int productCount, int realPayMoney, String notifyUrl,
                           String extra_info, IDispatcherCb cb) {
        // Arguments keep their order; most are Strings, so two swapped ones such as roleName and
        // roleLevel would still compile.
        sChannelAPI.buy(act, orderId, roleId, roleName, roleLevel, serverId, serverName, productName, productID,
                payInfo, productCount, realPayMoney, notifyUrl, extra_info, cb);
    }

    public static void exit(Activity act, IDispatcherCb cb) {
        sChannelAPI.exit(act, cb);
    }

    /**
     * Returns the channel's answer; when a channel does not override it, the SingleSDK default
     * returns true.
     */
    public static boolean onLoginRsp(String loginRsp) {
        return sChannelAPI.onLoginRsp(loginRsp);
    }

    /**
     * Passed on exactly as the page sent it; the SingleSDK default ignores it.
     */
    public static void uploadUserData(Activity act, JSONObject json) {
        sChannelAPI.uploadUserData(act, json);
    }

    /**
     * The hosting activity must forward each lifecycle callback here for channels that override
     * them; SingleSDK's defaults do nothing.
     */
    public static void onRestart(Activity act) {
        sChannelAPI.onRestart(act);
    }

    public static void onStart(Activity act) {
        sChannelAPI.onStart(act);
    }

    public static void onResume(Activity act) {
        sChannelAPI.onResume(act);
    }

    public static void onPause(Activity act) {
        sChannelAPI.onPause(act);
    }

    public static void onStop(Activity act) {
        sChannelAPI.onStop(act);
    }

    public static void onDestroy(Activity act) {
        sChannelAPI.onDestroy(act);
    }

    public static void onNewIntent(Activity act, Intent intent) {
        sChannelAPI.onNewIntent(act, intent);
    }

    public static void onActivityResult(Activity act, int requestCode, int resultCode, Intent data) {
        sChannelAPI.onActivityResult(act, requestCode, resultCode, data);
    }

    public static void onRequestPermissionsResult(Activity act, int requestCode, String[] permissions, int[] grantResults) {
        sChannelAPI.onRequestPermissionsResult(act, requestCode, permissions, grantResults);
    }
}
