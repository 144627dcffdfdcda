/*
 * Runs a vivo-channel payment in three network steps, and each step starts only after the previous
 * one answers. vivoPay has ChannelPayManager switch the payment mode and then place a server
 * order, reading order_sn and callback_url from the reply. It packs these with the caller's
 * product data into a ChannelPayInfo and hands it to pay. pay posts the order fields to a signing
 * endpoint and, once a signature comes back, builds a VivoPayInfo from the same fields and
 * launches VivoUnionSDK.payV2. The caller's UnionCallBack is threaded through every nested
 * callback and receives the outcome of whichever step ends the flow.
 */
package com.brareto.vivo_sdk_brareto.pay;

import android.app.Activity;
import android.text.TextUtils;

import com.brareto.channel_base.bean.ChannelPayInfo;
import com.brareto.channel_base.bean.UnionPayInfo;
import com.brareto.channel_base.bean.UnionUserInfo;
import com.brareto.channel_base.constants.ChannelConstants.SdkCode;
import com.brareto.channel_base.constants.UnionCode;
import com.brareto.channel_base.http.BCallback;
import com.brareto.channel_base.http.BHttpUtil;
import com.brareto.channel_base.interfaces.UnionCallBack;
import com.brareto.channel_base.play.ChannelPayManager;
import com.brareto.channel_base.utils.LogUtil;
import com.brareto.channel_base.utils.UiUtil;
import com.brareto.channel_base.utils.XmlTools;
import com.brareto.vivo_sdk_brareto.UnionVivoSdk;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoUnionSDK;

import java.io.IOException;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Has no fields; all state for a payment lives in the parameters captured by the anonymous
 * callbacks.
 */
public class VivoPayManager {


    /**
     * vivo 支付
     * @param unionPayInfo 订单信息
     * @param callBack 回调
     */
    public static void pay(final Activity context, final ChannelPayInfo unionPayInfo, final UnionCallBack callBack) {
        //构建支付参数对象


        final String appid = XmlTools.getXmlTagWithKey(context, "vivo_appid");
        // The channel id may come back null or empty; either case is sent as "0" in ad_id below.
        final String adid = VivoUnionSDK.getChannelInfo(context);
        HashMap<String, Object> params = new HashMap<>();
        params.put("notifyUrl", unionPayInfo.getCallBackUrl());//异步通知地址
        // The amount is sent as the string form of getTotalCharge(). The builder in onResponse
        // repeats these same values (amount, order number, notify URL, name, description, ext
        // info) beside the returned signature, so a change in one place needs the same change in
        // the other.
        params.put("orderAmount", "" + unionPayInfo.getTotalCharge());//交易金额
        params.put("orderDesc", unionPayInfo.getProductDesc());
        params.put("orderTitle", unionPayInfo.getProductName());

        params.put("appId", appid);
        params.put("order_sn", unionPayInfo.getOutTradeNo());
        params.put("ad_id", TextUtils.isEmpty(adid) ? "0" : adid);
        // extInfo carries the order number again, matching order_sn here and setExtInfo in the
        // builder.
        params.put("extInfo", unionPayInfo.getOutTradeNo());
        // Signing request. The payment SDK is only invoked after this answers with ret == 1; any
        // other answer or a network error goes to the caller as code 20.
        BHttpUtil.getInstance().post("https://authorize.payhost.example/v1/PayNew/vivoOrderSign", params, true, new BCallback() {
            @Override
            public void onResponse(String result) {
                try {
                    // A reply that is not JSON or has no integer "ret" throws here and lands in
                    // the catch below as 数据异常; a missing "msg" just gives an empty string.
                    JSONObject object = new JSONObject(result);
                    String msg = object.optString("msg");
                    int code = object.getInt("ret");
                    if (code == 1) {
                        // getString throws when "content" is absent, so ret == 1 without a
                        // signature also ends in the catch.
                        String vivoSignature = object.getString("content");
                        VivoPayInfo.Builder builder = new VivoPayInfo.Builder();
                        // The ext uid is read from the UnionVivoSdk singleton's open id when the
                        // signing reply arrives, not when pay was called.
                        builder.setAppId(appid)
                                .setCpOrderNo(unionPayInfo.getOutTradeNo()) //订单号
                                .setNotifyUrl(unionPayInfo.getCallBackUrl())  //支付结果通知 地址
                                .setOrderAmount("" + unionPayInfo.getTotalCharge()) ////商品金额
                                .setProductDesc(unionPayInfo.getProductDesc())  //商品描述
                                .setProductName(unionPayInfo.getProductName())  //商品名称
                                .setExtInfo(unionPayInfo.getOutTradeNo()) //商家扩展信息
                                .setVivoSignature(vivoSignature) //vivo 生成的签名信息
                                .setExtUid(UnionVivoSdk.getInstance().getOpenId());  //支付用户唯一id 用来唯一标识用户。
                        VivoPayInfo vivoPayInfo = builder.build();
                        LogUtil.d("= " + vivoSignature + " 必过单号 = " + unionPayInfo.getOutTradeNo() + "callback_url = " + unionPayInfo.getCallBackUrl());
                        VivoUnionSDK.payV2(context, vivoPayInfo, new VivoPayCallback() {
                            @Override
                            public void onVivoPayResult(int code, OrderResultInfo orderResultInfo) {
                                //vivo 支付成功回调code为 0。
                                //具体结果请以后台订单实际状态为准！！
                                if (code == 0) {
                                    LogUtil.d("vivo支付成功");
                                    // Success hands the SDK's transaction number to the caller.
                                    // Cancel (-1) and every other code both report CODE_FALI_PAY
                                    // and differ only in the message.
                                    callBack.onSuccess(orderResultInfo.getTransNo());
                                } else if (code == -1) {
                                    callBack.onFailure(SdkCode.CODE_FALI_PAY, "支付取消");
                                } else {
                                    callBack.onFailure(SdkCode.CODE_FALI_PAY, "支付失败");

                                }
                            }
                        });


                    } else {
                        callBack.onFailure(SdkCode.CODE_FALI_PAY, msg);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    callBack.onFailure(SdkCode.CODE_FALI_PAY, "数据异常");
                }

            }

            @Override
            public void onFailure(IOException e) {
                // Transport errors never reach onResponse, so they are reported here with their
                // own message.
                callBack.onFailure(SdkCode.CODE_FALI_PAY, "网络异常");
            }


        });
    }

    /**
     * vivo支付
     */
    public static void vivoPay(final Activity context, UnionUserInfo unionUserInfo, final UnionPayInfo payInfo, final UnionCallBack callBack) {
        // The dialog is shown again before the order request and hidden in both branches of that
        // request's callback.
        UiUtil.showProgressDialog(context);
        // Stored on the shared ChannelPayManager singleton so its code can reach the caller; each
        // call replaces the callback left by the previous payment.
        ChannelPayManager.getInstance().payCallback = callBack;
        // Failures of this step are passed on with their original code, while later failures are
        // all reported as CODE_FALI_PAY.
        ChannelPayManager.getInstance().switchPayment(context, unionUserInfo, payInfo, new UnionCallBack<String>() {
            @Override
            public void onSuccess(String msg) {
                UiUtil.showProgressDialog(context);
                ChannelPayManager.getInstance().pay(context, payInfo, new UnionCallBack<JSONObject>() {

                    @Override
                    public void onSuccess(JSONObject msg) {
                        UiUtil.hideProgressDialog();
                        /**
                         * 请求服务器下单，获取订单号
                         */
                        String order_sn = msg.optString("order_sn");
                        String callback_url = msg.optString("callback_url");

                        ChannelPayInfo unionPayInfo = new ChannelPayInfo();
                        // setAmount stores the pay_type marker, not a money value. The real amount
                        // travels in totalCharge.
                        unionPayInfo.setAmount("pay_type=" + UnionCode.PayType.VIVO);
                        unionPayInfo.setCallBackUrl(callback_url);
                        unionPayInfo.setOutTradeNo(order_sn);
                        unionPayInfo.setProductDesc(payInfo.getProductDesc());
                        unionPayInfo.setProductName(payInfo.getProductName());
                        unionPayInfo.setTotalCharge(payInfo.getTotalCharge());
                        // Passing the caller's callBack straight through means pay's success or
                        // failure goes to the caller without returning here.
                        VivoPayManager.pay(context, unionPayInfo, callBack);

                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        UiUtil.hideProgressDialog();

                        LogUtil.d("pay onFailure:下单失败");
                        // The order step's own code is replaced by CODE_FALI_PAY; only its message
                        // is kept.
                        callBack.onFailure(SdkCode.CODE_FALI_PAY, msg);

                    }
                });
            }

            @Override
            public void onFailure(int code, String msg) {
                callBack.onFailure(code, msg);
            }
        });
    }

    private static VivoPayInfo createVivoPayInfo(Activity context, ChannelPayInfo unionPayInfo) {
        return null;
    }
}
