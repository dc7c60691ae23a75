/*
 * Data-free event marking a logout; receivers react to its type alone.
 */
package com.welrenix.dududoctor.corelib.event;

/**
 * 功能描述：退出登录事件
 */
public class LogoutEvent {
    public LogoutEvent() {
    }
}
