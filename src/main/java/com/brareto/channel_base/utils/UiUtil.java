package com.brareto.channel_base.utils;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * The one progress dialog of the app: showing it again replaces the one that is up.
 */
public class UiUtil {
    private static ProgressDialog mProgressDialog;

    /**
     * Call on the main thread, as for any dialog.
     */
    public static void showProgressDialog(Activity activity) {
        // The previous dialog is dismissed first, so it is not left showing with no reference to
        // close it.
        hideProgressDialog();
        mProgressDialog = new ProgressDialog(activity);
        mProgressDialog.setMessage("加载中...");
        mProgressDialog.show();
    }

    public static void hideProgressDialog() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }
}
