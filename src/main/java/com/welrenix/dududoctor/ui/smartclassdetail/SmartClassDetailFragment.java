/*
 * Shows one smart class: a child video player on top and a list with a header of class info and
 * videos, then user notes, then a footer that loads more. The presenter loads the class, and
 * bindData builds the adapter, picks the video to show and hands it to the player. Player
 * callbacks drive the landscape overlay and report play start and completion to the presenter. Its
 * answers, and comment-success events, come back through EventBus. Most handlers read
 * mDetailAdapter and its mHeaderViewHolder, so they need the class data bound and the header row
 * bound first.
 */
package com.welrenix.dududoctor.ui.smartclassdetail;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welrenix.dududoctor.DuduDoctorApplication;
import com.welrenix.dududoctor.R;
import com.welrenix.dududoctor.corelib.common.UmengEventHandler;
import com.welrenix.dududoctor.entity.SmartClassDetail;
import com.welrenix.dududoctor.entity.SmartClassNote;
import com.welrenix.dududoctor.entity.SmartClassVideo;
import com.welrenix.dududoctor.corelib.network.ResultHandler;
import com.welrenix.dududoctor.corelib.base.BaseFragment;
import com.welrenix.dududoctor.corelib.base.SingleFragmentOfResizeActivity;
import com.welrenix.dududoctor.ui.main.microclass.SmartClassCommentEditFragment;
import com.welrenix.dududoctor.ui.smartclassdetail.footer.FooterLoadingView;
import com.welrenix.dududoctor.ui.smartclassdetail.headerview.SmartClassHeaderView;
import com.welrenix.dududoctor.ui.smartclassdetail.headerview.SmartNoteTotalView;
import com.welrenix.dududoctor.corelib.entity.SocialShareParam;
import com.welrenix.dududoctor.corelib.ui.socialshare.SocialShareActivity;
import com.welrenix.dududoctor.corelib.utils.ShareUrlUtils;
import com.welrenix.dududoctor.corelib.utils.TimeUtils;
import com.welrenix.dududoctor.corelib.base.baselist.CommonDividerItemDecoration;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;

import rx.Subscription;

public class SmartClassDetailFragment extends BaseFragment implements SmartClassContract.View, SweetVideoViewFragment.OnSweetVideoViewListener {
    @BindView(R.id.video_view_parent)
    FrameLayout mVideoViewParent;
    @BindView(R.id.view_landscape)
    RelativeLayout mViewLandscape;
    @BindView(R.id.btn_class_test)
    Button mBtnClassTest;
    @BindView(R.id.view_smartnote_header)
    SmartNoteTotalView mViewSmartnoteHeader;
    @BindView(R.id.recylerview)
    RecyclerView mRecylerview;
    @BindView(R.id.tv_class_name)
    TextView mTvClassName;
    @BindView(R.id.tv_class_section_name)
    TextView mTvClassSectionName;
    /**
     * Taken from the host activity, not this layout; it may be null if the activity has no view
     * with that id.
     */
    Toolbar mToolbar;
    private int mSmartClassId;
    private int mDoctorId;
    private SmartClassDetailAdapter mDetailAdapter;

    /**
     * Set by setPresenter, which the SmartClassPresenter constructor calls; it must be set before
     * setup runs.
     */
    SmartClassContract.Presenter mPresenter;
    private SmartClassDetail mSmartClassDetail;
    /**
     * The video currently selected. It stays null until initVideoChanged finds one, and share,
     * comment editing and video switching do nothing while it is null.
     */
    private SmartClassVideo mSmartClassVideo;

    /**
     * The ids are read back in onCreateView under the same keys, so the keys must match.
     */
    public static SmartClassDetailFragment newInstance(int smartClassId, int doctorId, String smartClassTitle) {
        Bundle args = new Bundle();
        args.putInt("mSmartClassId", smartClassId);
        args.putInt("mDoctorId", doctorId);
        args.putString("mSmartClassTitle", smartClassTitle);
        SmartClassDetailFragment fragment = new SmartClassDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public SmartClassDetailFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_mic_class_detail, container, false);
        // Views must be bound before setup touches mRecylerview and the other fields.
        ButterKnife.bind(this, v);
        mSmartClassId = getArguments().getInt("mSmartClassId");
        mDoctorId = getArguments().getInt("mDoctorId");

        // The player fragment gets the same id (R.id.toobar) so it can work with this toolbar.
        mToolbar = (Toolbar) getActivity().findViewById(R.id.toobar);

        // the presenter hands itself to this view (setPresenter)
        new SmartClassPresenter(this);
        // setup calls mPresenter, so it has to come after the presenter is created above.
        setup(savedInstanceState);
        // Registered here and unregistered in onDestroy; comment-success events arrive via
        // onEventMainThread.
        EventBus.getDefault().register(this);
        setHasOptionsMenu(true);
        return v;
    }

    /**
     * Adds the player only on a fresh start; after recreation the child fragment manager restores
     * it, and adding again would stack a second player in the container.
     */
    private void setup(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            SweetVideoViewFragment fragVideoView = SweetVideoViewFragment.newInstance(null, null, R.id.toobar);
            fragVideoView.setTargetFragment(this, 0);
            getChildFragmentManager().beginTransaction()
                    .add(R.id.frag_videoview_container, fragVideoView)
                    .commit();
        }

        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        mRecylerview.setLayoutManager(linearLayoutManager);
        mRecylerview.addItemDecoration(new CommonDividerItemDecoration(getContext()));
        // One listener serves two jobs: load more when the footer becomes visible, and show the
        // pinned note header once the list header row has left the screen.
        mRecylerview.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                //执行加载更多数据操作
                int lastVisibleItemPos = linearLayoutManager.findLastVisibleItemPosition();
                // The last adapter position is the footer when footerFlag is 1; e.g. 5 notes give
                // 7 rows, and reaching position 6 requests notes after the last note's id.
                if (lastVisibleItemPos == mDetailAdapter.getItemCount() - 1 && mDetailAdapter.isNeedLoadingMore()) {
                    int noteId = mDetailAdapter.getLastNoteId();
                    Subscription subscription = mPresenter.loadMoreSmartClass(mSmartClassId, mDoctorId, DuduDoctorApplication.getSession().userId, noteId);
                    // The subscription is tracked so it can be released with the fragment's other
                    // subscriptions.
                    if (subscription != null)
                        getCompositeSubscription().add(subscription);
                }

                //sticky header
                int firstVisibleItemPos = linearLayoutManager.findFirstVisibleItemPosition();
                // Position 0 is the class header row; once it is scrolled off, the note summary
                // view stands in for it at the top.
                if (firstVisibleItemPos > 0) {
                    mViewSmartnoteHeader.setVisibility(View.VISIBLE);
                } else {
                    mViewSmartnoteHeader.setVisibility(View.GONE);
                }
            }
        });
        // Starts the first load; the result arrives in bindData(SmartClassDetail).
        mPresenter.loadSmartClass(mSmartClassId, mDoctorId, DuduDoctorApplication.getSession().userId);
    }

    /**
     * Handles the landscape overlay controls. Success hides the overlay; a failed previous step
     * returns early, so the overlay stays up.
     */
    @OnClick({R.id.view_previous, R.id.view_play, R.id.view_next, R.id.btn_class_test, R.id.btn_class_share, R.id.btn_class_xinde})
    public void onFullScreenButtonsClicked(View view) {
        if (!isNetworkConnected())
            return;
        SmartClassDetailFragment.HeaderViewHolder headerViewHolder = mDetailAdapter.mHeaderViewHolder;
        boolean isHandlerSuccess = false;
        String eventId = null;
        switch (view.getId()) {
            case R.id.view_previous:
                // The header view moves the selection; its video-selected listener then switches
                // and plays the new video.
                isHandlerSuccess = headerViewHolder.smartClassHeaderView.setPreviousVideSelected();
                if (!isHandlerSuccess) {
                    showToast("已经是第一节课啦");
                    return;
                }
                break;
            case R.id.view_play:
                isHandlerSuccess = true;
                // Replays the current video from its Middle URL; this needs mSmartClassVideo to be
                // set.
                getSweetVideoViewFragment().play(mSmartClassVideo.VideoUrl.Middle, mSmartClassVideo.ThumbUrl);
                break;
            case R.id.view_next:
                isHandlerSuccess = headerViewHolder.smartClassHeaderView.setNextVideSelected();
                if (!isHandlerSuccess) {
                    showToast("已经是最后一节课啦");
                }
                // Recorded for the next button whether or not a next video existed.
                eventId = "FullScreenPlayedNextClass";
                break;
        }
        if (isHandlerSuccess) {
            mViewLandscape.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(eventId)) {
            UmengEventHandler.submitEvent(getContext(), eventId);
        }
    }

    /**
     * Runs after onFullScreenButtonsClicked for these three ids (see the binder). It records the
     * matching event, then passes a home back press to the player.
     */
    @OnClick({R.id.btn_class_test, R.id.btn_class_share, R.id.btn_class_xinde})
    public void onFullScreenOtherButtonsClicked(View view) {
        if (!isNetworkConnected())
            return;
        SmartClassDetailFragment.HeaderViewHolder headerViewHolder = mDetailAdapter.mHeaderViewHolder;
        String eventId = null;
        switch (view.getId()) {
            case R.id.btn_class_test:
                headerViewHolder.smartClassHeaderView.startSelectedVideTest();
                eventId = "FullScreenPlayedQuiz";
                break;
            case R.id.btn_class_share:
                share();
                eventId = "FullScreenPlayedShare";
                break;
            case R.id.btn_class_xinde:
                mDetailAdapter.jumpCommentEditPage();
                eventId = "FullScreenPlayedReview";
                break;
        }
        if (!TextUtils.isEmpty(eventId)) {
            UmengEventHandler.submitEvent(getContext(), eventId);
        }
        onPreBackPressed(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // The share menu is only shown in portrait; onSweetVideoViewOrientationChanged invalidates
        // the menu so this is re-run after each turn.
        if (getSweetVideoViewFragment().isPortrait()) {
            inflater.inflate(R.menu.menu_smartdetail, menu);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (!isNetworkConnected())
            return true;
        if (item.getItemId() == R.id.action_share) {
            share();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Needs both the class and the selected video, so it does nothing until bindData has chosen a
     * video.
     */
    private void share() {
        if (mSmartClassDetail == null || mSmartClassVideo == null)
            return;

        SocialShareParam param = new SocialShareParam();
        param.Title = "嘟嘟医生HiDoc，听专业医生讲孕育知识！";
        param.Content = mSmartClassVideo.Description;
        param.ImgUrl = mSmartClassDetail.SmartClassShareCoverUrl;
        HashMap<String, String> formatParams = new HashMap<String, String>();
        formatParams.put("smartClassId", mSmartClassId + "");
        formatParams.put("videoOrder", mSmartClassVideo.VideoOrder + "");
        formatParams.put("userId", DuduDoctorApplication.getSession().userId + "");
        // The share URL is the class's share URL completed with the class id, the selected video's
        // order and the user id by ShareUrlUtils.
        param.Url = ShareUrlUtils.generateUrl(mSmartClassDetail.SmartClassShareUrl, formatParams);
        SocialShareActivity.jump2Here(getActivity(), param);
        UmengEventHandler.submitEvent(getContext(), "DetailShareEntry");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Paired with the register call in onCreateView; events stay delivered until the fragment
        // is destroyed, not just its view.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Looked up each time from the container, so the player that onPlayError swaps in is found
     * too.
     */
    private SweetVideoViewFragment getSweetVideoViewFragment() {
        return (SweetVideoViewFragment) getChildFragmentManager().findFragmentById(R.id.frag_videoview_container);
    }

    @Override
    public boolean onPreBackPressed(boolean isHome) {
        return getSweetVideoViewFragment().onPreBackPressed(isHome);
    }

    @Override
    public void bindData(SmartClassDetail smartClassDetail) {
        mSmartClassDetail = smartClassDetail;
        // A new adapter per load; its header row binds this detail, and its initial notes come
        // from the detail's NoteResult.
        mDetailAdapter = new SmartClassDetailAdapter(mSmartClassDetail);
        mRecylerview.setAdapter(mDetailAdapter);
        mViewSmartnoteHeader.bindData(mSmartClassDetail);
        mViewSmartnoteHeader.setOnEditButtonClickedListener(new SmartNoteTotalView.OnEditButtonClickedListener() {
            @Override
            public void onEditButtonClicked(View view) {
                mDetailAdapter.jumpCommentEditPage();
            }
        });

        initVideoChanged();
    }

    /**
     * Chooses the video whose VideoOrder equals PlayVideoOrder, else the first one; e.g. orders 1,
     * 2, 3 with PlayVideoOrder 5 pick order 1. With no videos nothing is selected.
     */
    private void initVideoChanged() {
        ArrayList<SmartClassVideo> smartClassVideos = mSmartClassDetail.VideoResult;
        if (smartClassVideos == null || smartClassVideos.size() <= 0)
            return;
        SmartClassVideo smartClassVideo = null;
        for (SmartClassVideo sv : smartClassVideos) {
            if (sv.VideoOrder == mSmartClassDetail.PlayVideoOrder) {
                smartClassVideo = sv;
                break;
            }
        }
        if (smartClassVideo == null)
            smartClassVideo = smartClassVideos.get(0);
        initSelectedSmartClassVideo(smartClassVideo);
        getSweetVideoViewFragment().refresh(smartClassVideo.VideoUrl.Middle, smartClassVideo.ThumbUrl);
    }

    /**
     * Makes the given video current and refreshes the title texts.
     */
    private void initSelectedSmartClassVideo(SmartClassVideo smartClassVideo) {
        mSmartClassVideo = smartClassVideo;
        mTvClassSectionName.setText(mSmartClassVideo.VideoTitle);
        mTvClassName.setText(mSmartClassDetail.SmartClassTitle + " " + smartClassVideo.SubVideoTitle);
        mTvClassSectionName.setText(mSmartClassVideo.Description);
        // In landscape the activity title shows the class name, matching orientationChanged.
        if (!getSweetVideoViewFragment().isPortrait())
            getActivity().setTitle(mTvClassName.getText());
    }

    @Override
    public void bindData(ArrayList<SmartClassNote> smartClassNotes) {
        // An empty page means no more notes: the footer row is rebound to show its empty state.
        if (smartClassNotes == null || smartClassNotes.size() <= 0) {
            mDetailAdapter.loadingMoreStatus = LoadingMoreStatus.EMPTY;
            mDetailAdapter.notifyItemChanged(mDetailAdapter.getItemCount()-1);
            return;
        }
        mDetailAdapter.addNotes(smartClassNotes);
        // New notes are appended after the existing ones, so the last note's id becomes the next
        // load-more cursor.
        mDetailAdapter.notifyDataSetChanged();
    }

    @Override
    public void showLoadingMoreErrorStatus(Throwable error) {
        ResultHandler.handleError(getContext(), error);
        // The footer row is rebound to show the error; binding it resets the status to LOADING for
        // the next bind.
        mDetailAdapter.loadingMoreStatus = LoadingMoreStatus.ERROR;
        mDetailAdapter.notifyItemChanged(mDetailAdapter.getItemCount()-1);
    }

    @Override
    public void setPresenter(SmartClassContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void onSweetVideoViewOrientationChanged(boolean isPortrait, boolean isPlayComplete) {
        orientationChanged(isPortrait, isPlayComplete);
        getActivity().supportInvalidateOptionsMenu();
    }

    /**
     * Portrait hides the overlay and clears the title. Landscape shows the class name, and after
     * playback ends it stretches the overlay over the whole area.
     */
    private void orientationChanged(boolean isPortrait, boolean isPlayComplete) {
        if (isPortrait) {
            mViewLandscape.setVisibility(View.INVISIBLE);
            getActivity().setTitle("");
        } else {
            getActivity().setTitle(mTvClassName.getText());
            if (isPlayComplete) {
                mViewLandscape.setVisibility(View.VISIBLE);
                ViewGroup.LayoutParams layoutParams = mViewLandscape.getLayoutParams();
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                mViewLandscape.setLayoutParams(layoutParams);
            }
        }
    }

    @Override
    public void onSweetVideoViewPreOrientationChanged(boolean isPortrait, boolean isPlayComplete) {
    }

    @Override
    public void onSweetVideoViewPlayCompleted(boolean isPortrait) {
        // The end of playback always brings up the overlay; the test button only shows if the
        // selected video has test questions.
        orientationChanged(isPortrait, true);
        SmartClassDetailFragment.HeaderViewHolder headerViewHolder = mDetailAdapter.mHeaderViewHolder;
        if (!headerViewHolder.smartClassHeaderView.isExistsTestQuestion()) {
            mBtnClassTest.setVisibility(View.GONE);
        } else {
            mBtnClassTest.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onSweetVideoViewPlayBeginning() {
        // The presenter answers through updateVideoPlayBeginStatusCallback.
        mPresenter.updateVideoPlayBeginStatus(mSmartClassVideo, DuduDoctorApplication.getSession().userId, mSmartClassId);
    }

    @Override
    public void onSweetVideoViewPlayProgress(float rate) {
        // 2 marks the video as completely played
        if (rate >= 0.9 && mSmartClassVideo.PlayVideoStatus != 2) {
            mSmartClassVideo.PlayVideoStatus = 2;
            mPresenter.updateVideoPlayCompleteStatus(mSmartClassVideo, DuduDoctorApplication.getSession().userId, mSmartClassId);
        }
    }

    @Override
    public void onPlayError(int code) {
        // Recovers from a playback error by replacing the player with a new one already loaded
        // with the current video.
        SweetVideoViewFragment fragVideoView = SweetVideoViewFragment.newInstance(mSmartClassVideo.VideoUrl.Middle, mSmartClassVideo.ThumbUrl, R.id.toobar);
        fragVideoView.setTargetFragment(this, 0);
        getChildFragmentManager().beginTransaction()
                .replace(R.id.frag_videoview_container, fragVideoView)
                .commit();
    }

    @Override
    public void updateVideoPlayCompleteStatusCallback(SmartClassVideo smartClassVideo, boolean isSuccess) {
        if (isSuccess) {
            // The header view listens for this event to update the video's status.
            SmartClassHeaderView.VideoStatusChangedEvent event = new SmartClassHeaderView.VideoStatusChangedEvent(smartClassVideo);
            EventBus.getDefault().post(event);
        }
    }

    @Override
    public void updateVideoPlayBeginStatusCallback(SmartClassVideo smartClassVideo, boolean isSuccess) {
        // Ignores the answer if it failed or belongs to a video other than the current one, since
        // the user may have switched videos meanwhile.
        if (!isSuccess || mSmartClassVideo.VideoOrder != smartClassVideo.VideoOrder)
            return;
        mSmartClassVideo.PlayVideoStatus = smartClassVideo.PlayVideoStatus;
        SmartClassHeaderView.VideoStatusChangedEvent event = new SmartClassHeaderView.VideoStatusChangedEvent(smartClassVideo);
        EventBus.getDefault().post(event);
    }

    /**
     * A new comment goes to the top of the notes (adapter position 1, after the header). It is
     * notified as an insertion at that position.
     */
    public void onEventMainThread(SmartClassCommentEditFragment.OnEventWithSmartClassCommentSuccess event) {
        // The editor answers with the comment it sent; the note list holds the same fields.
        mDetailAdapter.addNote(0, new Gson().fromJson(new Gson().toJson(event.smartClassNote), SmartClassNote.class));
        mDetailAdapter.notifyItemInserted(1);
        mSmartClassDetail.SmartClassNoteTotal++;
        mViewSmartnoteHeader.bindData(mSmartClassDetail);
        mDetailAdapter.mHeaderViewHolder.smartClassHeaderView.refresh(mSmartClassDetail);

    }

    /**
     * Row kinds: the header at position 0, notes, and an optional footer at the end.
     */
    interface ItemType {
        int HEADER = 0;
        int ITEM = 1;
        int FOOTER = 2;
    }

    /**
     * Footer states. Once a footer is bound, the state returns to LOADING.
     */
    public interface LoadingMoreStatus {
        int LOADING = 1;
        int EMPTY = 2;
        int ERROR = 3;
    }

    /**
     * Wraps the class header view, which the adapter creates in code rather than from a layout.
     */
    static class HeaderViewHolder extends RecyclerView.ViewHolder {

        SmartClassHeaderView smartClassHeaderView;

        public HeaderViewHolder(SmartClassHeaderView view) {
            super(view);
            smartClassHeaderView = view;
        }
    }

    static class FooterViewHolder extends RecyclerView.ViewHolder {
        FooterLoadingView footerLoadingView;

        /**
         * A view made in code has no layout params, so the footer gets full width and its own
         * height here.
         */
        public FooterViewHolder(FooterLoadingView view) {
            super(view);
            footerLoadingView = view;
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            footerLoadingView.setLayoutParams(layoutParams);
        }
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_phont_and_time)
        TextView mTvPhontAndTime;
        @BindView(R.id.tv_content)
        TextView mTvContent;

        ItemViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Rows are the header at position 0, one row per note, and a footer only when footerFlag is 1,
     * so getItemCount is notes + 1 + footerFlag. footerFlag is set only in the constructor.
     */
    private class SmartClassDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        SmartClassDetail mSmartClassDetail;
        HeaderViewHolder mHeaderViewHolder;
        ArrayList<SmartClassNote> noteList;
        int footerFlag;
        int loadingMoreStatus;

        public boolean isNeedLoadingMore() {
            return footerFlag == 1;
        }

        /**
         * The Gson round trip copies each comment in NoteResult into a SmartClassNote by matching
         * field names.
         */
        public SmartClassDetailAdapter(SmartClassDetail smartClassDetail) {
            mSmartClassDetail = smartClassDetail;
            // the class info carries its first notes as comments, with the fields of a note
            noteList = new Gson().fromJson(new Gson().toJson(mSmartClassDetail.NoteResult), new TypeToken<ArrayList<SmartClassNote>>() {}.getType());
            if (noteList == null) {
                noteList = new ArrayList<>();
            }
            // a comment's id is its DiscussId: the cursor of the next notes (getLastNoteId)
            for (int i = 0; i < noteList.size(); i++) {
                noteList.get(i).ClassNoteId = mSmartClassDetail.NoteResult.get(i).DiscussId;
            }
            // Four or more initial notes suggest more exist, so the footer and load-more are
            // enabled; e.g. 3 notes give 4 rows and no footer.
            if (noteList.size() >= 4) {
                footerFlag = 1;
            } else {
                footerFlag = 0;
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The header and footer views are built in code; note rows are inflated from
            // item_smartclassnote.
            if (viewType == ItemType.HEADER) {
                SmartClassHeaderView view = new SmartClassHeaderView(getContext());
                return new HeaderViewHolder(view);
            } else if (viewType == ItemType.ITEM) {
                View v = LayoutInflater.from(getContext()).inflate(R.layout.item_smartclassnote, parent, false);
                return new ItemViewHolder(v);
            } else {
                FooterLoadingView view = new FooterLoadingView(getContext());
                return new FooterViewHolder(view);
            }
        }

        /**
         * Opens the comment editor for the selected video; a successful comment comes back as the
         * event handled in onEventMainThread.
         */
        private void jumpCommentEditPage() {
            if (mSmartClassDetail == null || mSmartClassVideo == null)
                return;
            Bundle extras = SmartClassCommentEditFragment.newArguments(mSmartClassId, mSmartClassVideo.VideoOrder, mSmartClassVideo.NoteSetContent);
            SingleFragmentOfResizeActivity.openPage2(getContext(), SingleFragmentOfResizeActivity.class, SmartClassCommentEditFragment.class, extras);
            UmengEventHandler.submitEvent(getContext(), "DetailReview");
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof HeaderViewHolder) {
                HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
                // Each bind of the header row reinstalls its listeners and stores the holder,
                // which the fullscreen buttons, play completion and comment event then use.
                headerViewHolder.smartClassHeaderView.bindData(mSmartClassDetail, mSmartClassId, DuduDoctorApplication.getSession().userId);
                headerViewHolder.smartClassHeaderView.setOnSmartEditClickListener(new SmartClassHeaderView.OnSmartEditClickListener() {
                    @Override
                    public void onSmartEditClick(View v) {
                        jumpCommentEditPage();
                    }
                });
                headerViewHolder.smartClassHeaderView.setOnSmartClassVideoSelectedListener(new SmartClassHeaderView.OnSmartClassVideoSelectedListener() {
                    @Override
                    public boolean onSmartClassVideoPreSelected() {
                        // Returning false lets every selection go ahead.
                        return false;
                    }

                    @Override
                    public void onSmartClassVideoSelected(SmartClassVideo smartClassVideo, int position) {
                        if (mSmartClassVideo == null)
                            return;
                        // The chosen order is always recorded, but the player only switches when
                        // the video differs and the network is up.
                        mSmartClassDetail.PlayVideoOrder = smartClassVideo.VideoOrder;
                        if (mSmartClassVideo.VideoOrder != smartClassVideo.VideoOrder && isNetworkConnected()) {
                            initSelectedSmartClassVideo(smartClassVideo);
                            getSweetVideoViewFragment().play(smartClassVideo.VideoUrl.Middle, smartClassVideo.ThumbUrl);
                        }
                    }
                });
                mHeaderViewHolder = headerViewHolder;
            } else if (holder instanceof ItemViewHolder) {
                // Note rows start at position 1, so position 1 shows noteList[0].
                SmartClassNote smartClassNote = noteList.get(position - 1);
                ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
                itemViewHolder.mTvContent.setText(smartClassNote.Content);
                // CreateTime holds seconds as a string and is turned into milliseconds; a
                // non-numeric value makes Long.parseLong throw.
                String formatCreateTime = TimeUtils.formatTime(Long.parseLong(smartClassNote.CreateTime) * 1000, "yyyy-MM-dd");
                String mobile = smartClassNote.Mobile;
                // For numbers of 11 or more characters, indexes 3 to 6 are masked; e.g.
                // 12345678901 becomes 123****8901.
                if (!TextUtils.isEmpty(mobile) && mobile.length() >= 11) {
                    StringBuilder sb = new StringBuilder(mobile);
                    for (int i = 3; i <= 6; i++) {
                        sb.setCharAt(i, '*');
                    }
                    mobile = sb.toString();
                }
                itemViewHolder.mTvPhontAndTime.setText(String.format("%s   %s", mobile, formatCreateTime));
            } else {
                FooterViewHolder footerViewHolder = (FooterViewHolder) holder;
                if (getItemCount() == 0 || loadingMoreStatus == LoadingMoreStatus.EMPTY) {
                    footerViewHolder.footerLoadingView.showEmptyStatus();
                } else if (loadingMoreStatus == LoadingMoreStatus.ERROR) {
                    footerViewHolder.footerLoadingView.showErrorStatus();
                } else {
                    footerViewHolder.footerLoadingView.showLoadingStatus();
                }
                // Resetting here means the next bind of the footer shows loading unless a new
                // status has been set before it.
                loadingMoreStatus = LoadingMoreStatus.LOADING;
            }
        }

        @Override
        public int getItemCount() {
            return noteList.size() + 1 + footerFlag;
        }

        public int getDataItemCount() {
            return noteList.size();
        }

        /**
         * Returns 0 when there are no notes.
         */
        public int getLastNoteId() {
            return noteList.size() > 0 ? noteList.get(noteList.size() - 1).ClassNoteId : 0;
        }

        @Override
        public int getItemViewType(int position) {
            // E.g. with 2 notes and footerFlag 1: position 0 is HEADER, 1 and 2 are ITEM, and 3 is
            // FOOTER.
            return position == 0 ? ItemType.HEADER : ((footerFlag > 0 && position == getItemCount() - 1) ? ItemType.FOOTER : ItemType.ITEM);
        }

        /**
         * Only changes the list; the caller must notify the adapter, as onEventMainThread does
         * with notifyItemInserted(1).
         */
        public void addNote(int index, SmartClassNote note) {
            noteList.add(index, note);
        }

        public void addNotes(ArrayList<SmartClassNote> smartClassNotes) {
            noteList.addAll(smartClassNotes);
        }
    }
}
