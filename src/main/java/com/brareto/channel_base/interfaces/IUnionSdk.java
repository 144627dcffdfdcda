/*
 * Defines the contract a channel SDK adapter implements: forwarding Activity lifecycle events,
 * login, payment, exit, user-data upload and permission results. Login, payment and exit report
 * their outcomes asynchronously through UnionCallBack.
 */
package com.brareto.channel_base.interfaces;

import android.app.Activity;
import android.content.Context;

import com.brareto.channel_base.bean.UnionPayInfo;
import com.brareto.channel_base.bean.UnionUserInfo;

import org.json.JSONObject;

public interface IUnionSdk {
    void init(Activity activity);//初始化

    void onStart(Activity activity);

    void onResume(Activity activity);

    void login(Context context, UnionCallBack callBack);

    void onLoginRsp(Context context, UnionUserInfo data);

    void pay(Activity activity, UnionPayInfo info, UnionCallBack callBack);

    void exit(Activity activity, UnionCallBack callBack);

    void onCreate(Activity activity);

    void onPause(Activity activity);

    void onStop(Activity activity);

    void onDestroy(Activity activity);

    void uploadUserData(Activity activity, JSONObject obj);

    /**
     * Has the same parameters as Activity.onRequestPermissionsResult, so a host Activity can pass
     * its arguments straight through.
     */
    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
