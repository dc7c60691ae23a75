/*
 * A paged-list tab that shows the videos of one class, with watch and quiz status, and opens
 * playback or a quiz when a row is tapped. The data does not come from a fetch: bindData stores
 * the class detail and pushes its VideoResult into the list as one successful page. While the view
 * exists the fragment is registered with EventBus. The two event handlers then patch a video's
 * play status or quiz score in place and refresh just that row. Click handlers and startTest read
 * the detail stored by bindData, so rows only work after it has been set.
 */
package com.welrenix.dududoctor.ui.smartclassdetail.tabs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.welrenix.dududoctor.R;
import com.welrenix.dududoctor.corelib.base.pagelist.BasePageList2Fragment;
import com.welrenix.dududoctor.corelib.common.UmengEventHandler;
import com.welrenix.dududoctor.corelib.common.localconfig.LocalPrivateConfig;
import com.welrenix.dududoctor.corelib.utils.CommonIntentUtils;
import com.welrenix.dududoctor.corelib.utils.DialogUtils;
import com.welrenix.dududoctor.corelib.utils.NetWorkUtils;
import com.welrenix.dududoctor.corelib.utils.UIUtils;
import com.welrenix.dududoctor.entity.SmartClassDetail;
import com.welrenix.dududoctor.entity.SmartClassVideo;
import com.welrenix.dududoctor.ui.main.microclass.SmartClassTestActivity;
import com.welrenix.dududoctor.ui.smartclassdetail.PlayVideoActivity;
import com.welrenix.dududoctor.ui.smartclassdetail.classtest.ClassTestActivity;
import com.welrenix.dududoctor.ui.smartclassdetail.headerview.SmartClassHeaderView;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import rx.Subscription;

import ws.dyt.view.adapter.SuperAdapter;
import ws.dyt.view.adapter.core.base.HeaderFooterAdapter;
import ws.dyt.view.viewholder.BaseViewHolder;

/**
 * Raw and displayed items are the same type, because convertData hands the list back unchanged.
 */
public class SmartLessonsFragment extends BasePageList2Fragment<SmartClassVideo, SmartClassVideo> implements TabListener {
    /**
     * Typed reference to the adapter returned by setAdapter; the event handlers use it to reach
     * the backing list through getDatas.
     */
    SmartClassVideoAdapter mSmartClassAdapter;
    private Subscription mSubscription;

    @Override
    protected RecyclerView.LayoutManager setLayoutManager() {
        LinearLayoutManager llm = new LinearLayoutManager(getContext());
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        return llm;
    }

    /**
     * The same empty text is used for the empty, initial-loading and exception states, and the
     * exception state also reuses the empty drawable.
     */
    @Override
    public void onConfigEmptyStatusViewInfo(EmptyStatusViewWrapper wrapper) {
        super.onConfigEmptyStatusViewInfo(wrapper);
        wrapper.LayoutResOfEmptyView = R.layout.networkerror_view;
        wrapper.TextResOfEmpty = R.string.tips_empty_lessons;
        wrapper.DrawableResOfEmpty = R.drawable.ic_smartclass_empty;
        wrapper.TextResOfInitLoading = wrapper.TextResOfEmpty;
        wrapper.TextResOfException = wrapper.TextResOfEmpty;
        wrapper.DrawableResOfException = R.drawable.ic_smartclass_empty;
        wrapper.TextResOfException = R.string.tips_empty_lessons;
    }

    @Override
    protected boolean setHasFixedSize() {
        return true;
    }

    @Override
    protected void setUpViewBeforeSetAdapter() {
        recyclerView.addItemDecoration(new LearnedItemDecoration(getContext()));
        adapter.setOnItemClickListener(new HeaderFooterAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                SmartClassVideo item = adapter.getItem(position);

            }
        });
        // Registered for each new view and unregistered in onDestroyView, so every view lifetime
        // keeps one registration.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Null until bindData gets a non-null detail; rows read it to start playback and quizzes.
     */
    private SmartClassDetail mSmartClassDetail;

    /**
     * A null detail shows the failure state. If the adapter does not exist yet, the detail is
     * dropped and not stored. Otherwise the old rows are cleared and VideoResult is delivered as a
     * success with code 0 and an empty message.
     */
    @Override
    public void bindData(SmartClassDetail smartClassDetail) {
        Log.e("Fragment", "SmartLessonsFragment bindData is call adaper" + adapter + " timeFlag=" + timeFlag);
        if (smartClassDetail == null)
            setOnFailurePath();
        else if (adapter != null) {
            adapter.clear();
            mSmartClassDetail = smartClassDetail;
            setOnSuccessPath(new ResponseResultWrapper(0, "", mSmartClassDetail.VideoResult));
        }
    }



    @Override
    protected SuperAdapter<SmartClassVideo> setAdapter() {
        // Starts with an empty list; rows arrive only through bindData.
        mSmartClassAdapter = new SmartClassVideoAdapter(getContext(), new ArrayList<SmartClassVideo>(), R.layout
                .item_smart_lesson);
        return mSmartClassAdapter;
    }

    @Override
    public void onFragVisibilityChanged(boolean isVisible) {

    }

    class SmartClassVideoAdapter extends SuperAdapter<SmartClassVideo> {
        public SmartClassVideoAdapter(Context context, ArrayList<SmartClassVideo> datas, int itemLayoutResId) {
            super(context, datas, itemLayoutResId);
        }


        /**
         * position is final so the click listeners below can open the right video in
         * PlayVideoActivity.
         */
        @Override
        public void convert(BaseViewHolder holder, final int position) {
            final SmartClassVideo item = getItem(position);
            holder.setText(R.id.tv_index, item.SubVideoTitle);
            holder.setText(R.id.tv_title, item.VideoTitle);
            // VideoLength is taken as seconds and turned into milliseconds; 95 becomes 95000 and
            // is shown as 01'35".
            holder.setText(R.id.tv_time, getProgresstime(item.VideoLength * 1000));

            TextView mTvCompleteTag = (TextView) holder.getView(R.id.tv_complete_tag);
            TextView mTvTestTag = (TextView) holder.getView(R.id.tv_test_tag);
            View layoutLesson = holder.getView(R.id.layout_lesson);
            layoutLesson.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Nothing happens when offline. A user who is not logged in is sent to login,
                    // carrying the play intent. On Wi-Fi playback starts and an analytics event is
                    // sent. On any other network a confirmation dialog is shown first.
                    if (NetWorkUtils.isNetworkConnected(SmartLessonsFragment.this.getContext())) {
                        if (!getPatient().isValid()) {
                            CommonIntentUtils.startLoginActivity(SmartLessonsFragment.this.getContext(), PlayVideoActivity.generateIntent(getActivity(), mSmartClassDetail, position));
                        } else if (NetWorkUtils.isWifiConnected(SmartLessonsFragment.this.getContext())) {
                            PlayVideoActivity.toHere(SmartLessonsFragment.this.getContext(), mSmartClassDetail, position);
                            UmengEventHandler.submitEvent(SmartLessonsFragment.this.getContext(), "ClassDetailClassPlayClick", "ClassName", mSmartClassDetail.SmartClassTitle);
                        } else {
                            DialogUtils.showNoWifiDialog(SmartLessonsFragment.this.getContext(), new DialogUtils.OnConfirmListener() {
                                @Override
                                public void onConfirmClick(Dialog dialog, int req, int which) {
                                    // Only the button reported as 1 starts playback and sets the
                                    // static flag that allows mobile-data playback; any other
                                    // choice just cancels the dialog.
                                    if (which == 1) {
                                        PlayVideoActivity.toHere(SmartLessonsFragment.this.getContext(), mSmartClassDetail, position);
                                        PlayVideoActivity.mIsCanPlayVideoWith3G = true;
                                    } else {
                                        dialog.cancel();
                                    }
                                }
                            });
                        }
                    }
                }
            });
            View layoutTest = holder.getView(R.id.layout_test);
            layoutTest.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startTest(item);
                }
            });

            // Rows are recycled, so every call sets the visibility of all status views again.
            setupStatus(item, mTvCompleteTag, mTvTestTag, layoutTest);
        }

        /**
         * With no quiz, only a completed tag appears, and only when PlayVideoStatus is 2. With a
         * quiz, the quiz row is shown. A Probability of -1 hides the score and may show the
         * watched tag. Any other value shows the completed tag when played, plus the accuracy,
         * e.g. 80 gives 正确率80%.
         */
        private void setupStatus(SmartClassVideo item, TextView mTvCompleteTag, TextView mTvTestTag, View layoutTest) {

            if (item.ExistTestQuestion == 0) {
                if (item.PlayVideoStatus == 2) {
                    mTvCompleteTag.setVisibility(View.VISIBLE);
                    mTvCompleteTag.setText("已完成");
                } else {
                    mTvCompleteTag.setVisibility(View.GONE);
                }
                layoutTest.setVisibility(View.GONE);
            } else { //需要测试
                layoutTest.setVisibility(View.VISIBLE);
                mTvCompleteTag.setVisibility(View.GONE);
                if (item.Probability == -1) {//未测试
                    mTvTestTag.setText("");
                    mTvTestTag.setVisibility(View.GONE);
                    mTvTestTag.setTextColor(getCompactColor(R.color.app_view_red));
                    if (item.PlayVideoStatus == 2) {
                        mTvCompleteTag.setText("已观看");
                        mTvCompleteTag.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (item.PlayVideoStatus == 2) {
                        mTvCompleteTag.setVisibility(View.VISIBLE);
                        mTvCompleteTag.setText("已完成");
                    }
                    mTvTestTag.setVisibility(View.VISIBLE);
                    mTvTestTag.setText("正确率" + item.Probability + "%");
                    mTvTestTag.setTextColor(getCompactColor(R.color.text_color_strong));
                }
            }

        }

        /**
         * Zero or negative input gives 00'00". Otherwise the milliseconds are formatted as
         * minute-within-hour and seconds, where '' is a literal quote and UTC stops the local
         * offset from shifting the value.
         */
        private String getProgresstime(int progress) {
            String s;
            if (progress <= 0) {
                s = "00'00\"";
            } else {
                Date date = new Date(progress);
                SimpleDateFormat format = new SimpleDateFormat("mm''ss\"");
                format.setTimeZone(TimeZone.getTimeZone("UTC"));
                s = format.format(date);
            }
            return s;
        }

        /**
         * Returns the backing list itself, so the event handlers' edits to its items show up in
         * the rows.
         */
        public List<SmartClassVideo> getDatas() {
            return realData;
        }
    }

    @Override
    protected List<SmartClassVideo> convertData(List<SmartClassVideo> datas) {
        return datas;
    }

    /**
     * The largest int, so the whole video list fits in one page.
     */
    @Override
    protected int setPageSize() {
        return Integer.MAX_VALUE;
    }

    @Override
    protected void fetchData(int index) {
        // Loads nothing itself; the list is filled only through bindData.
        if (mSmartClassDetail == null) return;

    }

    /**
     * Needs mSmartClassDetail to be set, which holds once rows exist. A user who is not logged in
     * is sent to login with the quiz intent. Otherwise the quiz opens, and a Probability of -1
     * logs a first-attempt event while any other value logs a retake event.
     */
    private void startTest(SmartClassVideo smartClassVideo) {
        if (!LocalPrivateConfig.getInstance().getPatient().isValid()) {
            CommonIntentUtils.startLoginActivity(
                    getContext(), ClassTestActivity.generateIntent(getContext(), mSmartClassDetail.SmartClassId, smartClassVideo.VideoOrder));
        } else {
            ClassTestActivity.toHere(getContext(), mSmartClassDetail.SmartClassId, smartClassVideo.VideoOrder);
            if (smartClassVideo.Probability == -1) {
                UmengEventHandler.submitEvent(getContext(), "DetailQuizEntry");
            } else {
                UmengEventHandler.submitEvent(getContext(), "DetailQuizSecondEntry");
            }
        }
    }

    @Override
    public void onDestroy() {
        // Cleared before super.onDestroy, and set to null so it is never unsubscribed twice.
        if (mSubscription != null) {
            mSubscription.unsubscribe();
            mSubscription = null;
        }
        super.onDestroy();
    }

    /**
     * Carries one updated video; the field is set by the constructor.
     */
    public static class VideoStatusChangedEvent {
        public SmartClassVideo smartClassVideo;

        public VideoStatusChangedEvent(SmartClassVideo smartClassVideo) {
            this.smartClassVideo = smartClassVideo;
        }
    }

    /**
     * Called on the main thread. It finds the first row with the same VideoOrder, copies over
     * PlayVideoStatus and refreshes only that row. A null video or a missing order leaves the list
     * unchanged.
     */
    public void onEventMainThread(SmartClassHeaderView.VideoStatusChangedEvent videoStatusChangedEvent) {
        SmartClassVideo newSmartClassVideo = videoStatusChangedEvent.smartClassVideo;
        if (newSmartClassVideo != null) {
            int index = 0;
            for (SmartClassVideo smartClassVideo : mSmartClassAdapter.getDatas()) {
                if (smartClassVideo.VideoOrder == newSmartClassVideo.VideoOrder) {
                    smartClassVideo.PlayVideoStatus = newSmartClassVideo.PlayVideoStatus;
                    mSmartClassAdapter.notifyItemChanged(index, smartClassVideo);
                    break;
                }
                index++;
            }
        }
    }

    /**
     * Same matching by VideoOrder as above, but copies the quiz Probability so the row shows the
     * new score.
     */
    public void onEventMainThread(SmartClassTestActivity.OnSmartClassTestResultEvent event) {
        SmartClassVideo scv = event.smartClassVideo;
        if (scv != null) {
            int index = 0;
            for (SmartClassVideo e : mSmartClassAdapter.getDatas()) {
                if (e.VideoOrder == scv.VideoOrder) {
                    e.Probability = scv.Probability;
                    mSmartClassAdapter.notifyItemChanged(index, e);
                    break;
                }
                index++;
            }
        }
    }

    /**
     * Puts 15 dip2Px units above each row, 25 above the first row and 15 below the last one. A
     * single row gets 25 above it and 15 below.
     */
    private class LearnedItemDecoration extends RecyclerView.ItemDecoration {
        private final int firstVididerItem;
        private final int dividerItem;

        public LearnedItemDecoration(Context context) {
            dividerItem = UIUtils.dip2Px(context.getApplicationContext(), 15);
            firstVididerItem = dividerItem + UIUtils.dip2Px(context.getApplicationContext(), 10);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);

            // A view with no adapter position gives -1 here, so it falls into the else branch and
            // gets the normal spacing.
            int position = parent.getChildAdapterPosition(view);
            if (position == 0) {
                outRect.top = firstVididerItem;
            } else {
                outRect.top = dividerItem;
            }
            // Compared with the adapter's item count, so the bottom gap goes to whatever item is
            // last in the adapter.
            if (position == adapter.getItemCount() - 1) {
                outRect.bottom = dividerItem;
            }
        }
    }
}
