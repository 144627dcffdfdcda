/*
 * Adapts the vivo union SDK to the shared IUnionSdk interface as a process-wide singleton. init
 * must run first: it starts the vivo SDK with the manifest app id, sets up device and SDK info,
 * registers the account listener, and begins the ad-id exchange. login only opens vivo's login
 * screen. The result arrives in the account listener, which verifies the token through
 * ChannelRepertory.authLogin and then answers the callback that login saved. onLoginRsp must then
 * store the user info, because pay and the backend role uploads depend on it.
 */
package com.brareto.vivo_sdk_brareto;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.brareto.channel_base.bean.UnionGameInfo;
import com.brareto.channel_base.bean.UnionLoginInfo;
import com.brareto.channel_base.bean.UnionPayInfo;
import com.brareto.channel_base.bean.UnionUserInfo;
import com.brareto.channel_base.common.CacheManager;
import com.brareto.channel_base.common.DeviceInfo;
import com.brareto.channel_base.common.RoleInfo;
import com.brareto.channel_base.common.UnionSdkInfo;
import com.brareto.channel_base.constants.ChannelConstants;
import com.brareto.channel_base.interfaces.IUnionSdk;
import com.brareto.channel_base.interfaces.UnionCallBack;
import com.brareto.channel_base.play.ChannelRepertory;
import com.brareto.channel_base.utils.ChannelUtils;
import com.brareto.channel_base.utils.LogUtil;
import com.brareto.channel_base.utils.PermissionUtils;
import com.brareto.channel_base.utils.XmlTools;
import com.brareto.vivo_sdk_brareto.pay.VivoPayManager;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoRoleInfo;
import com.vivo.unionsdk.open.VivoUnionSDK;

import org.json.JSONObject;

/**
 * 类说明：vivo 联运sdk
 */

public class UnionVivoSdk implements IUnionSdk {

    private static volatile UnionVivoSdk mInstance;
    /**
     * Set only by onLoginRsp. Until it is set, pay does nothing and uploadUserData skips the
     * backend role upload.
     */
    private UnionUserInfo mUnionUserInfo;
    /**
     * Holds the callback from the latest login call; both the account listener and ad-id exchange
     * failures report to it. Nothing clears it, so later vivo login events reuse the last one.
     */
    private UnionCallBack loginCallBack;
    private String openId = "";

    /**
     * Double-checked lazy singleton on a volatile field.
     */
    public static UnionVivoSdk getInstance() {
        if (mInstance == null) {
            synchronized (UnionVivoSdk.class) {
                if (mInstance == null) {
                    mInstance = new UnionVivoSdk();
                }
            }
        }
        return mInstance;
    }

    private UnionVivoSdk() {
    }

    @Override
    public void init(Activity context) {

        // vivo官方初始化接口
        String vivoAppId = XmlTools.getXmlTagWithKey(context, XmlTools.XMLConstants.VIVO_APPID);
        VivoUnionSDK.initSdk(context, vivoAppId, false);

        // 初始化设备信息与sdk信息
        DeviceInfo.getInstance().init(context);
        UnionSdkInfo.getInstance().initSdk(context);

        // 登陆接口回调
        VivoUnionSDK.registerAccountCallback(context, new VivoAccountCallback() {
            @Override
            public void onVivoAccountLogin(String userName, String openId, String authToken) {
                // 登录成功回调该方法
                UnionVivoSdk.this.openId = openId;

                if (loginCallBack != null) {
                    // vivo 二次登录验证
                    ChannelRepertory.authLogin(openId, authToken, new UnionCallBack<UnionLoginInfo>() {
                        @Override
                        public void onSuccess(UnionLoginInfo data) {
                            if (loginCallBack != null) {
                                loginCallBack.onSuccess(data);
                            }
                        }

                        @Override
                        public void onFailure(int failCode, String msg) {
                            if (loginCallBack != null) {
                                loginCallBack.onFailure(failCode, msg);
                            }
                        }
                    });
                }
            }

            @Override
            public void onVivoAccountLoginCancel() {
                // 登陆取消回调
            }

            @Override
            public void onVivoAccountLogout(int resultCode) {
                // 登出回调
            }
        });

        // 获取adid
        setAdid(context);
    }

    @Override
    public void login(Context context, UnionCallBack unionCallBack) {
        // The cast means login needs an Activity context. The result arrives later through the
        // account listener registered in init, which reads the stored callback at that point.
        VivoUnionSDK.login((Activity) context);
        this.loginCallBack = unionCallBack;
    }

    @Override
    public void pay(Activity context, UnionPayInfo unionPayInfo, UnionCallBack unionCallBack) {

        // Without user info stored by onLoginRsp, the order is dropped and the callback is never
        // called.
        if (mUnionUserInfo == null) {
            LogUtil.d("pay...... please second login first");
            return;
        }

        // The access token from the stored user info is attached to the order before it goes to
        // VivoPayManager.
        unionPayInfo.setAccessToken(mUnionUserInfo.getAccess_token());
        // The platform id marks this order as coming from this channel.
        unionPayInfo.setPlatform_id(ChannelConstants.ChannelDefine.PLATFORM_CHANNEL);
        VivoPayManager.vivoPay(context, mUnionUserInfo, unionPayInfo, unionCallBack);

        // Role info is uploaded to the backend on every pay request, after the pay flow has
        // started.
        RoleInfo.uploadRoleInfo(mUnionUserInfo.getUnion_user_id(), mUnionUserInfo.getAccess_token());
    }

    @Override
    public void exit(Activity context, final UnionCallBack unionCallBack) {
        VivoUnionSDK.exit(context, new VivoExitCallback() {
            @Override
            public void onExitConfirm() {
                // Only a confirmed exit is reported, with null data; if the user cancels, the
                // callback is not called.
                unionCallBack.onSuccess(null);
            }

            @Override
            public void onExitCancel() {// "取消退出";
            }
        });
    }

    @Override
    public void uploadUserData(Activity context, JSONObject params) {

        // 提交用户数据
        if (null == params
                || params.optInt("action") == 4) {
            // action 为 4 时不处理
            return;
        }

        // 提交游戏的用户信息
        UnionGameInfo gameInfo = new UnionGameInfo();
        LogUtil.d("" + params);
        gameInfo.setRole_id(params.optString("roleID"));
        gameInfo.setRole_level(params.optString("roleLevel"));
        gameInfo.setRole_name(params.optString("roleName"));
        gameInfo.setServer_id(params.optString("serverID"));
        gameInfo.setServer_name(params.optString("serverName"));
        // 缓存游戏信息
        CacheManager.getInstance().setGameInfo(gameInfo);
        LogUtil.d("gameInfo:" + gameInfo.toString());

        // A non-numeric level such as "Lv10", or an empty one, parses to 0, so vivo always
        // receives a decimal integer string for the level.
        int levelIntParse = 0;
        try {
            levelIntParse = Integer.parseInt(gameInfo.getRole_level());
        } catch (Exception e) {
        }

        VivoRoleInfo vivoRoleInfo = new VivoRoleInfo(gameInfo.getRole_id(), levelIntParse + "", gameInfo.getRole_name(),
                gameInfo.getServer_id(), gameInfo.getServer_name());

        // 上传游戏用户信息到vivo后台
        VivoUnionSDK.reportRoleInfo(vivoRoleInfo);

        // 登录成功之后才要更新角色信息
        if (mUnionUserInfo != null) {
            RoleInfo.uploadRoleInfo(mUnionUserInfo.getUnion_user_id(), mUnionUserInfo.getAccess_token());
        }

    }

    @Override
    public void onLoginRsp(Context context, UnionUserInfo userInfo) {

        // userInfo must not be null, because toString is called on it before it is stored.
        LogUtil.d("onLoginRsp " + userInfo.toString());

        mUnionUserInfo = userInfo;
    }

    /**
     * 获取adid
     */
    private void setAdid(Activity activity) {
        // The install source that vivo reports, or "0" when it reports none, is exchanged with the
        // backend. A non-empty answer overwrites ChannelUtils.channel, so later getChannal calls
        // return it instead of the APK marker.
        String channel = VivoUnionSDK.getChannelInfo(activity);
        if (TextUtils.isEmpty(channel)) {
            channel = "0";
        }
        LogUtil.d("安装来源 = " + channel);
        doGetAdId(channel, new UnionCallBack<String>() {
            @Override
            public void onSuccess(String data) {
                if (!TextUtils.isEmpty(data)) {
                    ChannelUtils.channel = data;
                }
            }

            @Override
            public void onFailure(int failCode, String msg) {
                // 失败
                if (loginCallBack != null) {
                    loginCallBack.onFailure(failCode, msg);
                }
            }
        });
    }

    /**
     * adId 对换
     */
    private void doGetAdId(String adId, final UnionCallBack<String> callBack) {
        // Pass-through that forwards the results of ChannelRepertory.exchangeAdId unchanged to the
        // given callback.
        ChannelRepertory.exchangeAdId(adId, new UnionCallBack<String>() {
            @Override
            public void onSuccess(String data) {
                callBack.onSuccess(data);
            }

            @Override
            public void onFailure(int failCode, String msg) {
                callBack.onFailure(failCode, msg);
            }
        });
    }

    @Override
    public void onCreate(Activity context) {

    }

    @Override
    public void onStart(Activity context) {

    }

    @Override
    public void onPause(Activity context) {

    }

    @Override
    public void onResume(Activity context) {

    }

    @Override
    public void onStop(Activity context) {

    }

    @Override
    public void onDestroy(Activity context) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only results carrying this helper's request code are forwarded, so PermissionUtils
        // callbacks fire only when the activity's results are passed to this method.
        if (requestCode == PermissionUtils.PERMISSION_REQUEST_CODE) {
            if (PermissionUtils.mPermissionCallback != null) {
                PermissionUtils.mPermissionCallback.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }
}
