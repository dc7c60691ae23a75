/*
 * Binds the six views of a BillingsVideoGuideBaseFragment and later clears them. bind finds each
 * required view by id and casts it into the matching field. It gives the study text and the start
 * button debounced listeners that forward to onGoStudy and onStartUse. The returned InnerUnbinder
 * keeps those two views so that unbind can remove their listeners. unbind also nulls all six
 * fields and refuses to run twice.
 */
package com.welrenix.dududoctor.ui.billings;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.welrenix.dududoctor.R;

public class BillingsVideoGuideBaseFragment$$ViewBinder<T extends BillingsVideoGuideBaseFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created first so each clickable view can be recorded on it as soon as it is
    // found; a subclass can supply its own through createUnbinder.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.tv_to_study, "field 'mTvToStudy' and method 'onGoStudy'");
    target.mTvToStudy = finder.castView(view, R.id.tv_to_study, "field 'mTvToStudy'");
    // Held here because the fragment field is nulled during unbind, yet the view is still needed
    // to remove its click listener.
    unbinder.tvToStudyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGoStudy(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_go, "field 'mBtnGo' and method 'onStartUse'");
    target.mBtnGo = finder.castView(view, R.id.btn_go, "field 'mBtnGo'");
    unbinder.btnGoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onStartUse(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_header_info, "field 'mTvHeaderInfo'");
    target.mTvHeaderInfo = finder.castView(view, R.id.tv_header_info, "field 'mTvHeaderInfo'");
    view = finder.findRequiredView(source, R.id.frag_videoview_container, "field 'mFragVideoviewContainer'");
    target.mFragVideoviewContainer = finder.castView(view, R.id.frag_videoview_container, "field 'mFragVideoviewContainer'");
    view = finder.findRequiredView(source, R.id.scrollview, "field 'mScrollview'");
    target.mScrollview = finder.castView(view, R.id.scrollview, "field 'mScrollview'");
    view = finder.findRequiredView(source, R.id.view_toolbar_spacing, "field 'mViewToolbarSpacing'");
    // Assigned without a cast because the field's type is plain View.
    target.mViewToolbarSpacing = view;
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends BillingsVideoGuideBaseFragment> implements Unbinder {
    private T target;

    View tvToStudyView;

    View btnGoView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is nulled after the first unbind, so a repeated call throws here instead of acting
      // on cleared fields.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      tvToStudyView.setOnClickListener(null);
      target.mTvToStudy = null;

      btnGoView.setOnClickListener(null);
      target.mBtnGo = null;

      target.mTvHeaderInfo = null;
      target.mFragVideoviewContainer = null;
      target.mScrollview = null;
      target.mViewToolbarSpacing = null;
    }
  }
}
