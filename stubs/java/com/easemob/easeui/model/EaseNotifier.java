/*
 * Stand-in for the older EaseUI copy's com.easemob.easeui.model.EaseNotifier: the
 * com.easemob.huanxin.easeui notifier under this name (its provider interface included).
 */
package com.easemob.easeui.model;

public class EaseNotifier extends com.easemob.huanxin.easeui.model.EaseNotifier {
}
