/*
 * Base class for payment providers, with no-op defaults for starting a payment and handling an
 * activity result. It holds the caller's callback so that a subclass can report results that
 * arrive later. The nested PayAction singleton places orders through ChannelRepertory. It passes
 * each response on unchanged, except that a null success becomes a failure.
 */
package com.brareto.channel_base.play.web.product;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.brareto.channel_base.constants.ChannelConstants.SdkCode;
import com.brareto.channel_base.interfaces.UnionCallBack;
import com.brareto.channel_base.play.ChannelRepertory;
import com.brareto.channel_base.utils.LogUtil;

import java.util.Map;

import org.json.JSONObject;

public class IPay {

    /**
     * Each subclass sets this at the start of invokePay and reads it when the asynchronous result
     * arrives. Because there is one field per instance, a second payment started on the same
     * instance replaces the first caller's callback.
     */
    protected UnionCallBack payCallback = null;

    public void invokePay(final Activity context, Map<String, Object> params, final UnionCallBack callback){}
    public void onActivityResult(Activity activity, int requestcode, int resultcode, Intent data) {
    }
    public static class PayAction {
        /**
         * Created eagerly when the class is initialized, so getInstance always returns this one
         * object.
         */
        private static PayAction instance = new PayAction();

        private PayAction(){
        }
        public static PayAction getInstance(){
            return instance;
        }
        /**
         * Only params is handed to ChannelRepertory; the callback is wrapped so that a null order
         * body is turned into a failure.
         */
        public void requestOrder(Activity activity, int payChannel, Map<String, Object> params, final UnionCallBack<JSONObject> callback){
            ChannelRepertory.requestOrder(params, new UnionCallBack<JSONObject>() {
                @Override
                public void onSuccess(JSONObject jsonObject) {
                    if(jsonObject != null){
                        LogUtil.d("IPay requestOrder:" + jsonObject);
                        callback.onSuccess(jsonObject);
                    }else{
                        // A null body is reported as CODE_FALI_PAY with a data-error message, so
                        // callers never receive a null JSONObject on success.
                        callback.onFailure(SdkCode.CODE_FALI_PAY, "数据异常");
                    }
                }

                @Override
                public void onFailure(int errorCode, String errorMessage) {
                    callback.onFailure(errorCode, errorMessage);
                }
            });
        }
        /**
         * Returns the same Bundle it was given, unchanged.
         */
        public Bundle getOrderParam(Activity activity, Bundle orderData){
            return orderData;
        }
    }

}
