/*
 * Init response with a reminder switch, the SmartClass JSON object mapped to billingsClassInfo,
 * and InitStatus.
 */
package com.welrenix.dududoctor.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BillingsInitInfo {
    public int MenstruationPushOnOff = 0;//经期提醒开关

    @Expose
    @SerializedName("SmartClass")
    public BillingsClassInfo billingsClassInfo;
    public int InitStatus;
}
