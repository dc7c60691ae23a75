/*
 * Header view that shows the current step of the question flow as an image level plus a title,
 * with the back button shown only on step 1. Its child views are inflated and looked up in
 * onFinishInflate, so stepTo does nothing if called before inflation has finished, for example on
 * an instance built only in code. A press on back first asks the optional callback; if it returns
 * true the press is consumed, otherwise the hosting Activity is finished.
 */
package com.welrenix.dududoctor.ui.questionprocess.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrenix.dududoctor.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 步骤展示控件
 */

public class ProgressStepViewV2 extends FrameLayout {
    private ImageView ivProcess;
    private TextView tvProcess;
    private View ivBack;
    private OnNavagationPressedCallback onNavagationPressedCallback;
    /**
     * Steps are 1-based: stepTo indexes title with step - 1, so only 1 to 4 are valid and other
     * values throw ArrayIndexOutOfBoundsException.
     */
    public interface Step {
        int step_1 = 1;
        int step_2 = 2;
        int step_3 = 3;
        int step_4 = 4;
        int[] steps = new int[]{
                step_1, step_2, step_3, step_4
        };
    }

    private static final String[] title = {
            "症状描述", "等待接诊", "电话沟通", "支付费用"
    };

    @Retention(RetentionPolicy.SOURCE)
    public @interface StepWhere{}

    public ProgressStepViewV2(Context context) {
        super(context);
    }

    public ProgressStepViewV2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The layout is added as a child of this FrameLayout, so the lookups below find their
        // views inside it.
        addView(inflate(getContext(), R.layout.view_question_process,null));
        ivBack = findViewById(R.id.iv_back);
        ivProcess = (ImageView) findViewById(R.id.iv_process);
        tvProcess = (TextView) findViewById(R.id.tv_process);
    }

    public void stepTo(@StepWhere int step) {
        if (ivProcess != null && tvProcess != null) {
            ivProcess.setImageLevel(step);
            // E.g. step 2 sets image level 2 and the title at index 1, "等待接诊".
            tvProcess.setText(title[step - 1]);
            ivBack.setVisibility(step == 1 ? VISIBLE : GONE);
            // Sets a new listener on each call, replacing the previous one.
            initNavagationBackListener();
        }
    }

    private void initNavagationBackListener() {
        // Without braces, the if covers the whole setOnClickListener statement.
        if(null!= ivBack)
            ivBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean isResume = false;
                    if(null!=onNavagationPressedCallback)
                        isResume = onNavagationPressedCallback.onNavagationBackPrePressed();
                    if(!isResume)
                    {
                        Context context = getContext();
                        // The instanceof check also excludes null; a context that is not an
                        // Activity is left alone and nothing is finished.
                        if (context != null && context instanceof Activity)
                            ((Activity) context).finish();
                    }
                }
            });
    }

    /**
     * Overrides the visibility set by stepTo; a later stepTo call applies the step-1 rule again.
     */
    public void setNavagationBackVisible(boolean isVisiable){
        if(null!= ivBack) {
            ivBack.setVisibility(isVisiable ? VISIBLE : GONE);
            initNavagationBackListener();
        }
    }

    public void setOnNavagationPressedCallback(OnNavagationPressedCallback onNavagationPressedCallback) {
        this.onNavagationPressedCallback = onNavagationPressedCallback;
    }

    public interface OnNavagationPressedCallback{
        boolean onNavagationBackPrePressed();
    }

}
