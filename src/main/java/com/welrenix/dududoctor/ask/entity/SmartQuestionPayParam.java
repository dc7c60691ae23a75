/*
 * Request body shared by all three SmartQuestion/Pay calls in IRestApi.
 */
package com.welrenix.dududoctor.ask.entity;

public class SmartQuestionPayParam {
    public int SmartQuestionId;
    public int UserId;
    public String PayType;
    public int CouponId;
}
