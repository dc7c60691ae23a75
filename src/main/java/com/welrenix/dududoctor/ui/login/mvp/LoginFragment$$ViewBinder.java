/*
 * Connects LoginFragment's layout views to its fields and callbacks, and later disconnects them.
 * bind looks up each required view through the Finder, stores it in the fragment field when there
 * is one, and attaches a text watcher or debounced click listener that forwards to a fragment
 * handler. bind also records each such view on an InnerUnbinder. That unbinder keeps the views and
 * watchers so unbind can remove the listeners and null the fragment fields. unbind is meant to run
 * once after bind; a second call throws.
 */
package com.welrenix.dududoctor.ui.login.mvp;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.welrenix.dududoctor.R;

public class LoginFragment$$ViewBinder<T extends LoginFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // Created first so that each view and watcher can be recorded on it as it is bound;
    // createUnbinder is the overridable hook for supplying it.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails instead of returning null when the id is missing; the description
    // names the field and method that need the view, for that failure's message.
    view = finder.findRequiredView(source, R.id.et_phone, "field 'mEtPhone' and method 'onEditTextTextChanged'");
    // castView gives the found view the field's declared type, EditText for this field.
    target.mEtPhone = finder.castView(view, R.id.et_phone, "field 'mEtPhone'");
    unbinder.etPhoneView = view;
    ((TextView) view).addTextChangedListener(unbinder.etPhoneViewTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onEditTextTextChanged(p0);
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    });
    // The code field shares onEditTextTextChanged with the phone field, so editing either one
    // re-checks both inputs.
    view = finder.findRequiredView(source, R.id.et_vcode, "field 'mEtVcode' and method 'onEditTextTextChanged'");
    target.mEtVcode = finder.castView(view, R.id.et_vcode, "field 'mEtVcode'");
    unbinder.etVcodeView = view;
    ((TextView) view).addTextChangedListener(unbinder.etVcodeViewTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onEditTextTextChanged(p0);
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    });
    view = finder.findRequiredView(source, R.id.btn_vcode, "field 'mBtnVcode' and method 'onViewClicked'");
    target.mBtnVcode = finder.castView(view, R.id.btn_vcode, "field 'mBtnVcode'");
    unbinder.btnVcodeView = view;
    // doClick is called by the debouncing listener; btn_vcode, tv_voic_code and btn_login all
    // route into onViewClicked, which tells them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_voic_code, "field 'mTvVoicCode' and method 'onViewClicked'");
    target.mTvVoicCode = finder.castView(view, R.id.tv_voic_code, "field 'mTvVoicCode'");
    unbinder.tvVoicCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // This container gets only a field and no listener, so the unbinder keeps no reference to it
    // and unbind just nulls the field.
    view = finder.findRequiredView(source, R.id.vg_section_vc_code, "field 'mVgSectionVcCode'");
    target.mVgSectionVcCode = finder.castView(view, R.id.vg_section_vc_code, "field 'mVgSectionVcCode'");
    view = finder.findRequiredView(source, R.id.tv_agreement, "field 'mTvAgreement' and method 'onViewNoValidClicked'");
    target.mTvAgreement = finder.castView(view, R.id.tv_agreement, "field 'mTvAgreement'");
    unbinder.tvAgreementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewNoValidClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_login, "field 'mBtnLogin' and method 'onViewClicked'");
    target.mBtnLogin = finder.castView(view, R.id.btn_login, "field 'mBtnLogin'");
    unbinder.btnLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_xiaomi, "field 'mBtnXiaomi' and method 'onSocialButtonClicked'");
    target.mBtnXiaomi = finder.castView(view, R.id.btn_xiaomi, "field 'mBtnXiaomi'");
    unbinder.btnXiaomiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSocialButtonClicked(p0);
      }
    });
    // img_close, btn_weixin, btn_qq and btn_weibo have handlers but no fields, so only their views
    // are stored, for clearing the listener later.
    view = finder.findRequiredView(source, R.id.img_close, "method 'onViewNoValidClicked'");
    unbinder.imgCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewNoValidClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_weixin, "method 'onSocialButtonClicked'");
    unbinder.btnWeixinView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSocialButtonClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_qq, "method 'onSocialButtonClicked'");
    unbinder.btnQqView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSocialButtonClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_weibo, "method 'onSocialButtonClicked'");
    unbinder.btnWeiboView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSocialButtonClicked(p0);
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  /**
   * Holds the target and every view that was given a listener, so listeners can be removed even
   * after the fragment's fields are nulled.
   */
  protected static class InnerUnbinder<T extends LoginFragment> implements Unbinder {
    /**
     * Non-null from construction until unbind; null marks the bindings as already cleared.
     */
    private T target;

    View etPhoneView;

    TextWatcher etPhoneViewTextWatcher;

    View etVcodeView;

    TextWatcher etVcodeViewTextWatcher;

    View btnVcodeView;

    View tvVoicCodeView;

    View tvAgreementView;

    View btnLoginView;

    View btnXiaomiView;

    View imgCloseView;

    View btnWeixinView;

    View btnQqView;

    View btnWeiboView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second call throws IllegalStateException rather than running the teardown again on
      // nulled state.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      // The teardown runs before target is cleared because the protected overload needs the
      // fragment to null its fields.
      unbind(target);
      target = null;
    }

    /**
     * Removes each watcher and click listener in the order bind attached them and nulls the
     * matching fragment fields; views without a field only lose their listener.
     */
    protected void unbind(T target) {
      ((TextView) etPhoneView).removeTextChangedListener(etPhoneViewTextWatcher);
      // Only the watcher reference is dropped; the stored view references stay set.
      etPhoneViewTextWatcher = null;
      target.mEtPhone = null;

      ((TextView) etVcodeView).removeTextChangedListener(etVcodeViewTextWatcher);
      etVcodeViewTextWatcher = null;
      target.mEtVcode = null;

      btnVcodeView.setOnClickListener(null);
      target.mBtnVcode = null;

      tvVoicCodeView.setOnClickListener(null);
      target.mTvVoicCode = null;

      target.mVgSectionVcCode = null;

      tvAgreementView.setOnClickListener(null);
      target.mTvAgreement = null;

      btnLoginView.setOnClickListener(null);
      target.mBtnLogin = null;

      btnXiaomiView.setOnClickListener(null);
      target.mBtnXiaomi = null;

      imgCloseView.setOnClickListener(null);
      btnWeixinView.setOnClickListener(null);
      btnQqView.setOnClickListener(null);
      btnWeiboView.setOnClickListener(null);
    }
  }
}
