/*
 * Connects the game's channel dispatcher to UnionVivoSdk. Each lifecycle, login, payment, exit,
 * user-data and permission call is forwarded to the SDK singleton. SDK callbacks become
 * IDispatcherCb.onFinished calls, each with a fixed integer code and an optional JSONObject. The
 * Activity saved in init is reused later by onLoginRsp, so init must run before the server login
 * response arrives.
 */
package com.cysarel.brareto_vivo;

import android.app.Activity;

import com.brareto.channel_base.bean.UnionLoginInfo;
import com.brareto.channel_base.bean.UnionPayInfo;
import com.brareto.channel_base.bean.UnionUserInfo;
import com.brareto.channel_base.interfaces.UnionCallBack;
import com.brareto.vivo_sdk_brareto.UnionVivoSdk;
import com.evdelix.union.dl_base.channelapi.SingleSDKChannelAPI;
import com.evdelix.union.dl_base.channelapi.bean.DLUserInfo;
import com.evdelix.union.dl_base.interfaces.IAccountActionListener;
import com.evdelix.union.dl_base.interfaces.IDispatcherCb;
import com.evdelix.union.dl_common.utils.JsonMaker;
import com.evdelix.union.dl_common.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class EvdelixVivoChannelAPI extends SingleSDKChannelAPI.SingleSDK {
    /**
     * Set only in init; onLoginRsp passes it to the SDK, so it stays null if init was never
     * called.
     */
    private Activity mActivity;
    private IDispatcherCb logoutCb;
    /**
     * This field and union_user_id hold the token and uid from the most recent login response that
     * parsed successfully in onLoginRsp.
     */
    private String accessToken;
    private String union_user_id;

    @Override
    public void onCreate(Activity act) {
        super.onCreate(act);
        UnionVivoSdk.getInstance().onCreate(act);
    }

    @Override
    public void onDestroy(Activity act) {
        super.onDestroy(act);
        UnionVivoSdk.getInstance().onDestroy(act);
    }

    @Override
    public void init(Activity activity, boolean isDebug, final IDispatcherCb initCb) {
        /**
         * 初始化
         */
        LogUtil.d("UnionRebuild init");
        UnionVivoSdk.getInstance().init(activity);
        // Reports code 0 straight after the SDK init call returns, without waiting on any SDK
        // result. mActivity is assigned only afterwards, so code run inside this callback still
        // sees the earlier value.
        initCb.onFinished(0, null);
        mActivity = activity;
    }

    @Override
    public void login(final Activity act, final IDispatcherCb cb, IAccountActionListener accountActionListener) {
        super.login(act,cb,accountActionListener);
        LogUtil.d("UnionRebuild  login");
        // The SDK result arrives asynchronously; success and failure each end in exactly one
        // cb.onFinished call.
        UnionVivoSdk.getInstance().login(act, new UnionCallBack<UnionLoginInfo>() {
            @Override
            public void onSuccess(UnionLoginInfo result) {
                /**
                 * 登陆成功返回authorize_code
                 */
                String authorizeCode = result.getAuthorize_code();
                LogUtil.i("UnionRebuild authorize_code: " + authorizeCode);
                // 登陆成功了
                dLUserInfo = new DLUserInfo();
                String unionUserAccount = result.getUnion_user_account();
                // Both uid and name come from the union user account. The SDK authorize code is
                // carried as the session ID in the response JSON.
                dLUserInfo.uid=result.getUnion_user_account();
                dLUserInfo.name=unionUserAccount;
                dLUserInfo.sessionID = authorizeCode;
                JSONObject json = JsonMaker.makeLoginResponse(dLUserInfo.uid, dLUserInfo.name,dLUserInfo.sessionID,mChannelId,false,"");
                 cb.onFinished(0, json);

                LogUtil.d("userInfo = "+dLUserInfo);
            }

            // The SDK errorCode and data are dropped; the dispatcher always receives code 4 with a
            // null payload.
            @Override
            public void onFailure(int errorCode, String data) {
                /**
                 * 登陆失败
                 */
                cb.onFinished(4, null);

            }
        });
    }

    @Override
    public void logout(Activity act, IDispatcherCb cb) {
        /*
        注销帐号
         */
        LogUtil.d("UnionRebuild logout");
        logoutCb = cb;
        // Reports code 22 at once, without calling the SDK.
        cb.onFinished(22,null);
    }

    @Override
    public void openUserCenter(Activity act, IDispatcherCb cb) {
    }

    @Override
    public void buy(final Activity act, String orderId, String roleId, String roleName, String roleLevel, String serverId, String serverName, String productName, String productID, String payInfo, int productCount, int realPayMoney, String notifyUrl, String extra_info, final IDispatcherCb cb) {
        // Maps the order into the SDK's pay bean. The order ID becomes the out-trade number,
        // payInfo becomes the product description, and realPayMoney is set as the total charge
        // unchanged.
        UnionPayInfo unionPayInfo = new UnionPayInfo();
        unionPayInfo.setOutTradeNo(orderId);
        unionPayInfo.setRoleId(roleId);
        unionPayInfo.setRoleName(roleName);
        unionPayInfo.setServerId(serverId);
        unionPayInfo.setProductName(productName);
        unionPayInfo.setProductId(productID);
        unionPayInfo.setProductDesc(payInfo);
        unionPayInfo.setProductAmount(productCount);
        unionPayInfo.setTotalCharge(realPayMoney);
        unionPayInfo.setCallBackUrl(notifyUrl);

        // Uses the raw callback type, so the success payload is an untyped Object. It is ignored:
        // success reports 0, failure reports 11, both with a null payload.
        UnionVivoSdk.getInstance().pay(act, unionPayInfo, new UnionCallBack() {

            @Override
            public void onFailure(int code, String msg) {
                cb.onFinished(11,null);
            }

            @Override
            public void onSuccess(Object data) {
                cb.onFinished(0,null);
            }
        });
    }

    @Override
    public void exit(final Activity act, final IDispatcherCb cb) {
        LogUtil.d("UnionRebuild exit");
        UnionVivoSdk.getInstance().exit(act, new UnionCallBack() {
            @Override
            public void onFailure(int code, String msg) {
            }

            @Override
            public void onSuccess(Object data) {
                LogUtil.d("UnionRebuild exit onExitGame 退出游戏");
                // Builds the exit payload that is sent with code 25: a message, a content value of
                // 32 and an empty extra string.
                JSONObject cbJSon = new JSONObject();
                try {
                    cbJSon.put("msg", "退出游戏");
                    cbJSon.put("content", 32);
                    cbJSon.put("extra", "");
                    if (act != null) {
                        act.finish();
                        System.exit(0);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                cb.onFinished(25, cbJSon);
            }
        });
    }

    @Override
    public boolean onLoginRsp(String loginRsp) {
        LogUtil.d("UnionRebuild loginRsp >>>>>>" + loginRsp);
        try {
            // Expects an object with a loginInfo member holding string fields token and uid. If
            // either is missing or the text is not valid JSON, the exception is printed and the
            // SDK is not notified.
            JSONObject jsonObject = new JSONObject(loginRsp);
            JSONObject loginInfo = jsonObject.getJSONObject("loginInfo");
            accessToken = loginInfo.getString("token");
            union_user_id = loginInfo.getString("uid");
            UnionUserInfo userInfo = new UnionUserInfo();
            userInfo.setAccess_token(accessToken);
            userInfo.setUnion_user_id(union_user_id);
            UnionVivoSdk.getInstance().onLoginRsp(mActivity, userInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The base class still handles the response, and its return value is used, whether or not
        // parsing above succeeded.
        return super.onLoginRsp(loginRsp);
    }

    @Override
    public void uploadUserData(Activity context, JSONObject json) {
        super.uploadUserData(context, json);
        // The base class processes the data first, then the same JSONObject is forwarded to the
        // SDK.
        UnionVivoSdk.getInstance().uploadUserData(context, json);
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
        // The SDK version of this call takes no Activity, so only the request code and result
        // arrays are passed on.
        UnionVivoSdk.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
