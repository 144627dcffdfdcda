/*
 * Pays three orders through AliPay.invokePay on a started game screen. Each pay's result is read
 * as "ok" or "code message". The first pay runs with no result status set. The second runs after a
 * result status is set. The third has an empty trade number.
 */
package com.evdelix.h5microdalanshell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;
import com.brareto.channel_base.play.web.product.AliPay;
import com.evdelix.server.UnionServer;

import java.util.HashMap;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * H5 Alipay: the order, then the Alipay pay of its H5 pay info, then the result.
 */
@RunWith(RobolectricTestRunner.class)
public class AliPayTest {
    /**
     * A fresh UnionServer starts before each test and stops after it, and the app is pointed at it
     * with player1 as the vivo account.
     */
    @Rule
    public final AppHost.Server standIn = new AppHost.Server();

    private static String pay(Activity activity, Map<String, Object> order) throws InterruptedException {
        // AppHost.outcome pumps the main looper until the callback answers, then turns that answer
        // into "ok" or "code message".
        return AppHost.outcome(callback -> new AliPay().invokePay(activity, order, callback));
    }

    private static Map<String, Object> order(String outTradeNo) {
        Map<String, Object> order = new HashMap<>();
        order.put("access_token", "t1");
        order.put("out_trade_no", outTradeNo);
        order.put("total_charge", "6");
        return order;
    }

    @Test
    public void theOrdersH5PayInfoIsPaidWithAlipayAndItsResultReachesTheCallback() throws Exception {
        UnionServer server = standIn.server;
        // The game screen inits the channel, which every signed request needs.
        Activity game = Robolectric.buildActivity(H5GameActivity.class).setup().get();

        // Before any result status is set, the pay fails with code 20 and a null message. The
        // PayTask log then shows that it was handed the url from the order answer's h5_pay_info.
        assertEquals("20 null", pay(game, order("o1")));
        String payUrl = server.lastAnswer("/v1/PayNew/order").getJSONObject("content")
                .getJSONObject("h5_pay_info").getString("url");
        assertTrue(ShadowLog.getLogsForTag("PayTask").stream().anyMatch(item -> item.msg.equals("pay " + payUrl)));

        // Setting this status for the next PayTask result makes the second order report success.
        PayTask.setNextResultStatus("9000");
        assertEquals("ok", pay(game, order("o2")));

        // With an empty out_trade_no, the server's message comes back under code 10.
        assertEquals("10 out_trade_no is missing", pay(game, order("")));
    }
}
