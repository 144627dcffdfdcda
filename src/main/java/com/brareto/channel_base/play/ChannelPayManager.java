/*
 * Keeps the current payment and user info in a process-wide singleton and turns the payment info
 * into a sorted parameter map for the order and payment-strategy endpoints in ChannelRepertory.
 * pay and switchPayment each store their arguments in the shared fields first, and getPayParams
 * reads those fields rather than any argument, so one of them must run before it. Results come
 * back asynchronously through UnionCallBack.
 */
package com.brareto.channel_base.play;

import android.app.Activity;
import android.content.Context;

import com.brareto.channel_base.bean.UnionPayInfo;
import com.brareto.channel_base.bean.UnionUserInfo;
import com.brareto.channel_base.channel.IChannelApi;
import com.brareto.channel_base.constants.ChannelConstants;
import com.brareto.channel_base.interfaces.UnionCallBack;
import com.brareto.channel_base.utils.GsonCreator;
import com.brareto.channel_base.utils.LogUtil;
import com.brareto.channel_base.utils.UiUtil;

import java.util.Map;
import java.util.TreeMap;

public class ChannelPayManager {
    private static volatile ChannelPayManager mInstance;
    /**
     * Set only by init.
     */
    private IChannelApi mChannelApi;
    /**
     * Holds the info from the latest pay or switchPayment call; each call overwrites it, so
     * overlapping payments share one value.
     */
    private UnionPayInfo mPayInfo;
    private UnionUserInfo mUserInfo;

    private ChannelPayManager() {

    }

    /**
     * Double-checked locking; mInstance is volatile, so no thread sees a partly built instance.
     */
    public static ChannelPayManager getInstance() {
        if (mInstance == null) {
            synchronized (ChannelPayManager.class) {
                if (mInstance == null) {
                    mInstance = new ChannelPayManager();
                }
            }
        }
        return mInstance;
    }


    public UnionCallBack<String> payCallback;

    /**
     * 初始化
     *
     * @param channelApi 渠道sdk
     */
    public void init(IChannelApi channelApi) {
        mChannelApi = channelApi;
    }

    /**
     *  切换支付方式
     */
    public void switchPayment(Activity activity, UnionUserInfo userInfo, UnionPayInfo payInfo,
                              final UnionCallBack<String> callBack) {
        // Must be stored before getSwitchParams runs, because that method reads these fields.
        mPayInfo = payInfo;
        mUserInfo = userInfo;

        //设置货币为CNY
        mPayInfo.setCurrencyCode("CNY");

        Map<String,Object> map = getSwitchParams();
        // On success the caller gets null, not the response body. On failure the repository's code
        // and message pass through unchanged, and the progress dialog is hidden in both cases.
        ChannelRepertory.checkPayment(map, new UnionCallBack<String>() {
            @Override
            public void onSuccess(String data) {
                UiUtil.hideProgressDialog();
                callBack.onSuccess(null);
            }

            @Override
            public void onFailure(int code, String msg) {
                UiUtil.hideProgressDialog();
                callBack.onFailure(code, msg);
            }
        });

    }

    /**
     * 支付
     *
     * @param payInfo 支付信息
     */
    public void pay(Context context, UnionPayInfo payInfo, final UnionCallBack callBack) {
        mPayInfo = payInfo;
        // params reflect the payInfo just stored. On success the callback receives the order's
        // content JSONObject, which is why the callback is the raw UnionCallBack type.
        Map<String, Object> params = getPayParams();
        ChannelRepertory.requestOrder(params, callBack);
    }

    private Map<String, Object> getSwitchParams() {
        // Holds the same fields as an order request plus method=vivo; in the TreeMap that key
        // sorts between currency_code and out_trade_no.
        Map<String, Object> map = getPayParams();
        map.put("method","vivo");
        return map;
    }

    public Map<String, Object> getPayParams() {
        // A TreeMap orders keys alphabetically, so the map and its logged JSON always run
        // access_token, agent_type, async_callback_url and so on up to total_charge, whatever the
        // insertion order.
        Map<String, Object> orderParams = new TreeMap<>();
        orderParams.put("access_token", mPayInfo.getAccessToken());
        orderParams.put("out_trade_no", mPayInfo.getOutTradeNo());
        orderParams.put("async_callback_url", mPayInfo.getCallBackUrl());
        // Numeric fields are sent as strings; for example, an amount of 600 becomes "600".
        orderParams.put("product_amount", String.valueOf(mPayInfo.getProductAmount()));
        orderParams.put("product_desc", mPayInfo.getProductDesc());
        orderParams.put("product_id", mPayInfo.getProductId());
        orderParams.put("product_name", mPayInfo.getProductName());
        orderParams.put("rate", String.valueOf(mPayInfo.getRate()));
        orderParams.put("role_id", mPayInfo.getRoleId());
        orderParams.put("role_name", mPayInfo.getRoleName());
        orderParams.put("total_charge", String.valueOf(mPayInfo.getTotalCharge()));
        // Always "CNY", independent of any currency code held by mPayInfo.
        orderParams.put("currency_code", "CNY");
        orderParams.put("server_id", mPayInfo.getServerId());
        orderParams.put("pay_type", ChannelConstants.ChannelDefine.PAY_TYPE);
        orderParams.put("agent_type", ChannelConstants.ChannelDefine.AGENT_TYPE);

        orderParams.put("platform_id", mPayInfo.getPlatform_id());

        LogUtil.d("orderParams = " + GsonCreator.createGson().toJson(orderParams));
        return orderParams;
    }

    public UnionPayInfo getPayInfo() {
        return mPayInfo;
    }

    public UnionUserInfo getUserInfo() {
        return mUserInfo;
    }
}
