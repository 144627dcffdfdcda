package com.evdelix.h5microdalanshell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brareto.channel_base.interfaces.UnionCallBack;
import com.evdelix.h5microdalanshell.service.H5GameService;
import com.evdelix.h5microdalanshell.webview.H5GameWebview;
import com.evdelix.server.UnionServer;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.Permission;
import java.util.Arrays;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * What the host does for the app under Robolectric (runs the service the app started, answers its
 * permission request, pumps the main looper) and what the game screen shows.
 */
final class AppHost {

    private AppHost() {
    }

    /**
     * Starts the server stand-in and points the app at it, with the vivo stand-in logged in as
     * the account.
     */
    static UnionServer startServer(String openId) throws IOException {
        // Port 0 lets the system pick a free port, so servers never clash. union.server tells the
        // app where to send requests.
        UnionServer server = new UnionServer(0);
        System.setProperty("union.server", server.address());
        // The vivo login reads this open id. The tests set it empty to make login fail.
        System.setProperty("vivo.openid", openId);
        return server;
    }

    /**
     * The server stand-in for one test, with vivo logged in as player1.
     */
    static class Server extends ExternalResource {
        UnionServer server;

        /**
         * before and after run around every test, so each test gets its own port and request
         * counts.
         */
        @Override
        protected void before() throws IOException {
            server = startServer("player1");
        }

        @Override
        protected void after() {
            server.stop();
        }
    }

    /**
     * A server on the address the app is pointed at that gives every request the same answer.
     */
    static HttpServer answering(String answer) throws Exception {
        // Loopback only, on a free port.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = answer.getBytes(StandardCharsets.UTF_8);
            // The length is the UTF-8 byte count, which differs from the string length for
            // non-ASCII answers.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        // This overrides the address set by startServer, so later requests come here.
        System.setProperty("union.server", "http://127.0.0.1:" + server.getAddress().getPort());
        return server;
    }

    /**
     * Runs the service that MirApplication started, as the system would.
     */
    static void runStartedService() {
        // Robolectric only queues started services. This takes the next queued intent and removes
        // it, so each call consumes one start.
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(H5GameService.class.getName(), service.getComponent().getClassName());
        // Only create runs; onStartCommand is not called.
        Robolectric.buildService(H5GameService.class, service).create();
    }

    /**
     * Grants the activity's last permission request and hands it the answer.
     */
    static void grantPermissions(Activity activity) {
        // Throws NullPointerException if the activity never asked for a permission.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Granting on the application's shadow as well makes later permission checks agree with
        // the answer handed over.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }

    /**
     * Pumps the main looper until done answers true or ten seconds pass.
     */
    static boolean pumpUntil(BooleanSupplier done) throws InterruptedException {
        // This is a wall-clock deadline because answers come from real server threads.
        long deadline = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                // Callers assert on this, so a timeout fails the test.
                return false;
            }
            // Callbacks are posted to the main looper and run only when it is idled.
            ShadowLooper.idleMainLooper();
            // Gives the server and network threads time to progress between pumps.
            Thread.sleep(20);
        }
        return true;
    }

    /**
     * Hands the call a callback and pumps until it answers.
     *
     * @return "ok", or the failure's code and message
     */
    static String outcome(Consumer<UnionCallBack> call) throws InterruptedException {
        // A one-slot array lets the anonymous callback store the result.
        String[] outcome = new String[1];
        call.accept(new UnionCallBack() {
            @Override
            public void onSuccess(Object data) {
                outcome[0] = "ok";
            }

            @Override
            public void onFailure(int code, String msg) {
                // For example, code 20 with message closed gives "20 closed", and a null message
                // gives "20 null".
                outcome[0] = code + " " + msg;
            }
        });
        assertTrue(pumpUntil(() -> outcome[0] != null));
        return outcome[0];
    }

    static H5GameWebview webview(Activity activity) {
        // Only direct children of mir_rl_root_view are searched. The result is null until the
        // webview is built.
        ViewGroup root = activity.findViewById(id(activity, "mir_rl_root_view"));
        for (int i = 0; i < root.getChildCount(); i++) {
            if (root.getChildAt(i) instanceof H5GameWebview) {
                return (H5GameWebview) root.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * @return the URL last loaded in the game webview, or null
     */
    static String loadedUrl(Activity activity) {
        H5GameWebview webview = webview(activity);
        return webview == null ? null : shadowOf((android.webkit.WebView) webview.getView()).getLastLoadedUrl();
    }

    static View loginButton(Activity activity) {
        return activity.findViewById(id(activity, "iv_login"));
    }

    /**
     * @return the message of the alert dialog on screen, leaving out progress dialogs, or null
     */
    static String dialogText() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // ProgressDialog is an AlertDialog, so the latest dialog may be one. Progress dialogs and
        // dismissed dialogs count as nothing shown.
        if (dialog == null || !dialog.isShowing() || dialog instanceof ProgressDialog) {
            return null;
        }
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /**
     * Runs the action and fails unless it calls System.exit.
     */
    static void assertExits(Runnable action) {
        SecurityManager old = System.getSecurityManager();
        // A real System.exit would end the test JVM. This manager turns it into an ExitCalled
        // instead.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new ExitCalled();
            }

            // Every other check is allowed, so the action runs as it normally would.
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkPermission(Permission perm, Object context) {
            }
        });
        try {
            action.run();
            // fail throws an AssertionError, not ExitCalled, so it reaches the caller.
            fail("System.exit was not called");
        } catch (ExitCalled expected) {
            // the app ended its process
        } finally {
            // Always restored, even when the action throws something else.
            System.setSecurityManager(old);
        }
    }

    static int id(Activity activity, String name) {
        // getIdentifier returns 0 for an unknown name.
        return activity.getResources().getIdentifier(name, "id", activity.getPackageName());
    }

    /**
     * It extends SecurityException so checkExit may throw it. It is private, so only assertExits
     * catches it.
     */
    private static class ExitCalled extends SecurityException {
    }
}
