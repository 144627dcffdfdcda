/*
 * Holds fixed values for the channel layer: the version that UnionSdkInfo.initSdk logs, messages
 * returned to the client, integer result codes and the identity of the channel this build targets.
 */
package com.brareto.channel_base.constants;

/**
 * 默认静态常量
 */

public class ChannelConstants {
    //标识接入机版本
    public static final String VERSION = "1.4.0";

    //返回到客户端的提示语
    public static class SdkMsg {
        public static final String DATA_EXCEPTION = "\u6570\u636e\u5f02\u5e38";
        public static final String NET_WORK_EXCEPTION = "\u7f51\u7edc\u5f02\u5e38";
    }

    // 返回code约定
    public static class SdkCode {
        public static final int CODE_OK = 1;  // 操作成功
        public static final int CODE_FAIL_NORMAL = -1; // 操作失败
        public static final int CODE_FALI_PAY = 20; // 支付失败
        public static final int CODE_FALI_LOGIN = 10; // 登陆失败
    }


    /**
     * 渠道常量参数
     */
    public static class ChannelDefine {
        /**
         * Not final, unlike the other fields here, so it can be reassigned at runtime; its
         * starting value comes from UnionCode.PayType.
         */
        public static int PAY_TYPE = UnionCode.PayType.VIVO;                        // 支付渠道类型
        public static final String CHANNEL_NAME = "vivo";           //渠道名称
        public static final String AGENT_TYPE = "2";               // 渠道代理名称
        public static final int PLATFORM_CHANNEL = 3;              // 平台渠道
    }
}
