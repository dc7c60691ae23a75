/*
 * Shows a form for adding one growth record for the patient's baby on a chosen day: weight in kg,
 * and length or height and head size in cm. The inner Event class receives the data-binding
 * callbacks and copies typed values into AddGrowthRecordViewModel. When the date changes, it
 * fetches that day's saved record through RestApi to pre-fill the fields. Saving builds a
 * GrowthParam in integer units, checks each filled value against StandardData ranges for the
 * baby's age and gender, then posts it. A successful save finishes the activity, and onDestroyView
 * then posts OnFlushGrowthSummaryEvent.
 */
package com.welrenix.patient.growth.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Selection;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.orhanobut.logger.Logger;
import com.welrenix.dududoctor.corelib.base.BaseFragment;
import com.welrenix.dududoctor.corelib.base.CalenderPickerDialogFragment;
import com.welrenix.dududoctor.corelib.base.SingleFragmentActivity;
import com.welrenix.dududoctor.corelib.base.SingleFragmentOfResizeActivity;
import com.welrenix.dududoctor.corelib.common.UmengEventHandler;
import com.welrenix.dududoctor.corelib.common.localconfig.LocalPrivateConfig;
import com.welrenix.dududoctor.corelib.entity.Patient;
import com.welrenix.dududoctor.corelib.entity.RestApiResponse;
import com.welrenix.dududoctor.corelib.network.retrofit.subscriber.RxLoadingDialogSubscribe;
import com.welrenix.dududoctor.corelib.utils.DateFormatUtil;
import com.welrenix.dududoctor.corelib.utils.DialogUtils;
import com.welrenix.dududoctor.corelib.utils.InputMethodUtils;
import com.welrenix.dududoctor.corelib.view.ResizeLayout;
import com.welrenix.dududoctor.corelib.webpage.WebpageActivity;
import com.welrenix.dududoctor.utils.DecimalDigitFilter;
import com.welrenix.dududoctor.utils.UnitWatcher;
import com.welrenix.patient.growth.AddGrowthBinding;
import com.welrenix.patient.growth.R;
import com.welrenix.patient.growth.config.NetConfig;
import com.welrenix.patient.growth.entity.BabyAgeRange;
import com.welrenix.patient.growth.entity.GrowthParam;
import com.welrenix.patient.growth.entity.GrowthRecord;
import com.welrenix.patient.growth.entity.StandardData;
import com.welrenix.patient.growth.network.RestApi;
import com.welrenix.patient.growth.utils.BabyStatusDesc;
import com.welrenix.patient.growth.utils.StandardRange;
import com.welrenix.patient.growth.viewmodels.AddGrowthRecordViewModel;

import de.greenrobot.event.EventBus;

import java.util.Locale;

public class AddGrowthFragment extends BaseFragment implements CalenderPickerDialogFragment.OnCalenderDateChoosedListener{
    /**
     * Bound to the layout in onCreateView; fetchDataBy also uses it to read the age range and to
     * toggle the height tag.
     */
    private Event event = new Event();
    private AddGrowthRecordViewModel viewModel;
    private AddGrowthBinding binding;
    /**
     * Set only after the server accepts a save; onDestroyView reads it to decide whether to notify
     * the summary screen.
     */
    private boolean hasNewData = false;
    private Patient mPatient;
    private UnitWatcher weightWatcher;
    private UnitWatcher heightWatcher;
    private UnitWatcher headWatcher;
    public static void toHere(Context context) {
        SingleFragmentActivity.openPage2(context, SingleFragmentOfResizeActivity.class, AddGrowthFragment.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = AddGrowthBinding.inflate(inflater, container, false);
        binding.setEvent(event);
        binding.setViewModel(viewModel = new AddGrowthRecordViewModel(getContext()));

        // Defaults the record date to now; the time of day is kept here and stripped only when
        // requesting or saving.
        viewModel.setDate(System.currentTimeMillis(), DateFormatUtil.formatTo_yyyy_MM_dd_1(System.currentTimeMillis()));
        // init assigns mPatient, so it must run before the age range below is computed from it.
        init();

        int babyAgeRange = BabyStatusDesc.calBabyAgeRange(mPatient, viewModel.Date);
        //是否是2岁以前 false还是true 显示身高还是身长
        boolean isHeightOrTall = babyAgeRange == BabyAgeRange.ONE || babyAgeRange == BabyAgeRange.TWO;
        viewModel.setHeightOrTallTag(isHeightOrTall);
        // The Boolean tag on tagHeight is the measuring-mode state that Event.isTagInHeightStatus
        // reads back and changeHeightTagMode flips; true goes with age ranges ONE and TWO.
        binding.tagHeight.setTag(isHeightOrTall);
        return binding.getRoot();
    }

    private void init() {
        getActivity().setTitle(R.string.title_growth_add_record);

        // Height and head pass 1 to DecimalDigitFilter, while weight uses the filter's own
        // default.
        binding.etWeight.setFilters(new InputFilter[]{new DecimalDigitFilter(binding.etWeight)});
        binding.etHeight.setFilters(new InputFilter[]{new DecimalDigitFilter(binding.etHeight, 1)});
        binding.etHead.setFilters(new InputFilter[]{new DecimalDigitFilter(binding.etHead, 1)});

        weightWatcher = new UnitWatcher(binding.etWeight, binding.tagKg).watcher();
        heightWatcher = new UnitWatcher(binding.etHeight, binding.tagCmHeight).watcher();
        headWatcher = new UnitWatcher(binding.etHead, binding.tagCmHead).watcher();
        // While the soft keyboard is up, the extra views are hidden to leave room for the inputs.
        binding.resizeLayout.setOnSoftKeyboardListener(new ResizeLayout.OnSoftKeyboardListener() {
            @Override
            public void onSoftKeyborad(boolean isShow) {
                if (isShow) {
                    viewModel.setExtraViewVisibility(View.GONE);
                } else {
                    viewModel.setExtraViewVisibility(View.VISIBLE);
                }
            }
        });
        mPatient = getPatient();
        InputMethodUtils.showForFragment(this, binding.etWeight);
    }

    @Override
    public void onCalenderDateChoosed(int tag, String dateStr, long timeMills) {
        viewModel.setDate(timeMills, dateStr);
    }

    @Override
    public void onCalenderChooseCancel(int tag) {

    }

    /**
     * Callback target for the layout. currentDate is the date when the picker was last opened, and
     * param is one GrowthParam reused across saves. range is the selected date's age range as last
     * computed by onDateChanged.
     */
    public class Event {
        private long currentDate;
        private GrowthParam param;
        private @BabyAgeRange int range;
        // 日历选取事件
        public void onDateEvent(View view) {
            // Snapshot that onDateChanged compares against. Before the picker is ever opened it is
            // 0, so any date change then differs and triggers a fetch.
            currentDate = viewModel.Date;
            CalenderPickerDialogFragment.CalenderPickerParam param = new CalenderPickerDialogFragment.CalenderPickerParam();
            param.tag = view.getId();
            param.initTime = currentDate;
            // ExpandStatusDate is in seconds, so it is scaled to milliseconds to keep the picker
            // from going before that date; the upper bound is now.
            param.min = mPatient.ExpandStatusDate * 1000L;
            param.max = System.currentTimeMillis();
            CalenderPickerDialogFragment dialog = CalenderPickerDialogFragment.newInstance(param);
            dialog.setTargetFragment(AddGrowthFragment.this, 0);
            dialog.show(getFragmentManager(), "CalenderPickerDialogFragment");
        }

        public void onWeightChanged(Editable editable) {
            viewModel.Weight = cal(editable);
            check();
        }

        public void onHeightChanged(Editable editable) {
            viewModel.Height = cal(editable);
            check();
        }

        public void onHeadChanged(Editable editable) {
            viewModel.Head = cal(editable);
            check();
        }

        /**
         * Returns 0 for an empty field or for text Float.valueOf rejects, such as a lone ".";
         * check, onSave, checkRange and the fetch binding all treat 0 as not entered.
         */
        private float cal(Editable editable) {
            float f = 0;
            if (editable.length() != 0) {
                try {
                    f = Float.valueOf(editable.toString());
                } catch (NumberFormatException e) {
                }
            }
            return f;
        }

        public void onDateChanged(Editable editable) {
            // Recomputed on every date change, even when no fetch follows, because onSave and the
            // fetch callback read it through isDateInHeightStatus.
            range = BabyStatusDesc.calBabyAgeRange(mPatient, viewModel.Date);
            // Skips the request when the date equals the one the picker was opened on.
            if (currentDate != viewModel.Date) {
                fetchDataBy(viewModel.Date);
            }
        }

        /**
         * 测量方式的标签点击 如果是第一次使用那么给个tips
         */
        public void onHeightTagEvent(View view) {
            // The flag is stored after the first tap, so the tips dialog appears only once, before
            // the mode switch.
            boolean showed = LocalPrivateConfig.getInstance().getBool("showed_growth_tips", false);
            if (!showed) {
                onHeightTipsEvent(view);
                LocalPrivateConfig.getInstance().putBool("showed_growth_tips", true);
            }
            changeHeightTagMode(view);
        }

        /**
         * Change tag to height or to tall
         */
        private void changeHeightTagMode(View view) {
            // Flips the Boolean tag and the view model's mode together, then shifts any entered
            // value by 0.7 cm so it reads in the new mode. For example, 80.0 with the tag true
            // becomes 79.3 when switched, and 80.0 again when switched back.
            boolean isHeight = isTagInHeightStatus();
            viewModel.setHeightOrTallTag(!isHeight);
            view.setTag(!isHeight);
            viewModel.isInHeightStatus = !isHeight;
            if (viewModel.Height != 0) {
                viewModel.setHeight(viewModel.Height + (isHeight ? -.7f : .7f));
                // Writes the converted text from the view model back into the input and puts the
                // cursor at the end.
                binding.etHeight.setText(viewModel.height);
                Editable editable = binding.etHeight.getText();
                Selection.setSelection(editable, editable.length());
            }
        }

        /**
         * True for age ranges ONE and TWO of the selected date, which onSave treats as lying
         * measurement.
         */
        private boolean isDateInHeightStatus() {
            return range == BabyAgeRange.TWO || range == BabyAgeRange.ONE;
        }

        private boolean isTagInHeightStatus() {
            Object tag = binding.tagHeight.getTag();
            boolean isHeight = true;
            if (tag instanceof Boolean) {
                isHeight = (boolean) tag;
            }
            return isHeight;
        }

        public void onHeightTipsEvent(View view) {
            String[] tips = getResources().getStringArray(R.array.tips_growth_measure);
            // tips_growth_measure must have at least four entries, since indexes 0 to 3 are passed
            // to the dialog.
            DialogUtils.showCustomDialogV2(view.getContext(), tips[0], tips[1], 3, tips[2], tips[3], true, new DialogUtils.OnConfirmListener() {
                @Override
                public void onConfirmClick(Dialog customDialog, int req, int which) {
                    customDialog.dismiss();
                }
            }, 0);
        }

        // 保存数据
        public void onSave(View view) {
            // Created once and reused on later taps, so every field is reassigned each time. BMI
            // is reset first so that a save without both weight and height does not keep an
            // earlier value.
            if (param == null) {
                param = new GrowthParam(mPatient.UserId);
            }
            param.BMI = 0;
            // Seconds since the epoch; doCommitGrowthRecord then trims it to the start of the day.
            param.AgeDate = viewModel.Date / 1000L;
            // Converts kilograms to integer grams, truncating, so 12.5 becomes 12500.
            param.Weight = (int) (viewModel.Weight * 1000);
            float mHeight = viewModel.Height;
            // Normalises the entry to the mode expected for the date's age range. A baby in range
            // ONE or TWO entered with the tag false gets 0.7 cm added; an older child entered with
            // the tag true gets 0.7 cm taken off. Matching combinations pass unchanged.
            if (mHeight != 0) {
                if (isDateInHeightStatus()) { //卧式测量
                    if (!isTagInHeightStatus()) {
                        mHeight += .7f;
                    }
                } else { //立式测量
                    if (isTagInHeightStatus()) {
                        mHeight -= .7f;
                    }
                }
            }

            // Converts centimetres to tenths of a centimetre, truncated by the int cast; head uses
            // the same scale.
            param.Height = (int) (mHeight * 10);
            param.Head = (int) (viewModel.Head * 10);
            // BMI is computed only when both weight and adjusted height exist. For example, 12.5
            // kg at 99.3 cm gives 12.5 / 0.993², about 12.68. Otherwise BMI stays 0, which
            // checkRange skips.
            if (viewModel.Weight != 0 && mHeight != 0) {
                param.BMI = viewModel.Weight / ((mHeight / 100) * (mHeight / 100));
            }
            doCommitGrowthRecord(param);
            UmengEventHandler.submitEvent(view.getContext(), "GrowthRecordSaveClick");
        }

        // 打开网页
        public void toSummary(View view) {
            WebpageActivity.toIntent(view.getContext(), WebpageActivity.generateIntent(view.getContext(), NetConfig.GrowthUrl.GROWTH_GUIDE_MEASURE));
            UmengEventHandler.submitEvent(view.getContext(), "GrowthHowMeasureClick");
        }

        /**
         * 根据要求限制输入字符
         * @param decimalBits 小数位数  期望只保留 69.39 (decimalBits = 2)
         * @return 小于0就是不能对字符做限制
         */
        private float floatLimit(Editable editable, int decimalBits) {
            decimalBits++;
            String s = editable.toString();//已有字符串

            if (s.contains(".") && !s.endsWith(".")) {
                String[] sp = s.split("\\.");
                if (sp[1].length() >= decimalBits) {
                    return Float.parseFloat(s.substring(0, sp[0].length() + decimalBits));
                }
            }
            return -1F;
        }

        private void check() {
            // The save button is enabled as soon as any one of the three values is non-zero.
            boolean anyValueSet = viewModel.Weight != 0 || viewModel.Height != 0 || viewModel.Head != 0;
            viewModel.setCommitBtnEnabled(anyValueSet);
        }
    }

    /**
     * Fetch the record of the given day from server
     */
    private void fetchDataBy(long dateMillis) {
        //去除时 分 秒 毫秒
        long ageDate = DateFormatUtil.clear_Hour_Minute_Second_MilliseSeccond(dateMillis) / 1000L;
        // Requests the record for the start of the given day, in seconds, behind a loading dialog;
        // the subscription is added to the fragment's composite subscription.
        getCompositeSubscription().add(RestApi.newInstance()
                .getGrowthRecordByDay(mPatient.UserId, ageDate)
                .subscribe(new RxLoadingDialogSubscribe<RestApiResponse<GrowthRecord>>(getContext()) {
                    @Override
                    public void onResponseSuccess(RestApiResponse<GrowthRecord> response) {
                        // A null Result means there is no record for that day, and all three
                        // fields are then cleared.
                        GrowthRecord record = response.Result;
                        boolean has = record != null;

                        Logger.d(">>>>> 730前： " + event.isDateInHeightStatus() + " , 身长模式：" + event.isTagInHeightStatus());
                        // These two checks bring the tag in line with the selected date's age
                        // range by toggling through changeHeightTagMode. That also shifts any
                        // height already typed, but the bind calls below overwrite it.
                        if (event.isDateInHeightStatus() && !event.isTagInHeightStatus()) {
                            event.changeHeightTagMode(binding.tagHeight);
                        }

                        if (!event.isDateInHeightStatus() && event.isTagInHeightStatus()) {
                            event.changeHeightTagMode(binding.tagHeight);
                        }
                        // Converts server units back to display units: grams divided by 1000 with
                        // two decimals, and tenths divided by 10 with one. So 12500 shows as 12.50
                        // and 873 as 87.3.
                        bind(binding.etWeight, has ? record.Weight / 1000f : 0f , 2);
                        bind(binding.etHeight, has ? record.Height / 10f : 0f, 1);
                        bind(binding.etHead, has ? record.Head / 10f : 0f, 1);
                    }

                    private void bind(EditText editText, float data, int digit) {
                        // Locale.US keeps a dot as the decimal separator, which cal can parse
                        // back; a 0 value sets null text instead of "0.0".
                        editText.setText(data != 0 ? (String.format(Locale.US, "%." + digit + "f", data)) : null);
                        Editable text = editText.getText();
                        if (!TextUtils.isEmpty(text)) {
                            Selection.setSelection(text, text.length());
                        } else {
                            editText.clearFocus();
                        }
                    }
                }));
    }

    /**
     * 检查填写数据合理范围，是否提交数据
     */
    private void doCommitGrowthRecord(GrowthParam param) {
        //去除时 分 秒 毫秒
        param.AgeDate = DateFormatUtil.clear_Hour_Minute_Second_MilliseSeccond(param.AgeDate * 1000L) / 1000L;
        Logger.d(param.toString());

        // Nothing is sent if any filled value is out of range, and checkRange has already shown
        // the error toast.
        if (checkRange(param.BMI)) {
            getCompositeSubscription().add(RestApi.newInstance()
                    .commitGrowthRecord(param)
                    .subscribe(new RxLoadingDialogSubscribe<RestApiResponse<GrowthRecord>>(getContext()) {
                        @Override
                        public void onResponseSuccess(RestApiResponse<GrowthRecord> response) {
                            // Marks that the summary must refresh; the event itself is posted from
                            // onDestroyView once finish tears the view down.
                            hasNewData = true;
                            showToast("记录成功");
                            getActivity().finish();
                        }
                    }));
        }
    }

    /**
     * Checks each non-zero value against the int bounds StandardData.getAgeRangBy returns for the
     * baby's gender and the selected date's age range. Indexes 0 to 3 are weight, height, head and
     * BMI, matching the log labels. Bounds are inclusive, and every check runs even after one
     * fails.
     */
    private boolean checkRange(float bmi) {
        int ageRange = BabyStatusDesc.calBabyAgeRange(mPatient, viewModel.Date);
        boolean rel = true;
        float data = viewModel.Weight;
        if (data != 0) {
            int[] rangeWeight = StandardData.getAgeRangBy(0, StandardRange.newInstance().getRangeBy(getContext(), mPatient.BabyGender, ageRange));
            Logger.d(" rangeWeight: " + rangeWeight[0] + " , " + rangeWeight[1]);
            rel &= data >= rangeWeight[0] && data <= rangeWeight[1];
        }
        // Uses the height as typed, before the 0.7 cm mode adjustment that onSave applied to the
        // BMI and to the height it sends.
        data = viewModel.Height;
        if (data != 0) {
            int[] rangeHeight = StandardData.getAgeRangBy(1, StandardRange.newInstance().getRangeBy(getContext(), mPatient.BabyGender, ageRange));
            Logger.d(" rangeHeight: " + rangeHeight[0] + " , " + rangeHeight[1]);
            rel &= data >= rangeHeight[0] && data <= rangeHeight[1];
        }
        data = viewModel.Head;
        if (data != 0) {
            int[] rangeHead = StandardData.getAgeRangBy(2, StandardRange.newInstance().getRangeBy(getContext(), mPatient.BabyGender, ageRange));
            Logger.d(" rangeHead: " + rangeHead[0] + " , " + rangeHead[1]);
            rel &= data >= rangeHead[0] && data <= rangeHead[1];
        }
        data = bmi;
        if (data != 0) {
            int[] rangeBMI = StandardData.getAgeRangBy(3, StandardRange.newInstance().getRangeBy(getContext(), mPatient.BabyGender, ageRange));
            Logger.d(" rangeBMI: " + rangeBMI[0] + " , " + rangeBMI[1]);
            rel &= data >= rangeBMI[0] && data <= rangeBMI[1];
        }
        // One toast covers any failure and does not say which value was out of range.
        if (!rel) {
            showToast(R.string.tips_growth_add_range_wrong);
        }
        return rel;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Hides the keyboard, which init opened on the weight field, and releases the three unit
        // watchers.
        InputMethodUtils.hide(getContext(), binding.etHeight);
        weightWatcher.release();
        heightWatcher.release();
        headWatcher.release();
        // The summary screen is asked to reload only after a successful save.
        if (hasNewData) {
            EventBus.getDefault().post(new GrowthSummaryFragment.OnFlushGrowthSummaryEvent());
        }
    }
}
