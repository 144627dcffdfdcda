/*
 * HOST prefixes the login, activation and signing URLs and PAY_HOST prefixes the order and
 * pay-switch URLs; the upload and exchange URLs are written out in full. When the union.server
 * system property parses as a URL, BHttpUtil's client swaps in its scheme, host and port, keeping
 * only the paths from here.
 */
package com.brareto.channel_base.constants;

/**
 * 联运使用的常量
 */

public class UrlConstants {

    //服务器域名
    public static final String HOST = "https://authorize.union.example/v1/";
    /**
     * Private, so outside code reaches payment addresses only through the composed constants.
     */
    private static final String PAY_HOST = "https://pay.union.example/v1/";
    // 登陆
    public static final String UNION_LOGIN_URL = HOST + "OauthNew/otherOpenAuthorize";

    // 创建订单
    public static final String UNION_ORDER_URL = PAY_HOST + "PayNew/order";

    //上传用户数据
    public static final String UPLOAD_USER_DATA = "https://data.union.example/v1/receive/record";

    //OV 兑换
    public static final String UNION_OV_EXCHANGE_URL = "https://authorize.union.example/v1/OauthNew/getAdvertChannel";

    //联运激活
    public static final String ACTIVATE_URL = HOST+"activeAccept";

    //调华为extras 签名接口
    public static final String HUAWEI_PAY_SIGN = HOST+"PayNew/huaweiSign";

    //支付通道修改
    public static final String SWITCH_PAY_URL = PAY_HOST + "PayNew/strategyOfApplication";
}
