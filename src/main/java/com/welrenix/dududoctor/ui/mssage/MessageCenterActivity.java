/*
 * Reuses MyClassActivity unchanged, except that getUrl returns the message-center business URL.
 */
package com.welrenix.dududoctor.ui.mssage;

import com.welrenix.dududoctor.network.NetConfig;
import com.welrenix.dududoctor.ui.myclass.MyClassActivity;

/**
 * 消息中心
 * PS: 废弃
 */
@Deprecated
public class MessageCenterActivity extends MyClassActivity {
    @Override
    public String getUrl() {
        return NetConfig.BusinessUrl.MESSAGECENTER;
    }
}
