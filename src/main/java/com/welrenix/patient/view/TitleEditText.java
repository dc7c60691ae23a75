/*
 * A horizontal row built in code: a title TextView that reads android:text, then an EditText that
 * fills the remaining width and reads android:hint and android:inputType. getText returns the
 * input's content.
 */
package com.welrenix.patient.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 带标题的输入框: the title (android:text) stands before the input, which takes android:hint and
 * android:inputType from the layout.
 */
public class TitleEditText extends LinearLayout {
    /** In the order of their attribute ids, as obtainStyledAttributes needs them. */
    private static final int[] ATTRS = {android.R.attr.text, android.R.attr.hint, android.R.attr.inputType};

    TextView mTvTitle;
    public EditText mEtContent;

    public TitleEditText(Context context) {
        this(context, null);
    }

    public TitleEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        TypedArray a = context.obtainStyledAttributes(attrs, ATTRS);
        mTvTitle = new TextView(context);
        // Indexes 0, 1 and 2 follow the order of ATTRS.
        mTvTitle.setText(a.getText(0));
        // A minimum of four ems lines up the inputs of stacked rows that have short titles.
        mTvTitle.setMinEms(4);
        addView(mTvTitle, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        mEtContent = new EditText(context);
        mEtContent.setHint(a.getText(1));
        // Without an inputType in the layout the field is plain text.
        mEtContent.setInputType(a.getInt(2, InputType.TYPE_CLASS_TEXT));
        // Zero width with weight 1 makes the input take all the space the title leaves.
        addView(mEtContent, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        // Recycled after the last read; the TypedArray must not be used after this.
        a.recycle();
    }

    public Editable getText() {
        return mEtContent.getText();
    }
}
