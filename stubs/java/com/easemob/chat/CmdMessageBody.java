/*
 * Stand-in for the Easemob chat SDK 2.x's com.easemob.chat.CmdMessageBody: a pass-through
 * (command) message, which is not kept in a conversation.
 */
package com.easemob.chat;

public class CmdMessageBody extends MessageBody {
    public String action;

    public CmdMessageBody(String action) {
        this.action = action;
    }
}
