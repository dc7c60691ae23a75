/*
 * Three NumberPickers side by side (year, month, day) make a Gregorian date picker. Every user
 * change goes through onValueChange: a year or month change first recomputes the day range, then
 * the listener gets a CalendarData snapshot of all three values. init sets the values in code, and
 * NumberPicker does not report setValue calls, so init fires no callback.
 */
package com.welrenix.dududoctor.corelib.view.calenderpickerview.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;

/**
 * 公历日期选择: 年、月、日三列滚轮, 日的范围随年月变化
 */
public class GregorianLunarCalendarView extends LinearLayout implements NumberPicker.OnValueChangeListener {
    /**
     * Range of the year column; init clamps any date outside it.
     */
    private static final int YEAR_START = 1901;
    private static final int YEAR_STOP = 2100;

    private final NumberPicker mYearPicker;
    private final NumberPicker mMonthPicker;
    private final NumberPicker mDayPicker;
    private OnDateChangedListener mOnDateChangedListener;

    public GregorianLunarCalendarView(Context context) {
        this(context, null);
    }

    public GregorianLunarCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        mYearPicker = addPicker(context, YEAR_START, YEAR_STOP);
        mMonthPicker = addPicker(context, 1, 12);
        mDayPicker = addPicker(context, 1, 31);
    }

    private NumberPicker addPicker(Context context, int min, int max) {
        NumberPicker picker = new NumberPicker(context);
        picker.setMinValue(min);
        picker.setMaxValue(max);
        // Blocking descendant focus keeps the picker's inner text field from taking focus or
        // opening the keyboard, so values change only by scrolling.
        picker.setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        picker.setOnValueChangedListener(this);
        // Width 0 with weight 1 splits the row equally among the three columns.
        addView(picker, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return picker;
    }

    /**
     * 显示今天
     */
    public void init() {
        init(Calendar.getInstance());
    }

    public void init(Calendar calendar) {
        // Calendar months start at 0, so MONTH + 1 maps January to 1. The day range is updated
        // before the day is set, so 29 Feb 2024 is accepted.
        int year = Math.max(YEAR_START, Math.min(YEAR_STOP, calendar.get(Calendar.YEAR)));
        mYearPicker.setValue(year);
        mMonthPicker.setValue(calendar.get(Calendar.MONTH) + 1);
        updateDayRange();
        mDayPicker.setValue(calendar.get(Calendar.DAY_OF_MONTH));
    }

    public void setOnDateChangedListener(OnDateChangedListener listener) {
        mOnDateChangedListener = listener;
    }

    public CalendarData getCalendarData() {
        return new CalendarData(mYearPicker.getValue(), mMonthPicker.getValue(), mDayPicker.getValue());
    }

    /**
     * For year 2023, month 2 the maximum is 28, and NumberPicker pulls a current day of 31 down to
     * 28; for 2024 it is 29. clear removes leftover time fields before the date is set.
     */
    private void updateDayRange() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(mYearPicker.getValue(), mMonthPicker.getValue() - 1, 1);
        mDayPicker.setMaxValue(calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        // A day change never alters the range, so only year or month changes recompute it.
        if (picker != mDayPicker) {
            updateDayRange();
        }
        if (mOnDateChangedListener != null) {
            mOnDateChangedListener.onDateChanged(getCalendarData());
        }
    }

    /**
     * 选中的日期
     */
    public static class CalendarData {
        /**
         * The month is 1-based, as shown in the picker.
         */
        private final int year;
        private final int month;
        private final int day;

        public CalendarData(int year, int month, int day) {
            this.year = year;
            this.month = month;
            this.day = day;
        }

        /**
         * 选中日期的零点
         */
        public Calendar getCalendar() {
            // clear resets every field, so the result is midnight of that day in the default time
            // zone; the month is converted back to 0-based.
            Calendar calendar = Calendar.getInstance();
            calendar.clear();
            calendar.set(year, month - 1, day);
            return calendar;
        }
    }

    public interface OnDateChangedListener {
        void onDateChanged(CalendarData calendarData);
    }
}
