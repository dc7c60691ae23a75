/*
 * Shows one question's conversation for the patient side, layering patient-specific header, footer
 * and reply rows onto BaseConversationFragment. After each load, onDataLoaded may post
 * QuestionNeedLoadEvent, hides the no-reply tip and rebinds the header. onDataLoadRefresh copies
 * the server's status fields into the shared mQuestion, persists it, shows or hides the
 * remaining-interaction tip and reports to the hosting activity. onStop saves the list's scroll
 * position, and ImageLoadFinishEvent restores it for the matching question unless the user is
 * touching the list.
 */
package com.welrenix.patient.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.welrenix.dududoctor.corelib.entity.Question;
import com.welrenix.dududoctor.corelib.entity.Reply;
import com.welrenix.library.entity.Session;
import com.welrenix.library.ui.BaseConversationFragment;
import com.welrenix.library.util.LogUtils;
import com.welrenix.library.view.reply.BaseReplyBuilder;
import com.welrenix.patient.R;
import com.welrenix.patient.provider.MyQuestionHelper;
import com.welrenix.patient.view.ConverationHeadView;
import com.welrenix.patient.view.ConverationNumTipView;
import com.welrenix.patient.view.reply.PatientReplyBuilder;
import com.welrenix.patient.view.reply.PatientReplyHeadBuilder;

import de.greenrobot.event.EventBus;

public class ConversationFragment extends BaseConversationFragment{

    /**
     * Created in getHeaderViewContainer as the first child of the inflated container, then rebound
     * with mQuestion on each onDataLoaded.
     */
    ConverationHeadView mConverationHeadView;

    /**
     * Inflated lazily the first time the tip must be shown, then reused and only hidden
     * afterwards.
     */
    ConverationNumTipView mNumTipView;

    /**
     * Only questionId is set by the constructor, so question stays null unless a receiver fills it
     * in.
     */
    public static class QuestionNeedLoadEvent{
        public int questionId;
        public Question question;
        public QuestionNeedLoadEvent(int questionId){
            this.questionId = questionId;
        }
    }

    public static ConversationFragment newInstance(Question question, Session session) {
        ConversationFragment fragment = new ConversationFragment();
        Bundle bundle = generateDefaultBundle(question, session, 0);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initViews(View rootView, Bundle savedInstanceState) {
        super.initViews(rootView, savedInstanceState);
    }

    @Override
    protected BaseReplyBuilder generateReplyItemBuilder() {
        return new PatientReplyBuilder();
    }

    @Override
    protected void onDataLoaded() {
        super.onDataLoaded();
        // Because && binds tighter than ||, this reads DoctorId == 0 || (ClaimTime == 0 &&
        // IsClosed == 0): the local question looks unclaimed or open without a claim time.
        if (mListAdapter != null && mListAdapter.getCount() > 0 && (mQuestion.DoctorId == 0 || mQuestion.ClaimTime == 0
                && mQuestion.IsClosed == 0)) {
            Reply reply = mListAdapter.getItem(0);
            // A doctor id on the first reply contradicts that local state, so a reload of the
            // question is requested by its id.
            if (reply.DoctorId > 0) {
                EventBus.getDefault().post(new QuestionNeedLoadEvent(reply.QuestionId));
            }
        }
        if (mQuestion.IsReplied != 0 || mQuestion.IsRepetition == 1 || mQuestion.IsClosed == 1 || mQuestion.IsReported
                == 1) {
            // Returning here also skips the header rebind at the end of the method.
            if (mHeaderView == null) {
                return;
            }

            View view = mHeaderView.findViewById(R.id.tv_question_noreply_tip);
            if (view != null) {
                view.setVisibility(View.GONE);
            }
        }
        if (mConverationHeadView != null){
            mConverationHeadView.bindData(mQuestion);
        }
    }

    /**
     * First visible list position, saved in onStop and restored with top when images finish
     * loading.
     */
    int mSelectedItemPos;
    @Override
    public void onStop() {
        super.onStop();
        mSelectedItemPos = mReplyListView.mListView.getFirstVisiblePosition();
        int orgSelectedPos = mSelectedItemPos;
        mSelectedItemPos = mReplyListView.mListView.getFirstVisiblePosition();
        //这段代码是为了保存当前的ListView位置
        View v = mReplyListView.mListView.getChildAt(0);
        // Offset of the first visible child relative to the list's padding, e.g. child top 40 with
        // padding 10 gives 30; 0 when no child is laid out.
        top = (v == null) ? 0 : v.getTop() - mReplyListView.mListView.getPaddingTop();
    }

    /**
     * Pixel offset paired with mSelectedItemPos for setSelectionFromTop.
     */
    int top;
    public static class ImageLoadFinishEvent{
        public int mQuestionId;
        public ImageLoadFinishEvent(int questionId){
            mQuestionId = questionId;
        }
    }

    public void onEventMainThread(ImageLoadFinishEvent imageLoadFinishEvent) {
        // Restores only when mIsTouch is false, so a late image load does not jump the list under
        // the user's finger.
        if (!mIsTouch){
            if (mQuestion != null && imageLoadFinishEvent.mQuestionId == mQuestion.QuestionId){
                mReplyListView.mListView.setSelectionFromTop(mSelectedItemPos, top);
            }
            return;
        }
    }

    @Override
    protected void onDataLoadRefresh(Question updateQuestion) {
        super.onDataLoadRefresh(updateQuestion);
        // Only these six fields are refreshed; the rest of mQuestion, including DoctorId and
        // IsReported, keeps its current value.
        mQuestion.QuestionStatusText = updateQuestion.QuestionStatusText;
        mQuestion.IsReplied = updateQuestion.IsReplied;
        mQuestion.MaxInteractionNum = updateQuestion.MaxInteractionNum;
        mQuestion.IsClosed = updateQuestion.IsClosed;
        mQuestion.RepetitionTime = updateQuestion.RepetitionTime;
        mQuestion.IsDoctorOpen = updateQuestion.IsDoctorOpen;
        // The old unread count is read before it is cleared so the main page can subtract it;
        // nothing is posted when it is 0.
        int unread = mQuestion.UnReadQuantity;
        if (unread > 0){
            EventBus.getDefault().post(new MainPagerActivity.OnUnreadNeedRefreshEvent(unread));
        }
        mQuestion.UnReadQuantity = 0;
        MyQuestionHelper mqHelper = new MyQuestionHelper(getActivity());
        // Saves the refreshed question with its unread count now 0.
        mqHelper.update(mQuestion);
        int remainNum = mQuestion.getRemainInteractionNum();
        LogUtils.e("","remainNum = " + remainNum);
        // The tip shows only for 1 to 3 remaining interactions on an open, unreported question the
        // doctor has not opened, e.g. remainNum 2 with MaxInteractionNum 10 binds 2 and 10, while
        // 4 or 0 hides it.
        if (remainNum > 3 || remainNum <= 0 || mQuestion.IsClosed != 0 || mQuestion.IsReported != 0 || mQuestion.IsDoctorOpen != 0) {
            if (mNumTipView != null){
                mNumTipView.hide();
            }
        }else{
            if (mNumTipView == null){
                mNumTipView = (ConverationNumTipView) getActivity().getLayoutInflater().inflate(R.layout.view_converation_num_tip,null);
            }
            mNumTipView.bindData(remainNum, mQuestion.MaxInteractionNum);
        }
        if (mOnQuestionRefreshListener != null) {
            mOnQuestionRefreshListener.onQuestionRefresh(mQuestion);
        }
    }

    public interface OnQuestionRefreshListener {
        public void onQuestionRefresh(Question questiong);
    }

    OnQuestionRefreshListener mOnQuestionRefreshListener;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Each listener is taken from the activity only if it implements the interface; otherwise
        // it stays null and its callback is skipped.
        if (activity instanceof OnReplySendFinishListener) {
            mOnReplySendFinishListener = (OnReplySendFinishListener) activity;
        }
        if (activity instanceof OnQuestionRefreshListener) {
            mOnQuestionRefreshListener = (OnQuestionRefreshListener) activity;
        }
    }

    @Override
    protected ViewGroup getHeaderViewContainer() {
        ViewGroup headerViewContainer = (ViewGroup) getActivity().getLayoutInflater().inflate(R.layout.view_converation_head_container,null);
        // The layout must have a ConverationHeadView as its first child, or this cast fails.
        mConverationHeadView = (ConverationHeadView) headerViewContainer.getChildAt(0);
        mConverationHeadView.bindData(mQuestion);
        return headerViewContainer;
    }

    @Override
    protected ViewGroup getFooterViewContainer() {
        // The footer is built by PatientReplyHeadBuilder from the current question with 0 as its
        // third argument.
        PatientReplyHeadBuilder patientReplyHeadBuilder = new PatientReplyHeadBuilder(getActivity(),mQuestion,0);
        return (ViewGroup) patientReplyHeadBuilder.generateQuestionFooterView();
    }
}
