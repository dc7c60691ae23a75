/*
 * Bottom dialog showing a Gregorian/lunar calendar view, set up from a Parcelable
 * CalenderPickerParam stored in the arguments. onCreateDialogView reads that param, uses the
 * current time when no initial time is given, and resets the view to min or max whenever a changed
 * date leaves the allowed range. onDone clamps the date again, formats it as year, month and day
 * with Chinese unit characters, and reports it with the param's tag. onCancel reports only the
 * tag. The listener comes from the host activity, the target fragment or the setter.
 */
package com.welrenix.dududoctor.corelib.base;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welrenix.dududoctor.corelib.R;
import com.welrenix.dududoctor.corelib.view.calenderpickerview.view.GregorianLunarCalendarView;

import java.util.Calendar;

public class CalenderPickerDialogFragment extends BaseBottomDialogFragment {
    private GregorianLunarCalendarView mGregorianLunarCalendarView;
    private CalenderPickerParam calenderPickerParam;
    private OnCalenderDateChoosedListener onCalenderDateChoosedListener;

    /**
     * The key "calenderPickerParam" must match the one read back in onCreateDialogView.
     */
    public static CalenderPickerDialogFragment newInstance(CalenderPickerParam calenderPickerParam) {
        CalenderPickerDialogFragment dialogFragment = new CalenderPickerDialogFragment();
        Bundle args = new Bundle();
        args.putParcelable("calenderPickerParam", calenderPickerParam);
        dialogFragment.setArguments(args);
        return dialogFragment;
    }

    @Override
    protected View onCreateDialogView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_calender_picker_dialog, container,false);
        mGregorianLunarCalendarView = (GregorianLunarCalendarView) view.findViewById(R.id.calendar_view);
        mGregorianLunarCalendarView.init();
        mGregorianLunarCalendarView.setOnDateChangedListener(new GregorianLunarCalendarView.OnDateChangedListener() {
            @Override
            public void onDateChanged(GregorianLunarCalendarView.CalendarData calendarData) {
                Calendar calendar = calendarData.getCalendar();
                // A bound of 0 or less turns that check off. For example, with min = 1000, a
                // picked time of 500 ms re-initialises the view at 1000 ms. A time past max is
                // reset to max the same way.
                if (calenderPickerParam.min > 0 && calendar.getTimeInMillis() < calenderPickerParam.min) {
                    Calendar calendar1 = Calendar.getInstance();
                    calendar1.setTimeInMillis(calenderPickerParam.min);
                    mGregorianLunarCalendarView.init(calendar1);
                }
                if (calenderPickerParam.max > 0 && calendar.getTimeInMillis() > calenderPickerParam.max) {
                    Calendar calendar1 = Calendar.getInstance();
                    calendar1.setTimeInMillis(calenderPickerParam.max);
                    mGregorianLunarCalendarView.init(calendar1);
                }
            }
        });
        // Taken from the fragment arguments, which the framework keeps when the fragment is
        // re-created.
        calenderPickerParam = getArguments().getParcelable("calenderPickerParam");
        // 0 means no initial time was given, so the current time is written into the param object
        // itself.
        if (calenderPickerParam.initTime == 0) {
            calenderPickerParam.initTime = System.currentTimeMillis();
        }

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(calenderPickerParam.initTime);
        mGregorianLunarCalendarView.init(calendar);

        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The activity wins when both the activity and the target fragment implement the
        // interface. If neither does, no listener is assigned here and results are not reported
        // unless the setter is used.
        if (getActivity() instanceof OnCalenderDateChoosedListener) {
            this.onCalenderDateChoosedListener = (OnCalenderDateChoosedListener) getActivity();
        } else if (getTargetFragment() instanceof OnCalenderDateChoosedListener) {
            this.onCalenderDateChoosedListener = (OnCalenderDateChoosedListener) getTargetFragment();
        }
    }


    /**
     * A listener set before attach is replaced if the host activity or the target fragment
     * implements the interface.
     */
    public void setOnCalenderDateChoosedListener(OnCalenderDateChoosedListener onCalenderDateChoosedListener) {
        this.onCalenderDateChoosedListener = onCalenderDateChoosedListener;
    }


    /**
     * Parcelable settings: a tag echoed back to the listener, an initial time, optional min and
     * max bounds in epoch milliseconds, and the cancel button text.
     */
    static public class CalenderPickerParam implements Parcelable{
        public int tag;
        /**
         * CalenderDialog生成时的时间
         */
        public long initTime;
        /**
         * 默认为0,不限制最小日期
         */
        public long min;
        /**
         * 默认为0,不限制最大日期
         */
        public long max;
        public String calcelText;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.tag);
            dest.writeLong(this.initTime);
            dest.writeLong(this.min);
            dest.writeLong(this.max);
            dest.writeString(this.calcelText);
        }

        public CalenderPickerParam() {
        }

        protected CalenderPickerParam(Parcel in) {
            this.tag = in.readInt();
            this.initTime = in.readLong();
            this.min = in.readLong();
            this.max = in.readLong();
            this.calcelText = in.readString();
        }

        public static final Creator<CalenderPickerParam> CREATOR = new Creator<CalenderPickerParam>() {
            @Override
            public CalenderPickerParam createFromParcel(Parcel source) {
                return new CalenderPickerParam(source);
            }

            @Override
            public CalenderPickerParam[] newArray(int size) {
                return new CalenderPickerParam[size];
            }
        };
    }

    @Override
    protected String getCancelText() {
        // Called by the base onCreateDialog after onCreateDialogView has assigned the param. Null
        // or empty text keeps the layout's own label.
        return calenderPickerParam.calcelText;
    }

    @Override
    protected boolean onDone() {
        Calendar calendar = mGregorianLunarCalendarView.getCalendarData().getCalendar();

        // Same bounds as the change listener, applied before formatting. min is checked first, so
        // only one bound is applied.
        if (calenderPickerParam.min > 0 && calendar.getTimeInMillis() < calenderPickerParam.min) {
            calendar.clear();
            calendar.setTimeInMillis(calenderPickerParam.min);
        } else if (calenderPickerParam.max > 0 && calendar.getTimeInMillis() > calenderPickerParam.max){
            calendar.clear();
            calendar.setTimeInMillis(calenderPickerParam.max);
        }
        // Calendar months start at 0, hence the +1: a March date gives 3月.
        String time = "" +
                calendar.get(Calendar.YEAR) + "年" +
                (calendar.get(Calendar.MONTH) + 1) + "月" +
                calendar.get(Calendar.DAY_OF_MONTH) + "日";

        if (onCalenderDateChoosedListener != null){
            long chooseTime = calendar.getTimeInMillis();
            onCalenderDateChoosedListener.onCalenderDateChoosed(calenderPickerParam.tag, time, chooseTime);
        }
        // Always false, so pressing done always dismisses the dialog.
        return false;
    }

    @Override
    protected boolean onCancel() {
        if (onCalenderDateChoosedListener != null) {
            onCalenderDateChoosedListener.onCalenderChooseCancel(calenderPickerParam.tag);
        }
        // Returns false, so the dialog closes after the cancellation is reported.
        return false;
    }

    public interface OnCalenderDateChoosedListener {
        void onCalenderDateChoosed(int tag, String date, long realTime);
        void onCalenderChooseCancel(int tag);
    }
}
