/*
 * Builds web page addresses. The class-test page takes caller parameters through UrlUtils. The
 * coupon page sends the department id together with the user-auth parameters that NetWorkUtils
 * adds to the business address.
 */
package com.welrenix.dududoctor.corelib.common;

import android.content.Context;

import com.welrenix.dududoctor.corelib.network.NetConfig;
import com.welrenix.dududoctor.corelib.utils.NetWorkUtils;
import com.welrenix.dududoctor.corelib.utils.UrlUtils;

import java.util.HashMap;

/**
 * 网页地址的拼装
 */
public class Config {
    /**
     * 微课测验页
     */
    private static final String SMART_CLASS_TEST = NetConfig.isDebug ? "https://web-test.example/spa/classTest/build/index.html#/" : "https://web.example/spa/classTest/build/index.html#/";

    /**
     * The debug flag is read once when this class loads, so the chosen base address stays fixed
     * for the whole process.
     */
    public static String generateSmartClassTestUrl(HashMap<String, String> params) {
        return UrlUtils.appendParamWithUrl(SMART_CLASS_TEST, params);
    }

    /**
     * 优惠券页, 带科室和用户验证参数
     */
    public static String generateConponUrl(Context context, int departmentId) {
        HashMap<String, String> params = new HashMap<>();
        // The id travels as its decimal string under the key DepartmentId, e.g. 12 becomes "12".
        params.put("DepartmentId", String.valueOf(departmentId));
        return NetWorkUtils.appendParametersForAuthUrl(context, NetConfig.BusinessUrl.COUPON, params);
    }
}
