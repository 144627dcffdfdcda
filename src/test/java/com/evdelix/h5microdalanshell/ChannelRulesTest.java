/*
 * Runs under Robolectric against the channel library. SignUtils and BHttpUtil signs are recomputed
 * by hand as an MD5. Each ChannelRepertory call is sent a chosen server body, or meets a dead
 * port, and the code and message it gives its callback are checked. ChannelUtils reads the channel
 * from entry names in generated zip files. ChannelPayManager's stored pay params are checked after
 * a failed pay. The @Before initialises UnionSdkInfo on a bare activity and keeps its app key,
 * which every recomputed sign appends before hashing.
 */
package com.evdelix.h5microdalanshell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.brareto.channel_base.bean.UnionPayInfo;
import com.brareto.channel_base.common.UnionSdkInfo;
import com.brareto.channel_base.http.BHttpUtil;
import com.brareto.channel_base.interfaces.UnionCallBack;
import com.brareto.channel_base.play.ChannelPayManager;
import com.brareto.channel_base.play.ChannelRepertory;
import com.brareto.channel_base.utils.ChannelUtils;
import com.brareto.channel_base.utils.GsonCreator;
import com.brareto.channel_base.utils.PermissionUtils;
import com.brareto.channel_base.utils.SignUtils;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The rules that the channel's work rests on: signing, the servers' answers, the install channel,
 * the pay params and permission results.
 */
@RunWith(RobolectricTestRunner.class)
public class ChannelRulesTest {
    /**
     * Holds the fake APKs that apk() writes. The folder is emptied after each test.
     */
    @Rule
    public final TemporaryFolder folder = new TemporaryFolder();
    private Activity activity;
    private String appKey;

    /**
     * Runs before each test, so every sign below uses the app key that initSdk loaded.
     */
    @Before
    public void initTheSdk() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        UnionSdkInfo.getInstance().initSdk(activity);
        appKey = UnionSdkInfo.getInstance().getAppKey();
    }

    private static String md5(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        // BigInteger(1, digest) reads the bytes as a positive number. %032x pads with leading
        // zeros, so a digest with a small top byte still gives 32 hex characters.
        return String.format("%032x", new BigInteger(1, digest));
    }

    @Test
    public void aSignIsTheMd5OfTheJsonValuesSortedByKeyWithTheAppKeyAndNotOfItself() throws Exception {
        // The insertion order is b then a, so a match proves the sign sorts by key rather than
        // following map order.
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("b", "x");
        params.put("a", 1);
        // Keys sorted (a, then b). Each value is written as JSON, so 1 stays 1 and x becomes "x".
        // The pairs are joined with & and the app key is appended: md5("a=1&b=\"x\"" + appKey).
        String sign = md5("a=1&b=\"x\"" + appKey);
        assertEquals(sign, SignUtils.toSign(params));
        assertEquals(sign, BHttpUtil.toSign(params).get("sign"));
        // Any sign key is dropped before re-signing, so the changed value a=2 is the only
        // difference and must give another digest.
        params.remove("sign");
        params.put("a", 2);
        assertNotEquals(sign, SignUtils.toSign(params));

        Map<String, Object> verify = new HashMap<>();
        verify.put("k", "v");
        // The verify map comes back wrapped in a request body with keys in sorted order: the
        // channel_platform, device, game, other and role blocks, then sign, then verify.
        Map<String, Object> body = BHttpUtil.getInstance().appendParams(verify, true, false);
        assertEquals(Arrays.asList("channel_platform", "device", "game", "other", "role", "sign", "verify"),
                new ArrayList<>(body.keySet()));
        // The expected sign is rebuilt from every entry except sign, in the body's own key order,
        // with each value as Gson JSON, then the app key.
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, Object> entry : body.entrySet()) {
            if (!entry.getKey().equals("sign")) {
                text.append(text.length() == 0 ? "" : "&").append(entry.getKey()).append('=')
                        .append(GsonCreator.createGson().toJson(entry.getValue()));
            }
        }
        assertEquals(md5(text + appKey), body.get("sign"));
        // With the second flag false, the body has no role block.
        assertFalse(BHttpUtil.getInstance().appendParams(verify, false, false).containsKey("role"));
    }

    /**
     * @param answer the server's answer, or null for a network failure
     * @return "ok", or the failure's code and message
     */
    private static String outcome(String answer, Consumer<UnionCallBack> call) throws Exception {
        // An empty body stands for a null answer; that server never answers a request anyway.
        HttpServer server = AppHost.answering(answer == null ? "" : answer);
        // For a network failure, the server is stopped before the call, so the request meets a
        // closed port on the address union.server still names.
        if (answer == null) {
            server.stop(0);
        }
        try {
            return AppHost.outcome(call);
        } finally {
            // Otherwise the server stays up until the callback has answered.
            if (answer != null) {
                server.stop(0);
            }
        }
    }

    @Test
    public void aPaymentSwitchFailsWithCode20AndTheServersMessageOrItsOwn() throws Exception {
        // checkPayment gets an empty params map. Each failure is reported under code 20.
        Consumer<UnionCallBack> check = callback -> ChannelRepertory.checkPayment(new HashMap<>(), callback);
        // ret 1 passes.
        assertEquals("ok", outcome("{\"ret\":1}", check));
        // ret 0 with a message and a content field fails with the server's message.
        assertEquals("20 closed", outcome("{\"ret\":0,\"msg\":\"closed\",\"content\":\"\"}", check));
        // An empty message gives "网络异常".
        assertEquals("20 网络异常", outcome("{\"ret\":0,\"msg\":\"\",\"content\":\"\"}", check));
        // A missing content field gives "数据异常", even when a message is present.
        assertEquals("20 数据异常", outcome("{\"ret\":0,\"msg\":\"closed\"}", check));
        assertEquals("20 网络异常", outcome(null, check));
    }

    @Test
    public void orderLoginAndAdIdAnswersFailWithTheirOwnCodes() throws Exception {
        Consumer<UnionCallBack> order = callback -> ChannelRepertory.requestOrder(new HashMap<>(), callback);
        // requestOrder fails under code 10. ret 1 with no content gives "数据异常".
        assertEquals("10 数据异常", outcome("{\"ret\":1,\"msg\":\"success\"}", order));
        // ret 0 passes the server's message on.
        assertEquals("10 closed", outcome("{\"ret\":0,\"msg\":\"closed\"}", order));
        // A dead port gives "网络异常".
        assertEquals("10 网络异常", outcome(null, order));
        // authLogin also fails with ret 1 when there is no content, passing on the server's
        // message under code 10.
        assertEquals("10 no user", outcome("{\"ret\":1,\"msg\":\"no user\"}",
                callback -> ChannelRepertory.authLogin("u1", "t1", callback)));
        // exchangeAdId fails under -1 with the server's empty message.
        assertEquals("-1 ", outcome("{\"ret\":0,\"msg\":\"\"}", callback -> ChannelRepertory.exchangeAdId("0", callback)));
    }

    /**
     * Writes a zip that holds only empty entries with the given names. Entry names are all the
     * channel lookup reads here.
     */
    private String apk(String... entries) throws Exception {
        File file = folder.newFile();
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file))) {
            for (String entry : entries) {
                zip.putNextEntry(new ZipEntry(entry));
                zip.closeEntry();
            }
        }
        return file.getPath();
    }

    @Test
    public void theInstallChannelIsTheApkEntryAfterThePrefixOrTheDefaultAndIsKept() throws Exception {
        ApplicationInfo info = activity.getApplicationInfo();
        // Clears the kept channel, so getChannal reads the file instead of returning an earlier
        // result.
        ChannelUtils.channel = "";
        info.sourceDir = apk("META-INF/MANIFEST.MF");
        // No entry has the evdelix_channel_ prefix, so the default UNKNOWN_CHANNEL is returned.
        assertEquals(ChannelUtils.UNKNOWN_CHANNEL, ChannelUtils.getChannal(activity));

        ChannelUtils.channel = "";
        info.sourceDir = apk("META-INF/MANIFEST.MF", "META-INF/evdelix_channel_abc");
        // The channel is the text after META-INF/evdelix_channel_: here, abc.
        assertEquals("abc", ChannelUtils.getChannal(activity));
        // The channel is not cleared this time, so a new APK naming xyz still yields abc: the
        // first channel found is kept.
        info.sourceDir = apk("META-INF/evdelix_channel_xyz");
        assertEquals("abc", ChannelUtils.getChannal(activity));
    }

    @Test
    public void payParamsAreInCnyWithTheChannelsPayTypeAndSortedKeys() throws Exception {
        UnionPayInfo payInfo = new UnionPayInfo();
        payInfo.setOutTradeNo("o1");
        payInfo.setCurrencyCode("USD");
        payInfo.setTotalCharge(6);
        // The order request meets a dead port and fails with code 10. The params built for it stay
        // readable afterwards.
        assertEquals("10 网络异常", outcome(null, callback -> ChannelPayManager.getInstance().pay(activity, payInfo, callback)));

        Map<String, Object> params = ChannelPayManager.getInstance().getPayParams();
        // A USD order is sent as CNY, with the channel's pay_type 39. The int charge 6 is stored
        // as the string "6".
        assertEquals("CNY", params.get("currency_code"));
        assertEquals(39, params.get("pay_type"));
        assertEquals("6", params.get("total_charge"));
        List<String> keys = new ArrayList<>(params.keySet());
        List<String> sorted = new ArrayList<>(keys);
        // sort(null) uses String natural order; the stored key order must already match it.
        sorted.sort(null);
        assertEquals(sorted, keys);
    }

    @Test
    public void permissionsCountAsGrantedOnlyWhenNoneIsDenied() {
        // An empty result array counts as granted. One denial among grants makes the check false.
        assertTrue(PermissionUtils.checkPermissionResult(new int[0]));
        assertTrue(PermissionUtils.checkPermissionResult(new int[]{PackageManager.PERMISSION_GRANTED}));
        assertFalse(PermissionUtils.checkPermissionResult(
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED}));
    }
}
