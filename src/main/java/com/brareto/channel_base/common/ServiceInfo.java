/*
 * Builds the fixed blocks that go with request params (SDK info, channel platform, device, game
 * and role), each as a new key-sorted TreeMap, and computes the MD5 sign over a flat param map.
 * The device and game blocks depend on DeviceInfo.init having run. The role block depends on the
 * role cached in CacheManager, and the channel block on UnionSdkInfo. Every call returns a fresh
 * map, so a caller changing one does not touch the shared data.
 */
package com.brareto.channel_base.common;

import com.brareto.channel_base.bean.UnionGameInfo;
import com.brareto.channel_base.constants.ChannelConstants;
import com.brareto.channel_base.constants.UnionCode.ServerParams;
import com.brareto.channel_base.utils.TimeUtil;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;

/**
 * The blocks that every signed request carries next to its own params, and the sign over them.
 */
public class ServiceInfo {

    public static Map<String, Object> getOthers() {
        Map<String, Object> map = new TreeMap<>();
        map.put(ServerParams.SDK_VER, ChannelConstants.VERSION);
        return map;
    }

    /**
     * App id and union channel are read from UnionSdkInfo on each call, so values set there later
     * are picked up by the next request.
     */
    public static Map<String, Object> getChannelPlatForm() {
        Map<String, Object> map = new TreeMap<>();
        map.put(ServerParams.UNION_APP_ID, UnionSdkInfo.getInstance().getAppId());
        map.put(ServerParams.UNION_CHANNEL, UnionSdkInfo.getInstance().getUnionChannel());
        map.put(ServerParams.AGENT_TYPE, ChannelConstants.ChannelDefine.AGENT_TYPE);
        map.put(ServerParams.PLATFORM_ID, ChannelConstants.ChannelDefine.PLATFORM_CHANNEL);
        return map;
    }

    public static Map<String, Object> getDeviceInfo() {
        // Copied so a caller adding keys to this block cannot change DeviceInfo's map; before init
        // the copy is empty.
        return new TreeMap<>(DeviceInfo.getInstance().getExtraData());
    }

    public static Map<String, Object> getGameInfo() {
        // Before DeviceInfo.init these three lookups return null, and the keys are still put with
        // null values.
        Map<String, Object> device = DeviceInfo.getInstance().getExtraData();
        Map<String, Object> map = new TreeMap<>();
        map.put(ServerParams.PACKAGE_NAME, device.get(ServerParams.PACKAGE_NAME));
        map.put(ServerParams.APP_NAME, device.get(ServerParams.APP_NAME));
        map.put(ServerParams.APPLICATION_VERSION, device.get(ServerParams.APPLICATION_VERSION));
        return map;
    }

    /**
     * @param afterLoginTime adds the seconds the role has been online since the SDK init
     */
    public static Map<String, Object> getRole(boolean afterLoginTime) {
        Map<String, Object> map = new TreeMap<>();
        UnionGameInfo gameInfo = CacheManager.getInstance().getGameInfo();
        // With no cached role, the five role keys are left out entirely, not sent as nulls.
        if (gameInfo != null) {
            map.put(ServerParams.ROLE_ID, gameInfo.getRole_id());
            map.put(ServerParams.ROLE_NAME, gameInfo.getRole_name());
            map.put(ServerParams.ROLE_LEVEL, gameInfo.getRole_level());
            map.put(ServerParams.SERVER_ID, gameInfo.getServer_id());
            map.put(ServerParams.SERVER_NAME, gameInfo.getServer_name());
        }
        if (afterLoginTime) {
            // Difference of the two times: an init time of 1000 and a current unix time of 1600
            // give 600.
            map.put(ServerParams.ROLE_ONLINE_TIME, TimeUtil.unixTime() - CacheManager.getInstance().getInitTime());
        }
        return map;
    }

    /**
     * MD5 (lower-case hex) of the params sorted by key as key=value joined by '&', with the app
     * key appended.
     */
    public static String getSign(Map<String, Object> params) {
        StringBuilder sb = new StringBuilder();
        // Re-sorted by key whatever map type the caller passes, so a HashMap and a TreeMap of the
        // same params give the same sign; a null key throws here.
        for (Map.Entry<String, Object> entry : new TreeMap<>(params).entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            // Values go through String.valueOf, so null becomes the text null; for example {b=2,
            // a=1} becomes a=1&b=2, and the app key is then appended with no separator.
            sb.append(entry.getKey()).append('=').append(entry.getValue());
        }
        sb.append(UnionSdkInfo.getInstance().getAppKey());
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(sb.toString().getBytes(StandardCharsets.UTF_8));
            // %032x pads with leading zeros, which BigInteger drops; a digest whose first byte is
            // 0x0f would otherwise print only 31 digits.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this path is not expected; it is rethrown
            // unchecked instead of being declared.
            throw new IllegalStateException(e);
        }
    }
}
