/*
 * Stand-in for the Easemob chat SDK 2.x's com.easemob.chat.VideoMessageBody: a video, as a local
 * file and its length in seconds.
 */
package com.easemob.chat;

public class VideoMessageBody extends MessageBody {
    private final String localUrl;
    private final int length;

    public VideoMessageBody(String localUrl, int length) {
        this.localUrl = localUrl;
        this.length = length;
    }

    public String getLocalUrl() {
        return localUrl;
    }

    public int getLength() {
        return length;
    }
}
