/*
 * Event that says which message kind it concerns, as one of two MsgType codes: 1 for doctor, 2 for
 * customer service.
 */
package com.welrenix.dududoctor.corelib.event;

import android.support.annotation.IntDef;

/**
 * 功能描述：IM
 */
public class HXBadgeEvent {
    public @MsgType int type;

    public HXBadgeEvent(@MsgType int type) {
        this.type = type;
    }

    @IntDef({MsgType.hx_Doctor, MsgType.hx_CustomService})
    public @interface MsgType {
        int hx_Doctor = 1;
        int hx_CustomService = 2;
    }
}
