package cn.carbswang.android.numberpickerview.library;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * Stand-in for the NumberPickerView wheel: shows the displayed value of each picker value from
 * min to max in rows of a third of its height, the selected one in the middle row (with the hint
 * text beside it). A vertical drag turns the wheel; on release it settles on the nearest value
 * (wrapping past the ends when the wheel wraps) and reports the change.
 */
public class NumberPickerView extends View {

    public interface OnValueChangeListener {
        void onValueChange(NumberPickerView picker, int oldVal, int newVal);
    }

    public interface OnScrollListener {
        int SCROLL_STATE_IDLE = 0;
        int SCROLL_STATE_TOUCH_SCROLL = 1;

        void onScrollStateChange(NumberPickerView view, int scrollState);
    }

    private static final int SHOWN_COUNT = 3;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String[] displayedValues = new String[0];
    private int minValue;
    private int maxValue;
    private int value;
    private String hintText;
    private boolean wrapSelectorWheel = true;
    private OnValueChangeListener onValueChangeListener;
    private OnScrollListener onScrollListener;
    private int scrollState = OnScrollListener.SCROLL_STATE_IDLE;
    private float downY;
    private float dragOffset;

    public NumberPickerView(Context context) {
        this(context, null);
    }

    public NumberPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics()));
    }

    public void setDisplayedValues(String[] displayedValues) {
        this.displayedValues = displayedValues;
        invalidate();
    }

    public String[] getDisplayedValues() {
        return displayedValues;
    }

    public void setMinValue(int minValue) {
        this.minValue = minValue;
        if (value < minValue) {
            value = minValue;
        }
        invalidate();
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
        if (value > maxValue) {
            value = maxValue;
        }
        invalidate();
    }

    public int getMinValue() {
        return minValue;
    }

    public int getMaxValue() {
        return maxValue;
    }

    /**
     * Any value is stored as given, whereas the library's setValue throws IllegalArgumentException
     * outside minValue to maxValue. Here such a value is drawn at its wrapped place, or leaves the
     * middle row empty on a wheel that does not wrap.
     */
    public void setValue(int value) {
        this.value = value;
        invalidate();
    }

    public void setHintText(String hintText) {
        this.hintText = hintText;
        invalidate();
    }

    public void setWrapSelectorWheel(boolean wrapSelectorWheel) {
        this.wrapSelectorWheel = wrapSelectorWheel;
    }

    public void setOnValueChangedListener(OnValueChangeListener listener) {
        onValueChangeListener = listener;
    }

    public void setOnScrollListener(OnScrollListener listener) {
        onScrollListener = listener;
    }

    private float itemHeight() {
        return getHeight() / (float) SHOWN_COUNT;
    }

    /** The value `steps` rows away from value, or Integer.MIN_VALUE past an end of a non-wrapping wheel. */
    private int valueAt(int steps) {
        int count = maxValue - minValue + 1;
        int v = value + steps;
        if (v >= minValue && v <= maxValue) {
            return v;
        }
        if (!wrapSelectorWheel || count <= 0) {
            return Integer.MIN_VALUE;
        }
        return minValue + (((v - minValue) % count) + count) % count;
    }

    private String textOf(int v) {
        int index = v - minValue;
        if (index >= 0 && index < displayedValues.length) {
            return displayedValues[index];
        }
        return String.valueOf(v);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float h = itemHeight();
        if (h <= 0 || maxValue < minValue) {
            return;
        }
        int shift = Math.round(dragOffset / h);
        float rest = dragOffset - shift * h;
        float centerX = getWidth() / 2f;
        for (int row = -SHOWN_COUNT / 2 - 1; row <= SHOWN_COUNT / 2 + 1; row++) {
            int v = valueAt(row - shift);
            if (v == Integer.MIN_VALUE) {
                continue;
            }
            float centerY = getHeight() / 2f + row * h + rest;
            paint.setColor(row == 0 ? Color.DKGRAY : Color.LTGRAY);
            canvas.drawText(textOf(v), centerX, centerY - (paint.descent() + paint.ascent()) / 2, paint);
        }
        if (hintText != null) {
            paint.setColor(Color.DKGRAY);
            canvas.drawText(hintText, centerX + getWidth() / 4f,
                    getHeight() / 2f - (paint.descent() + paint.ascent()) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                setScrollState(OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
                dragOffset = event.getY() - downY;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                settle();
                return true;
            default:
                return true;
        }
    }

    private void settle() {
        float h = itemHeight();
        // A release settles at once on the nearest row with no fling, so OnScrollListener never
        // hears the library's SCROLL_STATE_FLING. Example: at a height of 300, rows are 100 high.
        // A drag of -160 gives round(-1.6) = -2, so steps = 2 and the value rises by two. Past
        // maxValue it wraps, or is clamped to maxValue on a wheel that does not wrap.
        int steps = h > 0 ? -Math.round(dragOffset / h) : 0;
        dragOffset = 0;
        int newValue = valueAt(steps);
        if (newValue == Integer.MIN_VALUE) {
            newValue = steps > 0 ? maxValue : minValue;
        }
        int oldValue = value;
        value = newValue;
        invalidate();
        setScrollState(OnScrollListener.SCROLL_STATE_IDLE);
        if (oldValue != newValue && onValueChangeListener != null) {
            onValueChangeListener.onValueChange(this, oldValue, newValue);
        }
    }

    private void setScrollState(int state) {
        if (scrollState != state) {
            scrollState = state;
            if (onScrollListener != null) {
                onScrollListener.onScrollStateChange(this, state);
            }
        }
    }
}
