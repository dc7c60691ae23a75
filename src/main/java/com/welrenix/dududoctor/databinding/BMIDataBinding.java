/*
 * Binds the BMI record layout's two EditTexts and its button to a view model and an event object,
 * keeping the text in sync both ways. The setters and the observable-field callback only OR bits
 * into mDirtyFlags and request a rebind. executeBindings later takes and clears those bits and
 * pushes only the parts they mark. Typed text flows back through the inverse listeners into
 * bmiVM.height and bmiVM.weight, while the event object receives after-text-changed and click
 * callbacks through reusable listener wrappers. Instances come from the static inflate and bind
 * methods.
 */
package com.welrenix.dududoctor.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.welrenix.dududoctor.R;

public class BMIDataBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views that have an id but no binding expression get fixed slots 4 to 7 in the array
        // mapBindings returns; the constructor reads the tag TextViews from exactly these slots,
        // while slots 0 to 3 hold the root and the bound views.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.tag_height, 4);
        sViewsWithIds.put(R.id.tag_cm, 5);
        sViewsWithIds.put(R.id.tag_weight, 6);
        sViewsWithIds.put(R.id.tag_kg, 7);
    }
    // views
    @android.support.annotation.NonNull
    public final android.widget.Button btnGenerate;
    @android.support.annotation.NonNull
    public final android.widget.EditText etHeight;
    @android.support.annotation.NonNull
    public final android.widget.EditText etWeight;
    @android.support.annotation.NonNull
    private final android.widget.LinearLayout rootLayout;
    @android.support.annotation.NonNull
    public final android.widget.TextView tagCm;
    @android.support.annotation.NonNull
    public final android.widget.TextView tagHeight;
    @android.support.annotation.NonNull
    public final android.widget.TextView tagKg;
    @android.support.annotation.NonNull
    public final android.widget.TextView tagWeight;
    // variables
    @Nullable
    private com.welrenix.dududoctor.ui.tools.pregnancyweight.BMIRecordFragment.BMIViewModel mBmiVM;
    /**
     * Not observed: unlike mBmiVM, only replacing it through setBmiEvent sets bit 0x2, so changes
     * inside the object do not cause a rebind.
     */
    @Nullable
    private com.welrenix.dududoctor.ui.tools.pregnancyweight.BMIRecordFragment.BMIEvent mBmiEvent;
    // listeners
    private OnClickListenerImpl mBtnGenerateListener;
    /**
     * The listener wrappers are created lazily in executeBindings and then reused, each time
     * pointed at whichever event object is current.
     */
    private AfterTextChangedImpl mHeightChangedListener;
    private AfterTextChangedImpl1 mWeightChangedListener;
    // Inverse Binding Event Handlers
    private android.databinding.InverseBindingListener heightAttrChanged = new android.databinding.InverseBindingListener() {
        // Runs through the text watcher installed in executeBindings when etHeight's text changes,
        // and copies the current text into bmiVM.height. With no view model set, the text is
        // dropped. It assigns the field directly, so no dirty bit is raised and the EditText is
        // not rewritten.
        @Override
        public void onChange() {
            // Inverse of bmiVM.height
            //         is bmiVM.height = newValue
            // bmiVM.height
            java.lang.String bmiVmHeight = null;
            // bmiVM
            com.welrenix.dududoctor.ui.tools.pregnancyweight.BMIRecordFragment.BMIViewModel bmiVM = mBmiVM;
            // bmiVM.height = newValue
            bmiVmHeight = android.databinding.adapters.TextViewBindingAdapter.getTextString(etHeight);
            // bmiVM != null
            boolean bmiVmJavaLangObjectNull = false;



            bmiVmJavaLangObjectNull = (bmiVM) != (null);
            if (bmiVmJavaLangObjectNull) {


                bmiVM.height = bmiVmHeight;
            }
        }
    };
    private android.databinding.InverseBindingListener weightAttrChanged = new android.databinding.InverseBindingListener() {
        // Same as heightAttrChanged, for etWeight and bmiVM.weight.
        @Override
        public void onChange() {
            // Inverse of bmiVM.weight
            //         is bmiVM.weight = newValue
            // bmiVM.weight
            java.lang.String bmiVmWeight = null;
            // bmiVM != null
            boolean bmiVmJavaLangObjectNull = false;
            // bmiVM
            com.welrenix.dududoctor.ui.tools.pregnancyweight.BMIRecordFragment.BMIViewModel bmiVM = mBmiVM;
            // bmiVM.weight = newValue
            bmiVmWeight = android.databinding.adapters.TextViewBindingAdapter.getTextString(etWeight);



            bmiVmJavaLangObjectNull = (bmiVM) != (null);
            if (bmiVmJavaLangObjectNull) {


                bmiVM.weight = bmiVmWeight;
            }
        }
    };
    // dirty flags
    private long mDirtyFlags = -1L;

    public BMIDataBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // The 1 reserves one observable slot, used as local field id 0 for the view model.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.btnGenerate = (android.widget.Button) bindings[3];
        // Only the views that take bound values have their tags cleared; the four tag TextViews
        // are left as they are.
        this.btnGenerate.setTag(null);
        this.etHeight = (android.widget.EditText) bindings[1];
        this.etHeight.setTag(null);
        this.etWeight = (android.widget.EditText) bindings[2];
        this.etWeight.setTag(null);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.tagCm = (android.widget.TextView) bindings[5];
        this.tagHeight = (android.widget.TextView) bindings[4];
        this.tagKg = (android.widget.TextView) bindings[7];
        this.tagWeight = (android.widget.TextView) bindings[6];
        setRootTag(root);
        // Sets the full-refresh bit 0x10, so the first pass writes both texts and installs every
        // listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A plain assignment instead of an OR is enough: 0x10 is part of every mask in
                // executeBindings, so any bits set earlier are covered.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Until the constructor calls invalidateAll the field holds -1, so a pending binding
            // is reported from the start.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Variable id 24 routes to setBmiVM and 21 routes to setBmiEvent; the value is cast, so an
        // object of the wrong type throws ClassCastException.
        if (24 == variableId) {
            setBmiVM((com.welrenix.dududoctor.ui.tools.pregnancyweight.BMIRecordFragment.BMIViewModel) variable);
        }
        else if (21 == variableId) {
            setBmiEvent((com.welrenix.dududoctor.ui.tools.pregnancyweight.BMIRecordFragment.BMIEvent) variable);
        }
        else {
            // An unknown id returns false, so the caller can tell the variable does not belong to
            // this layout.
            variableSet = false;
        }
            return variableSet;
    }

    public void setBmiVM(@Nullable com.welrenix.dududoctor.ui.tools.pregnancyweight.BMIRecordFragment.BMIViewModel BmiVM) {
        // Moves observation under local field id 0 to the new object, so its change notifications
        // reach onFieldChange.
        updateRegistration(0, BmiVM);
        this.mBmiVM = BmiVM;
        synchronized(this) {
            // Bit 0x1 matches masks 0x1d, 0x15 and 0x19 but not 0x12, so both texts are reread and
            // reset while the listeners stay as they are.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(24);
        super.requestRebind();
    }
    @Nullable
    public com.welrenix.dududoctor.ui.tools.pregnancyweight.BMIRecordFragment.BMIViewModel getBmiVM() {
        return mBmiVM;
    }
    public void setBmiEvent(@Nullable com.welrenix.dududoctor.ui.tools.pregnancyweight.BMIRecordFragment.BMIEvent BmiEvent) {
        // Bit 0x2 only matches mask 0x12, so a new event object reinstalls the click listener and
        // both text watchers without touching the text.
        this.mBmiEvent = BmiEvent;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(21);
        super.requestRebind();
    }
    @Nullable
    public com.welrenix.dududoctor.ui.tools.pregnancyweight.BMIRecordFragment.BMIEvent getBmiEvent() {
        return mBmiEvent;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Local field id 0 is the only registration, so every other id returns false and
                // requests no rebind.
                return onChangeBmiVM((com.welrenix.dududoctor.ui.tools.pregnancyweight.BMIRecordFragment.BMIViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeBmiVM(com.welrenix.dududoctor.ui.tools.pregnancyweight.BMIRecordFragment.BMIViewModel BmiVM, int fieldId) {
        // fieldId 0 marks the whole view model as changed, the same bit setBmiVM uses. Returning
        // true tells the caller a rebind is needed.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 51) {
            synchronized(this) {
                    // Bit 0x4 matches 0x1d and 0x15 but not 0x19, so this change rewrites only
                    // etHeight.
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 84) {
            synchronized(this) {
                    // Bit 0x8 matches 0x19 but not 0x15, so only etWeight is rewritten.
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and clearing the bits under the lock means a change that arrives while the
            // views are updated sets fresh bits and asks for another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String bmiVMHeight = null;
        android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged bmiEventHeightAndroidDatabindingAdaptersTextViewBindingAdapterAfterTextChanged = null;
        com.welrenix.dududoctor.ui.tools.pregnancyweight.BMIRecordFragment.BMIViewModel bmiVM = mBmiVM;
        java.lang.String bmiVMWeight = null;
        android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged bmiEventWeightAndroidDatabindingAdaptersTextViewBindingAdapterAfterTextChanged = null;
        com.welrenix.dududoctor.ui.tools.pregnancyweight.BMIRecordFragment.BMIEvent bmiEvent = mBmiEvent;
        android.view.View.OnClickListener bmiEventBtnGenerateEventAndroidViewViewOnClickListener = null;

        // 0x1d is 0x1 + 0x4 + 0x8 + 0x10, so any view-model change reads both strings, even if
        // only one will be written. With a null view model both stay null, and null is what gets
        // written to the fields.
        if ((dirtyFlags & 0x1dL) != 0) {



                if (bmiVM != null) {
                    // read bmiVM.height
                    bmiVMHeight = bmiVM.height;
                    // read bmiVM.weight
                    bmiVMWeight = bmiVM.weight;
                }
        }
        if ((dirtyFlags & 0x12L) != 0) {



                // With no event object all three stay null. That removes the click listener and
                // leaves the watchers with no after-text callback.
                if (bmiEvent != null) {
                    // read bmiEvent::onHeightChanged
                    bmiEventHeightAndroidDatabindingAdaptersTextViewBindingAdapterAfterTextChanged = (((mHeightChangedListener == null) ? (mHeightChangedListener = new AfterTextChangedImpl()) : mHeightChangedListener).setValue(bmiEvent));
                    // read bmiEvent::onWeightChanged
                    bmiEventWeightAndroidDatabindingAdaptersTextViewBindingAdapterAfterTextChanged = (((mWeightChangedListener == null) ? (mWeightChangedListener = new AfterTextChangedImpl1()) : mWeightChangedListener).setValue(bmiEvent));
                    // read bmiEvent::onBtnGenerateEvent
                    bmiEventBtnGenerateEventAndroidViewViewOnClickListener = (((mBtnGenerateListener == null) ? (mBtnGenerateListener = new OnClickListenerImpl()) : mBtnGenerateListener).setValue(bmiEvent));
                }
        }
        // Reinstalling the watchers also passes heightAttrChanged and weightAttrChanged again, so
        // two-way updates keep working after the event object is swapped.
        if ((dirtyFlags & 0x12L) != 0) {

            this.btnGenerate.setOnClickListener(bmiEventBtnGenerateEventAndroidViewViewOnClickListener);
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.etHeight, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, bmiEventHeightAndroidDatabindingAdaptersTextViewBindingAdapterAfterTextChanged, heightAttrChanged);
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.etWeight, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, bmiEventWeightAndroidDatabindingAdaptersTextViewBindingAdapterAfterTextChanged, weightAttrChanged);
        }
        // Example: after a field-51 change dirtyFlags is 0x4. Since 0x4 & 0x15 is nonzero and 0x4
        // & 0x19 is zero, only this call runs.
        if ((dirtyFlags & 0x15L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.etHeight, bmiVMHeight);
        }
        if ((dirtyFlags & 0x19L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.etWeight, bmiVMWeight);
        }
    }
    // Listener Stub Implementations
    public static class AfterTextChangedImpl implements android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged{
        /**
         * Holds the current event object; afterTextChanged forwards each edit of etHeight to its
         * onHeightChanged.
         */
        private com.welrenix.dududoctor.ui.tools.pregnancyweight.BMIRecordFragment.BMIEvent value;
        public AfterTextChangedImpl setValue(com.welrenix.dududoctor.ui.tools.pregnancyweight.BMIRecordFragment.BMIEvent value) {
            this.value = value;
            // Returning null for a null event means no listener gets installed, so
            // afterTextChanged is not reached through this path with a null value.
            return this.value == null ? null : this;
        }
        @Override
        public void afterTextChanged(android.text.Editable editable) {
            this.value.onHeightChanged(editable); 
        }
    }
    public static class AfterTextChangedImpl1 implements android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged{
        /**
         * Same as AfterTextChangedImpl, but it forwards edits of etWeight to onWeightChanged.
         */
        private com.welrenix.dududoctor.ui.tools.pregnancyweight.BMIRecordFragment.BMIEvent value;
        public AfterTextChangedImpl1 setValue(com.welrenix.dududoctor.ui.tools.pregnancyweight.BMIRecordFragment.BMIEvent value) {
            this.value = value;
            return this.value == null ? null : this;
        }
        @Override
        public void afterTextChanged(android.text.Editable editable) {
            this.value.onWeightChanged(editable); 
        }
    }
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private com.welrenix.dududoctor.ui.tools.pregnancyweight.BMIRecordFragment.BMIEvent value;
        public OnClickListenerImpl setValue(com.welrenix.dududoctor.ui.tools.pregnancyweight.BMIRecordFragment.BMIEvent value) {
            this.value = value;
            // Returns null for a null event, which leaves the button with no click listener
            // instead of one that would dereference null.
            return this.value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            this.value.onBtnGenerateEvent(view); 
        }
    }
    @NonNull
    public static BMIDataBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // Uses the default binding component set on DataBindingUtil.
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static BMIDataBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Goes through DataBindingUtil, which inflates fragment_bmi_record under root and returns
        // the binding for the inflated view.
        return android.databinding.DataBindingUtil.<BMIDataBinding>inflate(inflater, com.welrenix.dududoctor.R.layout.fragment_bmi_record, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static BMIDataBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static BMIDataBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, then binds the detached view through the
        // tag check in bind.
        return bind(inflater.inflate(com.welrenix.dududoctor.R.layout.fragment_bmi_record, null, false), bindingComponent);
    }
    @NonNull
    public static BMIDataBinding bind(@NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static BMIDataBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Rejects any view whose tag is not this layout's marker, so a view from another layout
        // fails here with a RuntimeException.
        if (!"layout/fragment_bmi_record_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new BMIDataBinding(bindingComponent, view);
    }

}
