/*
 * Holds the app's server and web page addresses as static strings, each chosen between two values
 * by the isDebug flag when its holder class initialises. NetConfig's own fields are set when
 * NetConfig is first used. The fields of the nested BLSNetConfigUrl, BusinessUrl and
 * BaseNetConfigUrl are set when each of those is first used, reading isDebug at that moment.
 * BusinessUrl builds three of its entries by appending a page name to a base held in the private
 * BaseNetConfigUrl.
 */
package com.welrenix.dududoctor.network;

public class NetConfig {
    /**
     * Not final, so it is read at runtime instead of being inlined. Each URL field is computed
     * only once, however, so writing this flag after a holder class has initialised leaves that
     * class's values unchanged.
     */
    public static boolean isDebug = false;
    /**
     * Computed in NetConfig's static initialiser, which runs the field initialisers in textual
     * order, so this line must stay below isDebug to see its assigned value.
     */
    public static String API_URL = isDebug ? "https://api-test.example" : "https://api.example";
    public static String WEBDUDU_URL = isDebug ? "https://web-test.example" : "https://web.example";
    /**
     * Like the two URLs above, this value is chosen by isDebug and is non-final, so reassigning it
     * directly is the only way to change it after NetConfig has initialised.
     */
    public static String HX_SERVICE_USER = isDebug ? "yidongkefu" : "online_service";// 客服环信ID
    /**
     * As static final fields with literal values, this field and CLIENTTYPE_PATIENT are
     * compile-time constants that javac copies into every class that reads them. Changing either
     * one means recompiling those classes as well.
     */
    public static final String APPKEY = "YOUR_APP_KEY";
    public static final String CLIENTTYPE_PATIENT = "user";

    /**
     * Interface fields are implicitly public static final. Because isDebug is not a constant, this
     * value is computed when the interface first initialises rather than being inlined at each
     * use.
     */
    public interface BLSNetConfigUrl {
        //tip 列表

        String BLS_TIP_LIST = isDebug ? "https://web-test.example/ios/src/tools/info/bilings.html" : "https://web.example/ios/build/tools/info/bilings.html";
    }

    /**
     * Several entries end in "=", "?" or "?tab=", such as DOCTOR_BRIEF, QUESTION_RECORD_DETAIL,
     * QUESTION_RECORD_LIST and MESSAGECENTER. Callers append the id or tab value directly, with no
     * separator.
     */
    public interface BusinessUrl {
        /**
         * Reading RECORD forces the private BaseNetConfigUrl to initialise first. Its base ends in
         * "/", so the page name is joined with no extra slash.
         */
        String RECORD = BaseNetConfigUrl.BASE_DUDU_URL + "search-record-new.html";
        String SERVICE = isDebug ? "https://web-test.example/ios/src/views/service-intro.html" : "https://web.example/ios/build/views/service-intro.html";


        /**
         * 优惠券页面
         */
        String COUPON = BaseNetConfigUrl.BASE_URL + "coupon.html";
        /**
         * 关于嘟嘟
         */
        String ABOUT = isDebug ? "https://web-test.example/ios/src/views/about-dudu.html" : "https://web.example/ios/build/views/about-dudu.html";
        /**
         * 推荐领券
         */
        String RECOMMEND = BaseNetConfigUrl.BASE_URL + "share-coupons.html";
        /**
         * 常见问题
         */
        String FAQ = isDebug ? "https://web-test.example/ios/src/views/normal-problems.html" : "https://web.example/ios/build/views/normal-problems.html";
        /**
         * 注册协议
         */
        String AGREEMENT_ITEM = isDebug ? "https://web-test.example/ios/src/views/service.html" : "https://web.example/ios/build/views/service.html";

        /**
         * 顾问团
         */
        String DOCTOR_TEAM = isDebug ? "https://web-test.example/statics/src/#/doctor-team" :
                "https://web.example/statics/build/#/doctor-team";


        /**
         * 顾问详情
         */
        String DOCTOR_BRIEF = isDebug ? "https://web-test.example/statics/src/#/doctor-detail?doctorId="
                : "https://web.example/statics/build/#/doctor-detail?doctorId=";


        /**
         *  问诊记录详情
         */
        String QUESTION_RECORD_DETAIL = isDebug ? "https://web-test.example/spa/record/build/index.html#/weizhenDetail?questionId=" : "https://web.example/spa/record/build/index.html#/weizhenDetail?questionId=";

        /**
         *  问诊记录列表
         */
        String QUESTION_RECORD_LIST = isDebug ? "https://web-test.example/spa/record/build/index.html#/?tab=" : "https://web.example/spa/record/build/index.html#/?tab=";


        /**
         * 教室
         */
        String MYCLASS = isDebug ? "https://web-test.example/spa/myCourse/build/index.html#/" : "https://web.example/spa/myCourse/build/index.html#/";
        /**
         * 消息中心
         */
        String MESSAGECENTER = isDebug ? "https://web-test.example/spa/notify/build/index.html#/?tab=" : "https://web.example/spa/notify/build/index.html#/?tab=";
        /**
         * 意见反馈
         */
        String FEED_BACK = isDebug ? "https://web-test.example/spa/feedback/build/index.html#/" : "https://web.example/spa/feedback/build/index.html#/";
        /**
         * 手册列表页
         */
        String BROCHURE_LIST = isDebug ? "https://web-test.example/spa/tip/build/index.html#/" : "https://web.example/spa/tip/build/index.html#/";
        /**
         * 手册详情页
         */
        String BROCHURE_DETAIL = isDebug ? "https://web-test.example/spa/tip/build/index.html#/tipDetail?showShareButton=1" : "https://web.example/spa/tip/build/index.html#/tipDetail?showShareButton=1";

        /**
         * 专题list页
         */
        String TOPIC_LIST = isDebug ? "https://web-test.example/spa/dailyTopic/build/index.html#/" : "https://web.example/spa/dailyTopic/build/index.html#/";

        /**
         * 专题详情页, 后面必须紧跟参数
         */
        String TOPIC_DETAIL = isDebug ? "https://web-test.example/spa/dailyTopic/build/index.html#/topic?" : "https://web.example/spa/dailyTopic/build/index.html#/topic?";

        /**
         * 工具包
         */
        String TOOLS_LIST = isDebug ? "https://web-test.example/spa/toolPack/build/index.html#/?" : "https://web.example/spa/toolPack/build/index.html#/?";

        /**
         * 工具包描述页面
         */
        String TOOLS_DESC = isDebug ? "https://web-test.example/ios/src/tools/info/weight.html" : "https://web.example/ios/build/tools/info/weight.html";

        /**
         * Ends in "?", like TOOLS_LIST and TOPIC_DETAIL, so callers append key=value text straight
         * after it.
         */
        String WEIGHT_SHARE = isDebug ? "https://web-test.example/spa/dist/views/sharePage/weight.html#/test?" : "https://web.example/spa/dist/views/sharePage/weight.html#/test?";

    }


    /**
     * Private, so only code inside NetConfig, here BusinessUrl, can read these bases. Its fields
     * are non-final statics that are chosen by isDebug on first access.
     */
    private static class BaseNetConfigUrl {
        /**
         * Base for COUPON and RECOMMEND. The trailing "/" is required because those entries append
         * a bare file name.
         */
        public static String BASE_URL = isDebug ? "https://webapi-test.example/zend-web/app/src/views/" : "https://webapi.example/zend-web/app/build/views/";
        public static String BASE_API_PATH = isDebug ? "zend-web/app/src/views/" : "zend-web/app/build/views/";
        /**
         * Base for BusinessUrl.RECORD, which follows the same trailing-slash rule.
         */
        public static String BASE_DUDU_URL = isDebug ? "https://web-test.example/ios/src/views/" : "https://web.example/ios/build/views/";

        /**
         * webdudu 路径
         */
        public static String BASE_DUDU_PATH = isDebug ? "ios/src/views/" : "ios/build/views/";

    }

    /**
     * Every member is static, so an instance carries no state. This constructor only makes
     * instantiation possible.
     */
    public NetConfig() {
    }
}
