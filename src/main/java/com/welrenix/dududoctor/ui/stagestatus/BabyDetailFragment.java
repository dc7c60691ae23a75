/*
 * Shows week-by-week pregnancy content for weeks 2 to 40: a week indicator, a swipeable banner of
 * images, and the title, height, weight and description of the selected entry. One request fetches
 * every week and fills babyInfoSparseArray, keyed by week. fetchData either starts that request
 * or, when the week is already cached, binds it. The first fetch waits until a layout pass gives
 * the banner a non-zero height. After that, the last/next arrows and the retry button call
 * fetchData. isRequestEnd blocks overlapping requests, and onDestroyView unsubscribes and removes
 * the layout listener.
 */
package com.welrenix.dududoctor.ui.stagestatus;

import android.animation.ObjectAnimator;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.welrenix.dududoctor.R;
import com.welrenix.dududoctor.corelib.base.BaseFragment;
import com.welrenix.dududoctor.corelib.entity.RestApiResponse;
import com.welrenix.dududoctor.corelib.network.retrofit.subscriber.RxLoadingDialogSubscribe;
import com.welrenix.dududoctor.corelib.view.BannerView;
import com.welrenix.dududoctor.network.RestApi;
import com.welrenix.dududoctor.ui.stagestatus.entity.BabyInfo;
import com.welrenix.dududoctor.ui.stagestatus.entity.BabyInfoWrapper;
import com.welrenix.dududoctor.ui.stagestatus.view.BabyStatusView;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

public class BabyDetailFragment extends BaseFragment {
    private static final int MIN_WEEK = 2; // 最小第2周
    private static final int MAX_WEEK = 40; // 最大第40周

    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_week_indicator)
    TextView mTvWeekIndicator;
    @BindView(R.id.baby_status_view)
    BabyStatusView mBanner;
    @BindView(R.id.iv_to_last)
    ImageView mIvToLast;
    @BindView(R.id.iv_to_next)
    ImageView mIvToNext;
    @BindView(R.id.section_data)
    ViewGroup mSectionData;
    @BindView(R.id.section_basic)
    ViewGroup mSectionBasic;
    @BindView(R.id.tv_height)
    TextView mTvHeight;
    @BindView(R.id.tv_weight)
    TextView mTvWeight;
    @BindView(R.id.section_desc)
    ViewGroup mSectionDesc;
    @BindView(R.id.tv_desc)
    TextView mTvDesc;
    @BindView(R.id.section_wrong)
    FrameLayout mSectionWrong;

    private ObjectAnimator animator;
    Unbinder unbinder;
    /**
     * Reused by handleDescSectionAnimation on every banner tap instead of allocating new rects.
     */
    private Rect r = new Rect(), pagerR = new Rect();
    /**
     * After onCreateView clamps it, this stays between MIN_WEEK and MAX_WEEK.
     */
    private int mCurrentWeek = 2;
    /**
     * True until the first successful bind, which is delayed by 500 ms.
     */
    private boolean isFirstInit = true;
    private List<BabyInfo> currentBabyInfo;
    private SparseArray<List<BabyInfo>> babyInfoSparseArray = new SparseArray<>(); // key : week , value 一周的数据
    private Subscription subscription;
    /**
     * False while a request is in flight. Every fetchData call then returns at once, including
     * arrow clicks and retries.
     */
    private boolean isRequestEnd = true;

    /**
     * The week is read back from "param_week" in onCreateView, which uses 2 when the key is
     * missing.
     */
    public static Bundle getArgs(int week, String title) {
        Bundle bundle = generateArgs(null, title);
        bundle.putInt("param_week", week);
        return bundle;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_baby_detail, container, false);
        unbinder = ButterKnife.bind(this, view);
        mCurrentWeek = getArguments().getInt("param_week", 2);
        // Clamps to 2..40. Example: 0 becomes 2 and 45 becomes 40.
        mCurrentWeek = mCurrentWeek <= MIN_WEEK ? MIN_WEEK : mCurrentWeek;
        mCurrentWeek = mCurrentWeek >= MAX_WEEK ? MAX_WEEK : mCurrentWeek;
        mIvToLast.setEnabled(mCurrentWeek > MIN_WEEK);
        // Next is disabled once the week reaches 39, and last once it reaches 2.
        mIvToNext.setEnabled(mCurrentWeek < MAX_WEEK - 1);

        // Fetching is deferred to this listener so the banner is laid out before any data is bound
        // to it.
        mBanner.getViewTreeObserver().addOnGlobalLayoutListener(listener);
        mBanner.setOnBannerChangeListener(onBannerChangeListener);

        mSectionWrong.findViewById(R.id.rll_empty_tv_refresh_id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fetchData(mCurrentWeek);
            }
        });

        init();
        return view;
    }

    private void init() {
        // Forwards touches on the description to the banner's ViewPager, so swiping over the text
        // pages the banner. A touch is consumed only when a ViewPager exists.
        mSectionDesc.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean needConsume = false;
                ViewPager viewPager = mBanner.getViewPager();
                if (viewPager != null) {
                    // An exception from the pager is printed and swallowed, and the touch is still
                    // consumed.
                    try {
                        viewPager.onTouchEvent(event);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    needConsume = true;
                }

                return needConsume;
            }
        });

        mBanner.setOnBannerItemClickListener(new BannerView.OnBannerItemClickListener() {
            @Override
            public void onBannerItemClicked(int position) {
                handleDescSectionAnimation();
            }
        });
    }

    /**
     * Toggles the description alpha between 1 and 0 over 200 ms. It does so only when the
     * description's top is at or above the banner's bottom, or when the description is already not
     * fully opaque. Example: top 900 and bottom 1000 give -100, so it toggles; top 1100 at alpha 1
     * does nothing.
     */
    private void handleDescSectionAnimation() {
        mSectionDesc.getGlobalVisibleRect(r);
        mBanner.getGlobalVisibleRect(pagerR);

        int overlayDistanceY = r.top - pagerR.bottom;

        if (overlayDistanceY <= 0 || mSectionDesc.getAlpha() != 1) {
            // A tap during a running fade is ignored rather than reversing it.
            if (animator == null || !animator.isRunning()) {
                // Only an alpha of exactly 1 fades out; any other value fades in starting from 0.
                if (mSectionDesc.getAlpha() == 1)
                    animator = ObjectAnimator.ofFloat(mSectionDesc, "alpha", 1, 0);
                else
                    animator = ObjectAnimator.ofFloat(mSectionDesc, "alpha", 0, 1);
                animator.setDuration(200);
                animator.start();
            }
        }
    }

    @OnClick({R.id.iv_to_last, R.id.iv_to_next})
    public void onLastOrNextWeekEvent(View view) {
        // The week changes before the enabled check, so it is updated even when the view is
        // disabled.
        int id = view.getId();
        if (id == R.id.iv_to_last) {
            mCurrentWeek--;
        } else if (id == R.id.iv_to_next) {
            mCurrentWeek++;
        }
        // For an enabled arrow, both arrow states are recomputed for the new week before it is
        // fetched or bound.
        if (view.isEnabled()) {
            mIvToLast.setEnabled(mCurrentWeek > MIN_WEEK);
            mIvToNext.setEnabled(mCurrentWeek < MAX_WEEK - 1);
            fetchData(mCurrentWeek);
        }
    }

    @OnClick(R.id.section_indicator)
    public void onSectionIndicatorEvent(View view) {

    }

    @OnClick(R.id.section_of_detail)
    public void onSectionOfDetailEvent(View view) {
    }

    /**
     * Shows week + 1, capped at 40, at double size, followed by "/40周". Example: week 2 shows
     * 3/40周, and both 39 and 40 show 40/40周.
     */
    private void bindTheWeekTagData(int week) {
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append((week < MAX_WEEK ? week + 1 : MAX_WEEK) + "");
        // The span end is exclusive, so text appended afterwards stays at normal size.
        ssb.setSpan(new RelativeSizeSpan(2.0f), 0, ssb.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        ssb.append("/40周");
        mTvWeekIndicator.setText(ssb);
    }

    /**
     * A null or empty list returns early and leaves the previous content on screen. indexInWeek
     * must be below the list size.
     */
    private void bindTheWeekInnerData(List<BabyInfo> babyInfos, int indexInWeek) {
        if (babyInfos == null || babyInfos.isEmpty()) {
            return;
        }
        BabyInfo babyInfo = babyInfos.get(indexInWeek);

        mTvTitle.setText(babyInfo.Title);
        mTvWeight.setText("体重：" + babyInfo.Weight);
        mTvHeight.setText("身长：" + babyInfo.Height);
        mTvDesc.setText(babyInfo.Message);

        // The height/weight section is hidden only when both values are empty.
        if (TextUtils.isEmpty(babyInfo.Height) && TextUtils.isEmpty(babyInfo.Weight)) {
            mSectionBasic.setVisibility(View.GONE);
        } else {
            mSectionBasic.setVisibility(View.VISIBLE);
        }
    }

    private void fetchData(final int week) {
        if (!isRequestEnd) return;
        List<BabyInfo> babyInfos = babyInfoSparseArray.get(week);
        if (babyInfos == null) {
            if (subscription != null && !subscription.isUnsubscribed()) {
                subscription.unsubscribe();
            }
            isRequestEnd = false;
            // The request always asks for the full range MIN_WEEK to MAX_WEEK, whatever week is
            // being viewed.
            subscription = RestApi.newInstance()
                    .getFetusMessageList(getPatient().UserId, MIN_WEEK, MAX_WEEK)
                    .subscribe(new RxLoadingDialogSubscribe<RestApiResponse<ArrayList<BabyInfoWrapper>>>(getContext()) {
                        @Override
                        public void onResponseSuccess(RestApiResponse<ArrayList<BabyInfoWrapper>> response) {
                            isRequestEnd = true;
                            // An empty result leaves every view as it was.
                            if (response.Result == null || response.Result.isEmpty()) return;
                            if (mSectionData.getVisibility() != View.VISIBLE) {
                                mSectionData.setVisibility(View.VISIBLE);
                                mSectionWrong.setVisibility(View.GONE);
                            }
                            for (BabyInfoWrapper item : response.Result) {
                                // Cache keys come from OrderByCursor, so a week is found only if
                                // the server numbers it the same way.
                                babyInfoSparseArray.put(item.OrderByCursor, item.FetusData);
                            }
                            // Calling fetchData again now takes the cached branch and binds the
                            // week. If the response lacks this week, nothing is bound.
                            if (babyInfoSparseArray.get(week) != null) {
                                fetchData(week);
                            }
                        }

                        // 如果有数据，显示旧数据，不让刷新数据
                        @Override
                        public void onResponseError(Throwable error) {
                            super.onResponseError(error);
                            isRequestEnd = true;
                            // The error view appears only when nothing is cached; otherwise the
                            // old data stays visible.
                            if (babyInfoSparseArray.size() == 0) { // 没有任何孕期信息
                                mSectionWrong.setVisibility(View.VISIBLE);
                                mSectionData.setVisibility(View.INVISIBLE);
                            }
                        }
                    });
        } else {
            currentBabyInfo = babyInfos;
            // Keeps the same banner position in the new week when it exists, otherwise resets to
            // the first entry.
            if (mLastPosition >= babyInfos.size()) {
                mLastPosition = 0;
            }
            bindTheWeekTagData(week);
            bindTheWeekInnerData(currentBabyInfo, mLastPosition);
            if (isFirstInit) {
                mBanner.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The view may have been destroyed during the 500 ms delay, and unbinding
                        // nulls the field.
                        if (mBanner == null) return;
                        mBanner.bindData(collectUrls(currentBabyInfo), 0, mLastPosition + 1);
                    }
                }, 500);
            } else {
                mBanner.bindData(collectUrls(currentBabyInfo), 0, mLastPosition + 1);
            }
            isFirstInit = false;
        }
    }

    /**
     * Returns Img values in the same order as babyInfos, so banner positions match list indexes.
     */
    private String[] collectUrls(List<BabyInfo> babyInfos) {
        String[] urls = new String[babyInfos.size()];
        for (int i = 0; i < babyInfos.size(); i++) {
            urls[i] = babyInfos.get(i).Img;
        }
        return urls;
    }

    /**
     * Index of the selected banner entry. It carries over when the week changes, subject to the
     * size check in fetchData.
     */
    private int mLastPosition = 0;
    private BannerView.OnBannerChangeListener onBannerChangeListener = new BannerView.OnBannerChangeListener() {
        @Override
        public void onBannerSelected(int position) {
            // The selected entry is bound from currentBabyInfo, the list of the week last bound.
            bindTheWeekInnerData(currentBabyInfo, position);
            mLastPosition = position;
        }
    };

    private ViewTreeObserver.OnGlobalLayoutListener listener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            // Layout passes before the banner has a height are ignored. The listener removes
            // itself on the first non-zero height, so this triggers only one fetch.
            if (mBanner.getHeight() == 0) return;
            removeObserver();
            fetchData(mCurrentWeek);
        }
    };

    private void removeObserver() {
        ViewTreeObserver obs = mBanner.getViewTreeObserver();
        if (null != obs && obs.isAlive()) {
            // removeOnGlobalLayoutListener exists from API 16; older versions use the earlier
            // method name.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                obs.removeOnGlobalLayoutListener(listener);
            } else {
                obs.removeGlobalOnLayoutListener(listener);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        // Reset so that a recreated view can start a new request.
        isRequestEnd = true;
        removeObserver();
        unbinder.unbind();
    }
}
