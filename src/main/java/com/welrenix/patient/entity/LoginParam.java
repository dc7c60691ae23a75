/*
 * Gathers login fields and turns them into a JSON request body with Gson's JsonObject, choosing
 * which fields to add by whether a third-party login type is set.
 */
package com.welrenix.patient.entity;

import android.text.TextUtils;

import com.google.gson.JsonObject;

public class LoginParam {


    public String UserName;
    public String Password;
    public String PushToken;
    public int UserType;
    public String ThirdPartyType;

    public String ChannelId;
    public String NikeName;
    public int Gender;
    public String HeadUrl;
    public String AccessToken;

    //微信使用
    public String OpenId;
    public String ThirdPartyId;

    /**
     * Values for ThirdPartyType. toString checks only WEIXIN, to add OpenId and ThirdPartyId.
     */
    public interface ThirdPartyTypeValues{
        public static final String NONE = "";
        public static final String QQ = "QQ";
        public static final String SINAWEIBO = "SinaWeibo";
        public static final String WEIXIN = "WeiXinLogin";
    }
    /**
     * With ThirdPartyType set, such as "QQ", the body holds the three account fields plus type,
     * nickname, channel, gender, access token and head URL. WEIXIN also adds OpenId and
     * ThirdPartyId. With it null or empty, only UserType joins the three account fields.
     */
    @Override
    public String toString() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("UserName", UserName);
        jsonObject.addProperty("Password", Password);
        jsonObject.addProperty("PushToken", PushToken);
        if (!TextUtils.isEmpty(ThirdPartyType)) {
            jsonObject.addProperty("ThirdPartyType", ThirdPartyType);
            // The JSON key is spelled NickName although the field is NikeName.
            jsonObject.addProperty("NickName", NikeName);
            jsonObject.addProperty("ChannelId", ChannelId);
            jsonObject.addProperty("Gender", Gender);
            jsonObject.addProperty("AccessToken", AccessToken);
            if (ThirdPartyTypeValues.WEIXIN.equals(ThirdPartyType)) {
                jsonObject.addProperty("OpenId", OpenId);
                jsonObject.addProperty("ThirdPartyId", ThirdPartyId);
            }
            jsonObject.addProperty("HeadUrl", HeadUrl);
        } else {
            jsonObject.addProperty("UserType", UserType);
        }
        return jsonObject.toString();
    }
}
