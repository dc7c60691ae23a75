package com.welrenix.patient.view.reply;

import android.view.LayoutInflater;

import com.welrenix.library.view.reply.BaseReplyBuilder;
import com.welrenix.library.view.reply.IReplyView;
import com.welrenix.patient.R;

/**
 * Variant for privacy conversations. Types 1 and 5 use privacy layouts, and types above 5 return
 * null.
 */
public class PrivacyReplyBuilder extends BaseReplyBuilder {

    @Override
    public IReplyView getItemView(int type, LayoutInflater inflater) {
        IReplyView view = null;
        switch (type) {
            case 0:
                view = (IReplyView) inflater.inflate(R.layout.item_reply_patient_text, null);
                break;
            case 1:
                view = (IReplyView) inflater.inflate(R.layout.item_reply_patient_privacy, null);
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
                view = (IReplyView) inflater.inflate(R.layout.item_reply_doctor_privacy, null);
                break;
        }
        return view;
    }
}
