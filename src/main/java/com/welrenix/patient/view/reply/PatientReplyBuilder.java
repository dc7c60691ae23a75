/*
 * Chooses the layout for each reply type in the patient's conversation and inflates it. The root
 * view of each layout is cast to IReplyView. The type constants come from BaseReplyBuilder.
 */
package com.welrenix.patient.view.reply;

import android.view.LayoutInflater;

import com.welrenix.library.view.reply.BaseReplyBuilder;
import com.welrenix.library.view.reply.IReplyView;
import com.welrenix.patient.R;

public class PatientReplyBuilder extends BaseReplyBuilder {
    @Override
    public IReplyView getItemView(int type, LayoutInflater inflater) {
        // Stays null for any type not listed below. The caller then receives null.
        IReplyView view = null;
        switch (type) {
            case REPLY_TYPE_PATIENT_TEXT:
                // Inflating with a null parent means no parent layout params are applied to the
                // root. The cast requires the root of each layout to implement IReplyView.
                view = (IReplyView) inflater.inflate(R.layout.item_reply_patient_text, null);
                break;
            case REPLY_TYPE_PATIENT_IMAGE:
                view = (IReplyView) inflater.inflate(R.layout.item_reply_patient_img, null);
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
            // Prescription replies get a dedicated layout here. PrivacyReplyBuilder maps this type
            // to a different one.
            case REPLY_TYPE_DOCTOR_PRESCRIPTION:
                view = (IReplyView) inflater.inflate(R.layout.item_reply_doctor_prescription, null);
                break;
            case REPLY_TYPE_DOCTOR_IMAGE:
                view = (IReplyView) inflater.inflate(R.layout.item_reply_doctor_img, null);
                break;
            // The add-number and ask-close types are handled here but not in PrivacyReplyBuilder.
            case REPLY_TYPE_DOCTOR_ADDNUM:
                view = (IReplyView) inflater.inflate(R.layout.item_reply_doctor_addnum, null);
                break;
            case REPLY_TYPE_DOCTOR_ASKCLOSE:
                view = (IReplyView) inflater.inflate(R.layout.item_reply_doctor_askclose, null);
                break;
        }
        return view;
    }
}
