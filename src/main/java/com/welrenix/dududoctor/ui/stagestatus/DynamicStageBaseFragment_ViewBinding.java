/*
 * Copies seven views out of a fragment's inflated layout into that fragment's fields by resource
 * id, and nulls those fields again on unbind. The binding keeps its target only so that unbind can
 * find it; once unbind has run, the binding holds no reference to the fragment.
 */
package com.welrenix.dududoctor.ui.stagestatus;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welrenix.dududoctor.ui.stagestatus.view.StatusCloseView;
import com.welrenix.dududoctor.R;

/**
 * Binds the @BindView fields of DynamicStageBaseFragment. Each lookup throws, naming the field,
 * when the id is missing or the view has another type; unbind clears them and may run only once.
 */
public class DynamicStageBaseFragment_ViewBinding implements Unbinder {
  private DynamicStageBaseFragment target;

  @UiThread
  public DynamicStageBaseFragment_ViewBinding(DynamicStageBaseFragment target, View source) {
    // The target is stored before any lookup, so if a lookup throws, the target and every field
    // assigned before it stay set.
    this.target = target;

    // source is the root view the caller passes in, and every id below is searched inside it, the
    // StatusCloseView and ViewPager ones included.
    target.mSectionWrong = Utils.findRequiredViewAsType(source, R.id.section_wrong, "field 'mSectionWrong'", ViewGroup.class);
    target.mTvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'mTvDate'", TextView.class);
    target.mTvWeek = Utils.findRequiredViewAsType(source, R.id.tv_week, "field 'mTvWeek'", TextView.class);
    target.mStatusCloseView = Utils.findRequiredViewAsType(source, R.id.status_close_view, "field 'mStatusCloseView'", StatusCloseView.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
    target.mSectionIndicator = Utils.findRequiredViewAsType(source, R.id.section_indicator, "field 'mSectionIndicator'", LinearLayout.class);
    target.mTvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'mTvDesc'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DynamicStageBaseFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the stored target first is what makes a later call throw at the check above.
    this.target = null;

    // Clearing the fields lets the fragment drop its views while the fragment object itself lives
    // on.
    target.mSectionWrong = null;
    target.mTvDate = null;
    target.mTvWeek = null;
    target.mStatusCloseView = null;
    target.mViewPager = null;
    target.mSectionIndicator = null;
    target.mTvDesc = null;
  }
}
