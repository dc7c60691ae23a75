package com.welrenix.patient.entity;

/**
 * Order state as two int codes. The field notes list their values.
 */
public class OrderStatus {
    /*订单状态 0、未支付、1已支付、2已关闭、3已作废（appid被修改 或 金额被修改）*/
    public int Status;
    /*支付成功 0、没处理、1已处理*/
    public int Result;
}
