/*
 * Shows either the rating a patient already gave a question or a prompt to rate the doctor. It
 * forwards clicks on the rate and re-question buttons to optional listeners. onFinishInflate
 * injects the children and installs click handlers that read the listener fields at click time, so
 * the setters work before or after inflation. bindData picks between the two states from
 * TrustValue.
 */
package com.welrenix.patient.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.welrenix.dududoctor.corelib.entity.Question;
import com.welrenix.patient.R;

public class ConversationRatingView extends RelativeLayout{
    @InjectView(R.id.btn_rate)
    Button mBtnRate;

    @InjectView(R.id.btn_re_question)
    View mBtnReQuestion;

    @InjectView(R.id.ratingbar)
    RatingBar mRatingBar;

    @InjectView(R.id.tv_rate_tip)
    TextView mTvRateTip;

    /**
     * Stored by bindData but not read anywhere else in this class.
     */
    Question mQuestion;
    public ConversationRatingView(Context context) {
        super(context);
    }

    public ConversationRatingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    OnRatingButtonClickListener onRatingButtonClickListener;
    OnReQuestionClickListener onReQuestionClickListener;
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Must run before the listeners are attached, since it assigns mBtnRate and
        // mBtnReQuestion.
        ButterKnife.inject(this, this);
        mBtnRate.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null listener means the click is ignored.
                if (onRatingButtonClickListener != null) {
                    onRatingButtonClickListener.onRatingButtonClick(v);
                }
            }
        });
        mBtnReQuestion.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onReQuestionClickListener != null) {
                    onReQuestionClickListener.onReQuestionButtonClick(v);
                }
            }
        });
    }

    public void setOnRatingButtonClickListener(OnRatingButtonClickListener onRatingButtonClickListener) {
        this.onRatingButtonClickListener = onRatingButtonClickListener;
    }
    public void setOnReQuestionClickListener(OnReQuestionClickListener onReQuestionClickListener) {
        this.onReQuestionClickListener = onReQuestionClickListener;
    }
    /**
     * Example: TrustValue 4 shows the rating bar's parent and the bar set to 4, disables the
     * button with its rated label, and hides the tip. TrustValue 0 hides the bar and shows the
     * button and tip with the prompt label.
     */
    public void bindData(Question question) {
        mQuestion = question;
        if (question.TrustValue > 0) {
            ((View) mRatingBar.getParent()).setVisibility(VISIBLE);
            mRatingBar.setRating(question.TrustValue);
            mRatingBar.setVisibility(VISIBLE);
            mBtnRate.setEnabled(false);
            mBtnRate.setText("已评价");
            mTvRateTip.setVisibility(INVISIBLE);
        } else {
            mRatingBar.setVisibility(GONE);
            mBtnRate.setVisibility(VISIBLE);
            mTvRateTip.setVisibility(VISIBLE);
            mBtnRate.setText("评价医生");
        }
    }

    /**
     * Called with the clicked rate button.
     */
    public interface OnRatingButtonClickListener {
        void onRatingButtonClick(View v);
    }

    /**
     * Called with the clicked re-question view.
     */
    public interface OnReQuestionClickListener{
        void onReQuestionButtonClick(View v);
    }
}
