/*
 * Carries a single Reply in a public field that the constructor sets.
 */
package com.welrenix.patient.event;

import com.welrenix.dududoctor.corelib.entity.Reply;

public class ConversationReplyEvent {
    public Reply reply;
    public ConversationReplyEvent(Reply reply) {
        this.reply = reply;
    }
}
