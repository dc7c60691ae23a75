/*
 * Event that asks for a mask window to be shown, chosen by an int code.
 */
package com.welrenix.dududoctor.physicaltraining.event;

public class OnShowMaskWidowEvent {

    public @interface WhatWindow {
        int PAUSE = 1;
    }

    @WhatWindow
    public int what;

    public OnShowMaskWidowEvent(@WhatWindow int what){
        this.what = what;
    }
}
