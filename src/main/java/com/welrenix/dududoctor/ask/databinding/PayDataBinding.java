/*
 * Connects the fragment_pay layout to a single PayFragment.UiHolder variable. The holder's
 * toCoupon, toPay and paymentDetils methods become click listeners on vgCoupon, btnPayment and
 * tvPaymentDetail; every other view is only exposed as a field. The holder is not registered for
 * change callbacks, so only the constructor, setUiHolder or invalidateAll mark bindings dirty.
 * executeBindings copies and clears mDirtyFlags and, when bit 0 or bit 1 is set, reinstalls all
 * three listeners together. Instances come from the static inflate or bind methods, and bind
 * rejects views whose tag is not this layout's tag.
 */
package com.welrenix.dududoctor.ask.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.welrenix.dududoctor.R;
import com.welrenix.dududoctor.ask.ui.questionprocess.pay.PayFragment;
import com.welrenix.dududoctor.ask.ui.questionprocess.view.ProgressStepViewV2;
import com.welrenix.dududoctor.ask.view.ProgressStepView;

public class PayDataBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    /**
     * One wrapper per handler, created on the first bind with a non-null holder and reused after
     * that; only the holder it forwards to is replaced.
     */
    private OnClickListenerImpl mUiHolderToCouponAndroidViewViewOnClickListener;
    private OnClickListenerImpl1 mUiHolderToPayAndroidViewViewOnClickListener;
    private OnClickListenerImpl2 mUiHolderPaymentDetilsAndroidViewViewOnClickListener;
    // views
    @NonNull
    public final Button btnPayment;
    @NonNull
    public final FrameLayout dividerPaysection;
    @NonNull
    public final ImageView ivHead;
    /**
     * Custom step views are exposed as fields; nothing in this binding writes to them.
     */
    @NonNull
    public final ProgressStepViewV2 progressStepV2;
    @NonNull
    public final CheckBox rbWeixin;
    @NonNull
    public final CheckBox rbZhifubao;
    @NonNull
    public final ScrollView scrollView;
    @NonNull
    public final LinearLayout sectionPay;
    @NonNull
    public final ProgressStepView stepView;
    @NonNull
    public final TextView tvConsultPrice;
    @NonNull
    public final TextView tvCouponPrice;
    @NonNull
    public final TextView tvDocDetail;
    @NonNull
    public final TextView tvDocHospital;
    @NonNull
    public final TextView tvFreeDiagnosis;
    @NonNull
    public final TextView tvPayPrice;
    @NonNull
    public final TextView tvPayPriceAll;
    @NonNull
    public final TextView tvPaymentDetail;
    @NonNull
    public final TextView tvTecPrice;
    @NonNull
    public final FrameLayout vgCoupon;
    @NonNull
    public final FrameLayout vgPay;
    @NonNull
    public final FrameLayout vgPrice;
    @NonNull
    public final FrameLayout vgPriceTec;
    @NonNull
    public final LinearLayout vgRoot;
    @NonNull
    public final LinearLayout vgSectionOperation;
    @NonNull
    public final LinearLayout vgSectionPay;
    @NonNull
    public final FrameLayout vgSectionPayFree;
    @NonNull
    public final LinearLayout vgSectionPayPay;
    @NonNull
    public final LinearLayout vgSectionPrice;
    // variables
    @Nullable
    private PayFragment.UiHolder mUiHolder;
    // dirty flags, see the flag mapping below
    private long mDirtyFlags = -1L;

    public PayDataBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Zero observed slots, so nothing in this binding is watched for property changes.
        super(bindingComponent, root, 0);
        // Fills 28 slots. Indexes 0 to 4 are views found by their layout tags, and indexes 5 to 27
        // are looked up through the ids in sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 28, sIncludes, sViewsWithIds);
        this.btnPayment = (Button) bindings[4];
        // Tags on the views found by tag are cleared once mapping is done; views found by id keep
        // theirs.
        this.btnPayment.setTag(null);
        this.dividerPaysection = (FrameLayout) bindings[3];
        this.dividerPaysection.setTag(null);
        this.ivHead = (ImageView) bindings[23];
        this.progressStepV2 = (ProgressStepViewV2) bindings[5];
        this.rbWeixin = (CheckBox) bindings[20];
        this.rbZhifubao = (CheckBox) bindings[21];
        this.scrollView = (ScrollView) bindings[6];
        this.sectionPay = (LinearLayout) bindings[8];
        this.stepView = (ProgressStepView) bindings[7];
        this.tvConsultPrice = (TextView) bindings[13];
        this.tvCouponPrice = (TextView) bindings[16];
        this.tvDocDetail = (TextView) bindings[24];
        this.tvDocHospital = (TextView) bindings[25];
        this.tvFreeDiagnosis = (TextView) bindings[26];
        this.tvPayPrice = (TextView) bindings[18];
        this.tvPayPriceAll = (TextView) bindings[10];
        this.tvPaymentDetail = (TextView) bindings[1];
        this.tvPaymentDetail.setTag(null);
        this.tvTecPrice = (TextView) bindings[15];
        this.vgCoupon = (FrameLayout) bindings[2];
        this.vgCoupon.setTag(null);
        this.vgPay = (FrameLayout) bindings[17];
        this.vgPrice = (FrameLayout) bindings[12];
        this.vgPriceTec = (FrameLayout) bindings[14];
        this.vgRoot = (LinearLayout) bindings[0];
        this.vgRoot.setTag(null);
        this.vgSectionOperation = (LinearLayout) bindings[27];
        this.vgSectionPay = (LinearLayout) bindings[19];
        this.vgSectionPayFree = (FrameLayout) bindings[22];
        this.vgSectionPayPay = (LinearLayout) bindings[9];
        this.vgSectionPrice = (LinearLayout) bindings[11];
        setRootTag(root);
        // Makes the first executeBindings run even before setUiHolder is called; the listeners
        // stay null until a holder is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                // Bit 1 (0x2) means invalidate all. It lies inside the 0x3 mask, so every listener
                // is rebound.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 82 is accepted; any other id returns false without changing state.
        if (82 == variableId) {
            setUiHolder((PayFragment.UiHolder) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setUiHolder(@Nullable PayFragment.UiHolder UiHolder) {
        // No updateRegistration call is made, so later changes inside the holder never reach
        // onFieldChange; only another setUiHolder call rebinds.
        this.mUiHolder = UiHolder;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies callbacks registered on this binding for id 82, then schedules executeBindings.
        notifyPropertyChanged(82);
        super.requestRebind();
    }
    @Nullable
    public PayFragment.UiHolder getUiHolder() {
        return mUiHolder;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no observed slots there are no cases, so every call returns false and triggers no
        // rebind.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copies and clears under the lock, so a setUiHolder that lands while views update
            // leaves its bit for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        PayFragment.UiHolder uiHolder = mUiHolder;
        android.view.View.OnClickListener uiHolderToCouponAndroidViewViewOnClickListener = null;
        android.view.View.OnClickListener uiHolderToPayAndroidViewViewOnClickListener = null;
        android.view.View.OnClickListener uiHolderPaymentDetilsAndroidViewViewOnClickListener = null;

        // 0x3 covers bits 0 and 1, the only bits this binding uses, so any pending change rebuilds
        // the listeners. Example: setUiHolder gives 0x1, and 0x1 & 0x3 = 0x1.
        if ((dirtyFlags & 0x3L) != 0) {



                // A null holder leaves all three locals null, which removes the listeners from the
                // three views below.
                if (uiHolder != null) {
                    // read uiHolder::toCoupon
                    uiHolderToCouponAndroidViewViewOnClickListener = (((mUiHolderToCouponAndroidViewViewOnClickListener == null) ? (mUiHolderToCouponAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mUiHolderToCouponAndroidViewViewOnClickListener).setValue(uiHolder));
                    // read uiHolder::toPay
                    uiHolderToPayAndroidViewViewOnClickListener = (((mUiHolderToPayAndroidViewViewOnClickListener == null) ? (mUiHolderToPayAndroidViewViewOnClickListener = new OnClickListenerImpl1()) : mUiHolderToPayAndroidViewViewOnClickListener).setValue(uiHolder));
                    // read uiHolder::paymentDetils
                    uiHolderPaymentDetilsAndroidViewViewOnClickListener = (((mUiHolderPaymentDetilsAndroidViewViewOnClickListener == null) ? (mUiHolderPaymentDetilsAndroidViewViewOnClickListener = new OnClickListenerImpl2()) : mUiHolderPaymentDetilsAndroidViewViewOnClickListener).setValue(uiHolder));
                }
        }
        // Uses the same mask as the check above, so listeners are computed and applied in the same
        // pass.
        if ((dirtyFlags & 0x3L) != 0) {

            this.btnPayment.setOnClickListener(uiHolderToPayAndroidViewViewOnClickListener);
            this.tvPaymentDetail.setOnClickListener(uiHolderPaymentDetilsAndroidViewViewOnClickListener);
            this.vgCoupon.setOnClickListener(uiHolderToCouponAndroidViewViewOnClickListener);
        }
    }

    @NonNull
    public static PayDataBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static PayDataBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // With a parent given, DataBindingUtil inflates fragment_pay and builds the binding;
        // attachToRoot decides whether the view is added to root.
        return DataBindingUtil.<PayDataBinding>inflate(inflater, R.layout.fragment_pay, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static PayDataBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static PayDataBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, then goes through bind so that the tag
        // check and the constructor run the same way.
        return bind(inflater.inflate(R.layout.fragment_pay, null, false), bindingComponent);
    }
    @NonNull
    public static PayDataBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static PayDataBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root must carry fragment_pay's layout tag. A view from another layout throws a
        // RuntimeException naming the tag it had.
        if (!"layout/fragment_pay_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new PayDataBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): uiHolder
        flag 1 (0x2L): null
    flag mapping end*/
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private PayFragment.UiHolder value;
        public OnClickListenerImpl setValue(PayFragment.UiHolder value
                ) {
            this.value = value;
            // A null holder yields a null listener, so executeBindings clears the view instead of
            // installing a handler whose onClick would dereference null.
            return value == null ? null : this;        }
        @Override
        public void onClick(android.view.View arg0) {
            // value is non-null whenever this instance is installed on a view, because setValue
            // returns null otherwise.
            this.value.toCoupon(arg0);
        }
    }
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        private PayFragment.UiHolder value;
        public OnClickListenerImpl1 setValue(PayFragment.UiHolder value
                ) {
            this.value = value;
            // Same null rule as OnClickListenerImpl; clicks forward to toPay.
            return value == null ? null : this;        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.toPay(arg0);
        }
    }
    public static class OnClickListenerImpl2 implements android.view.View.OnClickListener{
        private PayFragment.UiHolder value;
        public OnClickListenerImpl2 setValue(PayFragment.UiHolder value
                ) {
            this.value = value;
            // Same null rule as OnClickListenerImpl; clicks forward to paymentDetils.
            return value == null ? null : this;        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.paymentDetils(arg0);
        }
    }
    static {
        // There are no included layouts. Ids come from both com.welrenix.dududoctor.R and
        // com.welrenix.dududoctor.ask.R, and each maps to the binding index its view gets in the
        // constructor; for example, rb_weixin maps to 20 and rb_zhifubao to 21.
        sIncludes =  null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.progressStepV2, 5);
        sViewsWithIds.put(R.id.scroll_view, 6);
        sViewsWithIds.put(R.id.stepView, 7);
        sViewsWithIds.put(com.welrenix.dududoctor.ask.R.id.section_pay, 8);
        sViewsWithIds.put(com.welrenix.dududoctor.ask.R.id.vg_section_pay_pay, 9);
        sViewsWithIds.put(R.id.tv_pay_price_all, 10);
        sViewsWithIds.put(com.welrenix.dududoctor.ask.R.id.vg_section_price, 11);
        sViewsWithIds.put(com.welrenix.dududoctor.ask.R.id.vg_price, 12);
        sViewsWithIds.put(com.welrenix.dududoctor.ask.R.id.tv_consult_price, 13);
        sViewsWithIds.put(com.welrenix.dududoctor.ask.R.id.vg_price_tec, 14);
        sViewsWithIds.put(com.welrenix.dududoctor.ask.R.id.tv_tec_price, 15);
        sViewsWithIds.put(com.welrenix.dududoctor.ask.R.id.tv_coupon_price, 16);
        sViewsWithIds.put(com.welrenix.dududoctor.ask.R.id.vg_pay, 17);
        sViewsWithIds.put(com.welrenix.dududoctor.ask.R.id.tv_pay_price, 18);
        sViewsWithIds.put(com.welrenix.dududoctor.ask.R.id.vg_section_pay, 19);
        sViewsWithIds.put(R.id.rb_weixin, 20);
        sViewsWithIds.put(R.id.rb_zhifubao, 21);
        sViewsWithIds.put(com.welrenix.dududoctor.ask.R.id.vg_section_pay_free, 22);
        sViewsWithIds.put(R.id.iv_head, 23);
        sViewsWithIds.put(com.welrenix.dududoctor.ask.R.id.tv_doc_detail, 24);
        sViewsWithIds.put(com.welrenix.dududoctor.ask.R.id.tv_doc_hospital, 25);
        sViewsWithIds.put(com.welrenix.dududoctor.ask.R.id.tv_free_diagnosis, 26);
        sViewsWithIds.put(com.welrenix.dududoctor.ask.R.id.vg_section_operation, 27);
    }
}
