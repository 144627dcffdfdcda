/*
 * Groups fixed values for the union SDK: integer codes for payment channels and the string keys
 * under which data is put into maps sent to the server. UnionSdkInfo.activate builds its
 * activation request from these keys, nesting app id, channel, action type and time under APP_DATA
 * with device data beside it under EXTRA_DATA. Payment keys appear twice, in ServerParams and
 * PayParams, with identical string values.
 */
package com.brareto.channel_base.constants;

/**
 * 接入sdk 需要的常量
 */

public class UnionCode {

    /**
     * 支付方式
     */
    public static final class PayType {
        /**
         * ChannelConstants.ChannelDefine.PAY_TYPE takes its default from this table, so changing a
         * value here changes that default.
         */
        public static final int ALIPAY = 14;
        public static final int WEB_WX = 19;
        public static final int BASE = 0;
        public static final int OPPO = 35;
        public static final int HUAWEI = 36;
        public static final int XIAOMI = 38;
        public static final int VIVO = 39;
        public static final int ALIPAY_WEB = 9;  //第三方H5 支付
        public static final int SAMSUMG = 41;  //三星

    }

    /**
     * 联运 传递给服务器的通用key
     */
    public static final class ServerParams {
        /**
         * Values here are literal map keys, not display text; a map serialized with Gson, as
         * BHttpUtil does, carries them unchanged as JSON field names, so editing a string changes
         * what the server receives.
         */
        public static final String CURRENCY_CODE = "currency_code";
        public static final String PRODUCT_DESC = "product_desc";

        //版本唯一标识
        public static final String UNION_APP_ID = "union_app_id";
        //联运渠道标识
        public static final String UNION_CHANNEL = "union_channel";
        public static final String AGENT_TYPE = "agent_type";
        public static final String SDK_VER = "sdk_ver"; //sdk 的版本
        public static final String ANDROID_ADV_ID = "android_adv_id";
        public static final String ANDROID_ID = "android_id";
        public static final String ANDROID_IMEI = "android_imei";
        public static final String BRAND = "brand";//设备品牌
        public static final String MODEL = "model"; //设备型号
        public static final String OS_VER = "os_ver"; //系统版本
        public static final String SCREEN_SIZE = "screen_size"; //分辨率
        public static final String NET_TYPE = "net_type"; //网络类型
        public static final String BATTERY_LEVEL = "battery_level";//电量
        public static final String DEVICE_NAME = "device_name"; //设备名称
        public static final String USER_AGETN = "user_agent";
        public static final String SCREEN_BRIGHTNESS = "screen_brightness"; //屏幕亮度
        public static final String SCREEN_HEIGHT = "screen_height";
        public static final String SCREEN_WIDTH = "screen_width";
        public static final String MAC = "mac";
        public static final String WIFI_NAME = "wifi_name"; // 连接的wifi
        public static final String BLUETOOTH = "bluetooth";//是否打开蓝牙
        /**
         * In activate this key holds a nested map rather than a single value: union_app_id,
         * union_channel, action_type and time all go inside it.
         */
        public static final String APP_DATA = "app_data";//app 数据
        /**
         * activate sends the string start under this key.
         */
        public static final String ACTION_TYPE = "action_type";
        /**
         * activate fills this from TimeUtil.unixTimeString, so the value is text, not a number.
         */
        public static final String TIME = "time";
        public static final String APPLICATION_VERSION = "application_version";//应用版本
        public static final String PACKAGE_NAME = "package_name";
        public static final String APP_NAME = "application_name";
        public static final String SYSTEM_VERSION = "system_version"; //系统版本
        public static final String OS_TYPE = "os_type"; //设备类型
        public static final String SDK_VERSION = "sdk_version";
        public static final String DEVICE_ID = "device_id";
        /**
         * activate places DeviceInfo.getExtraData() under this key at the top level, next to
         * app_data rather than inside it.
         */
        public static final String EXTRA_DATA = "extra_data"; //关于手机设备信息 设备激活需要

        public static final String UNION_EXTEND = "union_extend";  //联运扩展相关字段

        /*--------------------------------支付传的参数------------------------------------*/
        public static final String ROLE_ID = "role_id";
        /**
         * The plain imei and imsi keys are separate from android_imei above, so the two spellings
         * name different fields.
         */
        public static final String IMEI = "imei";
        public static final String IMSI = "imsi";
        public static final String ROLE_NAME = "role_name";
        public static final String ROLE_LEVEL = "role_level";
        public static final String ROLE_ONLINE_TIME = "role_online_time";
        public static final String PLATFORM_ID = "platform_id";
        public static final String SERVER_ID = "server_id";
        public static final String SERVER_NAME = "server_name";
        public static final String PAY_TYPE = "pay_type";
        public static final String PRODUCT_ID = "product_id";   //产品ID
        public static final String PRODUCT_NAME = "product_name";  //物品名称
        public static final String PRODUCT_AMOUNT = "product_amount";  //物品数量
        public static final String TOTAL_CHARGE = "total_charge";  //充值金额
        public static final String RATE = "rate";  //货币比列
        public static final String OUT_TRADE_NO = "out_trade_no";
        public static final String ASYNC_CALLBACK_URL = "async_callback_url";
        /**
         * Unlike its neighbours this is a value, an ISO 4217 currency code, not a field name; it
         * pairs with the key CURRENCY_CODE.
         */
        public static final String CURRENCYCODE = "CNY";
        public static final String FROM = "from";

        public static final String ACCESS_TOKEN = "access_token";
        //临时变量字段
        public static final String SIGN = "sign";
        public static final String ORDER = "order";//临时字段
        public static final String EXTEND = "extend";//临时字段

    }

    /**
     * Repeats the payment keys of ServerParams with the same strings, so maps built with either
     * class produce the same fields; editing a string in only one class would make them diverge.
     */
    public static final class PayParams {

        /**
         * The only key here with no counterpart in ServerParams.
         */
        public static final String USER_ID = "user_id";

        public static final String PRODUCT_ID = "product_id";   //产品ID
        public static final String PRODUCT_NAME = "product_name";  //物品名称
        public static final String PRODUCT_AMOUNT = "product_amount";  //物品数量

        public static final String PLATFORM_ID = "platform_id";
        public static final String SERVER_ID = "server_id";

        //角色标识
        public static final String ROLE_ID = "role_id";
        public static final String ROLE_NAME = "role_name";

        public static final String PAY_TYPE = "pay_type";
        /**
         * ChannelConstants.ChannelDefine.AGENT_TYPE is a separate string constant with the same
         * name; this one is the key.
         */
        public static final String AGENT_TYPE = "agent_type";
        public static final String TOTAL_CHARGE = "total_charge";  //充值金额
        public static final String CURRENCY_CODE = "currency_code";
        public static final String PRODUCT_DESC = "product_desc";
        public static final String OUT_TRADE_NO = "out_trade_no";
        public static final String RATE = "rate";  //货币比列
        public static final String ASYNC_CALLBACK_URL = "async_callback_url";

    }


}
