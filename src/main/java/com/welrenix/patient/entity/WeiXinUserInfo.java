/*
 * Plain holder with no behaviour. It stores the token fields and profile fields all as strings,
 * including expires_in and sex.
 */
package com.welrenix.patient.entity;

public class WeiXinUserInfo {
	public String access_token;
	public String expires_in;
	public String refresh_token;
	public String openid;
	public String scope;
	public String unionid;
	
	
	public String nickname;
	public String sex;
	public String headimgurl;
}
