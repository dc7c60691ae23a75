/*
 * Looks up the five views of one guide page by id, casts each to its field type on
 * GuideItemFragment, and nulls all five on reset. Each lookup is required, so a layout missing any
 * of these ids fails at inject with the matching field description, and the casts expect the
 * layout to use ImageView, RelativeLayout and Button for them.
 */
package com.welrenix.patient.ui;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.welrenix.patient.R;

public class GuideItemFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.welrenix.patient.ui.GuideItemFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.img_guide, "field 'mImgGuide'");
    target.mImgGuide = (ImageView) view;
    view = finder.findRequiredView(source, R.id.view_bg, "field 'mViewBg'");
    target.mViewBg = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.img_guide_text, "field 'mImgGuideText'");
    target.mImgGuideText = (ImageView) view;
    view = finder.findRequiredView(source, R.id.btn_cancel, "field 'mBtnCancel'");
    target.mBtnCancel = (Button) view;
    view = finder.findRequiredView(source, R.id.btn_login, "field 'mBtnLogin'");
    target.mBtnLogin = (Button) view;
  }

  public static void reset(com.welrenix.patient.ui.GuideItemFragment target) {
    target.mImgGuide = null;
    target.mViewBg = null;
    target.mImgGuideText = null;
    target.mBtnCancel = null;
    target.mBtnLogin = null;
  }
}
