/*
 * Stand-in for the Easemob chat SDK 2.x's com.easemob.chat.EMMipushReceiver: the MiPush receiver
 * through which the chat server pushes while the app is closed. The stand-in chat server pushes
 * nothing, so it keeps the plain PushMessageReceiver behaviour.
 */
package com.easemob.chat;

import com.xiaomi.mipush.sdk.PushMessageReceiver;

public class EMMipushReceiver extends PushMessageReceiver {
}
