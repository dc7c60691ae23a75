/*
 * Registration request body carrying the patient's inherited UserId and an optional NickName.
 */
package com.welrenix.dududoctor.huanxin.ui;

import com.welrenix.dududoctor.corelib.entity.ParamData;

public class HXRegisterParam extends ParamData {
    public String NickName;
    public HXRegisterParam(int userId) {
        UserId = userId;
    }
}
