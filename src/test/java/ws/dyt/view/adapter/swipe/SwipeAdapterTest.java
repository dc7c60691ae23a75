package ws.dyt.view.adapter.swipe;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import ws.dyt.view.viewholder.BaseViewHolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SwipeAdapterTest {

    @Test
    public void menuClickReportsRowAndEntry() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView recyclerView = new RecyclerView(activity);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        final SwipeAdapter<String> adapter = new SwipeAdapter<String>(activity,
                new ArrayList<>(Arrays.asList("a", "b")), android.R.layout.simple_list_item_1) {
            @Override
            public MenuItem onCreateSingleMenuItem(int viewType) {
                return new MenuItem(android.R.layout.simple_list_item_1, MenuItem.EDGE_RIGHT, 1);
            }

            @Override
            public void convert(BaseViewHolder holder, int position) {
                holder.setText(android.R.id.text1, getItem(position));
            }
        };
        adapter.addHeaderView(new View(activity));
        final Object[] click = new Object[4];
        adapter.setOnItemMenuClickListener(new OnItemMenuClickListener() {
            @Override
            public void onMenuClick(SwipeLayout swipeLayout, View itemView, View menuView, int position, int menuIndex) {
                click[0] = swipeLayout;
                click[1] = adapter.getItem(position);
                click[2] = menuIndex;
                click[3] = menuView;
            }
        });
        recyclerView.setAdapter(adapter);
        activity.setContentView(recyclerView);
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        recyclerView.layout(0, 0, 480, 1000);

        SwipeLayout row = (SwipeLayout) recyclerView.findViewHolderForAdapterPosition(2).itemView;
        TextView menu = (TextView) row.getChildAt(0);
        menu.setText("Delete");
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        recyclerView.layout(0, 0, 480, 1000);

        // a drag to the left past half the menu's width opens the menu
        touch(row, MotionEvent.ACTION_DOWN, 400);
        touch(row, MotionEvent.ACTION_MOVE, 380);
        touch(row, MotionEvent.ACTION_MOVE, 100);
        touch(row, MotionEvent.ACTION_UP, 100);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(row.isMenuOpen());
        assertEquals(-menu.getWidth(), row.getContentView().getTranslationX(), 0.5f);

        menu.performClick();
        assertSame(row, click[0]);
        assertEquals("b", click[1]);
        assertEquals(0, click[2]);
        assertSame(menu, click[3]);

        adapter.closeAllMenuItems();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertFalse(row.isMenuOpen());
    }

    private static void touch(View view, int action, float x) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, 20, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }
}
