/*
 * Builds the profile-update JSON by concatenating strings rather than through JSONObject. Gender
 * and UserId are written as quoted strings, and Head is added as an imageInfo array only when it
 * is non-empty.
 */
package com.welrenix.patient.entity;

import android.text.TextUtils;

import org.json.JSONObject;

public class UserUpdateParam {

	public int UserId;
	public String Token;
	
	public String NickName;
	public int Gender;
	public String Age;
	public String Head;
	
	public UserUpdateParam(int userId, String token){
		UserId = userId;
		Token = token;
	}

	@Override
	public String toString() {
		String headString = "[" + JSONObject.quote(Head) + "]"; 
		String headUrl = String.format("{\"imageInfo\":%s}", headString);
		// The leading quote closes the UserId value opened in source. For example, UserId 7 with
		// no Head gives "UserId":"7", followed directly by Token.
		String temp = "\"";
		if (!TextUtils.isEmpty(Head)) {
			temp += ", \"Head\":" + headUrl;
		}
		
		// string values are escaped so quotes in user input keep the JSON valid
		String source = "{ \"NickName\":" + JSONObject.quote(String.valueOf(NickName)) + ", \"Gender\":\"" + Gender
				+ "\", \"Age\":" + JSONObject.quote(String.valueOf(Age)) + ", \"UserId\":\"" + UserId
				+ temp + ", \"Token\":" + JSONObject.quote(String.valueOf(Token)) + "}";
		return source;
	}

}
