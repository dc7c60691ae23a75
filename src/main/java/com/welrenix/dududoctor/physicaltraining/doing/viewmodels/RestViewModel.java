/*
 * Exposes a bindable countdown string; setTime turns the seconds into text and notifies the
 * binding.
 */
package com.welrenix.dududoctor.physicaltraining.doing.viewmodels;

import android.databinding.BaseObservable;
import android.databinding.Bindable;

import com.welrenix.dududoctor.physicaltraining.BR;

public class RestViewModel extends BaseObservable {
    @Bindable
    public String time;

    public void setTime(int second) {
        time = String.valueOf(second);
        notifyPropertyChanged(BR.time);
    }
}
