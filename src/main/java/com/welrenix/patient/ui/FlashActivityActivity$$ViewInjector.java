/*
 * Binds the flash activity's image view into its mImage field and clears it on reset;
 * findRequiredView fails with the "field 'mImage'" description when the id is missing.
 */
package com.welrenix.patient.ui;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.welrenix.patient.R;

public class FlashActivityActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.welrenix.patient.ui.FlashActivityActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.image, "field 'mImage'");
    target.mImage = (ImageView) view;
  }

  public static void reset(com.welrenix.patient.ui.FlashActivityActivity target) {
    target.mImage = null;
  }
}
