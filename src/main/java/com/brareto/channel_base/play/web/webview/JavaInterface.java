/*
 * Bridge that a WebView page reaches as a JavaScript object. Only the methods marked
 * @JavascriptInterface are callable from the page, and Android runs them on a WebView background
 * thread rather than the UI thread. Getter methods serialize device, game, role, platform, user
 * and pay data with Gson and return it to the page. Action methods forward to QuitInterface or
 * WebPayInterface, and both must be set before the page calls them. payParams and webPayInterface
 * are static, so every instance shares them and the last value set wins.
 */
package com.brareto.channel_base.play.web.webview;

import android.app.Activity;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.brareto.channel_base.bean.UnionPayInfo;
import com.brareto.channel_base.common.DeviceInfo;
import com.brareto.channel_base.common.ServiceInfo;
import com.brareto.channel_base.constants.ChannelConstants;
import com.brareto.channel_base.constants.UnionCode;
import com.brareto.channel_base.play.ChannelPayManager;
import com.brareto.channel_base.utils.GsonCreator;
import com.brareto.channel_base.utils.LogUtil;
import com.brareto.channel_base.utils.SignUtils;
import com.google.gson.Gson;

import java.util.Map;
import java.util.TreeMap;

/**
 * Java和Js的交互接口类
 *
 */
public class JavaInterface {
    /**
     * The page sees this object as window.UnionSDK once WebViewBase registers it under this name.
     */
    public static final String INTERFACE_NAME = "UnionSDK";
    private static String payParams;
    private QuitInterface quitInterface;
    /**
     * Static, so a setter called through any instance replaces the handler that every instance
     * forwards to.
     */
    private static WebPayInterface webPayInterface;
    private Gson mGson;
    private WebView webView;
    private String userInfo;
    private String payInfo;

    /**
     * The WebView is kept so that paySuccess can finish the Activity that hosts it.
     */
    public JavaInterface(WebView webView) {
        this.webView = webView;
        mGson = GsonCreator.createGson();
    }

    public static void setPayParams(String jsonString) {
        LogUtil.d("JavaInterface setPayParams = "+jsonString);
        payParams = jsonString;
    }

    public void setUserInfo(String userInfo) {
        this.userInfo = userInfo;
    }

    public void setPayInfo(String payInfo) {
        this.payInfo = payInfo;
    }

    @JavascriptInterface
    public void backPress() {
        LogUtil.d("JavaInterface backPress");
        // quitInterface has no fallback, so setQuitInterface must be called before the page can
        // trigger backPress.
        quitInterface.onQuit();
    }

    public void setQuitInterface(QuitInterface quit) {
        this.quitInterface = quit;
    }

    public void setWebPayInterface(WebPayInterface webPayInterface) {
        // An instance method that assigns a static field; it changes the payment handler for every
        // JavaInterface.
        JavaInterface.webPayInterface = webPayInterface;
    }

    /**
     * 返回游戏
     */
    @JavascriptInterface
    public void back2Game() {
        LogUtil.d("JavaInterface back2Game");
        quitInterface.back2Game();
    }

    /**
     * 支付接口
     *
     * @param type   UnionPay PAY_TYPE
     * @param params 支付参数提，json字符串
     */
    @JavascriptInterface
    public void invokePay(int type, String params) {
        LogUtil.i(getClass().getSimpleName() + ", webview call invokePay( type: " + type + ", params: " + params + ")");
        // setWebPayInterface must have run before the page calls this method.
        webPayInterface.invokePay(type, params);
    }

    /**
     * js调用支付接口，联运用
     *
     * @param type  支付方式
     * @param extra 保留
     */
    @JavascriptInterface
    public void invokePayType(int type, String extra) {
        LogUtil.i(getClass().getSimpleName() + ", webview call invokePay( type: " + type + ", params: " + extra + ")");
        // Forwards exactly as invokePay does, with extra passed in the params position.
        webPayInterface.invokePay(type, extra);
    }

    /**
     * 返回设备信息
     *
     * @return
     */
    @JavascriptInterface
    public String getDeviceInfo() {
        LogUtil.i("PayJsInterface JS 调起 getDeviceInfo");
        Gson gson = GsonCreator.createGson();
        String deviceInfo = gson.toJson(DeviceInfo.getInstance().getExtraData());
        LogUtil.i("getDeviceInfo =  " + deviceInfo);
        return deviceInfo;
    }

    /**
     * 返回支付信息，提供给支付时使用
     *
     * @return
     */
    @JavascriptInterface
    public String getPayInfo() {
        // Sets the WeChat web pay type and agent type on the bean. The returned JSON, however,
        // comes from getWxPayInfo, which writes its own pay_type and agent_type.
        UnionPayInfo bean = ChannelPayManager.getInstance().getPayInfo();
        bean.setPayType(UnionCode.PayType.WEB_WX);
        bean.setAgent_type(ChannelConstants.ChannelDefine.AGENT_TYPE);
        String parms = mGson.toJson(getWxPayInfo(ChannelPayManager.getInstance().getPayInfo()));
        LogUtil.d("JavaInterface getPayInfo " + parms);
        return parms;
    }

    /**
     * @return 游戏信息
     */
    @JavascriptInterface
    public String getGameInfo() {
        return mGson.toJson(ServiceInfo.getGameInfo());
    }

    /**
     * @return 返回角色信息
     */
    @JavascriptInterface
    public String getRoleInfo() {
        return mGson.toJson(ServiceInfo.getRole(true));
    }

    /**
     * @return 返回渠道平台信息
     */
    @JavascriptInterface
    public String getChannelPlatform() {
        return mGson.toJson(ServiceInfo.getChannelPlatForm());
    }

    /**
     * 返回自定义数据
     *
     * @return
     */
    @JavascriptInterface
    public String getOtherInfo() {
        return mGson.toJson(ServiceInfo.getOthers());
    }

    @JavascriptInterface
    public String getUserInfo() {
        LogUtil.i("PayJsInterface JS 调起 getUserInfo");
        Gson gson = GsonCreator.createGson();
        String userInfo = gson.toJson(ChannelPayManager.getInstance().getUserInfo());
        LogUtil.i("getUserInfo =  " + userInfo);
        return userInfo;
    }

    @JavascriptInterface
    public String getSign() {
        // A TreeMap iterates keys in ascending order, so anything walking it sees
        // channel_platform, device, game, other, role, verify, whatever the order of the puts.
        Map<String, Object> params = new TreeMap<>();
        // "verify" holds the same field map that getPayInfo serializes for the page.
        params.put("verify", getWxPayInfo(ChannelPayManager.getInstance().getPayInfo()));
        params.put("other", ServiceInfo.getOthers());
        params.put("channel_platform", ServiceInfo.getChannelPlatForm());
        params.put("device", ServiceInfo.getDeviceInfo());
        params.put("game", ServiceInfo.getGameInfo());
        params.put("role", ServiceInfo.getRole(true));
        return SignUtils.toSign(params);
    }


    /**
     * Builds the pay fields as strings where the code converts them, and fixes currency to CNY and
     * pay type to the WeChat web type.
     */
    private Map<String, Object> getWxPayInfo(UnionPayInfo mPayInfo) {
        // The sorted keys make the Gson output order stable, starting with access_token,
        // agent_type, async_callback_url.
        Map<String, Object> params = new TreeMap<>();
        // 加密串
        params.put("access_token", mPayInfo.getAccessToken());
        // 订单号
        params.put("out_trade_no", mPayInfo.getOutTradeNo());
        // 回调地址
        params.put("async_callback_url", mPayInfo.getCallBackUrl());
        // 商品金额
        params.put("product_amount", String.valueOf(mPayInfo.getProductAmount()));
        // 商品描述
        params.put("product_desc", mPayInfo.getProductDesc());
        // 商品ID
        params.put("product_id", mPayInfo.getProductId());
        // 商品名称
        params.put("product_name", mPayInfo.getProductName());
        // 汇率
        params.put("rate", String.valueOf(mPayInfo.getRate()));
        // 角色ID
        params.put("role_id", mPayInfo.getRoleId());
        // 角色名称
        params.put("role_name", mPayInfo.getRoleName());
        // 总金额
        params.put("total_charge", String.valueOf(mPayInfo.getTotalCharge()));
        //币种
        params.put("currency_code", "CNY");
        // 服务器ID
        params.put("server_id", mPayInfo.getServerId());
        // 支付方式
        params.put("pay_type", String.valueOf(UnionCode.PayType.WEB_WX));
        // 支付平台
        params.put("platform_id", String.valueOf(ChannelConstants.ChannelDefine.PLATFORM_CHANNEL));
        params.put("agent_type", ChannelConstants.ChannelDefine.AGENT_TYPE);
        LogUtil.d("orderParams = " + GsonCreator.createGson().toJson(params));
        // A new map is built on every call, so callers may modify it without affecting later
        // calls.
        return params;
    }

    /**
     * 支付后返回游戏
     */
    @JavascriptInterface
    public void backToGame() {
        LogUtil.d("JavaInterface backToGame");
        // Behaves exactly like back2Game, so the page can use either name.
        quitInterface.back2Game();
    }


    @JavascriptInterface
    public void paySuccess() {
        // The Activity is finished whether or not a callback is registered. The cast assumes the
        // WebView was created with an Activity context.
        if (ChannelPayManager.getInstance().payCallback != null) {
            ChannelPayManager.getInstance().payCallback.onSuccess("支付成功");
        }
        ((Activity) webView.getContext()).finish();
    }

    /**
     * 角色退出接口
     */
    public interface QuitInterface {
        /**
         * 返回至游戏
         */
        void back2Game();

        /**
         * 按下返回键
         */
        void onQuit();
    }


    /**
     * 网页支付接口
     */
    public interface WebPayInterface {
        /**
         * 微信或者支付宝支付
         */
        void invokePay(int payType, String params);

        /**
         * 支付回调，返回支付状态
         *
         * @param code
         */
        void onPayResult(int code);

        /**
         * 显示支付弹窗
         */
        void showPayQuitDialog();
    }
}
