/*
 * Bottom dialog for picking a date on a Gregorian/lunar calendar view, optionally kept within
 * minimum and maximum epoch-millisecond bounds. The newInstance factories store a caller tag and
 * the optional bounds and initial time in the arguments. onCreateDialogView reads them and opens
 * the view at the initial time, or at the current time if none was given. When the user moves
 * outside a bound, the date-change listener resets the view to that bound. onDone reports the tag,
 * a year-month-day text and the millis to the activity or target fragment.
 */
package com.welrenix.dududoctor.ui.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welrenix.dududoctor.R;
import com.welrenix.dududoctor.view.calenderpickerview.view.GregorianLunarCalendarView;

import java.util.Calendar;

public class CalenderPickerDialogFragment extends BaseBottomDialogFragment{

    private GregorianLunarCalendarView mGregorianLunarCalendarView;

    /**
     * Caller-chosen value echoed back to the listener so one listener can tell several pickers
     * apart.
     */
    private int mTag;
    /**
     * A value of 0 means no bound or no initial time was given.
     */
    private long mMin, mMax, mInitTime;

    /**
     * Without bounds or an initial time, all three read back as 0, so the picker is unbounded and
     * opens at the current time.
     */
    public static CalenderPickerDialogFragment newInstance(int tag) {
        CalenderPickerDialogFragment fragment = new CalenderPickerDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("mTag", tag);
        fragment.setArguments(bundle);
        return fragment;
    }

    public static CalenderPickerDialogFragment newInstance(int tag, long initTime, long min, long max) {
        CalenderPickerDialogFragment fragment = new CalenderPickerDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("mTag", tag);
        bundle.putLong("mMin", min);
        bundle.putLong("mMax", max);
        bundle.putLong("mInitTime", initTime);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected View onCreateDialogView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_calender_picker_dialog, container, false);
        mGregorianLunarCalendarView = (GregorianLunarCalendarView) view.findViewById(R.id.calendar_view);
        mGregorianLunarCalendarView.init();
        mGregorianLunarCalendarView.setOnDateChangedListener(new GregorianLunarCalendarView.OnDateChangedListener() {
            @Override
            public void onDateChanged(GregorianLunarCalendarView.CalendarData calendarData) {
                Calendar calendar = calendarData.getCalendar();
                // A bound of 0 or below disables the check. With mMin = 1000 and a chosen date at
                // 500 ms, the view is re-initialised to 1000.
                if ((mMin > 0) && calendar.getTimeInMillis() < mMin) {
                    Calendar minCalendar = Calendar.getInstance();
                    minCalendar.setTimeInMillis(mMin);
                    mGregorianLunarCalendarView.init(minCalendar);
                }
                if ((mMax > 0) && calendar.getTimeInMillis() > mMax) {
                    Calendar maxCalendar = Calendar.getInstance();
                    maxCalendar.setTimeInMillis(mMax);
                    mGregorianLunarCalendarView.init(maxCalendar);
                }
                String msg = "Gregorian : "
                        + calendar.get(Calendar.YEAR)
                        + "年"
                        + (1 + calendar.get(Calendar.MONTH))
                        + "月"
                        + calendar.get(Calendar.DAY_OF_MONTH)
                        + "日";
            }
        });

        // Read after the listener is registered, but the listener reads the fields only when it
        // fires, so it sees these values.
        mTag = getArguments().getInt("mTag", 0);
        mMin = getArguments().getLong("mMin", 0);
        mMax = getArguments().getLong("mMax", 0);
        mInitTime = getArguments().getLong("mInitTime", 0);
        // An initial time of 0 is treated as absent and replaced by the current time.
        if (mInitTime == 0) {
            mInitTime = System.currentTimeMillis();
        }
        Calendar initCalendar = Calendar.getInstance();
        initCalendar.setTimeInMillis(mInitTime);
        mGregorianLunarCalendarView.init(initCalendar);

        return view;
    }

    @Override
    protected void onDone() {
        // Reads the date the view currently shows, including any reset made by the bound checks.
        Calendar calendar = mGregorianLunarCalendarView.getCalendarData().getCalendar();
        // Calendar.MONTH is zero-based, so +1 turns January's 0 into "1月".
        String selectedDate = calendar.get(Calendar.YEAR) + "年" + (calendar.get(Calendar.MONTH) + 1) + "月"
                + calendar.get(Calendar.DAY_OF_MONTH) + "日";
        OnCalenderDateChoosedListener listener = null;
        if (getTargetFragment() instanceof OnCalenderDateChoosedListener) {
            listener = (OnCalenderDateChoosedListener) getTargetFragment();
        }
        // Checked after the target fragment, so the activity wins when both implement the
        // interface. If neither does, the choice is silently dropped.
        if (getActivity() instanceof OnCalenderDateChoosedListener) {
            listener = (OnCalenderDateChoosedListener) getActivity();
        }

        if (listener != null) {
            long timeMillis = calendar.getTimeInMillis();
            listener.onCalenderDateChoosed(mTag, selectedDate, timeMillis);
        }
    }

    /**
     * Implemented by the activity or target fragment to receive the tag, the formatted date text
     * and the chosen time in milliseconds.
     */
    public interface OnCalenderDateChoosedListener {
        void onCalenderDateChoosed(int tag, String date, long time);
    }
}
