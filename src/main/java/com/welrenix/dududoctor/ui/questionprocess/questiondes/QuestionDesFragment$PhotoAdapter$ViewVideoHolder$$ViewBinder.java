/*
 * Binds the holder that shows a recorded video: the preview image, the delete icon and the video
 * tag are found by id in the shared item layout and stored on the holder. This is the only holder
 * with a third view. Unbinding nulls all three fields, and a second unbind throws.
 */
package com.welrenix.dududoctor.ui.questionprocess.questiondes;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.welrenix.dududoctor.R;

public class QuestionDesFragment$PhotoAdapter$ViewVideoHolder$$ViewBinder<T extends com.welrenix.dududoctor.ui.questionprocess.questiondes.QuestionDesFragment.PhotoAdapter.ViewVideoHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.img_photo, "field 'mImgPhoto'");
    target.mImgPhoto = (ImageView) finder.castView(view, R.id.img_photo, "field 'mImgPhoto'");
    view = finder.findRequiredView(source, R.id.img_del, "field 'mImgDel'");
    target.mImgDel = (ImageView) finder.castView(view, R.id.img_del, "field 'mImgDel'");
    // The tag view is also required, so the item layout must contain it even though the photo and
    // placeholder holders ignore it.
    view = finder.findRequiredView(source, R.id.img_video_tag, "field 'mImgVideo'");
    target.mImgVideo = (ImageView) finder.castView(view, R.id.img_video_tag, "field 'mImgVideo'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends com.welrenix.dududoctor.ui.questionprocess.questiondes.QuestionDesFragment.PhotoAdapter.ViewVideoHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // The target is dropped after the first release, so calling unbind again throws
      // IllegalStateException.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.mImgPhoto = null;
      target.mImgDel = null;
      target.mImgVideo = null;
    }
  }
}
