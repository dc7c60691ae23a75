/*
 * Connects WeightMapFragment's @BindView fields to the views of its inflated layout and later
 * disconnects them. The constructor looks up each view by id in the given root and casts it to the
 * field's type. The fragment keeps this object as its Unbinder and calls unbind from
 * onDestroyView. unbind nulls every field, so late callbacks can tell the view is gone.
 */
package com.welrenix.dududoctor.ui.tools.pregnancyweight;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welrenix.dududoctor.R;
import com.welrenix.dududoctor.ui.tools.pregnancyweight.view.WeightChartMapView;
import com.welrenix.dududoctor.ui.tools.pregnancyweight.view.WeightChartYView;
import com.welrenix.dududoctor.ui.tools.pregnancyweight.view.WeightMapView;

public class WeightMapFragment_ViewBinding implements Unbinder {
  /**
   * Fragment being filled; unbind sets it to null, marking this binding as spent.
   */
  private WeightMapFragment target;

  @UiThread
  public WeightMapFragment_ViewBinding(WeightMapFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the layout, and the typed lookups also throw if
    // the view is not of the given class. A layout change that drops or retypes one of these views
    // therefore fails at bind time, and the quoted field name is used in the error message.
    target.mViewTargetSection = Utils.findRequiredView(source, R.id.view_targetSection, "field 'mViewTargetSection'");
    target.mTvNextWeekTargetTitle = Utils.findRequiredViewAsType(source, R.id.tv_nextWeekTargetTitle, "field 'mTvNextWeekTargetTitle'", TextView.class);
    target.mTvNextWeekTarget = Utils.findRequiredViewAsType(source, R.id.tv_nextWeekTarget, "field 'mTvNextWeekTarget'", TextView.class);
    target.mTvNextWeekTargetInfo = Utils.findRequiredViewAsType(source, R.id.tv_nextWeekTargetInfo, "field 'mTvNextWeekTargetInfo'", TextView.class);
    target.mSectionNextWeek = Utils.findRequiredViewAsType(source, R.id.section_nextWeek, "field 'mSectionNextWeek'", ViewGroup.class);
    target.mTvWeeksDays = Utils.findRequiredViewAsType(source, R.id.tv_weeks_days, "field 'mTvWeeksDays'", TextView.class);
    target.mTvWeight = Utils.findRequiredViewAsType(source, R.id.tv_weight, "field 'mTvWeight'", TextView.class);
    target.mTvRecordList = Utils.findRequiredViewAsType(source, R.id.tv_record_list, "field 'mTvRecordList'", TextView.class);
    target.mDivider = Utils.findRequiredViewAsType(source, R.id.divider, "field 'mDivider'", FrameLayout.class);
    target.mTvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'mTvDesc'", TextView.class);
    target.mTvWeightInfo = Utils.findRequiredViewAsType(source, R.id.tv_weight_info, "field 'mTvWeightInfo'", TextView.class);
    target.mWeightChartYView = Utils.findRequiredViewAsType(source, R.id.weightChartYView, "field 'mWeightChartYView'", WeightChartYView.class);
    target.mWeightChartMapView = Utils.findRequiredViewAsType(source, R.id.weightChartMapView, "field 'mWeightChartMapView'", WeightChartMapView.class);
    target.mWeightMapView = Utils.findRequiredViewAsType(source, R.id.weightMapView, "field 'mWeightMapView'", WeightMapView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WeightMapFragment target = this.target;
    // A second unbind call throws instead of repeating, so the fragment must unbind exactly once
    // per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewTargetSection = null;
    target.mTvNextWeekTargetTitle = null;
    target.mTvNextWeekTarget = null;
    target.mTvNextWeekTargetInfo = null;
    target.mSectionNextWeek = null;
    target.mTvWeeksDays = null;
    target.mTvWeight = null;
    target.mTvRecordList = null;
    target.mDivider = null;
    target.mTvDesc = null;
    target.mTvWeightInfo = null;
    target.mWeightChartYView = null;
    target.mWeightChartMapView = null;
    target.mWeightMapView = null;
  }
}
