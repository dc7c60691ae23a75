/*
 * Connects SmartClassDetailFragment's annotated fields and click handlers to views in the inflated
 * layout, and returns an unbinder that undoes this. bind looks up each required view by id, casts
 * it into its field and, for the six clickable views, installs a debouncing listener that forwards
 * to the fragment's handlers. The clickable views are also kept on the unbinder so unbind can
 * detach their listeners. unbind may run only once, because it drops its target after the first
 * call.
 */
package com.welrenix.dududoctor.ui.smartclassdetail;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.welrenix.dududoctor.R;
import com.welrenix.dududoctor.ui.smartclassdetail.headerview.SmartNoteTotalView;

public class SmartClassDetailFragment$$ViewBinder<T extends SmartClassDetailFragment> implements ViewBinder<T> {
  /**
   * Each findRequiredView call fails, quoting the description string, when the id is missing from
   * source, so the layout must contain every id used below; castView likewise names the field if
   * the view has another type.
   */
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.video_view_parent, "field 'mVideoViewParent'");
    target.mVideoViewParent = finder.castView(view, R.id.video_view_parent, "field 'mVideoViewParent'");
    view = finder.findRequiredView(source, R.id.view_landscape, "field 'mViewLandscape'");
    target.mViewLandscape = finder.castView(view, R.id.view_landscape, "field 'mViewLandscape'");
    // This view feeds a field and two handlers. onFullScreenButtonsClicked runs first and, having
    // no case for this id, does nothing past its network check; onFullScreenOtherButtonsClicked
    // then does the work.
    view = finder.findRequiredView(source, R.id.btn_class_test, "field 'mBtnClassTest', method 'onFullScreenButtonsClicked', and method 'onFullScreenOtherButtonsClicked'");
    target.mBtnClassTest = finder.castView(view, R.id.btn_class_test, "field 'mBtnClassTest'");
    unbinder.btnClassTestView = view;
    // DebouncingOnClickListener drops a click that arrives while an earlier debounced click is
    // still being released, so a quick double tap runs the handlers once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onFullScreenButtonsClicked(p0);target.onFullScreenOtherButtonsClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.view_smartnote_header, "field 'mViewSmartnoteHeader'");
    target.mViewSmartnoteHeader = finder.castView(view, R.id.view_smartnote_header, "field 'mViewSmartnoteHeader'");
    view = finder.findRequiredView(source, R.id.recylerview, "field 'mRecylerview'");
    target.mRecylerview = finder.castView(view, R.id.recylerview, "field 'mRecylerview'");
    view = finder.findRequiredView(source, R.id.tv_class_name, "field 'mTvClassName'");
    target.mTvClassName = finder.castView(view, R.id.tv_class_name, "field 'mTvClassName'");
    view = finder.findRequiredView(source, R.id.tv_class_section_name, "field 'mTvClassSectionName'");
    target.mTvClassSectionName = finder.castView(view, R.id.tv_class_section_name, "field 'mTvClassSectionName'");
    // The three playback controls are not fields of the fragment; only the unbinder keeps them, so
    // their listeners can be removed later.
    view = finder.findRequiredView(source, R.id.view_previous, "method 'onFullScreenButtonsClicked'");
    unbinder.previousView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onFullScreenButtonsClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.view_play, "method 'onFullScreenButtonsClicked'");
    unbinder.playView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onFullScreenButtonsClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.view_next, "method 'onFullScreenButtonsClicked'");
    unbinder.nextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onFullScreenButtonsClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_class_share, "method 'onFullScreenButtonsClicked' and method 'onFullScreenOtherButtonsClicked'");
    unbinder.shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onFullScreenButtonsClicked(p0);target.onFullScreenOtherButtonsClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_class_xinde, "method 'onFullScreenButtonsClicked' and method 'onFullScreenOtherButtonsClicked'");
    unbinder.xindeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onFullScreenButtonsClicked(p0);target.onFullScreenOtherButtonsClicked(p0);
      }
    });
    return unbinder;
  }

  /**
   * Protected factory: a subclass may override it to return an InnerUnbinder subclass whose
   * unbind(T) clears more fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  /**
   * Holds the target and the six views that carry listeners, so every binding made in bind can be
   * reversed.
   */
  protected static class InnerUnbinder<T extends SmartClassDetailFragment> implements Unbinder {
    private T target;

    View btnClassTestView;

    View previousView;

    View playView;

    View nextView;

    View shareView;

    View xindeView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    /**
     * target is nulled after the first pass, so a second call throws IllegalStateException instead
     * of touching released views.
     */
    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Clears every field bind set and removes the click listeners, which would otherwise keep
     * reaching the fragment through target.
     */
    protected void unbind(T target) {
      target.mVideoViewParent = null;
      target.mViewLandscape = null;
      btnClassTestView.setOnClickListener(null);
      target.mBtnClassTest = null;
      target.mViewSmartnoteHeader = null;
      target.mRecylerview = null;
      target.mTvClassName = null;
      target.mTvClassSectionName = null;
      previousView.setOnClickListener(null);
      playView.setOnClickListener(null);
      nextView.setOnClickListener(null);
      shareView.setOnClickListener(null);
      xindeView.setOnClickListener(null);
    }
  }
}
