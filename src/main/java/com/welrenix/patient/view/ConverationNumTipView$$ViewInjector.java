/*
 * Binds the tip text field and routes clicks on the img_qus view to the target's clickImgQus.
 * reset clears only the text field, and the click listener stays on the image view.
 */
package com.welrenix.patient.view;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.welrenix.patient.R;

public class ConverationNumTipView$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.welrenix.patient.view.ConverationNumTipView target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_tip, "field 'mTvTip'");
    target.mTvTip = (TextView) view;
    // The image view is looked up only to attach the listener and is not stored. Its description
    // names the method for the finder's missing-view report.
    view = finder.findRequiredView(source, R.id.img_qus, "method 'clickImgQus'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.clickImgQus();
        }
      });
  }

  public static void reset(com.welrenix.patient.view.ConverationNumTipView target) {
    target.mTvTip = null;
  }
}
