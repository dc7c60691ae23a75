/*
 * Stand-in for EaseUI's com.easemob.huanxin.easeui.domain.EaseUser. It extends the other EaseUI
 * copy's EaseUser, so that the two copies' users meet (helpdeskdemo's ChatFragment returns that
 * type and the app's CustomerServiceChatFragment overrides it with this one).
 */
package com.easemob.huanxin.easeui.domain;

public class EaseUser extends com.easemob.easeui.domain.EaseUser {
    public EaseUser(String username) {
        super(username);
    }
}
