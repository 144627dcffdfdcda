/*
 * Posts params to the given URL through BHttpUtil with both flags false and turns the reply into a
 * JSONObject for an HttpCallback. Exactly one of onSuccess and onFail is called, on the main
 * thread by way of BCallback.
 */
package com.evdelix.union.dl_common.common;

import com.brareto.channel_base.http.BCallback;
import com.brareto.channel_base.http.BHttpUtil;
import com.evdelix.union.dl_common.network.interfaces.HttpCallback;

import java.io.IOException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Plain JSON requests to the game's own server: the params are posted as they are, unsigned.
 */
public class RequestManager {
    /**
     * Transport and body-read failures report -1 and a body that is not a JSON object reports -2,
     * so callers can tell the two apart.
     */
    private static final int ERROR_NETWORK = -1;
    private static final int ERROR_DATA = -2;

    public static void requestNormal(String url, Map<String, Object> params, final HttpCallback<JSONObject> callback) {
        BHttpUtil.getInstance().post(url, params, false, false, new BCallback() {
            @Override
            public void onResponse(String content) {
                JSONObject data;
                try {
                    // Any HTTP status with a JSON object body counts as success here, so an error
                    // status whose body is JSON reaches onSuccess.
                    data = new JSONObject(content);
                } catch (JSONException e) {
                    callback.onFail(ERROR_DATA, "数据异常");
                    return;
                }
                // Called outside the try, so an exception thrown by the caller's onSuccess is not
                // mistaken for a data error.
                callback.onSuccess(data);
            }

            @Override
            public void onFailure(IOException e) {
                callback.onFail(ERROR_NETWORK, "网络异常");
            }
        });
    }
}
