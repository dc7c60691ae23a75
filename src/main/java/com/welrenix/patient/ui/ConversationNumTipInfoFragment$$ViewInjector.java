/*
 * Binds ConversationNumTipInfoFragment's views: finds the tip TextView and the got-it button in
 * source, assigning the text field and routing button clicks to onBtnClicked.
 */
package com.welrenix.patient.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.welrenix.patient.R;

public class ConversationNumTipInfoFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ConversationNumTipInfoFragment target, Object source) {
    View view;
    // findRequiredView takes a description naming the field, used in its message when the id is
    // absent.
    view = finder.findRequiredView(source, R.id.tv_tip_info, "field 'mTvTipInfo'");
    target.mTvTipInfo = (TextView) view;
    view = finder.findRequiredView(source, R.id.btn_got_it, "method 'onBtnClicked'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onBtnClicked();
        }
      });
  }

  /**
   * Clears only the text field; the click listener set in inject stays on the button.
   */
  public static void reset(ConversationNumTipInfoFragment target) {
    target.mTvTipInfo = null;
  }
}
