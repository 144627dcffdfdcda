package com.evdelix.h5microdalanshell;

import com.evdelix.server.UnionServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app against the server stand-in and prints what the game screen shows: the game URL
 * loaded in the game webview, the text of a dialog, or that the login button is up. Not one of
 * the tests; run it with mvn -q test -Dtest=AppLauncher (see the README).
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        // -Dvivo.openid picks the account; otherwise player1 is used.
        UnionServer server = AppHost.startServer(System.getProperty("vivo.openid", "player1"));
        final H5GameActivity activity = Robolectric.buildActivity(H5GameActivity.class).setup().get();
        AppHost.runStartedService();
        AppHost.grantPermissions(activity);
        final String[] shown = new String[1];
        // The assignment inside the condition keeps what was found. After ten seconds with nothing
        // found, it stays null.
        AppHost.pumpUntil(() -> (shown[0] = shown(activity)) != null);
        System.out.println(shown[0] == null ? "The game screen shows nothing yet." : shown[0]);
        server.stop();
    }

    /**
     * Order matters: a loaded URL wins over a dialog, and a dialog wins over the login button.
     */
    private static String shown(H5GameActivity activity) {
        String url = AppHost.loadedUrl(activity);
        if (url != null) {
            return "Game URL: " + url;
        }
        String dialog = AppHost.dialogText();
        if (dialog != null) {
            return "Dialog: " + dialog;
        }
        if (AppHost.loginButton(activity).getVisibility() == android.view.View.VISIBLE) {
            return "The login button is up.";
        }
        return null;
    }
}
