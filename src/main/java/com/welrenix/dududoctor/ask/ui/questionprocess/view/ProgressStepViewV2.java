/*
 * A header view that shows the current step of the question flow as an image level and one of four
 * titles, together with a back button. Its inner layout is inflated in onFinishInflate, so stepTo
 * and setNavagationBackVisible do nothing until that has run. The back button first asks an
 * optional callback and finishes the hosting activity unless the callback returns true.
 */
package com.welrenix.dududoctor.ask.ui.questionprocess.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrenix.dududoctor.ask.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ProgressStepViewV2 extends FrameLayout {
    /**
     * Indexed by step - 1, so step 2 shows the second title.
     */
    private static final String[] title = {"症状描述", "等待接诊", "电话沟通", "支付费用"};
    private View ivBack;
    private ImageView ivProcess;
    private TextView tvProcess;

    public ProgressStepViewV2(Context context) {
        super(context);
    }

    public ProgressStepViewV2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The child views exist only after this inflation, so an instance that never goes through
        // onFinishInflate keeps all three fields null.
        addView(inflate(getContext(), R.layout.view_question_process, null));

        ivBack = findViewById(R.id.iv_back);
        ivProcess = (ImageView) findViewById(R.id.iv_process);
        tvProcess = (TextView) findViewById(R.id.tv_process);
    }

    /**
     * The step must be 1 to 4, because it selects both the drawable level and title[step - 1].
     */
    public void stepTo(int step) {
        if (ivProcess != null && tvProcess != null) {
            ivProcess.setImageLevel(step);
            tvProcess.setText(title[step - 1]);

            // The back button is visible only on the first step.
            ivBack.setVisibility(step == 1 ? VISIBLE : GONE);
            initNavagationBackListener();
        }
    }

    private void initNavagationBackListener() {
        if (ivBack != null) {
            // Setting the listener replaces the earlier one, so repeated calls from stepTo and
            // setNavagationBackVisible do not stack handlers.
            ivBack.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean isResume = false;
                    if (onNavagationPressedCallback != null) {
                        isResume = onNavagationPressedCallback.onNavagationBackPrePressed();
                    }

                    // The page is finished only when no callback vetoes the press and the context
                    // is an Activity.
                    if (!isResume) {
                        Context context = getContext();
                        if (context != null && context instanceof Activity) {
                            ((Activity) context).finish();
                        }
                    }
                }
            });
        }
    }

    /**
     * 设置返回按钮的可见性，并重新初始化监听
     */
    public void setNavagationBackVisible(boolean visible) {
        if (ivBack != null) {
            ivBack.setVisibility(visible ? VISIBLE : GONE);
            initNavagationBackListener();
        }
    }

    public void setOnNavagationPressedCallback(OnNavagationPressedCallback onNavagationPressedCallback) {
        this.onNavagationPressedCallback = onNavagationPressedCallback;
    }

    /**
     * Read at click time, so the callback can be set before or after stepTo.
     */
    private OnNavagationPressedCallback onNavagationPressedCallback;
    public interface OnNavagationPressedCallback {
        /**
         * 导航栏回退按钮导航前事件，返回true时不关闭页面
         */
        boolean onNavagationBackPrePressed();
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface StepWhere {

    }

    /**
     * Step values 1 to 4, matching the title indexes used by stepTo.
     */
    public interface Step {
        int step_1 = 0x01;
        int step_2 = 0X02;
        int step_3 = 0X03;
        int step_4 = 0X04;

        int [] steps = {step_1,step_2,step_3,step_4};
    }
}
