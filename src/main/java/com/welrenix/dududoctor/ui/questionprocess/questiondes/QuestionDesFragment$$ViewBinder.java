/*
 * Connects the question form fragment to the views of its inflated layout and routes their events
 * back to it. bind looks up each required view by id, casts it to the field's type and stores it
 * on the target. For the two edit texts and the five clickable views it also attaches a listener
 * that forwards to onEditTextChanged or onViewClick, and records that view on an InnerUnbinder.
 * The returned unbinder is the only holder of those views and watchers, which lets unbind detach
 * exactly the listeners bind added and then null every field bind set.
 */
package com.welrenix.dududoctor.ui.questionprocess.questiondes;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.welrenix.dududoctor.R;
import com.welrenix.dududoctor.view.HoriListView;
import com.welrenix.dududoctor.view.ProgressStepView;

public class QuestionDesFragment$$ViewBinder<T extends com.welrenix.dududoctor.ui.questionprocess.questiondes.QuestionDesFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // Every lookup here is required, so a layout missing any of these ids fails during bind rather
    // than leaving a null field; the quoted text names the field, and any bound method, in that
    // failure message.
    view = finder.findRequiredView(source, R.id.horizontal_listview, "field 'horiListView'");
    target.horiListView = (HoriListView) finder.castView(view, R.id.horizontal_listview, "field 'horiListView'");
    view = finder.findRequiredView(source, R.id.stepView, "field 'mStepView'");
    target.mStepView = (ProgressStepView) finder.castView(view, R.id.stepView, "field 'mStepView'");
    view = finder.findRequiredView(source, R.id.tv_phone_tip, "field 'mTvPhoneTip'");
    target.mTvPhoneTip = (TextView) finder.castView(view, R.id.tv_phone_tip, "field 'mTvPhoneTip'");
    view = finder.findRequiredView(source, R.id.et_phone_number, "field 'mEtPhoneNumber' and method 'onEditTextChanged'");
    target.mEtPhoneNumber = (EditText) finder.castView(view, R.id.et_phone_number, "field 'mEtPhoneNumber'");
    // The view is kept on the unbinder and the watcher is stored in the same expression, because
    // removeTextChangedListener needs the exact instance later. Only onTextChanged forwards,
    // passing just the new text; the other two callbacks do nothing.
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
    // Clicks go through a debouncing listener, so a rapid second tap right after the first is
    // dropped instead of calling onViewClick twice; this matters most for the submit button, which
    // starts a question submission.
    view = finder.findRequiredView(source, R.id.btn_clear, "field 'mBtnClear' and method 'onViewClick'");
    target.mBtnClear = (ImageButton) finder.castView(view, R.id.btn_clear, "field 'mBtnClear'");
    unbinder.clearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_phone_book, "field 'mBtnPhoneBook' and method 'onViewClick'");
    target.mBtnPhoneBook = (ImageButton) finder.castView(view, R.id.btn_phone_book, "field 'mBtnPhoneBook'");
    unbinder.phoneBookView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    // Same pattern as the phone field: both edit texts share onEditTextChanged, which recomputes
    // the form state whichever field changed.
    view = finder.findRequiredView(source, R.id.et_illness_des, "field 'mEtIllnessDes' and method 'onEditTextChanged'");
    target.mEtIllnessDes = (EditText) finder.castView(view, R.id.et_illness_des, "field 'mEtIllnessDes'");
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
    view = finder.findRequiredView(source, R.id.tv_des_toast, "field 'mTvDesToast'");
    target.mTvDesToast = (TextView) finder.castView(view, R.id.tv_des_toast, "field 'mTvDesToast'");
    view = finder.findRequiredView(source, R.id.btn_call_doc, "field 'mBtnCallDoc' and method 'onViewClick'");
    target.mBtnCallDoc = (Button) finder.castView(view, R.id.btn_call_doc, "field 'mBtnCallDoc'");
    unbinder.callDocView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    // Views with no listener, such as the radio buttons, the radio group and the scroll view, are
    // only assigned, so the unbinder needs no reference to them.
    view = finder.findRequiredView(source, R.id.rb_female, "field 'mRbFemale'");
    target.mRbFemale = (RadioButton) finder.castView(view, R.id.rb_female, "field 'mRbFemale'");
    view = finder.findRequiredView(source, R.id.rb_male, "field 'mRbMale'");
    target.mRbMale = (RadioButton) finder.castView(view, R.id.rb_male, "field 'mRbMale'");
    view = finder.findRequiredView(source, R.id.view_choose_age, "field 'mViewChooseAge' and method 'onViewClick'");
    target.mViewChooseAge = (TextView) finder.castView(view, R.id.view_choose_age, "field 'mViewChooseAge'");
    unbinder.chooseAgeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.view_money_tip, "field 'mViewMoneyTip' and method 'onViewClick'");
    target.mViewMoneyTip = (TextView) finder.castView(view, R.id.view_money_tip, "field 'mViewMoneyTip'");
    unbinder.moneyTipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.radiogroup, "field 'mRadiogroup'");
    target.mRadiogroup = (RadioGroup) finder.castView(view, R.id.radiogroup, "field 'mRadiogroup'");
    view = finder.findRequiredView(source, R.id.scroll_view, "field 'mScrollView'");
    target.mScrollView = (ScrollView) finder.castView(view, R.id.scroll_view, "field 'mScrollView'");
    // The caller must keep this unbinder; it is the only way to remove the watchers and click
    // listeners attached above.
    return unbinder;
  }

  /**
   * Protected factory so a subclass binder can supply its own InnerUnbinder that clears extra
   * fields; the default just wraps the target.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  /**
   * Holds the target, every view that received a listener and both text watchers, so unbind can
   * detach listeners from the same view objects bind used, independently of the fragment's own
   * fields.
   */
  protected static class InnerUnbinder<T extends com.welrenix.dududoctor.ui.questionprocess.questiondes.QuestionDesFragment> implements Unbinder {
    /**
     * Non-null until the first unbind; clearing it marks the bindings as released.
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

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind throws instead of silently running again, because the first call dropped
      // the target reference.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Detaches each listener before nulling the matching fragment field. Watchers are removed by
     * instance, click listeners are replaced with null, and both stored watchers are cleared so
     * the unbinder keeps no reference to anonymous classes that capture the target. After this
     * returns every bound view field on the fragment is null, so no code may touch those views
     * afterwards.
     */
    protected void unbind(T target) {
      target.horiListView = null;
      target.mStepView = null;
      target.mTvPhoneTip = null;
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
    }
  }
}
