/*
 * Chooses layouts for the privacy variant of the conversation. Patient images and doctor
 * prescriptions map to privacy layouts. Doctor image, add-number and ask-close types are not
 * listed, so they return null, as does any other unlisted type.
 */
package com.welrenix.patient.view.reply;

import android.view.LayoutInflater;

import com.welrenix.library.view.reply.BaseReplyBuilder;
import com.welrenix.library.view.reply.IReplyView;
import com.welrenix.patient.R;

public class PrivacyReplyBuilder extends BaseReplyBuilder {

    @Override
    public IReplyView getItemView(int type, LayoutInflater inflater) {
        // Any type without a case below leaves this null.
        IReplyView view = null;
        switch (type) {
            case REPLY_TYPE_PATIENT_TEXT:
                view = (IReplyView) inflater.inflate(R.layout.item_reply_patient_text, null);
                break;
            case REPLY_TYPE_PATIENT_IMAGE:
                // Patient image replies use the privacy layout instead of the image layout.
                view = (IReplyView) inflater.inflate(R.layout.item_reply_patient_privacy, null);
                break;
            case REPLY_TYPE_PATIENT_VOICE:
                view = (IReplyView) inflater.inflate(R.layout.item_reply_patient_voice, null);
                break;
            case REPLY_TYPE_DOCTOR_TEXT:
                view = (IReplyView) inflater.inflate(R.layout.item_reply_doctor_text, null);
                break;
            case REPLY_TYPE_DOCTOR_VOICE:
                view = (IReplyView) inflater.inflate(R.layout.item_reply_doctor_voice, null);
                break;
            case REPLY_TYPE_DOCTOR_PRESCRIPTION:
                // Doctor prescriptions also use a privacy layout.
                view = (IReplyView) inflater.inflate(R.layout.item_reply_doctor_privacy, null);
                break;
        }
        return view;
    }
}
