/*
 * Shows a pregnancy weight-tracking screen from a start weight and BMI passed as arguments.
 * fetchWeightMap loads the patient's weight map from the server and posts the result to the UI
 * thread. There, bind fills the summary, status message, change line and chart, and bindPrevious
 * fills the collapsible next-target section. Both look up per-week lower and upper kg bounds from
 * BMIRangeFragment.getWeightRange. After binding, the chart scrolls either to a given date's week
 * or, once the chart view reports its drawing has ended, to the current week.
 */
package com.welrenix.dududoctor.ui.tools.pregnancyweight;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.util.Pair;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.orhanobut.logger.Logger;
import com.welrenix.dududoctor.R;
import com.welrenix.dududoctor.corelib.base.SingleFragmentActivity;
import com.welrenix.dududoctor.corelib.common.UmengEventHandler;
import com.welrenix.dududoctor.corelib.entity.RestApiResponse;
import com.welrenix.dududoctor.corelib.network.retrofit.subscriber.RxLoadingDialogSubscribe;
import com.welrenix.dududoctor.event.OnFlushUIEvent;
import com.welrenix.dududoctor.network.RestApi;
import com.welrenix.dududoctor.ui.tools.pregnancyweight.entity.WeightMap;
import com.welrenix.dududoctor.ui.tools.pregnancyweight.view.WeightChartMapView;
import com.welrenix.dududoctor.ui.tools.pregnancyweight.view.WeightChartYView;
import com.welrenix.dududoctor.ui.tools.pregnancyweight.view.WeightMapView;
import com.welrenix.dududoctor.utils.UserStatusDesc;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 体重管理 体重曲线
 */
public class WeightMapFragment extends BMIBaseFragment {
    @BindView(R.id.tv_weeks_days)
    TextView mTvWeeksDays;
    @BindView(R.id.tv_weight)
    TextView mTvWeight;
    @BindView(R.id.tv_record_list)
    TextView mTvRecordList;
    @BindView(R.id.divider)
    FrameLayout mDivider;
    @BindView(R.id.tv_desc)
    TextView mTvDesc;
    @BindView(R.id.tv_weight_info)
    TextView mTvWeightInfo;
    @BindView(R.id.weightChartYView)
    WeightChartYView mWeightChartYView;
    @BindView(R.id.weightChartMapView)
    WeightChartMapView mWeightChartMapView;
    @BindView(R.id.weightMapView)
    WeightMapView mWeightMapView;
    @BindView(R.id.view_targetSection)
    View mViewTargetSection;
    @BindView(R.id.tv_nextWeekTargetTitle)
    TextView mTvNextWeekTargetTitle;
    @BindView(R.id.tv_nextWeekTarget)
    TextView mTvNextWeekTarget;
    @BindView(R.id.tv_nextWeekTargetInfo)
    TextView mTvNextWeekTargetInfo;

    @BindView(R.id.section_nextWeek)
    ViewGroup mSectionNextWeek;
    private Unbinder unbinder;
    /**
     * Starting weight and BMI read from the arguments, defaulting to 0; they select the
     * weight-range table and are forwarded to the history page.
     */
    private float mWeight;
    private float mBMI;
    private View mRootView;

    /**
     * Per-week (lower, upper) kg bounds, filled by bind only while null or empty and then reused;
     * bind reads the entry at week plus one.
     */
    private List<Pair<Float, Float>> weights;


    /**
     * These keys must match the ones onCreate reads back.
     */
    public static Bundle getArgs(float weight, float bmi) {
        Bundle args = new Bundle();
        args.putFloat("args_weight", weight);
        args.putFloat("args_bmi", bmi);
        return args;
    }

    public static void toHere(Context context, float weight, float bmi) {
        Intent intent = SingleFragmentActivity.getIntent(context, WeightMapActivity.class, WeightMapFragment.class, getArgs(weight, bmi));
        context.startActivity(intent);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_weight_map, container, false);
        unbinder = ButterKnife.bind(this, mRootView);
        // The check stops a second register call if the view is recreated while this fragment is
        // still registered.
        if (!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }

        // init runs after binding because it attaches listeners to bound views.
        init();
        return mRootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assumes arguments were supplied, as getArgs and toHere do; a missing key yields 0.
        mWeight = getArguments().getFloat("args_weight", 0f);
        mBMI = getArguments().getFloat("args_bmi", 0f);
        // 设置Title
        getActivity().setTitle(R.string.title_weight_map);
        setHasOptionsMenu(true);
    }

    private void init() {
        // The target section's layout listener is set up before the fetch starts; the fetch result
        // arrives asynchronously and is bound later.
        initPrevious();
        fetchWeightMap(-1);


        mTvRecordList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SingleFragmentActivity.openPage2(getContext(), SingleFragmentActivity.class, true,
                        WeightHistoryFragment.class, WeightHistoryFragment.getArgs(mWeight, mBMI));
                UmengEventHandler.submitEvent(getContext(), "WeightAllRecordClick");
            }
        });
        UmengEventHandler.submitEvent(getContext(), "WeightEntry");
    }

    /**
     * One-shot draw-end callback: on the first draw end it detaches itself from the chart view and
     * clears the shared field, so a later fetch builds a new one. It then scrolls to the stored
     * week through the int overload.
     */
    private class WeightChartMapViewLayoutObserver implements WeightChartMapView.OnDrawEndCallback {
        private int toWeek;

        public WeightChartMapViewLayoutObserver(int toWeek) {
            this.toWeek = toWeek;
        }

        @Override
        public void onDrawEnd() {
            mWeightChartMapView.setOnDrawEndDelegate(null);
            onGlobalLayoutListener = null;
            scrollToWeek(toWeek);
        }
    }

    private void bind(WeightMap weightMap) {
        // Weights come in grams and are divided by 1000 for kg display and comparison.
        if (weights==null || weights.isEmpty()) {
            weights = BMIRangeFragment.getWeightRange(mBMI, mWeight);
        }
        String text;
        text = "孕"+weightMap.Week+"周+"+weightMap.Day+"天";
        mTvWeeksDays.setText(text);

        float currentWeight = weightMap.Weight / 1000f;

        mTvWeight.setText(String.format("%1$.2fkg", currentWeight));


        // The range list is read at week plus one, e.g. Week 20 reads entry 21; past the end the
        // last entry is used, so late weeks compare against the final range.
        int weekInt = weightMap.Week+1;
        if (weekInt>=weights.size()){
            weekInt = weights.size() -1;
        }
        Pair<Float, Float> range = weights.get(weekInt);
        // first is the lower bound and second the upper; values equal to either bound count as
        // normal.
        if ((currentWeight < range.first)) {
            text = "增重过缓，试试少食多餐，把体重补起来。";
        } else if ((currentWeight > range.second)) {
            text = "增重过快，减少些高热量食物，饭后再散散步。";
        } else {
            text = "今天体重正常，坚持监控，保持孕期健康！";
        }

        mTvDesc.setText(text);
        String lhs;
        String rhs;

        // 显示变化量的绝对值，增减由前面的文字说明
        float weightWeekChange = weightMap.WeightWeekChange>= 0?(weightMap.WeightWeekChange / 1000f):(-weightMap.WeightWeekChange / 1000f);
        lhs = String.format("%.2fkg", weightWeekChange);
        rhs = String.format("%.2fkg", weightMap.WeightTotalChange>=0?(weightMap.WeightTotalChange / 1000f):(-weightMap.WeightTotalChange / 1000f));
        // Span offsets: the week amount starts right after weekDesc and is lFlag chars long, and
        // the total amount is the last rFlag chars. E.g. WeightWeekChange -350 gives "0.35kg" (6
        // chars) after a prefix ending in "已减重: "; both amounts get 1.15x size and the darker
        // color.
        int lFlag = lhs.length();
        int rFlag = rhs.length();
        String weekDesc =  weightMap.WeekScope+(weightMap.WeightWeekChange>=0?"已增重: ":"已减重: ");
        int bigLFlag = weekDesc.length();
        String totalDesc = weightMap.WeightTotalChange>=0?"共增重: ":"共减重: ";
        text = weekDesc+lhs+"  |  "+totalDesc+rhs;
        int length = text.length();
        SpannableStringBuilder ssb = new SpannableStringBuilder(text);
        int color = Color.parseColor("#4A4A4A");
        ssb.setSpan(new RelativeSizeSpan(1.15f), bigLFlag, bigLFlag + lFlag, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        ssb.setSpan(new ForegroundColorSpan(color), bigLFlag, bigLFlag + lFlag, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        ssb.setSpan(new RelativeSizeSpan(1.15f), length - rFlag, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        ssb.setSpan(new ForegroundColorSpan(color), length - rFlag, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        mTvWeightInfo.setText(ssb);

        mWeightMapView.setWeightRangeData(weights);

        // Each history value is divided by 1000 into the array passed to the chart; a null or
        // empty history leaves the chart's point data unchanged. The list is cleared afterwards,
        // which empties the response's own list.
        List<Float> weightList = weightMap.WeightHistory;
        if (weightList == null) {
            weightList = new ArrayList<>();
        }
        if (!weightList.isEmpty()){
            float[] datas = new float[weightList.size()];
            for (int i = 0; i < weightList.size(); i++) {
                datas[i] = weightList.get(i) / 1000f;
            }
            mWeightMapView.bindData(datas);
            weightList.clear();
        }
        bindPrevious(weightMap);
    }

    private void initPrevious() {
        // 初始只露出目标标题部分，其余部分通过负的底边距收起
        mSectionNextWeek.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mSectionNextWeek.getLayoutParams();
                Logger.e("onGlobalLayout "+mSectionNextWeek.getHeight()+" , "+mViewTargetSection.getHeight());
                // Example: a 300 px section with a 100 px header gets bottomMargin -200.
                layoutParams.bottomMargin = (mSectionNextWeek.getHeight() - mViewTargetSection.getHeight()) * (-1);
                // Removing itself limits this to one run, since the margin change causes another
                // layout pass.
                mSectionNextWeek.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                mSectionNextWeek.setLayoutParams(layoutParams);
            }
        });
        // 点击切换展开/收起
        mSectionNextWeek.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If more than the header's height is visible on screen, translation returns to 0;
                // otherwise the section moves up by its height minus the header height, e.g. -200
                // px for the sizes above. Only this second branch logs WeightAimClick.
                int targetHeight = mViewTargetSection.getHeight();
                int translationY = mSectionNextWeek.getHeight() - mViewTargetSection.getHeight();
                Rect rect = new Rect();
                v.getGlobalVisibleRect(rect);
                ObjectAnimator objectAnimator;
                if ((rect.bottom - rect.top) > targetHeight){
                    objectAnimator = ObjectAnimator.ofFloat(mSectionNextWeek, "translationY", 0);
                    objectAnimator.setDuration(200);
                    objectAnimator.start();
                }else{
                    objectAnimator = ObjectAnimator.ofFloat(mSectionNextWeek, "translationY", -translationY);
                    objectAnimator.setDuration(200);
                    objectAnimator.start();
                    UmengEventHandler.submitEvent(v.getContext(), "WeightAimClick");
                }
            }
        });
    }

    /**
     * Before week 12 the target is week 12, for weeks 12 to 38 it is the next week, and later the
     * default title is kept with entry 40 as the target. The entry read is the target week plus
     * one, matching bind: Week 20 gives 孕21周目标, entry 22 and 截止孕21周+6天. Nothing is clamped here,
     * so the list needs at least 41 entries.
     */
    private void bindPrevious(WeightMap weightMap) {
        // 预产期目标
        String targetTitle = "预产期目标";
        int week = weightMap.Week;
        if (week < 12) {
            targetTitle = String.format("孕%d周目标", 12);
        } else if (week <= 38) {
            targetTitle = String.format("孕%d周目标",  week+1);
        }
        mTvNextWeekTargetTitle.setText(targetTitle);
        // A fresh local list, separate from the cached weights field.
        List<Pair<Float, Float>> weights = BMIRangeFragment.getWeightRange(mBMI, mWeight);

        String description;

        float targetLeft, targetRight;
        String RightEndWeekDesc;
        float currentWeight = weightMap.Weight/1000f;
        if (week < 12) {
            Pair<Float, Float> cuPair = weights.get(12+1);
            targetLeft = cuPair.first;
            targetRight = cuPair.second;
            RightEndWeekDesc = String.format("截止孕%d周+%d天", 12, 6);
        } else if (week <= 38) {
            Pair<Float, Float> cuPair = weights.get(week+1+1);
            targetLeft = cuPair.first;
            targetRight = cuPair.second;
            RightEndWeekDesc = String.format("截止孕%d周+%d天", week+1, 6);
        }else{
            Pair<Float, Float> cuPair = weights.get(40);
            targetLeft = cuPair.first;
            targetRight = cuPair.second;
            RightEndWeekDesc = "截止分娩";
        }
        // With bounds 60.00 to 62.00: current 59.50 gives 还需要增重0.50~2.50kg, 61.00 gives
        // 增重不宜超过1.00kg, and 62.00 or more gives 不宜继续增重.
        if (currentWeight<targetLeft) {
            description = String.format("还需要增重%.2f~%.2fkg", targetLeft-currentWeight, targetRight-currentWeight);
        }else if (currentWeight<targetRight) {
            description = String.format("增重不宜超过%.2fkg", targetRight-currentWeight);
        }else{
            description = "不宜继续增重";
        }

        mTvNextWeekTargetInfo.setText(RightEndWeekDesc+"，"+description);
        Logger.e("::::: "+targetLeft+" , "+targetRight+" , "+currentWeight);
        String hint = "kg";
        SpannableStringBuilder builder = new SpannableStringBuilder(String.format("%.2f~%.2f%s", targetLeft, targetRight, hint));
                        int length = builder.length();
                        // The trailing unit is shrunk to 0.6x so the range numbers stand out.
                        builder.setSpan(new RelativeSizeSpan(0.6f), length -hint.length(), length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        mTvNextWeekTarget.setText(builder);
    }

    /**
     * Draw-end observer waiting to scroll to the current week; non-null from its creation in a
     * fetch callback until its first draw end or onDestroyView.
     */
    private WeightChartMapViewLayoutObserver onGlobalLayoutListener = null;

    /**
     * Turns a date in seconds into a chart week. The day count between it (converted to ms) and
     * the date from UserStatusDesc.getCurrentStatusInfo() is subtracted from 280, divided by 7
     * with truncation, and then incremented by one. E.g. 140 days gives (280-140)/7 = 20, so week
     * 21. The long parameter type is what selects this overload over scrollToWeek(int).
     */
    private void scrollToWeek(long secondsDate) {
        int days = UserStatusDesc.getDaysBetween(UserStatusDesc.getCurrentStatusInfo().second, secondsDate * 1000);
        int week = (280 - days) / 7;
        scrollToWeek(week+1);
    }

    private void scrollToWeek(int week) {
        mWeightMapView.scrollToWeek(week);

    }

    /**
     * A positive secondsDate scrolls to that date's week right after binding; any other value
     * waits for the chart's draw end and scrolls to the response's week if it is above 0. The null
     * check skips work posted after the views were unbound.
     */
    private void fetchWeightMap(final long secondsDate) {
        RestApi.newInstance()
                .getWeightMap(getPatient().UserId)
                .subscribe(new RxLoadingDialogSubscribe<RestApiResponse<WeightMap>>(getContext()) {
                    @Override
                    public void onResponseSuccess(final RestApiResponse<WeightMap> response) {
                        mRootView.post(new Runnable() {
                            @Override
                            public void run() {
                                if (mWeightMapView == null) {
                                    return;
                                }
                                bind(response.Result);
                                if (secondsDate > 0) {
                                    scrollToWeek(secondsDate);
                                }else {
                                    int week = response.Result.Week;
                                    if (week>0) {
                                        // An observer still pending from an earlier fetch is
                                        // reused, keeping its original week.
                                        if (onGlobalLayoutListener == null) {
                                            onGlobalLayoutListener = new WeightChartMapViewLayoutObserver(week);
                                        }
                                        mWeightChartMapView.setOnDrawEndDelegate(onGlobalLayoutListener);
                                    }
                                }
                            }
                        });
                    }
                });

    }

    /**
     * Unbinding last nulls the bound views, which is what the posted fetch callback checks for.
     */
    @Override
    public void onDestroyView() {
        if (EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
        if (mWeightChartMapView != null && onGlobalLayoutListener != null) {
            onGlobalLayoutListener = null;
        }
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * EventBus delivers this on the main thread. Only events aimed at this fragment and sent from
     * WeightRecordFragment trigger a refetch; the Long data is used as the seconds date, so the
     * chart scrolls to that record's week.
     */
    public void onEventMainThread(OnFlushUIEvent<Long> eventData) {
        if (eventData.flushClass.getName() == WeightMapFragment.class.getName() && eventData.fromClass.getName() == WeightRecordFragment.class.getName()) {
            fetchWeightMap(eventData.data);
        }
    }

}
