package com.evdelix.union.dl_base.channelapi;

import android.app.Activity;
import android.content.Intent;

import com.evdelix.union.dl_base.channelapi.bean.DLUserInfo;
import com.evdelix.union.dl_base.interfaces.IAccountActionListener;
import com.evdelix.union.dl_base.interfaces.IDispatcherCb;

import org.json.JSONObject;

/**
 * Channel API of a single channel SDK.
 */
public class SingleSDKChannelAPI {

    /**
     * Base of a channel's API: init, account, pay and exit are the channel's own; the lifecycle
     * and data calls that a channel does not need do nothing here.
     */
    public abstract static class SingleSDK {
        /**
         * The user of the last channel login.
         */
        protected DLUserInfo dLUserInfo;
        /**
         * The channel id from the game config.
         */
        protected String mChannelId;

        public abstract void init(Activity activity, boolean isDebug, IDispatcherCb initCb);

        /**
         * The default never calls cb, so a channel with its own login must override this.
         */
        public void login(Activity act, IDispatcherCb cb, IAccountActionListener accountActionListener) {
        }

        public abstract void logout(Activity act, IDispatcherCb cb);

        public abstract void openUserCenter(Activity act, IDispatcherCb cb);

        public abstract void buy(Activity act, String orderId, String roleId, String roleName, String roleLevel,
                                 String serverId, String serverName, String productName, String productID,
                                 String payInfo, int productCount, int realPayMoney, String notifyUrl,
                                 String extra_info, IDispatcherCb cb);

        public abstract void exit(Activity act, IDispatcherCb cb);

        /**
         * @return whether the login response was taken
         */
        public boolean onLoginRsp(String loginRsp) {
            return true;
        }

        /**
         * The default drops the role data.
         */
        public void uploadUserData(Activity context, JSONObject json) {
        }

        /**
         * ChannelInterface.onCreate calls this after mChannelId is set.
         */
        public void onCreate(Activity act) {
        }

        /**
         * These lifecycle defaults do nothing. ChannelInterface forwards the activity's calls
         * here.
         */
        public void onRestart(Activity act) {
        }

        public void onStart(Activity act) {
        }

        public void onResume(Activity act) {
        }

        public void onPause(Activity act) {
        }

        public void onStop(Activity act) {
        }

        public void onDestroy(Activity act) {
        }

        public void onNewIntent(Activity act, Intent intent) {
        }

        public void onActivityResult(Activity act, int requestCode, int resultCode, Intent data) {
        }

        public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        }
    }
}
