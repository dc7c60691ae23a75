/*
 * Connects the fragment_bmi_range layout to a BMIRangeFragment.BMIRangeEvent so that the generate
 * button calls its onStartRecordEvent. setEvent stores the handler, sets dirty bit 0x1 and
 * requests a rebind, while invalidateAll sets 0x2. executeBindings reinstalls the click listener
 * whenever either bit is set. The RecyclerView has no bound values and is only exposed as a field.
 * The static inflate and bind methods are the entry points.
 */
package com.welrenix.dududoctor.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.welrenix.dududoctor.R;
import com.welrenix.dududoctor.ui.tools.pregnancyweight.BMIRangeFragment;

public class BMIRangeDataBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // recyclerView has an id but no bound expressions, so mapBindings finds it by id and
        // stores it at index 2. Its tag is therefore not cleared in the constructor.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.recyclerView, 2);
    }
    @NonNull
    public final Button btnGenerate;
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    public final RecyclerView recyclerView;
    // variables
    @Nullable
    private BMIRangeFragment.BMIRangeEvent mEvent;
    // listeners
    private OnClickListenerImpl mEventOnStartRecordEventAndroidViewViewOnClickListener;
    // dirty flags, all set until the first bind
    private long mDirtyFlags = -1L;

    public BMIRangeDataBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Zero observed-field slots, since the event is not observed; 3 views are mapped, at
        // indices 0 to 2.
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.btnGenerate = (Button) bindings[1];
        this.btnGenerate.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.recyclerView = (RecyclerView) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is inside the 0x3 mask, so a full refresh reinstalls the button listener.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Unknown ids return false so the caller can tell this binding has no such variable.
        if (44 == variableId) {
            setEvent((BMIRangeFragment.BMIRangeEvent) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setEvent(@Nullable BMIRangeFragment.BMIRangeEvent Event) {
        // Only the reference is stored; bit 0x1 makes the next pass rebuild the button listener
        // around it.
        this.mEvent = Event;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(44);
        super.requestRebind();
    }
    @Nullable
    public BMIRangeFragment.BMIRangeEvent getEvent() {
        return mEvent;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No slots are registered, so no field change can reach this binding.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and zeroed together under the lock, so a setEvent during the pass
        // sets fresh bits and schedules another pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.view.View.OnClickListener eventOnStartRecordEventAndroidViewViewOnClickListener = null;
        com.welrenix.dududoctor.ui.tools.pregnancyweight.BMIRangeFragment.BMIRangeEvent event = mEvent;

        // With a null event the listener stays null, and setOnClickListener below removes click
        // handling from btnGenerate.
        if ((dirtyFlags & 0x3L) != 0) {

                if (event != null) {
                    // read event::onStartRecordEvent
                    eventOnStartRecordEventAndroidViewViewOnClickListener = (((mEventOnStartRecordEventAndroidViewViewOnClickListener == null) ? (mEventOnStartRecordEventAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mEventOnStartRecordEventAndroidViewViewOnClickListener).setValue(event));
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            this.btnGenerate.setOnClickListener(eventOnStartRecordEventAndroidViewViewOnClickListener);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        /**
         * setValue returns null for a null event. onClick forwards the clicked view to
         * onStartRecordEvent on the event most recently set.
         */
        private com.welrenix.dududoctor.ui.tools.pregnancyweight.BMIRangeFragment.BMIRangeEvent value;
        public OnClickListenerImpl setValue(com.welrenix.dududoctor.ui.tools.pregnancyweight.BMIRangeFragment.BMIRangeEvent value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
                this.value.onStartRecordEvent(arg0); 
        }
    }
    @NonNull
    public static BMIRangeDataBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup parent, boolean attachToParent) {
        return inflate(inflater, parent, attachToParent, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static BMIRangeDataBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup parent, boolean attachToParent, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // The cast holds only while fragment_bmi_range maps to this binding class.
        return (BMIRangeDataBinding)android.databinding.DataBindingUtil.<ViewDataBinding>inflate(inflater, com.welrenix.dududoctor.R.layout.fragment_bmi_range, parent, attachToParent, bindingComponent);
    }
    @NonNull
    public static BMIRangeDataBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static BMIRangeDataBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent, so layout_ parameters on the XML root are not applied, then
        // binds through the tag check.
        return bind(inflater.inflate(com.welrenix.dududoctor.R.layout.fragment_bmi_range, null, false), bindingComponent);
    }
    @NonNull
    public static BMIRangeDataBinding bind(@NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static BMIRangeDataBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Rejects any view whose tag does not mark it as the root of fragment_bmi_range, before
        // any field is cast.
        if (!"layout/fragment_bmi_range_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new BMIRangeDataBinding(bindingComponent, view);
    }
}
