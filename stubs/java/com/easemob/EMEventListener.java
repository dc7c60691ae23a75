/*
 * Stand-in for the Easemob chat SDK 2.x's com.easemob.EMEventListener: told of the chat events
 * (see EMChatManager.registerEventListener).
 */
package com.easemob;

public interface EMEventListener {
    void onEvent(EMNotifierEvent event);
}
