/*
 * Stand-in for the Easemob chat SDK 2.x's com.easemob.chat.VoiceMessageBody: a voice message (the
 * app only tells it apart from the other bodies).
 */
package com.easemob.chat;

public class VoiceMessageBody extends MessageBody {
}
