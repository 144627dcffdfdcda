/*
 * Stand-in for the Alipay SDK's PayTask (billing), which no registry serves: only the members the
 * app calls. See the README.
 * A pay answers unpaid (resultStatus 6001) unless a test's own call to setNextResultStatus sets
 * the status of the next answer.
 */
package com.alipay.sdk.app;

import android.app.Activity;
import android.util.Log;

public class PayTask {
    private static final String TAG = "PayTask";
    private static final String UNPAID = "6001";
    private static String sNextResultStatus = UNPAID;

    public PayTask(Activity activity) {
    }

    /**
     * Sets the result status of the next pay only; later pays answer unpaid again.
     */
    public static synchronized void setNextResultStatus(String resultStatus) {
        sNextResultStatus = resultStatus;
    }

    private static synchronized String takeResultStatus() {
        String resultStatus = sNextResultStatus;
        sNextResultStatus = UNPAID;
        return resultStatus;
    }

    /**
     * @return "resultStatus={..};memo={..};result={..}"
     */
    public String pay(String orderInfo, boolean isShowPayLoading) {
        Log.i(TAG, "pay " + orderInfo);
        return "resultStatus={" + takeResultStatus() + "};memo={};result={" + orderInfo + "}";
    }
}
