/*
 * Builds the JSON text of a login request by hand in toString. It always sends account, password
 * and push token, and then either third-party profile data or UserType, depending on
 * ThirdPartyType. The Gson annotations on the first three fields have no effect on toString, which
 * assembles its own JsonObject. ThirdPartyTypeValues lists the type strings that callers compare
 * against.
 */
package com.welrenix.dududoctor.entity;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.welrenix.dududoctor.entity.net.ParamData;

@Deprecated
public class LoginParam extends ParamData {
    // 用户名（用户名为手机号）
    @SerializedName("UserName")
    @Expose
    public String UserName;

    // 密码
    @SerializedName("Password")
    @Expose
    public String Password;

    // 推送 token
    @SerializedName("PushToken")
    @Expose
    public String PushToken;

    // 第三方登录类型 SinaWeibo 新浪微博 QQ qq WeiXinLogin 微信
    public String ThirdPartyType;

    // 第三方账号id，仅微信登录时提交
    public String ThirdPartyId;

    // qq、新浪、微信公用字段
    // 渠道号
    public String ChannelId;

    // 昵称
    public String NikeName;

    // 性别(1:男 2:女)
    public int Gender;

    // 头像地址(第三方的地址)
    public String HeadUrl;

    /**
     * Sent only when ThirdPartyType is set.
     */
    public String AccessToken;

    // 微信的openid
    public String OpenId;

    // 用户类型（1:患者端 2:医生端）
    public int UserType;

    @Override
    public String toString() {
        JsonObject paraInfo = new JsonObject();

        paraInfo.addProperty("UserName", UserName);
        paraInfo.addProperty("Password", Password);
        paraInfo.addProperty("PushToken", PushToken);

        // TextUtils.isEmpty treats null and a zero-length string alike, so either one sends the
        // account login body.
        if (!TextUtils.isEmpty(ThirdPartyType)) {
            paraInfo.addProperty("ThirdPartyType", ThirdPartyType);
            // The JSON key is NickName even though the field is spelled NikeName.
            paraInfo.addProperty("NickName", NikeName);
            paraInfo.addProperty("ChannelId", ChannelId);
            paraInfo.addProperty("Gender", Gender);
            paraInfo.addProperty("AccessToken", AccessToken);
            // The constant-first equals cannot hit a null receiver; only the exact string
            // "WeiXinLogin" adds the two WeChat ids.
            if (ThirdPartyTypeValues.WEIXIN.equals(ThirdPartyType)) {
                paraInfo.addProperty("OpenId", OpenId);
                paraInfo.addProperty("ThirdPartyId", ThirdPartyId);
            }
            paraInfo.addProperty("HeadUrl", HeadUrl);
        } else {
            // UserType is sent only for logins without a third-party type.
            paraInfo.addProperty("UserType", UserType);
        }

        return paraInfo.toString();
    }

    public interface ThirdPartyTypeValues {
        public String NONE = "";
        public String WEIXIN = "WeiXinLogin";
        public String SINAWEIBO = "SinaWeibo";
        public String QQ = "QQ";
    }
}
