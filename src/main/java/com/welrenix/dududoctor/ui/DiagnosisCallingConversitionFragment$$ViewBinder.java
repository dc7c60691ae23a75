/*
 * Binds the head image view from the given source into the fragment's mIvHead and clears it on
 * unbind. A missing or wrongly typed view makes bind fail.
 */
package com.welrenix.dududoctor.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.welrenix.dududoctor.R;

public class DiagnosisCallingConversitionFragment$$ViewBinder<T extends com.welrenix.dududoctor.ui.DiagnosisCallingConversitionFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_head, "field 'mIvHead'");
    target.mIvHead = finder.castView(view, R.id.iv_head, "field 'mIvHead'");
  }

  @Override public void unbind(T target) {
    target.mIvHead = null;
  }
}
