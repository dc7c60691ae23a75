/*
 * Exposes the app-level NetConfig in corelib's package by subclassing it. CommonUrl copies two of
 * its values. BusinessUrl extends the app's own interface with three web page addresses, each of
 * which picks its test or live form from isDebug when the interface is initialized.
 */
package com.welrenix.dududoctor.corelib.network;

/**
 * corelib's name for the app's NetConfig: the addresses (API_URL and the rest) are the plain
 * static fields of com.welrenix.dududoctor.network.NetConfig, inherited here. Only the entries
 * that the library modules read under other names are added.
 */
public class NetConfig extends com.welrenix.dududoctor.network.NetConfig {

    /**
     * Read from NetConfig when CommonUrl is first used.
     */
    public interface CommonUrl {
        /**
         * Interface fields are implicitly static final, so these copies are fixed when CommonUrl
         * initializes and don't follow later changes to the parent fields.
         */
        String API_URL = NetConfig.API_URL;
        String HX_SERVICE_USER = NetConfig.HX_SERVICE_USER;
    }

    /**
     * Extending the app's BusinessUrl lets corelib code reach inherited entries, such as the
     * COUPON address that Config uses, through this one name.
     */
    public interface BusinessUrl extends com.welrenix.dududoctor.network.NetConfig.BusinessUrl {
        /**
         * 延伸阅读详情, 后面紧跟 "&strategyId=...&furtherReadingId=..."
         */
        String EXTENSITION_READING = isDebug ? "https://web-test.example/spa/furtherReading/build/index.html#/?showShareButton=1" : "https://web.example/spa/furtherReading/build/index.html#/?showShareButton=1";
        /**
         * 孕期运动课程介绍
         */
        String TRAINING_COURSE_LAND = isDebug ? "https://web-test.example/spa/training/build/index.html#/course" : "https://web.example/spa/training/build/index.html#/course";
        /**
         * 运动打卡分享
         */
        String TRAINING_SINGIN_LAND = isDebug ? "https://web-test.example/spa/training/build/index.html#/signIn" : "https://web.example/spa/training/build/index.html#/signIn";
    }
}
