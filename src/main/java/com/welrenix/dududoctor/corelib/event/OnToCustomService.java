/*
 * Data-free event; its type alone signals a move to customer service.
 */
package com.welrenix.dududoctor.corelib.event;

public class OnToCustomService {
    public OnToCustomService() {
    }
}
