/*
 * Lays out a horizontal row of step nodes and colors each as passed, current or upcoming. Callers
 * add nodes with addNode, call commit once to attach them as equal-width children, then call
 * moveToStep to restyle every node. addNode keeps only the drawable and color ids from its latest
 * call in shared fields, and those are used for all nodes.
 */
package com.welrenix.dududoctor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welrenix.dududoctor.R;

import java.util.ArrayList;
import java.util.List;

public class StepView extends LinearLayout
{
    /**
     * Kept in addNode order; commit treats the first and last entries as the row's ends, whatever
     * their step values.
     */
    private List<ViewHolder> nodeList = new ArrayList<>();

    public StepView(Context context) {
        super(context);
    }

    public StepView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shared styling, overwritten by every addNode call and read by moveToStep.
     */
    int linePastDrawableId;
    int lineCurrDrawableId;
    int lineFutureDrawableId;

    int centerPastDrawableId;
    int centerCurrDrawableId;
    int centerFutureDrawableId;

    int textColorPast;
    int textColorCurr;
    int textColorFuture;

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Runs only for XML inflation; a StepView built in code keeps LinearLayout's default
        // orientation, which is already horizontal.
        setOrientation(HORIZONTAL);
    }

    /**
     * 添加node并初始化
     * @param layoutId      最好为“item_stepview”(由左中右三部分组成的RelativeLayout)
     * @param linePastDrawableId        左右都达不到・这两如果不做区分，可以传同值
     * @param lineCurrDrawableId        左右都达不到・这两如果不做区分，可以传同值
     * @param lineFutureDrawableId      左右都达不到・这两如果不做区分，可以传同值
     * @param centerPastDrawableId      只经过
     * @param centerCurrDrawableId      当下
     * @param centerFutureDrawableId    达不到
     * @param textColorPast             只经过
     * @param textColorCurr             当下
     * @param textColorFuture           达不到
     */
    public void addNode(int step, int layoutId,
                        int linePastDrawableId,
                        int lineCurrDrawableId,
                        int lineFutureDrawableId,

                        int centerPastDrawableId,
                        int centerCurrDrawableId,
                        int centerFutureDrawableId,

                        String text, int textColorPast, int textColorCurr, int textColorFuture)
    {
        this.linePastDrawableId = linePastDrawableId;
        this.lineCurrDrawableId = lineCurrDrawableId;
        this.lineFutureDrawableId = lineFutureDrawableId;

        this.centerPastDrawableId = centerPastDrawableId;
        this.centerCurrDrawableId = centerCurrDrawableId;
        this.centerFutureDrawableId = centerFutureDrawableId;

        this.textColorPast = textColorPast;
        this.textColorCurr = textColorCurr;
        this.textColorFuture = textColorFuture;

        // The node view is inflated now but is added to this layout only by commit.
        ViewHolder holder = new ViewHolder(step, layoutId, text);
        nodeList.add(holder);
    }

    public void commit(){
        for (int i=0; i<nodeList.size(); i++){
            ViewHolder holder = nodeList.get(i);

            // Zero width with weight 1 splits the row evenly among the nodes.
            LayoutParams lp = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
            lp.weight = 1;

            // Hiding the outer connectors makes the row start and end at a center mark. With a
            // single node only this branch runs, so its right connector stays visible.
            if (i == 0){
                holder = nodeList.get(i);
                holder.stepLeftImageView.setVisibility(INVISIBLE);
                holder.stepLeftBgImageView.setVisibility(INVISIBLE);
            }else if (i == nodeList.size() - 1){
                holder.stepRightImageView.setVisibility(INVISIBLE);
                holder.stepRightBgImageView.setVisibility(INVISIBLE);
            }
            // A second commit would add views that already have a parent, which ViewGroup rejects
            // with an exception.
            addView(holder.rootView, lp);
        }
    }

    private int stepCurrent;
    public int getStepCurrent(){
        return stepCurrent;
    }

    /**
     * Compares each node's step with the target. With four nodes and step 2, nodes 0 and 1 get
     * passed lines on both sides, node 2 gets a current left line and an upcoming right line, and
     * node 3 is upcoming. A step past every node marks all nodes as passed. Only the foreground
     * images get backgrounds; hidden end connectors get them too but stay invisible.
     */
    public void moveToStep(int step){
        stepCurrent = step;

        for (ViewHolder holder : nodeList){
            int l,r,c;
            int tc;
            if (holder.step < step){
                // 已经通过
                l = linePastDrawableId;
                r = linePastDrawableId;
                c = centerPastDrawableId;
                tc = textColorPast;
            }else if(holder.step == step){
                // 当前位置
                l = lineCurrDrawableId;
                r = lineFutureDrawableId;
                c = centerCurrDrawableId;
                tc = textColorCurr;
            }else
            {
                // 未到达
                l = lineFutureDrawableId;
                r = lineFutureDrawableId;
                c = centerFutureDrawableId;
                tc = textColorFuture;
            }

            holder.stepLeftImageView.setBackgroundResource(l);
            holder.stepCenterImageView.setBackgroundResource(c);
            holder.stepRightImageView.setBackgroundResource(r);
            holder.stepTextView.setTextColor(tc);
        }
    }

    class ViewHolder
    {
        public int step;
        public View rootView;
        public View vgStepIndi;

        public ImageView stepLeftBgImageView;
        public ImageView stepCenterBgImageView;
        public ImageView stepRightBgImageView;

        public ImageView stepLeftImageView;
        public ImageView stepCenterImageView;
        public ImageView stepRightImageView;
        public TextView stepTextView;

        public ViewHolder(int step, int itemLayoutId, String text)
        {
            this.step = step;
            // Inflating with a null root leaves the view unattached and drops the root's XML
            // layout params; commit supplies its own.
            rootView = LayoutInflater.from(getContext()).inflate(itemLayoutId, null);

            // The layout must contain every one of these ids, since a missing one leaves null here
            // and the next call on it throws.
            stepLeftBgImageView = (ImageView) rootView.findViewById(R.id.id_iv_bg_left);
            stepCenterBgImageView = (ImageView) rootView.findViewById(R.id.id_iv_bg_center);
            stepRightBgImageView = (ImageView) rootView.findViewById(R.id.id_iv_bg_right);

            stepLeftImageView = (ImageView) rootView.findViewById(R.id.id_iv_left);
            stepCenterImageView = (ImageView) rootView.findViewById(R.id.id_iv_center);
            stepRightImageView = (ImageView) rootView.findViewById(R.id.id_iv_right);

            stepTextView = (TextView) rootView.findViewById(R.id.id_tv_flag);
            stepTextView.setText(text);
        }

        public void setSelected(boolean selected){
            vgStepIndi.setSelected(selected);
            stepTextView.setSelected(selected);
        }

    }

}
