package ws.dyt.view.adapter.swipe;

import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Stand-in for the ws.dyt adapter library's swipe row: a menu under the row's content. A
 * horizontal drag slides the content aside to uncover the menu; on release it opens if more than
 * half the menu shows, else it closes.
 */
public class SwipeLayout extends FrameLayout {

    private final int touchSlop;
    private View contentView;
    private View menuView;
    /** -1 when the menu sits at the right edge (content slides left), 1 at the left edge. */
    private int direction = -1;
    private float downX;
    private float downY;
    private float startTranslation;
    private boolean dragging;

    public SwipeLayout(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    void setViews(View content, View menu, int edge) {
        direction = edge == MenuItem.EDGE_LEFT ? 1 : -1;
        LayoutParams menuLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT,
                direction < 0 ? Gravity.END : Gravity.START);
        addView(menu, menuLp);
        addView(content);
        contentView = content;
        menuView = menu;
        menu.setVisibility(INVISIBLE);
    }

    View getContentView() {
        return contentView;
    }

    public boolean isMenuOpen() {
        return contentView.getTranslationX() != 0;
    }

    public void openMenuItem() {
        menuView.setVisibility(VISIBLE);
        contentView.animate().translationX(direction * menuView.getWidth()).setListener(null);
    }

    public void closeMenuItem() {
        contentView.animate().translationX(0).withEndAction(new Runnable() {
            @Override
            public void run() {
                menuView.setVisibility(INVISIBLE);
            }
        });
    }

    /** Closes at once, without animation (a recycled row shows closed). */
    void resetMenuItem() {
        contentView.animate().cancel();
        contentView.setTranslationX(0);
        menuView.setVisibility(INVISIBLE);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startDrag(ev);
                return false;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                if (!dragging && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                    dragging = true;
                    menuView.setVisibility(VISIBLE);
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return dragging;
            default:
                return dragging;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startDrag(ev);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    float t = startTranslation + ev.getX() - downX;
                    float max = menuView.getWidth();
                    t = direction < 0 ? Math.max(-max, Math.min(0, t)) : Math.min(max, Math.max(0, t));
                    contentView.setTranslationX(t);
                } else {
                    onInterceptTouchEvent(ev);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    if (Math.abs(contentView.getTranslationX()) > menuView.getWidth() / 2f) {
                        openMenuItem();
                    } else {
                        closeMenuItem();
                    }
                }
                return true;
            default:
                return true;
        }
    }

    private void startDrag(MotionEvent ev) {
        downX = ev.getX();
        downY = ev.getY();
        startTranslation = contentView.getTranslationX();
        dragging = false;
    }
}
