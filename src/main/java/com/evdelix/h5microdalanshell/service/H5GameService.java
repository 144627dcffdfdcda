/*
 * Starts X5 web core init when the service is created. When the view part finishes, it publishes
 * the outcome on the main thread: it sets MirApplication.x5Inited, records success or failure in
 * H5GameActivity.isInit, and calls the activity held in H5GameActivity.sActivity if one is set.
 * onBind returns null, so nothing can bind to the service.
 */
package com.evdelix.h5microdalanshell.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.evdelix.h5microdalanshell.H5GameActivity;
import com.evdelix.h5microdalanshell.MirApplication;
import com.evdelix.union.dl_common.utils.LogUtil;
import com.tencent.smtt.sdk.QbSdk;

/**
 * Readies the X5 web core apart from the game screen, then tells the live game screen.
 */
public class H5GameService extends Service {

    @Override
    public void onCreate() {
        super.onCreate();
        QbSdk.initX5Environment(getApplicationContext(), new QbSdk.PreInitCallback() {
            @Override
            public void onCoreInitFinished() {
                LogUtil.d("x5 core init finished");
            }

            @Override
            public void onViewInitFinished(final boolean isX5) {
                LogUtil.d("x5 view init finished, x5 core: " + isX5);
                // Posted to the main looper so the static fields and initSuccess are touched only
                // on the main thread, as X5InitCallback states.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // Set true even when isX5 is false: it marks that init has finished, while
                        // isInit tells whether the X5 core itself is in use.
                        MirApplication.x5Inited = true;
                        H5GameActivity.isInit = isX5 ? H5GameActivity.INIT_SUCCESS : H5GameActivity.INIT_FAIL;
                        // Read when the Runnable runs, so an activity that set itself before then
                        // is told; one that appears later is not called here and can learn the
                        // result only from isInit.
                        X5InitCallback callback = H5GameActivity.sActivity;
                        if (callback != null) {
                            // Called even when the X5 core failed; the receiver tells the two
                            // cases apart through isInit.
                            callback.initSuccess();
                        }
                    }
                });
            }
        });
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
