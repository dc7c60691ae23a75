/*
 * Passes a list of FixedReply items along with a flag, stored as isNewUpdate, that is copied from
 * the constructor's second argument.
 */
package com.welrenix.patient.event;

import com.welrenix.patient.entity.FixedReply;

import java.util.ArrayList;

public class FixedReplyEvent {
    /**
     * 返回常用语集合
     */
    public ArrayList<FixedReply> fixedReplies;

    public boolean isNewUpdate;
    public FixedReplyEvent(ArrayList<FixedReply> fixedReplies, boolean bdonwload){
        this.fixedReplies = fixedReplies;
        isNewUpdate = bdonwload;
    }
}
