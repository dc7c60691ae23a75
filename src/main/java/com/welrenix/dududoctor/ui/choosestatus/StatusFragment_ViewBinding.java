/*
 * Wires a StatusFragment to its layout with ButterKnife: the constructor looks up each view by id
 * under source, stores it in a field of the fragment and attaches click listeners. Clicks go to
 * one of three handlers on the fragment: onButtonClicked with the clicked view,
 * onButtonDoneClicked with no argument, or onButtonExpandClicked with the view. unbind undoes the
 * constructor's work by clearing the fragment's view fields and detaching every listener, so it
 * may run only once per binding.
 */
package com.welrenix.dududoctor.ui.choosestatus;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrenix.dududoctor.R;

public class StatusFragment_ViewBinding implements Unbinder {
  /**
   * Fragment being bound; set to null by unbind, which is how a second unbind is detected.
   */
  private StatusFragment target;

  /**
   * Each of these fields holds a view that received a click listener, so unbind can detach it
   * after the fragment's own field is cleared; layoutArrowImageView has no fragment field at all.
   */
  private View etYuchanqiView;
  private View etBeginDateView;
  private View btnDoneView;
  private View etBaobaoBeginDateView;
  private View etBaobaoGenderView;
  private View etBaobaoWeeksBornView;
  private View etBaobaoYuanYuchanqiView;
  private View layoutChooseStatusView;
  private View sectionToPreView;
  private View layoutArrowImageView;

  /**
   * Runs all lookups eagerly, so every id here must exist under source, or ButterKnife's
   * required-view lookup throws and names the field from the description string.
   */
  @UiThread
  public StatusFragment_ViewBinding(final StatusFragment target, View source) {
    this.target = target;

    // Looks up and casts in one step; a view of the wrong class makes the cast fail with the same
    // description in the message.
    target.mTvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'mTvStatus'", TextView.class);
    View view;
    // Two-step lookup is used where the view is both stored in a field and clicked, so the same
    // view object is kept for the listener and for unbind.
    view = Utils.findRequiredView(source, R.id.et_yuchanqi, "field 'mEtYuchanqi' and method 'onButtonClicked'");
    target.mEtYuchanqi = Utils.castView(view, R.id.et_yuchanqi, "field 'mEtYuchanqi'", TextView.class);
    etYuchanqiView = view;
    // ButterKnife's debouncing listener drops a click that arrives while an earlier one is still
    // being handled, so rapid taps call the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.et_begin_date, "field 'mEtBeginDate' and method 'onButtonClicked'");
    target.mEtBeginDate = Utils.castView(view, R.id.et_begin_date, "field 'mEtBeginDate'", TextView.class);
    etBeginDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_done, "field 'mBtnDone' and method 'onButtonDoneClicked'");
    target.mBtnDone = Utils.castView(view, R.id.btn_done, "field 'mBtnDone'", Button.class);
    btnDoneView = view;
    // The done button's handler takes no view, unlike the shared onButtonClicked handler, which
    // receives the clicked view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonDoneClicked();
      }
    });
    target.mLayoutYunZhong = Utils.findRequiredViewAsType(source, R.id.layout_yunzhong, "field 'mLayoutYunZhong'", LinearLayout.class);
    // Stored as a plain View with no cast, so any view class is accepted for this id.
    target.mLayoutBeiYun = Utils.findRequiredView(source, R.id.layout_beiyun, "field 'mLayoutBeiYun'");
    view = Utils.findRequiredView(source, R.id.et_baobao_begin_date, "field 'mEtBaobaoBeginDate' and method 'onButtonClicked'");
    target.mEtBaobaoBeginDate = Utils.castView(view, R.id.et_baobao_begin_date, "field 'mEtBaobaoBeginDate'", TextView.class);
    etBaobaoBeginDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.et_baobao_gender, "field 'mEtBaobaoGender' and method 'onButtonClicked'");
    target.mEtBaobaoGender = Utils.castView(view, R.id.et_baobao_gender, "field 'mEtBaobaoGender'", TextView.class);
    etBaobaoGenderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.et_baobao_weeks_born, "field 'mEtBaobaoWeeksBorn' and method 'onButtonClicked'");
    target.mEtBaobaoWeeksBorn = Utils.castView(view, R.id.et_baobao_weeks_born, "field 'mEtBaobaoWeeksBorn'", TextView.class);
    etBaobaoWeeksBornView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonClicked(p0);
      }
    });
    target.mSectionBaobaoYuanYuchanqi = Utils.findRequiredViewAsType(source, R.id.section_baobao_yuan_yuchanqi, "field 'mSectionBaobaoYuanYuchanqi'", ViewGroup.class);
    view = Utils.findRequiredView(source, R.id.et_baobao_yuan_yuchanqi, "field 'mEtBaobaoYuanYuchanqi' and method 'onButtonClicked'");
    target.mEtBaobaoYuanYuchanqi = Utils.castView(view, R.id.et_baobao_yuan_yuchanqi, "field 'mEtBaobaoYuanYuchanqi'", TextView.class);
    etBaobaoYuanYuchanqiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonClicked(p0);
      }
    });
    target.mLayoutYuer = Utils.findRequiredViewAsType(source, R.id.layout_yuer, "field 'mLayoutYuer'", LinearLayout.class);
    target.mImgExpand = Utils.findRequiredViewAsType(source, R.id.img_expand, "field 'mImgExpand'", ImageView.class);
    target.mLayoutJisuan = Utils.findRequiredViewAsType(source, R.id.layout_jisuan, "field 'mLayoutJisuan'", LinearLayout.class);
    // The field named mTvChangeStatus is bound to the layout_choose_status id and cast to
    // TextView, and its clicks go to the shared onButtonClicked handler.
    view = Utils.findRequiredView(source, R.id.layout_choose_status, "field 'mTvChangeStatus' and method 'onButtonClicked'");
    target.mTvChangeStatus = Utils.castView(view, R.id.layout_choose_status, "field 'mTvChangeStatus'", TextView.class);
    layoutChooseStatusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonClicked(p0);
      }
    });
    // Both section_to_pre and layout_arrow_image send their clicks to onButtonExpandClicked, so
    // either area triggers the same expand handling.
    view = Utils.findRequiredView(source, R.id.section_to_pre, "field 'mSectionCalYuChanQi' and method 'onButtonExpandClicked'");
    target.mSectionCalYuChanQi = Utils.castView(view, R.id.section_to_pre, "field 'mSectionCalYuChanQi'", ViewGroup.class);
    sectionToPreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonExpandClicked(p0);
      }
    });
    // Only the click handler is wanted here, so the view is kept in this binding and never
    // assigned to the fragment.
    view = Utils.findRequiredView(source, R.id.layout_arrow_image, "method 'onButtonExpandClicked'");
    layoutArrowImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonExpandClicked(p0);
      }
    });
  }

  /**
   * Marked CallSuper, so an override must call this method.
   */
  @Override
  @CallSuper
  public void unbind() {
    StatusFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the work makes any later unbind hit the check above and throw.
    this.target = null;

    target.mTvStatus = null;
    target.mEtYuchanqi = null;
    target.mEtBeginDate = null;
    target.mBtnDone = null;
    target.mLayoutYunZhong = null;
    target.mLayoutBeiYun = null;
    target.mEtBaobaoBeginDate = null;
    target.mEtBaobaoGender = null;
    target.mEtBaobaoWeeksBorn = null;
    target.mSectionBaobaoYuanYuchanqi = null;
    target.mEtBaobaoYuanYuchanqi = null;
    target.mLayoutYuer = null;
    target.mImgExpand = null;
    target.mLayoutJisuan = null;
    target.mTvChangeStatus = null;
    target.mSectionCalYuChanQi = null;

    // Listeners are detached before the references are dropped, so the views no longer call into
    // the fragment.
    etYuchanqiView.setOnClickListener(null);
    etYuchanqiView = null;
    etBeginDateView.setOnClickListener(null);
    etBeginDateView = null;
    btnDoneView.setOnClickListener(null);
    btnDoneView = null;
    etBaobaoBeginDateView.setOnClickListener(null);
    etBaobaoBeginDateView = null;
    etBaobaoGenderView.setOnClickListener(null);
    etBaobaoGenderView = null;
    etBaobaoWeeksBornView.setOnClickListener(null);
    etBaobaoWeeksBornView = null;
    etBaobaoYuanYuchanqiView.setOnClickListener(null);
    etBaobaoYuanYuchanqiView = null;
    layoutChooseStatusView.setOnClickListener(null);
    layoutChooseStatusView = null;
    sectionToPreView.setOnClickListener(null);
    sectionToPreView = null;
    layoutArrowImageView.setOnClickListener(null);
    layoutArrowImageView = null;
  }
}
