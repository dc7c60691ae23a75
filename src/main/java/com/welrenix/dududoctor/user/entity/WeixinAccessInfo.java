/*
 * Holds the access token, openid and unionid that getWeixinccessInfo returns for a Weixin code.
 */
package com.welrenix.dududoctor.user.entity;

public class WeixinAccessInfo {
    public String access_token;

    public String openid;

    public String unionid;
}
