/*
 * Shows one question's conversation as a list backed by a cursor loader over locally stored reply
 * rows, while ReplyService fetches history and sends new replies in the background. initViews
 * reads the Question, Session and target role from the arguments, builds the request parameters
 * and wires the list. initData then calls loadData, which starts the loader and the first fetch.
 * Results come back on the main thread through onReceiveResult (code 1 for loads, code 2 for
 * sends) and through EventBus LoadReplyEvent; the first load result sets mTotalCount and restarts
 * the loader so the adapter swaps in fresh rows. Subclasses supply the item builder, the header
 * and footer containers, and the onDataLoaded and onDataLoadRefresh hooks.
 */
package com.welrenix.library.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v4.widget.CursorAdapter;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.orhanobut.logger.Logger;
import com.welrenix.library.R;
import com.welrenix.library.common.CommonConstants;
import com.welrenix.dududoctor.corelib.entity.PrescriptionData;
import com.welrenix.dududoctor.corelib.entity.Question;
import com.welrenix.dududoctor.corelib.entity.Reply;
import com.welrenix.library.entity.ReplyParam;
import com.welrenix.library.entity.ReplyResponseData;
import com.welrenix.library.entity.ResponseResult;
import com.welrenix.library.entity.Session;
import com.welrenix.library.entity.SubmitReplyParam;
import com.welrenix.library.network.AsyncImageLoader;
import com.welrenix.library.provider.ActionStateEnum;
import com.welrenix.library.provider.MyResultReceiver;
import com.welrenix.library.provider.ReplyDataHelper;
import com.welrenix.library.service.ReplyService;
import com.welrenix.dududoctor.corelib.utils.InputMethodUtils;
import com.welrenix.library.util.VoiceFileUtils;
import com.welrenix.library.view.AutoLoadingListView;
import com.welrenix.library.view.AutoRefreshListView;
import com.welrenix.library.view.reply.BaseReplyBuilder;
import com.welrenix.library.view.reply.IReplyView;
import com.welrenix.patient.ui.BaseFragment;

import de.greenrobot.event.EventBus;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * The fragment is its own loader callback and its own result receiver; initViews attaches the
 * receiver and loadData attaches the loader. The listener-interface onItemClick is empty, because
 * initViews installs a separate click listener on the list.
 */
public abstract class BaseConversationFragment extends BaseFragment implements AdapterView.OnItemClickListener,
        LoaderManager.LoaderCallbacks<Cursor>, MyResultReceiver.Receiver {


    /**
     * Stays 0 until loadData sets it to 1111 or 2222. restartLoader in handleLoadReply and
     * onEventMainThread reuses it, so those paths rely on loadData having run first.
     */
    private int LOADER_ID = 0;

    protected Question mQuestion;

    protected OnReplySendFinishListener mOnReplySendFinishListener;

    public AutoRefreshListView mReplyListView;
    protected View mFooterView;
    protected View mHeaderView;

    protected ReplyAdapter mListAdapter;

    public interface OnQuestionStatusChangedListener {
        void onQuestionStatusChanged(Question question, int talkWith);
    }

    protected OnQuestionStatusChangedListener mOnQuestionStatusChangedListener;

    /**
     * Both flags are set to true on any ACTION_DOWN on the inner ListView, and nothing in this
     * class sets them back to false.
     */
    protected boolean mIsTouch;
    protected boolean mIsTouch2;

    Session mSession;
    boolean mIsLoaded;
    protected int mToRole;
    boolean mIsRefresh;
    /**
     * -1 means no load result has arrived yet. While it is -1, onLoadFinished shows the loading
     * status for an empty cursor instead of an empty list, and handleLoadReply takes its
     * first-load branch.
     */
    int mTotalCount = -1;
    int mTalkWith;
    ConversationReceiver mConversationReceiver;
    MyResultReceiver myResultReceiver;
    SubmitReplyParam mSubmitParam;
    ReplyParam mReplyParam;
    ReplyParam mLoopReplyParam;
    EditText mEditText;
    ReplyDataHelper mReplyDataHelper;
    Reply mTempReply;
    /**
     * Incremented once per call to submitReply; this class never decrements it.
     */
    int mLockMsgCount;

    /**
     * The keys must match the ones initViews reads back: "mSession", "mQuestion" and "mToRole".
     */
    protected static Bundle generateDefaultBundle(Question question, Session session, int toRole) {
        Bundle args = new Bundle();
        args.putParcelable("mSession", session);
        args.putParcelable("mQuestion", question);
        args.putInt("mToRole", toRole);
        return args;
    }

    /**
     * Fills only the identity fields of the question and submitter. submitReply overwrites the
     * per-message fields on this same object before each send.
     */
    private static SubmitReplyParam generateParam(Question question, Session session, int toRole) {
        SubmitReplyParam param = new SubmitReplyParam();
        param.DepartmentId = question.DepartmentId;
        param.DoctorId = question.DoctorId;
        param.QuestionId = question.QuestionId;
        param.SubmitterId = session.mUserId;
        param.Token = session.mPushToken;
        param.ToRole = toRole;
        return param;
    }

    @Override
    public int getFragResId() {
        return R.layout.fragment_doctor_conversation;
    }

    @Override
    public void initViews(View v, Bundle savedInstanceState) {
        Bundle args = getArguments();
        mSession = args.getParcelable("mSession");
        mQuestion = args.getParcelable("mQuestion");
        mToRole = args.getInt("mToRole");
        // An ASSISTANT target role selects the assistant conversation; every other role selects
        // the doctor-patient one.
        mTalkWith = mToRole == CommonConstants.RoleValues.ASSISTANT ? CommonConstants.TalkWith.ASSISTANT : CommonConstants.TalkWith.DoctorPatient;

        mReplyParam = new ReplyParam(mSession.mUserId, mSession.mPushToken, mQuestion.QuestionId, mTalkWith);
        mSubmitParam = generateParam(mQuestion, mSession, mToRole);
        mLoopReplyParam = new ReplyParam(mReplyParam);
        // The Handler is bound to the thread that runs initViews, so ReplyService results are
        // delivered to onReceiveResult on the UI thread.
        myResultReceiver = new MyResultReceiver(new Handler());
        myResultReceiver.setReceiver(this);
        mReplyListView = (AutoRefreshListView) v.findViewById(R.id.listView_message);

        // The list stays in ALWAYS_SCROLL mode until the first data arrives; onLoadFinished then
        // switches it to NORMAL so that loading older pages doesn't jump to the bottom.
        mReplyListView.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
        mReplyListView.setOnAutoLoadListener(new AutoLoadingListView.OnAutoLoadListener() {

            @Override
            public void onAutoLoad() {
                // Asks for the page just above the rows already shown. For example, with 50 total,
                // 20 shown and Length 20, Start is 10; with 40 shown, Start is -10 and is clamped
                // to 0 below.
                mReplyParam.Start = mTotalCount - mListAdapter.getCount() - mReplyParam.Length;
                if (mReplyParam.Start < 0) {
                    mReplyParam.Start = 0;
                }
                Logger.e(mReplyParam.toString());
                BaseConversationFragment.this.loadMore();
            }

            @Override
            public void onLoadComplete() {
                mHeaderView.setVisibility(View.VISIBLE);
            }
        });

        // The volume keys adjust the music stream while the host activity is in front.
        getActivity().setVolumeControlStream(AudioManager.STREAM_MUSIC);

        // Scoped to this talk kind, question and client type; its cursor loader is the one
        // onCreateLoader returns.
        mReplyDataHelper = new ReplyDataHelper(getActivity(), mReplyParam.TalkWith, mReplyParam.QuestionId, mSession.mClientType);

        // The header container's first child becomes mHeaderView. It stays hidden until paging
        // completes or the list turns out to be empty.
        ViewGroup headerViewContainer = getHeaderViewContainer();
        mHeaderView = headerViewContainer.getChildAt(0);
        mHeaderView.setVisibility(View.GONE);
        if (mHeaderView != null) {
            mReplyListView.addHeaderView(headerViewContainer);
        }

        // The footer is optional and is added only when a subclass returns a container.
        ViewGroup footerViewContainer = getFooterViewContainer();
        if (footerViewContainer != null) {
            mFooterView = footerViewContainer.getChildAt(0);
            mFooterView.setVisibility(View.GONE);
            mReplyListView.addFooterView(footerViewContainer);
        }
        mListAdapter = new ReplyAdapter(getActivity());
        mReplyListView.setAdapter(mListAdapter);

        // This registration is what routes LoadReplyEvent to onEventMainThread; onDestroy
        // unregisters it.
        EventBus.getDefault().register(this);

        mReplyListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN && getActivity().getCurrentFocus() != null &&
                        getActivity().getCurrentFocus().getWindowToken() != null) {
                }
                // Returning false leaves the touch to the list, so scrolling and clicks still
                // work.
                return false;
            }
        });

        mReplyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Hides the keyboard only if a subclass or host has passed its input field through
                // setEditText.
                if (mEditText != null) {
                    InputMethodUtils.hide(getActivity(), mEditText);
                }

            }
        });
        // Registered on the inner ListView rather than the wrapper, so every press on the rows
        // raises both touch flags.
        mReplyListView.mListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    mIsTouch = true;
                    mIsTouch2 = true;
                }
                return false;
            }
        });
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        // An empty cursor before any server count is treated as still loading. Once mTotalCount is
        // known, an empty cursor falls through to the data branch instead.
        if (cursor != null && cursor.getCount() == 0 && mTotalCount == -1) {
            mReplyListView.showLoadingStatus();
        } else {
            boolean isScroll = false;
            // Scrolls only on the first fill, when the adapter was empty and rows now exist. Later
            // swaps keep the user's position.
            if (mListAdapter.getCount() == 0 && cursor.getCount() > 0) {
                Logger.e("scroll 2 bottom");
                isScroll = true;
            }

            mListAdapter.swapCursor(cursor);
            mReplyListView.showDataStatus();

            onDataLoaded();

            if (isScroll) // 下拉刷新不滚动到底部
            {
                // The 100 ms delay lets the list lay out the swapped rows before it is moved to
                // the bottom.
                mReplyListView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mReplyListView.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_NORMAL);
                        scroll2Bottom();
                    }
                }, 100);
            }
            // With no rows at all, the header is shown because paging will never reach it.
            if (mListAdapter.getCount() == 0) {
                mHeaderView.setVisibility(View.VISIBLE);
            }
        }
    }

    protected void onDataLoaded() {

    }

    protected ListView getListView() {
        return mReplyListView == null ? null : mReplyListView.mListView;
    }

    @Override
    protected void initData() {
        loadData();
    }

    public void refreshQuestion(Question question) {
        mQuestion = question;
        // Writing the question back into the arguments means a recreated fragment reads the
        // updated question in initViews.
        getArguments().putParcelable("mQuestion", question);
        onDataLoaded();
        onDataLoadRefresh(question);
        if (mListAdapter != null) {
            mListAdapter.notifyDataSetChanged();
        }
    }

    public void change2CloseState(Question question) {
        mQuestion = question;
    }

    public void loadData() {
        // Runs at most once per instance. It does nothing before initViews, because mReplyParam is
        // still null then.
        if (!mIsLoaded && mReplyParam != null) {
            mIsLoaded = true;
            // The loader id depends on TalkWith, so the two conversation kinds get different
            // loaders on the activity's shared LoaderManager. Each instance keeps its own id for
            // restartLoader.
            LOADER_ID = mReplyParam.TalkWith == CommonConstants.TalkWith.DoctorPatient ? 1111 : 2222;
            getActivity().getSupportLoaderManager().initLoader(LOADER_ID, null, this);
            Activity activity = getActivity();
            if (activity != null) {
                ReplyService.startActionLoadReply(getActivity().getApplicationContext(), mSession, mReplyParam, myResultReceiver);
            }
        }
    }

    /**
     * 下拉刷新数据
     */
    public void refreshNewData(){
        // Setting mIsRefresh makes handleLoadReply take its first branch. A fresh ReplyParam is
        // used so that the Start set by auto-load paging is not sent.
        mIsRefresh = true;
        ReplyParam param = new ReplyParam(mSession.mUserId, mSession.mPushToken, mQuestion.QuestionId, mTalkWith);
        ReplyService.startActionLoadReply(getActivity().getApplicationContext(), mSession, param, myResultReceiver);
    }

    private void loadMore() {
        // Uses mReplyParam, whose Start was just set by onAutoLoad.
        ReplyService.startActionLoadReply(getActivity().getApplicationContext(), mSession, mReplyParam, myResultReceiver);
    }

    public void loadMoreNewData(){
        // Same request as refreshNewData but without mIsRefresh, so once mTotalCount is known the
        // result goes to handleLoadReply's second branch.
        ReplyParam param = new ReplyParam(mSession.mUserId, mSession.mPushToken, mQuestion.QuestionId, mTalkWith);
        ReplyService.startActionLoadReply(getActivity().getApplicationContext(), mSession, param, myResultReceiver);
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

    }

    /**
     * Stores the text as a local pending row rather than sending it. Null or empty content is
     * ignored.
     */
    public void saveDraft(String content) {
        if (!TextUtils.isEmpty(content)) {
            // Real newlines become a backslash followed by n, and the result is then URL-encoded
            // as UTF-8; for example, "a" newline "b" becomes a\nb, then "a%5Cnb". If encoding
            // throws, the escaped but unencoded text is stored.
            if (content.indexOf("\n") != -1) {
                content = content.replace("\n", "\\n");
            }

            try {
                content = URLEncoder.encode(content, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            Reply tempReply = new Reply();

            tempReply.Content = content;
            tempReply.QuestionId = mQuestion.QuestionId;
            tempReply.ImgInfo = null;
            // The cast keeps only the low 32 bits of the current time in milliseconds.
            tempReply.TempReplyId = (int) System.currentTimeMillis();
            tempReply.ReplyId = 0;
            tempReply.SubmitterRole = mSession.mClientType.equals("user") ? CommonConstants.RoleValues.PATIENT : CommonConstants.RoleValues.DOCTOR;
            tempReply.VoiceInfo = null;
            tempReply.PrescriptionInfo = null;
            tempReply.IsPrescription = 0;
            tempReply.DBState = ActionStateEnum.EXCUTING.getValue();
            tempReply.Type = 0;

            ReplyDataHelper replyDataHelper = new ReplyDataHelper(getActivity(), mTalkWith, mQuestion.QuestionId, mSession.mClientType);
            replyDataHelper.insertReply(tempReply);
        }
    }

    /**
     * Null or empty text is not sent. Newlines are escaped the same way as in saveDraft, but the
     * text is not URL-encoded here.
     */
    public void submitTextReply(String editTextContent) {
        if (!TextUtils.isEmpty(editTextContent)) {
            if (editTextContent.indexOf("\n") != -1) {
                editTextContent = editTextContent.replace("\n", "\\n");
            }
            submitReply(editTextContent, null, null, null, 0);
        }
    }

    public void submitImageReply(String url, String imgTag) {
        if (!TextUtils.isEmpty(url)) {
            // Type 1 is the image type; only this overload passes the image tag through.
            submitReply(null, url, imgTag, null, null, 1);
        }
    }

    public void submitImageReply(String url) {
        // This overload doesn't check the URL and sends an empty tag through the five-argument
        // submitReply.
        submitReply(null, url, null, null, 1);
    }

    public void submitVoice(long duration, String url) {
        if (!TextUtils.isEmpty(url)) {
            // The duration goes as text in Content, and the URL is passed as voiceInfo with type
            // 3.
            submitReply(String.valueOf(duration), null, url, null, 3);
        }
    }

    public void submitPrescription(PrescriptionData prescriptionData) {
        // Type 2 is used for prescriptions; the data travels only on the temporary Reply, not on
        // mSubmitParam.
        submitReply(null, null, null, prescriptionData, 2);
    }

    private void submitReply(String content, String imgInfo, String imgTag, String voiceInfo, PrescriptionData prescriptionData, int type) {
        // Does nothing before initViews has created the adapter.
        if (mListAdapter != null) {

            mLockMsgCount++;

            // Builds a temporary Reply in the EXCUTING state. ReplyService receives it together
            // with the request.
            Reply tempReply = new Reply();

            tempReply.Content = content;
            tempReply.QuestionId = mQuestion.QuestionId;
            tempReply.ImgInfo = imgInfo;
            tempReply.TempReplyId = (int) System.currentTimeMillis();
            // The pending reply's id is its own temp id, not one past the last listed row: a reply
            // still sending is listed first (it has no time yet), so the next one got the same id,
            // replaced its row and shared its ReplyService send-cache key.
            tempReply.ReplyId = tempReply.TempReplyId;
            tempReply.SubmitterRole = mSession.mClientType.equals("user") ? CommonConstants.RoleValues.PATIENT : CommonConstants.RoleValues.DOCTOR;
            tempReply.VoiceInfo = voiceInfo;
            tempReply.PrescriptionInfo = prescriptionData;
            tempReply.IsPrescription = prescriptionData != null ? 1 : 0;
            tempReply.DBState = ActionStateEnum.EXCUTING.getValue();
            tempReply.Type = type;

            // mSubmitParam is shared across sends, so each call overwrites every message field,
            // including clearing the fields this type doesn't use.
            mSubmitParam.Content = content;
            mSubmitParam.VoiceInfo = voiceInfo;
            mSubmitParam.Type = type;
            mSubmitParam.ImgInfo = imgInfo;
            mSubmitParam.ImgTag = imgTag;
            // Re-read on each send, because refreshQuestion may have replaced mQuestion.
            mSubmitParam.DoctorId = mQuestion.DoctorId;

            doSubmitReply(mSubmitParam, tempReply);
        }
    }

    private void submitReply(String content, String imgInfo, String voiceInfo, PrescriptionData prescriptionData, int type) {
        submitReply(content, imgInfo, "", voiceInfo, prescriptionData, type);
    }

    private void doSubmitReply(SubmitReplyParam param, Reply tempReply) {
        // Keeps only the most recent pending reply. mReplyParam is passed along with the send
        // parameters so the service has the conversation's load parameters.
        mTempReply = tempReply;

        ReplyService.startActionSendReply(getActivity().getApplicationContext(), mSession, mReplyParam, param, tempReply, myResultReceiver);
        scroll2Bottom();
    }


    public void setOnQuestionStatusChangedListener(OnQuestionStatusChangedListener onQuestionStatusChangedListener) {
        mOnQuestionStatusChangedListener = onQuestionStatusChangedListener;
    }

    public boolean isSendingReply() {
        // Asks ReplyService by question id, so it reports sends started for this question from
        // either conversation kind.
        return ReplyService.isSendingReply(mQuestion.QuestionId);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mConversationReceiver == null) {
            mConversationReceiver = new ConversationReceiver();
        }

    }


    @Override
    public void onStop() {
        super.onStop();

        // Releases VoiceFileUtils' resources whenever the fragment stops.
        VoiceFileUtils.release();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (mListAdapter != null) {
            mListAdapter.clear();
        }

        // Detaching the receiver stops service results that arrive after destruction from reaching
        // this fragment.
        myResultReceiver.setReceiver(null);
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onReceiveResult(int resultCode, final Bundle resultData) {
        // Code 1 carries a history load result and code 2 a send result; other codes are ignored.
        if (resultCode == 1) {
            handleLoadReply(resultData);
        }else if (resultCode == 2) {
            // A send result with no data is reported to the listener as a failure.
            if(resultData == null){
                if(mOnReplySendFinishListener != null)
                    mOnReplySendFinishListener.onReplySendFinish(false);
            } else {
                ResponseResult<Reply> response = resultData.getParcelable("com.welrenix.library.service.ReplyService.ResponseResult");
                // A positive ErrorCode updates mQuestion's fields and notifies listeners instead
                // of reloading. 5020 sets IsClosed to 1 when TalkWith is 0 and to 0 otherwise. A
                // missing response or an ErrorCode of 0 or less triggers a refresh.
                if (response != null && response.ErrorCode > 0) {
                    if (response.ErrorCode == 5020) {
                        mQuestion.IsClosed = mReplyParam.TalkWith == 0 ? 1 : 0;
                    } else if (response.ErrorCode == 5030) {
                        mQuestion.IsReported = 1;
                    } else if (response.ErrorCode == 5040) {
                        mQuestion.Status = 4;
                        mQuestion.IsClosed = 1;
                    }

                    change2CloseState(mQuestion);

                    if(mOnQuestionStatusChangedListener != null){
                        mOnQuestionStatusChangedListener.onQuestionStatusChanged(mQuestion, mReplyParam.TalkWith);
                    }

                    onDataLoadRefresh(mQuestion);
                }else {
                    refreshNewData();
                }

                // Reported as true whenever result data exists, even when it carried an error
                // code.
                if(mOnReplySendFinishListener != null){
                    mOnReplySendFinishListener.onReplySendFinish(true);
                }
            }
        }
    }

    protected void onDataLoadRefresh(Question updateQuestion) {

    }

    /**
     * 处理历史消息返回
     */
    private void handleLoadReply(final Bundle resultData) {
        // The first branch handles the initial load or a pull-to-refresh; the second handles pages
        // loaded by auto-load.
        if (mTotalCount == -1 || mIsRefresh) {
            // A refresh that returned nothing only ends the refresh indicator and keeps the
            // current total.
            if (mIsRefresh && resultData == null) {//结束下拉刷新
                mIsRefresh = false;
                mReplyListView.onRefreshComplete();
                return;
            }
            mIsRefresh = false;
            ReplyResponseData data;
            if (resultData == null) {
                // A failed first load records 0, so the next onLoadFinished shows the data state
                // instead of loading.
                mTotalCount = 0;
            } else {
                data = resultData.getParcelable("ReplyResponseData");
                mTotalCount = data.ReturnCount;
                if (mQuestion != null && data.UpdatedQuestion != null) {
                    onDataLoadRefresh(data.UpdatedQuestion);
                }
            }
            mReplyListView.setTotalItemCount(mTotalCount);
            // Re-queries the local rows so that onLoadFinished runs again with the count now
            // known.
            getActivity().getSupportLoaderManager().restartLoader(LOADER_ID, null, this);
        } else {
            mReplyListView.onRefreshComplete();
            if (resultData != null) {
                // Posting defers the check until after the list handles the completed refresh. The
                // question is updated and listeners are notified only when the last returned
                // reply's IsPrescription differs from ReplyHavePrescribed.
                mReplyListView.post(new Runnable() {
                    @Override
                    public void run() {
                        ReplyResponseData data = resultData.getParcelable("ReplyResponseData");
                        if (data == null || data.ReturnCount == 0)
                            return;
                        Reply lastReply = data.ReturnList.get(data.ReturnList.size() - 1);
                        if (lastReply != null && mQuestion.ReplyHavePrescribed != lastReply.IsPrescription) {
                            mQuestion.ReplyHavePrescribed = lastReply.IsPrescription;
                            if (mOnQuestionStatusChangedListener != null) {
                                mOnQuestionStatusChangedListener.onQuestionStatusChanged(mQuestion, mReplyParam.TalkWith);
                            }
                        }
                    }
                });
            }
        }
    }

    public Reply getLastReply() {
        Reply reply = null;
        // Builds a new Reply from the cursor's last row; returns null when the adapter is missing
        // or empty.
        if (mListAdapter != null && mListAdapter.getCount() > 0) {
            int count = mListAdapter.getCount() - 1;
            reply = mListAdapter.getItem(count);
        }
        return reply;
    }

    /**
     * indexFromEnd counts back from the last row. With 5 rows, 0 gives position 4 and 1 gives
     * position 3; 5 or more gives null.
     */
    public Reply getSelectedReply(int indexFromEnd) {
        Reply reply = null;
        if (mListAdapter != null && mListAdapter.getCount() > indexFromEnd) {
            int position = mListAdapter.getCount() - indexFromEnd - 1;
            reply = mListAdapter.getItem(position);
        }
        return reply;
    }

    /**
     * Delivered on the main thread by EventBus. Events for the other talk kind are dropped. This
     * handler tests mTotalCount < 0 and, unlike handleLoadReply, does not look at mIsRefresh.
     */
    public void onEventMainThread(final ReplyService.LoadReplyEvent replyLoadEvent) {
        if (replyLoadEvent.TalkWith != mTalkWith) return;
        if (mTotalCount < 0) {
            ReplyResponseData data;
            if (!replyLoadEvent.mIsSuccess) {
                mTotalCount = 0;
            } else {
                data = replyLoadEvent.mResponseData.mResultResponse;
                mTotalCount = data.ReturnCount;
            }
            mReplyListView.setTotalItemCount(mTotalCount);
            getActivity().getSupportLoaderManager().restartLoader(LOADER_ID, null, this);
        } else {
            mReplyListView.onRefreshComplete();
            mReplyListView.post(new Runnable() {
                public void run() {
                    mListAdapter.getCount();
                    ReplyResponseData data = replyLoadEvent.mResponseData.mResultResponse;

                    // Same prescription-flag sync as in handleLoadReply, based on the last reply
                    // in the returned list.
                    if (data.ReturnList.size() > 0) {
                        Reply lastReply = data.ReturnList.get(data.ReturnList.size() - 1);
                        if (lastReply != null && mQuestion.ReplyHavePrescribed != lastReply.IsPrescription) {
                            mQuestion.ReplyHavePrescribed = lastReply.IsPrescription;
                            if (mOnQuestionStatusChangedListener != null) {
                                mOnQuestionStatusChangedListener.onQuestionStatusChanged(mQuestion, mReplyParam.TalkWith);
                            }
                        }
                    }
                }
            });
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // The id is ignored; the helper's loader is returned for both 1111 and 2222.
        return mReplyDataHelper.getCursorLoader();
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        if (mListAdapter != null) {
            // Drops the adapter's cursor so nothing keeps reading the old one after the loader
            // resets.
            mListAdapter.swapCursor(null);
        }
    }

    /**
     * Converts the cursor row to a Reply on every getItem call. View types come from the
     * subclass's builder, and bindView gives each item view its Reply, the current question and
     * the cursor.
     */
    public class ReplyAdapter extends CursorAdapter {
        LayoutInflater mInflater;
        BaseReplyBuilder mReplyBuilder;
        Gson gson;
        /**
         * Holds the Reply last built for each position. getItem replaces the entry on every call
         * and never reads from it.
         */
        private SparseArray<Reply> REPLY_CACHE = new SparseArray<>();
        DisplayImageOptions mHeadImgOptions;

        public ReplyAdapter(Context context) {
            // Starts with no cursor and no auto-requery; rows arrive only through swapCursor from
            // onLoadFinished.
            super(context, null, false);
            mInflater = LayoutInflater.from(context);
            mReplyBuilder = generateReplyItemBuilder();
            mHeadImgOptions = AsyncImageLoader.getListDisplayImageOptions(R.drawable.ic_default_photo).build();
            gson = new Gson();
        }

        public void clear() {
            REPLY_CACHE.clear();
        }

        @Override
        public int getCount() {
            return super.getCount();
        }

        @Override
        public View newView(Context context, Cursor cursor, ViewGroup parent) {
            Reply reply = getItem(cursor.getPosition());
            int viewType = mReplyBuilder.getReplyItemType(reply);
            // The builder's view must implement IReplyView, because bindView casts the recycled
            // view to it.
            IReplyView replyItemView = mReplyBuilder.getItemView(viewType, mInflater);
            return (View) replyItemView;
        }

        @Override
        public void bindView(View view, Context context, Cursor cursor) {
            ((IReplyView) view).setData(getItem(cursor.getPosition()), mQuestion, cursor);
        }


        @Override
        public int getViewTypeCount() {
            // Must cover every value getReplyItemType can return, because ListView requires item
            // view types below this count.
            return mReplyBuilder.getViewTypeCount();
        }

        @Override
        public Reply getItem(int position) {
            // CursorAdapter.getItem moves the shared cursor to the position and returns it, so
            // Reply.fromCursor reads that row.
            Cursor cursor = (Cursor) super.getItem(position);
            if (REPLY_CACHE.indexOfKey(position) != -1) {
                REPLY_CACHE.remove(position);
            }
            Reply reply = Reply.fromCursor(cursor);
            REPLY_CACHE.append(position, reply);
            return reply;
        }

        @Override
        public int getItemViewType(int position) {
            return mReplyBuilder.getReplyItemType(getItem(position));
        }
    }

    protected abstract BaseReplyBuilder generateReplyItemBuilder();

    public interface OnReplySendFinishListener {
        void onReplySendFinish(boolean success);
    }

    /**
     * Saves a reply carried in a broadcast straight into local storage. The conversation kind
     * passed to ReplyDataHelper is 1 when SubmitterRole is 2 and 0 otherwise.
     */
    private class ConversationReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            Reply reply = intent.getParcelableExtra("INTENT_KEY_REPLY");
            int toRole = reply.SubmitterRole == 2 ? 1 : 0;
            ReplyDataHelper replyDataHelper = new ReplyDataHelper(context, toRole, reply.QuestionId, mSession.mClientType);
            replyDataHelper.insertReply(reply);
        }
    }

    public void setEditText(EditText editText) {
        mEditText = editText;
    }

    /**
     * 顶部view
     */
    protected ViewGroup getHeaderViewContainer() {
        // initViews takes this container's first child as mHeaderView and adds the container as
        // the list header, so subclasses return a container here.
        return null;
    }

    /**
     * 底部view
     */
    protected ViewGroup getFooterViewContainer() {
        // Returning null leaves the list without a footer.
        return null;
    }

    public void scroll2Bottom() {
        // Waits 100 ms so that rows added just before, such as a reply being sent, are laid out
        // before the scroll.
        mReplyListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mReplyListView.scrollToBottom();
            }
        }, 100);
    }
}
