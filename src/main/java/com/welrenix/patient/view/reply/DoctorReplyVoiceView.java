/*
 * Shows a voice reply through a VoicePlayView inflated once from a stub. setData hands the player
 * the reply's voice info and a number parsed from the content, with 0 as the fallback, and makes a
 * tap anywhere on the row start playback.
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

public class DoctorReplyVoiceView extends BaseDoctorReplyView {

    VoicePlayView mVoiceView;

    public DoctorReplyVoiceView(Context context) {
        super(context);
    }

    public DoctorReplyVoiceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ViewStub stub = (ViewStub) findViewById(R.id.viewstub_voice);
        if (stub != null) {
            mVoiceView = (VoicePlayView) stub.inflate();
        }
    }

    @Override
    public void setData(Reply reply, Question question, Cursor cursor) {
        super.setData(reply, question, cursor);
        mVoiceView.bindData(reply.VoiceInfo, StringUtils.tryParseInt(reply.Content, 0));
        // The listener sits on this whole row rather than on mVoiceView and just forwards to
        // performPlayClick, so taps outside the player also play the message.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                mVoiceView.performPlayClick();
            }
        });
    }
}
