/*
 * Builds the request header that identifies the device and client on each network call, and keeps
 * it as one process-wide instance. newInstance creates that instance on the first call; later
 * calls only replace Token. getHeaders exposes the fields as a name-to-value map. toString renders
 * them as a JSON object that also carries an AppId derived from ClientType.
 */
package com.welrenix.library.entity;

import android.os.Build;

import java.util.HashMap;
import java.util.Map;

public class Header {
    public String DeviceId;//	设备ID
    public String SimCard;//非必要	SimCard
    public String ClientType;//	客户端类型
    public String ClientVersion;//	客户端版本
    public String ClientId;//	客户端Id
    public String ChannelType;
    /**
     * PhoneModel is read from Build.MODEL when the instance is built; no constructor argument sets
     * it.
     */
    public String PhoneModel = Build.MODEL;
    public String ClientOS;//	客户端系统版本
    public String Token;
    /**
     * headerSingle is the shared instance, assigned only inside the synchronized newInstance.
     */
    private static Header headerSingle;

    /**
     * The constructor is private, so the only way to get an instance is newInstance.
     */
    private Header(String DeviceId, String SimCard, String ClientOS, String ClientType, String ClientVersion,
                  String ClientId, String token, String channelType) {
        this.DeviceId = DeviceId;
        this.SimCard = SimCard;
        this.ClientType = ClientType;
        this.ClientVersion = ClientVersion;
        this.ClientId = ClientId;
        this.ClientOS = ClientOS;
        this.Token = token;
        ChannelType = channelType;
    }

    /**
     * 单例，已存在时只更新 Token
     */
    public static synchronized Header newInstance(String DeviceId, String SimCard, String ClientOS, String ClientType,
                                                  String ClientVersion, String ClientId, String token, String ChannelType) {
        // Once an instance exists, only the token changes. For example, a second call with a
        // different DeviceId and a new token keeps the first DeviceId and swaps in the new Token.
        // The method is synchronized, so two concurrent first calls cannot both build an instance.
        if (headerSingle != null) {
            headerSingle.Token = token;
        } else {
            headerSingle = new Header(DeviceId, SimCard, ClientOS, ClientType, ClientVersion, ClientId, token,
                    ChannelType);
        }
        return headerSingle;
    }

    /**
     * getHeaders returns a fresh HashMap on each call, so callers can change it without touching
     * the header. Null fields go in as null values.
     */
    public Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("DeviceId", DeviceId);
        headers.put("SimCard", SimCard);
        headers.put("ClientType", ClientType);
        headers.put("ClientVersion", ClientVersion);
        headers.put("ClientId", ClientId);
        headers.put("ChannelType", ChannelType);
        headers.put("PhoneModel", PhoneModel);
        headers.put("ClientOS", ClientOS);
        headers.put("Token", Token);
        return headers;
    }

    @Override
    public String toString() {
        // AppId is 1 only when ClientType is exactly "user" (case-sensitive). It is 2 otherwise,
        // including when ClientType is null, because the literal is the receiver of equals.
        int appId = 2;//doctor app

        if ("user".equals(ClientType)) //user app
        {
            appId = 1;
        }

        // Each value is concatenated as-is between quotes; a null field appears as the text null
        // inside its quotes.
        return "{\"DeviceId\":\"" + DeviceId + "\", \"SimCard\":\"" + SimCard + "\", \"AppId\":\""
                + appId + "\", \"ClientOS\":\"" + ClientOS + "\", \"ClientType\":\"" + ClientType
                + "\", \"ChannelType\":\"" + ChannelType + "\", \"PhoneModel\":\"" + PhoneModel + "\", \"Token\":\"" + Token
                + "\", \"ClientVersion\":\"" + ClientVersion + "\", \"ClientId\":\"" + ClientId + "\"}";
    }

}
