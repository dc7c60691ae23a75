/*
 * Wraps a single WeiXinPayReq in the OrderInfo field.
 */
package com.welrenix.dududoctor.entity;

public class WeixinOrderInfo {
    public WeiXinPayReq OrderInfo;
}
