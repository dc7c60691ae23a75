/*
 * Binds the four annotated views of a SweetVideoViewFragment from an inflated view and later
 * clears them. bind looks up each required id through the Finder, casts it to the field's type and
 * assigns it, then returns an InnerUnbinder that holds the target. The first unbind call nulls all
 * four fields and drops the target reference. A second call throws, because that reference is
 * already gone.
 */
package com.welrenix.dududoctor.ui.base;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.valrerex.sweetvideoplayer.SweetVideoView;
import com.welrenix.dududoctor.R;

public class SweetVideoViewFragment$$ViewBinder<T extends SweetVideoViewFragment> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created before any lookup. findRequiredView throws when an id is absent, so
    // bind never returns an unbinder for a half-bound target.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.video_view, "field 'mVideoView'");
    target.mVideoView = finder.castView(view, R.id.video_view, "field 'mVideoView'");
    view = finder.findRequiredView(source, R.id.image_holder, "field 'mImageHolder'");
    target.mImageHolder = finder.castView(view, R.id.image_holder, "field 'mImageHolder'");
    view = finder.findRequiredView(source, R.id.image_play, "field 'mImagePlay'");
    target.mImagePlay = finder.castView(view, R.id.image_play, "field 'mImagePlay'");
    view = finder.findRequiredView(source, R.id.image_capture, "field 'mImageCapture'");
    target.mImageCapture = finder.castView(view, R.id.image_capture, "field 'mImageCapture'");
    return unbinder;
  }

  /**
   * Protected hook so that a binder for a subclass can supply an unbinder that also clears the
   * subclass's own fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  protected static class InnerUnbinder<T extends SweetVideoViewFragment> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.mVideoView = null;
      target.mImageHolder = null;
      target.mImagePlay = null;
      target.mImageCapture = null;
    }
  }
}
