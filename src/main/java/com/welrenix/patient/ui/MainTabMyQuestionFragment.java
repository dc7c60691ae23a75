/*
 * Shows the signed-in patient's questions in a pull-to-refresh list, with a sub-user picker in the
 * action bar, and fills both from cursor loaders while background services fetch fresh data.
 * showData sets up the receivers, helpers and sub-user adapter, starts the sub-user loader and
 * service, then calls refresh, which resets the shared mQuestionParam before loadQuestionData
 * restarts the question loader and starts the question service. Picking a sub-user, pulling the
 * list and EventBus account events all lead back to refresh or loadQuestionData, and
 * onLoadFinished swaps each new cursor into its adapter. initViews must run before showData,
 * because refresh, onCreateLoader and both result receivers use the views and helper that it
 * creates.
 */
package com.welrenix.patient.ui;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v4.widget.CursorAdapter;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.welrenix.dududoctor.corelib.entity.Question;
import com.welrenix.library.entity.QuestionParam;
import com.welrenix.library.network.AsyncImageLoader;
import com.welrenix.library.provider.ActionStateEnum;
import com.welrenix.library.provider.MyResultReceiver;
import com.welrenix.dududoctor.corelib.utils.TimeUtils;
import com.welrenix.library.view.RefreshListView;
import com.welrenix.patient.R;
import com.welrenix.patient.adapter.BaseSubUserAdapter;
import com.welrenix.patient.entity.PatientSession;
import com.welrenix.patient.entity.SubUser;
import com.welrenix.patient.event.AccountStatusEvent;
import com.welrenix.patient.event.RatingEvent;
import com.welrenix.patient.network.PatientRequestHandler;
import com.welrenix.patient.provider.MyQuestionHelper;
import com.welrenix.patient.provider.SubUserHelper;
import com.welrenix.patient.receiver.PatientPushReceiver;
import com.welrenix.patient.service.MyQuestionServiceHelper;
import com.welrenix.patient.service.SubUserService;

import de.greenrobot.event.EventBus;

/**
 * 用户提问界面
 */
public class MainTabMyQuestionFragment extends BaseMainFragment implements AdapterView.OnItemClickListener, LoaderManager.LoaderCallbacks<Cursor>,
        ActionBar.OnNavigationListener, View.OnClickListener, MyResultReceiver.Receiver{

    /** 用户列表加载id */
    private static final int LOAD_ID_GETSUBUSER = 10;
    /**
     * Loader id for the question cursor. onCreateLoader and onLoadFinished compare only against
     * LOAD_ID_GETSUBUSER, so any other id is handled as this question loader.
     */
    private static final int LOAD_ID_GETQUESTION = 20;
    private RefreshListView mListView;

    int mPendingCount = 0;

    /**
     * Pixel heights read in initViews. bindView restores them on dropdown rows because a recycled
     * row may have been collapsed to zero height.
     */
    int mDropItemHeight;
    int mUnreadHeight;

    SubUserHelper mSubUserHelper;
    MyQuestionHelper mQuestionHelper;

    /**
     * Request state shared by the question loader and the question service. refresh creates it
     * from the session token and user id when it is null. The LOGOUT event nulls it so the next
     * refresh rebuilds it for the new session. Both pull handlers do nothing while it is null.
     */
    QuestionParam mQuestionParam;

    SubUser2Adapter mSubUserAdapter;
    View mEmptyView;
    MyQuestionAdapter mQuestionAdapter;

    /**
     * Set once showData has initialised. showData runs the setup again while the question adapter
     * is still null or empty.
     */
    boolean mIsShowData;
    /** 当前用户选择器选择的用户 */
    SubUser mSelectedSubUser = null;
    int mSelectedIndex = 0;

    /**
     * Created in showData, each receiver with a Handler on the calling thread. Question results go
     * to QuestionResultReceiver, and sub-user results reach this fragment's onReceiveResult
     * through setReceiver.
     */
    PatientRequestHandler mRequestHandler;
    QuestionResultReceiver mResultReceiver;
    MyResultReceiver mSubUserResultReceiver;

    public static MainTabMyQuestionFragment newQuestionListInstance() {
        return new MainTabMyQuestionFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_maintab_myquestion, container, false);

        initViews(rootView, savedInstanceState);

        // onCreateView can run again for the same fragment when its view is rebuilt, and EventBus
        // rejects a second registration of the same subscriber. Registration is undone only in
        // onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    protected void showData() {
        super.showData();
        // With no sub-users yet, standard navigation shows a title instead of an empty spinner.
        // onCreateOptionsMenu switches to list mode once rows exist.
        if (mSubUserAdapter == null || mSubUserAdapter.getCount() == 0) {
            getActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
        }

        // Besides the first display, setup runs again whenever the question list is still empty.
        // Each run replaces the receivers and the sub-user adapter, and restarts the sub-user
        // service.
        if (!mIsShowData || mQuestionAdapter == null || mQuestionAdapter.getCount() <= 0) {
            mIsShowData = true;

            mResultReceiver = new QuestionResultReceiver(new Handler());
            mSubUserResultReceiver = new MyResultReceiver(new Handler());
            mSubUserResultReceiver.setReceiver(this);
            mRequestHandler = PatientRequestHandler.newInstance(getActivity());

            mSubUserHelper = new SubUserHelper(getActivity());
            mSubUserAdapter = new SubUser2Adapter(getActivity());
            getActionBar().setListNavigationCallbacks(mSubUserAdapter, this);
            // Uses the activity's LoaderManager, so both loader ids live at activity level.
            // initLoader keeps an existing sub-user loader instead of recreating it.
            getActivity().getSupportLoaderManager().initLoader(LOAD_ID_GETSUBUSER, null, this);
            SubUserService.startLoadSubUser(getActivity(), getSession().mUserId, mSubUserResultReceiver);

            // Passing null loads questions with SubUserId 0.
            refresh(null);
        }
    }

    @SuppressWarnings("incomplete-switch")
    public void onEventMainThread(AccountStatusEvent event) {
        // Any event except CHANGE_USERINGO rebuilds both adapters so rows from the previous
        // account are dropped. A null mSubUserHelper means showData never ran, so there is nothing
        // to reset.
        if (event != AccountStatusEvent.CHANGE_USERINGO) {
            if (mSubUserHelper == null) return;
            mSubUserAdapter = null;
            mSubUserAdapter = new SubUser2Adapter(getActivity());

            // Setting null first makes the action bar drop the old adapter before the new one is
            // attached. The list view gets the same treatment below.
            getActionBar().setListNavigationCallbacks(null, this);
            getActionBar().setListNavigationCallbacks(mSubUserAdapter, this);
            //重启loader
            getActivity().getSupportLoaderManager().restartLoader(LOAD_ID_GETSUBUSER, null, this);
            mQuestionAdapter = null;
            mQuestionAdapter = new MyQuestionAdapter(getActivity());

            mListView.setAdapter(null);
            mListView.setAdapter(mQuestionAdapter);
            mListView.showLoadingStatus();

            // LOGOUT clears the selection and the request parameters and rebuilds the menu. Every
            // other event reloads sub-users, but only when the session has a positive user id.
            switch (event) {
                case LOGOUT:
                    mSelectedSubUser = null;
                    //清除问题参数，使之再次刷新
                    mQuestionParam = null;
                    getActivity().supportInvalidateOptionsMenu();
                    break;
                default:
                    PatientSession session = getSession();
                    if (session.mUserId > 0) {
                        mListView.showLoadingStatus();
                        if (mSubUserAdapter != null) {
                            mSubUserAdapter.clear();
                        }
                        SubUserService.startLoadSubUser(getActivity(), session.mUserId, mSubUserResultReceiver);
                    }
                    break;
            }
        }
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // When sub-user rows exist and the pager shows page index 2, the menu is rebuilt.
        if (loader.getId() == LOAD_ID_GETSUBUSER) {
            if (data.getCount() > 0) {
                MainPagerActivity mainPagerActivity = (MainPagerActivity) getActivity();
                if (mainPagerActivity.mPager != null &&
                        mainPagerActivity.mPager.getCurrentItem() == 2) {
                    getActivity().supportInvalidateOptionsMenu();
                }
            }
            // Computed before swapCursor because the adapter's count changes with the new cursor.
            // The change from zero rows to some rows rebuilds the menu, which lets
            // onCreateOptionsMenu switch the action bar to list navigation.
            boolean isInvalidate = mSubUserAdapter.getCount() == 0 && data.getCount() > 0;
            mSubUserAdapter.swapCursor(data);
            if (isInvalidate) {
                getActivity().supportInvalidateOptionsMenu();
            }
        } else {
            mQuestionAdapter.swapCursor(data);
            // Only a non-empty result ends the loading state here. An empty result is left to
            // QuestionResultReceiver, which also decides whether the empty view shows.
            if (data.getCount() > 0) {
                mListView.showDataStatus();
                mEmptyView.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Starts a fresh query for one sub-user. A sub-user with SubUserId 7 sets SubUserId to 7, and
     * null sets it to 0. Start is reset to 0 so paging restarts from the first row.
     */
    public void refresh(SubUser subUser) {
        if (mQuestionParam == null) {
            PatientSession session = getSession();
            mQuestionParam = QuestionParam.generatePatientQuestionParam(session.mUserToken, session.mUserId);
        }

        if (subUser != null) {
            mQuestionParam.SubUserId = subUser.SubUserId;
        } else {
            mQuestionParam.SubUserId = 0;
        }
        mQuestionParam.Start = 0;

        mEmptyView.setVisibility(View.GONE);

        // The adapter is null on first use, and this creates it lazily.
        if (mQuestionAdapter == null) {
            mQuestionAdapter = new MyQuestionAdapter(getActivity());
            mListView.setAdapter(mQuestionAdapter);
        }
        loadQuestionData();
    }

    public void loadQuestionData() {
        mListView.showLoadingStatus();
        mEmptyView.setVisibility(View.GONE);
        // The loader is restarted first so onCreateLoader builds a query from the current
        // mQuestionParam. The service is then given the application context and the same
        // parameters to fetch from the network.
        getActivity().getSupportLoaderManager().restartLoader(LOAD_ID_GETQUESTION, null, this);

        MyQuestionServiceHelper.loadQuestion(getActivity().getApplicationContext(), mQuestionParam, mResultReceiver);
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
        // Subtracting one maps list position 1 to adapter row 0, so position 0 is treated as a
        // header row.
        Question question = mQuestionAdapter.getItem(position - 1);
        ConversationActivity.intent2Here(getActivity(), question);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * One adapter feeds both the action bar's closed spinner view (newView, tagged) and the
     * dropdown rows (newDropDownView, untagged). bindView tells the two apart by the view tag.
     */
    private class SubUser2Adapter extends BaseSubUserAdapter {

        public SubUser2Adapter(Context context) {
            super(context);
        }

        @Override
        public int getCount() {
            return super.getCount();
        }

        @Override
        public View newView(Context context, Cursor cursor, ViewGroup viewGroup) {
            View convertView = getActivity().getLayoutInflater().inflate(R.layout.item_drop_subuser_selected, viewGroup, false);
            // The tag marks the closed spinner view, and bindView checks only whether the tag is
            // null.
            convertView.setTag(123);
            return convertView;
        }

        @Override
        public void bindView(View view, Context context, Cursor cursor) {
            TextView tvActionBarText = (TextView) view.findViewById(R.id.tv_text);
            TextView tvUnreadText = (TextView) view.findViewById(R.id.tv_unread);
            int pos = cursor.getPosition();
            SubUser subUser = getItem(pos);
            if (view.getTag() == null) { //下拉列表项
                // The selected sub-user's row is collapsed to zero height so it doesn't appear
                // twice in the dropdown. The match compares nicknames, not SubUserId.
                if (mSelectedSubUser != null &&
                        mSelectedSubUser.SubNickName.equals(subUser.SubNickName)) {
                    tvActionBarText.setVisibility(View.GONE);
                    tvActionBarText.setHeight(0);
                    tvUnreadText.setVisibility(View.GONE);
                    tvUnreadText.setHeight(0);
                } else {
                    tvActionBarText.setText(subUser.SubNickName);
                    tvActionBarText.setVisibility(View.VISIBLE);
                    // Height and visibility are restored because recycled rows may have been
                    // hidden for an earlier selection.
                    tvActionBarText.setHeight(mDropItemHeight);
                    if (subUser.UnreadCount > 0) {
                        tvUnreadText.setText(String.valueOf(subUser.UnreadCount));
                        tvUnreadText.setVisibility(View.VISIBLE);
                    } else {
                        tvUnreadText.setText("");//防止复用时残留
                        tvUnreadText.setVisibility(View.INVISIBLE);
                    }
                    tvUnreadText.setHeight(mUnreadHeight);
                }
            } else {
                tvActionBarText.setText(subUser.SubNickName);
            }
        }

        @Override
        public View newDropDownView(Context context, Cursor cursor, ViewGroup parent) {
            View convertView = getActivity().getLayoutInflater().inflate(R.layout.item_drop_subuser, parent, false);
            //隐藏滚动条
            parent.setVerticalScrollBarEnabled(false);
            return convertView;
        }
    }

    /**
     * 提问数据适配器
     */
    private class MyQuestionAdapter extends CursorAdapter {

        private final SparseArray<Question> QUESTION_CACHE = new SparseArray<Question>();
        Gson gson = new Gson();
        boolean isClicked;
        public MyQuestionAdapter(Context context) {
            // Starts with no cursor and no auto-requery. Cursors arrive through swapCursor in
            // onLoadFinished and are cleared in onLoaderReset.
            super(context, null, false);
        }

        /**
         * 清除内存缓存
         */
        public void clearCache(){
            QUESTION_CACHE.clear();
        }

        @Override
        public View newView(Context context, Cursor cursor, ViewGroup parent) {
            // The ViewHolder stored in the tag lets bindView reuse the looked-up child views for
            // every recycled row.
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_myquestion, parent,  false);
            ViewHolder holder = new ViewHolder(view);
            view.setTag(holder);
            return view;
        }

        private void setUnreadCount(TextView tvUnread, int unreadCount) {
            if (unreadCount > 0) {
                tvUnread.setText(String.valueOf(unreadCount));
                tvUnread.setVisibility(View.VISIBLE);
            } else {
                // GONE removes the badge's space here, while the sub-user dropdown uses INVISIBLE
                // and keeps the space.
                tvUnread.setVisibility(View.GONE);
            }
        }

        @Override
        public void bindView(View view, Context context, Cursor cursor) {
            // getItem builds a new Question from the cursor row on every bind.
            final Question question = getItem(cursor.getPosition());
            ViewHolder holder = (ViewHolder) view.getTag();

            holder.tvDepartment.setText(String.format("[%s]", question.DepartmentName));
            holder.tvDoctorName.setText(question.DoctorName + question.ProfessionTitle);
            // An empty description, or the literal text "null", is replaced by a media summary
            // shown in the muted color.
            if (TextUtils.isEmpty(question.Description)
                    || "null".equals(question.Description)) {
                holder.tvDes.setText(getQuestionDes(question));
                holder.tvDes.setTextColor(getResources().getColor(R.color.font_middle_color));
            }else {
                holder.tvDes.setText(question.Description);
                holder.tvDes.setTextColor(getResources().getColor(R.color.font_color));
            }

            holder.tvTime.setText(TimeUtils.howLongAgoUnixTime(mContext, question.UpdateTime));
            AsyncImageLoader.load(question.Head, holder.imgDoctorHead, R.drawable.doctor_avatar_default);

            setUnreadCount(holder.tvUnreadCount, question.UnReadQuantity);

            //显示处方信息
            holder.btnPrescription.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    view.setEnabled(false);
                    Intent intent = new Intent(mContext, PrescriptionDetailActivity.class);
                    intent.putExtra("PARA_PRESCRIPTION_ID", question.PrescriptionId);
                    intent.putExtra("question_id", question.QuestionId);
                    mContext.startActivity(intent);
                    view.post(new Runnable() {
                        @Override
                        public void run() {
                            view.setEnabled(true);
                        }
                    });
                }
            });
            // The button shows only when HavePrescribed is exactly 1.
            holder.btnPrescription.setVisibility(question.HavePrescribed == 1?
                    View.VISIBLE : View.GONE);

            // With DoctorId 0, the doctor name and status are swapped for the waiting label.
            // INVISIBLE keeps their layout space. If QuestionStatusText is empty, the label keeps
            // whatever text it already had.
            if (question.DoctorId == 0) {
                holder.tvDoctorName.setVisibility(View.INVISIBLE);
                holder.tvQuestionStatus.setVisibility(View.INVISIBLE);
                holder.tvWaitDoctor.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(question.QuestionStatusText)) {
                    holder.tvWaitDoctor.setText(question.QuestionStatusText);
                }
            }else{
                holder.tvDoctorName.setVisibility(View.VISIBLE);
                holder.tvQuestionStatus.setVisibility(View.VISIBLE);
                holder.tvWaitDoctor.setVisibility(View.GONE);
                holder.tvQuestionStatus.setText(question.QuestionStatusText);
            }

            //为谁提问
            final String forWho = getString(R.string.for_who_question, question.PatientName);
            holder.tvForWhoQuestion.setText(forWho);
        }

        /**
         * 描述信息为空时，显示此用户是否语音或图片提问
         */
        private String getQuestionDes(Question question){
            // Voice only gives the voice text, and images only gives the image text. Every other
            // case, including neither voice nor images, falls through to the combined text.
            if (!TextUtils.isEmpty(question.VoiceInfo)
                    && (question.ImgInfo == null
                    || question.ImgInfo.size() == 0)) {
                return "内容包含语音";
            } else if (TextUtils.isEmpty(question.VoiceInfo)
                    && (question.ImgInfo != null
                    && question.ImgInfo.size() > 0)) {
                return "内容包含图片";
            }
            return "内容包含语音和图片";
        }

        public void onEventMainThread(DoctorRefuseActivity.OnQuestionSubmitEvent onQuestionSubmitEvent) {
            if (onQuestionSubmitEvent.question != null) {
                refresh(mSelectedSubUser);
            }
        }

        @Override
        public Question getItem(int position) {
            // CursorAdapter.getItem moves the shared cursor to the position and returns it, so the
            // Question is read at once.
            Cursor cursor = (Cursor) super.getItem(position);
            Question question = MyQuestionHelper.fromCursor(cursor);
            return question;
        }

        /*
      ListView item模型
     */
        private class ViewHolder {
            public TextView tvDes;
            public TextView tvTime;
            public Button btnPrescription;
            public ImageView imgDoctorHead;
            public TextView tvQuestionStatus;
            public TextView tvForWhoQuestion;
            public TextView tvWaitDoctor;
            public TextView tvDoctorName;
            public TextView tvDepartment;
            public TextView tvUnreadCount;


            public ViewHolder(View view) {
                tvDes = (TextView) view.findViewById(R.id.tv_des);
                tvTime = (TextView) view.findViewById(R.id.tv_time);
                tvUnreadCount = (TextView) view.findViewById(R.id.tv_unread);
                btnPrescription = (Button) view.findViewById(R.id.btn_prescription);
                imgDoctorHead = (ImageView) view.findViewById(R.id.img_head);
                tvQuestionStatus = (TextView) view.findViewById(R.id.tv_doctor_status);
                tvForWhoQuestion = (TextView) view.findViewById(R.id.tv_for_question);
                tvWaitDoctor = (TextView) view.findViewById(R.id.tv_wait_doctor);
                tvDoctorName = (TextView) view.findViewById(R.id.tv_doctor_name);
                tvDepartment = (TextView) view.findViewById(R.id.tv_department);
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The menu is built only when the pager shows page index 1. Navigation mode and title
        // follow whether any sub-users are loaded.
        if (((MainPagerActivity) getActivity()).mPager.getCurrentItem() == 1) {
            super.onCreateOptionsMenu(menu, inflater);
            menu.clear();

            if (mSubUserAdapter != null && mSubUserAdapter.getCount() != 0) {
                getActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);
                setTitle("");
            } else {
                getActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
                setTitle(getResources().getString(R.string.main_tab_health));
            }
        }
    }

    @Override
    public String getTitle() {
        return getString(R.string.main_tab_health);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onStart() {
        super.onStart();
    }


    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // The question loader reads mQuestionParam when it is created, so every change to the
        // parameters needs a restartLoader to take effect.
        return id == LOAD_ID_GETSUBUSER ? mSubUserHelper.getCursorLoader(getSession().mUserId, true) :
                mQuestionHelper.getCursorLoader(mQuestionParam);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Either reset clears both adapters, whichever loader was reset.
        mSubUserAdapter.swapCursor(null);
        mQuestionAdapter.swapCursor(null);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_ask_doctor) {
            // 先选科室：对话框的确定带着科室打开提问页
            DepartmentDialogFragment.newInstance(null).show(getFragmentManager(), "DepartmentDialogFragment");
        }
    }

    @Override
    public boolean onNavigationItemSelected(int i, long l) {
        //选择对应的用户
        SubUser subUser = mSubUserAdapter.getItem(i);
        // Reselecting the same SubUserId does not reload. After logout mSelectedSubUser is null,
        // so the first selection always calls refresh.
        if (mSelectedSubUser == null || mSelectedSubUser.SubUserId != subUser.SubUserId) {
            mSelectedSubUser = subUser;
            refresh(subUser);
        }
        return true;
    }

    @Override
    public int getFragResId() {
        return R.layout.fragment_question_list;
    }

    @Override
    public void initViews(View rootView, Bundle savedInstanceState) {
        mListView = (RefreshListView) rootView.findViewById(R.id.listView_question);
        // BOTH enables pull-down, which reloads from Start 0, and pull-up, which loads from the
        // current row count.
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        mListView.setOnItemClickListener(this);
        //长按无作用
        mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                return true;
            }
        });
        // getDimensionPixelSize rounds and keeps a non-zero size at least one pixel, while
        // getDimensionPixelOffset truncates.
        mDropItemHeight = getResources().getDimensionPixelSize(R.dimen.dropdown_height);
        mUnreadHeight = getResources().getDimensionPixelOffset(R.dimen.unread_height);
        mEmptyView = rootView.findViewById(R.id.view_askdoctor);
        rootView.findViewById(R.id.btn_ask_doctor).setOnClickListener(this);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (mQuestionParam != null) {
                    // Pull-down keeps the selected sub-user, resets paging, and empties the
                    // adapter's cache before reloading.
                    mQuestionParam.Start = 0;
                    mQuestionAdapter.clearCache();
                    loadQuestionData();
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (mQuestionParam != null) {
                    // With 20 rows, Start becomes 19. With no rows, -1 is clamped to 0.
                    int start = mQuestionAdapter.getCount() - 1;
                    start = start < 0? 0 : start;
                    mQuestionParam.Start = start;
                    loadQuestionData();
                }
            }
        });
        mListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
            }
        });
        setHasOptionsMenu(true);
        // onCreateLoader needs this helper for the question loader, which is why initViews must
        // precede showData.
        mQuestionHelper = new MyQuestionHelper(getActivity());
    }

    @Override
    public void onReceiveResult(int resultCode, Bundle resultData) {
        // With a result count, the empty view shows only when both the count and the sub-user list
        // are zero. Without one, it follows the sub-user count alone.
        if (resultData != null && resultData.containsKey("EXTRA_PARA_RESULT_COUNT")) {
            int count = resultData.getInt("EXTRA_PARA_RESULT_COUNT", 0);
            mEmptyView.setVisibility(count == 0 && mSubUserAdapter.getCount() == 0? View.VISIBLE : View.GONE);
        }else{
            mEmptyView.setVisibility(mSubUserAdapter.getCount() == 0? View.VISIBLE : View.GONE);
        }
    }

    private class QuestionResultReceiver extends ResultReceiver{
        public QuestionResultReceiver(Handler handler) {
            super(handler);
        }

        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {
            super.onReceiveResult(resultCode, resultData);
            ActionStateEnum.valueOf(resultCode);
            // Ends the pull or loading state for every result code.
            mListView.showDataStatus();
            //提交runnable到消息队列
            mEmptyView.post(new Runnable() {
                @Override
                public void run() {
                    mEmptyView.setVisibility(mQuestionAdapter.getCount() == 0? View.VISIBLE: View.GONE);
                }
            });
        }
    }

    /**
     * 评价事件
     */
    public void onEventMainThread(RatingEvent ratingEvent) {
        // Rebinds the visible rows from the current cursor without reloading.
        mQuestionAdapter.notifyDataSetChanged();
    }

    public void onEventMainThread(PatientPushReceiver.QuestionStatusEvent questionStatusEvent) {
        if (getSession().isValid()) {
            // Reloads only the question named by the push event, and only while the session is
            // valid.
            MyQuestionServiceHelper.loadQuestion(getActivity(), getSession(), questionStatusEvent.questionId);
        }
    }

    public void onEventMainThread(MyQuestionNeedLoadEvent myQuestionNeedLoadEvent) {
        // Unlike the push handler, this one does not check that the session is valid.
        MyQuestionServiceHelper.loadQuestion(getActivity(), getSession(), myQuestionNeedLoadEvent.questionId);
    }

    /**
     * Event carrying the id of one question to reload. The fragment's handler passes the id to
     * MyQuestionServiceHelper.
     */
    public static class MyQuestionNeedLoadEvent {
        int questionId;

        public MyQuestionNeedLoadEvent(int questionId) {
            this.questionId = questionId;
        }
    }
}
