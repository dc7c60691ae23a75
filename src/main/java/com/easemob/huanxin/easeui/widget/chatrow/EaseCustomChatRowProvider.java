/*
 * Lets a chat adapter add its own row kinds: how many kinds there are, which kind each message is,
 * and how to build that message's row view.
 */
package com.easemob.huanxin.easeui.widget.chatrow;

import android.widget.BaseAdapter;

import com.easemob.chat.EMMessage;

public interface EaseCustomChatRowProvider {
    int getCustomChatRowTypeCount();

    int getCustomChatRowType(EMMessage message);

    EaseChatRow getCustomChatRow(EMMessage message, int position, BaseAdapter adapter);
}
