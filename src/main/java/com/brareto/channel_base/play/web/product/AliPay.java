/*
 * Runs an Alipay payment for a web checkout in two asynchronous stages. invokePay first asks
 * PayAction for an order and reads the checkout URL from its h5_pay_info object. invokeAlipay then
 * runs the Alipay PayTask on a worker thread and posts the raw result back to payHandler.
 * payHandler reads the status and reports it through payCallback. payCallback is stored before the
 * order request starts, so the handler can reach it after both async hops.
 */
package com.brareto.channel_base.play.web.product;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.brareto.channel_base.constants.ChannelConstants.SdkCode;
import com.brareto.channel_base.constants.UnionCode;
import com.brareto.channel_base.interfaces.UnionCallBack;
import com.brareto.channel_base.utils.LogUtil;

import java.util.Map;

import org.json.JSONObject;

public class AliPay  extends IPay {

    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_CHECK_FLAG = 2;



    @Override
    public void invokePay(final Activity context, Map<String, Object> params, final UnionCallBack callback) {
        LogUtil.i(getClass().getSimpleName() + ", invokePay, params: " + params);
        payCallback = callback;
        // This writes into the caller's map, so the map must be mutable; the pay type then travels
        // to the order request along with the other parameters.
        params.put("pay_type", UnionCode.PayType.ALIPAY_WEB);
        PayAction.getInstance().requestOrder(context, UnionCode.PayType.ALIPAY_WEB, params, new UnionCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                String payInfo="";
                // If h5_pay_info is absent, optJSONObject returns null and the chained optString
                // throws; the exception is caught, so payInfo stays "" and is still handed to
                // invokeAlipay.
                try {
                    payInfo=jsonObject.optJSONObject("h5_pay_info").optString("url");
                }catch (Exception e){
                    e.printStackTrace();
                }
                invokeAlipay(context,payInfo);
            }

            // An order failure goes straight back to the caller, and Alipay is never started.
            @Override
            public void onFailure(int errorCode, String errorMessage) {callback.onFailure(errorCode,errorMessage);
            }
        });
    }

    @SuppressLint("HandlerLeak")
    private Handler payHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // msg.obj is the raw String that PayTask.pay returned on the worker thread.
                    PayResult payResult = new PayResult((String) msg.obj);
                    LogUtil.d("alipay payResult: " + payResult);
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        LogUtil.d("alipay success");
                        // Success carries no data; the caller only learns that the status matched.
                        payCallback.onSuccess(null);
                    } else if(TextUtils.equals(resultStatus, "8000")){
                        // For "8000" no callback fires at all, so the caller gets neither success
                        // nor failure from this handler.
                        LogUtil.d("alipay in process");
                    } else {
                        // Every other status, including a null one, is reported as CODE_FALI_PAY
                        // with a null message.
                        LogUtil.d("alipay fail");
                        payCallback.onFailure(SdkCode.CODE_FALI_PAY, null);
                    }
                    break;
                }
                // Only logs; no callback runs for this message.
                case SDK_CHECK_FLAG: {
                    LogUtil.d("alipay, check result");
                    break;
                }
                default: {
                    LogUtil.d("alipay fail.");
                    break;
                }
            }
        }
    };
    private void invokeAlipay(final Activity context, final String payInfo){
        // PayTask.pay blocks until the payment ends, so it runs off the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = new PayTask(context).pay(payInfo, true);
                // The `what` code selects the SDK_PAY_FLAG branch, and the result string rides in
                // `obj`.
                payHandler.sendMessage(payHandler.obtainMessage(SDK_PAY_FLAG, result));
            }
        }).start();
    }

    /**
     * Alipay's result arrives through payHandler rather than an activity result, so there is
     * nothing to handle here.
     */
    @Override
    public void onActivityResult(Activity activity, int requestcode, int resultcode, Intent data) {
    }

}
