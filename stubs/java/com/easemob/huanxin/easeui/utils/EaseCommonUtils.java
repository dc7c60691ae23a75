/*
 * Part of the EaseUI stand-in: the short text that stands for a message in a chat row or a
 * notification.
 */
package com.easemob.huanxin.easeui.utils;

import android.content.Context;

import com.easemob.chat.EMMessage;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.MessageBody;
import com.easemob.chat.TextMessageBody;
import com.easemob.chat.VideoMessageBody;
import com.easemob.chat.VoiceMessageBody;
import com.easemob.easeui.R;

public class EaseCommonUtils {
    private EaseCommonUtils() {
    }

    public static String getMessageDigest(EMMessage message, Context context) {
        MessageBody body = message.getBody();
        if (body instanceof TextMessageBody) {
            return ((TextMessageBody) body).getMessage();
        } else if (body instanceof ImageMessageBody) {
            return context.getString(R.string.ease_row_picture);
        } else if (body instanceof VideoMessageBody) {
            return context.getString(R.string.ease_row_video);
        } else if (body instanceof VoiceMessageBody) {
            return context.getString(R.string.ease_row_voice);
        }
        // Location, file and other bodies give an empty string in this stub, unlike EaseUI, which
        // gives a label for location and file messages.
        return "";
    }
}
