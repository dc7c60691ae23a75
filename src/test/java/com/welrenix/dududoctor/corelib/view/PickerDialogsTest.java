/*
 * Robolectric tests of the corelib pickers and of SweetRecylerView. Each picker runs in a
 * PickerHost activity that implements both listener interfaces and records every callback as a
 * "tag:value" or "status:value" string. The calendar and bottom pickers are shown as dialog
 * fragments, and the main looper is idled so their views exist. Clicking the done button then
 * fires the callback. The wheel is measured and scrolled directly. The list cases lay out a
 * SweetRecylerView built from the cells adapter at 480 × 800 px and check cell widths, rows and
 * holder replacement.
 */
package com.welrenix.dududoctor.corelib.view;

import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.welrenix.dududoctor.corelib.R;
import com.welrenix.dududoctor.corelib.base.BaseDuduDoctorApplication;
import com.welrenix.dududoctor.corelib.base.CalenderPickerDialogFragment;
import com.welrenix.dududoctor.corelib.ui.ChooseStringBottomDialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

/**
 * The calendar, wheel and bottom picker dialogs return the picked value; the sweet list lays its
 * cells out in rows, its header and footer across the row.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseDuduDoctorApplication.class)
public class PickerDialogsTest {

    /**
     * Activity the dialogs reach as their listener; results keeps callbacks in arrival order, so
     * tests compare it with a list or by index.
     */
    public static class PickerHost extends FragmentActivity implements
            CalenderPickerDialogFragment.OnCalenderDateChoosedListener,
            ChooseStringBottomDialogFragment.OnItemChoosedListener {
        final List<String> results = new ArrayList<>();
        /**
         * realTime of the last date callback, compared with millis() for the same day.
         */
        long time;

        @Override
        public void onCalenderDateChoosed(int tag, String date, long realTime) {
            results.add(tag + ":" + date);
            time = realTime;
        }

        @Override
        public void onCalenderChooseCancel(int tag) {
            results.add(tag + ":cancel");
        }

        @Override
        public void onItemChoosed(int requestCode, int itemStatus, String selectedValue) {
            results.add(itemStatus + ":" + selectedValue);
        }
    }

    /**
     * Epoch millis at local midnight of a date given with a 1-based month; clear() drops the
     * current time of day so two calls for one date are equal. millis(2020, 5, 17) sets month 4,
     * which Calendar reads as May.
     */
    private static long millis(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, day);
        return calendar.getTimeInMillis();
    }

    @Test
    public void calendarReturnsTheDateKeptWithinItsBounds() {
        PickerHost host = Robolectric.buildActivity(PickerHost.class).setup().get();
        CalenderPickerDialogFragment.CalenderPickerParam param = new CalenderPickerDialogFragment.CalenderPickerParam();
        param.tag = 3;
        param.initTime = millis(2020, 5, 17);
        CalenderPickerDialogFragment dialog = CalenderPickerDialogFragment.newInstance(param);
        dialog.show(host.getSupportFragmentManager(), "calendar");
        // Idling runs the pending fragment transaction, so getDialog() returns a dialog whose
        // views exist.
        ShadowLooper.idleMainLooper();
        dialog.getDialog().findViewById(R.id.view_done).performClick();
        // The callback gives the param's tag, then the date text; nothing was picked, so it is
        // initTime's day.
        assertEquals(Arrays.asList("3:2020年5月17日"), host.results);
        assertEquals(millis(2020, 5, 17), host.time);

        // a date before the lower bound comes back as the bound
        param.min = millis(2021, 1, 2);
        // Same param, now with a min later than initTime, shown as a new dialog under another tag
        // so both can sit in the fragment manager.
        dialog = CalenderPickerDialogFragment.newInstance(param);
        dialog.show(host.getSupportFragmentManager(), "calendar2");
        ShadowLooper.idleMainLooper();
        dialog.getDialog().findViewById(R.id.view_done).performClick();
        // Index 1 because the first dialog's callback is still in results.
        assertEquals("3:2021年1月2日", host.results.get(1));
    }

    @Test
    public void wheelReturnsTheItemScrolledToTheMiddle() {
        PickerHost host = Robolectric.buildActivity(PickerHost.class).setup().get();
        WheelView wheel = new WheelView(host);
        wheel.setOffset(2);
        // The selection is set before the items; the assertion below shows the wheel still reports
        // index 1 once the items arrive.
        wheel.setSeletion2(1);
        wheel.setItems(Arrays.asList("1个月", "2个月", "3个月", "4个月", "5个月", "6个月"));
        assertEquals("2个月", wheel.getSeletedItem());

        // The first row inside the wheel's inner group gives the row height that the viewport and
        // scroll below are built from.
        View row = ((android.view.ViewGroup) wheel.getChildAt(0)).getChildAt(0);
        int rowHeight = row.getMeasuredHeight();
        wheel.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(rowHeight * 5, View.MeasureSpec.EXACTLY));
        wheel.layout(0, 0, 480, rowHeight * 5);
        // The scroll is 4 rows plus a third, and the expected item is index 4 ("5个月"), so the
        // leftover third of a row does not move the choice on.
        wheel.scrollTo(0, rowHeight * 4 + rowHeight / 3);
        assertEquals("5个月", wheel.getSeletedItem());
    }

    @Test
    public void bottomPickerReturnsTheChosenKeyAndLabel() {
        PickerHost host = Robolectric.buildActivity(PickerHost.class).setup().get();
        // SparseArray keeps its keys sorted, so the entries run 1, 2, 3 whatever the put order; 2
        // is passed as the starting key.
        SparseArray<String> items = new SparseArray<>();
        items.put(3, "备孕");
        items.put(1, "怀孕");
        items.put(2, "育儿");
        ChooseStringBottomDialogFragment dialog = ChooseStringBottomDialogFragment.newInstance(items, 2);
        dialog.show(host.getSupportFragmentManager(), "picker");
        ShadowLooper.idleMainLooper();

        // drag the wheel up by one row: the next entry (key 3) comes to the middle
        View picker = dialog.getDialog().findViewById(R.id.picker);
        // A fixed size so the touch coordinates below fall inside the wheel.
        picker.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        picker.layout(0, 0, 480, 300);
        long now = SystemClock.uptimeMillis();
        // Down at y 200, move to y 100 and lift there, all at x 240 and 50 ms apart: a 100 px
        // upward drag.
        picker.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 240, 200, 0));
        picker.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 240, 100, 0));
        picker.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 240, 100, 0));
        // Lets any settling scroll finish before done reads the middle entry.
        ShadowLooper.idleMainLooper();

        dialog.getDialog().findViewById(R.id.view_done).performClick();
        // onItemChoosed gets the key as itemStatus and then the label, giving "3:备孕".
        assertEquals(Arrays.asList("3:备孕"), host.results);
    }

    @Test
    public void sweetListPutsItsConfiguredCellsInARowBetweenFullWidthHeaderAndFooter() {
        PickerHost host = Robolectric.buildActivity(PickerHost.class).setup().get();
        SweetRecylerView list = new SweetRecylerView(host,
                Robolectric.buildAttributeSet().addAttribute(R.attr.cellCountInRow, "3").build());
        list.setSweetAdapter(cells(3));
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        // Header, three cells and footer make five children; at 50 px per cell they all fit in 800
        // px.
        assertEquals(5, list.getChildCount());
        assertEquals(480, list.getChildAt(0).getWidth());
        // 480 / 3 = 160 px per cell.
        assertEquals(160, list.getChildAt(1).getWidth());
        // Children 1 and 3 are the first and third cells; equal tops put them on one row.
        assertEquals(list.getChildAt(1).getTop(), list.getChildAt(3).getTop());
        assertEquals(480, list.getChildAt(4).getWidth());
    }

    @Test
    public void sweetListMakesANewHeaderHolderWhileTheShownOneIsStillAttached() {
        PickerHost host = Robolectric.buildActivity(PickerHost.class).setup().get();
        SweetRecylerView list = new SweetRecylerView(host);
        list.setSweetAdapter(cells(2));
        // Attached as the content view so a real layout pass and the item animator run on the
        // looper.
        host.setContentView(list);
        ShadowLooper.idleMainLooper();
        View header = list.getChildAt(0);
        // the header changes: the item animator keeps the shown holder while a new one comes in
        list.getAdapter().notifyItemChanged(0);
        ShadowLooper.idleMainLooper();
        // After the change the header position is bound to a holder whose view differs from the
        // one shown before.
        assertNotSame(header, list.findViewHolderForAdapterPosition(0).itemView);
    }

    /** Plain cells of 50 px with a header and a footer. */
    private static SweetRecylerView.SweetRecylerAdapter cells(final int count) {
        // Every holder wraps a bare View; only the cells get a height, set when they are bound.
        return new SweetRecylerView.SweetRecylerAdapter() {
            @Override
            RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent) {
                return new RecyclerView.ViewHolder(new View(parent.getContext())) { };
            }

            @Override
            protected RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
                return new RecyclerView.ViewHolder(new View(parent.getContext())) { };
            }

            @Override
            protected RecyclerView.ViewHolder onCreateFooterViewHolder(ViewGroup parent) {
                return new RecyclerView.ViewHolder(new View(parent.getContext())) { };
            }

            @Override
            int bindItemView(RecyclerView.ViewHolder holder, int position) {
                // Gives each plain cell its 50 px height, which the layout test relies on.
                holder.itemView.setMinimumHeight(50);
                return 0;
            }

            @Override
            int getItemCount() {
                // count covers the cells only; the layout test shows the header and footer are
                // added on top, 3 cells giving 5 children.
                return count;
            }
        };
    }
}
