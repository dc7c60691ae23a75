package ws.dyt.view.adapter.swipe;

import android.view.View;

/**
 * Stand-in for the ws.dyt adapter library's swipe menu callback. position is the data position of
 * the row, menuIndex the index of the clicked menu entry.
 */
public interface OnItemMenuClickListener {
    void onMenuClick(SwipeLayout swipeLayout, View itemView, View menuView, int position, int menuIndex);
}
