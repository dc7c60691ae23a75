/*
 * Gives the addresses of the web pages the app opens. The two static fields copy NetConfig values
 * once, when the class loads, so later changes to NetConfig do not reach them. The two methods
 * read WEBDUDU_URL on every call. WEBPAGE_SERVICE_RECORD is filled with String.format, for example
 * String.format(WEBPAGE_SERVICE_RECORD, 12, deviceId, channel, auth). Its first argument must be
 * an integer because of the %d.
 */
package com.welrenix.dududoctor.common;

import android.content.Context;

import com.welrenix.dududoctor.corelib.utils.NetWorkUtils;
import com.welrenix.dududoctor.network.NetConfig;

import java.util.HashMap;

/**
 * 4.x 网页地址 (NetConfig.WEBDUDU_URL 之下)
 */
public final class Config {
    private Config() {
    }

    /**
     * 服务协议
     */
    public static String WEBPAGE_AGREEMENT = NetConfig.BusinessUrl.AGREEMENT_ITEM;

    /**
     * 服务记录: 用户ID, 设备ID, 渠道, 验证串 (String.format 的四个参数)
     */
    public static String WEBPAGE_SERVICE_RECORD = NetConfig.BusinessUrl.RECORD + "?UserId=%d&DeviceId=%s&Channel=%s&Authorization=%s";

    /**
     * 比林斯 初始化页
     */
    public static String generateBillingsInitUrl() {
        // The "#/init" part is a fragment, so it stays in the browser and is not sent to the
        // server.
        return NetConfig.WEBDUDU_URL + "/spa/billings/build/index.html#/init";
    }

    /**
     * 比林斯 设置页, 带用户验证参数
     */
    public static String generateBillingsSettinsUrl(Context context) {
        // Starts from an empty map, so only what appendParametersForAuthUrl adds ends up on the
        // address.
        return NetWorkUtils.appendParametersForAuthUrl(context, NetConfig.WEBDUDU_URL + "/spa/billings/build/index.html#/setting", new HashMap<String, String>());
    }
}
