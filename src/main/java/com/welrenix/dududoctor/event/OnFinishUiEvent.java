/*
 * Event carrying one integer UI code, set once by the constructor.
 */
package com.welrenix.dududoctor.event;

/**
 * UI结束事件
 */
public class OnFinishUiEvent {
    public int codeUI;

    public OnFinishUiEvent(int codeUI) {
        this.codeUI = codeUI;
    }
}
