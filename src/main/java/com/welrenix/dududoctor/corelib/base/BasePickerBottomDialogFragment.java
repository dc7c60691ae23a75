/*
 * Bottom dialog holding one NumberPickerView filled from a subclass's display array.
 * onCreateDialogView builds the array, calls onInit, then gives the picker values 1..length, so
 * picker value v stands for array index v-1. A scroll listener records the scroll state, and
 * onDone keeps the dialog open while the picker is still moving.
 */
package com.welrenix.dududoctor.corelib.base;

import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.carbswang.android.numberpickerview.library.NumberPickerView;

import com.welrenix.dududoctor.corelib.R;

public abstract class BasePickerBottomDialogFragment extends BaseBottomDialogFragment {
    NumberPickerView mNumberPickerView;
    /**
     * picker滚动状态
     */
    protected int mScrollState = 0;

    /**
     * 获取包含了Title的数组
     * @return
     */
    public abstract String[] generateDisplayArray();

    /**
     *  获取Picker初始化的索引
     * @param displayedValues 同 {@reference generateDisplayArray()}
     * @return
     */
    public abstract int getSelectedIndex(String[] displayedValues);

    /**
     *  滚动后触发的回调
     * @param newVal  Picker中当前选中的index
     */
    public abstract void onSlectedItemChanged(int newVal);

    /**
     * 进行初始化
     */
    public abstract void onInit();

    @Override
    protected View onCreateDialogView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(setPickerContentView(), container, false);
        mNumberPickerView = view.findViewById(R.id.picker);

        // The array is built before onInit runs, and the same array is passed to getSelectedIndex
        // below.
        final String[] displayedValues = generateDisplayArray();
        onInit();
        mNumberPickerView.setDisplayedValues(displayedValues);

        mNumberPickerView.setOnValueChangedListener(new NumberPickerView.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
                picker.getDisplayedValues();
                // Turns the 1-based picker value into a 0-based array index, so picker value 3
                // reports index 2.
                onSlectedItemChanged(newVal - 1);
            }
        });

        mNumberPickerView.setOnScrollListener(new NumberPickerView.OnScrollListener() {
            @Override
            public void onScrollStateChange(NumberPickerView view, int scrollState) {
                mScrollState = scrollState;
            }
        });
        mNumberPickerView.setMinValue(1);
        mNumberPickerView.setMaxValue(displayedValues.length);

        // The result is checked against the picker range 1..length, so it is used as a 1-based
        // value, not an array index. With 5 items, 0 or 6 skips setValue.
        int selectedIndex = getSelectedIndex(displayedValues);
        if(selectedIndex >= mNumberPickerView.getMinValue() && selectedIndex <= mNumberPickerView.getMaxValue()) {
            mNumberPickerView.setValue(selectedIndex);
        }

        return view;
    }

    @LayoutRes
    protected int setPickerContentView() {
        return R.layout.fragment_basepicker_dialog;
    }


    /**
     * DialogFragment中menu点击
     * @return true if滑动时点击确定不会隐藏dialog
     */
    @Override
    protected boolean onDone() {
        // Returns true while the picker is scrolling, which keeps the dialog open because the base
        // class dismisses only on false.
        return mScrollState != 0;
    }
}
