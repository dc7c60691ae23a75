/*
 * Stand-in for EaseUI's com.easemob.huanxin.easeui.widget.chatrow.EaseChatRow: the view of one
 * message in the chat list, as an app's EaseCustomChatRowProvider makes it.
 */
package com.easemob.huanxin.easeui.widget.chatrow;

import android.content.Context;
import android.widget.LinearLayout;

public abstract class EaseChatRow extends LinearLayout {
    public EaseChatRow(Context context) {
        super(context);
    }
}
