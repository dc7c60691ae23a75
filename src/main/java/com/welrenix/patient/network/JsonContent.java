/*
 * Builds the request envelope text by hand. JsonContent pairs a Header, filled from the device's
 * IMEI and IMSI plus fixed values, with a Body that names the action and holds its JSON
 * parameters. Each toString nests the next one: JsonContent.toString calls Header.toString and
 * Body.toString, and Body calls RequestParam.toString. Body and Header are inner classes, so every
 * instance needs an enclosing JsonContent.
 */
package com.welrenix.patient.network;

import android.content.Context;

import com.welrenix.dududoctor.corelib.utils.DeviceUtils;

import java.util.UUID;

import org.json.JSONObject;

/**
 * @description:通讯协议数据结构的类
 * 数据结构如下
 * {
 *       "Header": {
 *           "DeviceId": ...,
 *           "SimCard": ...,
 *           "ClientOS": ...,
 *           "ClientType": ...,
 *           "ClientVersion": ...,
 *           "ClientId": ...
 *       },
 *       "Body": {
 *          "Action": ...,//这是要进行操作的API名称
 *          "RequestParam": {
 *      		//json，这部分为具体业务数据
 *  		}
 *	  	}
 * }
 */
public class JsonContent {
    /**
     * Public fields named after their JSON keys; the setters below replace them, and toString
     * reads them at the time it is called.
     */
    public Header Header;
    public Body Body;

    /**
     * Package-private; sets ClientOS "android", ClientType "user", version "1.0" and no ClientId,
     * and takes the given Body as it is.
     */
    JsonContent(Context ctx, JsonContent.Body mbody) {
        Header = new Header(DeviceUtils.getIMEI(ctx), DeviceUtils.getIMSI(ctx), "android",
                "user", "1.0", null);
        this.Body = mbody;
    }

    /**
     * @param mheader the Header to set
     */
    public void setHeader(JsonContent.Header mheader) {
        this.Header = mheader;
    }

    /**
     * @return the Header
     */
    public JsonContent.Header getHeader() {
        return Header;
    }

    /**
     * @param mbody the Body to set
     */
    public void setBody(JsonContent.Body mbody) {
        this.Body = mbody;
    }

    /**
     * @return the Body
     */
    public JsonContent.Body getBody() {
        return Body;
    }

    @Override
    public String toString() {
        // Header and Body are appended without quotes because their own toString already yields
        // JSON objects; a null one is appended as the bare word null.
        StringBuilder headerBody = new StringBuilder();
        headerBody.append("{\"Header\":")
                .append(this.Header)
                .append(", \"Body\":")
                .append(this.Body)
                .append("}");
        return headerBody.toString();
    }

    /**
     * Body连接类，含具体的HTTP API参数，不包括Header
     */
    public class Body {
        private String Action;
        /**
         * Written through JSONObject.toString, which escapes its values; Action, by contrast, is
         * placed between quotes as given.
         */
        private JSONObject RequestParam;

        Body(String action, JSONObject requestParam) {
            this.Action = action;
            this.RequestParam = requestParam;
        }

        /**
         * Leaves Action and RequestParam null. RequestParam must be set before toString is called,
         * because toString calls it directly and would throw NullPointerException.
         */
        public Body() {

        }

        /**
         * @return the Action
         */
        public String getAction() {
            return Action;
        }

        /**
         * @param Action the Action to set
         */
        public void setAction(String Action) {
            this.Action = Action;
        }

        /**
         * @return the RequestParam
         */
        public JSONObject getRequestParam() {
            return RequestParam;
        }

        /**
         * @param RequestParam the RequestParam to set
         */
        public void setRequestParam(JSONObject RequestParam) {
            this.RequestParam = RequestParam;
        }

        @Override
        public String toString() {

            StringBuilder sb = new StringBuilder();
            // For Action a and params {"x":1} the result is {"Action":"a",
            // "RequestParam":{"x":1}}.
            sb.append("{\"Action\":\"")
                    .append(Action)
                    .append("\", \"RequestParam\":")
                    .append(RequestParam.toString())

                    .append("}");
            return sb.toString();
        }
    }

    /**
     * Header连接类
     */
    public class Header {
        private String DeviceId;   //设备Id
        private String SimCard;    //SIM卡串号
        private String ClientOS;    //设备操作系统
        private String ClientType;  //客户端类型
        private String ClientVersion;    //程序的当前版本号
        private UUID ClientId;       //安装应用的唯一标识

        /**
         * Package-private, so headers are made inside this package, as the JsonContent constructor
         * does.
         */
        Header(String deviceId, String simCard, String clientOS, String clientType, String clientVersion, UUID clientId) {
            DeviceId = deviceId;
            SimCard = simCard;
            ClientOS = clientOS;
            ClientType = clientType;
            ClientVersion = clientVersion;
            ClientId = clientId;
        }

        public String getDeviceId() {
            return DeviceId;
        }

        public void setDeviceId(String deviceId) {
            DeviceId = deviceId;
        }

        public String getSimCard() {
            return SimCard;
        }

        public void setSimCard(String simCard) {
            SimCard = simCard;
        }

        public String getClientOS() {
            return ClientOS;
        }

        public void setClientOS(String clientOS) {
            ClientOS = clientOS;
        }

        public String getClientType() {
            return ClientType;
        }

        public void setClientType(String clientType) {
            ClientType = clientType;
        }

        public String getClientVersion() {
            return ClientVersion;
        }

        public void setClientVersion(String clientVersion) {
            ClientVersion = clientVersion;
        }


        public UUID getClientId() {
            return ClientId;
        }

        public void setClientId(UUID clientId) {
            ClientId = clientId;
        }

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            // Every value, ClientId included, is placed between quotes, so the constructor's null
            // ClientId comes out as "ClientId":"null".
            sb.append("{\"DeviceId\":\"")
                    .append(DeviceId)
                    .append("\", \"SimCard\":\"")
                    .append(SimCard)
                    .append("\", \"ClientOS\":\"")
                    .append(ClientOS)
                    .append("\", \"ClientType\":\"")
                    .append(ClientType)
                    .append("\", \"ClientVersion\":\"")
                    .append(ClientVersion)
                    .append("\", \"ClientId\":\"")
                    .append(ClientId)
                    .append("\"}");
            return sb.toString();
        }
    }
}
