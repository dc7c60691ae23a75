/*
 * Keeps the third-party platform account values as constants. The WeChat payment app id is served
 * from the same id that WeChat login uses.
 */
package com.welrenix.dududoctor.corelib.common;

/**
 * 第三方平台账号
 */
public class Constants {
    public static final String WechatAppId = "YOUR_WECHAT_APP_ID";
    public static final String WechatAppSecret = "YOUR_WECHAT_APP_SECRET";

    /**
     * 微信支付使用的AppId (与微信登录同一个应用)
     */
    public static String getWeixinPayAppId() {
        return WechatAppId;
    }
}
