/*
 * Plain holder for one recharge record's type, times, amounts, title and status.
 */
package com.welrenix.patient.entity;

public class RechargeInfo {
    public int Type;
    public long CreateTime;
    public int Money;
    public String Title;
    public int PayStatus;

    //特殊字段
    public int TotalFee;
    public long TimeEnd;
    public String PayType;
}
