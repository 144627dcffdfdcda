package com.brareto.channel_base.common;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.view.Display;
import android.view.WindowManager;

import com.brareto.channel_base.constants.ChannelConstants;
import com.brareto.channel_base.constants.UnionCode.ServerParams;
import com.brareto.channel_base.interfaces.OnPermissionCallback;
import com.brareto.channel_base.interfaces.UnionCallBack;
import com.brareto.channel_base.play.ChannelRepertory;
import com.brareto.channel_base.utils.ChannelUtils;
import com.brareto.channel_base.utils.LogUtil;
import com.brareto.channel_base.utils.PermissionUtils;
import com.brareto.channel_base.utils.TimeUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * 应用信息
 */

public class UnionSdkInfo {
    private static final String XML_BG_APP_ID = "BG_APPID";
    private static final String XML_BG_APP_KEY = "BG_APPKEY";
    private static String xmlChannel;

    /**
     * Created eagerly when the class loads, so getInstance never returns null and needs no
     * locking.
     */
    private static UnionSdkInfo instance = new UnionSdkInfo();

    private Context mContext;

    private String mPackageName;//应用包名

    private static String appId;
    private static String appKey;

    private UnionSdkInfo() {
    }

    public static UnionSdkInfo getInstance() {
        return instance;
    }

    /**
     * 初始化 SDK, 只执行一次, 并请求一次激活上报
     *
     * @param context
     */
    public void initSdk(Context context) {
        if (context == null) {
            LogUtil.e(getClass().getSimpleName() + ", context is null");
            return;
        }
        // A non-null context marks that init already ran, so a second call neither re-requests
        // permission nor sends a second activation report.
        if (mContext != null) {
            LogUtil.d("SdkInfo \u53ea\u521d\u59cb\u5316\u4e00\u6b21, \u5ffd\u7565\u91cd\u590d\u8c03\u7528");
            return;
        }
        //初始化时间
        CacheManager.getInstance().initTime((int) (System.currentTimeMillis() / 1000));
        LogUtil.d(getClass().getSimpleName() + ", init common sdk info");
        // Assigned before initCfg and the activation path, because activate reads the app id and
        // channel through this context. The application context is kept, so no Activity is held.
        mContext = context.getApplicationContext();
        initCfg();

        // The runtime permission prompt is used only when both the app targets API 23 or higher
        // and the device runs it, and the context is an Activity that can ask; otherwise
        // activation is reported at once.
        if (context instanceof Activity
                && context.getApplicationInfo().targetSdkVersion >= android.os.Build.VERSION_CODES.M//6.0才用动态权限
                && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            requestPermissonAndActivate(context);
        } else {
            activate();
        }

        LogUtil.d(getClass().getSimpleName() + ", version: " + ChannelConstants.VERSION);
    }

    private void requestPermissonAndActivate(Context context) {
        /**
         * 动态申请6.0的权限
         */
        List<String> needRequestPermissonList = new ArrayList<>();
        // Whether or not the permission is granted, activation still runs, either in the result
        // callback or directly.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) {
            needRequestPermissonList.add(Manifest.permission.READ_PHONE_STATE);
            // initSdk comes here only with an Activity.
            PermissionUtils.requestPermissions((Activity) context, new String[]{Manifest.permission.READ_PHONE_STATE}, new OnPermissionCallback() {
                @Override
                public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
                    LogUtil.d("\u68c0\u67e5\u6743\u9650onRequestPermissionsResult");
                    // Runs whatever the user chose, so activation is never blocked by a denial.
                    activate();
                }
            });
        } else {
            activate();
        }
    }

    // 激活
    private void activate() {
        // The app data carries the app id, the channel, a fixed "start" action and the current
        // unix time; it is nested under APP_DATA next to the device extra data.
        Map<String, Object> dataMap = new HashMap<>();
        dataMap.put(ServerParams.UNION_APP_ID, getAppId());
        dataMap.put(ServerParams.UNION_CHANNEL, getUnionChannel());
        dataMap.put(ServerParams.ACTION_TYPE, "start");
        dataMap.put(ServerParams.TIME, TimeUtil.unixTimeString());
        Map<String, Object> params = new HashMap<String, Object>();
        params.put(ServerParams.EXTRA_DATA, DeviceInfo.getInstance().getExtraData());
        params.put(ServerParams.APP_DATA, dataMap);
        // The outcome is only logged; a failed activation is not retried.
        ChannelRepertory.activate(params, new UnionCallBack() {
            @Override
            public void onSuccess(Object object) {
                LogUtil.d("\u6fc0\u6d3b\u4e0a\u62a5\u6210\u529f");
            }

            @Override
            public void onFailure(int code, String msg) {
                LogUtil.d("\u6fc0\u6d3b\u4e0a\u62a5\u5931\u8d25 code =" + code + " msg = " + msg);
            }
        });
    }


    /**
     * 获取 AppId
     * @return
     */
    public String getAppId() {
        try {
            // The value is cached in a static field after the first successful read and shared by
            // every caller.
            if (appId != null) return appId;
            if (mContext == null) {
                LogUtil.e("context is null");
                return null;
            }
            ApplicationInfo appInfo = mContext.getPackageManager().getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA);
            // A missing meta-data entry reads as null and is not cached. Because the number is read
            // with get rather than getString, a numeric app id also comes back as text. A null
            // metaData bundle throws a NullPointerException, which is not caught here.
            appId = Objects.toString(appInfo.metaData.get(XML_BG_APP_ID), null);
            return appId;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取游戏 AppKey
     * @return
     */
    public String getAppKey() {
        LogUtil.d("getAppKey.....................................");
        try {
            // Unlike getAppId, there is no context check here, so calling this before initSdk
            // throws a NullPointerException.
            if (appKey != null) {
                return appKey;
            } else {
                //应用信息
                ApplicationInfo appInfo = mContext.getPackageManager().getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA);
                // Read with get like the app id, so a numeric key in the manifest comes back as
                // text; a missing key is null and is read again on every call.
                appKey = Objects.toString(appInfo.metaData.get(XML_BG_APP_KEY), null);
                return appKey;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取UnionChannel
     * @return
     */
    public String getUnionChannel() {
        return ChannelUtils.getChannal(mContext);
    }

    /**
     * 获取屏幕旋转的显示data
     * @return
     */
    public int getRotation() {
        // Needs initSdk to have run first, since mContext is used without a null check.
        WindowManager mWm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        Display display = mWm.getDefaultDisplay();
        return display.getRotation();
    }

    public void initCfg() {
    }

    public String getPackageName() {
        // Cached on first use; calling this before initSdk throws.
        if (mPackageName == null) {
            mPackageName = mContext.getPackageName();
        }
        return mPackageName;
    }


}
