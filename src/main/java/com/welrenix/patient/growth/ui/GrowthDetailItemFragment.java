/*
 * Shows one growth indicator tab: a standard-curve chart, an indicator overlay and a pager over
 * the baby's records. The code maps mGirth 0 to weight, 1 to height, 2 to head and 3 to BMI.
 * Arguments from newInstance are read in onCreate. The lazily created view wires the chart and the
 * indicator to drive each other, and the first time the tab becomes visible it shows the newest
 * record and binds the chart. bindTravelOfUserData and setBabyAgeRange later replace the records
 * or the age range and re-bind both the text and the chart, while the Event handlers page through
 * mUserRecord using mCurrentRecordIndex.
 */
package com.welrenix.patient.growth.ui;

import android.databinding.BindingAdapter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.orhanobut.logger.Logger;
import com.welrenix.dududoctor.corelib.base.LazyLoadFragment;
import com.welrenix.dududoctor.corelib.common.UmengEventHandler;
import com.welrenix.dududoctor.corelib.entity.Patient;
import com.welrenix.dududoctor.corelib.network.NetConfig;
import com.welrenix.dududoctor.corelib.utils.ImageUtils;
import com.welrenix.dududoctor.corelib.webpage.WebpageActivity;
import com.welrenix.patient.growth.GrowthDetailItemBinding;
import com.welrenix.patient.growth.R;
import com.welrenix.patient.growth.entity.BabyAgeRange;
import com.welrenix.patient.growth.entity.Girths;
import com.welrenix.patient.growth.entity.GrowthRangeSet;
import com.welrenix.patient.growth.entity.GrowthRecord;
import com.welrenix.patient.growth.entity.StandardData;
import com.welrenix.patient.growth.entity.UserData;
import com.welrenix.patient.growth.utils.BabyStatusDesc;
import com.welrenix.patient.growth.utils.StandardRange;
import com.welrenix.patient.growth.view.GrowthChartMapView;
import com.welrenix.patient.growth.view.GrowthIndicatorView;
import com.welrenix.patient.growth.viewmodels.GrowthDetailItemViewModel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class GrowthDetailItemFragment extends LazyLoadFragment {
    private @Girths int mGirth;
    /**
     * Records for this indicator; after bindTravelOfUserData it holds only records with a non-zero
     * value for mGirth, and it is null after an age-range change.
     */
    private List<GrowthRecord> mUserRecord;
    private @BabyAgeRange int mBabyAgeRange;

    private Patient mPatient;
    private GrowthRangeSet mRange;
    // 可左右滑动的记录索引
    private int mCurrentRecordIndex;

    private Event event = new Event(); // 事件处理
    private GrowthDetailItemViewModel viewModel = new GrowthDetailItemViewModel();
    /**
     * Null until onLazyCreateView runs, which is why bindStandardMapChartInfo checks it before
     * touching any view.
     */
    private GrowthDetailItemBinding binding;
    /**
     * Chart-side records, passed unchanged to growthRootView.bind and not filtered the way
     * mUserRecord is.
     */
    private List<UserData> mRecordWrapper;

    /**
     * Makes the first-visibility bind in onFragVisibilityChanged run once per fragment instance.
     */
    private boolean isInitialized = false;// 是否已经初始化

    private boolean visible = false;// 当前Fragment是否可见

    public GrowthDetailItemFragment() {

    }

    /**
     * Packs the tab, records, range set and age range into the bundle from generateArgs so they
     * survive re-creation, and onCreate reads them back.
     */
    public static GrowthDetailItemFragment newInstance(@Girths int tab, ArrayList<GrowthRecord> records, GrowthRangeSet rangeValue, @BabyAgeRange int babyAgeRange) {
        GrowthDetailItemFragment fragment = new GrowthDetailItemFragment();
        Bundle args = generateArgs(null, null);
        args.putInt("param_type", tab);
        args.putParcelableArrayList("param_records", records);
        args.putParcelable("param_range", rangeValue);
        args.putInt("param_babyAgeRange", babyAgeRange);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mGirth = getArguments().getInt("param_type");
        mUserRecord = getArguments().getParcelableArrayList("param_records");
        mBabyAgeRange = getArguments().getInt("param_babyAgeRange");
        mPatient = getPatient();
    }

    @Override
    public View onLazyCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = GrowthDetailItemBinding.inflate(inflater, container, false);
        binding.setEvent(event);
        binding.setViewModel(viewModel);
        // Must run after binding is assigned, because init reaches the chart and indicator through
        // it.
        init();
        return binding.getRoot();
    }

    private void init() {
        binding.growthIndicatorView
                .init(mPatient).init(true, 1);
        // The chart and the indicator form a loop: the indicator asks the chart for a record
        // index, and the chart prepares that record's point and hands its coordinates back for the
        // indicator to draw with the current mGirth.
        binding.growthView.setOnUserGrowthRecordPreparedCallback(new GrowthChartMapView.OnUserGrowthRecordPreparedCallback() {
            @Override
            public void onUserGrowthRecordPrepared(float x, float y, UserData record, int currIndex, int totalSize) {
                binding.growthIndicatorView.applyBindData(mGirth, x, y, record, currIndex, totalSize);
            }
        });
        binding.growthIndicatorView.setRequestBindGrowthRecordCallback(new GrowthIndicatorView.RequestBindGrowthRecordCallback() {
            @Override
            public void onStartRequestGrowthRecord(int index) {
                binding.growthView.getUserRecordBy(index);
            }

            // Nothing needs doing once the indicator has bound a record.
            @Override
            public void onBindEndGrowthRecord(float x, float y) {
            }
        });
    }

    /**
     * True only for a non-null, non-empty list; every record lookup by index is guarded with it.
     */
    private boolean checkUserRecords() {
        return mUserRecord != null && !mUserRecord.isEmpty();
    }

    /**
     * A null record leaves mCurrentRecordIndex unchanged and shows "---" as the age text. The
     * value text comes from BabyStatusDesc.getData under the key matching mGirth, and stays empty
     * for any other girth value.
     */
    private void bindBasicInfo(GrowthRecord record, int recordIndex) {
        String babyDesc = "---";
        Patient patient = mPatient;

        if (record != null) {
            mCurrentRecordIndex = recordIndex;
            babyDesc = BabyStatusDesc.getBabyStatusInfo1(patient,
                    BabyStatusDesc.calGrowthRecordDateBy(patient, record.RelativelyDays));
        }
        // Runs after the index update so the arrows reflect the new position.
        bindIvSwitchStatus();

        viewModel.setBabyDayDesc(babyDesc);

        Map<String, String> datas = BabyStatusDesc.getData(record);
        String data = "";
        if (mGirth == 0) {
            data = datas.get("Weight");
        } else if (mGirth == 1) {
            data = datas.get("Height");
        } else if (mGirth == 2) {
            data = datas.get("Head");
        } else if (mGirth == 3) {
            data = datas.get("Bmi");
        }
        viewModel.setBabyData(data);
    }

    /**
     * Enables the earlier arrow when the index is above 0, and the later arrow when it is below
     * the last index. With 3 records at index 2, earlier is on and later is off because 2 < 2 is
     * false; with no records the index is -1 and the size 0, so both are off.
     */
    private void bindIvSwitchStatus() {
        int currentIndex = checkUserRecords() ? mCurrentRecordIndex : -1;
        int totalSize = checkUserRecords() ? mUserRecord.size() : 0;

        viewModel.setIvPreEnabled(currentIndex > 0);
        viewModel.setIvAftEnabled(currentIndex < totalSize - 1);
    }

    /**
     * Loads the standard data for this indicator, gender and age range, takes the chart's age
     * bounds from the range set, and leaves the view work to a Runnable posted to the chart view.
     * With bindOnLayoutChange true it waits for the chart's next global layout before posting.
     */
    private synchronized void bindStandardMapChartInfo(boolean bindOnLayoutChange) {
        // getResources and getContext need the fragment to be attached, so nothing is bound before
        // attach or after detach, nor before a tab's lazy view exists (its first visibility binds).
        if (!isAdded() || binding == null)
            return;
        // Times the resource reads for the debug log.
        long start = System.currentTimeMillis();
        final StandardData standardData = StandardData.getStandardDataBy(getResources(), mGirth, mPatient.BabyGender, mBabyAgeRange);
        GrowthRangeSet range = StandardRange.newInstance()
                .getRangeBy(getContext(), mPatient.BabyGender, mBabyAgeRange);
        int[] ages = StandardData.getAgeRangBy(mGirth, range);
        final int min = ages[0];
        final int max = ages[1];
        long end = System.currentTimeMillis();
        Logger.d("Read standard percentData -> spend: " + (end - start));

        final Runnable bindRunnable = new Runnable() {
            @Override
            public void run() {
                binding.growthIndicatorView.clear();
                binding.growthRootView.bind(10, 6, min, max, mBabyAgeRange, standardData, mRecordWrapper);
            }
        };
        if (bindOnLayoutChange) {
            binding.growthView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    binding.growthView.post(bindRunnable);
                    // Removed inside the callback so later layouts do not post the bind again.
                    binding.growthView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });
        } else {
            binding.growthView.post(bindRunnable);
        }
    }

    /**
     * Only a real change resets state. The records, chart records and range belong to the old age
     * range and are dropped, the text falls back to "---", both arrows turn off because
     * mUserRecord is now null, and the chart is re-bound without user records.
     */
    public void setBabyAgeRange(@BabyAgeRange int babyAgeRange) {
        if (mBabyAgeRange != babyAgeRange) {
            mUserRecord = null;
            mRecordWrapper = null;
            mRange = null;

            mBabyAgeRange = babyAgeRange;
            bindBasicInfo(null, -1);
            bindIvSwitchStatus();
            bindStandardMapChartInfo(false);
        }

    }
    /**
     * Filters the new records for this indicator and selects the newest. For example, 4 records on
     * the weight tab where one has Weight 0 leave 3, so index 2 is bound and the later arrow is
     * off. The chart re-bind does nothing until the view exists.
     */
    public void bindTravelOfUserData(List<GrowthRecord> record, List<UserData> recordWrapper) {
        mUserRecord = removeExtraData(record);
        mRecordWrapper = recordWrapper;

        GrowthRecord bindRecord = checkUserRecords() ? mUserRecord.get(mUserRecord.size() - 1) : null;
        int currIndex = checkUserRecords() ? mUserRecord.size() - 1 : -1;
        bindBasicInfo(bindRecord, currIndex);
        bindStandardMapChartInfo(false);
    }

    // 去掉当前指标没有数值的记录
    private List<GrowthRecord> removeExtraData(List<GrowthRecord> record) {
        List<GrowthRecord> userRecords = record;
        if (userRecords != null && !userRecords.isEmpty()) {
            // Copies into a new list so the removals never change the caller's list.
            userRecords = new ArrayList<>(userRecords.size());
            userRecords.addAll(record);
            final int girth = mGirth;
            Iterator<GrowthRecord> iterator = userRecords.iterator();
            while (iterator.hasNext()) {
                GrowthRecord growthRecord = iterator.next();
                // Each girth checks only its own field, so a record can be kept on one tab and
                // dropped on another.
                boolean toRemove = girth == 0 && growthRecord.Weight == 0
                        || girth == 1 && growthRecord.Height == 0
                        || girth == 2 && growthRecord.Head == 0
                        || girth == 3 && growthRecord.BMI == 0.0F;
                if (toRemove) {
                    // Removing through the list instead of the iterator would make the old
                    // iterator fail on its next call, so a fresh one is started; rescanning from
                    // the start is correct because removed records are already gone.
                    userRecords.remove(growthRecord);
                    iterator = userRecords.iterator();
                }
            }
        }
        // Null or empty input is returned as the same object.
        return userRecords;
    }

    @Override
    protected boolean isViewLazyLoadEnable() {
        return true;
    }

    @Override
    protected void onFragVisibilityChanged(boolean visible) {
        super.onFragVisibilityChanged(visible);
        this.visible = visible;

        // The first visible moment does the initial bind with the newest record; later visibility
        // changes only update the visible flag.
        if (visible && !isInitialized) {
            isInitialized = true;
            boolean hasUserRecord = checkUserRecords();
            int currIndex = hasUserRecord ? mUserRecord.size() - 1 : -1;
            GrowthRecord record = hasUserRecord ? mUserRecord.get(currIndex) : null;
            bindBasicInfo(record, currIndex);
            bindStandardMapChartInfo(false);
        }
    }

    /**
     * Data-binding adapter for the icon attribute; it tints the drawable with a color selector so
     * the icon's colour follows the view's state.
     */
    @BindingAdapter("icon")
    public static void bindPreIcon(ImageView imageView, int res) {
        imageView.setImageDrawable(ImageUtils.generateTintDrawable(imageView.getContext(), res, R.color.selector_babyday_icon));
    }

    /**
     * Click handlers bound through the layout's event variable; they share the fragment's record
     * list and current index.
     */
    public class Event {
        public void onPreEvent(View view) {
            switchRecord(mCurrentRecordIndex - 1);
            // Reports the click to Umeng analytics after the switch.
            UmengEventHandler.submitEvent(view.getContext(), "GrowthDetailEarlierClick");
        }

        public void onAftEvent(View v) {
            switchRecord(mCurrentRecordIndex + 1);
            UmengEventHandler.submitEvent(v.getContext(), "GrowthDetailLaterClick");
        }

        /**
         * Shows the record at index and asks the chart to select it, which through the callback
         * set in init also updates the indicator. The index must lie within the record list;
         * bindIvSwitchStatus disables each arrow at its end of the list.
         */
        private void switchRecord(int index) {
            GrowthRecord record = checkUserRecords() ? mUserRecord.get(index) : null;
            bindBasicInfo(record, index);
            binding.growthView.getUserRecordBy(index);
        }

        public void onToLatestRecordEvent(View v) {
            // With no records there is no latest record to switch to.
            int latestRecordIndex = checkUserRecords() ? mUserRecord.size() - 1 : -1;
            if (latestRecordIndex >= 0) {
                switchRecord(latestRecordIndex);
            }
            UmengEventHandler.submitEvent(v.getContext(), "GrowthDetailBackClick");
        }

        public void onToCurveGuide(View view) {
            // Appends fixed query parameters to the configured reading page address, which then
            // opens in the in-app web page.
            String url = NetConfig.BusinessUrl.EXTENSITION_READING
                    + "&strategyId=0&furtherReadingId=303";
            WebpageActivity.toIntent(view.getContext(), WebpageActivity.generateIntent(view.getContext(), url));
            UmengEventHandler.submitEvent(view.getContext(), "GrowthDetailAnalysisClick");
        }
    }
}
