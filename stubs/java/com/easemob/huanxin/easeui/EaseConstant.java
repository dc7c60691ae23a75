/*
 * Stand-in for EaseUI's com.easemob.huanxin.easeui.EaseConstant (the repackaged EaseUI copy that
 * the app ships in part): the keys of EaseChatFragment's arguments.
 */
package com.easemob.huanxin.easeui;

public class EaseConstant {
    public static final int CHATTYPE_SINGLE = 1;
    public static final int CHATTYPE_GROUP = 2;
    public static final String EXTRA_CHAT_TYPE = "chatType";
    public static final String EXTRA_USER_ID = "userId";
}
