/*
 * Event carrying only the id of the strategy it refers to.
 */
package com.welrenix.dududoctor.ui.main.strategy;

/**
 * 代表某个NewLabel被点击过了
 */

public class NewLabelUpdateEvent {
    public int strategyId;

    public NewLabelUpdateEvent(int strategyId) {
        this.strategyId = strategyId;
    }
}
