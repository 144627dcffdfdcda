/*
 * Reads values from the application's manifest meta-data by key. The nested constants are the
 * meta-data keys that the per-vendor channel adapters look up, such as the vivo app id read during
 * SDK init.
 */
package com.brareto.channel_base.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class XmlTools {

    public static final class XMLConstants {
        //1.小米SDK所需参数配置
        public static final String MI_APPID = "mi_appid";
        public static final String MI_APPKEY = "mi_appkey";

        //2.华为SDK所需参数配置
        public static final String HUAWEI_APPID = "com.huawei.hms.client.appid";
        public static final String HUAWEI_CPID = "com.huawei.hms.client.cpid";

        //3.OppoSdk所需参数配置
        public static final String OPPO_SECRET = "oppo_app_secret";

        //4.VivoSdk所需参数配置
        public static final String VIVO_APPID = "vivo_appid";
        public static final String VIVO_CPID = "vivo_cpid";
    }

    /**
     *  在 androidManifest.xml文件中通过 键值 获取对应值
     */
    public static String getXmlTagWithKey(Context context, String tag) {
        // The result is the meta-data entry's toString, so a numeric id declared in the manifest
        // comes back as its decimal text. If the package lookup fails, the empty string is
        // returned.
        String value = "";
        try {
            value = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA)
                    .metaData.get(tag).toString();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        LogUtil.d("getXmlTagWithKey "+value);
        return value;
    }


}
