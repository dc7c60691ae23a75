/*
 * Keeps the views of the training-done layout in step with a TrainingDoneViewModel and a
 * TrainingDoneFragment.Event. Setters and model change callbacks only set bits in mDirtyFlags and
 * ask for a rebind. executeBindings later takes and clears those bits under the lock and pushes
 * only the affected values into the views: the done icon into the ImageView, desc into one
 * TextView, and a click listener onto the other. The static inflate and bind methods build an
 * instance from the fragment_training_done layout. The constructor marks everything dirty, so the
 * first pass fills every view.
 */
package com.welrenix.dududoctor.physicaltraining;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrenix.dududoctor.physicaltraining.doing.PauseFragment;
import com.welrenix.dududoctor.physicaltraining.doing.TrainingDoneFragment;
import com.welrenix.dududoctor.physicaltraining.doing.viewmodels.TrainingDoneViewModel;

/**
 * Only the model is observed, under local field id 0; the event is a plain reference that is read
 * again on each pass where its bit is set.
 */
public class TrainingDoneBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    private final FrameLayout mboundView0;
    @NonNull
    private final TextView mboundView1;
    @NonNull
    private final ImageView mboundView2;
    @NonNull
    private final TextView mboundView3;
    /**
     * One listener instance is reused across passes, and only its Event target is swapped, so the
     * TextView does not get a new object each time the event changes.
     */
    private OnClickListenerImpl mEventOnSureEventAndroidViewViewOnClickListener;
    // variables
    @Nullable
    private TrainingDoneFragment.Event mEvent;
    @Nullable
    private TrainingDoneViewModel mModel;

    static {
        // Both tables are null because no layout is included and no view is looked up by id alone;
        // every bound view is found by its tag index in the mapped array.
        sIncludes = null;
        sViewsWithIds = null;
    }

    /**
     * Pending-change bits, laid out as in the flag mapping below. It starts with every bit set, so
     * hasPendingBindings is true until the constructor's invalidateAll narrows it to 0x10.
     */
    private long mDirtyFlags = -1L;

    public TrainingDoneBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        // Tags are cleared after mapping so the binding markers are not left on the views.
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (ImageView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (TextView) bindings[3];
        this.mboundView3.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x10 is the whole-layout bit. Every mask in executeBindings includes it, so the next
            // pass refreshes all three views.
            mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any nonzero bit counts as pending, including one raised by a model change that has
            // not been bound yet.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns false for an id this layout does not use, so the caller can tell the variable was
     * not taken. A value of the wrong type for id 65 or 44 throws ClassCastException at the cast.
     */
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 65: model, 44: event
        if (65 == variableId) {
            setModel((TrainingDoneViewModel) variable);
        }
        else if (44 == variableId) {
            setEvent((TrainingDoneFragment.Event) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setModel(@Nullable TrainingDoneViewModel model) {
        // Registers the model under local field id 0, so its property changes come back through
        // onFieldChange with that id; passing null drops the old registration.
        updateRegistration(0, model);
        this.mModel = model;
        synchronized(this) {
            // Bit 0x1 is part of both the icon mask and the text mask, so a new model rereads
            // every model-backed view.
            mDirtyFlags |= 0x1L;
        }
        // Notifies listeners of this binding itself under id 65, then schedules a rebind instead
        // of updating the views at once.
        notifyPropertyChanged(65);
        super.requestRebind();
    }
    @Nullable
    public TrainingDoneViewModel getModel() {
        return mModel;
    }

    public void setEvent(@Nullable TrainingDoneFragment.Event event) {
        this.mEvent = event;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(44);
        super.requestRebind();
    }
    @Nullable
    public TrainingDoneFragment.Event getEvent() {
        return mEvent;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Only local field 0, the model, is watched; any other id is reported as not
                // handled and schedules nothing.
                return onChangeModel((TrainingDoneViewModel) object, fieldId);
        }
        return false;
    }
    // Maps a changed model property id to its dirty flag.
    private boolean onChangeModel(TrainingDoneViewModel Model, int fieldId) {
        // Field id 0 is the catch-all id sent for a full change and is treated like a new model.
        // Ids 43 and 40 set the doneIconResId and desc bits listed in the flag mapping. Returning
        // true lets the base class schedule a rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 43) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 40) {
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
        // Snapshot and clear happen under the lock, so a change that arrives while views are being
        // set raises fresh bits for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        int modelDoneIconResId = 0;
        java.lang.String modelDesc = null;
        com.welrenix.dududoctor.physicaltraining.doing.viewmodels.TrainingDoneViewModel model = mModel;
        View.OnClickListener eventOnSureEventAndroidViewViewOnClickListener = null;
        com.welrenix.dududoctor.physicaltraining.doing.TrainingDoneFragment.Event event = mEvent;

        // 0x1d joins the model, icon, desc and whole-layout bits; if none is set, the model is not
        // read at all. Example: a change to desc alone gives 0x8. That passes 0x1d and 0x19 but
        // fails 0x15, so only the text is rewritten and the icon is left alone.
        if ((dirtyFlags & 0x1dL) != 0) {


            if ((dirtyFlags & 0x15L) != 0) {

                    // A null model leaves the defaults 0 and null, so the icon call receives 0 and
                    // the TextView is cleared.
                    if (model != null) {
                        // read model.doneIconResId
                        modelDoneIconResId = model.doneIconResId;
                    }
            }
            if ((dirtyFlags & 0x19L) != 0) {

                    if (model != null) {
                        // read model.desc
                        modelDesc = model.desc;
                    }
            }
        }
        if ((dirtyFlags & 0x12L) != 0) {

                // A null event leaves the listener null, and the next step then removes the click
                // handler. Otherwise the cached instance is retargeted to the new event.
                if (event != null) {
                    // read event::onSureEvent
                    eventOnSureEventAndroidViewViewOnClickListener = (((mEventOnSureEventAndroidViewViewOnClickListener == null) ? (mEventOnSureEventAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mEventOnSureEventAndroidViewViewOnClickListener).setValue(event));
                }
        }
        if ((dirtyFlags & 0x12L) != 0) {

            this.mboundView1.setOnClickListener(eventOnSureEventAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0x15L) != 0) {

            // The icon goes through PauseFragment.setPlayIcon, the same call the pause layout's
            // binding uses for its play button.
            PauseFragment.setPlayIcon(this.mboundView2, modelDoneIconResId);
        }
        if ((dirtyFlags & 0x19L) != 0) {

            TextViewBindingAdapter.setText(this.mboundView3, modelDesc);
        }
    }

    @NonNull
    public static TrainingDoneBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static TrainingDoneBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // With a parent given, DataBindingUtil inflates the layout and attaches it as asked before
        // creating the binding.
        return DataBindingUtil.<TrainingDoneBinding>inflate(inflater, com.welrenix.dududoctor.R.layout.fragment_training_done, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static TrainingDoneBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static TrainingDoneBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, then passes through the tag check in
        // bind.
        return bind(inflater.inflate(com.welrenix.dududoctor.R.layout.fragment_training_done, null, false), bindingComponent);
    }
    @NonNull
    public static TrainingDoneBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static TrainingDoneBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root must carry this layout's tag. A view from another layout, or one with no tag,
        // fails here instead of being miscast in the constructor.
        if (!"layout/fragment_training_done_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new TrainingDoneBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): model
        flag 1 (0x2L): event
        flag 2 (0x4L): model.doneIconResId
        flag 3 (0x8L): model.desc
        flag 4 (0x10L): null
    flag mapping end*/
    public static class OnClickListenerImpl implements android.view.View.OnClickListener {
        private TrainingDoneFragment.Event value;

        /**
         * Returns this only for a non-null event, so callers get a null listener to install when
         * the event is cleared.
         */
        public OnClickListenerImpl setValue(TrainingDoneFragment.Event value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(android.view.View arg0) {
            // Forwards the clicked view to onSureEvent of the event last given to setValue.
            this.value.onSureEvent(arg0);
        }
    }
}
