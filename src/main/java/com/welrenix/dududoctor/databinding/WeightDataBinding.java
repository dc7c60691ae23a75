/*
 * Binds the fragment_weight_record layout to a WeightViewModel and a WeightEvent. tvDate and
 * etWeight show the model's date and weight strings, and two inverse listeners copy text changes
 * back into those fields. The event object supplies click handlers for the date view and the save
 * button, plus after-text-changed callbacks for both text views. Setters and field changes set
 * bits in mDirtyFlags and request a rebind. executeBindings takes and clears the bits under the
 * object lock and refreshes only the views whose bits are set. Every inflate and bind factory ends
 * in the constructor, which maps seven views and marks everything dirty.
 */
package com.welrenix.dududoctor.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welrenix.dududoctor.R;

public class WeightDataBinding extends android.databinding.ViewDataBinding {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // The three label views are found by id at indices 4 to 6. They take part in no
        // expression, so the constructor stores them but does not touch their tags.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.tag_height, 4);
        sViewsWithIds.put(R.id.tag_weight, 5);
        sViewsWithIds.put(R.id.tag_kg, 6);
    }
    // views
    @NonNull
    public final android.widget.Button btnSave;
    @NonNull
    public final android.widget.EditText etWeight;
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    public final android.widget.TextView tagHeight;
    @NonNull
    public final android.widget.TextView tagKg;
    @NonNull
    public final android.widget.TextView tagWeight;
    @NonNull
    public final android.widget.TextView tvDate;
    // variables
    @Nullable
    private com.welrenix.dududoctor.ui.tools.pregnancyweight.WeightRecordFragment.WeightEvent mEvent;
    @Nullable
    private com.welrenix.dududoctor.ui.tools.pregnancyweight.WeightRecordFragment.WeightViewModel mViewModel;
    // listeners
    private OnClickListenerImpl mEventOnDateEventAndroidViewViewOnClickListener;
    private OnClickListenerImpl1 mEventOnSaveEventAndroidViewViewOnClickListener;
    private AfterTextChangedImpl mEventOnWeightChangedAndroidDatabindingAdaptersTextViewBindingAdapterAfterTextChanged;
    private AfterTextChangedImpl1 mEventOnDateChangedAndroidDatabindingAdaptersTextViewBindingAdapterAfterTextChanged;
    // Inverse Binding Event Handlers
    private android.databinding.InverseBindingListener etWeightandroidTextAttrChanged = new android.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // copies the edited text back into viewModel.weight
            java.lang.String callbackArg_0 = android.databinding.adapters.TextViewBindingAdapter.getTextString(etWeight);
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel
            com.welrenix.dududoctor.ui.tools.pregnancyweight.WeightRecordFragment.WeightViewModel viewModel = mViewModel;



            // With no view model the edit is not stored anywhere and stays only in the view.
            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {




                viewModel.weight = callbackArg_0;
            }
        }
    };
    /**
     * This is the same write-back for tvDate: any change to its text is copied into
     * viewModel.date, under the same null check.
     */
    private android.databinding.InverseBindingListener tvDateandroidTextAttrChanged = new android.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // copies the shown text back into viewModel.date
            java.lang.String callbackArg_0 = android.databinding.adapters.TextViewBindingAdapter.getTextString(tvDate);
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel
            com.welrenix.dududoctor.ui.tools.pregnancyweight.WeightRecordFragment.WeightViewModel viewModel = mViewModel;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {




                viewModel.date = callbackArg_0;
            }
        }
    };

    public WeightDataBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 1 is the number of observable slots; only the view model uses one (slot 0).
        super(bindingComponent, root, 1);
        // Seven slots, read by the casts below: 0 is the root, 1 is tvDate, 2 is etWeight, 3 is
        // btnSave, and 4 to 6 are the id-only labels.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.btnSave = (android.widget.Button) bindings[3];
        this.btnSave.setTag(null);
        this.etWeight = (android.widget.EditText) bindings[2];
        this.etWeight.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // The labels get no setTag(null) because they were found by id, not through a binding tag.
        this.tagHeight = (android.widget.TextView) bindings[4];
        this.tagKg = (android.widget.TextView) bindings[6];
        this.tagWeight = (android.widget.TextView) bindings[5];
        this.tvDate = (android.widget.TextView) bindings[1];
        this.tvDate.setTag(null);
        setRootTag(root);
        // This runs last, after every final view field is assigned, because the rebind it requests
        // reads those fields.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs. Bit 0x10 is in every mask that executeBindings
                // tests (0x1d, 0x12, 0x19, 0x15), so the next pass rebinds text and listeners
                // alike.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, including bits set by onFieldChange that no pass has
            // consumed yet.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // An unknown id returns false so the caller can see that the variable is not part of this
        // layout. A wrong type for a known id fails the cast.
        if (44 == variableId) {
            setEvent((com.welrenix.dududoctor.ui.tools.pregnancyweight.WeightRecordFragment.WeightEvent) variable);
        }
        else if (83 == variableId) {
            setViewModel((com.welrenix.dududoctor.ui.tools.pregnancyweight.WeightRecordFragment.WeightViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setEvent(@Nullable com.welrenix.dududoctor.ui.tools.pregnancyweight.WeightRecordFragment.WeightEvent Event) {
        // The event object is not registered for change events. Only this setter or invalidateAll
        // makes the handlers rebind.
        this.mEvent = Event;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(44);
        super.requestRebind();
    }
    @Nullable
    public com.welrenix.dududoctor.ui.tools.pregnancyweight.WeightRecordFragment.WeightEvent getEvent() {
        return mEvent;
    }
    public void setViewModel(@Nullable com.welrenix.dududoctor.ui.tools.pregnancyweight.WeightRecordFragment.WeightViewModel ViewModel) {
        // The model is registered in slot 0 before it is stored, so its property changes reach
        // onFieldChange. A null model drops the previous registration.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(83);
        super.requestRebind();
    }
    @Nullable
    public com.welrenix.dududoctor.ui.tools.pregnancyweight.WeightRecordFragment.WeightViewModel getViewModel() {
        return mViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0 is in use. A true return from the helper is what makes the base class
        // request a rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((com.welrenix.dududoctor.ui.tools.pregnancyweight.WeightRecordFragment.WeightViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(com.welrenix.dududoctor.ui.tools.pregnancyweight.WeightRecordFragment.WeightViewModel ViewModel, int fieldId) {
        // fieldId 0 means the whole model changed and sets 0x1. fieldId 38 sets only the date bit
        // 0x4, and fieldId 84 sets only the weight bit 0x8, matching the masks that guard tvDate
        // (0x15) and etWeight (0x19). Other ids return false and cause no rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 38) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 84) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and cleared under the lock, so changes that arrive while the views
        // are updated set bits for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.view.View.OnClickListener eventOnDateEventAndroidViewViewOnClickListener = null;
        com.welrenix.dududoctor.ui.tools.pregnancyweight.WeightRecordFragment.WeightEvent event = mEvent;
        android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged eventOnWeightChangedAndroidDatabindingAdaptersTextViewBindingAdapterAfterTextChanged = null;
        // The model and event fields are each read once into locals, so the pass uses one
        // consistent pair even if a setter runs meanwhile.
        com.welrenix.dududoctor.ui.tools.pregnancyweight.WeightRecordFragment.WeightViewModel viewModel = mViewModel;
        java.lang.String viewModelWeight = null;
        android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged eventOnDateChangedAndroidDatabindingAdaptersTextViewBindingAdapterAfterTextChanged = null;
        java.lang.String viewModelDate = null;
        android.view.View.OnClickListener eventOnSaveEventAndroidViewViewOnClickListener = null;

        // 0x1d combines the model bit, both text bits and the full-refresh bit. If none of them is
        // set, the model is not read.
        if ((dirtyFlags & 0x1dL) != 0) {


            // Example: a change reported with fieldId 84 leaves dirtyFlags at 0x8. 0x8 & 0x19 is
            // nonzero, so weight is read, while 0x8 & 0x15 is 0, so date stays null and tvDate is
            // skipped below.
            if (((dirtyFlags & 0x19L) != 0)) {

                    // A null model leaves both strings null, which clears the text views below.
                    if (viewModel != null) {
                        // read viewModel.weight
                        viewModelWeight = viewModel.weight;
                    }
            }
            if (((dirtyFlags & 0x15L) != 0)) {

                    if (viewModel != null) {
                        // read viewModel.date
                        viewModelDate = viewModel.date;
                    }
            }
        }

        // All four handlers depend only on the event bit 0x2 or a full refresh. With a null event
        // they all stay null, so both click listeners and both after-text-changed callbacks are
        // removed.
        if ((dirtyFlags & 0x12L) != 0) {



                if (event != null) {
                    // read event::onDateEvent
                    eventOnDateEventAndroidViewViewOnClickListener = (((mEventOnDateEventAndroidViewViewOnClickListener == null) ? (mEventOnDateEventAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mEventOnDateEventAndroidViewViewOnClickListener).setValue(event));
                    // read event::onWeightChanged
                    eventOnWeightChangedAndroidDatabindingAdaptersTextViewBindingAdapterAfterTextChanged = (((mEventOnWeightChangedAndroidDatabindingAdaptersTextViewBindingAdapterAfterTextChanged == null) ? (mEventOnWeightChangedAndroidDatabindingAdaptersTextViewBindingAdapterAfterTextChanged = new AfterTextChangedImpl()) : mEventOnWeightChangedAndroidDatabindingAdaptersTextViewBindingAdapterAfterTextChanged).setValue(event));
                    // read event::onSaveEvent
                    eventOnSaveEventAndroidViewViewOnClickListener = (((mEventOnSaveEventAndroidViewViewOnClickListener == null) ? (mEventOnSaveEventAndroidViewViewOnClickListener = new OnClickListenerImpl1()) : mEventOnSaveEventAndroidViewViewOnClickListener).setValue(event));
                    // read event::onDateChanged
                    eventOnDateChangedAndroidDatabindingAdaptersTextViewBindingAdapterAfterTextChanged = (((mEventOnDateChangedAndroidDatabindingAdaptersTextViewBindingAdapterAfterTextChanged == null) ? (mEventOnDateChangedAndroidDatabindingAdaptersTextViewBindingAdapterAfterTextChanged = new AfterTextChangedImpl1()) : mEventOnDateChangedAndroidDatabindingAdaptersTextViewBindingAdapterAfterTextChanged).setValue(event));
                }
        }
        // The watchers are installed before the text is set in the same pass. When the setText
        // calls below actually change the text, they also reach the new afterTextChanged callbacks
        // and the inverse listeners, which copy the value back into the model.
        if ((dirtyFlags & 0x12L) != 0) {

            this.btnSave.setOnClickListener(eventOnSaveEventAndroidViewViewOnClickListener);
            // The inverse listener is passed even when the event is null, so edits still reach
            // viewModel.weight. Only the afterTextChanged callback goes away.
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.etWeight, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, eventOnWeightChangedAndroidDatabindingAdaptersTextViewBindingAdapterAfterTextChanged, etWeightandroidTextAttrChanged);
            // tvDate is a plain TextView, so its text changes through the click handler rather
            // than typing. The watcher still catches those changes and feeds them to
            // viewModel.date.
            this.tvDate.setOnClickListener(eventOnDateEventAndroidViewViewOnClickListener);
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.tvDate, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, eventOnDateChangedAndroidDatabindingAdaptersTextViewBindingAdapterAfterTextChanged, tvDateandroidTextAttrChanged);
        }
        if ((dirtyFlags & 0x19L) != 0) {

            // Weight text is refreshed only when the model, the weight bit or a full refresh is
            // dirty. A change to the date alone leaves what the user typed untouched.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.etWeight, viewModelWeight);
        }
        if ((dirtyFlags & 0x15L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvDate, viewModelDate);
        }
    }

    @NonNull
    public static WeightDataBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static WeightDataBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (WeightDataBinding) DataBindingUtil.inflate(inflater, R.layout.fragment_weight_record, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static WeightDataBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static WeightDataBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.fragment_weight_record, null, false), bindingComponent);
    }
    @NonNull
    public static WeightDataBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static WeightDataBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root must carry this layout's tag. Any other view is rejected before the constructor
        // casts its children.
        if (!"layout/fragment_weight_record_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new WeightDataBinding(bindingComponent, view);
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private com.welrenix.dududoctor.ui.tools.pregnancyweight.WeightRecordFragment.WeightEvent value;
        /**
         * This returns null for a null event so the caller installs nothing. executeBindings calls
         * it only with a non-null event, so onClick always has a target.
         */
        public OnClickListenerImpl setValue(com.welrenix.dududoctor.ui.tools.pregnancyweight.WeightRecordFragment.WeightEvent value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            value.onDateEvent(arg0); 
        }
    }
    /**
     * This is the same shape as OnClickListenerImpl but calls onSaveEvent, giving the save button
     * its own cached instance.
     */
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        private com.welrenix.dududoctor.ui.tools.pregnancyweight.WeightRecordFragment.WeightEvent value;
        public OnClickListenerImpl1 setValue(com.welrenix.dududoctor.ui.tools.pregnancyweight.WeightRecordFragment.WeightEvent value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            value.onSaveEvent(arg0); 
        }
    }
    /**
     * This passes etWeight's Editable to onWeightChanged. Like the click stubs, it returns null
     * from setValue for a null event.
     */
    public static class AfterTextChangedImpl implements android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged{
        private com.welrenix.dududoctor.ui.tools.pregnancyweight.WeightRecordFragment.WeightEvent value;
        public AfterTextChangedImpl setValue(com.welrenix.dududoctor.ui.tools.pregnancyweight.WeightRecordFragment.WeightEvent value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void afterTextChanged(android.text.Editable arg0) {
            value.onWeightChanged(arg0); 
        }
    }
    /**
     * This is the date counterpart of AfterTextChangedImpl and passes tvDate's Editable to
     * onDateChanged.
     */
    public static class AfterTextChangedImpl1 implements android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged{
        private com.welrenix.dududoctor.ui.tools.pregnancyweight.WeightRecordFragment.WeightEvent value;
        public AfterTextChangedImpl1 setValue(com.welrenix.dududoctor.ui.tools.pregnancyweight.WeightRecordFragment.WeightEvent value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void afterTextChanged(android.text.Editable arg0) {
            value.onDateChanged(arg0); 
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): event
        flag 2 (0x4L): viewModel.date
        flag 3 (0x8L): viewModel.weight
        flag 4 (0x10L): null
    flag mapping end*/
}
