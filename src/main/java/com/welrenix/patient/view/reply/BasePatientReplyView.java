/*
 * Patient-side reply row that adds the patient's avatar, a rate-the-doctor link and a send-state
 * indicator driven by the reply's DBState. The indicator lives in a ViewStub that is inflated only
 * once a reply is sending or has failed. A failed reply gets a retry button which, after
 * confirmation and a network check, posts a ReplyRetryEvent on the default EventBus for a
 * subscriber to resend.
 */
package com.welrenix.patient.view.reply;

import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.welrenix.dududoctor.corelib.entity.Question;
import com.welrenix.dududoctor.corelib.entity.Reply;
import com.welrenix.library.network.AsyncImageLoader;
import com.welrenix.library.provider.ActionStateEnum;
import com.welrenix.dududoctor.corelib.utils.NetWorkUtils;
import com.welrenix.dududoctor.corelib.utils.UIUtils;
import com.welrenix.library.util.VoiceFileUtils;
import com.welrenix.library.view.reply.ReplySendStateView;
import com.welrenix.patient.R;
import com.welrenix.patient.common.LocalSessionManager;
import com.welrenix.patient.ui.DoctorRatingActivity;
import com.welrenix.patient.utils.DialogUtils;

import de.greenrobot.event.EventBus;

public class BasePatientReplyView extends BasePatientAndDoctorReplyView {
    ImageView mImgHead;
    View mTvRatingDoctor;
    protected ReplySendStateView mSendStateView;
    DisplayImageOptions mOptions;

    public BasePatientReplyView(Context context) {
        super(context);
    }

    public BasePatientReplyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mImgHead = (ImageView)findViewById(R.id.img_patient_head);
        mTvRatingDoctor = findViewById(R.id.tv_rating_doctor);
        mTvRatingDoctor.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The Question is read from the link's tag, so it must be stored there before the
                // link is tapped.
                Question question = (Question) v.getTag();
                DoctorRatingActivity.intent2Here(getContext(), question);
            }
        });
        mOptions = AsyncImageLoader.getRoundDisplayImg(getContext(), R.drawable.user_avatar_default, R.dimen.imghead_normal_size);
    }

    @Override
    public void setData(final Reply reply, Question question, Cursor cursor) {
        super.setData(reply, question, cursor);
        AsyncImageLoader.load(question.UserHead, mImgHead, R.drawable.user_avatar_default);
        if (question.UserId == LocalSessionManager.getInstance().getSession().mUserId) {
            mImgHead.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }
        // 根据状态显示消息发送状态
        if (reply.DBState == ActionStateEnum.COMPLETE.getValue()) {
            // A completed reply never inflates the stub; an indicator already inflated by an
            // earlier sending or failed state is switched to success.
            if (mSendStateView != null) {
                mSendStateView.setSuccessState();
            }
        } else if (reply.DBState == ActionStateEnum.EXCUTING.getValue()) {
            if (mSendStateView == null) {
                // Inflated once and kept in the field, so repeated binds reuse the same indicator.
                mSendStateView = (ReplySendStateView) ((ViewStub) findViewById(R.id.viewstub_reply_send_state)).inflate();
            }
            mSendStateView.setLoadingState();
        } else if (reply.DBState == ActionStateEnum.FAIL.getValue()) {
            if (mSendStateView == null) {
                mSendStateView = (ReplySendStateView) ((ViewStub) findViewById(R.id.viewstub_reply_send_state)).inflate();
            }
            mSendStateView.setFailState();
            // The listener captures this reply, and each failed bind replaces it.
            mSendStateView.setOnRetryBtnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Rapid repeat taps are dropped before the confirmation dialog opens.
                    if (!UIUtils.isFastDoubleClick()) {
                        DialogUtils.showMessageDialog(getContext(), "确认要重发此消息吗？", new android.content.DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Without a network the confirmation closes and nothing is posted.
                                if (NetWorkUtils.isNetworkConnected(getContext())) {
                                    // 如果是语音消息，停止播放
                                    if (!TextUtils.isEmpty(reply.VoiceInfo)) {
                                        VoiceFileUtils.release();
                                    }
                                    // Resending is left to EventBus subscribers of
                                    // ReplyRetryEvent.
                                    EventBus.getDefault().post(new ReplyRetryEvent(reply));
                                }
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * Carries the failed Reply from the retry button to the subscriber that resends it.
     */
    public static class ReplyRetryEvent {
        public Reply reply;

        public ReplyRetryEvent(Reply reply) {
            this.reply = reply;
        }
    }
}
