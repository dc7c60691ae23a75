/*
 * Event telling the flushClass screen to refresh, naming the source screen and optional data.
 */
package com.welrenix.dududoctor.event;

/**
 * 界面内容操作事件
 */
public class OnFlushUIEvent<T> {
    public Class flushClass;
    public Class fromClass;
    public T data;

    /**
     * @param fromClass 修改操作来源的界面
     * @param flushClass 操作的界面
     */
    public OnFlushUIEvent(Class fromClass, Class flushClass, T data) {
        this.fromClass = fromClass;
        this.flushClass = flushClass;
        this.data = data;
    }

    /**
     * Argument order is flushClass then fromClass, the reverse of the three-argument constructor;
     * data stays null.
     */
    public OnFlushUIEvent(Class flushClass, Class fromClass) {
        this.flushClass = flushClass;
        this.fromClass = fromClass;
    }
}
