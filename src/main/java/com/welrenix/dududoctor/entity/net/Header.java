/*
 * Holds the client and device fields sent as the request Header, kept as one shared instance in
 * the process. newInstance creates it on the first call and afterwards only refreshes the token.
 * getHeaders and toString read the current fields, the first as a string map and the second as a
 * hand-built JSON object that adds a derived AppId.
 */
package com.welrenix.dududoctor.entity.net;

import android.os.Build;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/** 一级消息体以下部分 ,如：{@value "{"Header": {...}, "Body": {...}}"} 中Header部分 */
public class Header implements Serializable {

    @SerializedName("DeviceId")
    @Expose
    public String DeviceId;    //设备唯一ID
    @SerializedName("SimCard")
    @Expose
    public String SimCard;      //SIM卡号
    @SerializedName("ClientOS")
    @Expose
    public String ClientOS;     //手机系统
    @SerializedName("ClientType")
    @Expose
    public String ClientType;   //客户端类型
    @SerializedName("ChannelType")
    @Expose
    public String ChannelType;  //应用市场
    /**
     * Filled from the device model when the object is built, not passed in.
     */
    @SerializedName("PhoneModel")
    @Expose
    public String PhoneModel = Build.MODEL;
    @SerializedName("Token")
    @Expose
    public String Token;        //登录令牌
    @SerializedName("ClientVersion")
    @Expose
    public String ClientVersion;    //客户端版本
    @SerializedName("ClientId")
    @Expose
    public String ClientId;

    /**
     * Private so instances come only from newInstance; PhoneModel is set by its field initializer
     * instead.
     */
    private Header(String DeviceId, String SimCard, String ClientOS, String ClientType, String ClientVersion, String ClientId, String Token, String ChannelType) {
        this.DeviceId = DeviceId;
        this.SimCard = SimCard;
        this.ClientType = ClientType;
        this.ClientVersion = ClientVersion;
        this.ClientId = ClientId;
        this.ClientOS = ClientOS;
        this.Token = Token;
        this.ChannelType = ChannelType;
    }

    /**
     * Process-wide instance, guarded by the synchronized newInstance.
     */
    private static Header headerSingle;
    /**
     * After the first call every argument except Token is ignored: a later call with a new
     * ClientVersion returns the old object, still holding the old version but carrying the new
     * token.
     */
    public static synchronized Header newInstance(String DeviceId, String SimCard, String ClientOS, String ClientType, String ClientVersion, String ClientId, String Token, String ChannelType) {
        if (headerSingle != null) {
            headerSingle.Token = Header.headerSingle.Token = Token;
            return headerSingle;
        } else {
            headerSingle = new Header(DeviceId, SimCard, ClientOS, ClientType, ClientVersion, ClientId, Token, ChannelType);
            return headerSingle;
        }
    }

    /**
     * AppId is not included here; it appears only in toString.
     */
    public Map<String,String> getHeaders() {
        Map<String, String> map = new HashMap<>();
        map.put("DeviceId", this.DeviceId);
        map.put("SimCard", this.SimCard);
        map.put("ClientType", this.ClientType);
        map.put("ClientVersion", this.ClientVersion);
        map.put("ClientId", this.ClientId);
        map.put("ChannelType", this.ChannelType);
        map.put("PhoneModel", this.PhoneModel);
        map.put("ClientOS", this.ClientOS);
        map.put("Token", this.Token);
        return map;
    }

    @Override
    public String toString() {
        // AppId is 1 only when ClientType equals user, and 2 for any other value, including null;
        // e.g. ClientType doctor gives AppId 2.
        int AppId = 1;
        if ("user".equals(ClientType))
            AppId = 1;
        else
            AppId = 2;
        // Every value, including the numeric AppId, is written as a quoted string, and a null
        // field becomes the text null inside quotes.
        return "{" + "\"DeviceId\":" + "\"" + DeviceId + "\"" + ", " +
                "\"SimCard\":" + "\"" + SimCard + "\"" + ", " +
                "\"AppId\":" + "\"" + AppId + "\"" + ", " +
                "\"ClientOS\":" + "\"" + ClientOS + "\"" + ", " +
                "\"ClientType\":" + "\"" + ClientType + "\"" + ", " +
                "\"ChannelType\":" + "\"" + ChannelType + "\"" + ", " +
                "\"PhoneModel\":" + "\"" + PhoneModel + "\"" + ", " +
                "\"Token\":" + "\"" + Token + "\"" + ", " +
                "\"ClientVersion\":" + "\"" + ClientVersion + "\"" + ", " +
                "\"ClientId\":" + "\"" + ClientId + "\"" +
                "}";
    }
}
