/*
 * Event that carries only a Class object, set in the constructor.
 */
package com.welrenix.dududoctor.event;

/**
 * 触发某个UI终点
 */
public class FinishUiEvent {

    public Class clazz;

    public FinishUiEvent(Class clazz) {
        this.clazz = clazz;
    }
}
