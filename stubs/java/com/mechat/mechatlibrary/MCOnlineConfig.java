/*
 * Stand-in for the MeChat SDK's com.mechat.mechatlibrary.MCOnlineConfig: a conversation's channel.
 */
package com.mechat.mechatlibrary;

public class MCOnlineConfig {
    private String channel;

    public void setChannel(String channel) {
        this.channel = channel;
    }

    String getChannel() {
        return channel;
    }
}
