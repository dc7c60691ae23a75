package com.welrenix.dududoctor.bilinsi.entity;

/**
 * Optional fields left unset stay 0, the Java int default.
 */
public class BLSSetParam {

    public int UserId;
    public int StartTime;// 	是	int	开始时间
    public int Status;//		是	int	状态(1是血量少 2是正常 3是血量大)
    public int MenstrualDays;//	是	int	经期多少天
    public int MenstrualCycle;// 	是	int	生理周期天数
    public int PeriodNum;//	否	int	历史经期总数
    public int IsNewPeriodNum;// 	否	int	是否是新的经期(0.否 1.是 默认0) 最后一个经期是否重新设置开始时间（相当于把最后一个经期清除，重新添加一次）
}
