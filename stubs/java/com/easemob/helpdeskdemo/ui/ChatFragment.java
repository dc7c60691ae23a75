/*
 * Stand-in for the HuanXin helpdesk demo's com.easemob.helpdeskdemo.ui.ChatFragment: the
 * customer-service chat, the EaseUI chat fragment whose rows ask getEaseUser for each user's
 * avatar (subclasses override it).
 */
package com.easemob.helpdeskdemo.ui;

import com.easemob.easeui.domain.EaseUser;
import com.easemob.huanxin.easeui.ui.EaseChatFragment;

public class ChatFragment extends EaseChatFragment {
    @Override
    protected EaseUser getUserProfile(String username) {
        return getEaseUser(username);
    }

    protected EaseUser getEaseUser(String username) {
        return new EaseUser(username);
    }
}
