/*
 * Title row with a checkbox that the user cannot toggle directly: the box is disabled and
 * unfocusable, and only the click area flips it. A click on that area first asks an
 * OnCheckClickListener, which can veto the toggle. The title text and size come from XML
 * attributes read in the constructor and are applied once the children exist in onFinishInflate.
 */
package com.welrenix.dududoctor.view;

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

import com.welrenix.dududoctor.R;
import com.welrenix.dududoctor.corelib.utils.UIUtils;

public class CheckboxWithTitleView extends RelativeLayout {
    private TextView tvTitle;
    private CheckBox checkbox;
    private String title;
    private float textSize;
    private View viewClicked;

    public CheckboxWithTitleView(Context context) {
        // Only the attribute-taking constructors inflate the child layout.
        super(context);
    }

    public CheckboxWithTitleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CheckboxWithTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.view_checkboxwithtitle, this, true);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CheckboxWithTitleView);
        title = typedArray.getString(R.styleable.CheckboxWithTitleView_title);
        // Falls back to 15 pixels when the attribute is absent.
        textSize = typedArray.getDimensionPixelSize(R.styleable.CheckboxWithTitleView_contentTextSize, 15);
        typedArray.recycle();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        tvTitle = (TextView) findViewById(R.id.tv_title);
        checkbox = (CheckBox) findViewById(R.id.checkbox);
        // Disabled so taps on the box itself do nothing; the state changes only through setChecked
        // or the click area.
        checkbox.setEnabled(false);
        checkbox.setFocusable(false);
        checkbox.setFocusableInTouchMode(false);
        viewClicked = findViewById(R.id.view_click);

        // Grows the click area's touch target by 50 dp on every side.
        int padding = UIUtils.dip2Px(getContext(), 50);
        UIUtils.expandViewTouchDelegate(viewClicked, padding, padding, padding, padding);

        float scaledDensity = getResources().getDisplayMetrics().scaledDensity;
        // Turns the pixel size into sp and adds 1; for example 45 px at a scaledDensity of 3 gives
        // 16 sp.
        float sizeNew = (textSize / scaledDensity) + 1;
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeNew);
        tvTitle.setText(title);
    }

    public void setChecked(boolean checked){
        checkbox.setChecked(checked);
    }

    public boolean isChecked(){
        return checkbox.isChecked();
    }

    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener onCheckedChangeListener) {
        checkbox.setOnCheckedChangeListener(onCheckedChangeListener);
    }

    public void setOnCheckedClickListener(final OnCheckClickListener onCheckedChangeListener){
        viewClicked.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener sees the state from before the toggle; returning true keeps it
                // unchanged.
                boolean isCancel = onCheckedChangeListener.onCheckClick(checkbox.isChecked());
                if(!isCancel){
                    checkbox.setChecked(!checkbox.isChecked());
                }
            }
        });
    }

    public interface OnCheckClickListener{
        /**
         *
         * @param checked: before change
         * @return true to keep the current state
         */
        boolean onCheckClick(boolean checked);
    }
}
