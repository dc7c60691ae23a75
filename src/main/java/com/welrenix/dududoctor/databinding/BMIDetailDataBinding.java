/*
 * Connects the fragment_bmidetail layout to a BMIDetailFragment.UiHolder and EventHolder. The
 * setters and observed UiHolder property changes set bits in mDirtyFlags and request a rebind;
 * executeBindings later copies only the flagged values into the text views and the record button.
 * Bit 0x1 marks a new UiHolder, 0x2 a new EventHolder, 0x4 through 0x80 single UiHolder
 * properties, and 0x100 a full refresh. Each view update tests a mask made of its property bit
 * plus 0x1 and 0x100. The static inflate and bind methods are the entry points, and the
 * constructor maps the views and schedules a full refresh.
 */
package com.welrenix.dududoctor.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welrenix.dududoctor.ui.tools.pregnancyweight.BMIDetailFragment;

public class BMIDetailDataBinding extends ViewDataBinding {

    /**
     * Both stay null because the layout has no included layouts and no views looked up by id
     * alone, so mapBindings finds every view below through its binding tag.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final FrameLayout mboundView5;
    @NonNull
    private final Button mboundView8;
    @NonNull
    public final TextView tvBmi;
    @NonNull
    public final TextView tvToRange;
    @NonNull
    public final TextView tvWeightNeed;
    @NonNull
    public final TextView tvWeightTarget;
    @NonNull
    public final TextView tvWeightWeek1;
    @NonNull
    public final TextView tvWeightWeek2;
    // variables
    @Nullable
    private BMIDetailFragment.EventHolder mEventHolder;
    /**
     * Only this holder is observed, in slot 0; EventHolder is not watched, so its listeners change
     * only through setEventHolder.
     */
    @Nullable
    private BMIDetailFragment.UiHolder mUiHolder;
    // listeners
    private OnClickListenerImpl mEventHolderOnRecordEventAndroidViewViewOnClickListener;
    /**
     * Each listener object is created on first use and then reused, with setValue pointing it at
     * the current EventHolder on every rebind.
     */
    private OnClickListenerImpl1 mEventHolderOnRangeEventAndroidViewViewOnClickListener;
    // dirty flags, all set until the first bind
    private long mDirtyFlags = -1L;

    /**
     * The third super argument reserves one observed-field slot, slot 0, which setUiHolder
     * registers. 9 is the number of tagged views, indices 0 to 8, and each index below must match
     * its view in the layout.
     */
    public BMIDetailDataBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView5 = (FrameLayout) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView8 = (Button) bindings[8];
        this.mboundView8.setTag(null);
        this.tvBmi = (TextView) bindings[1];
        this.tvBmi.setTag(null);
        this.tvToRange = (TextView) bindings[7];
        this.tvToRange.setTag(null);
        this.tvWeightNeed = (TextView) bindings[3];
        this.tvWeightNeed.setTag(null);
        this.tvWeightTarget = (TextView) bindings[2];
        this.tvWeightTarget.setTag(null);
        this.tvWeightWeek1 = (TextView) bindings[4];
        this.tvWeightWeek1.setTag(null);
        this.tvWeightWeek2 = (TextView) bindings[6];
        this.tvWeightWeek2.setTag(null);
        // Stores this binding on the root view so DataBindingUtil can return it for that view
        // later.
        setRootTag(root);
        // Replaces the all-ones start value of mDirtyFlags with 0x100, so the first
        // executeBindings writes every view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs. 0x100 alone is enough because every update mask in
                // executeBindings includes it.
                mDirtyFlags = 0x100L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from construction until the first executeBindings, and again after any setter
            // call or observed change until the next pass runs.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Unknown ids return false so the caller can tell this binding has no such variable. An
        // object of the wrong type for a known id throws ClassCastException at the cast.
        if (82 == variableId) {
            setUiHolder((BMIDetailFragment.UiHolder) variable);
        }
        else if (45 == variableId) {
            setEventHolder((BMIDetailFragment.EventHolder) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setUiHolder(@Nullable BMIDetailFragment.UiHolder UiHolder) {
        // Observes the new holder in slot 0, so its property changes arrive at onFieldChange with
        // localFieldId 0.
        updateRegistration(0, UiHolder);
        this.mUiHolder = UiHolder;
        synchronized(this) {
            // 0x1 is part of every mask that reads UiHolder, so all six UiHolder-driven view
            // updates run on the next pass.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(82);
        super.requestRebind();
    }
    @Nullable
    public BMIDetailFragment.UiHolder getUiHolder() {
        return mUiHolder;
    }
    public void setEventHolder(@Nullable BMIDetailFragment.EventHolder EventHolder) {
        // There is no registration here; bit 0x2 matches only mask 0x102, so only the two click
        // listeners are rebound.
        this.mEventHolder = EventHolder;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(45);
        super.requestRebind();
    }
    @Nullable
    public BMIDetailFragment.EventHolder getEventHolder() {
        return mEventHolder;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only registered slot, so any other id reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeUiHolder((BMIDetailFragment.UiHolder) object, fieldId);
        }
        return false;
    }
    /**
     * Maps each UiHolder field id to its own dirty bit and returns true, which schedules a rebind.
     * Unknown ids return false and leave the views alone. For example, a weightNeed change (id 85)
     * sets 0x10, which matches only mask 0x111, so only tvWeightNeed is rewritten.
     */
    private boolean onChangeUiHolder(BMIDetailFragment.UiHolder UiHolder, int fieldId) {
        // whole object changed
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        // BMI
        else if (fieldId == 1) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        // weightTarget
        else if (fieldId == 88) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        // weightNeed
        else if (fieldId == 85) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        // weightWeekPre12
        else if (fieldId == 90) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        // weightWeekAft12
        else if (fieldId == 89) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        // recordBtnVisibility
        else if (fieldId == 70) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and zeroed in one locked step. A change that arrives while the
        // views are being written then sets fresh bits and gets its own pass instead of being
        // lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These are the defaults kept when a holder is null: null texts, visibility 0
        // (View.VISIBLE) and null listeners.
        int uiHolderRecordBtnVisibility = 0;
        String uiHolderBMI = null;
        Spannable uiHolderWeightTarget = null;
        com.welrenix.dududoctor.ui.tools.pregnancyweight.BMIDetailFragment.UiHolder uiHolder = mUiHolder;
        java.lang.String uiHolderWeightNeed = null;
        com.welrenix.dududoctor.ui.tools.pregnancyweight.BMIDetailFragment.EventHolder eventHolder = mEventHolder;
        java.lang.String uiHolderWeightWeekAft12 = null;
        android.view.View.OnClickListener eventHolderOnRecordEventAndroidViewViewOnClickListener = null;
        android.view.View.OnClickListener eventHolderOnRangeEventAndroidViewViewOnClickListener = null;
        java.lang.String uiHolderWeightWeekPre12 = null;

        // 0x1fd is every bit except 0x2, so a change to EventHolder alone skips all UiHolder
        // reads.
        if ((dirtyFlags & 0x1fdL) != 0) {


                // Each read uses its view's mask. For example, 0x109 is full refresh 0x100,
                // weightTarget 0x8 and new holder 0x1; with flags equal to 0x8, only this read and
                // its setText run.
                if ((dirtyFlags & 0x109L) != 0) {
                        if (uiHolder != null) {
                            // read uiHolder.weightTarget
                            uiHolderWeightTarget = uiHolder.weightTarget;
                        }
                }
                if ((dirtyFlags & 0x181L) != 0) {
                        if (uiHolder != null) {
                            // read uiHolder.recordBtnVisibility
                            uiHolderRecordBtnVisibility = uiHolder.recordBtnVisibility;
                        }
                }
                if ((dirtyFlags & 0x111L) != 0) {
                        if (uiHolder != null) {
                            // read uiHolder.weightNeed
                            uiHolderWeightNeed = uiHolder.weightNeed;
                        }
                }
                if ((dirtyFlags & 0x105L) != 0) {
                        if (uiHolder != null) {
                            // read uiHolder.BMI
                            uiHolderBMI = uiHolder.BMI;
                        }
                }
                if ((dirtyFlags & 0x141L) != 0) {
                        if (uiHolder != null) {
                            // read uiHolder.weightWeekAft12
                            uiHolderWeightWeekAft12 = uiHolder.weightWeekAft12;
                        }
                }
                if ((dirtyFlags & 0x121L) != 0) {
                        if (uiHolder != null) {
                            // read uiHolder.weightWeekPre12
                            uiHolderWeightWeekPre12 = uiHolder.weightWeekPre12;
                        }
                }
        }
        // 0x102 is the EventHolder bit or a full refresh.
        if ((dirtyFlags & 0x102L) != 0) {

                // setValue returns the listener for a non-null holder, so both views end up
                // calling into the current eventHolder.
                if (eventHolder != null) {
                    // read eventHolder::onRecordEvent
                    eventHolderOnRecordEventAndroidViewViewOnClickListener = (((mEventHolderOnRecordEventAndroidViewViewOnClickListener == null) ? (mEventHolderOnRecordEventAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mEventHolderOnRecordEventAndroidViewViewOnClickListener).setValue(eventHolder));
                }

                if (eventHolder != null) {
                    // read eventHolder::onRangeEvent
                    eventHolderOnRangeEventAndroidViewViewOnClickListener = (((mEventHolderOnRangeEventAndroidViewViewOnClickListener == null) ? (mEventHolderOnRangeEventAndroidViewViewOnClickListener = new OnClickListenerImpl1()) : mEventHolderOnRangeEventAndroidViewViewOnClickListener).setValue(eventHolder));
                }
        }
        // When eventHolder is null the listeners are still null here, so these calls remove click
        // handling from the record button and tvToRange.
        if ((dirtyFlags & 0x102L) != 0) {

            this.mboundView8.setOnClickListener(eventHolderOnRecordEventAndroidViewViewOnClickListener);
            this.tvToRange.setOnClickListener(eventHolderOnRangeEventAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0x181L) != 0) {

            // The int goes straight to setVisibility, so UiHolder must hold View.VISIBLE,
            // INVISIBLE or GONE.
            this.mboundView8.setVisibility(uiHolderRecordBtnVisibility);
        }
        if ((dirtyFlags & 0x105L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvBmi, uiHolderBMI);
        }
        if ((dirtyFlags & 0x111L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvWeightNeed, uiHolderWeightNeed);
        }
        if ((dirtyFlags & 0x109L) != 0) {

            // weightTarget is a Spannable, so its styling spans reach the TextView along with the
            // text.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvWeightTarget, uiHolderWeightTarget);
        }
        if ((dirtyFlags & 0x121L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvWeightWeek1, uiHolderWeightWeekPre12);
        }
        if ((dirtyFlags & 0x141L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvWeightWeek2, uiHolderWeightWeekAft12);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        /**
         * setValue returns null for a null holder, so the caller installs no listener rather than
         * one whose onClick would dereference null. onClick forwards the clicked view to
         * onRecordEvent.
         */
        private com.welrenix.dududoctor.ui.tools.pregnancyweight.BMIDetailFragment.EventHolder value;
        public OnClickListenerImpl setValue(com.welrenix.dududoctor.ui.tools.pregnancyweight.BMIDetailFragment.EventHolder value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
                this.value.onRecordEvent(arg0); 
        }
    }
    /**
     * Same pattern as OnClickListenerImpl, but clicks go to onRangeEvent and it serves tvToRange.
     */
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        private com.welrenix.dududoctor.ui.tools.pregnancyweight.BMIDetailFragment.EventHolder value;
        public OnClickListenerImpl1 setValue(com.welrenix.dududoctor.ui.tools.pregnancyweight.BMIDetailFragment.EventHolder value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
                this.value.onRangeEvent(arg0); 
        }
    }
    @NonNull
    public static BMIDetailDataBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup parent, boolean attachToParent) {
        // Falls back to the app-wide default DataBindingComponent.
        return inflate(inflater, parent, attachToParent, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static BMIDetailDataBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup parent, boolean attachToParent, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // The cast holds only while fragment_bmidetail maps to this binding class.
        return (BMIDetailDataBinding)android.databinding.DataBindingUtil.<ViewDataBinding>inflate(inflater, com.welrenix.dududoctor.R.layout.fragment_bmidetail, parent, attachToParent, bindingComponent);
    }
    @NonNull
    public static BMIDetailDataBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static BMIDetailDataBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent, so layout_ parameters on the XML root are not applied, then
        // binds through the tag check.
        return bind(inflater.inflate(com.welrenix.dududoctor.R.layout.fragment_bmidetail, null, false), bindingComponent);
    }
    @NonNull
    public static BMIDetailDataBinding bind(@NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static BMIDetailDataBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // The tag marks a root inflated from fragment_bmidetail. Any other view fails here before
        // any field is cast.
        if (!"layout/fragment_bmidetail_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new BMIDetailDataBinding(bindingComponent, view);
    }
}
