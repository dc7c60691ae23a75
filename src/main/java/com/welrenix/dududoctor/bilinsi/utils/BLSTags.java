package com.welrenix.dududoctor.bilinsi.utils;

/**
 * ③丰值日：绿色
 * ⑤非易孕日：蓝色
 */
public interface BLSTags {

    /**
     * Values are switch keys in getDrawableByStatus.
     */
    int DEFAULT = 0;//未记录
    int ANQUANQI = 1;//安全期
    int YIYUNQI = 2;//易孕期
    int FENGZHIRI = 3;//丰值日
    int FEIYIYUNRI = 4;//非易孕日
}
