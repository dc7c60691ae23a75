/*
 * Screen where the user enters a body weight and picks a date, then saves it through the REST API.
 * toHere packs weight, BMI and an optional source tag into arguments, which onCreate reads back.
 * onCreateView builds the binding, view model and event handler, and init then sets the date to
 * now and opens the keyboard. The handlers in WeightEvent react to edits and clicks. On save the
 * value is range-checked and posted. On success the fragment broadcasts a refresh event, may open
 * the weight chart page, and closes its activity.
 */
package com.welrenix.dududoctor.ui.tools.pregnancyweight;

import android.app.Activity;
import android.content.Context;
import android.databinding.BaseObservable;
import android.databinding.Bindable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.orhanobut.logger.Logger;
import com.welrenix.dududoctor.R;
import com.welrenix.dududoctor.corelib.base.CalenderPickerDialogFragment;
import com.welrenix.dududoctor.corelib.base.SingleFragmentOfResizeActivity;
import com.welrenix.dududoctor.corelib.common.UmengEventHandler;
import com.welrenix.dududoctor.corelib.entity.RestApiResponse;
import com.welrenix.dududoctor.corelib.network.retrofit.subscriber.RxLoadingDialogSubscribe;
import com.welrenix.dududoctor.corelib.utils.DateFormatUtil;
import com.welrenix.dududoctor.corelib.utils.InputMethodUtils;
import com.welrenix.dududoctor.corelib.utils.NotificationUtils;
import com.welrenix.dududoctor.databinding.WeightDataBinding;
import com.welrenix.dududoctor.event.OnFlushUIEvent;
import com.welrenix.dududoctor.network.RestApi;
import com.welrenix.dududoctor.ui.tools.pregnancyweight.entity.BMIEtcParam;
import com.welrenix.dududoctor.ui.tools.pregnancyweight.entity.WeightInitResponse;
import com.welrenix.dududoctor.utils.DecimalDigitFilter;
import com.welrenix.dududoctor.utils.UnitWatcher;
import com.welrenix.dududoctor.utils.UserStatusDesc;

import de.greenrobot.event.EventBus;

import java.util.Calendar;

/**
 * Also acts as the target fragment of the calendar dialog, which reports the picked date back
 * through onCalenderDateChoosed.
 */
public class WeightRecordFragment extends BMIBaseFragment implements CalenderPickerDialogFragment.OnCalenderDateChoosedListener {
    private WeightViewModel viewModel;
    private WeightEvent event;
    private WeightDataBinding binding;
    /**
     * mWeight and mBMI are the values passed in on launch, not the weight typed here; they are
     * only forwarded to the chart page after a save.
     */
    private float mWeight;
    private float mBMI;
    private String mSourceTag;
    private UnitWatcher weightWatcher;

    /**
     * The keys written here must match the ones read in onCreate.
     */
    public static Bundle getArgs(float weight, float BMI, String sourceTag) {
        Bundle b = new Bundle();
        b.putFloat("args_weight", weight);
        b.putFloat("args_bmi", BMI);
        b.putString("args_sourceTag", sourceTag);
        return b;
    }

    /**
     * Passing a null source tag means a successful save also opens the chart page.
     */
    public static void toHere(Context context, float weight, float BMI) {
        toHere(context, weight, BMI, null);
    }

    public static void toHere(Context context, float weight, float BMI, String sourceTag) {
        SingleFragmentOfResizeActivity.openPage2(context, SingleFragmentOfResizeActivity.class, true, WeightRecordFragment.class, getArgs(weight, BMI, sourceTag), 1);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view model and event objects must exist before init runs, because init sets the date
        // on viewModel straight away.
        binding = WeightDataBinding.inflate(inflater, container, false);
        viewModel = new WeightViewModel();
        binding.setViewModel(viewModel);

        event = new WeightEvent();
        binding.setEvent(event);

        init();
        return binding.getRoot();
    }

    private void init() {
        getActivity().setTitle(R.string.title_record_weight);
        setHasOptionsMenu(true);
        Activity activity = getActivity();
        if (activity instanceof AppCompatActivity) {
            ActionBar actionBar = ((AppCompatActivity) activity).getSupportActionBar();
            if (actionBar != null)
                actionBar.setHomeAsUpIndicator(R.drawable.ic_close);
        }

        // Seeds the form with the current time, so the date is filled and secondsDate is positive
        // from the start; tag and string are unused by the handler.
        onCalenderDateChoosed(-1, null, System.currentTimeMillis());
        InputMethodUtils.showForFragment(this, binding.etWeight);
        UmengEventHandler.submitEvent(getContext(), "WeightRecordPageEntry");
        // The decimal filter limits what can be typed, and UnitWatcher ties the field to the kg
        // label; the watcher is kept so onDestroyView can release it.
        binding.etWeight.setFilters(new InputFilter[]{new DecimalDigitFilter(binding.etWeight)});
        weightWatcher = new UnitWatcher(binding.etWeight, binding.tagKg).watcher();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs before onCreateView, so these fields are set before any save can happen; a
        // missing argument gives 0 or null.
        mWeight = getArguments().getFloat("args_weight", 0);
        mBMI = getArguments().getFloat("args_bmi", 0);
        mSourceTag = getArguments().getString("args_sourceTag", null);
        NotificationUtils.clearNofication(getContext(), 10000);
    }

    /**
     * Save is enabled only when a date has been chosen (secondsDate above 0) and the weight text
     * is not empty; before the view model exists it stays disabled.
     */
    private void initBtnStatus() {
        if (viewModel == null) {
            binding.btnSave.setEnabled(false);
        } else if (viewModel.secondsDate > 0 && !TextUtils.isEmpty(viewModel.weight)) {
            binding.btnSave.setEnabled(true);
        } else {
            binding.btnSave.setEnabled(false);
        }
    }

    /**
     * Accepts 25 to 300 inclusive, so 24.9 and 300.1 are rejected while 25 and 300 pass.
     */
    private boolean checkValidate(float weight) {
        return !((weight < 25) || (weight > 300));
    }

    private void onDateEvent() {
        // The picker range runs from the date in the second element of the current status info,
        // minus 280 days, up to now.
        long mYunZhongDate = (long) UserStatusDesc.getCurrentStatusInfo().second;
        Calendar minCal = Calendar.getInstance();
        minCal.setTimeInMillis(mYunZhongDate);
        minCal.add(Calendar.DAY_OF_MONTH, -280);

        Calendar maxCal = Calendar.getInstance();
        maxCal.setTimeInMillis(System.currentTimeMillis());

        Logger.e("DEBUG", DateFormatUtil.formatTo_yyyy_MM_dd(mYunZhongDate));
        Logger.e("DEBUG", DateFormatUtil.formatTo_yyyy_MM_dd(minCal.getTimeInMillis()));
        Logger.e("DEBUG", DateFormatUtil.formatTo_yyyy_MM_dd(maxCal.getTimeInMillis()));
        CalenderPickerDialogFragment.CalenderPickerParam calenderPickerParam = new CalenderPickerDialogFragment.CalenderPickerParam();
        calenderPickerParam.initTime = System.currentTimeMillis();
        calenderPickerParam.max = maxCal.getTimeInMillis();
        calenderPickerParam.min = minCal.getTimeInMillis();
        // The tag identifies this picker to the callback; onCalenderDateChoosed ignores it.
        calenderPickerParam.tag = R.id.tv_date;
        CalenderPickerDialogFragment calenderPickerDialogFragment = CalenderPickerDialogFragment.newInstance(calenderPickerParam);
        // Setting this fragment as target is how the dialog finds the listener to call back.
        calenderPickerDialogFragment.setTargetFragment(this, 0);
        calenderPickerDialogFragment.show(getFragmentManager(), "CalenderPickerDialogFragment");
    }

    @Override
    public void onCalenderDateChoosed(int tag, String dateStr, long timeMills) {
        // Stores whole seconds, so a 1,700,000,000,123 ms pick becomes 1,700,000,000; the
        // formatted text goes through the bindable setter so the date field updates.
        viewModel.secondsDate = timeMills / 1000;
        viewModel.setDate(DateFormatUtil.formatTo("yyyy年MM月dd日", timeMills));
    }

    @Override
    public void onCalenderChooseCancel(int tag) {

    }

    /**
     * timeMills here receives viewModel.secondsDate, so the value sent as UpdateTime is in
     * seconds.
     */
    private void commitWeight(float weight, long timeMills) {
        BMIEtcParam etcParam = new BMIEtcParam(getPatient().UserId, weight, timeMills);
        RestApi.newInstance()
                .saveWeightToolWeight(etcParam)
                .subscribe(new RxLoadingDialogSubscribe<RestApiResponse<WeightInitResponse>>(getContext()) {
                    @Override
                    public void onResponseSuccess(RestApiResponse<WeightInitResponse> response) {
                        // Tells listeners such as the chart page to refresh, with the saved time
                        // attached; this runs before the page is opened and the activity finished.
                        EventBus.getDefault().post(new OnFlushUIEvent(WeightRecordFragment.class, WeightMapFragment.class, timeMills));
                        if (TextUtils.isEmpty(mSourceTag))
                            WeightMapFragment.toHere(getContext(), mWeight, mBMI);
                        showToast("记录成功");
                        getActivity().finish();
                    }
                });

    }

    @Override
    protected void hideInputMethod() {
        InputMethodUtils.hide(getContext(), binding.etWeight);
    }

    @Override
    public void onDestroyView() {
        // The keyboard is hidden and the watcher released while the view still exists, before the
        // superclass tears it down.
        hideInputMethod();
        if (weightWatcher != null)
            weightWatcher.release();
        super.onDestroyView();
    }

    /**
     * Handlers set on the binding; the Editable methods run when the date or weight text changes
     * and recompute whether Save is enabled.
     */
    public class WeightEvent {

        public void onDateEvent(View view) {
            Logger.e("DEBUG", "onDateEvent");
            WeightRecordFragment.this.onDateEvent();
        }


        public void onDateChanged(Editable editable) {
            Logger.e("DEBUG", "onDateChanged: " + editable.toString());
            initBtnStatus();
        }

        public void onWeightChanged(Editable editable) {
            initBtnStatus();
        }

        public void onSaveEvent(View view) {

            // Drops rapid repeat taps so one click does not post the weight twice.
            if (isFastDoubleClick()) {
                return;
            }
            hideInputMethod();
            // Save is only enabled when weight is non-empty; the text is parsed as a float.
            float weight = Float.valueOf(viewModel.weight);
            if (!checkValidate(weight)) {
                showToast("体重异常喔");
                // Clearing the weight through the setter empties the field, which in turn disables
                // Save through onWeightChanged.
                viewModel.setWeight(null);
                return;
            }
            commitWeight(weight, viewModel.secondsDate);
            UmengEventHandler.submitEvent(getContext(), "WeightRecordSaveClick");
        }
    }

    /**
     * secondsDate is plain state with no change notification; date and weight are bound and must
     * be changed through their setters to refresh the view.
     */
    public static class WeightViewModel extends BaseObservable {
        public long secondsDate;
        @Bindable
        public String date;
        @Bindable
        public String weight;

        public void setDate(String date) {
            this.date = date;
            // generated binding id for "date"
            notifyPropertyChanged(38);
        }

        public void setWeight(String weight) {
            this.weight = weight;
            // generated binding id for "weight"
            notifyPropertyChanged(84);
        }
    }


}
