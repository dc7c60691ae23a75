/*
 * Renders a reply in which the doctor asks to close the consultation. It shows the reply text and
 * decides whether to offer a rate button that opens DoctorRatingActivity for the question. setData
 * stores the Question on the button so the listener set in onFinishInflate can read it back. It
 * also scans the reply cursor to hide the button when a later close request exists.
 */
package com.welrenix.patient.view.reply;

import android.content.Context;
import android.database.Cursor;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.welrenix.dududoctor.corelib.entity.Question;
import com.welrenix.dududoctor.corelib.entity.Reply;
import com.welrenix.dududoctor.corelib.utils.TimeUtils;
import com.welrenix.library.view.reply.BaseReplyView;
import com.welrenix.patient.R;
import com.welrenix.patient.ui.DoctorRatingActivity;

public class DoctorReplyAskCloseView extends BaseReplyView {
    @InjectView(R.id.tv_tip)
    TextView mTvTip;

    @InjectView(R.id.btn_rate)
    Button mBtnRate;

    public DoctorReplyAskCloseView(Context context) {
        super(context);
    }

    public DoctorReplyAskCloseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.inject(this, this);
        mBtnRate.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Question question = (Question) v.getTag();
                DoctorRatingActivity.intent2Here(getContext(), question);
            }
        });
    }

    /**
     * Scans the rows after the current one and returns false at the first reply with IsApplyClose
     * 1. If the current row is the last, nothing is read and the result is true. It moves the
     * shared cursor and leaves it on the row where the scan stopped.
     */
    private boolean isShowRateBtn(Cursor cursor) {
        // 从当前位置往后查找，若之后还有申请关闭的回复则不显示评价按钮
        boolean isShow = true;
        int currentPos = cursor.getPosition();
        int length = cursor.getCount();
        if (currentPos + 1 != length) {
            for (int i = currentPos + 1; i < length; i++) {
                cursor.moveToPosition(i);
                Reply tempReply = Reply.fromCursor(cursor);
                if (tempReply.IsApplyClose == 1) {
                    isShow = false;
                    break;
                }
            }
        }

        return isShow;
    }

    @Override
    public void setData(Reply reply, Question question, Cursor cursor) {
        super.setData(reply, question, cursor);
        mTvTip.setText(reply.Content);
        mBtnRate.setTag(question);
        // IsClosed(0表示尚未关闭，1表示已关闭)
        // IsReported(0表示未评价，1表示已评价)
        if (question.IsClosed == 0 || (question.IsClosed == 1 && question.IsReported == 0)) {
            if (question.RepetitionTime > 0) {
                long replyTime = TimeUtils.getTimeStamp(reply.CreateTime, "yyyy-MM-dd HH:mm:ss");
                // RepetitionTime is multiplied by 1000 before it is compared with the reply's
                // parsed CreateTime. While it is still later (for example 100 gives 100000 against
                // 90000), the button stays hidden; otherwise the later-request scan decides.
                if ((question.RepetitionTime * 1000L - replyTime) > 0) {
                    mBtnRate.setVisibility(View.GONE);
                } else {
                    boolean isShow = isShowRateBtn(cursor);
                    mBtnRate.setVisibility(isShow ? View.VISIBLE : View.GONE);
                }
            } else {
                boolean isShow = isShowRateBtn(cursor);
                mBtnRate.setVisibility(isShow ? View.VISIBLE : View.GONE);
            }
        } else {
            mBtnRate.setVisibility(View.GONE);
        }
    }
}
