/*
 * Turns one TrainingRecord and the owning SportUser into display strings for data binding. The
 * constructor runs each setter once. Every setter formats its value, stores it in a @Bindable
 * field and calls notifyPropertyChanged with the matching BR id so bound views refresh.
 * currentPage is not set by the constructor and stays null until setPageIndex is called.
 */
package com.welrenix.dududoctor.physicaltraining.signin.viewmodels;

import android.databinding.BaseObservable;
import android.databinding.Bindable;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;

import com.welrenix.dududoctor.corelib.utils.DateFormatUtil;
import com.welrenix.dududoctor.physicaltraining.BR;
import com.welrenix.dududoctor.physicaltraining.signin.entity.SportUser;
import com.welrenix.dududoctor.physicaltraining.signin.entity.TrainingRecord;

import java.util.Locale;

public class SignInRecordViewModel extends BaseObservable {
    @Bindable
    public String signInWeeksInfo;
    @Bindable
    public String signInDateInfo;
    @Bindable
    public String feelings;
    @Bindable
    public Spannable completeHeartRateInfo;
    @Bindable
    public Spannable middleHeartRateInfo;
    @Bindable
    public String completeProgressInfo;
    @Bindable
    public String currentPage;

    public SignInRecordViewModel(TrainingRecord item, SportUser sportUser) {
        // Each setter writes only its own fields, so the call order here does not change the
        // results.
        setPragnantDays(item.NowPregnantDays);
        setRecordDate(item.CreateTime, sportUser.SportsDaysSum);
        setHeartRate(item.NowFirstHeartRate, item.NowSecondHeartRate);
        setActionsAndDuration(item.NowSportsSum, item.NowSportsDurationSum);
        setFeeling(item.feelings());
    }

    public void setPragnantDays(int pregnantDays) {
        // Splits the days into whole weeks and leftover days. 45 gives 6 weeks 3 days, shown as
        // "孕6周+3天运动打卡". 14 gives "孕2周运动打卡" and 5 gives "孕5天运动打卡". 0 falls into the first branch as
        // "孕0天运动打卡".
        int weeks = pregnantDays / 7;
        int remainingDays = pregnantDays % 7;
        if (weeks == 0) {
            this.signInWeeksInfo = String.format(Locale.getDefault(), "孕%d天运动打卡", remainingDays);
        } else if (remainingDays == 0) {
            this.signInWeeksInfo = String.format(Locale.getDefault(), "孕%d周运动打卡", weeks);
        } else {
            this.signInWeeksInfo = String.format(Locale.getDefault(), "孕%d周+%d天运动打卡", weeks, remainingDays);
        }
        notifyPropertyChanged(BR.signInWeeksInfo);
    }

    public void setRecordDate(int createTimeInSec, int trainingDays) {
        // Multiplying by 1000L promotes to long, so seconds become milliseconds without int
        // overflow before the date is formatted.
        this.signInDateInfo = String.format(Locale.getDefault(),
                "%s「已孕动%d天」",
                DateFormatUtil.formatTo("yyyy年MM月dd日HH:mm", createTimeInSec * 1000L),
                trainingDays);
        notifyPropertyChanged(BR.signInDateInfo);
    }

    public void setHeartRate(int firstHeartRate, int secondHeartRate) {
        String firstHeartRateDisplay, secondHeartRateDisplay;
        // startIndex stays 0 for both strings, so each span covers only the leading number or
        // "--".
        int startIndex = 0, endIndex;
        // Zero or negative readings show "--" instead of a number.
        if (firstHeartRate <= 0) {
            firstHeartRateDisplay = "--";
            endIndex = firstHeartRateDisplay.length();
        } else {
            firstHeartRateDisplay = String.valueOf(firstHeartRate);
            endIndex = firstHeartRateDisplay.length();
        }
        // For 120 this builds "120次/60''", and the spans below cover indices 0 to 3, enlarging and
        // bolding just "120".
        this.middleHeartRateInfo = new SpannableStringBuilder(String.format(Locale.getDefault(), "%s次/60''", firstHeartRateDisplay));

        this.middleHeartRateInfo.setSpan(new RelativeSizeSpan(2.36F), startIndex, endIndex, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        this.middleHeartRateInfo.setSpan(new StyleSpan(Typeface.BOLD), startIndex, endIndex, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        if (secondHeartRate <= 0) {
            secondHeartRateDisplay = "--";
            // endIndex is reassigned here so the second string's spans match the length of its own
            // number.
            endIndex = secondHeartRateDisplay.length();
        } else {
            secondHeartRateDisplay = String.valueOf(secondHeartRate);
            endIndex = secondHeartRateDisplay.length();
        }
        this.completeHeartRateInfo = new SpannableStringBuilder(String.format(Locale.getDefault(), "%s次/60''", secondHeartRateDisplay));
        this.completeHeartRateInfo.setSpan(new RelativeSizeSpan(2.36F), startIndex, endIndex, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        this.completeHeartRateInfo.setSpan(new StyleSpan(Typeface.BOLD), startIndex, endIndex, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        notifyPropertyChanged(BR.middleHeartRateInfo);
        notifyPropertyChanged(BR.completeHeartRateInfo);
    }

    public void setActionsAndDuration(int actionsDone, int sportsTime) {
        // sportsTime is in seconds and is rounded to whole minutes: 90 becomes 1.5 and rounds to
        // 2, while 89 rounds to 1.
        this.completeProgressInfo = String.format(Locale.getDefault(), "%d个动作/%d分钟", actionsDone, Math.round(sportsTime / 60f));
        notifyPropertyChanged(BR.completeProgressInfo);
    }

    public void setFeeling(String text) {
        this.feelings = text;
        notifyPropertyChanged(BR.feelings);
    }

    public void setPageIndex(int position, int count) {
        // position is zero-based, so position 0 with count 5 shows "1/5".
        this.currentPage = String.format(Locale.getDefault(),"%d/%d", position +1, count);
        notifyPropertyChanged(BR.currentPage);
    }
}
