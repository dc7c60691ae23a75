/*
 * Shows pregnancy weight-gain targets for a given pre-pregnancy weight and BMI, with buttons to
 * start weight recording or view the BMI ranges, plus share and tips menu items. toHere stores
 * weight, BMI and a button flag as arguments for a SingleFragmentActivity, and onCreate reads them
 * back. onCreateView binds the two holders and calls init, which registers with EventBus and picks
 * one of four gain bands by comparing the BMI against BMIRangeFragment.BMI_RANGE. UiHolder is the
 * data-binding observable whose setters format text and notify the layout; EventHolder receives
 * the layout's click callbacks.
 */
package com.welrenix.dududoctor.ui.tools.pregnancyweight;

import android.content.Context;
import android.databinding.BaseObservable;
import android.databinding.Bindable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.welrenix.dududoctor.R;
import com.welrenix.dududoctor.corelib.base.SingleFragmentActivity;
import com.welrenix.dududoctor.corelib.common.UmengEventHandler;
import com.welrenix.dududoctor.corelib.entity.SocialShareParam;
import com.welrenix.dududoctor.corelib.ui.socialshare.SocialShareActivity;
import com.welrenix.dududoctor.databinding.BMIDetailDataBinding;
import com.welrenix.dududoctor.entity.StringUtils;
import com.welrenix.dududoctor.event.OnFinishUiEvent;
import com.welrenix.dududoctor.network.NetConfig;

import de.greenrobot.event.EventBus;

/**
 * 根据BMI判断目标体重
 *
 */
public class BMIDetailFragment extends BMIBaseFragment{
    private EventHolder eventHolder = new EventHolder();
    private UiHolder uiHolder = new UiHolder();
    private BMIDetailDataBinding binding;

    /**
     * Each integer given to notifyPropertyChanged is the binding field id the layout listens for,
     * so it must stay the id of the field its setter changes.
     */
    public class UiHolder extends BaseObservable {
        @Bindable public String BMI;
        @Bindable public String weightNeed;
        @Bindable public Spannable weightTarget;
        @Bindable public String weightWeekAft12;
        @Bindable public String weightWeekPre12;
        @Bindable public int recordBtnVisibility;

        public void setBmi(float BMI) {
            // One decimal place: a BMI of 20.83 gives "您孕前BMI是20.8".
            this.BMI = String.format("您孕前BMI是%.1f", BMI);
            notifyPropertyChanged(1);
        }

        public void setWeightTarget(float weightMin, float weightMax) {
            String unit = "kg";
            // For 60 and 70.5 this builds "60.00~70.50kg"; the span then shrinks only the trailing
            // unit, the last unit.length() characters, to 52% size.
            weightTarget = new SpannableStringBuilder(String.format("%.2f~%.2f%s", weightMin, weightMax, unit));
            int len = weightTarget.length();
            weightTarget.setSpan(new RelativeSizeSpan(0.52f), len-unit.length(), len, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            notifyPropertyChanged(88);
        }

        public void setWeightNeed(float weightMin, float weightMax) {
            this.weightNeed = String.format("需增重 %.2f~%.2fkg", weightMin, weightMax);
            notifyPropertyChanged(85);
        }

        public void setWeightWeekPre12(float weightMin, float weightMax) {
            this.weightWeekPre12 = String.format("共+%.2f~%.2fkg", weightMin, weightMax);
            notifyPropertyChanged(90);
        }

        public void setWeightWeekAft12(float weightMin, float weightMax) {
            this.weightWeekAft12 = String.format("每周+%.2f~%.2fkg", weightMin, weightMax);
            notifyPropertyChanged(89);
        }

        public void setRecordBtnVisible(boolean visible) {
            // GONE also removes the button's space from the layout, not just its drawing.
            this.recordBtnVisibility = visible ? View.VISIBLE : View.GONE;
            notifyPropertyChanged(70);
        }
    }

    /**
     * Derived from the class name, so the value is fixed for this class; it serves both as this
     * screen's finish code and as the code posted when recording starts.
     */
    public static final int CODE_FINISH = BMIDetailFragment.class.getCanonicalName().hashCode();
    private float mWeightBasic;
    private float mBMI;
    private boolean mShowAddBtn;

    public static void toHere(Context context, float weight, float result, boolean showAddBtn){
        Bundle bundle = new Bundle();
        bundle.putFloat("args_weight", weight);
        bundle.putFloat("args_bmi", result);
        bundle.putBoolean("args_showAddBtn", showAddBtn);
        SingleFragmentActivity.openPage2(context, SingleFragmentActivity.class, true, BMIDetailFragment.class, bundle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = BMIDetailDataBinding.inflate(inflater, container, false);
        binding.setEventHolder(eventHolder);
        binding.setUiHolder(uiHolder);
        init();
        return binding.getRoot();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Missing arguments fall back to 0 for weight and BMI, while the record button stays shown
        // by default.
        mWeightBasic = getArguments().getFloat("args_weight", 0.f);
        mBMI = getArguments().getFloat("args_bmi", 0.f);
        mShowAddBtn = getArguments().getBoolean("args_showAddBtn", true);
        UmengEventHandler.submitEvent(getContext(), "WeightAllWeekEntry");
    }

    private void init(){
        // init runs on every onCreateView, and EventBus throws if an already registered subscriber
        // registers again, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        getActivity().setTitle("我的孕期体重范围");
        setHasOptionsMenu(true);
        setMenuVisibility(true);

        uiHolder.setRecordBtnVisible(mShowAddBtn);
        uiHolder.setBmi(mBMI);
        // 按孕前BMI区间设定增重目标
        float[] bmiRange = BMIRangeFragment.BMI_RANGE;
        // The chain works only if BMI_RANGE is ascending: each band is reached only when the BMI
        // is at or above the previous bound. For example, with weight 50 in the first band, the
        // target is 62.88~68.66kg and the gain needed is 12.88~18.66kg.
        if (mBMI < bmiRange[0]){
            uiHolder.setWeightTarget(mWeightBasic + 12.88f, mWeightBasic + 18.66f);
            uiHolder.setWeightNeed(12.88f, 18.66f);
            uiHolder.setWeightWeekPre12(1, 3);
            uiHolder.setWeightWeekAft12(0.44f, 0.58f);
        }else if (mBMI < bmiRange[1]){
            uiHolder.setWeightTarget(mWeightBasic + 10.45f, mWeightBasic + 16.5f);
            uiHolder.setWeightNeed(10.45f, 16.5f);
            uiHolder.setWeightWeekPre12(1, 3);
            uiHolder.setWeightWeekAft12(0.35f, 0.5f);
        }else if (mBMI < bmiRange[2]){
            uiHolder.setWeightTarget(mWeightBasic + 7.21f, mWeightBasic + 11.91f);
            uiHolder.setWeightNeed(7.21f, 11.91f);
            uiHolder.setWeightWeekPre12(1, 3);
            uiHolder.setWeightWeekAft12(0.23f, 0.33f);
        }else{
            // Any BMI at or above bmiRange[2] falls into this lowest-gain band.
            uiHolder.setWeightTarget(mWeightBasic + 4.79f, mWeightBasic + 9.29f);
            uiHolder.setWeightNeed(4.79f, 9.29f);
            uiHolder.setWeightWeekPre12(0.2f, 2);
            uiHolder.setWeightWeekAft12(0.17f, 0.27f);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_tips_info_share, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // true unless the item is neither share nor tips, in which case super decides.
        boolean result = true;
        if (id == R.id.action_share) {
            toShare();
        } else if (id == R.id.action_tips_info) {
            toWeightProfile();
        } else{
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    private void toShare() {
        String title = "孕期体重管理 | 测一测，你的孕期最佳增重范围和目标体重";
        String contentFormat = "%s的孕期目标体重：%s。孕期合理的增重，可以保证孕妈和胎儿健康，也是想想要顺产的关键。";
        // Reads uiHolder.weightTarget, which init fills, so sharing depends on init having run;
        // the nickname goes through hideMobileNoWithMid first.
        String content = String.format(contentFormat,
                StringUtils.hideMobileNoWithMid(getPatient().NickName), uiHolder.weightTarget.toString());
        SocialShareParam socialShareParam = new SocialShareParam();
        socialShareParam.Title = title;
        socialShareParam.Content = content;
        // Float concatenation puts decimals in the URL: weight 55 becomes "weight=55000.0".
        // isShare is left with an empty value.
        socialShareParam.Url = NetConfig.BusinessUrl.WEIGHT_SHARE + "bmi=" + mBMI +
                "&weight=" + mWeightBasic*1000 + "&userId=" + getPatient().UserId +
                "&isShare=";
        SocialShareActivity.jump2Here(getActivity(), socialShareParam);
    }

    @Override
    protected int setFinishUICode() {
        return CODE_FINISH;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in init, so a fragment without a view stops receiving finish
        // events.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    public class EventHolder{
        public void onRecordEvent(View view){
            // After opening the record screen, it posts finish events for BMIRecordFragment's code
            // and this class's code, so each screen whose setFinishUICode matches closes itself.
            WeightRecordFragment.toHere(getContext(), mWeightBasic, mBMI);
            // 关闭ui
            EventBus.getDefault().post(new OnFinishUiEvent(BMIRecordFragment.CODE_FINISH));
            EventBus.getDefault().post(new OnFinishUiEvent(CODE_FINISH));
            UmengEventHandler.submitEvent(getContext(), "WeightRPStartClick");
        }

        public void onRangeEvent(View view){
            BMIRangeFragment.toHere(getContext(), mWeightBasic, mBMI, false);
        }
    }


}
