/*
 * Shows a four-stage progress bar. When inflated from XML it builds a StepView with one node per
 * Step constant, titled from R.array.step_diagnosis, and stepTo passes the step on to that view.
 */
package com.welrenix.dududoctor.view;

import android.content.Context;
import android.support.annotation.IntDef;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.welrenix.dududoctor.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 进度条视图
 */

public class ProgressStepView extends LinearLayout {
    private StepView stepView;

    public ProgressStepView(Context context) {
        super(context);
    }

    public ProgressStepView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        setOrientation(HORIZONTAL);

        // stepView is created only here, so stepTo needs this view to come from XML inflation.
        init();
    }

    private void init() {
        int size = Step.steps.length;
        // The array needs at least four titles, one per step, or title[i] throws.
        String[] title = getResources().getStringArray(R.array.step_diagnosis);
        stepView = new StepView(getContext());

        for (int i = 0; i < size; i++) {
            // Every node gets the same drawables. Passed and upcoming text share the disabled
            // color, and the current step uses the red one.
            stepView.addNode(i, R.layout.item_stepview,
                    R.drawable.step_line_past,
                    R.drawable.step_line_current,
                    R.drawable.step_line_future,

                    R.drawable.step_center_past,
                    R.drawable.step_center_current,
                    R.drawable.step_center_future,
                    title[i], getResources().getColor(R.color.text_color_disabled),
                    getResources().getColor(R.color.app_view_red),
                    getResources().getColor(R.color.text_color_disabled)
            );
        }
        stepView.commit();
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(stepView, lp);
    }

    public void stepTo(@StepWhere int step) {
        stepView.moveToStep(step);
    }

    /**
     * Values 0 to 3 match the node indexes; StepWhere limits stepTo arguments to them for lint
     * only, since source retention drops it after compiling.
     */
    public static interface Step {
        public static final int step_1 = 0;
        public static final int step_2 = 1;
        public static final int step_3 = 2;
        public static final int step_4 = 3;
        public static final int[] steps = {step_1, step_2, step_3, step_4};
    }

    @IntDef({Step.step_1, Step.step_2, Step.step_3, Step.step_4})
    @Retention(RetentionPolicy.SOURCE)
    public @interface StepWhere {
    }

}
