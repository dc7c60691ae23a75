package com.welrenix.dududoctor.ask.entity;

import com.tencent.mm.sdk.modelpay.PayReq;

/**
 * A WeChat payment order as the server sends it (OrderInfo), turned into the SDK's request.
 */
public class WeiXinPayReq {
    public String appid;
    public String partnerid;
    public String prepayid;
    public String noncestr;
    public String timestamp;
    public String sign;
    @com.google.gson.annotations.SerializedName("package")
    public String packageValue;

    public PayReq convert2PayReq() {
        PayReq req = new PayReq();
        req.appId = appid;
        req.partnerId = partnerid;
        req.prepayId = prepayid;
        req.packageValue = packageValue;
        req.nonceStr = noncestr;
        req.timeStamp = timestamp;
        req.sign = sign;
        return req;
    }
}
