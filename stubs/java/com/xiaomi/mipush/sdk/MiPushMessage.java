/*
 * Stand-in for the Xiaomi MiPush SDK's com.xiaomi.mipush.sdk.MiPushMessage: a pass-through
 * message's content.
 */
package com.xiaomi.mipush.sdk;

/**
 * Unlike the SDK's class, only the content is held, with no title or description.
 */
public class MiPushMessage {
    private final String content;

    MiPushMessage(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
