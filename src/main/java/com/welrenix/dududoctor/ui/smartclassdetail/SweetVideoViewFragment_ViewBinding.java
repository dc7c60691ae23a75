/*
 * Binds and clears the four view fields of SweetVideoViewFragment for ButterKnife. The constructor
 * finds each id in the given root view and casts it to the field's type, and unbind nulls the same
 * fields.
 */
package com.welrenix.dududoctor.ui.smartclassdetail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrerex.sweetvideoplayer.SweetVideoView;
import com.welrenix.dududoctor.R;

public class SweetVideoViewFragment_ViewBinding implements Unbinder {
  private SweetVideoViewFragment target;

  @UiThread
  public SweetVideoViewFragment_ViewBinding(SweetVideoViewFragment target, View source) {
    this.target = target;

    // Each lookup is required, so a layout missing one of these ids, or holding the wrong view
    // type, fails during binding.
    target.mVideoView = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'mVideoView'", SweetVideoView.class);
    target.mImageHolder = Utils.findRequiredViewAsType(source, R.id.image_holder, "field 'mImageHolder'", ImageView.class);
    target.mImagePlay = Utils.findRequiredViewAsType(source, R.id.image_play, "field 'mImagePlay'", ImageView.class);
    target.mImageCapture = Utils.findRequiredViewAsType(source, R.id.image_capture, "field 'mImageCapture'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SweetVideoViewFragment target = this.target;
    // A second unbind throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mVideoView = null;
    target.mImageHolder = null;
    target.mImagePlay = null;
    target.mImageCapture = null;
  }
}
