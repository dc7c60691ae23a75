/*
 * Groups question, user and coupon ids with a payment type string.
 */
package com.welrenix.dududoctor.entity;

public class SmartQuestionPayParam {
    public int SmartQuestionId;
    public int UserId;
    public String PayType;
    public int CouponId;
}
