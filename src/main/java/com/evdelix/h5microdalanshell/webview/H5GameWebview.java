/*
 * Sets up the X5 web view with JavaScript and DOM storage on and binds a bridge through which the
 * page calls pay, uploadUserData, onLoginRsp and logout. Each bridge call is moved onto the
 * activity's UI thread and handed to ChannelInterface, so ChannelInterface.onCreate must have run
 * before the page calls any of them. Pay results are run back in the page as onPayResult(code),
 * and a logout that ends with code 22 is passed to the holder set through setWebOutInterface.
 */
package com.evdelix.h5microdalanshell.webview;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import com.evdelix.union.dl_base.channelapi.ChannelInterface;
import com.evdelix.union.dl_base.interfaces.IDispatcherCb;
import com.evdelix.union.dl_common.utils.LogUtil;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The game's web view. The page reaches the channel only through the bridge bound as
 * {@link #JS_INTERFACE_NAME}; pay results go back to the page's onPayResult(code).
 */
public class H5GameWebview extends WebView {
    public static final String JS_INTERFACE_NAME = "EvdelixSDK";
    /**
     * Compared with the retCode of the channel's logout; any other code leaves the page as it is.
     */
    private static final int LOGOUT_SUCCESS = 22;
    private Activity mActivity;
    private IWebOutInterface mWebOutInterface;

    public H5GameWebview(Activity activity) {
        super(activity);
        // Kept so bridge calls can reach runOnUiThread and pass an Activity to ChannelInterface.
        mActivity = activity;
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Bound in the constructor, before any page loads, so the first page loaded already sees
        // the object.
        addJavascriptInterface(new JsBridge(), JS_INTERFACE_NAME);
    }

    /**
     * May stay null; logout then finishes without telling anyone.
     */
    public void setWebOutInterface(IWebOutInterface webOutInterface) {
        mWebOutInterface = webOutInterface;
    }

    /**
     * Page calls come on the bridge thread; each is handed to the main thread.
     */
    private class JsBridge {

        /**
         * @param order JSON with the fields of {@link ChannelInterface#buy}
         */
        @JavascriptInterface
        public void pay(final String order) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    JSONObject json;
                    try {
                        // Invalid JSON stops the order here, and the page gets no onPayResult call
                        // at all.
                        json = new JSONObject(order);
                    } catch (JSONException e) {
                        LogUtil.e("pay: " + e);
                        return;
                    }
                    // Missing fields become empty strings or 0 through optString and optInt, so an
                    // order without realPayMoney is passed on with 0 rather than rejected; a
                    // fractional number is cut, for example 6.5 becomes 6.
                    ChannelInterface.buy(mActivity, json.optString("orderId"), json.optString("roleId"),
                            json.optString("roleName"), json.optString("roleLevel"), json.optString("serverId"),
                            json.optString("serverName"), json.optString("productName"), json.optString("productID"),
                            json.optString("payInfo"), json.optInt("productCount"), json.optInt("realPayMoney"),
                            json.optString("notifyUrl"), json.optString("extra_info"), new IDispatcherCb() {
                                @Override
                                public void onFinished(int retCode, JSONObject data) {
                                    // The code is spliced into the script as a number, so retCode
                                    // 0 runs onPayResult(0); the page must define a global
                                    // onPayResult for the call to work.
                                    evaluateJavascript("onPayResult(" + retCode + ")", null);
                                }
                            });
                }
            });
        }

        /**
         * @param roleData JSON with action, roleID, roleLevel, roleName, serverID, serverName
         */
        @JavascriptInterface
        public void uploadUserData(final String roleData) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Bad JSON is logged and dropped; valid JSON is passed whole, and the
                        // channel API reads the fields.
                        ChannelInterface.uploadUserData(mActivity, new JSONObject(roleData));
                    } catch (JSONException e) {
                        LogUtil.e("uploadUserData: " + e);
                    }
                }
            });
        }

        /**
         * @param loginRsp the game server's login answer, with loginInfo.token and loginInfo.uid
         */
        @JavascriptInterface
        public void onLoginRsp(final String loginRsp) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The boolean that ChannelInterface.onLoginRsp returns is discarded; the page
                    // gets nothing back.
                    ChannelInterface.onLoginRsp(loginRsp);
                }
            });
        }

        @JavascriptInterface
        public void logout() {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ChannelInterface.logout(mActivity, new IDispatcherCb() {
                        @Override
                        public void onFinished(int retCode, JSONObject data) {
                            // mWebOutInterface is read when the callback fires, so a holder set
                            // after logout began still receives the call.
                            if (retCode == LOGOUT_SUCCESS && mWebOutInterface != null) {
                                mWebOutInterface.innerlogout();
                            }
                        }
                    });
                }
            });
        }
    }
}
