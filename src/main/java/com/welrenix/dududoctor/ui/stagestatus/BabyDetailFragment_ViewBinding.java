/*
 * Binds a BabyDetailFragment's view fields and click handlers to views found under a source view,
 * and clears them again in unbind. The constructor looks up each view by id, casts it to the
 * field's type and stores it on the fragment. Four of the views also get debounced click listeners
 * that forward to handler methods on the fragment. Those four views are kept in private fields so
 * unbind can detach their listeners. unbind works once; a second call throws.
 */
package com.welrenix.dududoctor.ui.stagestatus;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrenix.dududoctor.R;
import com.welrenix.dududoctor.ui.stagestatus.view.BabyStatusView;

public class BabyDetailFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being filled in; unbind sets it to null and uses that null to reject a second
   * call.
   */
  private BabyDetailFragment target;

  /**
   * These views carry click listeners and are held here so unbind can remove the listeners;
   * sectionIndicatorView has no matching field on the fragment.
   */
  private View ivToLastView;
  private View ivToNextView;
  private View sectionDescView;
  private View sectionIndicatorView;

  @UiThread
  public BabyDetailFragment_ViewBinding(final BabyDetailFragment target, View source) {
    this.target = target;

    target.mSectionWrong = Utils.findRequiredViewAsType(source, R.id.section_wrong, "field 'mSectionWrong'", FrameLayout.class);
    target.mSectionData = Utils.findRequiredViewAsType(source, R.id.section_data, "field 'mSectionData'", ViewGroup.class);
    target.mBanner = Utils.findRequiredViewAsType(source, R.id.baby_status_view, "field 'mBanner'", BabyStatusView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvWeight = Utils.findRequiredViewAsType(source, R.id.tv_weight, "field 'mTvWeight'", TextView.class);
    target.mTvHeight = Utils.findRequiredViewAsType(source, R.id.tv_height, "field 'mTvHeight'", TextView.class);
    target.mSectionBasic = Utils.findRequiredViewAsType(source, R.id.section_basic, "field 'mSectionBasic'", ViewGroup.class);
    target.mTvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'mTvDesc'", TextView.class);
    View view;
    // Lookup and cast are separate steps because the same view is both stored in a field and given
    // a listener, and the description names both uses.
    view = Utils.findRequiredView(source, R.id.iv_to_last, "field 'mIvToLast' and method 'onLastOrNextWeekEvent'");
    target.mIvToLast = Utils.castView(view, R.id.iv_to_last, "field 'mIvToLast'", ImageView.class);
    ivToLastView = view;
    // Both the previous and next arrows call the same handler, passing the clicked view as its
    // argument.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLastOrNextWeekEvent(p0);
      }
    });
    target.mTvWeekIndicator = Utils.findRequiredViewAsType(source, R.id.tv_week_indicator, "field 'mTvWeekIndicator'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_to_next, "field 'mIvToNext' and method 'onLastOrNextWeekEvent'");
    target.mIvToNext = Utils.castView(view, R.id.iv_to_next, "field 'mIvToNext'", ImageView.class);
    ivToNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLastOrNextWeekEvent(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.section_desc, "field 'mSectionDesc' and method 'onSectionOfDetailEvent'");
    target.mSectionDesc = Utils.castView(view, R.id.section_desc, "field 'mSectionDesc'", ViewGroup.class);
    sectionDescView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSectionOfDetailEvent(p0);
      }
    });
    // Only a click handler is bound for this id; the fragment gets no field for it.
    view = Utils.findRequiredView(source, R.id.section_indicator, "method 'onSectionIndicatorEvent'");
    sectionIndicatorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSectionIndicatorEvent(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BabyDetailFragment target = this.target;
    // target is cleared before the fields, so a repeated unbind fails here instead of running
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSectionWrong = null;
    target.mSectionData = null;
    target.mBanner = null;
    target.mTvTitle = null;
    target.mTvWeight = null;
    target.mTvHeight = null;
    target.mSectionBasic = null;
    target.mTvDesc = null;
    target.mIvToLast = null;
    target.mTvWeekIndicator = null;
    target.mIvToNext = null;
    target.mSectionDesc = null;

    // Clearing the listeners drops the anonymous classes that hold the fragment reference.
    ivToLastView.setOnClickListener(null);
    ivToLastView = null;
    ivToNextView.setOnClickListener(null);
    ivToNextView = null;
    sectionDescView.setOnClickListener(null);
    sectionDescView = null;
    sectionIndicatorView.setOnClickListener(null);
    sectionIndicatorView = null;
  }
}
