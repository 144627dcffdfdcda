/*
 * Calls the game page's JavaScript bridge on the loaded H5GameWebview by reflection, and the pay
 * page's JavaInterface directly. It checks what reaches the UnionServer rule, the VivoUnionSDK log
 * and the page. Each test starts the game screen with x5Inited set and waits until the game URL
 * loads, so the bridge exists. A page pay sends the payment switch, the order and the vivo order
 * sign requests before vivo pay. Its result comes back as onPayResult evaluated in the page. The
 * onLoginRsp call gives the token t1 and user u1 that later requests carry.
 */
package com.evdelix.h5microdalanshell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.brareto.channel_base.bean.ChannelPayInfo;
import com.brareto.channel_base.common.ServiceInfo;
import com.brareto.channel_base.play.web.webview.JavaInterface;
import com.brareto.channel_base.play.web.webview.WebViewBase;
import com.brareto.vivo_sdk_brareto.pay.VivoPayManager;
import com.evdelix.h5microdalanshell.webview.H5GameWebview;
import com.evdelix.server.UnionServer;
import com.vivo.unionsdk.open.VivoUnionSDK;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The game page's bridge to the channel and the web pay bridge that a pay page gets after the
 * payment switch.
 */
@RunWith(RobolectricTestRunner.class)
public class PageBridgeTest {
    /**
     * Server paths whose requests, answers or counts the tests read.
     */
    private static final String SWITCH = "/v1/PayNew/strategyOfApplication";
    private static final String ORDER = "/v1/PayNew/order";
    private static final String SIGN = "/v1/PayNew/vivoOrderSign";
    private static final String RECORD = "/v1/receive/record";
    private static final String LOGIN_RSP = "{\"loginInfo\":{\"token\":\"t1\",\"uid\":\"u1\"}}";
    /**
     * A page pay request. orderId o1 becomes out_trade_no, and realPayMoney 6 is the amount vivo
     * is asked for.
     */
    private static final String PAY = "{\"orderId\":\"o1\",\"roleId\":\"r1\",\"roleName\":\"Ann\",\"serverId\":\"s1\","
            + "\"productName\":\"Gems\",\"productID\":\"p1\",\"payInfo\":\"60 gems\",\"productCount\":60,"
            + "\"realPayMoney\":6,\"notifyUrl\":\"http://game.example/notify\"}";
    @Rule
    public final AppHost.Server standIn = new AppHost.Server();
    private UnionServer server;
    private H5GameActivity activity;

    @Before
    public void startTheGame() throws Exception {
        server = standIn.server;
        MirApplication.x5Inited = true;
        activity = Robolectric.buildActivity(H5GameActivity.class).setup().get();
        assertTrue(AppHost.pumpUntil(() -> AppHost.loadedUrl(activity) != null));
    }

    /**
     * Calls the page bridge as the game page does.
     */
    private void page(String method, String... args) throws Exception {
        // The object the game webview registered under JS_INTERFACE_NAME.
        Object bridge = shadowOf(gameView()).getJavascriptInterface(H5GameWebview.JS_INTERFACE_NAME);
        // Every bridge method these tests call takes only Strings, so one String type per argument
        // is enough to find it.
        Class<?>[] types = new Class<?>[args.length];
        Arrays.fill(types, String.class);
        Method call = bridge.getClass().getMethod(method, types);
        // Lets the call go through even when the bridge's class is not public.
        call.setAccessible(true);
        call.invoke(bridge, (Object[]) args);
    }

    private WebView gameView() {
        return (WebView) AppHost.webview(activity).getView();
    }

    private boolean pageGot(String script) throws InterruptedException {
        // Waits until the last script evaluated in the game view is exactly this call; earlier
        // scripts do not count.
        return AppHost.pumpUntil(() -> script.equals(shadowOf(gameView()).getLastEvaluatedJavascript()));
    }

    private static boolean logged(String tag, String text) {
        // Matches part of a log line, not all of it.
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(item -> item.msg.contains(text));
    }

    @Test
    public void aPagePayGoesThroughTheSwitchTheOrderAndTheVivoSignatureToVivoPay() throws Exception {
        page("onLoginRsp", LOGIN_RSP);

        page("pay", PAY);
        // With no vivo result set, the first pay ends with onPayResult(11).
        assertTrue(pageGot("onPayResult(11)"));
        JSONObject switched = server.lastRequest(SWITCH).getJSONObject("verify");
        assertEquals("t1", switched.getString("access_token"));
        assertEquals("CNY", switched.getString("currency_code"));
        // The sign request names order_sn SNo1 for order o1.
        assertEquals("SNo1", server.lastRequest(SIGN).getJSONObject("verify").getString("order_sn"));
        String sign = server.lastAnswer(SIGN).getString("content");
        // vivo pay gets the order, the amount 6, and the sign from the server's sign answer.
        assertTrue(logged("VivoUnionSDK", "payV2 order=SNo1 amount=6 sign=" + sign));

        // Setting vivo's next pay result to 0 makes the page get onPayResult(0).
        VivoUnionSDK.setNextPayResult(0);
        page("pay", PAY);
        assertTrue(pageGot("onPayResult(0)"));

        // Without orderId, the switch answers "out_trade_no is missing" and the page gets 11. The
        // order count stays at 2, so this pay stopped at the switch.
        page("pay", PAY.replace("\"orderId\":\"o1\",", ""));
        assertTrue(pageGot("onPayResult(11)"));
        assertEquals("out_trade_no is missing", server.lastAnswer(SWITCH).getString("msg"));
        assertEquals(2, server.count(ORDER));
    }

    @Test
    public void aFailedVivoSigningReachesThePayCaller() throws Exception {
        ChannelPayInfo order = new ChannelPayInfo();
        order.setOutTradeNo("");
        // Empty out_trade_no: the sign request fails under code 20 with the server's message. Once
        // the server is stopped, the same call gives the network message.
        assertEquals("20 order_sn is missing", AppHost.outcome(done -> VivoPayManager.pay(activity, order, done)));
        server.stop();
        assertEquals("20 网络异常", AppHost.outcome(done -> VivoPayManager.pay(activity, order, done)));
    }

    @Test
    public void roleDataReachesVivoAndTheServerAndLogoutBlanksThePageAndLogsInAgain() throws Exception {
        page("onLoginRsp", LOGIN_RSP);

        // An action 4 report for r0 never reaches vivo. The action 1 report reaches both vivo and
        // the record endpoint.
        page("uploadUserData", "{\"action\":4,\"roleID\":\"r0\"}");
        page("uploadUserData", "{\"action\":1,\"roleID\":\"r1\",\"roleLevel\":\"12\",\"roleName\":\"Ann\","
                + "\"serverID\":\"s1\",\"serverName\":\"S1\"}");
        assertTrue(logged("VivoUnionSDK", "reportRoleInfo role=r1 level=12 name=Ann server=s1 S1"));
        assertTrue(AppHost.pumpUntil(() -> server.count(RECORD) == 1));
        // The record carries the user id u1 from onLoginRsp.
        assertEquals("u1", server.lastRequest(RECORD).getJSONObject("verify").getString("union_user_id"));
        assertFalse(logged("VivoUnionSDK", "role=r0"));

        page("logout");
        // Logout blanks the page at once. The pump then waits for a new game URL from a fresh
        // login.
        assertEquals("about:blank", AppHost.loadedUrl(activity));
        assertTrue(AppHost.pumpUntil(() -> AppHost.loadedUrl(activity).startsWith(server.address() + "/game/")));
    }

    @Test
    public void theWebPayBridgeServesTheSwitchedPaymentAndReportsItsSuccess() throws Exception {
        page("onLoginRsp", LOGIN_RSP);
        // A page pay first goes through the switch, so the web pay bridge has a payment to serve.
        page("pay", PAY);
        assertTrue(pageGot("onPayResult(11)"));
        Activity payPage = Robolectric.buildActivity(Activity.class).setup().get();
        WebViewBase web = new WebViewBase(payPage);
        JavaInterface bridge = (JavaInterface) shadowOf(web).getJavascriptInterface(JavaInterface.INTERFACE_NAME);
        WebViewClient client = shadowOf(web).getWebViewClient();
        // https links stay in the pay webview; http links are taken over by the client.
        assertFalse(client.shouldOverrideUrlLoading(web, "https://pay.example/next"));
        assertTrue(client.shouldOverrideUrlLoading(web, "http://pay.example/next"));

        JSONObject payInfo = new JSONObject(bridge.getPayInfo());
        assertEquals("o1", payInfo.getString("out_trade_no"));
        assertEquals("t1", payInfo.getString("access_token"));
        String role;
        String sign;
        // Re-reads until getRoleInfo gives the same text before and after getSign, so the role
        // block and the sign match.
        do {
            role = bridge.getRoleInfo();
            sign = bridge.getSign();
        } while (!role.equals(bridge.getRoleInfo()));
        // TreeMap keeps the blocks in key order. ServiceInfo.getSign of them must equal the
        // bridge's sign.
        Map<String, Object> blocks = new TreeMap<>();
        blocks.put("verify", bridge.getPayInfo());
        blocks.put("other", bridge.getOtherInfo());
        blocks.put("channel_platform", bridge.getChannelPlatform());
        blocks.put("device", bridge.getDeviceInfo());
        blocks.put("game", bridge.getGameInfo());
        blocks.put("role", role);
        assertEquals(ServiceInfo.getSign(blocks), sign);

        // paySuccess reports 0 to the game page and finishes the pay page.
        bridge.paySuccess();
        assertTrue(pageGot("onPayResult(0)"));
        assertTrue(payPage.isFinishing());
    }
}
