/*
 * Connects the fragment's layout to its fields and handlers: `bind` looks up each required view by
 * id, casts it into the matching field on the target, and attaches listeners for the views that
 * have handlers. Text watchers forward `onTextChanged` to `target.onEditTextChanged`, and
 * debounced click listeners forward to `target.onViewClick`. Every view that gets a listener, and
 * each watcher, is also stored on the `InnerUnbinder`. `unbind` later uses those stored references
 * to detach exactly those listeners and null the target's fields. `unbind` can run once; a second
 * call throws.
 */
package com.welrenix.dududoctor.ui.questionprocess.questiondes.mvp;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.welrenix.dududoctor.R;

/**
 * Bound to `QuestionDesFragment` subtypes, so the fields it writes must keep the names and view
 * types declared in that fragment.
 */
public class QuestionDesFragment$$ViewBinder<T extends QuestionDesFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created before any lookup so that each listener-bearing view and watcher can
    // be recorded on it as soon as it is bound.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The quoted description names the field and handler that need this id; ButterKnife puts it in
    // the exception it throws when a required view is absent from the layout.
    view = finder.findRequiredView(source, R.id.stepView, "field 'mStepView'");
    target.mStepView = finder.castView(view, R.id.stepView, "field 'mStepView'");
    view = finder.findRequiredView(source, R.id.progressStepV2, "field 'mProgressStepV2'");
    target.mProgressStepV2 = finder.castView(view, R.id.progressStepV2, "field 'mProgressStepV2'");
    view = finder.findRequiredView(source, R.id.et_phone_number, "field 'mEtPhoneNumber' and method 'onEditTextChanged'");
    target.mEtPhoneNumber = finder.castView(view, R.id.et_phone_number, "field 'mEtPhoneNumber'");
    // Kept on the unbinder because `unbind` detaches listeners through these stored views, not
    // through the target's fields.
    unbinder.phoneNumberView = view;
    ((TextView) view).addTextChangedListener(unbinder.phoneNumberViewTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onEditTextChanged(p0);
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    });
    view = finder.findRequiredView(source, R.id.btn_clear, "field 'mBtnClear' and method 'onViewClick'");
    target.mBtnClear = finder.castView(view, R.id.btn_clear, "field 'mBtnClear'");
    unbinder.clearView = view;
    // ButterKnife's debouncing listener drops clicks that arrive in quick succession, so a double
    // tap reaches `onViewClick` once.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_phone_book, "field 'mBtnPhoneBook' and method 'onViewClick'");
    target.mBtnPhoneBook = finder.castView(view, R.id.btn_phone_book, "field 'mBtnPhoneBook'");
    unbinder.phoneBookView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    // The description box shares `onEditTextChanged` with the phone box. That handler re-reads
    // both fields, so it does not matter which view sent the text.
    view = finder.findRequiredView(source, R.id.et_illness_des, "field 'mEtIllnessDes' and method 'onEditTextChanged'");
    target.mEtIllnessDes = finder.castView(view, R.id.et_illness_des, "field 'mEtIllnessDes'");
    unbinder.illnessDesView = view;
    ((TextView) view).addTextChangedListener(unbinder.illnessDesViewTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onEditTextChanged(p0);
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    });
    // The counter view under `tv_input_count` fills the field named `mTvDesToast`; it gets no
    // listener, so nothing is stored for it on the unbinder.
    view = finder.findRequiredView(source, R.id.tv_input_count, "field 'mTvDesToast'");
    target.mTvDesToast = finder.castView(view, R.id.tv_input_count, "field 'mTvDesToast'");
    view = finder.findRequiredView(source, R.id.btn_call_doc, "field 'mBtnCallDoc' and method 'onViewClick'");
    target.mBtnCallDoc = finder.castView(view, R.id.btn_call_doc, "field 'mBtnCallDoc'");
    unbinder.callDocView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rb_female, "field 'mRbFemale'");
    target.mRbFemale = finder.castView(view, R.id.rb_female, "field 'mRbFemale'");
    view = finder.findRequiredView(source, R.id.rb_male, "field 'mRbMale'");
    target.mRbMale = finder.castView(view, R.id.rb_male, "field 'mRbMale'");
    view = finder.findRequiredView(source, R.id.view_choose_age, "field 'mViewChooseAge' and method 'onViewClick'");
    target.mViewChooseAge = finder.castView(view, R.id.view_choose_age, "field 'mViewChooseAge'");
    unbinder.chooseAgeView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.view_money_tip, "field 'mViewMoneyTip' and method 'onViewClick'");
    target.mViewMoneyTip = finder.castView(view, R.id.view_money_tip, "field 'mViewMoneyTip'");
    unbinder.moneyTipView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.radiogroup, "field 'mRadiogroup'");
    target.mRadiogroup = finder.castView(view, R.id.radiogroup, "field 'mRadiogroup'");
    view = finder.findRequiredView(source, R.id.scroll_view, "field 'mScrollView'");
    target.mScrollView = finder.castView(view, R.id.scroll_view, "field 'mScrollView'");
    view = finder.findRequiredView(source, R.id.tv_department, "field 'mTvDepartment'");
    target.mTvDepartment = finder.castView(view, R.id.tv_department, "field 'mTvDepartment'");
    // `section_department` has a click handler but no field. The unbinder reference is the only
    // handle kept on it, and it is needed to clear the listener.
    view = finder.findRequiredView(source, R.id.section_department, "method 'onViewClick'");
    unbinder.sectionDepartmentView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    // The fragment keeps this returned object and calls `unbind` on it when its view is destroyed.
    return unbinder;
  }

  /**
   * Overridable hook, so a subclass binder can supply its own `InnerUnbinder` subclass with extra
   * cleanup.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  /**
   * Holds the target plus every view and watcher that `bind` attached a listener to; these are the
   * references `unbind` needs.
   */
  protected static class InnerUnbinder<T extends QuestionDesFragment> implements Unbinder {
    /**
     * Non-null from construction until the first `unbind`; null means the bindings were already
     * cleared.
     */
    private T target;

    View phoneNumberView;

    TextWatcher phoneNumberViewTextWatcher;

    View clearView;

    View phoneBookView;

    View illnessDesView;

    TextWatcher illnessDesViewTextWatcher;

    View callDocView;

    View chooseAgeView;

    View moneyTipView;

    View sectionDepartmentView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Guards against a second `unbind`, which would otherwise call `removeTextChangedListener`
      // with watchers already set to null.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      // Cleared only after the fields and listeners are released, so any later call hits the guard
      // above.
      target = null;
    }

    /**
     * Each listener is removed from the view the unbinder recorded before the matching target
     * field is nulled. A watcher reference is dropped only after its removal.
     */
    protected void unbind(T target) {
      target.mStepView = null;
      target.mProgressStepV2 = null;
      ((TextView) phoneNumberView).removeTextChangedListener(phoneNumberViewTextWatcher);
      phoneNumberViewTextWatcher = null;
      target.mEtPhoneNumber = null;
      clearView.setOnClickListener(null);
      target.mBtnClear = null;
      phoneBookView.setOnClickListener(null);
      target.mBtnPhoneBook = null;
      ((TextView) illnessDesView).removeTextChangedListener(illnessDesViewTextWatcher);
      illnessDesViewTextWatcher = null;
      target.mEtIllnessDes = null;
      target.mTvDesToast = null;
      callDocView.setOnClickListener(null);
      target.mBtnCallDoc = null;
      target.mRbFemale = null;
      target.mRbMale = null;
      chooseAgeView.setOnClickListener(null);
      target.mViewChooseAge = null;
      moneyTipView.setOnClickListener(null);
      target.mViewMoneyTip = null;
      target.mRadiogroup = null;
      target.mScrollView = null;
      target.mTvDepartment = null;
      // This view has no target field, so clearing its click listener is all the cleanup it needs.
      sectionDepartmentView.setOnClickListener(null);
    }
  }
}
