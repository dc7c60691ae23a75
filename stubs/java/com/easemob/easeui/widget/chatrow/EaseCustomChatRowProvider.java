/*
 * Stand-in for the older EaseUI copy's com.easemob.easeui.widget.chatrow.EaseCustomChatRowProvider:
 * the com.easemob.huanxin.easeui interface under this name.
 */
package com.easemob.easeui.widget.chatrow;

public interface EaseCustomChatRowProvider extends com.easemob.huanxin.easeui.widget.chatrow.EaseCustomChatRowProvider {
}
