/*
 * Shows a title label above an EditText, both configured from android:title, android:hint,
 * android:focusable and android:textSize in XML. The constructor only reads the attributes into
 * fields. onFinishInflate then finds the children and applies the values, giving both views the
 * same text size.
 */
package com.welrenix.dududoctor.corelib.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.orhanobut.logger.Logger;
import com.welrenix.dududoctor.corelib.R;

public class TextWithTitleView extends LinearLayout
{
    private TextView tvTitle;
    private EditText editText;


    private String title;
    private String hint;
    private boolean isFocusable;
    private float textSize;

    public TextWithTitleView(Context context) {
        this(context, null);
        // Nothing inflates this view from XML on this path, so onFinishInflate is called by hand
        // to bind the children.
        onFinishInflate();
    }

    public TextWithTitleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextWithTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);

        LayoutInflater.from(context).inflate(R.layout.view_textwithtitle, this, true);

        // Values are held in fields because the children are looked up later, in onFinishInflate.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TextWithTitleView);
        title = typedArray.getString(R.styleable.TextWithTitleView_android_title);
        hint = typedArray.getString(R.styleable.TextWithTitleView_android_hint);
        // Without the attribute the EditText cannot take focus, while taps still reach the
        // listener set by setContentClickListener.
        isFocusable = typedArray.getBoolean(R.styleable.TextWithTitleView_android_focusable, false);
        // Size in pixels; the default of 15 is also in pixels, not sp.
        textSize = typedArray.getDimensionPixelSize(R.styleable.TextWithTitleView_android_textSize, 15);
        Logger.e("textSize:" + textSize);
        typedArray.recycle();
    }

    /**
     * The child views are found here, so setText, getText and setContentClickListener only work
     * after inflation has finished (from XML, or in the single-argument constructor).
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        tvTitle = (TextView) findViewById(R.id.tv_title);
        editText = (EditText) findViewById(R.id.et_text);

        float textScale = getResources().getDisplayMetrics().scaledDensity;

        // Turns the pixel size back into sp and adds 1 sp. For example, 30 px at a scaledDensity
        // of 2.0 gives 30 / 2 + 1 = 16 sp, and the default 15 px at 3.0 gives 6 sp.
        float sizeNew = textSize/textScale + 1.0f;

        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeNew);

        editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeNew);

        tvTitle.setText(title);
        editText.setHint(hint);
        editText.setFocusable(isFocusable);
    }

    public void setText(String text){
        editText.setText(text);
    }

    public String getText(){
        return editText.getText().toString();
    }

    public void setContentClickListener(View.OnClickListener onClickListener){
        editText.setOnClickListener(onClickListener);
    }
}
