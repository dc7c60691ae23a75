/*
 * Shows a video reply. The stub holding the preview image and play icon is inflated once and its
 * fields are bound, and setData makes a tap on the preview open PlayVideoSimpleActivity.
 */
package com.welrenix.patient.view.reply;

import android.content.Context;
import android.database.Cursor;
import android.support.v7.app.ActionBarActivity;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.welrenix.dududoctor.corelib.entity.Question;
import com.welrenix.dududoctor.corelib.entity.Reply;
import com.welrenix.patient.R;
import com.welrenix.dududoctor.ui.smartclassdetail.PlayVideoSimpleActivity;

public class DoctorReplyVideoView extends BaseDoctorReplyView  {
    @InjectView(R.id.img_video_bg)
    ImageView mImgVideoBg;

    @InjectView(R.id.img_play)
    ImageView mImgPlay;

    public DoctorReplyVideoView(Context context) {
        super(context);
    }

    public DoctorReplyVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ViewStub stub = (ViewStub) findViewById(R.id.viewstub_video);
        if (stub != null) {
            View view =  stub.inflate();
            ButterKnife.inject(this,view);
        }
    }

    @Override
    public void setData(final Reply reply, final Question question, Cursor cursor) {
        super.setData(reply, question, cursor);
        // The video played is the question's DoctorDescriptionVideo, not anything taken from the
        // reply, so every video row of the same question opens the same video. The listener is
        // replaced on each bind.
        mImgVideoBg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ActionBarActivity context = (ActionBarActivity) getContext();
                PlayVideoSimpleActivity.intent2Here(getContext(), question.DoctorDescriptionVideo);
            }
        });
    }
}
