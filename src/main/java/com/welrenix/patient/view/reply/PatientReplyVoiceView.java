/*
 * Voice reply item from the patient. onFinishInflate inflates the voice stub, whose root is a
 * VoicePlayView. setData binds the clip using reply.Content parsed as an integer, with 0 when
 * Content is not numeric. A tap anywhere on the item then triggers the play button.
 */
package com.welrenix.patient.view.reply;

import android.content.Context;
import android.database.Cursor;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewStub;

import com.welrenix.dududoctor.corelib.entity.Question;
import com.welrenix.dududoctor.corelib.entity.Reply;
import com.welrenix.dududoctor.corelib.utils.StringUtils;
import com.welrenix.patient.R;
import com.welrenix.patient.view.VoicePlayView;

public class PatientReplyVoiceView extends BasePatientReplyView {

    VoicePlayView mVoiceView;

    public PatientReplyVoiceView(Context context) {
        super(context);
    }

    public PatientReplyVoiceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ViewStub stub = (ViewStub) findViewById(R.id.viewstub_voice);
        if(stub != null){
            mVoiceView = (VoicePlayView) stub.inflate();
        }
    }

    @Override
    public void setData(Reply reply, Question question, Cursor cursor) {
        super.setData(reply, question, cursor);

        // clicking the whole item plays the voice
        mVoiceView.bindData(reply.VoiceInfo, StringUtils.tryParseInt(reply.Content, 0));
        // A new listener replaces the old one on each setData, so a recycled item plays its
        // current clip. It forwards the tap to performPlayClick.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                mVoiceView.performPlayClick();
            }
        });
    }
}
