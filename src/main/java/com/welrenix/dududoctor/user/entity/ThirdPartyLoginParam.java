/*
 * Body for the third-party register-or-login request: provider type, provider user id, provider
 * access token, and a push token that defaults to an empty string.
 */
package com.welrenix.dududoctor.user.entity;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ThirdPartyLoginParam {


    /**
     * 第三方类型，取值见 ThirdParty
     */
    public @ThirdPartyType String ThirdPartyType;
    /**
     * 第三方标记，微博、qq等
     */
    public String ThirdPartyId;
    /**
     * 第三方access toke
     */
    public String AccessToken;
    /**
     * 推送用的token
     */
    public String PushToken = "";

    /**
     * Kept in source only and dropped from the class files; it declares no members.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ThirdPartyType {
    }

    /**
     * Each constant's value equals its own name.
     */
    public interface ThirdParty {
        String DuDu_WeiXin = "DuDu_WeiXin";
        String DuDu_WeiBo = "DuDu_WeiBo";
        String DuDu_QQ = "DuDu_QQ";
        String DuDu_XiaoMi = "DuDu_XiaoMi";
    }

}
