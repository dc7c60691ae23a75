/*
 * Integer status codes, each paired with a display string; getStatusTextByStatus maps a code to
 * its string.
 */
package com.welrenix.dududoctor.bilinsi.utils;

public interface BLSStatus {

    int DEFAULT = 0;
    String DEFAULT_VAL = "请选择";

    //勾选的时候分别记录状态值
    int JINGQI = 1;
    String JINGQI_VAL = "月经";

    int GANZAO = 2;
    String GANZAO_VAL = "干燥";

    int NIANZHI = 3;
    String NIANZHI_VAL = "黏滞";

    int SHIHUA = 4;
    String SHIHUA_VAL = "湿滑";
}
