package com.welrenix.dududoctor.ui.main.me;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.welrenix.dududoctor.R;
import com.welrenix.dududoctor.corelib.view.BannerView;
import com.welrenix.dududoctor.corelib.view.IndicatorView;

public class MainMeFragment$$ViewBinder<T extends com.welrenix.dududoctor.ui.main.me.MainMeFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.view_activity_banner, "field 'mViewBanner'");
    target.mViewBanner = finder.castView(view, R.id.view_activity_banner, "field 'mViewBanner'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'mTvTitle'");
    target.mTvTitle = finder.castView(view, R.id.tv_title, "field 'mTvTitle'");
    view = finder.findRequiredView(source, R.id.view_indicator2, "field 'mViewIndicator'");
    target.mViewIndicator = finder.castView(view, R.id.view_indicator2, "field 'mViewIndicator'");
    view = finder.findRequiredView(source, R.id.img_record_unread, "field 'mImgRecordUnread'");
    target.mImgRecordUnread = finder.castView(view, R.id.img_record_unread, "field 'mImgRecordUnread'");
    view = finder.findRequiredView(source, R.id.toolBar, "field 'mToolBar'");
    target.mToolBar = finder.castView(view, R.id.toolBar, "field 'mToolBar'");
    view = finder.findRequiredView(source, R.id.img_notify, "field 'mImgNotify' and method 'onClicked'");
    target.mImgNotify = finder.castView(view, R.id.img_notify, "field 'mImgNotify'");
    unbinder.imgNotifyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.view_record, "method 'onClicked'");
    unbinder.recordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.view_myclass, "method 'onClicked'");
    unbinder.myClassView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.view_coupon, "method 'onClicked'");
    unbinder.couponView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.view_share, "method 'onClicked'");
    unbinder.shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.view_score_mall, "method 'onClicked'");
    unbinder.scoreMallView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.view_service, "method 'onClicked'");
    unbinder.serviceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.view_setting, "method 'onClicked'");
    unbinder.settingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.view_prepare_conceive, "method 'onClicked'");
    unbinder.prepareConceiveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicked(p0);
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends com.welrenix.dududoctor.ui.main.me.MainMeFragment> implements Unbinder {
    private T target;

    View imgNotifyView;

    View recordView;

    View myClassView;

    View couponView;

    View shareView;

    View scoreMallView;

    View serviceView;

    View settingView;

    View prepareConceiveView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.mViewBanner = null;
      target.mTvTitle = null;
      target.mViewIndicator = null;
      target.mImgRecordUnread = null;
      target.mToolBar = null;
      imgNotifyView.setOnClickListener(null);
      target.mImgNotify = null;
      recordView.setOnClickListener(null);
      myClassView.setOnClickListener(null);
      couponView.setOnClickListener(null);
      shareView.setOnClickListener(null);
      scoreMallView.setOnClickListener(null);
      serviceView.setOnClickListener(null);
      settingView.setOnClickListener(null);
      prepareConceiveView.setOnClickListener(null);
    }
  }
}
