/*
 * Base for patient and doctor reply rows that shows either a time header or a timeline text above
 * the reply, hiding the other. setData handles the time first and lets the timeline override it.
 * The timeline view comes from a ViewStub that is inflated the first time one is needed.
 */
package com.welrenix.patient.view.reply;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.welrenix.dududoctor.corelib.entity.Question;
import com.welrenix.dududoctor.corelib.entity.Reply;
import com.welrenix.library.view.reply.BaseReplyView;
import com.welrenix.patient.R;

public class BasePatientAndDoctorReplyView extends BaseReplyView {
    TextView mTvTime;
    TextView mTvTimeline;

    public BasePatientAndDoctorReplyView(Context context) {
        super(context);
    }

    public BasePatientAndDoctorReplyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mTvTime = (TextView) findViewById(R.id.tv_time);
        mTvTimeline = (TextView) findViewById(R.id.tv_timeline);
    }

    @Override
    public void setData(Reply reply, Question question, Cursor cursor) {
        // The time row shows only when the flag is 1 and getReplyTime gives non-empty text;
        // visibility is set on the parent so the whole header row collapses.
        if (reply.IsShowTime == 1) {
            String time = getReplyTime(reply);
            if (!TextUtils.isEmpty(time)) {
                mTvTime.setText(getReplyTime(reply));
                mTvTime.setVisibility(View.VISIBLE);
                ((View) mTvTime.getParent()).setVisibility(View.VISIBLE);
            } else {
                mTvTime.setVisibility(View.GONE);
                ((View) mTvTime.getParent()).setVisibility(View.GONE);
            }
        } else {
            ((View) mTvTime.getParent()).setVisibility(View.GONE);
        }
        // timeline
        if (!TextUtils.isEmpty(reply.QuestionTimeLineText)) {
            // tv_timeline can be absent until the stub is inflated; the inflated view is kept in
            // the field, so later binds reuse it instead of inflating again.
            if (mTvTimeline == null) {
                mTvTimeline = (TextView) ((ViewStub) findViewById(R.id.viewstub_reply_timeline)).inflate().findViewById(R.id.tv_timeline);
            }
            mTvTimeline.setText(reply.QuestionTimeLineText);
            ((View) mTvTimeline.getParent()).setVisibility(View.VISIBLE);
            // 如果timeline不为空， 则时间控件不显示
            ((View) mTvTime.getParent()).setVisibility(View.GONE);
        } else if (mTvTimeline != null) {
            ((View) mTvTimeline.getParent()).setVisibility(View.GONE);
        }

    }
}
