/*
 * Renders the header of a class detail screen: a doctor card, a note summary view, a progress line
 * and a horizontal list of the class's videos with one highlighted row. bindData fills everything
 * from one SmartClassDetail and returns the video to start with. After that, EventBus events
 * delivered on the main thread keep the list current; each one patches a single row through a
 * payload-based notifyItemChanged call. Row clicks, next/previous calls and NextAndPreviousEvent
 * all move the selection through setItemSelected, which a listener may veto. The view registers
 * with EventBus when constructed, so its owner must call recycle to unregister.
 */
package com.welrenix.dududoctor.ui.smartclassdetail.headerview;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.orhanobut.logger.Logger;
import com.welrenix.dududoctor.R;
import com.welrenix.dududoctor.corelib.common.UmengEventHandler;
import com.welrenix.dududoctor.corelib.common.localconfig.LocalPrivateConfig;
import com.welrenix.dududoctor.corelib.entity.Doctor;
import com.welrenix.dududoctor.corelib.network.imageloader.ImageLoader;
import com.welrenix.dududoctor.corelib.router.Router;
import com.welrenix.dududoctor.corelib.utils.CommonIntentUtils;
import com.welrenix.dududoctor.corelib.utils.UIUtils;
import com.welrenix.dududoctor.entity.SmartClassDetail;
import com.welrenix.dududoctor.entity.SmartClassVideo;
import com.welrenix.dududoctor.ui.main.microclass.SmartClassTestActivity;
import com.welrenix.dududoctor.ui.smartclassdetail.classtest.ClassTestActivity;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func2;

public class SmartClassHeaderView extends LinearLayout {

    @BindView(R.id.img_doctor)
    ImageView mImgDoctor;
    @BindView(R.id.tv_doctor_info)
    TextView mTvDoctorInfo;
    @BindView(R.id.tv_doctor_dept)
    TextView mTvDoctorDept;
    @BindView(R.id.tv_doctor_hospital_info)
    TextView mTvDoctorHospitalInfo;
    @BindView(R.id.tv_doctor_hospital_edu)
    TextView mTvDoctorHospitalEdu;
    @BindView(R.id.view_smartnote_total)
    public SmartNoteTotalView mViewSmartnoteTotal;
    @BindView(R.id.tv_class_progress_info)
    TextView mTvClassProgressInfo;
    @BindView(R.id.recylerview)
    RecyclerView mRecylerview;
    @BindView(R.id.tv_xinde_count_info)
    TextView mTvXindeCountInfo;
    @BindView(R.id.img_comment_edit)
    ImageView mImgCommentEdit;
    @BindView(R.id.viewstub_empty)
    ViewStub mViewstubEmpty;

    /**
     * Inflated from mViewstubEmpty only when bindData finds no notes and null otherwise; refresh
     * checks for null before hiding it.
     */
    private View mNoteEmptyView;
    private SmartVideoAdapter mSmartVideoAdapter;
    /**
     * Position of the highlighted row in the adapter list. The payload bind for ITEM_BACKGROUND
     * reads it, so it must be updated before rows are notified. mOldSelectedIndex is written only
     * by the next and previous methods.
     */
    private int mSelectedIndex, mOldSelectedIndex;
    /**
     * The video treated as current. It is set by bindData and, when no selection listener is
     * registered, by setItemSelected.
     */
    public SmartClassVideo mSmartClassVideo;

    private int mSmartClassId;
    private int mUserId;

    private OnSmartClassVideoSelectedListener mOnSmartClassVideoSelectedListener;

    public SmartClassHeaderView(Context context) {
        this(context, null);
    }

    public SmartClassHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartClassHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setup();
    }

    private void setup() {
        // In the layout editor's preview, inflation, binding and EventBus registration are all
        // skipped.
        if (isInEditMode()) {
            return;
        }
        LayoutInflater.from(getContext()).inflate(R.layout.view_smartclass_header, this, true);
        // Binding must follow the inflate with attachToRoot true, because the bound ids live in
        // the children just added to this layout.
        ButterKnife.bind(this);
        mRecylerview.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        mRecylerview.addItemDecoration(new ItemDecoration());
        // Pairs with recycle(): until that is called, EventBus keeps a reference to this view and
        // keeps delivering events to it.
        EventBus.getDefault().register(this);
    }


    private SmartClassDetail mSmartClassDetail;

    /**
     * Picks the video whose VideoOrder equals PlayVideoOrder and falls back to the first one. It
     * then fills the doctor and note views, builds the adapter and returns the picked video, or
     * null when the list is null or empty. For example, orders 1,2,3 with PlayVideoOrder 2 select
     * index 1, while PlayVideoOrder 5 selects index 0. On a null or empty list, mSelectedIndex
     * keeps its prior value.
     */
    public SmartClassVideo bindData(final SmartClassDetail smartClassDetail, int smartClassId, int userId) {
        SmartClassVideo selectedVideo = null;
        mSmartClassDetail = smartClassDetail;
        mUserId = userId;
        mSmartClassId = smartClassId;
        ArrayList<SmartClassVideo> videoResult = smartClassDetail.VideoResult;
        if (null != videoResult) {
            //选中当前视频
            for (int i = 0; i < videoResult.size(); i++) {
                if (videoResult.get(i).VideoOrder == smartClassDetail.PlayVideoOrder) {
                    selectedVideo = videoResult.get(i);
                    mSelectedIndex = i;
                    break;
                }
            }
        }

        //没有上次播放的视频或者播放的视频不在可播放中
        if (null == selectedVideo && null != videoResult && videoResult.size() > 0) {
            selectedVideo = videoResult.get(0);
            mSelectedIndex = 0;
        }
        //头像
        final Doctor doctor = smartClassDetail.DoctorInfo;
        ImageLoader.newInstance(getContext()).loadWithCircle(mImgDoctor, doctor.Head, R.drawable.ic_doctor_head);
        mTvDoctorInfo.setText(doctor.NickName);
        mTvDoctorDept.setText(doctor.DepartmentName + doctor.ProfessionTitle);
        mTvDoctorHospitalInfo.setText(doctor.HospitalName);
        mTvDoctorHospitalEdu.setText(doctor.University + "  " + doctor.Academic);
        // Opens the doctor detail screen through the router with login required, passing the
        // doctor id and turning on its share button, then submits an analytics event.
        mImgDoctor.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != doctor) {
                    Router.newInstance().setAddress("com.welrenix.dududoctor.ask.ui.smartdoctors.DoctorDetailActivity").setNeedLogin()
                            .addArgument("mDoctorId", doctor.DoctorId)
                            .addArgument("mIsShowShareButton", true)
                            .start(getContext());
                    UmengEventHandler.submitEvent(SmartClassHeaderView.this.getContext(), "DoctorInfoView");
                }
            }
        });
        mViewSmartnoteTotal.bindData(mSmartClassDetail);
        // Forwards the summary view's edit button to whatever edit listener is set at click time,
        // so that listener may be set after bindData.
        mViewSmartnoteTotal.setOnEditButtonClickedListener(new SmartNoteTotalView.OnEditButtonClickedListener() {
            @Override
            public void onEditButtonClicked(View view) {
                if (null != mOnSmartEditClickListener) {
                    mOnSmartEditClickListener.onSmartEditClick(view);
                }
            }
        });
        // The adapter holds the detail's own list, so status and score updates made by the event
        // handlers also change smartClassDetail.VideoResult.
        mSmartVideoAdapter = new SmartVideoAdapter(null != videoResult ? videoResult : new ArrayList<SmartClassVideo>());
        mRecylerview.setAdapter(mSmartVideoAdapter);

        // Reads the adapter's list, so it must run after the adapter is created.
        initVideoCompleteIndex();

        if (null == smartClassDetail.NoteResult || smartClassDetail.NoteResult.size() == 0) {
            mNoteEmptyView = mViewstubEmpty.inflate();
        }
        mRecylerview.scrollToPosition(mSelectedIndex);
        mSmartClassVideo = selectedVideo;
        return selectedVideo;
    }

    /**
     * Hides the empty-note placeholder if it was ever inflated, then rebinds the note summary; the
     * video list and doctor card stay as they are.
     */
    public void refresh(SmartClassDetail smartClassDetail) {
        if (null != mNoteEmptyView) {
            mNoteEmptyView.setVisibility(GONE);
        }
        mViewSmartnoteTotal.bindData(smartClassDetail);
    }

    /**
     * Number of videos whose PlayVideoStatus is 2, rewritten by each recount.
     */
    int mTotalNoteCount;

    /**
     * Counts videos whose PlayVideoStatus is 2 by mapping each one to 1 or 0 and summing, then
     * shows that count over SmartClassTotal. No scheduler is given, so the chain runs
     * synchronously and the label is set before this method returns.
     */
    private void initVideoCompleteIndex() {
        // A reduce without a seed has nothing to emit on an empty sequence, so empty lists return
        // early and the label keeps its old text.
        if (null == mSmartVideoAdapter.videoResult || mSmartVideoAdapter.videoResult.size() == 0) {
            return;
        }
        Observable.from(mSmartVideoAdapter.videoResult).map(new Func1<SmartClassVideo, Integer>() {
            @Override
            public Integer call(SmartClassVideo smartClassVideo) {
                return (smartClassVideo.PlayVideoStatus == 2) ? 1 : 0;
            }
        }).reduce(new Func2<Integer, Integer, Integer>() {
            @Override
            public Integer call(Integer integer, Integer integer2) {
                return integer + integer2;
            }
        }).subscribe(new Action1<Integer>() {
            @Override
            public void call(Integer totle) {
                mTotalNoteCount = totle;
                String temp = String.format("课程列表（完成%d/%d)", totle, mSmartClassDetail.SmartClassTotal);
                SpannableString spannableString = new SpannableString(temp);
                int gray = ContextCompat.getColor(getContext(), R.color.text_color_second);
                int red = ContextCompat.getColor(getContext(), R.color.app_view_red);
                // Index 4 is the full-width opening parenthesis after the four-character prefix,
                // so the gray span covers the whole bracketed part.
                spannableString.setSpan(new ForegroundColorSpan(gray), 4, temp.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                // The red span starts two characters after the completion word and stops at the
                // slash, so it covers only the completed count; with 3 done out of 10 it spans
                // just the 3.
                spannableString.setSpan(new ForegroundColorSpan(red), temp.indexOf("完成") + 2, temp.indexOf("/"), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                mTvClassProgressInfo.setText(spannableString);

            }
        });

    }

    /**
     * Posted when a video's play status changes; the handler below finds the row by VideoOrder.
     */
    public static class VideoStatusChangedEvent {
        public SmartClassVideo smartClassVideo;

        public VideoStatusChangedEvent(SmartClassVideo smartClassVideo) {
            this.smartClassVideo = smartClassVideo;
        }
    }

    /**
     * Copies the new PlayVideoStatus into the matching row, redraws only its done icon, and
     * recounts completions when the status became 2. A null video, or an order that is not in the
     * list, changes nothing.
     */
    public void onEventMainThread(VideoStatusChangedEvent videoStatusChangedEvent) {
        SmartClassVideo newSmartClassVideo = videoStatusChangedEvent.smartClassVideo;
        if (null != newSmartClassVideo) {
            int index = 0;
            for (SmartClassVideo smartClassVideo : mSmartVideoAdapter.videoResult) {
                if (smartClassVideo.VideoOrder == newSmartClassVideo.VideoOrder) {
                    smartClassVideo.PlayVideoStatus = newSmartClassVideo.PlayVideoStatus;
                    mSmartVideoAdapter.notifyItemChanged(index, new UpdateParam(UpdateParam.UpdateType.COMPLETE, smartClassVideo));
                    if (smartClassVideo.PlayVideoStatus == 2) {
                        initVideoCompleteIndex();
                    }
                    break;
                }
                ++index;
            }
        }
    }

    /**
     * Must be called when the view is discarded, to undo the registration made in setup.
     */
    public void recycle() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * Stores the test score (Probability) on the row with the same VideoOrder and redraws only
     * that row's test area.
     */
    public void onEventMainThread(SmartClassTestActivity.OnSmartClassTestResultEvent event) {
        SmartClassVideo scv = event.smartClassVideo;
        if (null != scv) {
            int index = 0;
            for (SmartClassVideo e : mSmartVideoAdapter.videoResult) {
                if (e.VideoOrder == scv.VideoOrder) {
                    e.Probability = scv.Probability;
                    mSmartVideoAdapter.notifyItemChanged(index, new UpdateParam(UpdateParam.UpdateType.COMPLETE_PROGRESS, e));
                    break;
                }
                ++index;
            }
        }
    }


    /**
     * If a listener exists and onSmartClassVideoPreSelected returns true, the change is refused
     * and nothing moves. Otherwise the index is updated first, because the payload bind decides
     * the highlight from mSelectedIndex, and then both rows repaint: moving from 2 to 3
     * unhighlights row 2 and highlights row 3. With no listener, the new video is stored in
     * mSmartClassVideo instead of being reported.
     */
    private void setItemSelected(int oldSelectedIndex, int newSelectedIndex) {
        if (null != mOnSmartClassVideoSelectedListener && mOnSmartClassVideoSelectedListener.onSmartClassVideoPreSelected()) {

        } else {
            mSelectedIndex = newSelectedIndex;
            mSmartVideoAdapter.notifyItemChanged(oldSelectedIndex, new UpdateParam(UpdateParam.UpdateType.ITEM_BACKGROUND, mSmartVideoAdapter.getDataItem(oldSelectedIndex)));
            mSmartVideoAdapter.notifyItemChanged(newSelectedIndex, new UpdateParam(UpdateParam.UpdateType.ITEM_BACKGROUND, mSmartVideoAdapter.getDataItem(newSelectedIndex)));
            if (null != mOnSmartClassVideoSelectedListener) {
                mOnSmartClassVideoSelectedListener.onSmartClassVideoSelected(mSmartVideoAdapter.getDataItem(newSelectedIndex), mSelectedIndex);
            } else {
                mSmartClassVideo = mSmartVideoAdapter.getDataItem(newSelectedIndex);
            }
        }

    }

    /**
     * Reports whether the selected video has a test; returns false when the index falls outside
     * the list, as with an empty list.
     */
    public boolean isExistsTestQuestion() {
        boolean block = false;
        if (mSelectedIndex < mSmartVideoAdapter.getItemCount()) {
            SmartClassVideo smartClassVideo = mSmartVideoAdapter.getDataItem(mSelectedIndex);
            block = smartClassVideo.ExistTestQuestion == 1;
        }
        return block;
    }

    /**
     * Opens the test for the selected row with the same login and analytics rules as tapping that
     * row's test area.
     */
    public void startSelectedVideTest() {
        SmartClassVideo smartClassVideo = mSmartVideoAdapter.getDataItem(mSelectedIndex);
        startTest(smartClassVideo);
    }

    /**
     * Without a valid logged-in patient, only the login screen opens. Otherwise the test screen
     * opens only if ExistTestQuestion is 1, and an analytics event is sent either way: Probability
     * -1 sends the first-entry event and any other value sends the second-entry one.
     */
    private void startTest(SmartClassVideo smartClassVideo) {
        if (!LocalPrivateConfig.getInstance().getPatient().isValid()) {
            CommonIntentUtils.startLoginActivity(getContext(), null);
        } else {
            if (smartClassVideo.ExistTestQuestion == 1) {
                ClassTestActivity.toHere(getContext(), mSmartClassId, smartClassVideo.VideoOrder);
            }
            if (smartClassVideo.Probability == -1) {
                UmengEventHandler.submitEvent(getContext(), "DetailQuizEntry");
            } else {
                UmengEventHandler.submitEvent(getContext(), "DetailQuizSecondEntry");
            }
        }
    }

    /**
     * At the last item only a toast is shown and no success event is posted.
     * @return false at the last item
     */
    public boolean setNextVideSelected() {
        // Returns true whenever a later row exists, even if a selection listener refuses the move,
        // and in that case also posts the success event.
        if (mSelectedIndex == mSmartVideoAdapter.getItemCount() - 1) {
            UIUtils.showToast(getContext(), "没有下一集了");
            return false;
        } else {
            mOldSelectedIndex = mSelectedIndex;
            setItemSelected(mOldSelectedIndex, mOldSelectedIndex + 1);
            EventBus.getDefault().post(new NextAndPreviousSuccessEvent());
            return true;
        }
    }

    /**
     * Mirrors the next method: at index 0 it shows a toast and returns false; otherwise it moves
     * back one row and posts NextAndPreviousSuccessEvent.
     */
    public boolean setPreviousVideSelected() {
        if (mSelectedIndex == 0) {
            UIUtils.showToast(getContext(), "没有上一集了");
            return false;
        } else {
            mOldSelectedIndex = mSelectedIndex;
            setItemSelected(mOldSelectedIndex, mOldSelectedIndex - 1);
            EventBus.getDefault().post(new NextAndPreviousSuccessEvent());
            return true;
        }
    }

    /**
     * Action codes are 0 for previous, 1 for next, 2 to start the selected video's test, and 3 to
     * act as the comment edit button by passing mImgCommentEdit to the edit listener. Any other
     * value is ignored.
     */
    public void onEventMainThread(NextAndPreviousEvent nextAndPreviousEvent) {
        if (nextAndPreviousEvent.action == 0) {
            setPreviousVideSelected();
        } else if (nextAndPreviousEvent.action == 1) {
            setNextVideSelected();
        } else if (nextAndPreviousEvent.action == 2) {
            startSelectedVideTest();
        } else if (nextAndPreviousEvent.action == 3) {
            if (null != mOnSmartEditClickListener) {
                mOnSmartEditClickListener.onSmartEditClick(mImgCommentEdit);
            }
        }

    }

    public static class NextAndPreviousEvent {
        public int action;
        public NextAndPreviousEvent(int action) {
            this.action = action;
        }
    }

    /**
     * Posted by the next and previous methods whenever the boundary check passes; it carries no
     * data.
     */
    public static class NextAndPreviousSuccessEvent {
    }


    /**
     * Each row shows a title, a test area and a done icon. A full bind draws all three, while a
     * payload bind redraws only the part named by an UpdateParam.
     */
    private class SmartVideoAdapter extends RecyclerView.Adapter<SmartVideoViewHolder> {

        ArrayList<SmartClassVideo> videoResult;

        public SmartVideoAdapter(ArrayList<SmartClassVideo> VideoResult) {
            this.videoResult = VideoResult;
        }

        public SmartClassVideo getDataItem(int position) {
            return videoResult.get(position);
        }

        @Override
        public SmartVideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(getContext()).inflate(R.layout.item_smart_video, parent, false);
            return new SmartVideoViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(SmartVideoViewHolder holder, int position, List<Object> payloads) {
            // Only the first payload is read; with no payloads the call falls through to the full
            // bind.
            if (!payloads.isEmpty()) {
                UpdateParam updateParam = (UpdateParam) payloads.get(0);
                SmartClassVideo smartClassVideo = updateParam.smartClassVideo;
                switch (updateParam.updateType) {
                    case UpdateParam.UpdateType.COMPLETE:
                        updateDoneImage(holder, smartClassVideo.PlayVideoStatus);
                        break;
                    case UpdateParam.UpdateType.ITEM_BACKGROUND:
                        // The highlight is worked out from mSelectedIndex, not from the payload's
                        // video.
                        boolean isSelected = mSelectedIndex == position;
                        Logger.e(isSelected ? "选中***********" + position : "取消选中**************************" + position);
                        updateSelectedItemBackground(holder, isSelected);
                        break;
                    case UpdateParam.UpdateType.COMPLETE_PROGRESS:
                        updateCompleteProgress(holder, smartClassVideo);
                        break;
                }
            } else {
                super.onBindViewHolder(holder, position, payloads);
            }

        }

        @Override
        public void onBindViewHolder(SmartVideoViewHolder holder, final int position) {
            final SmartClassVideo smartClassVideo = videoResult.get(position);
            holder.mViewItem.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    int oldSelectedIndex = mSelectedIndex;
                    setItemSelected(oldSelectedIndex, position);
                }
            });
            holder.mVideoTitle.setText(smartClassVideo.SubVideoTitle + " " + smartClassVideo.VideoTitle);
            holder.mLayoutTest.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    startTest(smartClassVideo);
                }
            });
            updateSelectedItemBackground(holder, mSelectedIndex == position);
            updateCompleteProgress(holder, smartClassVideo);
            updateDoneImage(holder, smartClassVideo.PlayVideoStatus);
        }

        private void updateSelectedItemBackground(SmartVideoViewHolder holder, boolean isSelected) {
            if (isSelected) {
                holder.mViewItem.setBackgroundResource(R.drawable.bg_videoitem_selected);
                holder.mVideoTitle.setTextColor(ContextCompat.getColor(getContext(), R.color.app_view_red));
            } else {
                holder.mViewItem.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));
                holder.mVideoTitle.setTextColor(ContextCompat.getColor(getContext(), R.color.text_color_normal));
            }
        }

        /**
         * The test area appears only when ExistTestQuestion is 1, and the score line only when
         * Probability is 0 or more, so -1 hides it. A score of 85 is shown as the label, a line
         * break, then 85%.
         */
        private void updateCompleteProgress(SmartVideoViewHolder holder, SmartClassVideo smartClassVideo) {
            //更新测题率
            if (smartClassVideo.ExistTestQuestion == 1) {
                holder.mLayoutTest.setVisibility(VISIBLE);
                if (smartClassVideo.Probability >= 0) {
                    holder.mTestRate.setVisibility(VISIBLE);
                    holder.mTestRate.setText(String.format("准确率\n%s%%", smartClassVideo.Probability + ""));
                } else {
                    holder.mTestRate.setVisibility(GONE);
                }
            } else {
                holder.mLayoutTest.setVisibility(GONE);
            }
        }

        /**
         * Only status 2 counts as done, the same test the completion recount uses.
         */
        private void updateDoneImage(SmartVideoViewHolder holder, int PlayVideoStatus) {
            //是否播放过
            if (PlayVideoStatus == 2) {
                holder.mImgDone.setVisibility(VISIBLE);
            } else {
                holder.mImgDone.setVisibility(GONE);
            }
        }

        @Override
        public int getItemCount() {
            return videoResult.size();
        }

    }

    /**
     * Payload for notifyItemChanged that names which part of a row to redraw: COMPLETE means the
     * done icon, ITEM_BACKGROUND the selection colors, and COMPLETE_PROGRESS the test area.
     */
    private static class UpdateParam {
        interface UpdateType {
            int COMPLETE = 0;
            int ITEM_BACKGROUND = 1;
            int COMPLETE_PROGRESS = 2;
        }

        int updateType;
        SmartClassVideo smartClassVideo;

        public UpdateParam(int updateType, SmartClassVideo smartClassVideo) {
            this.updateType = updateType;
            this.smartClassVideo = smartClassVideo;
        }
    }

    private class SmartVideoViewHolder extends RecyclerView.ViewHolder {
        ImageView mImgDone;
        TextView mVideoTitle;
        View mViewItem;
        View mLayoutTest;
        TextView mTestRate;

        SmartVideoViewHolder(View itemView) {
            super(itemView);
            mImgDone = (ImageView) itemView.findViewById(R.id.img_done);
            mVideoTitle = (TextView) itemView.findViewById(R.id.video_title);
            mViewItem = itemView.findViewById(R.id.view_item);
            mLayoutTest = itemView.findViewById(R.id.layout_test);
            mTestRate = (TextView) itemView.findViewById(R.id.tv_complete_rate);
        }
    }

    /**
     * Sets left insets of 24dp before the first row and 8dp before each later one; a view with no
     * adapter position (-1) also gets 8dp.
     */
    private class ItemDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            int position = parent.getChildAdapterPosition(view);
            if (position == 0) {
                outRect.left = UIUtils.dip2Px(getContext(), 24);
            } else {
                outRect.left = UIUtils.dip2Px(getContext(), 8);
            }
        }
    }

    /**
     * Receives edit clicks from the note summary and from action 3 events; while it is null, those
     * clicks are dropped.
     */
    private OnSmartEditClickListener mOnSmartEditClickListener;

    public interface OnSmartEditClickListener {
        void onSmartEditClick(View view);
    }

    public void setOnSmartEditClickListener(OnSmartEditClickListener onSmartEditClickListener) {
        mOnSmartEditClickListener = onSmartEditClickListener;
    }

    public void setOnSmartClassVideoSelectedListener(OnSmartClassVideoSelectedListener onSmartEditClickListener) {
        mOnSmartClassVideoSelectedListener = onSmartEditClickListener;
    }

    /**
     * Returning true from onSmartClassVideoPreSelected vetoes a selection change;
     * onSmartClassVideoSelected then reports each accepted video along with its index.
     */
    public interface OnSmartClassVideoSelectedListener {
        boolean onSmartClassVideoPreSelected();

        void onSmartClassVideoSelected(SmartClassVideo smartClassVideo, int selectedIndex);
    }
}
