/*
 * Connects the five annotated views of a DiagnosisResultFragment to its fields for ButterKnife.
 * bind looks up each id in source and casts the view into the matching package-private field.
 * findRequiredView fails with the quoted field description when a view is missing, so the layout
 * must contain all five ids. unbind clears the same fields, so the fragment holds no views after
 * ButterKnife.unbind in onDestroyView.
 */
package com.welrenix.dududoctor.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.welrenix.dududoctor.R;

public class DiagnosisResultFragment$$ViewBinder<T extends DiagnosisResultFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_status, "field 'mIvStatus'");
    target.mIvStatus = finder.castView(view, R.id.iv_status, "field 'mIvStatus'");
    view = finder.findRequiredView(source, R.id.vg_action, "field 'mVgAction'");
    target.mVgAction = finder.castView(view, R.id.vg_action, "field 'mVgAction'");
    view = finder.findRequiredView(source, R.id.tv_status, "field 'mTvStatus'");
    target.mTvStatus = finder.castView(view, R.id.tv_status, "field 'mTvStatus'");
    view = finder.findRequiredView(source, R.id.tv_service_des, "field 'mTvServiceDes'");
    target.mTvServiceDes = finder.castView(view, R.id.tv_service_des, "field 'mTvServiceDes'");
    view = finder.findRequiredView(source, R.id.tv_servie_time, "field 'mTvServieTime'");
    target.mTvServieTime = finder.castView(view, R.id.tv_servie_time, "field 'mTvServieTime'");
  }

  @Override public void unbind(T target) {
    target.mIvStatus = null;
    target.mVgAction = null;
    target.mTvStatus = null;
    target.mTvServiceDes = null;
    target.mTvServieTime = null;
  }
}
