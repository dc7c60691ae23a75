/*
 * Binds the five header and list views of DoctorEffectActivity from a source by their layout IDs,
 * and clears them again in reset. Each lookup is required, so a missing ID fails at inject time
 * instead of leaving a null field.
 */
package com.welrenix.patient.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.welrenix.library.view.HorizontalListView;
import com.welrenix.patient.R;

public class DoctorEffectActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final DoctorEffectActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.img_head, "field 'mImgHead'");
    target.mImgHead = (ImageView) view;
    view = finder.findRequiredView(source, R.id.tv_doctor_name, "field 'mTvDoctorName'");
    target.mTvDoctorName = (TextView) view;
    view = finder.findRequiredView(source, R.id.listview, "field 'mListview'");
    // Cast to the library HorizontalListView, so the layout must declare that class under this ID
    // or the cast throws.
    target.mListview = (HorizontalListView) view;
    view = finder.findRequiredView(source, R.id.tv_index_indicate, "field 'mTvIndexIndicate'");
    target.mTvIndexIndicate = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_count_indicate, "field 'mTvCountIndicate'");
    target.mTvCountIndicate = (TextView) view;
  }

  /**
   * Clears the references so a finished activity is not held through its views.
   */
  public static void reset(DoctorEffectActivity target) {
    target.mImgHead = null;
    target.mTvDoctorName = null;
    target.mListview = null;
    target.mTvIndexIndicate = null;
    target.mTvCountIndicate = null;
  }
}
