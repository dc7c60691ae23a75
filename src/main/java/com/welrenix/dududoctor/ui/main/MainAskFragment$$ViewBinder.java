/*
 * Connects MainAskFragment's fields to views in its inflated layout and routes clicks to it. bind
 * looks up each id on the source view, casts it to the field's type and stores it on the target.
 * It gives the ask button and the service and doctor-info areas debouncing listeners that all call
 * the single onViewClicked. unbind clears the stored fields so the fragment does not hold views
 * after its view is gone.
 */
package com.welrenix.dududoctor.ui.main;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.welrenix.dududoctor.R;

public class MainAskFragment$$ViewBinder<T extends MainAskFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the field if the id is missing from the layout,
    // so any layout change must keep every id used here.
    view = finder.findRequiredView(source, R.id.img_badge_service, "field 'mImgBadgeService'");
    target.mImgBadgeService = finder.castView(view, R.id.img_badge_service, "field 'mImgBadgeService'");
    view = finder.findRequiredView(source, R.id.img_doctor_info, "field 'mImgDoctorInfo'");
    target.mImgDoctorInfo = finder.castView(view, R.id.img_doctor_info, "field 'mImgDoctorInfo'");
    view = finder.findRequiredView(source, R.id.img_circle, "field 'mImgCircle'");
    target.mImgCircle = finder.castView(view, R.id.img_circle, "field 'mImgCircle'");
    view = finder.findRequiredView(source, R.id.image_banner, "field 'mImageBanner'");
    target.mImageBanner = finder.castView(view, R.id.image_banner, "field 'mImageBanner'");
    // The content view is stored as a plain View, so no cast is needed.
    target.mViewContent = finder.findRequiredView(source, R.id.view_content, "field 'mViewContent'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'mTvTitle'");
    target.mTvTitle = finder.castView(view, R.id.tv_title, "field 'mTvTitle'");
    view = finder.findRequiredView(source, R.id.tv_content_1, "field 'mTvContent1'");
    target.mTvContent1 = finder.castView(view, R.id.tv_content_1, "field 'mTvContent1'");
    view = finder.findRequiredView(source, R.id.tv_content_2, "field 'mTvContent2'");
    target.mTvContent2 = finder.castView(view, R.id.tv_content_2, "field 'mTvContent2'");
    // btn_ask is both stored in a field and given a click listener, so the same view is used for
    // both.
    view = finder.findRequiredView(source, R.id.btn_ask, "field 'mBtnAsk' and method 'onViewClicked'");
    target.mBtnAsk = finder.castView(view, R.id.btn_ask, "field 'mBtnAsk'");
    // ButterKnife's DebouncingOnClickListener treats rapid repeated taps as a single click, and
    // each tap is passed to onViewClicked, which switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
    @Override
    public void doClick(
            View p0
    ) {
      target.onViewClicked(p0);
    }
  });    view = finder.findRequiredView(source, R.id.view_service, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
    @Override
    public void doClick(
            View p0
    ) {
      target.onViewClicked(p0);
    }
  });    view = finder.findRequiredView(source, R.id.view_doctorinfo, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
    @Override
    public void doClick(
            View p0
    ) {
      target.onViewClicked(p0);
    }
  });}

  @Override
    public void unbind(T target) {
    target.mImgBadgeService = null;
    target.mImgDoctorInfo = null;
    target.mImgCircle = null;
    target.mImageBanner = null;
    target.mViewContent = null;
    target.mTvTitle = null;
    target.mTvContent1 = null;
    target.mTvContent2 = null;
    target.mBtnAsk = null;
  }
}
