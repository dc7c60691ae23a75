/*
 * Marker event with no fields; its type alone is the signal.
 */
package com.welrenix.dududoctor.event;

/**
 *
 *  运动页面类型切换事件
 *
 */
public class OnSportsPageTypeChangedEvent {
    public OnSportsPageTypeChangedEvent() {
    }
}
