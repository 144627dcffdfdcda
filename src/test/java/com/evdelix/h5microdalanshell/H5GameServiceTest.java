/*
 * Runs the game screen with X5 not yet ready, so login finishes with no webview. Then
 * H5GameService is run, and the test checks that it builds a webview in that same activity, which
 * loads the game URL.
 */
package com.evdelix.h5microdalanshell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.evdelix.server.UnionServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class H5GameServiceTest {
    @Rule
    public final AppHost.Server standIn = new AppHost.Server();

    @Test
    public void x5ReadyBuildsTheWebviewOfTheLiveActivityWhichLoadsTheWaitingGame() throws Exception {
        UnionServer server = standIn.server;
        H5GameActivity activity = Robolectric.buildActivity(H5GameActivity.class).setup().get();
        // Waits for the first login check; the webview is still absent at that point.
        assertTrue(AppHost.pumpUntil(() -> server.count("/v1/OauthNew/otherOpenAuthorize") == 1));
        assertNull(AppHost.webview(activity));

        // Runs the service that MirApplication queued at app start, as the system would.
        AppHost.runStartedService();

        assertTrue(AppHost.pumpUntil(() -> AppHost.loadedUrl(activity) != null));
        assertTrue(MirApplication.x5Inited);
        // X5 finds no core of its own here and falls back to the system WebView.
        assertEquals(H5GameActivity.INIT_FAIL, H5GameActivity.isInit);
    }
}
