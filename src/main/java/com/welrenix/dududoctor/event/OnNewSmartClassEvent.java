/*
 * Event pairing a column id with a SmartClassInfo, both public fields set by the constructor.
 */
package com.welrenix.dududoctor.event;

import com.welrenix.dududoctor.entity.SmartClassInfo;

public class OnNewSmartClassEvent {
    public int ColumnId;
    public SmartClassInfo smartClassInfo;

    public OnNewSmartClassEvent(int ColumnId,SmartClassInfo smartClassInfo) {
        this.ColumnId = ColumnId;
        this.smartClassInfo = smartClassInfo;
    }
}
