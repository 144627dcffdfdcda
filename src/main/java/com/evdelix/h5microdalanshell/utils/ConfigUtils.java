package com.evdelix.h5microdalanshell.utils;

import android.content.Context;

import com.evdelix.union.dl_common.utils.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the game config that ships in the assets.
 */
public class ConfigUtils {
    private static final String CONFIG_FILE = "evdelix_chameleon/config.json";

    /**
     * @return the config, or null when it is missing or not JSON
     */
    public static JSONObject getConfigJson(Context context) {
        // The asset stream is closed by try-with-resources on every path.
        try (InputStream in = context.getAssets().open(CONFIG_FILE)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            // Decoded as UTF-8. A top-level array instead of an object also ends in JSONException.
            return new JSONObject(out.toString("UTF-8"));
        } catch (IOException | JSONException e) {
            // A missing file and bad JSON both give null. ChannelInterface then keeps its previous
            // config.
            LogUtil.e("config " + CONFIG_FILE + ": " + e);
            return null;
        }
    }
}
