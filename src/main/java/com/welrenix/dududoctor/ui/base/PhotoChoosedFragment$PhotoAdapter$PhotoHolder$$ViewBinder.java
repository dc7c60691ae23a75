/*
 * Looks up img_photo and img_del in the source view and stores them in a PhotoHolder's mImgPhoto
 * and mImgDel. The Unbinder it returns nulls those two fields. Calls go bind first, then unbind at
 * most once.
 */
package com.welrenix.dududoctor.ui.base;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.welrenix.dududoctor.R;

public class PhotoChoosedFragment$PhotoAdapter$PhotoHolder$$ViewBinder<T extends PhotoChoosedFragment.PhotoAdapter.PhotoHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    PhotoChoosedFragment$PhotoAdapter$PhotoHolder$$ViewBinder.InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // Both lookups are required, so a layout missing either id makes bind fail, with the quoted
    // field name in the message.
    view = finder.findRequiredView(source, R.id.img_photo, "field 'mImgPhoto'");
    target.mImgPhoto = finder.castView(view, R.id.img_photo, "field 'mImgPhoto'");
    view = finder.findRequiredView(source, R.id.img_del, "field 'mImgDel'");
    target.mImgDel = finder.castView(view, R.id.img_del, "field 'mImgDel'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends PhotoChoosedFragment.PhotoAdapter.PhotoHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second call finds target already null and throws, so each bind result can be released
      // only once.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Clears exactly the two fields that bind filled, in the same order.
     */
    protected void unbind(T target) {
      target.mImgPhoto = null;
      target.mImgDel = null;
    }
  }
}
