/*
 * Application startup that reads the IS_MIR flag from the config JSON, starts H5GameService only
 * when the flag is false, then turns on Bugly crash reporting.
 */
package com.evdelix.h5microdalanshell;

import android.content.Intent;

import com.evdelix.dl_assembly.EvdelixUnionApplication;
import com.evdelix.h5microdalanshell.service.H5GameService;
import com.evdelix.h5microdalanshell.utils.ConfigUtils;
import com.evdelix.union.dl_common.utils.LogUtil;
import com.tencent.bugly.crashreport.CrashReport;

import org.json.JSONObject;

public class MirApplication extends EvdelixUnionApplication {
   public static boolean x5Inited = false;
   public static boolean isMir = false;
   @Override
   public void onCreate() {
      super.onCreate();
      // initCfg must run before the check below, since isMir is only set there.
      initCfg();
      if (!isMir) {
         init();
      }
      
    CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", true);
   }
   
   public void initCfg() {
      JSONObject jsonObject = ConfigUtils.getConfigJson(this);
      // With no config, isMir keeps its false default, so the service is started.
      if (null != jsonObject) {
         isMir = jsonObject.optBoolean("IS_MIR", false);
      }
      LogUtil.d("是否微端：" + isMir);
   }

   private void init() {
      Intent intent = new Intent(this, H5GameService.class);
      startService(intent);
   }
}
