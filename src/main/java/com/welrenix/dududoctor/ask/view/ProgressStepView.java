/*
 * Shows the diagnosis steps as a horizontal bar. After XML inflation it fills a StepView with one
 * node per Step.steps entry, and stepTo highlights a step by delegating to StepView.moveToStep.
 */
package com.welrenix.dududoctor.ask.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.welrenix.dududoctor.ask.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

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
        init();
    }

    /**
     * Titles come from R.array.step_diagnosis indexed by step, so that array needs at least as
     * many entries as Step.steps. Past and future text uses the disabled color, and the current
     * step is red.
     */
    private void init() {
        int size = Step.steps.length;
        String[] title = getResources().getStringArray(R.array.step_diagnosis);
        stepView = new StepView(getContext());

        for (int i = 0; i < size; i++) {
            stepView.addNode(i, R.layout.item_stepview, R.drawable.step_line_past,
                    R.drawable.step_line_current, R.drawable.step_line_future,
                    R.drawable.step_center_past, R.drawable.step_center_current,
                    R.drawable.step_center_future, title[i], getResources().getColor(R.color.text_color_disabled),
                    getResources().getColor(R.color.app_view_red),
                    getResources().getColor(R.color.text_color_disabled));
        }
        stepView.commit();
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(stepView, lp);
    }

    /**
     * stepView is created only in onFinishInflate, so this must be called after the view has been
     * inflated.
     */
    public void stepTo(@StepWhere int step) {
        stepView.moveToStep(step);
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface StepWhere {

    }

    /**
     * The values 0 to 3 are the node step ids that moveToStep compares against the target step.
     */
    public interface Step {
        int step_1 = 0;
        int step_2 = 1;
        int step_3 = 2;
        int step_4 = 3;
        int[] steps = new int[]{step_1, step_2, step_3, step_4};
    }
}
