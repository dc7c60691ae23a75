package com.welrenix.dududoctor.entity;

/**
 * Response body carrying just the OrderInfo string.
 */
public class SmartAliPayResponse {
    public String OrderInfo;
}
