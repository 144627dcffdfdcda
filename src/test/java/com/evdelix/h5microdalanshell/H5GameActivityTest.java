/*
 * Starts H5GameActivity against the UnionServer rule and checks the following. In micro mode, the
 * webview is built. The server checks the login, and the game URL it leads to is loaded. Each kind
 * of failed game URL answer shows an init-failed dialog whose button exits. After a failed login,
 * the login button shows. The back key brings up an exit dialog. Screen off pauses the game, and
 * permission results are forwarded. The static MirApplication.isMir and x5Inited and the
 * vivo.openid property steer each case. Asynchronous steps are awaited with AppHost.pumpUntil.
 */
package com.evdelix.h5microdalanshell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.brareto.channel_base.utils.PermissionUtils;
import com.evdelix.h5microdalanshell.utils.PreferenceUtil;
import com.evdelix.server.UnionServer;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class H5GameActivityTest {
    /**
     * Login check path, counted to see how many login attempts reached the server.
     */
    private static final String AUTHORIZE = "/v1/OauthNew/otherOpenAuthorize";
    @Rule
    public final AppHost.Server standIn = new AppHost.Server();
    private UnionServer server;

    /**
     * Runs before each test. Setting x5Inited lets most tests get a webview without running
     * H5GameService.
     */
    @Before
    public void pointAtServer() {
        server = standIn.server;
        // The X5 core is ready, as it is once the service has run.
        MirApplication.x5Inited = true;
    }

    private static H5GameActivity start() {
        return Robolectric.buildActivity(H5GameActivity.class).setup().get();
    }

    @Test
    public void microModeBuildsTheWebviewAfterChannelInit() {
        // In micro mode with X5 not yet ready, starting the screen alone leaves X5 marked ready
        // and a webview in place.
        MirApplication.isMir = true;
        MirApplication.x5Inited = false;

        H5GameActivity activity = start();

        assertTrue(MirApplication.x5Inited);
        assertNotNull(AppHost.webview(activity));
    }

    @Test
    public void loginIsCheckedByTheServerAndALaterRunLoadsTheGameUrlWithItsParameters() throws Exception {
        // mir_first_in stored as false makes this start a later run; the test then waits until the
        // webview has loaded a URL.
        MirApplication.x5Inited = false;
        PreferenceUtil.putBoolean(RuntimeEnvironment.getApplication(), "mir_first_in", false);

        H5GameActivity activity = start();

        assertTrue(AppHost.pumpUntil(() -> AppHost.loadedUrl(activity) != null));
        // The open_id is the player1 account that the rule set through vivo.openid.
        assertEquals("player1", server.lastRequest(AUTHORIZE).getJSONObject("verify").getString("open_id"));
        JSONObject login = server.lastAnswer(AUTHORIZE).getJSONObject("content");
        // Expected URL: the server address, /game/1001/index.html, and fixed game and channel
        // parameters. session_id is the authorize_code and uid is the union_user_account, both
        // from the authorize answer's content.
        assertEquals(server.address() + "/game/1001/index.html?game_id=1001&channel_id=39&game_name=h5game"
                        + "&game_ver=1.0&game_channel_id=1001039&session_id=" + login.getString("authorize_code")
                        + "&uid=" + login.getString("union_user_account"),
                AppHost.loadedUrl(activity));
    }

    @Test
    public void aFailedGameUrlRequestShowsTheInitFailedDialogWhoseButtonExits() throws Exception {
        // With the rule's server stopped, the null case has nothing listening. Each other case
        // gets a one-answer server on union.server.
        server.stop();
        // The three failure cases: no server, ret 0 with a message, and ret 1 with no content.
        String[] answers = {null, "{\"ret\":0,\"msg\":\"closed\",\"content\":\"\"}", "{\"ret\":1,\"msg\":\"ok\"}"};
        for (String answer : answers) {
            HttpServer answering = answer == null ? null : AppHost.answering(answer);
            try {
                H5GameActivity activity = start();
                // The answer is the assertion message, so a failure names its case.
                assertTrue(answer, AppHost.pumpUntil(() -> "初始化失败".equals(AppHost.dialogText())));
                AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
                // assertExits turns System.exit into an exception, so the button's exit ends the
                // click, not the test JVM.
                AppHost.assertExits(() -> {
                    dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
                    ShadowLooper.idleMainLooper();
                });
                assertTrue(activity.isFinishing());
            } finally {
                // Stopped in finally, so the next case's server can take over union.server even if
                // this case fails.
                if (answering != null) {
                    answering.stop(0);
                }
            }
        }
    }

    @Test
    public void aFailedLoginShowsTheLoginButtonWhoseClickLogsInAgainButNotTwiceAtOnce() throws Exception {
        // An empty vivo.openid makes the first login attempt fail, and the login button comes up.
        System.setProperty("vivo.openid", "");
        H5GameActivity activity = start();
        View button = AppHost.loginButton(activity);
        assertTrue(AppHost.pumpUntil(() -> button.getVisibility() == View.VISIBLE));
        assertEquals(1, server.count(AUTHORIZE));

        // Two clicks in a row must lead to only one more authorize request.
        button.performClick();
        button.performClick();

        assertTrue(AppHost.pumpUntil(() -> server.count(AUTHORIZE) == 2));
        // The sleep and extra idle give a stray third request time to arrive before the count is
        // checked.
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        assertEquals(2, server.count(AUTHORIZE));
        // The login still fails, so the button is shown again.
        assertEquals(View.VISIBLE, button.getVisibility());
    }

    @Test
    public void backShowsTheVivoExitDialogWhereCancelStaysAndConfirmExits() {
        H5GameActivity activity = start();

        activity.onBackPressed();
        assertEquals("确定要退出游戏吗?", AppHost.dialogText());
        // The negative button only closes the dialog; the activity keeps running.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The second dialog's positive button calls System.exit and finishes the activity.
        AppHost.assertExits(() -> {
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            ShadowLooper.idleMainLooper();
        });
        assertTrue(activity.isFinishing());
    }

    @Test
    public void screenOffPausesTheGameUntilTheNextResumeAndResultsReachTheChannel() {
        // The controller is kept, so pause and resume can be driven after setup.
        ActivityController<H5GameActivity> controller = Robolectric.buildActivity(H5GameActivity.class).setup();
        H5GameActivity activity = controller.get();
        ShadowWebView webview = shadowOf((android.webkit.WebView) AppHost.webview(activity).getView());

        // A plain pause and resume, with no screen off, never calls the webview's onResume.
        controller.pause().resume();
        assertFalse(webview.wasOnResumeCalled());
        // The screen-off broadcast pauses the webview; only the next resume calls its onResume.
        activity.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        ShadowLooper.idleMainLooper();
        assertTrue(webview.wasOnPauseCalled());
        controller.pause().resume();
        assertTrue(webview.wasOnResumeCalled());

        final int[] forwarded = new int[1];
        // Replaces the static permission callback. The activity must pass the result on with the
        // same request code.
        PermissionUtils.mPermissionCallback = (requestCode, permissions, grantResults) -> forwarded[0] = requestCode;
        activity.onRequestPermissionsResult(PermissionUtils.PERMISSION_REQUEST_CODE, new String[0], new int[0]);
        assertEquals(PermissionUtils.PERMISSION_REQUEST_CODE, forwarded[0]);
    }
}
