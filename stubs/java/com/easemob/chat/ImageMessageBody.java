/*
 * Stand-in for the Easemob chat SDK 2.x's com.easemob.chat.ImageMessageBody: a picture, as a local file.
 */
package com.easemob.chat;

import java.io.File;

public class ImageMessageBody extends MessageBody {
    private final String localUrl;

    public ImageMessageBody(File localFile) {
        this.localUrl = localFile.getAbsolutePath();
    }

    public String getLocalUrl() {
        return localUrl;
    }
}
