/*
 * Binds the five annotated views of AddSubuserPopActivity by resource id, and reset sets them back
 * to null.
 */
package com.welrenix.patient.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.welrenix.patient.R;

public class AddSubuserPopActivity$$ViewInjector
{

  /**
   * Each lookup goes through findRequiredView, so a layout missing any of these ids fails here;
   * the quoted field name is used in that error message.
   */
  public static void inject(final ButterKnife.Finder finder, final AddSubuserPopActivity target, Object source)
  {
    View view;
    view = finder.findRequiredView(source, R.id.frag_container, "field 'mFragContainer'");
    target.mFragContainer = (FrameLayout) view;
    view = finder.findRequiredView(source, R.id.img_add, "field 'mImgAdd'");
    target.mImgAdd = (ImageView) view;
    view = finder.findRequiredView(source, R.id.view_bottom, "field 'mViewBottom'");
    target.mViewBottom = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.view_cover, "field 'mViewCover'");
    target.mViewCover = (FrameLayout) view;
    view = finder.findRequiredView(source, R.id.tv_tiptext, "field 'mTvTiptext'");
    target.mTvTiptext = (TextView) view;
  }

  public static void reset(AddSubuserPopActivity target)
  {
    target.mFragContainer = null;
    target.mImgAdd = null;
    target.mViewBottom = null;
    target.mViewCover = null;
    target.mTvTiptext = null;
  }
}
