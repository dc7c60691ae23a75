/*
 * Carries one server-provided Alipay signature string in a public field.
 */
package com.welrenix.dududoctor.entity;

public class AlipayOrderInfo {

    /**
     * 支付宝签名
     */
    public String OrderInfo;
}
