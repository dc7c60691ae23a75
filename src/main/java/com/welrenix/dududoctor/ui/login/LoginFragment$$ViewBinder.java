/*
 * Connects LoginFragment's layout to its fields and handlers. bind looks up each required view by
 * id, casts it into the matching fragment field, and attaches listeners that forward to fragment
 * methods. Both edit texts go to onEditTextTextChanged, the two code controls and the login button
 * go to onViewClicked, and the agreement text goes to onViewNoValidClicked. Every view that
 * received a listener, and each TextWatcher, is kept in InnerUnbinder so unbind can remove exactly
 * those listeners and clear the fields. The returned unbinder works once; a second unbind throws.
 */
package com.welrenix.dududoctor.ui.login;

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
        InnerUnbinder<T> unbinder = createUnbinder(target);
        View view;
        // The description string names the field and method being bound, for the finder's error
        // report if the id is missing from the layout.
        view = finder.findRequiredView(source, R.id.et_phone, "field 'mEtPhone' and method 'onEditTextTextChanged'");
        target.mEtPhone = finder.castView(view, R.id.et_phone, "field 'mEtPhone'");
        unbinder.etPhoneView = view;
        ((TextView) view).addTextChangedListener(unbinder.etPhoneViewTextWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only onTextChanged forwards, and only the new text; the fragment rereads both
                // fields itself.
                target.onEditTextTextChanged(s);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        view = finder.findRequiredView(source, R.id.et_vcode, "field 'mEtVcode' and method 'onEditTextTextChanged'");
        target.mEtVcode = finder.castView(view, R.id.et_vcode, "field 'mEtVcode'");
        unbinder.etVcodeView = view;
        ((TextView) view).addTextChangedListener(unbinder.etVcodeViewTextWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                target.onEditTextTextChanged(s);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        view = finder.findRequiredView(source, R.id.btn_vcode, "field 'mBtnVcode' and method 'onViewClicked'");
        target.mBtnVcode = finder.castView(view, R.id.btn_vcode, "field 'mBtnVcode'");
        unbinder.btnVcodeView = view;
        // Click listeners need no stored instance, because unbind simply sets the listener to
        // null.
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
        // This container gets no listener, so the unbinder keeps no reference to it and unbind
        // only clears the field.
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
        return unbinder;
    }

    /**
     * Kept as a separate method so a subclass can supply its own InnerUnbinder.
     */
    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder<>(target);
    }

    protected static class InnerUnbinder<T extends LoginFragment> implements Unbinder {
        /**
         * Set to null after the first unbind, which is how a repeated unbind is detected.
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

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        /**
         * Clears listeners and fields first, then drops the target; a second call throws
         * IllegalStateException instead of touching the views again.
         */
        @Override
        public final void unbind() {
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            unbind(target);
            target = null;
        }

        /**
         * Each text watcher is removed from its view before its reference is nulled, because
         * removal needs the same object that was added.
         */
        protected void unbind(T target) {
            ((TextView) etPhoneView).removeTextChangedListener(etPhoneViewTextWatcher);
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
        }
    }
}
