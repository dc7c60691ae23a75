/*
 * Holds a vertical axis view and a chart view, which sits inside a horizontal scroll view, and
 * keeps the two in step. Callers give it standard weight ranges through setWeightRangeData and
 * user weights through bindData. init works out a shared min, max and step from both, and those go
 * to both child views so that their rows line up. scrollToWeek scrolls the chart so that a given
 * week is in view. The child views are looked up in onFinishInflate, so the layout must contain
 * all three ids before any data is bound.
 */
package com.welrenix.dududoctor.ui.tools.pregnancyweight.view;

import android.content.Context;
import android.support.v4.util.Pair;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.welrenix.dududoctor.R;
import com.welrenix.dududoctor.corelib.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

public class WeightMapView extends LinearLayout {
    /**
     * 纵坐标轴
     */
    private int mVerticalGridCount = 12;   // 纵坐标轴方格数

    private float min;    // 纵坐标轴 最小值
    private float max ;    // 纵坐标轴 最大值
    private float step;

    private WeightChartYView left;
    private WeightChartMapView chartViewNew;
    private HorizontalScrollView mHorizontalScrollView;
    public WeightMapView(Context context) {
        this(context,null);
    }

    public WeightMapView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public WeightMapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        left = (WeightChartYView) findViewById(R.id.weightChartYView);
        chartViewNew = (WeightChartMapView) findViewById(R.id.weightChartMapView);
        mHorizontalScrollView = (HorizontalScrollView) findViewById(R.id.horizontal_scrollView);
    }

    /**
     * Pairs of standard weight bounds. The first element's lower value becomes the starting min,
     * and the last element's upper value becomes the starting max.
     */
    private List<Pair<Float, Float>> dataMaps = new ArrayList<>(); // 标准体重列表

    /**
     * 设置标准体重范围并刷新图表
     */
    public void setWeightRangeData(List<Pair<Float, Float>> weights) {
        // Passing null keeps any user weights stored earlier, because null skips the copy in
        // bindData.
        dataMaps = weights;
        bindData(null);
    }

    private float[] userData = null;
    public void bindData(float[] userWeightData) {
        // 增加初始值
        if (userWeightData != null && userWeightData.length != 0) {
            int len = userWeightData.length;
            userData = new float[len+1];
            userData[0] = 0f;
            for (int i = 0; i < len; i++) {
                userData[i+1] = userWeightData[i];
            }
        }

        // init has to run first so that both child views get the newly computed min, max and step.
        init();
        left.initWeightDataByBMI(min, max, step, mVerticalGridCount, WeightChartMapView.dip2Px(getContext(), 20));
        chartViewNew.init(min, max, step, mVerticalGridCount, WeightChartMapView.dip2Px(getContext(), 20));
        chartViewNew.bind(dataMaps, userData);
    }

    private void init() {
        // With no ranges, min, max and step keep their earlier values, which start at 0.
        if (dataMaps == null || dataMaps.isEmpty()) {
            return;
        }
        Pair<Float, Float> first = dataMaps.get(0);
        Pair<Float, Float> last = dataMaps.get(dataMaps.size() - 1);

        min = first.first;
        max = last.second;

        // 获取用户的体重 和 标准的值比较
        if (userData != null) {
            for (float weight : userData) {
                // Zero entries, including the 0 put in front, are left out of min so they don't
                // pull the axis down to 0.
                if (weight != 0) {
                    min = Math.min(min, weight);
                }
                max = Math.max(max, weight);
            }
        }
        // Rounds outward to tens. For example, a range of 45.3 to 68.2 with a user weight of 70.5
        // becomes 40 to 80.
        max = (float)Math.ceil(max / 10f) * 10f;
        min = (float)Math.floor(min / 10f) * 10f;

        // Divides over count minus 2 rows and then adds one step at each end, so the axis fills
        // exactly count rows: 40/10 = 4, giving 36 to 84 over 12 rows.
        step = (max - min) / (mVerticalGridCount-2);
        max = max + step;
        min = min - step;
    }

    public void scrollToWeek(int week) {
        // axis[0] is used as the week's x offset within the chart.
        float[] axis = chartViewNew.mapValue2Axis(min, 0, week, chartViewNew.getxSpace());
        // Visible chart width: the screen width minus the width of the axis view.
        int sw = UIUtils.getScreenSize(getContext())[0] - left.getWidth();
        float x =  axis[0];
        // Near the start it scrolls to 0, near the end it shows the right edge, and otherwise it
        // centres the week. With a visible width of 900, x = 2000 and a chart width of 5000, it
        // scrolls to 1550.
        if (x < sw / 2) {
            x = 0;
        } else if (chartViewNew.getWidth() - x < sw / 2) {
            x = chartViewNew.getWidth() - sw;
        } else {
            x = x - sw / 2;
        }
        mHorizontalScrollView.scrollTo((int)x, 0);
    }
}
