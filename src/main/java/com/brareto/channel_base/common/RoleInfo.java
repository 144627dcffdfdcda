/*
 * Posts the union user id and access token to the user-data URL through BHttpUtil. The result is
 * only logged, on the main thread by way of BCallback, and nothing is returned to the caller.
 */
package com.brareto.channel_base.common;

import com.brareto.channel_base.constants.UnionCode.ServerParams;
import com.brareto.channel_base.constants.UrlConstants;
import com.brareto.channel_base.http.BCallback;
import com.brareto.channel_base.http.BHttpUtil;
import com.brareto.channel_base.utils.LogUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Uploads the cached game role of the logged-in union user to the data server.
 */
public class RoleInfo {

    /**
     * uid goes under a literal key while the token uses the shared ServerParams name; a null uid
     * or token is still put into the HashMap and passed on.
     */
    public static void uploadRoleInfo(String uid, String token) {
        Map<String, Object> params = new HashMap<>();
        params.put("union_user_id", uid);
        params.put(ServerParams.ACCESS_TOKEN, token);
        BHttpUtil.getInstance().post(UrlConstants.UPLOAD_USER_DATA, params, true, new BCallback() {
            @Override
            public void onResponse(String content) {
                // Any response body counts here, error payloads included; BCallback calls
                // onFailure only for transport or body-read errors.
                LogUtil.d("uploadRoleInfo response = " + content);
            }

            @Override
            public void onFailure(IOException e) {
                LogUtil.w("uploadRoleInfo failed: " + e);
            }
        });
    }
}
