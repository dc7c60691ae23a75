/*
 * Holds the completion screen's text and icon; setType picks both and then notifies each binding.
 */
package com.welrenix.dududoctor.physicaltraining.doing.viewmodels;

import android.databinding.BaseObservable;
import android.databinding.Bindable;

import com.welrenix.dududoctor.physicaltraining.BR;
import com.welrenix.dududoctor.physicaltraining.R;

import java.util.Locale;

public class TrainingDoneViewModel extends BaseObservable {

    @Bindable
    public int doneIconResId;

    @Bindable
    public String desc;

    /**
     * true selects the evaluation text and icon; false formats finishDays into the course text, so
     * 12 gives 完成孕12天运动课程.
     */
    public void setType(boolean testOrTraining, int finishDays) {
        if (testOrTraining) {
            desc = "完成孕动强度评估测试";
            doneIconResId = R.drawable.ic_t_training_evaluation_complete;
        } else {
            desc = String.format(Locale.getDefault(), "完成孕%d天运动课程", finishDays);
            doneIconResId = R.drawable.ic_t_training_complete;
        }

        notifyPropertyChanged(BR.desc);
        notifyPropertyChanged(BR.doneIconResId);
    }
}
