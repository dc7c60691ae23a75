package com.welrenix.dududoctor.bilinsi.entity;

/**
 * Status codes and IsNewPeriodNum match BLSSetParam, applied to one DateTime.
 */
public class BLSSetStatusParam {
    public int UserId;
    public int DateTime; // 时间日期戳
    public int Status; // 经血量（1少 2中 3大）
    public int PeriodNum; //历史经期总数	否	int
    public int IsNewPeriodNum; //是否是新的经期(0.否 1.是 默认0) 最后一个经期是否重新设置开始时间（相当于把最后一个经期清除，重新添加一次）	否	int
    public int IsLove; //设置为避孕 1 设置为经期 0 默认1	否	int
}
