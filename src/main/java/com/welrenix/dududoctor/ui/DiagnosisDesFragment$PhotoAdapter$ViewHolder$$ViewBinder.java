/*
 * Fills the two image views of a photo row holder. bind finds the required img_photo and img_del
 * views in the source, casts each one and assigns it to mImgPhoto or mImgDel, and unbind sets both
 * fields back to null so the holder no longer refers to those views.
 */
package com.welrenix.dududoctor.ui;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.welrenix.dududoctor.R;

public class DiagnosisDesFragment$PhotoAdapter$ViewHolder$$ViewBinder<T extends com.welrenix.dududoctor.ui.DiagnosisDesFragment.PhotoAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override 
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.img_photo, "field 'mImgPhoto'");
    target.mImgPhoto = finder.castView(view, R.id.img_photo, "field 'mImgPhoto'");
    view = finder.findRequiredView(source, R.id.img_del, "field 'mImgDel'");
    target.mImgDel = finder.castView(view, R.id.img_del, "field 'mImgDel'");
  }

  @Override 
  public void unbind(T target) {
    target.mImgPhoto = null;
    target.mImgDel = null;
  }
}
