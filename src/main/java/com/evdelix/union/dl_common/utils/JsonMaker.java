/*
 * Builds the login answer that the union layer hands to the game as one JSONObject with fixed
 * snake_case keys, from the values the caller passes.
 */
package com.evdelix.union.dl_common.utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON answers that the union layer hands to the game.
 */
public class JsonMaker {

    public static JSONObject makeLoginResponse(String uid, String name, String sessionId, String channelId,
                                               boolean isGuest, String extra) {
        JSONObject json = new JSONObject();
        try {
            json.put("uid", uid);
            json.put("name", name);
            json.put("session_id", sessionId);
            json.put("channel_id", channelId);
            json.put("is_guest", isGuest);
            json.put("extra", extra);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
