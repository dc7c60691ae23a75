/*
 * Carries a third-party account id, platform type and access token for login; ThirdParty lists the
 * allowed type strings.
 */
package com.welrenix.dududoctor.entity;

public class ThirdPartyLoginParam{
        public String ThirdPartyId;
        @ThirdPartyType
        public String ThirdPartyType;
        public String AccessToken;
        /** PushToken 默认为空串，避免为 null */
        public String PushToken = "";
        /**
         * The annotation declares no members and checks nothing, so any string is accepted.
         */
        public @interface ThirdPartyType{}

        public interface ThirdParty {
            public static final String DuDu_QQ = "DuDu_QQ";
            public static final String DuDu_XiaoMi = "DuDu_XiaoMi";
            public static final String DuDu_WeiBo = "DuDu_WeiBo";
            public static final String DuDu_WeiXin = "DuDu_WeiXin";
        }
    }
