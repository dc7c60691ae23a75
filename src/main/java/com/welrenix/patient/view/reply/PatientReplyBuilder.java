package com.welrenix.patient.view.reply;

import android.view.LayoutInflater;

import com.welrenix.library.view.reply.BaseReplyBuilder;
import com.welrenix.library.view.reply.IReplyView;
import com.welrenix.patient.R;

/**
 * Maps reply types to patient-app layouts. Types 0–2 are the patient's text, image and voice, and
 * 3–8 are doctor items. Any other type returns null.
 */
public class PatientReplyBuilder extends BaseReplyBuilder {
    @Override
    public IReplyView getItemView(int type, LayoutInflater inflater) {
        IReplyView view = null;
        switch (type) {
            case 0:
                // Inflated without a parent. Each layout root must implement IReplyView or the
                // cast throws ClassCastException.
                view = (IReplyView) inflater.inflate(R.layout.item_reply_patient_text, null);
                break;
            case 1:
                view = (IReplyView) inflater.inflate(R.layout.item_reply_patient_img, null);
                break;
            case 2:
                view = (IReplyView) inflater.inflate(R.layout.item_reply_patient_voice, null);
                break;
            case 3:
                view = (IReplyView) inflater.inflate(R.layout.item_reply_doctor_text, null);
                break;
            case 4:
                view = (IReplyView) inflater.inflate(R.layout.item_reply_doctor_voice, null);
                break;
            case 5:
                view = (IReplyView) inflater.inflate(R.layout.item_reply_doctor_prescription, null);
                break;
            case 6:
                view = (IReplyView) inflater.inflate(R.layout.item_reply_doctor_img, null);
                break;
            case 7:
                view = (IReplyView) inflater.inflate(R.layout.item_reply_doctor_addnum, null);
                break;
            case 8:
                view = (IReplyView) inflater.inflate(R.layout.item_reply_doctor_askclose, null);
                break;
        }
        return view;
    }
}
