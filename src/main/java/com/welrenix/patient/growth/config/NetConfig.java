/*
 * Web page addresses for growth screens, each picking the test or live host by the inherited
 * isDebug flag.
 */
package com.welrenix.patient.growth.config;

public class NetConfig extends com.welrenix.dududoctor.corelib.network.NetConfig {
    public interface GrowthUrl {
        /**
         * Evaluated once at interface initialisation, so later changes to isDebug do not affect
         * it.
         */
        String GROWTH_SUMMARY_SHARE = isDebug ? "https://web-test.example/spa/dist/views/sharePage/growth.html#/graph" : "https://web.example/spa/dist/views/sharePage/growth.html#/graph";
        String GROWTH_GUIDE_MEASURE = isDebug ? "https://web-test.example/spa/dist/views/wechatPage/babyMeasure.html" : "https://web.example/spa/dist/views/wechatPage/babyMeasure.html";
        String GROWTH_INTRODUCTION_FUN = isDebug ? "https://web-test.example/ios/src/tools/brief/growth.html" : "https://web.example/ios/build/tools/brief/growth.html";
    }
}
