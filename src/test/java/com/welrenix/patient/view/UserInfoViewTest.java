/*
 * Checks the gender, year and month wheels of UserInfoView by dragging them with touch events. The
 * view is inflated from its layout and laid out at a fixed width, so the wheels have real heights
 * to drag against. The view must report defaults before setAgeGender and the set values after.
 * Only the month wheel wraps past its ends.
 */
package com.welrenix.patient.view;

import android.app.Application;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.welrenix.patient.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;

/** The gender, year and month wheels of UserInfoView (WheelView): defaults, a set age, dragging, wrapping. */
@RunWith(RobolectricTestRunner.class)
public class UserInfoViewTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void wheelsPickGenderAndAgeAndOnlyTheMonthWraps() {
        UserInfoView info = (UserInfoView) LayoutInflater.from(app).inflate(R.layout.fragment_user_info, null);
        // A 600 px exact width with an unspecified height lets the view pick its own height, which
        // the drag distances below are taken from.
        info.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        info.layout(0, 0, 600, info.getMeasuredHeight());
        int year = Calendar.getInstance().get(Calendar.YEAR);
        assertEquals(0, info.getSelectedGender());
        // With nothing set, gender is 0 and the age is January of the year 23 years back; in 2024
        // that reads "2001-1".
        assertEquals((year - 23) + "-1", info.getSelectedAge());

        info.setAgeGender(1, "2000-05");
        assertEquals(1, info.getSelectedGender());
        // "2000-05" comes back as "2000-5", so the month is reported without its leading zero.
        assertEquals("2000-5", info.getSelectedAge());
        WheelView gender = (WheelView) info.findViewById(R.id.wheel_gender);
        assertEquals("男", ((TextView) gender.getSelectedView()).getText().toString());

        // one row down shows the row before: the month wheel wraps from May to April, then from 1 to 12
        WheelView month = (WheelView) info.findViewById(R.id.wheel_month);
        // A drag of just over a third of the wheel's height moves one row: May becomes April, and
        // from the first month the wheel wraps to 12.
        drag(month, month.getHeight() / 3 + 1);
        assertEquals("2000-4", info.getSelectedAge());
        month.setSelection(0, true);
        drag(month, month.getHeight() / 3 + 1);
        assertEquals("2000-12", info.getSelectedAge());
        // the gender wheel stops at its first row
        drag(gender, gender.getHeight());
        drag(gender, gender.getHeight());
        assertEquals(0, info.getSelectedGender());
    }

    /**
     * Sends a down, a move and an up at the same x, 10 ms apart, with the move and up offset by
     * dy; a positive dy drags downward.
     */
    private static void drag(View view, float dy) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 10, 10 + dy, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 10, 10 + dy, 0));
    }
}
