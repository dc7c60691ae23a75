/*
 * Wraps the WeiXinPayReq returned by weixinPay and smartQuestionWeiXinPay as OrderInfo.
 */
package com.welrenix.dududoctor.ask.entity;

public class WeixinOrderInfo {
    public WeiXinPayReq OrderInfo;
}
