/*
 * Wraps BHttpUtil POST calls to the payment and auth servers in static methods: payment-strategy
 * check, order creation, third-party login authorization, ad-id to channel lookup and activation
 * reporting. Each parses the reply as JSON and treats ret == 1 as success. Other ret values,
 * malformed JSON and I/O errors become onFailure with a Chinese message and an error code.
 * activate differs: instead of giving up, it re-sends itself after network errors and malformed
 * replies.
 */
package com.brareto.channel_base.play;

import android.text.TextUtils;

import com.brareto.channel_base.bean.UnionLoginInfo;
import com.brareto.channel_base.constants.ChannelConstants.SdkCode;
import com.brareto.channel_base.http.BCallback;
import com.brareto.channel_base.http.BHttpUtil;
import com.brareto.channel_base.interfaces.UnionCallBack;
import com.brareto.channel_base.utils.LogUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ChannelRepertory {

    /**
     * 切换支付方式
     */
    public static void checkPayment(Map<String, Object> map, final UnionCallBack<String> callBack) {
        // Only checkPayment and requestOrder pass the extra true argument; the auth calls use the
        // overload without it.
        BHttpUtil.getInstance().post("https://pay.example/v1/PayNew/strategyOfApplication",
                map, true, new BCallback() {
                    @Override
                    public void onResponse(String content) {
                        LogUtil.d("checkPayment response = " + content);
                        try {
                            JSONObject response = new JSONObject(content);
                            String msg = response.optString("msg");
                            // Uses getInt, not optInt, so a missing or non-numeric ret throws and
                            // is reported as 数据异常.
                            int ret = response.getInt("ret");
                            if (ret == 1) {
                                callBack.onSuccess(null);
                            } else {
                                // getString throws if content is absent, so such a reply ends in
                                // the catch block with 数据异常 instead of the server's msg.
                                LogUtil.d("content>>>" + response.getString("content"));
                                // An empty msg falls back to the network-error text 网络异常.
                                callBack.onFailure(SdkCode.CODE_FALI_PAY, TextUtils.isEmpty(msg) ? "网络异常" : msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            callBack.onFailure(SdkCode.CODE_FALI_PAY, "数据异常");
                        }
                    }

                    @Override
                    public void onFailure(IOException e) {
                        callBack.onFailure(SdkCode.CODE_FALI_PAY, "网络异常");
                    }
                });

    }

    /**
     * 请求订单数据
     */

    public static void requestOrder(Map<String, Object> map, final UnionCallBack callBack) {
        BHttpUtil.getInstance().post("https://pay.example/v1/PayNew/order", map, true, new BCallback() {
            @Override
            public void onResponse(String content) {
                LogUtil.d("request_order:" + content);
                if (!TextUtils.isEmpty(content)) {
                    try {
                        JSONObject jsonObject = new JSONObject(content);
                        // optInt yields 0 when ret is missing, which takes the failure branch.
                        int ret = jsonObject.optInt("ret");
                        String msg = jsonObject.optString("msg");
                        if (ret == 1) {
                            // getJSONObject throws when content is missing or not an object, so
                            // even ret == 1 then fails with 数据异常.
                            JSONObject contentJson = jsonObject.getJSONObject("content");
                            callBack.onSuccess(contentJson);
                        } else {
                            // Order failures use the literal code 10 rather than an SdkCode
                            // constant.
                            callBack.onFailure(10, TextUtils.isEmpty(msg) ? "数据异常" : msg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        callBack.onFailure(10, "数据异常");
                    }
                } else {
                    callBack.onFailure(10, "数据异常");
                }
            }

            @Override
            public void onFailure(IOException e) {
                LogUtil.d("request_order:onFailure");
                callBack.onFailure(10, "网络异常");
            }
        });
    }

    /**
     * Exchanges a channel uid and token for an authorize_code and union_user_account, wrapped in
     * UnionLoginInfo. callBack may be null: every branch checks it, so a null callback just drops
     * the result.
     */
    public static void authLogin(String uid, String token, final UnionCallBack callBack) {
        Map<String, Object> params = new HashMap<>();
        params.put("open_id", uid);
        params.put("open_key", token);
        final int VIVO_TYPE = 3;
        // flag is sent as the integer 3, held in VIVO_TYPE.
        params.put("flag", VIVO_TYPE);
        BHttpUtil.getInstance().post("https://auth.example/v1/OauthNew/otherOpenAuthorize", params, new BCallback() {
            @Override
            public void onResponse(String content) {
                if (!TextUtils.isEmpty(content)) {
                    try {
                        LogUtil.d("authLogin result:" + content);
                        JSONObject jsonObject = new JSONObject(content);
                        int ret = jsonObject.optInt("ret");
                        String msg = jsonObject.optString("msg");
                        if (ret == 1) {
                            // optJSONObject returns null for a missing content, which is reported
                            // as a failure even though ret was 1.
                            JSONObject contentData = jsonObject.optJSONObject("content");
                            if (contentData != null) {
                                UnionLoginInfo info = new UnionLoginInfo();
                                // optString turns missing fields into empty strings rather than
                                // failing.
                                info.setAuthorize_code(contentData.optString("authorize_code"));
                                info.setUnion_user_account(contentData.optString("union_user_account"));
                                if (callBack != null) {
                                    callBack.onSuccess(info);
                                }
                            } else {
                                if (callBack != null) {
                                    LogUtil.d("login验签失败1：");
                                    callBack.onFailure(SdkCode.CODE_FALI_LOGIN, TextUtils.isEmpty(msg) ? "数据异常" : msg);
                                }
                            }
                        } else {
                            if (callBack != null) {
                                LogUtil.d("login验签失败2：ret = " + ret);
                                callBack.onFailure(SdkCode.CODE_FALI_LOGIN, TextUtils.isEmpty(msg) ? "数据异常" : msg);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        if (callBack != null) {
                            callBack.onFailure(SdkCode.CODE_FALI_LOGIN, "数据异常");
                        }
                    }
                } else {
                    if (callBack != null) {
                        callBack.onFailure(SdkCode.CODE_FALI_LOGIN, "数据异常");
                    }
                }
            }

            @Override
            public void onFailure(IOException e) {
                if (callBack != null) {
                    callBack.onFailure(SdkCode.CODE_FALI_LOGIN, "网络异常");
                }
            }
        });
    }

    /**
     * Looks up the channel string for an ad id. callBack must not be null, because every branch
     * calls it directly.
     */
    public static void exchangeAdId(String adId, final UnionCallBack<String> callBack) {
        Map<String, Object> map = new HashMap<>();
        map.put("ad_id", adId);
        BHttpUtil.getInstance().post("https://auth.example/v1/OauthNew/getAdvertChannel", map, new BCallback() {
            @Override
            public void onResponse(String content) {
                if (!TextUtils.isEmpty(content)) {
                    LogUtil.d("exchangeAdId:" + content);
                    try {

                        JSONObject jsonObject = new JSONObject(content);
                        int ret = jsonObject.optInt("ret");
                        String msg = jsonObject.optString("msg");
                        if (ret == 1) {
                            final JSONObject jsonContent = jsonObject.optJSONObject("content");
                            if (jsonContent != null) {
                                // A missing channel key yields an empty string, and that empty
                                // string is passed to onSuccess.
                                String channel = jsonContent.optString("channel");
                                callBack.onSuccess(channel);
                            } else {
                                callBack.onFailure(SdkCode.CODE_FAIL_NORMAL, "数据异常");
                            }
                        } else {
                            // msg is passed on unchanged, so it can be an empty string here.
                            callBack.onFailure(SdkCode.CODE_FAIL_NORMAL, msg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        callBack.onFailure(SdkCode.CODE_FAIL_NORMAL, "数据异常");
                    }
                } else {
                    callBack.onFailure(SdkCode.CODE_FAIL_NORMAL, "数据异常");
                }
            }

            @Override
            public void onFailure(IOException e) {
                callBack.onFailure(SdkCode.CODE_FAIL_NORMAL, "网络异常");
            }
        });
    }

    /**
     * Reports activation, and every retry re-sends this same map instance and callback.
     */
    public static void activate(final Map<String, Object> map, final UnionCallBack unionCallBack) {
        BHttpUtil.getInstance().post("https://auth.example/v1/activeAccept", map, new BCallback() {
            @Override
            public void onResponse(String content) {
                LogUtil.e("激活上报返回 " + content);
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    int ret = jsonObject.optInt("ret");
                    String msg = jsonObject.optString("msg");
                    if (ret == 1) {
                        // Success needs ret == 1 and a msg of exactly "success"; any other msg
                        // with ret 1 is a failure. optString never returns null, so equals cannot
                        // throw here.
                        if (msg.equals("success")) {
                            unionCallBack.onSuccess(msg);
                        } else {
                            unionCallBack.onFailure(SdkCode.CODE_FAIL_NORMAL, "数据异常");
                        }
                    } else {
                        unionCallBack.onFailure(SdkCode.CODE_FAIL_NORMAL, msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Reports the failure and then re-sends the request, so unionCallBack can be
                    // invoked again by the retry's outcome.
                    unionCallBack.onFailure(SdkCode.CODE_FAIL_NORMAL, "数据异常");
                    //递归继续激活
                    activate(map, unionCallBack);
                }
            }

            @Override
            public void onFailure(IOException e) {
                LogUtil.w(e.toString());
                LogUtil.d("activate 网络错误～");
                try {
                    // Waits one second on the thread running this callback before re-sending.
                    // There is no retry count, so activation repeats until the server answers.
                    Thread.sleep(1000);
                } catch (InterruptedException e1) {
                    e1.printStackTrace();
                }
                //递归继续激活
                activate(map, unionCallBack);
            }
        });
    }


}
