/*
 * Holds three public strings, access_token, openid and unionid, which callers read directly.
 */
package com.welrenix.dududoctor.entity;

/**
 * 微信授权信息
 */
public class WeixinAccessInfo {
    public String access_token;
    public String openid;
    public String unionid;
}
