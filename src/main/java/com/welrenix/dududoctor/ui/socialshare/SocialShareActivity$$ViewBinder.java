/*
 * Connects SocialShareActivity's four share buttons and its close button to click handlers,
 * keeping each view so its listener can be removed later. Each view is required. The four share
 * buttons all call socialClick with the clicked view, which tells them apart by id, while the
 * close button calls close. Clicks go through DebouncingOnClickListener, which drops rapid repeat
 * clicks. Unbinding works only once.
 */
package com.welrenix.dududoctor.ui.socialshare;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.welrenix.dududoctor.R;

public class SocialShareActivity$$ViewBinder<T extends com.welrenix.dududoctor.ui.socialshare.SocialShareActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.btn_weixin, "method 'socialClick'");
    // Stored so unbind can detach this listener. The same applies to the other four views.
    unbinder.weixinView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.socialClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_friend, "method 'socialClick'");
    unbinder.friendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.socialClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_weibo, "method 'socialClick'");
    unbinder.weiboView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.socialClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_qq, "method 'socialClick'");
    unbinder.qqView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.socialClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_close, "method 'close'");
    unbinder.closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.close();
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends com.welrenix.dududoctor.ui.socialshare.SocialShareActivity> implements Unbinder {
    /**
     * These views are kept only so their listeners can be cleared in unbind.
     */
    View weixinView;

    View friendView;

    View weiboView;

    View qqView;

    View closeView;

    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    /**
     * Runs once: it clears the target, so a second call throws.
     */
    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Removing the listeners drops their references to the target activity.
     */
    protected void unbind(T target) {
      weixinView.setOnClickListener(null);
      friendView.setOnClickListener(null);
      weiboView.setOnClickListener(null);
      qqView.setOnClickListener(null);
      closeView.setOnClickListener(null);
    }
  }
}
