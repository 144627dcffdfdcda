/*
 * Wraps Android runtime permission checks. requestPermissions stores the permissions and callback
 * in static fields, then either reports success at once or asks the system. The system's answer
 * arrives through onRequestPermissionsResult, and code that matches PERMISSION_REQUEST_CODE routes
 * it back to the stored callback, as the vivo adapter does.
 */
package com.brareto.channel_base.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.PermissionChecker;

import com.brareto.channel_base.interfaces.OnPermissionCallback;

public class PermissionUtils {

    /**
     * Fixed request code that separates this helper's permission results from other requests.
     */
    public static final int PERMISSION_REQUEST_CODE = 262626;
    public static OnPermissionCallback mPermissionCallback;
    public static String[] mPermissions;

    /**
     * 动态权限申请
     *
     * @param activity    activity context
     * @param permissions 请求的权限组
     */
    public static void requestPermissions(Activity activity, @NonNull String[] permissions, @NonNull OnPermissionCallback callback) {
        // An empty array returns before storing anything, so the callback is never invoked and the
        // previously stored values stay in place.
        if (permissions.length < 1) {
            return;
        }
        mPermissions = permissions;
        mPermissionCallback = callback;
        if (checkPermissions(activity, permissions)) {
            if (callback != null) {
                // When every permission is already granted, the callback receives null for both
                // the permissions and the results, so it must accept nulls.
                callback.onRequestPermissionsResult(PERMISSION_REQUEST_CODE, null, null);
                LogUtil.e("权限有权限");
            }
        } else {
            // 请求权限
            ActivityCompat.requestPermissions(activity,
                    permissions, PermissionUtils.PERMISSION_REQUEST_CODE);
            LogUtil.e("权限无权限");
        }
    }

    /**
     * 检测所有的权限是否都已授权
     */
    public static boolean checkPermissions(Context context, String[] permissions) {
        boolean hasPermission = true;
        //android 6.0 以下不需要
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Every permission is checked, and the result is false if any one is not granted.
            // Below API 23 the result is always true, because permissions there are granted at
            // install time.
            for (int i = 0; i < permissions.length; i++) {
                //检查是否拥有权限
                int status = PermissionChecker.checkSelfPermission(context,
                        permissions[i]);
                if (status != PermissionChecker.PERMISSION_GRANTED) {
                    hasPermission = false;
                }
            }
        }
        return hasPermission;
    }

    /**
     * 检测是否所有的权限都已经授权
     */
    public static boolean checkPermissionResult(int[] grantResults) {
        boolean hasPermission = true;
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                hasPermission = false;
                break;
            }
        }
        return hasPermission;
    }

    public static void showPermissionRationale(final Context context,
                                               @Nullable final String title, @NonNull final String msg) {
    }
}
