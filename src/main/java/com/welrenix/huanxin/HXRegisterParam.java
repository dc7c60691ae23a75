/*
 * Registration request for a chat account, carrying the inherited UserId and an optional NickName.
 */
package com.welrenix.huanxin;

import com.welrenix.dududoctor.entity.net.ParamData;

public class HXRegisterParam extends ParamData {

    public String NickName;

    public HXRegisterParam(int userId) {
        this.UserId = userId;
    }
}
