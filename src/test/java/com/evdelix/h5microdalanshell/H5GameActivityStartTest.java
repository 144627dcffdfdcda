/*
 * Starts H5GameActivity once with the UnionServer rule running. Right after setup, the splash
 * image is set, the vivo SDK logs its init, and READ_PHONE_STATE is requested. The game URL and ad
 * channel requests reach the server. The activation report waits until AppHost.grantPermissions
 * answers the permission request, and the test checks it is not sent before then.
 */
package com.evdelix.h5microdalanshell;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.widget.ImageView;

import com.evdelix.server.UnionServer;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The first start of the game screen in a process: the channel asks for its permission once.
 */
@RunWith(RobolectricTestRunner.class)
public class H5GameActivityStartTest {
    /**
     * Path of the activation report, counted before and after the permission answer.
     */
    private static final String ACTIVATE = "/v1/activeAccept";
    @Rule
    public final AppHost.Server standIn = new AppHost.Server();

    @Test
    public void startInitsTheChannelAndReportsActivationOnlyAfterThePermissionAnswer() throws Exception {
        UnionServer server = standIn.server;
        H5GameActivity activity = Robolectric.buildActivity(H5GameActivity.class).setup().get();

        ImageView splash = activity.findViewById(AppHost.id(activity, "mir_img_bg"));
        assertNotNull(splash.getDrawable());
        // Index 0 is the first VivoUnionSDK log line, so the init must come before any other SDK
        // call.
        assertTrue(ShadowLog.getLogsForTag("VivoUnionSDK").get(0).msg.startsWith("initSdk appId=YOUR_VIVO_APP_ID"));
        assertArrayEquals(new String[]{Manifest.permission.READ_PHONE_STATE},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        // Both requests go out without waiting for the permission answer; the pump waits until
        // each has reached the server once.
        assertTrue(AppHost.pumpUntil(() -> server.count("/v1/getGameUrl") == 1
                && server.count("/v1/OauthNew/getAdvertChannel") == 1));
        assertEquals("1001039", server.lastRequest("/v1/getGameUrl").getString("game_channel_id"));
        // The ad channel request carries ad_id "0" in its verify block.
        assertEquals("0", server.lastRequest("/v1/OauthNew/getAdvertChannel").getJSONObject("verify").getString("ad_id"));
        // No activation has been sent yet, because the permission request is still unanswered.
        assertEquals(0, server.count(ACTIVATE));

        AppHost.grantPermissions(activity);

        // Granting the permission is enough for exactly one activation report to follow.
        assertTrue(AppHost.pumpUntil(() -> server.count(ACTIVATE) == 1));
        // The activation report nests app_data inside the verify block.
        JSONObject appData = server.lastRequest(ACTIVATE).getJSONObject("verify").getJSONObject("app_data");
        assertEquals("start", appData.getString("action_type"));
        assertEquals("YOUR_BG_APP_ID", appData.getString("union_app_id"));
        // lastAnswer is what the server sent back; ret 1 there means it accepted the report.
        assertEquals(1, server.lastAnswer(ACTIVATE).getInt("ret"));
    }
}
