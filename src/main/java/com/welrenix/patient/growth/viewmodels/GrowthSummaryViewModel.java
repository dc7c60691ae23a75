/*
 * Holds the bindable summary of a baby's growth. It covers the age, age range and corrected-age
 * tag, the status text, the latest weight, height, head and BMI values with their percentiles, and
 * the add-record button. Until the setters run, each value shows two dashes plus its unit, and
 * each percentile shows a fixed default text. Every setter replaces its field without checks and
 * notifies data binding through its BR id.
 */
package com.welrenix.patient.growth.viewmodels;

import android.databinding.BaseObservable;
import android.databinding.Bindable;
import android.support.annotation.StringRes;
import android.text.Spannable;
import android.view.View;

import com.welrenix.patient.growth.BR;
import com.welrenix.patient.growth.R;
import com.welrenix.patient.growth.entity.BabyAgeRange;

public class GrowthSummaryViewModel extends BaseObservable {
    @Bindable
    public int correctTagVisibility;

    //---宝宝---
    @Bindable
    public String babyAge;
    @Bindable
    public String babyAgeRange;// （0~5岁）等
    @Bindable
    public Spannable babyStatusDesc;
    @Bindable
    public String babyWeight;
    /**
     * Holds a string resource id rather than text. It defaults to tag_height_1.
     */
    @Bindable
    public int babyHeightTag;
    @Bindable
    public String babyHeight;
    @Bindable
    public String babyHead;//头围
    @Bindable
    public String babyBMI;


    //---百分比---
    @Bindable
    public String weightPercent;
    @Bindable
    public String heightPercent;
    @Bindable
    public String headPercent;
    @Bindable
    public String bmiPercent;

    //---button---
    @Bindable
    public int addRecordBtnVisibility;

    private String percentDefault = "未生成百分位";
    /**
     * Format template: filling in "kg" gives "--kg", while BMI fills in an empty string and shows
     * just "--".
     */
    private String unitDefault = "--%s";

    public GrowthSummaryViewModel(){
        correctTagVisibility = View.GONE;
        babyWeight = String.format(unitDefault, "kg");
        weightPercent = percentDefault;
        babyHeightTag = (R.string.tag_height_1);
        babyHeight = String.format(unitDefault, "cm");
        heightPercent = percentDefault;
        babyHead = String.format(unitDefault, "cm");
        headPercent = percentDefault;
        babyBMI = String.format(unitDefault, "");
        bmiPercent = percentDefault;
        addRecordBtnVisibility = View.VISIBLE;
    }

    /**
     * True shows the corrected-age tag; false removes it with GONE.
     */
    public void setIsCorrectAge(boolean correct){
        this.correctTagVisibility = correct ? View.VISIBLE : View.GONE;
        notifyPropertyChanged(BR.correctTagVisibility);
    }

    public void setBabyAge(String babyAge){
        this.babyAge = babyAge;
        notifyPropertyChanged(BR.babyAge);
    }

    public void setBabyStatusDesc(Spannable desc){
        this.babyStatusDesc = desc;
        notifyPropertyChanged(BR.babyStatusDesc);
    }

    /**
     * Zero selects the full 0~5 span. Any other value n gives n-1~n, so 3 yields the 2~3 year
     * range inside full-width brackets.
     */
    public void setBabyAgeRange(@BabyAgeRange int ageRange){
        String text = "（%d~%d岁）";
        this.babyAgeRange = (ageRange == 0) ? String.format(text, 0, 5) :
            String.format(text, ageRange - 1, ageRange);

        notifyPropertyChanged(BR.babyAgeRange);
    }

    public void setBabyWeight(String babyWeight){
        this.babyWeight = babyWeight;
        notifyPropertyChanged(BR.babyWeight);
    }

    /**
     * Takes a string resource id, such as the constructor's tag_height_1, so the label can be
     * swapped without formatting any text here.
     */
    public void setBabyHeightTag(@StringRes int resId){
        this.babyHeightTag = resId;
        notifyPropertyChanged(BR.babyHeightTag);
    }

    public void setBabyHeight(String babyHeight){
        this.babyHeight = babyHeight;
        notifyPropertyChanged(BR.babyHeight);
    }

    public void setBabyHead(String babyHead){
        this.babyHead = babyHead;
        notifyPropertyChanged(BR.babyHead);
    }

    public void setBabyBMI(String babyBMI){
        this.babyBMI = babyBMI;
        notifyPropertyChanged(BR.babyBMI);
    }

    public void setWeightPercent(String weightPercent){
        this.weightPercent = weightPercent;
        notifyPropertyChanged(BR.weightPercent);
    }

    public void setHeightPercent(String heightPercent){
        this.heightPercent = heightPercent;
        notifyPropertyChanged(BR.heightPercent);
    }

    public void setHeadPercent(String headPercent){
        this.headPercent = headPercent;
        notifyPropertyChanged(BR.headPercent);
    }

    public void setBmiPercent(String bmiPercent){
        this.bmiPercent = bmiPercent;
        notifyPropertyChanged(BR.bmiPercent);
    }

    /**
     * True maps to VISIBLE, and false maps to GONE, so the button then takes no layout space.
     */
    public void setAddRecordBtnVisible(boolean visible){
        this.addRecordBtnVisibility = visible ? View.VISIBLE : View.GONE;
        notifyPropertyChanged(BR.addRecordBtnVisibility);
    }
}
