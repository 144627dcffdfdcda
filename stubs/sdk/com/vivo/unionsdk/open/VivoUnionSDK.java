/*
 * Stand-in for the vivo union SDK (sign-in, billing, exit dialog), which no registry serves: only
 * the members the app calls. See the README.
 * Login answers later on the main thread as the account named by the system property vivo.openid,
 * with a fresh auth token, and is cancelled when that property is not set. Pay answers unpaid
 * unless a test's own call to setNextPayResult sets the code of the next answer.
 * The install channel is the system property vivo.channel.
 */
package com.vivo.unionsdk.open;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.UUID;

public class VivoUnionSDK {
    private static final String TAG = "VivoUnionSDK";
    /**
     * The code of a payment that was not made.
     */
    private static final int PAY_UNPAID = -1;
    private static VivoAccountCallback sAccountCallback;
    private static int sNextPayCode = PAY_UNPAID;

    public static void initSdk(Context context, String appId, boolean isDebug) {
        Log.i(TAG, "initSdk appId=" + appId);
    }

    public static void registerAccountCallback(Activity activity, VivoAccountCallback callback) {
        sAccountCallback = callback;
    }

    public static void login(Activity activity) {
        final VivoAccountCallback callback = sAccountCallback;
        final String openId = System.getProperty("vivo.openid");
        Log.i(TAG, "login " + openId);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback == null) {
                    return;
                }
                if (openId == null) {
                    callback.onVivoAccountLoginCancel();
                } else {
                    callback.onVivoAccountLogin(openId, openId, UUID.randomUUID().toString());
                }
            }
        });
    }

    /**
     * Sets the code of the next pay answer only (0 is paid); later pays answer unpaid again.
     */
    public static void setNextPayResult(int code) {
        sNextPayCode = code;
    }

    public static void payV2(Activity activity, VivoPayInfo payInfo, final VivoPayCallback callback) {
        Log.i(TAG, "payV2 order=" + payInfo.cpOrderNo + " amount=" + payInfo.orderAmount + " sign=" + payInfo.vivoSignature);
        final int code = sNextPayCode;
        sNextPayCode = PAY_UNPAID;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onVivoPayResult(code, new OrderResultInfo(code == 0 ? UUID.randomUUID().toString() : null));
            }
        });
    }

    public static void exit(Activity activity, final VivoExitCallback callback) {
        new AlertDialog.Builder(activity)
                .setMessage("确定要退出游戏吗?")
                .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onExitConfirm();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onExitCancel();
                    }
                })
                .show();
    }

    public static void reportRoleInfo(VivoRoleInfo roleInfo) {
        Log.i(TAG, "reportRoleInfo role=" + roleInfo.roleId + " level=" + roleInfo.roleLevel
                + " name=" + roleInfo.roleName + " server=" + roleInfo.serviceAreaId + " " + roleInfo.serviceAreaName);
    }

    public static String getChannelInfo(Context context) {
        return System.getProperty("vivo.channel", "");
    }
}
