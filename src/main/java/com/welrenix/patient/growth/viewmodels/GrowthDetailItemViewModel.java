/*
 * Holds bindable state for one growth detail item: the previous and next arrow icons and their
 * enabled flags, a jump-to-latest view's visibility, the measured value text and a day
 * description. Each setter notifies data binding through its BR id.
 */
package com.welrenix.patient.growth.viewmodels;

import android.databinding.BaseObservable;
import android.databinding.Bindable;
import android.support.annotation.DrawableRes;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.View;

import com.welrenix.patient.growth.BR;
import com.welrenix.patient.growth.R;

public class GrowthDetailItemViewModel extends BaseObservable {
    @Bindable @DrawableRes
    public int ivPreResId;
    @Bindable
    public boolean ivPreEnabled;
    @Bindable @DrawableRes
    public int ivAftResId;
    @Bindable
    public boolean ivAftEnabled;
    @Bindable
    public int ivToLatestRecordVisibility;
    @Bindable
    public SpannableString babyData;
    @Bindable
    public String babyDayDesc;

    /**
     * Both arrows start enabled with their enabled icons, while the jump-to-latest view is hidden.
     * Callers must set the icon and the enabled flag separately, because neither setter changes
     * the other.
     */
    public GrowthDetailItemViewModel(){
        ivPreResId = R.drawable.ic_pre_enable_1;
        ivPreEnabled = true;
        ivAftResId = R.drawable.ic_aft_enable_1;
        ivAftEnabled = true;
        ivToLatestRecordVisibility = View.GONE;
    }
    public void setBabyData(String data){
        babyData = new SpannableString(data);
        // A value ending in kg or cm has its unit shrunk to 40% size. For example, "12.5kg" has
        // length 6, so the span covers [4,6). Empty or one-character text gets no span, and the
        // length check keeps substring in range.
        if(!TextUtils.isEmpty(data) && data.length() >= 2){
            int length = data.length();
            String temp = data.substring(length - 2);
            if(temp.equals("kg") || temp.equals("cm")){
                babyData.setSpan(new RelativeSizeSpan(0.4f), length - 2, length,
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        }

        notifyPropertyChanged(BR.babyData);
    }

    public void setBabyDayDesc(String desc){
        this.babyDayDesc = desc;
        notifyPropertyChanged(BR.babyDayDesc);
    }

    public void setIvPreResId(int ivPreResId) {
        this.ivPreResId = ivPreResId;
        notifyPropertyChanged(BR.ivPreResId);
    }

    public void setIvPreEnabled(boolean ivPreEnabled) {
        this.ivPreEnabled = ivPreEnabled;
        notifyPropertyChanged(BR.ivPreEnabled);
    }

    public void setIvAftResId(int ivAftResId) {
        this.ivAftResId = ivAftResId;
        notifyPropertyChanged(BR.ivAftResId);
    }

    public void setIvAftEnabled(boolean ivAftEnabled) {
        this.ivAftEnabled = ivAftEnabled;
        notifyPropertyChanged(BR.ivAftEnabled);
        // Keeps the jump-to-latest view in step with the next arrow: enabling the arrow shows the
        // view, and disabling it hides the view.
        setIvToLatestRecordVisible(ivAftEnabled);
    }

    private void setIvToLatestRecordVisible(boolean visible){
        this.ivToLatestRecordVisibility = visible ? View.VISIBLE : View.GONE;
        notifyPropertyChanged(BR.ivToLatestRecordVisibility);
    }
}
