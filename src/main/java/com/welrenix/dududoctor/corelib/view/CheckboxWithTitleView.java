/*
 * Shows a title next to a checkbox that the user cannot toggle directly; taps land on a separate
 * overlay view, whose listener may veto the change. The constructor reads the title and text size
 * from XML attributes, and onFinishInflate applies them once the inflated children can be looked
 * up.
 */
package com.welrenix.dududoctor.corelib.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welrenix.dududoctor.corelib.R;

/**
 * 带标题的CheckBox
 */
public class CheckboxWithTitleView extends RelativeLayout {
    private TextView tvTitle;
    private CheckBox checkbox;
    private View viewClicked;
    private String title;
    private float textSize;

    public CheckboxWithTitleView(Context context) {
        super(context);
    }

    public CheckboxWithTitleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }

    public CheckboxWithTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.view_checkboxwithtitle, this, true);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CheckboxWithTitleView);
        title = typedArray.getString(R.styleable.CheckboxWithTitleView_android_title);
        // Reads the size in pixels, or 15 px when the attribute is missing.
        textSize = typedArray.getDimensionPixelSize(R.styleable.CheckboxWithTitleView_android_textSize, 15);
        typedArray.recycle();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        tvTitle = (TextView) findViewById(R.id.tv_title);
        checkbox = (CheckBox) findViewById(R.id.checkbox);
        // Disabled and unfocusable, so the check state changes only through setChecked or an
        // overlay click.
        checkbox.setEnabled(false);
        checkbox.setFocusable(false);
        checkbox.setFocusableInTouchMode(false);
        viewClicked = findViewById(R.id.view_click);

        float scaledDensity = getResources().getDisplayMetrics().scaledDensity;

        // Converts pixels back to sp and adds 1. Example: 45 px at a scaled density of 3 gives 15
        // + 1 = 16 sp.
        float sizeNew = textSize / scaledDensity +1;

        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeNew);
        tvTitle.setText(title);
    }

    public void setChecked(boolean checked) {
        checkbox.setChecked(checked);
    }

    public boolean isChecked() {
        return checkbox.isChecked();
    }

    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener onCheckedChangeListener) {
        checkbox.setOnCheckedChangeListener(onCheckedChangeListener);
    }

    /**
     * The listener gets the state before the toggle and returns true to cancel it. Returning false
     * flips the checkbox, which also fires any OnCheckedChangeListener set through
     * setOnCheckedChangeListener.
     */
    public void setOnCheckedClickListener(final OnCheckClickListener onCheckedChangeListener) {
        viewClicked.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean isCancel = onCheckedChangeListener.onCheckClick(checkbox.isChecked());
                if (!isCancel) {
                    checkbox.setChecked(!checkbox.isChecked());
                }
            }
        });
    }

    public interface OnCheckClickListener {
        boolean onCheckClick(boolean isChecked);
    }
}
