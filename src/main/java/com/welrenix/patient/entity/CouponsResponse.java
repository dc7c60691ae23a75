/*
 * Response holding a list of Coupon entries and a Count integer.
 */
package com.welrenix.patient.entity;

import java.util.ArrayList;

/**
 * 优惠券列表回包
 */
public class CouponsResponse {
    public ArrayList<Coupon> Coupons;
    public int Count;
}
