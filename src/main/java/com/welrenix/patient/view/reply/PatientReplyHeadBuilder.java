/*
 * Builds the header and footer views of a conversation screen. When mTalkWith is 0, the header is
 * a question card: description, optional images and voice clip, avatar, for-whom line, gender and
 * age, creation time, and a waiting tip chosen from the question's status flags. Any other
 * mTalkWith value gives an assistant card with a fixed name and empty-state text, and no footer.
 * mContext, mQuestion, mInflater and mTalkWith come from the base class constructor.
 */
package com.welrenix.patient.view.reply;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrenix.dududoctor.corelib.entity.Question;
import com.welrenix.library.adapter.ImageInfoAdapter;
import com.welrenix.library.network.AsyncImageLoader;
import com.welrenix.library.util.ReplyTimeUtils;
import com.welrenix.dududoctor.corelib.utils.StringUtils;
import com.welrenix.dududoctor.corelib.utils.TimeUtils;
import com.welrenix.library.view.reply.BaseReplyHeaderBuilder;
import com.welrenix.patient.R;
import com.welrenix.patient.view.VoicePlayView;

import java.text.ParseException;

public class PatientReplyHeadBuilder extends BaseReplyHeaderBuilder{
    public PatientReplyHeadBuilder(Context context, Question question, int talkWith) {
        super(context, question, talkWith);
    }

    @Override
    public View generateQuestionHeadView() {
        View view;
        // A talkWith value of 0 selects the question card. Every other value takes the assistant
        // branch below.
        if(mTalkWith == 0) {
            //question base info
            view = mInflater.inflate(R.layout.item_reply_question, null);
            TextView tvDes = (TextView) view.findViewById(R.id.tv_question_des);
            tvDes.setText(!TextUtils.isEmpty(mQuestion.Description) && !"null".equals(mQuestion.Description) ? mQuestion.Description : "");
            // The grid is shown only when there are images. Otherwise it keeps the visibility set
            // in the layout.
            if (mQuestion.ImgInfo != null && mQuestion.ImgInfo.size() > 0) {
                GridView mGvImg = (GridView) view.findViewById(R.id.gv_pickedimg);
                mGvImg.setAdapter(new ImageInfoAdapter(mContext, mQuestion.ImgInfo));
                mGvImg.setVisibility(View.VISIBLE);
            }
            if (!TextUtils.isEmpty(mQuestion.VoiceInfo)) {
                VoicePlayView mVoicePlayView = (VoicePlayView) view.findViewById(R.id.view_voiceplay);
                mVoicePlayView.bindData(mQuestion.VoiceInfo, mQuestion.VoiceLength);
            }
            ImageView imgHead = (ImageView) view.findViewById(R.id.img_patient_head);
            String head = mQuestion.UserHead;
            if (!TextUtils.isEmpty(head)) {
                // The default avatar drawable is passed in together with the head url. An empty
                // head skips the load.
                AsyncImageLoader.load(head, imgHead, R.drawable.doctor_avatar_default, null);
            }
            imgHead.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
            TextView tvForWho = (TextView) view.findViewById(R.id.tv_for_who);
            // Unlike PatientQuestionView, the patient name here is set without a coloured span.
            tvForWho.setText(mContext.getString(R.string.for_who_question, mQuestion.PatientName));
            TextView tvGenderAge = (TextView) view.findViewById(R.id.tv_gender_age);
            // gender age
            tvGenderAge.setText(new StringBuilder().append(mQuestion.PatientGender == 1 ? "男" : "女")
                    .append(" , ").append(TimeUtils.getUserAge(mContext, mQuestion.PatientAge)).toString());
            TextView tvTime = (TextView) view.findViewById(R.id.tv_time);
            try {
                String time;
                // A CreateTime that is not an integer string goes through the string overload. An
                // integer string goes through the int overload, with 0 used if the parse fails.
                if (!StringUtils.isInteger(mQuestion.CreateTime)) {
                    time = ReplyTimeUtils.getRightTime(mQuestion.CreateTime);
                } else {
                    time = ReplyTimeUtils.getRightTime(StringUtils.tryParseInt(mQuestion.CreateTime, 0));
                }
                tvTime.setText(time);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            TextView tvQuestionPay = (TextView) view.findViewById(R.id.tv_question_noreply_tip);
            // The tip appears only when IsReplied is 0 and none of IsRepetition, IsClosed or
            // IsReported is 1. For example, with IsReplied 0, all three flags 0 and Pay 1, the tip
            // is visible and shows the paid-submission text.
            if (mQuestion.IsReplied == 0 && mQuestion.IsRepetition != 1 && mQuestion.IsClosed != 1 && mQuestion.IsReported != 1) {
                tvQuestionPay.setVisibility(View.VISIBLE);
                if (mQuestion.Pay == 1) {
                    tvQuestionPay.setText(R.string.question_pay_submit_success_tip);
                } else {
                    tvQuestionPay.setText(R.string.question_submit_success_tip);
                }
            } else {
                tvQuestionPay.setVisibility(View.GONE);
            }
        } else {
            // The assistant header uses fixed string resources and reads nothing from mQuestion.
            view = mInflater.inflate(R.layout.item_reply_assistant_head, null);
            TextView textName = (TextView) view.findViewById(R.id.tv_doctor_name);
            textName.setText(R.string.title_zise_assistant);
            TextView tvContent = (TextView) view.findViewById(R.id.tv_content);
            tvContent.setText(R.string.tip_ziteng_assistant_empty_text);
        }
        return view;
    }

    @Override
    public View generateQuestionFooterView() {
        // Only the question card has a footer, the close tip. Any other mTalkWith value returns
        // null.
        return mTalkWith == 0 ? mInflater.inflate(R.layout.view_question_close_tip, null) : null;
    }
}
