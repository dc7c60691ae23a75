/*
 * Holds a single string field, OrderInfo, for a payment response.
 */
package com.welrenix.dududoctor.ask.entity;

public class SmartAliPayResponse {
    public String OrderInfo;
}
