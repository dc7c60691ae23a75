/*
 * Binds SmartNoteTotalView's edit icon, title and count TextViews, searching from the view itself,
 * and nulls them on unbind. All three ids must be present when the constructor runs.
 */
package com.welrenix.dududoctor.ui.smartclassdetail.headerview;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welrenix.dududoctor.R;

/**
 * Binds the @BindView fields of SmartNoteTotalView. Each lookup throws, naming the field, when the
 * id is missing or the view has another type; unbind clears them and may run only once.
 */
public class SmartNoteTotalView_ViewBinding implements Unbinder {
  private SmartNoteTotalView target;

  @UiThread
  public SmartNoteTotalView_ViewBinding(SmartNoteTotalView target) {
    // The view is its own search root, so its children must already be inflated or added before
    // this constructor runs.
    this(target, target);
  }

  @UiThread
  public SmartNoteTotalView_ViewBinding(SmartNoteTotalView target, View source) {
    this.target = target;

    // findRequiredViewAsType checks the id and then the class. A missing or differently typed
    // child fails here, with the field named in the exception.
    target.mImgCommentEdit = Utils.findRequiredViewAsType(source, R.id.img_comment_edit, "field 'mImgCommentEdit'", ImageView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvXindeCountInfo = Utils.findRequiredViewAsType(source, R.id.tv_xinde_count_info, "field 'mTvXindeCountInfo'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SmartNoteTotalView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImgCommentEdit = null;
    target.mTvTitle = null;
    target.mTvXindeCountInfo = null;
  }
}
