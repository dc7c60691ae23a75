/*
 * Stand-in for the older EaseUI copy's com.easemob.easeui.ui.EaseChatFragment: the
 * com.easemob.huanxin.easeui chat fragment under this name (its listener interface included).
 */
package com.easemob.easeui.ui;

public class EaseChatFragment extends com.easemob.huanxin.easeui.ui.EaseChatFragment {
}
