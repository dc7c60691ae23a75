/*
 * Bottom dialog that shows a string array in a NumberPickerView and reports selections to a
 * subclass as 0-based positions. onCreateDialogView first asks the subclass for the array, then
 * calls onInit, then sets the picker's range to 1..length. Last, it applies the subclass's initial
 * value when that value is within the range.
 */
package com.welrenix.dududoctor.ui.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.carbswang.android.numberpickerview.library.NumberPickerView;

import com.welrenix.dududoctor.R;

public abstract class BasePickerBottomDialogFragment extends BaseBottomDialogFragment{

    /**
     * Created in onCreateDialogView; null until the dialog view is built.
     */
    NumberPickerView mNumberPickerView;

    public abstract String[] generateDisplayArray();
    public abstract void onSlectedItemChanged(int position);
    public abstract int getSelectedIndex(String[] displayArray);
    public abstract void onInit();

    @Override
    protected View onCreateDialogView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_basepicker_dialog, container, false);
        mNumberPickerView = (NumberPickerView) view.findViewById(R.id.picker);
        final String[] displayArray = generateDisplayArray();
        // Runs after the array is generated but before the picker is configured, so subclass state
        // set here can be read by getSelectedIndex.
        onInit();
        mNumberPickerView.setDisplayedValues(displayArray);
        mNumberPickerView.setOnValueChangedListener(new NumberPickerView.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
                picker.getDisplayedValues();
                // 设置最小值后，newVal的值是从1开始的
                onSlectedItemChanged(newVal - 1);
            }
        });
        mNumberPickerView.setMinValue(1);
        mNumberPickerView.setMaxValue(displayArray.length);

        // The value must be 1-based to match the picker range. With 5 entries, 1..5 is accepted,
        // while 0 or 6 is ignored and leaves the picker at its default.
        int value = getSelectedIndex(displayArray);

        // 必须要在有显示数组并且设置了最大值和最小值后，才能调用setValue；只设置介于最小值和最大值之间的value
        if (value >= mNumberPickerView.getMinValue() && value <= mNumberPickerView.getMaxValue()) {
            mNumberPickerView.setValue(value);
        }
        return view;
    }
}
