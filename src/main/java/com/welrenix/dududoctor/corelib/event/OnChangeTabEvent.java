/*
 * Event asking for a switch to a main tab, given as a MainTabIndex value, together with a sub-tab
 * id.
 */
package com.welrenix.dududoctor.corelib.event;

import com.welrenix.dududoctor.corelib.common.MainTabIndex;

public class OnChangeTabEvent {
    @MainTabIndex
    public int tab;
    public int subTabId;

    public OnChangeTabEvent(int tab, int subTabId) {
        this.tab = tab;
        this.subTabId = subTabId;
    }
}
