/*
 * Binds the forum list view (listview_forum) into ForumFragment.mGv and nulls it on reset; a
 * missing view makes findRequiredView fail, naming "field 'mGv'".
 */
package com.welrenix.patient.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.welrenix.library.view.RefreshListView;
import com.welrenix.patient.R;

public class ForumFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.welrenix.patient.ui.ForumFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.listview_forum, "field 'mGv'");
    target.mGv = (RefreshListView) view;
  }

  public static void reset(com.welrenix.patient.ui.ForumFragment target) {
    target.mGv = null;
  }
}
