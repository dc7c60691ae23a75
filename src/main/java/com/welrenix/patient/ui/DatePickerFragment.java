/*
 * A non-cancelable dialog for choosing a year and month, used with the birthday title. newInstance
 * stores a "yyyy-MM" string in the arguments; onStart parses it into the DatePicker, caps the
 * picker at today and hides its day column. Confirming formats the choice back as "yyyy-MM" and
 * posts it as ChooseDateEvent on EventBus.
 */
package com.welrenix.patient.ui;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.LinearLayout;

import com.welrenix.dududoctor.corelib.utils.StringUtils;
import com.welrenix.patient.R;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Field;
import java.util.Date;

public class DatePickerFragment extends BaseDialogFragment {

    private static final String EXTRA_DATE = "EXTRA_DATE";
    private DatePicker mDatePicker;

    public static DatePickerFragment newInstance(String dateText) {
        DatePickerFragment fragment = new DatePickerFragment();
        // setCancelable is called before the fragment is shown, so back and outside taps do not
        // close it.
        fragment.setCancelable(false);
        Bundle args = new Bundle();
        args.putString(EXTRA_DATE, dateText);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected View onCreateContentView(LayoutInflater mInflater, ViewGroup content) {
        View rootView = mInflater.inflate(R.layout.fragment_datepicker, content, false);
        mDatePicker = (DatePicker) rootView.findViewById(R.id.datePicker);
        setTitle(R.string.birthday);
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        String dateText = getArguments().getString(EXTRA_DATE);
        // Text needs exactly two dash-separated parts; anything else leaves the picker at its
        // current date.
        if (!TextUtils.isEmpty(dateText)) {
            String[] array = dateText.split("-");
            if (array != null && array.length == 2) {
                // The text month is 1-based and the picker's is 0-based. Unparsable text falls
                // back to 1, giving 0, and any result below 0 becomes 11.
                int month = StringUtils.tryParseInt(array[1], 1) - 1;
                if (month < 0) month = 11;
                // A year that does not parse falls back to 2012, and the day is always 1, e.g.
                // "1990-07" sets 1990, month index 6, day 1.
                mDatePicker.updateDate(StringUtils.tryParseInt(array[0], 2012), month, 1);
            }
        }

        // setMaxDate exists only from Honeycomb, so older devices allow future dates.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            mDatePicker.setMaxDate(new Date().getTime());
        }
        // Runs on every start, after the date is set; since onStart reapplies the argument date, a
        // returning dialog shows that date again.
        hideDay();
    }

    // Hides the day column of the picker via reflection
    private void hideDay() {
        if (mDatePicker != null) {
            Class<?> clazz = mDatePicker.getClass();
            try {
                // Looks up the picker's private day spinner by name; on a platform without that
                // field the exception is printed and the day column stays visible.
                Field f = clazz.getDeclaredField("mDaySpinner");
                f.setAccessible(true);
                LinearLayout ll = (LinearLayout) f.get(mDatePicker);
                ll.setVisibility(View.GONE);
            } catch (SecurityException e) {
                e.printStackTrace();
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected boolean onCconfirmButtonClicked() {
        int month = mDatePicker.getMonth() + 1;
        // Pads one-digit months, e.g. picker month 2 gives 3 and "03", so "1990-03" matches the
        // format onStart parses.
        String monthString = month < 10 ? "0" + month : month + "";

        String date = mDatePicker.getYear() + "-" + monthString;
        EventBus.getDefault().post(new ChooseDateEvent(date));
        // Returns true after posting the event.
        return true;
    }

    public static class ChooseDateEvent {
        public String mDate;

        public ChooseDateEvent(String date) {
            mDate = date;
        }
    }
}
