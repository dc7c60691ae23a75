/*
 * Draws a horizontal row of step nodes, each inflated from an item layout with a left line, a
 * center marker, a right line and a label. Callers add nodes with addNode, call commit once to lay
 * them out, then call moveToStep to restyle every node as past, current or future relative to the
 * chosen step. All nodes share one set of drawables and text colors.
 */
package com.welrenix.dududoctor.ask.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welrenix.dududoctor.ask.R;

import java.util.ArrayList;
import java.util.List;

public class StepView extends LinearLayout {
    private List<ViewHolder> nodeList = new ArrayList<>();

    /**
     * These drawable and color fields are overwritten on each addNode, so the values from the last
     * call style every node.
     */
    int linePastDrawableId;
    int lineCurrDrawableId;
    int lineFutureDrawableId;
    int centerPastDrawableId;
    int centerCurrDrawableId;
    int centerFutureDrawableId;

    int textColorCurr;
    int textColorFuture;
    int textColorPast;

    private int stepCurrent;

    public StepView(Context context) {
        super(context);
    }

    public StepView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        setOrientation(HORIZONTAL);
    }

    /**
     * Inflates the node's views at once, so moveToStep can style them even before commit; stepId
     * is the value compared with the target step.
     */
    public void addNode(int stepId, int itemLayoutId, int linePastDrawableId, int lineCurrDrawableId, int lineFutureDrawableId, int centerPastDrawableId, int centerCurrDrawableId, int centerFutureDrawableId, String text, int textColorPast, int textColorCurr, int textColorFuture) {
        this.linePastDrawableId = linePastDrawableId;
        this.lineCurrDrawableId = lineCurrDrawableId;
        this.lineFutureDrawableId = lineFutureDrawableId;
        this.centerPastDrawableId = centerPastDrawableId;
        this.centerCurrDrawableId = centerCurrDrawableId;
        this.centerFutureDrawableId = centerFutureDrawableId;

        this.textColorPast = textColorPast;
        this.textColorCurr = textColorCurr;
        this.textColorFuture = textColorFuture;
        ViewHolder e = new ViewHolder(stepId, itemLayoutId, text);
        nodeList.add(e);
    }

    /**
     * Each node gets width 0 and weight 1, so nodes share the row equally. The first node hides
     * its left line and the last hides its right one, so no connector sticks out past the ends;
     * with a single node only the left side is hidden. Call it once, since adding a view that
     * already has a parent throws.
     */
    public void commit() {
        for (int i = 0; i < nodeList.size(); i++) {
            ViewHolder e = nodeList.get(i);

            LayoutParams params = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
            params.weight = 1.0f;

            if (i == 0) {
                e = nodeList.get(i);
                e.stepLeftImageView.setVisibility(INVISIBLE);
                e.stepLeftBgImageView.setVisibility(INVISIBLE);
            } else if (i == nodeList.size() - 1) {
                e.stepRightImageView.setVisibility(INVISIBLE);
                e.stepRightBgImageView.setVisibility(INVISIBLE);
            }
            addView(e.rootView, params);
        }
    }

    public int getStepCurrent() {
        return stepCurrent;
    }

    /**
     * Example with four nodes and step 2: nodes 0 and 1 get past lines, center and color. Node 2
     * gets a current left line, a future right line, the current center and the current color.
     * Node 3 is all future. Only the foreground image views change, not the background ones.
     */
    public void moveToStep(int step) {
        stepCurrent = step;
        for (ViewHolder e : nodeList) {
            int lineLeftId, lineRightId, centerId, color;
            if (e.step < step) {
                lineLeftId = linePastDrawableId;
                lineRightId = linePastDrawableId;
                centerId = centerPastDrawableId;
                color = textColorPast;
            } else if (e.step == step) {
                lineLeftId = lineCurrDrawableId;
                lineRightId = lineFutureDrawableId;
                centerId = centerCurrDrawableId;
                color = textColorCurr;
            } else {
                lineLeftId = lineFutureDrawableId;
                lineRightId = lineFutureDrawableId;
                centerId = centerFutureDrawableId;
                color = textColorFuture;
            }
            e.stepLeftImageView.setBackgroundResource(lineLeftId);
            e.stepCenterImageView.setBackgroundResource(centerId);
            e.stepRightImageView.setBackgroundResource(lineRightId);

            e.stepTextView.setTextColor(color);
        }
    }

    /**
     * Holds one node's views; the item layout must contain every id looked up here.
     */
    class ViewHolder {
        public int step;
        public View rootView;
        public ImageView stepLeftBgImageView, stepCenterBgImageView, stepRightBgImageView;
        public ImageView stepLeftImageView, stepCenterImageView, stepRightImageView;
        public TextView stepTextView;
        public View vgStepIndi;

        public ViewHolder(int step, int itemLayoutId, String text) {
            this.step = step;
            // Inflated without a parent, so the layout params that commit passes to addView are
            // the ones that apply.
            rootView = LayoutInflater.from(getContext()).inflate(itemLayoutId, null);
            stepLeftBgImageView = (ImageView) rootView.findViewById(R.id.id_iv_bg_left);
            stepCenterBgImageView = (ImageView) rootView.findViewById(R.id.id_iv_bg_center);
            stepRightBgImageView = (ImageView) rootView.findViewById(R.id.id_iv_bg_right);

            stepLeftImageView = (ImageView) rootView.findViewById(R.id.id_iv_left);
            stepCenterImageView = (ImageView) rootView.findViewById(R.id.id_iv_center);
            stepRightImageView = (ImageView) rootView.findViewById(R.id.id_iv_right);
            stepTextView = (TextView) rootView.findViewById(R.id.id_tv_flag);
            stepTextView.setText(text);
        }

        public void setSelected(boolean bl) {
            vgStepIndi.setSelected(bl);
            stepTextView.setSelected(bl);
        }
    }
}
