/*
 * Stand-in for the Easemob chat SDK 2.x's com.easemob.chat.MessageBody: the content of an EMMessage.
 */
package com.easemob.chat;

public abstract class MessageBody {
}
