/*
 * Turns raw evaluation numbers into display strings for data binding. Each setter formats its
 * value, stores it in a @Bindable field and then calls notifyPropertyChanged with the matching BR
 * id, so a bound layout updates as each setter is called.
 */
package com.welrenix.dududoctor.physicaltraining.evaluation.viewmodels;

import android.databinding.BaseObservable;
import android.databinding.Bindable;

import com.welrenix.dududoctor.physicaltraining.BR;

import java.util.List;
import java.util.Locale;

public class EvaluationDoneViewModel extends BaseObservable {
    @Bindable
    public String trainingLevel;
    @Bindable
    public String currentStageInfo;
    @Bindable
    public String daysEveryWeek;
    @Bindable
    public String minutesEveryDay;
    @Bindable
    public String instruments;

    /**
     * 根据心率确定健身强度
     */
    public void setTrainingLevelByHR(int fitnessIndex) {
        // The threshold is inclusive: an index of 20 gives the first label and 21 gives the
        // second.
        trainingLevel = fitnessIndex <= 20 ? "中强度" : "低强度";
        notifyPropertyChanged(BR.trainingLevel);
    }

    public void setPregnantWeek(int pregnantWeek) {
        // A week of 39 or less gives a range ending at week 39, so 30 gives the span from week 30
        // to week 39. A week of 40 or more gives only that week.
        currentStageInfo = pregnantWeek <= 39 ?
                String.format(Locale.getDefault(), "从孕%d周～孕%d周", pregnantWeek, 39) :
                String.format(Locale.getDefault(), "孕%d周", pregnantWeek);
        notifyPropertyChanged(BR.currentStageInfo);
    }

    /**
     * Builds the same text as setPregnantWeek but only returns it; it neither stores the value nor
     * notifies the binding.
     */
    public String setPregnantWeek_(int pregnantWeek) {
        return pregnantWeek <= 39 ?
                String.format(Locale.getDefault(), "从孕%d周～孕%d周", pregnantWeek, 39) :
                String.format(Locale.getDefault(), "孕%d周", pregnantWeek);
    }

    public void setDaysEveryWeek(int ComaxDays) {
        daysEveryWeek = String.format(Locale.getDefault(), "%d天/孕周", ComaxDays);
        notifyPropertyChanged(BR.daysEveryWeek);
    }

    public void setMinutesEveryDay(int minutes) {
        minutesEveryDay = String.format(Locale.getDefault(), "%d分钟/天", minutes);
        notifyPropertyChanged(BR.minutesEveryDay);
    }

    public void setInstruments(List<String> instruments) {
        // A null list and an empty list both show the same placeholder text.
        if (instruments == null || instruments.isEmpty()) {
            this.instruments = "无";
        } else {
            StringBuffer sBtr = new StringBuffer();
            int i = 0;
            for (String item : instruments) {
                // The separator goes before every item except the first, so [a, b, c] becomes
                // "a、b、c" with no leading or trailing separator.
                sBtr.append(i == 0 ? "" : "、").append(item);
                i++;
            }
            this.instruments = sBtr.toString();
            sBtr.setLength(0);
        }
        // This call runs in both branches, so the view refreshes even when the placeholder is
        // shown.
        notifyPropertyChanged(BR.instruments);
    }
}
