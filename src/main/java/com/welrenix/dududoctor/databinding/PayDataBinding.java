/*
 * Binds the fragment_pay layout to a PayFragment.UiHolder so that taps on three views call methods
 * on that holder. The constructor sorts the inflated tree into 28 view slots and exposes them as
 * public fields. setUiHolder and invalidateAll set bits in mDirtyFlags and request a rebind.
 * executeBindings takes and clears those bits under the object lock, then attaches the three
 * cached click listeners after pointing them at the current holder. The static inflate and bind
 * methods are the entry points, and bind rejects a root whose tag is not this layout's marker
 * string.
 */
package com.welrenix.dududoctor.databinding;

import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.welrenix.dududoctor.R;
import com.welrenix.dududoctor.ui.questionprocess.pay.PayFragment;
import com.welrenix.dududoctor.ui.questionprocess.view.ProgressStepViewV2;
import com.welrenix.dududoctor.view.ProgressStepView;

public class PayDataBinding extends ViewDataBinding {

    /**
     * There are no included layouts, so mapBindings receives null for them.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps ids of views that have no binding expression to their slot in the bindings array (slots
     * 5 through 27). Slots 0 through 4 are the bound views, which are found by their tags instead.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.progressStepV2, 5);
        sViewsWithIds.put(R.id.scroll_view, 6);
        sViewsWithIds.put(R.id.stepView, 7);
        sViewsWithIds.put(R.id.section_pay, 8);
        sViewsWithIds.put(R.id.vg_section_pay_pay, 9);
        sViewsWithIds.put(R.id.tv_pay_price_all, 10);
        sViewsWithIds.put(R.id.vg_section_price, 11);
        sViewsWithIds.put(R.id.vg_price, 12);
        sViewsWithIds.put(R.id.tv_consult_price, 13);
        sViewsWithIds.put(R.id.vg_price_tec, 14);
        sViewsWithIds.put(R.id.tv_tec_price, 15);
        sViewsWithIds.put(R.id.tv_coupon_price, 16);
        sViewsWithIds.put(R.id.vg_pay, 17);
        sViewsWithIds.put(R.id.tv_pay_price, 18);
        sViewsWithIds.put(R.id.vg_section_pay, 19);
        sViewsWithIds.put(R.id.rb_weixin, 20);
        sViewsWithIds.put(R.id.rb_zhifubao, 21);
        sViewsWithIds.put(R.id.vg_section_pay_free, 22);
        sViewsWithIds.put(R.id.iv_head, 23);
        sViewsWithIds.put(R.id.tv_doc_detail, 24);
        sViewsWithIds.put(R.id.tv_doc_hospital, 25);
        sViewsWithIds.put(R.id.tv_free_diagnosis, 26);
        sViewsWithIds.put(R.id.vg_section_operation, 27);
    }

    /**
     * Target of all three click listeners. While it is null, executeBindings leaves every listener
     * null, so those views forward no clicks.
     */
    private PayFragment.UiHolder mUiHolder;
    public final android.widget.Button btnPayment;
    public final android.widget.FrameLayout dividerPaysection;
    public final android.widget.ImageView ivHead;
    public final ProgressStepViewV2 progressStepV2;
    public final android.widget.CheckBox rbWeixin;
    public final android.widget.CheckBox rbZhifubao;
    public final android.widget.ScrollView scrollView;
    public final android.widget.LinearLayout sectionPay;
    public final ProgressStepView stepView;
    public final android.widget.TextView tvConsultPrice;
    public final android.widget.TextView tvCouponPrice;
    public final android.widget.TextView tvDocDetail;
    public final android.widget.TextView tvDocHospital;
    public final android.widget.TextView tvFreeDiagnosis;
    public final android.widget.TextView tvPayPrice;
    public final android.widget.TextView tvPayPriceAll;
    public final android.widget.TextView tvPaymentDetail;
    public final android.widget.TextView tvTecPrice;
    public final android.widget.FrameLayout vgCoupon;
    public final android.widget.FrameLayout vgPay;
    public final android.widget.FrameLayout vgPrice;
    public final android.widget.FrameLayout vgPriceTec;
    public final android.widget.LinearLayout vgRoot;
    public final android.widget.LinearLayout vgSectionOperation;
    public final android.widget.LinearLayout vgSectionPay;
    public final android.widget.FrameLayout vgSectionPayFree;
    public final android.widget.LinearLayout vgSectionPayPay;
    public final android.widget.LinearLayout vgSectionPrice;
    /**
     * Each listener is created on the first pass that has a non-null holder and is then reused,
     * with setValue retargeting it on every later pass.
     */
    private OnClickListenerImpl mPaymentDetailsListener;
    private OnClickListenerImpl1 mCouponListener;
    private OnClickListenerImpl2 mPayListener;

    /**
     * Bit 0x1 means the holder changed and bit 0x2 means a full invalidate. The field starts with
     * every bit set, but the constructor's invalidateAll overwrites it with 0x2.
     */
    private long mDirtyFlags = -1;

    public PayDataBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Walks the view tree once and fills a 28-entry array. The size must cover every slot read
        // below, which run from 0 to 27.
        final Object[] bindings = mapBindings(bindingComponent, root, 28, sIncludes, sViewsWithIds);
        this.btnPayment = (android.widget.Button) bindings[4];
        // Clears the binding marker tag that the layout placed on bound views, so it is not left
        // visible through getTag. Only the five tagged views (slots 0 to 4) get this.
        this.btnPayment.setTag(null);
        this.dividerPaysection = (android.widget.FrameLayout) bindings[3];
        this.dividerPaysection.setTag(null);
        this.ivHead = (android.widget.ImageView) bindings[23];
        this.progressStepV2 = (ProgressStepViewV2) bindings[5];
        this.rbWeixin = (android.widget.CheckBox) bindings[20];
        this.rbZhifubao = (android.widget.CheckBox) bindings[21];
        this.scrollView = (android.widget.ScrollView) bindings[6];
        this.sectionPay = (android.widget.LinearLayout) bindings[8];
        this.stepView = (ProgressStepView) bindings[7];
        this.tvConsultPrice = (android.widget.TextView) bindings[13];
        this.tvCouponPrice = (android.widget.TextView) bindings[16];
        this.tvDocDetail = (android.widget.TextView) bindings[24];
        this.tvDocHospital = (android.widget.TextView) bindings[25];
        this.tvFreeDiagnosis = (android.widget.TextView) bindings[26];
        this.tvPayPrice = (android.widget.TextView) bindings[18];
        this.tvPayPriceAll = (android.widget.TextView) bindings[10];
        this.tvPaymentDetail = (android.widget.TextView) bindings[1];
        this.tvPaymentDetail.setTag(null);
        this.tvTecPrice = (android.widget.TextView) bindings[15];
        this.vgCoupon = (android.widget.FrameLayout) bindings[2];
        this.vgCoupon.setTag(null);
        this.vgPay = (android.widget.FrameLayout) bindings[17];
        this.vgPrice = (android.widget.FrameLayout) bindings[12];
        this.vgPriceTec = (android.widget.FrameLayout) bindings[14];
        this.vgRoot = (android.widget.LinearLayout) bindings[0];
        this.vgRoot.setTag(null);
        this.vgSectionOperation = (android.widget.LinearLayout) bindings[27];
        this.vgSectionPay = (android.widget.LinearLayout) bindings[19];
        this.vgSectionPayFree = (android.widget.FrameLayout) bindings[22];
        this.vgSectionPayPay = (android.widget.LinearLayout) bindings[9];
        this.vgSectionPrice = (android.widget.LinearLayout) bindings[11];
        // setRootTag associates the root view with this binding. invalidateAll then schedules the
        // first executeBindings, so that pass runs even if no holder is ever set.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Assigns rather than ORs, so a pending 0x1 bit is dropped. That loses nothing, because
        // 0x2 alone passes the same 0x3 test in executeBindings.
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means executeBindings still has work to apply.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            // Variable id 16 is the only id this binding accepts, and it casts the value to
            // PayFragment.UiHolder. Any other id returns false so the caller knows nothing was
            // applied. A value of the wrong type throws ClassCastException at the cast.
            case 16 :
                setUiHolder((com.welrenix.dududoctor.ui.questionprocess.pay.PayFragment.UiHolder) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    /**
     * Stores the holder and then sets bit 0x1 under the same lock that executeBindings reads it
     * with, so a pass that sees the bit also sees the new holder. The listeners change only when
     * the requested rebind runs, not here.
     */
    public void setUiHolder(PayFragment.UiHolder uiHolder) {
        this.mUiHolder = uiHolder;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        super.requestRebind();
    }
    public PayFragment.UiHolder getUiHolder() {
        return mUiHolder;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reads and clears the flags in one locked step. A setUiHolder that arrives afterwards
        // therefore sets a fresh bit and requests another rebind instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        android.view.View.OnClickListener androidDatabindingsetViewOnClickComWelrenixDududoctorUiQuestionprocessPayPayFragmentUiHolderToPaymentDetilsAndroidViewViewViewandroidDatabindingsetViewOnClickComWelrenixDududoctorUiQuestionprocessPayPayFragmentUiHolderToPaymentDetilsViewComWelrenixDududoctorUiQuestionprocessPayPayFragmentUiHolderValue = null;
        // Takes a snapshot of the holder so the whole pass uses one value even if setUiHolder runs
        // meanwhile.
        com.welrenix.dududoctor.ui.questionprocess.pay.PayFragment.UiHolder uiHolder = mUiHolder;
        android.view.View.OnClickListener androidDatabindingsetViewOnClickComWelrenixDududoctorUiQuestionprocessPayPayFragmentUiHolderToCouponAndroidViewViewViewandroidDatabindingsetViewOnClickComWelrenixDududoctorUiQuestionprocessPayPayFragmentUiHolderToCouponViewComWelrenixDududoctorUiQuestionprocessPayPayFragmentUiHolderValue = null;
        android.view.View.OnClickListener androidDatabindingsetViewOnClickComWelrenixDududoctorUiQuestionprocessPayPayFragmentUiHolderToPayAndroidViewViewViewandroidDatabindingsetViewOnClickComWelrenixDududoctorUiQuestionprocessPayPayFragmentUiHolderToPayViewComWelrenixDududoctorUiQuestionprocessPayPayFragmentUiHolderValue = null;

        // The mask 0x3 covers both the holder bit and the invalidate bit, so either one recomputes
        // the listeners. For example, after the constructor the flags are 0x2, and 0x2 & 0x3 = 2,
        // which is nonzero.
        if ((dirtyFlags & 0x3L) != 0) {

                // With a null holder the three locals stay null, and the block below installs null
                // listeners, which removes any earlier ones.
                if (uiHolder != null) {
                    // read uiHolder::paymentDetils
                    androidDatabindingsetViewOnClickComWelrenixDududoctorUiQuestionprocessPayPayFragmentUiHolderToPaymentDetilsAndroidViewViewViewandroidDatabindingsetViewOnClickComWelrenixDududoctorUiQuestionprocessPayPayFragmentUiHolderToPaymentDetilsViewComWelrenixDududoctorUiQuestionprocessPayPayFragmentUiHolderValue = ((mPaymentDetailsListener == null) ? (mPaymentDetailsListener = new OnClickListenerImpl()) : mPaymentDetailsListener).setValue(uiHolder);
                    // read uiHolder::toCoupon
                    androidDatabindingsetViewOnClickComWelrenixDududoctorUiQuestionprocessPayPayFragmentUiHolderToCouponAndroidViewViewViewandroidDatabindingsetViewOnClickComWelrenixDududoctorUiQuestionprocessPayPayFragmentUiHolderToCouponViewComWelrenixDududoctorUiQuestionprocessPayPayFragmentUiHolderValue = ((mCouponListener == null) ? (mCouponListener = new OnClickListenerImpl1()) : mCouponListener).setValue(uiHolder);
                    // read uiHolder::toPay
                    androidDatabindingsetViewOnClickComWelrenixDududoctorUiQuestionprocessPayPayFragmentUiHolderToPayAndroidViewViewViewandroidDatabindingsetViewOnClickComWelrenixDududoctorUiQuestionprocessPayPayFragmentUiHolderToPayViewComWelrenixDududoctorUiQuestionprocessPayPayFragmentUiHolderValue = ((mPayListener == null) ? (mPayListener = new OnClickListenerImpl2()) : mPayListener).setValue(uiHolder);
                }
        }
        // Listeners are set even when they are null, so clearing the holder with setUiHolder(null)
        // also detaches the old click handling.
        if ((dirtyFlags & 0x3L) != 0) {

            // btnPayment calls toPay, tvPaymentDetail calls paymentDetils, and vgCoupon calls
            // toCoupon.
            this.btnPayment.setOnClickListener(androidDatabindingsetViewOnClickComWelrenixDududoctorUiQuestionprocessPayPayFragmentUiHolderToPayAndroidViewViewViewandroidDatabindingsetViewOnClickComWelrenixDududoctorUiQuestionprocessPayPayFragmentUiHolderToPayViewComWelrenixDududoctorUiQuestionprocessPayPayFragmentUiHolderValue);
            this.tvPaymentDetail.setOnClickListener(androidDatabindingsetViewOnClickComWelrenixDududoctorUiQuestionprocessPayPayFragmentUiHolderToPaymentDetilsAndroidViewViewViewandroidDatabindingsetViewOnClickComWelrenixDududoctorUiQuestionprocessPayPayFragmentUiHolderToPaymentDetilsViewComWelrenixDududoctorUiQuestionprocessPayPayFragmentUiHolderValue);
            this.vgCoupon.setOnClickListener(androidDatabindingsetViewOnClickComWelrenixDududoctorUiQuestionprocessPayPayFragmentUiHolderToCouponAndroidViewViewViewandroidDatabindingsetViewOnClickComWelrenixDududoctorUiQuestionprocessPayPayFragmentUiHolderToCouponViewComWelrenixDududoctorUiQuestionprocessPayPayFragmentUiHolderValue);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private PayFragment.UiHolder value;
        /**
         * Returns null for a null holder so that the view gets no listener. Otherwise it returns
         * this same instance, now aimed at the new holder.
         */
        public OnClickListenerImpl setValue(PayFragment.UiHolder value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.paymentDetils(arg0); 
        }
    }
    /**
     * Same pattern as OnClickListenerImpl, but it forwards clicks on vgCoupon to toCoupon.
     */
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        private PayFragment.UiHolder value;
        public OnClickListenerImpl1 setValue(PayFragment.UiHolder value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.toCoupon(arg0); 
        }
    }
    /**
     * Same pattern again, but it forwards clicks on btnPayment to toPay.
     */
    public static class OnClickListenerImpl2 implements android.view.View.OnClickListener{
        private PayFragment.UiHolder value;
        public OnClickListenerImpl2 setValue(PayFragment.UiHolder value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.toPay(arg0); 
        }
    }
    /**
     * Uses the default DataBindingComponent and may attach the new tree to root.
     */
    public static PayDataBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static PayDataBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        // DataBindingUtil.inflate chooses the binding class registered for fragment_pay. The cast
        // relies on that class being this one.
        return (PayDataBinding)android.databinding.DataBindingUtil.<ViewDataBinding>inflate(inflater, com.welrenix.dududoctor.R.layout.fragment_pay, root, attachToRoot, bindingComponent);
    }
    public static PayDataBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * Inflates with no parent and attachToRoot false, then goes through bind, which checks the
     * tag.
     */
    public static PayDataBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(com.welrenix.dududoctor.R.layout.fragment_pay, null, false), bindingComponent);
    }
    public static PayDataBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static PayDataBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // The root's tag must equal the layout marker string. For any other tag, including null, a
        // RuntimeException names the tag that was found.
        if (!"layout/fragment_pay_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new PayDataBinding(bindingComponent, view);
    }
}
