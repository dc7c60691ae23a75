/*
 * Maps each chat reply to one of nine list view types and leaves building the view for a type to
 * subclasses. A list adapter can report getViewTypeCount as its number of view types, call
 * getReplyItemType to pick a slot for each row, then pass that slot to getItemView with an
 * inflater. The slot is chosen first by who submitted the reply and then by its Type field, so a
 * patient image and a doctor image land in different slots.
 */
package com.welrenix.library.view.reply;

import android.view.LayoutInflater;

import com.welrenix.dududoctor.corelib.entity.Reply;
import com.welrenix.library.common.CommonConstants;
import com.welrenix.library.common.ReplyTypeEnum;

public abstract class BaseReplyBuilder {
    /**
     * The nine type constants below run from 0 to 8 with no gaps, which an Android adapter
     * requires, since every view type must lie between 0 and the count minus one.
     */
    protected final int REPLY_TYPE_COUNT = 9;
    protected final int REPLY_TYPE_PATIENT_TEXT = 0;
    protected final int REPLY_TYPE_PATIENT_IMAGE = 1;
    protected final int REPLY_TYPE_PATIENT_VOICE = 2;
    protected final int REPLY_TYPE_DOCTOR_TEXT = 3;
    protected final int REPLY_TYPE_DOCTOR_VOICE = 4;
    protected final int REPLY_TYPE_DOCTOR_PRESCRIPTION = 5;
    protected final int REPLY_TYPE_DOCTOR_IMAGE = 6;
    protected final int REPLY_TYPE_DOCTOR_ADDNUM = 7;
    protected final int REPLY_TYPE_DOCTOR_ASKCLOSE = 8;

    /**
     * Subclasses build the row view for one of the type constants below.
     */
    public abstract IReplyView getItemView(int replyItemType, LayoutInflater inflater);

    public int getViewTypeCount() {
        return REPLY_TYPE_COUNT;
    }

    public int getReplyItemType(Reply reply) {
        int type;
        // Any role other than the patient value goes to the doctor mapping.
        if (reply.SubmitterRole == CommonConstants.RoleValues.PATIENT) {
            type = getPatientItemType(reply);
        } else {
            type = getDoctorItemType(reply);
        }
        return type;
    }

    private int getPatientItemType(Reply reply) {
        int type;
        switch (reply.Type) {
            case ReplyTypeEnum.IMAGE:
                type = REPLY_TYPE_PATIENT_IMAGE;
                break;
            case ReplyTypeEnum.VOICE:
                type = REPLY_TYPE_PATIENT_VOICE;
                break;
            // Text and any unlisted reply type, such as a prescription or add-number, fall back to
            // patient text.
            default:
                type = REPLY_TYPE_PATIENT_TEXT;
                break;
        }
        return type;
    }

    private int getDoctorItemType(Reply reply) {
        int type = REPLY_TYPE_DOCTOR_TEXT;
        // A close request wins over the content type: a doctor reply with IsApplyClose 1 or
        // MsgSource 1 becomes the ask-close row even when it is an image or a voice message.
        if (reply.IsApplyClose == 1 || reply.MsgSource == 1) {
            type = REPLY_TYPE_DOCTOR_ASKCLOSE;
        } else {
            switch (reply.Type) {
                case ReplyTypeEnum.IMAGE:
                    type = REPLY_TYPE_DOCTOR_IMAGE;
                    break;
                case ReplyTypeEnum.PRESCRIPTION:
                    type = REPLY_TYPE_DOCTOR_PRESCRIPTION;
                    break;
                case ReplyTypeEnum.VOICE:
                    type = REPLY_TYPE_DOCTOR_VOICE;
                    break;
                case ReplyTypeEnum.ADDNUM:
                    type = REPLY_TYPE_DOCTOR_ADDNUM;
                    break;
                default:
                    type = REPLY_TYPE_DOCTOR_TEXT;
                    break;
            }
        }
        return type;
    }
}
