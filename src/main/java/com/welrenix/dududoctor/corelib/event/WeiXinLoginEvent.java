/*
 * Event that hands a WeChat login code string to whoever receives it.
 */
package com.welrenix.dududoctor.corelib.event;

public class WeiXinLoginEvent {
    public String code;

    public WeiXinLoginEvent(String code) {
        this.code = code;
    }
}
