/*
 * Binds ClassTestItemFragment's single RecyclerView from the given root view and nulls it on
 * unbind. The root must contain the id when the constructor runs.
 */
package com.welrenix.dududoctor.ui.smartclassdetail.classtest;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welrenix.dududoctor.R;

/**
 * Binds the @BindView fields of ClassTestItemFragment. Each lookup throws, naming the field, when
 * the id is missing or the view has another type; unbind clears them and may run only once.
 */
public class ClassTestItemFragment_ViewBinding implements Unbinder {
  private ClassTestItemFragment target;

  @UiThread
  public ClassTestItemFragment_ViewBinding(ClassTestItemFragment target, View source) {
    this.target = target;

    // This id is recyclerView with a capital V, unlike the recyclerview id used by other screens,
    // so layouts are not interchangeable between them.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ClassTestItemFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
  }
}
