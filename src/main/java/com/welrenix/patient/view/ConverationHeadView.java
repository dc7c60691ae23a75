/*
 * Renders the top of a conversation: the patient's question, then either a refusal or transfer tip
 * with a time, or the doctor's description as voice, text or video. The voice, text and video
 * reply views come from view stubs that are inflated on first use and cached in fields.
 * onFinishInflate injects the fixed children, and bindData needs them, so it can only run after
 * inflation. Each bindData call first hides every optional part, so the same view can be rebound
 * to another question.
 */
package com.welrenix.patient.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.welrenix.dududoctor.corelib.entity.Question;
import com.welrenix.dududoctor.corelib.entity.Reply;
import com.welrenix.library.util.ReplyTimeUtils;
import com.welrenix.patient.R;
import com.welrenix.dududoctor.ui.smartclassdetail.PlayVideoSimpleActivity;
import com.welrenix.patient.view.reply.DoctorReplyTextView;
import com.welrenix.patient.view.reply.DoctorReplyVoiceView;
import com.welrenix.patient.view.reply.PatientQuestionView;

import java.text.ParseException;

public class ConverationHeadView extends LinearLayout{
    @InjectView(R.id.view_patient_question)
    PatientQuestionView mPatientQuesView;

    @InjectView(R.id.viewstub_doctortext)
    ViewStub mViewstubDoctortext;
    /**
     * Null until the text stub is first inflated in bindData, then reused. A ViewStub leaves its
     * parent when inflated, so inflating it a second time is not possible.
     */
    DoctorReplyTextView mDoctorReplyTextView;

    @InjectView(R.id.viewstub_video)
    ViewStub mViewstubDoctorvideo;
    /**
     * Null until the video stub is first inflated, then reused on later binds.
     */
    View mDoctorReplyVideoView;

    @InjectView(R.id.viewstub_doctorvoice)
    ViewStub mViewstubDoctorVoice;
    /**
     * Null until the voice stub is first inflated, then reused on later binds.
     */
    DoctorReplyVoiceView mDoctorReplyVoiceView;

    @InjectView(R.id.view_extra_time)
    View mViewExtraTime;

    @InjectView(R.id.tv_tip)
    TextView mTvTip;

    public ConverationHeadView(Context context) {
        super(context);
    }

    public ConverationHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Injection has to wait until the children exist, and bindData dereferences the injected
        // fields.
        ButterKnife.inject(this);
    }

    public void bindData(final Question question) {
        // A Reply is built from the question's fields so the reply-style views can display it. The
        // same object is changed further down and handed to the doctor reply views.
        Reply reply = new Reply();
        reply.IsShowTime = 1;
        reply.CreateTime = question.CreateTime;
        mPatientQuesView.setData(reply,question,null);

        // Hide any reply views inflated by an earlier bind, so content from a previous question
        // does not stay on screen.
        if (mDoctorReplyTextView != null) {
            mDoctorReplyTextView.setVisibility(GONE);
        }
        if (mDoctorReplyVoiceView != null) {
            mDoctorReplyVoiceView.setVisibility(GONE);
        }
        if (mDoctorReplyVideoView != null) {
            mDoctorReplyVideoView.setVisibility(GONE);
        }

        mViewExtraTime.setVisibility(GONE);
        mTvTip.setVisibility(GONE);

        // 状态 5：转诊
        if (question.isRefused() || question.Status == 5) {
            // 拒接或者转诊
            mViewExtraTime.setVisibility(VISIBLE);
            // UpdateTime is stored as a numeric string and parsed to a long here. If getRightTime
            // throws ParseException, the time label shows an empty string.
            String time = "" ;
            try {
                time = ReplyTimeUtils.getRightTime(Long.parseLong(question.UpdateTime));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            TextView mTvTime = (TextView) mViewExtraTime.findViewById(R.id.tv_time);
            mTvTime.setText(time);
            mTvTip.setVisibility(VISIBLE);
            // The refusal tip fills in the doctor's name and reason. When Status is 5 it is
            // replaced by the fixed transfer text, so transfer wins even when isRefused() is also
            // true.
            String text = getContext().getString(R.string.doctor_refuse_tip, question.DoctorName, question.RejectReason);
            if (question.Status == 5) {
                text = getResources().getString(R.string.question_transfer_tip);
            }
            mTvTip.setText(text);
        } else {
            // With ClaimTime 0 the view shows only the question, because every optional part was
            // already hidden above.
            if (question.ClaimTime == 0) {
                return;
            }
            mTvTip.setVisibility(GONE);
            // With DoctorId 0 this branch only hides the tip, and no doctor content is shown.
            if (question.DoctorId != 0) {
                // Clear the time fields so the doctor reply views receive the reply without a
                // timestamp.
                reply.IsShowTime = 0;
                reply.CreateTime = "";
                // Voice wins over text: the text view below is used only when the voice
                // description is empty. Video is checked on its own, so it can appear together
                // with either one.
                if (!TextUtils.isEmpty(question.DoctorDescriptionVoice)) {
                    if (mDoctorReplyVoiceView == null) {
                        mDoctorReplyVoiceView =(DoctorReplyVoiceView) mViewstubDoctorVoice.inflate();
                    }
                    reply.VoiceInfo = question.DoctorDescriptionVoice;
                    // The voice length is carried as a string in Content, for example 12 becomes
                    // "12".
                    reply.Content = question.DoctorDesVoiceLength + "";
                    // 类型 3：语音
                    reply.Type = 3;
                    mDoctorReplyVoiceView.setVisibility(VISIBLE);
                    mDoctorReplyVoiceView.setData(reply,question,null);
                }

                if (!TextUtils.isEmpty(question.DoctorDescriptionText) && TextUtils.isEmpty(question.DoctorDescriptionVoice)) {
                    if (mDoctorReplyTextView == null) {
                        mDoctorReplyTextView = (DoctorReplyTextView) mViewstubDoctortext.inflate();
                    }
                    reply.Content = question.DoctorDescriptionText;
                    mDoctorReplyTextView.setVisibility(VISIBLE);
                    mDoctorReplyTextView.setData(reply,question,null);
                }

                if (!TextUtils.isEmpty(question.DoctorDescriptionVideo)) {
                    if (mDoctorReplyVideoView == null) {
                        mDoctorReplyVideoView = mViewstubDoctorvideo.inflate();
                    }
                    mDoctorReplyVideoView.setVisibility(VISIBLE);
                    // The listener is replaced on each bind and captures the current question, so
                    // a click plays the most recently bound video.
                    mDoctorReplyVideoView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            PlayVideoSimpleActivity.intent2Here(getContext(), question.DoctorDescriptionVideo );
                        }
                    });
                }

                // The time row reuses the tv_time child from the refusal branch. It is shown when
                // any reply view field is set (inflated in this bind or an earlier one) and
                // ClaimTime is positive. Otherwise it is hidden.
                TextView mTvTime = (TextView) mViewExtraTime.findViewById(R.id.tv_time);
                //有医生回复内容且时间存在时，显示认领时间
                if (!(mDoctorReplyTextView == null && mDoctorReplyVideoView == null && mDoctorReplyVoiceView == null) &&
                        question.ClaimTime > 0) {
                    mViewExtraTime.setVisibility(VISIBLE);
                    String time = "" ;
                    try {
                        // ClaimTime is passed as a number directly, unlike UpdateTime, which is
                        // parsed from a string.
                        time = ReplyTimeUtils.getRightTime(question.ClaimTime);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    mTvTime.setText(time);
                } else {
                    mViewExtraTime.setVisibility(GONE);
                }
            }
        }
    }
}
