/*
 * Holds a single string field, OrderInfo, for payment order information.
 */
package com.welrenix.dududoctor.ask.entity;

public class AlipayOrderInfo {
    public String OrderInfo;
}
