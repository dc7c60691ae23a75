/*
 * Fills a doctor-side reply row on top of the shared time and timeline handling: avatar, name and
 * title come from the Question, except for assistant replies, which use fixed values. Tapping the
 * avatar opens the doctor's detail screen. A close tip is shown under the last doctor reply of a
 * question that is still open.
 */
package com.welrenix.patient.view.reply;

import android.content.Context;
import android.database.Cursor;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.welrenix.dududoctor.corelib.entity.Question;
import com.welrenix.dududoctor.corelib.entity.Reply;
import com.welrenix.library.common.CommonConstants;
import com.welrenix.library.network.AsyncImageLoader;
import com.welrenix.patient.R;
import com.welrenix.dududoctor.ask.ui.smartdoctors.DoctorDetailActivity;

public class BaseDoctorReplyView extends BasePatientAndDoctorReplyView {
    ImageView mImgHead;
    TextView mTvDoctorName;
    TextView mTvDoctorTitle;
    DisplayImageOptions mHeadOptions;
    TextView mTvQuestionCloseTip;

    public BaseDoctorReplyView(Context context) {
        super(context);
    }

    public BaseDoctorReplyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mImgHead = (ImageView)findViewById(R.id.img_doctor_photo);
        mTvDoctorName = (TextView)findViewById(R.id.tv_doctor_name);
        mTvDoctorTitle = (TextView)findViewById(R.id.tv_doctor_title);
        mHeadOptions = AsyncImageLoader.getRoundDisplayImg(getContext(), R.drawable.doctor_avatar_default, R.dimen.imghead_normal_size);
        mTvQuestionCloseTip = (TextView)findViewById(R.id.tv_close_tip);
    }

    @Override
    public void setData(Reply reply, final Question question, Cursor cursor) {
        super.setData(reply, question, cursor);
        // The listener is replaced on each bind, so it always captures the current question's
        // DoctorId.
        mImgHead.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                getContext().startActivity(DoctorDetailActivity.generateIntent(getContext(), question.DoctorId, false));
            }
        });
        // Role 2 replies show a fixed name, an empty title and the default avatar; the close tip is
        // hidden.
        if (reply.SubmitterRole == CommonConstants.RoleValues.ASSISTANT) {
            mImgHead.setImageResource(R.drawable.doctor_avatar_default);
            mTvDoctorName.setText("助理医师");
            mTvDoctorTitle.setText("");
            mTvQuestionCloseTip.setVisibility(View.GONE);
        } else {
            AsyncImageLoader.load(question.Head, mImgHead, R.drawable.doctor_avatar_default);
            mTvDoctorName.setText(question.DoctorName);
            mTvDoctorTitle.setText(question.ProfessionTitle);
            boolean isShowClose = false;
            // The tip needs an open question (IsClosed 0), a doctor reply, and this row being the
            // cursor's last: with 5 rows that is position 4. A null cursor never shows it.
            if (question.IsClosed == 0 && reply.SubmitterRole == CommonConstants.RoleValues.DOCTOR && cursor != null && cursor.getCount() - 1 == cursor.getPosition()) {
                isShowClose = true;
                mTvQuestionCloseTip.setText(reply.CloseTime);
            }
            // Visibility is set on both outcomes so a tip left from an earlier bind of the same
            // view is cleared.
            mTvQuestionCloseTip.setVisibility(isShowClose ? View.VISIBLE : View.GONE);
        }
    }
}
