/*
 * Keeps the views of fragment_evaluation_done in step with an EvaluationDoneViewModel and a
 * done-button handler. Setters and model property notices only set bits in mDirtyFlags and request
 * a rebind. executeBindings later takes and clears those bits under the lock. It reads only the
 * model fields whose own bit or the model bit is set, and writes them to the five text views. The
 * event bit decides whether the button's click listener is replaced. Full invalidation sets 0x80,
 * which every mask contains, so it refreshes everything. Instances come from the static inflate
 * and bind methods, which check the root's layout tag first.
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
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welrenix.dududoctor.physicaltraining.evaluation.EvaluationDoneFragment;
import com.welrenix.dududoctor.physicaltraining.evaluation.viewmodels.EvaluationDoneViewModel;

/**
 * Binds fragment_evaluation_done to an EvaluationDoneViewModel (five texts) and an
 * EvaluationDoneFragment.Event (the done button). Each bit in mDirtyFlags marks one stale input, as
 * listed in the flag mapping below.
 */
public class EvaluationDoneBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final TextView mboundView1;
    @NonNull
    private final TextView mboundView2;
    @NonNull
    private final TextView mboundView3;
    @NonNull
    private final TextView mboundView4;
    @NonNull
    private final TextView mboundView5;
    @NonNull
    private final Button mboundView6;
    /**
     * Created once and then reused: each rebind only swaps the Event it forwards to, so no new
     * listener is allocated.
     */
    private OnClickListenerImpl mEventOnDoneEventAndroidViewViewOnClickListener;
    // variables
    @Nullable
    private EvaluationDoneFragment.Event mEvent;
    @Nullable
    private EvaluationDoneViewModel mModel;

    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    /**
     * Starts with every bit set, but the constructor's invalidateAll narrows it to 0x80 before any
     * binding runs.
     */
    private long mDirtyFlags = -1L;

    public EvaluationDoneBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Only the model is observed, as local field 0.
        super(bindingComponent, root, 1);
        // Seven slots: the root and six bound children; sViewsWithIds is null because no view is
        // looked up by id alone.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (TextView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (Button) bindings[6];
        this.mboundView6.setTag(null);
        setRootTag(root);
        // Schedules the first full pass, so the views are written even before any variable is set;
        // in that case they get null texts and no listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x80L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit, the full-refresh bit included, means executeBindings still has work to
            // do.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 65: model, 44: event
        if (65 == variableId) {
            setModel((EvaluationDoneViewModel) variable);
        }
        else if (44 == variableId) {
            setEvent((EvaluationDoneFragment.Event) variable);
        }
        else {
            variableSet = false;
        }
            // False for any id other than the two handled ones, so a caller can tell this layout
            // has no such variable.
            return variableSet;
    }

    public void setModel(@Nullable EvaluationDoneViewModel model) {
        // Observes the new model as local field 0 in place of any earlier one, so its property
        // notices reach onFieldChange.
        updateRegistration(0, model);
        this.mModel = model;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Bit 0x1 is in every model mask, so a new model refreshes all five texts.
        notifyPropertyChanged(65);
        super.requestRebind();
    }
    @Nullable
    public EvaluationDoneViewModel getModel() {
        return mModel;
    }

    /**
     * The event is not observed like the model; the button's listener changes only when setEvent
     * is called again.
     */
    public void setEvent(@Nullable EvaluationDoneFragment.Event event) {
        this.mEvent = event;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(44);
        super.requestRebind();
    }
    @Nullable
    public EvaluationDoneFragment.Event getEvent() {
        return mEvent;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the only observed object, so every other id is ignored.
        switch (localFieldId) {
            case 0 :
                return onChangeModel((EvaluationDoneViewModel) object, fieldId);
        }
        return false;
    }
    // Maps a changed model property id to its dirty flag.
    private boolean onChangeModel(EvaluationDoneViewModel Model, int fieldId) {
        // Property id 0 sets the same bit as setModel and refreshes every text. Each known
        // property id sets its own bit. Unknown ids return false and mark nothing.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 77) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 36) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 39) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 64) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == 56) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The bits are copied and cleared in one locked step. Notices that arrive while the
            // views are being written set fresh bits for another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String modelTrainingLevel = null;
        java.lang.String modelCurrentStageInfo = null;
        java.lang.String modelDaysEveryWeek = null;
        java.lang.String modelMinutesEveryDay = null;
        java.lang.String modelInstruments = null;
        com.welrenix.dududoctor.physicaltraining.evaluation.viewmodels.EvaluationDoneViewModel model = mModel;
        View.OnClickListener eventOnDoneEventAndroidViewViewOnClickListener = null;
        com.welrenix.dududoctor.physicaltraining.evaluation.EvaluationDoneFragment.Event event = mEvent;

        // 0xfd = model | the five model properties | full refresh
        if ((dirtyFlags & 0xfdL) != 0) {
            // With a null model all five strings stay null, and those nulls are still written to
            // the texts.
            if (model != null) {
                // Each text's mask is its property bit plus model bit 0x1 plus full-refresh 0x80.
                // Example: with only 0x4 set, 0x4&0x85 is nonzero, so trainingLevel is read and
                // mboundView2 written. 0x4&0x89 is zero, so the stage text is left untouched.
                if ((dirtyFlags & 0x85L) != 0) {
                    // read model.trainingLevel
                    modelTrainingLevel = model.trainingLevel;
                }
                if ((dirtyFlags & 0x89L) != 0) {
                    // read model.currentStageInfo
                    modelCurrentStageInfo = model.currentStageInfo;
                }
                if ((dirtyFlags & 0x91L) != 0) {
                    // read model.daysEveryWeek
                    modelDaysEveryWeek = model.daysEveryWeek;
                }
                if ((dirtyFlags & 0xa1L) != 0) {
                    // read model.minutesEveryDay
                    modelMinutesEveryDay = model.minutesEveryDay;
                }
                if ((dirtyFlags & 0xc1L) != 0) {
                    // read model.instruments
                    modelInstruments = model.instruments;
                }
            }
        }
        // 0x82 is the event bit plus full refresh. A null event leaves the listener null, and that
        // null is then set on the button.
        if ((dirtyFlags & 0x82L) != 0) {
                if (event != null) {
                    // read event::onDoneEvent
                    eventOnDoneEventAndroidViewViewOnClickListener = (((mEventOnDoneEventAndroidViewViewOnClickListener == null) ? (mEventOnDoneEventAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mEventOnDoneEventAndroidViewViewOnClickListener).setValue(event));
                }
        }
        // The writes reuse the read masks, so a view is written only in a pass where its value was
        // just read.
        if ((dirtyFlags & 0x89L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView1, modelCurrentStageInfo);
        }
        if ((dirtyFlags & 0x85L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView2, modelTrainingLevel);
        }
        if ((dirtyFlags & 0x91L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView3, modelDaysEveryWeek);
        }
        if ((dirtyFlags & 0xa1L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView4, modelMinutesEveryDay);
        }
        if ((dirtyFlags & 0xc1L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView5, modelInstruments);
        }
        if ((dirtyFlags & 0x82L) != 0) {
            this.mboundView6.setOnClickListener(eventOnDoneEventAndroidViewViewOnClickListener);
        }
    }

    @NonNull
    public static EvaluationDoneBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static EvaluationDoneBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // attachToRoot has the usual LayoutInflater meaning; DataBindingUtil creates the binding
        // for this layout.
        return DataBindingUtil.<EvaluationDoneBinding>inflate(inflater, com.welrenix.dududoctor.R.layout.fragment_evaluation_done, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static EvaluationDoneBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static EvaluationDoneBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates without a parent, then goes through bind and its tag check.
        return bind(inflater.inflate(com.welrenix.dududoctor.R.layout.fragment_evaluation_done, null, false), bindingComponent);
    }
    @NonNull
    public static EvaluationDoneBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static EvaluationDoneBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a root carrying this layout's tag is accepted; any other view throws before its
        // children are cast.
        if (!"layout/fragment_evaluation_done_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new EvaluationDoneBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): model
        flag 1 (0x2L): event
        flag 2 (0x4L): model.trainingLevel
        flag 3 (0x8L): model.currentStageInfo
        flag 4 (0x10L): model.daysEveryWeek
        flag 5 (0x20L): model.minutesEveryDay
        flag 6 (0x40L): model.instruments
        flag 7 (0x80L): null
    flag mapping end*/
    public static class OnClickListenerImpl implements android.view.View.OnClickListener {
        private EvaluationDoneFragment.Event value;

        /**
         * Returning null for a null event makes executeBindings install no listener at all, rather
         * than one with nothing to forward to.
         */
        public OnClickListenerImpl setValue(EvaluationDoneFragment.Event value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(android.view.View arg0) {
            this.value.onDoneEvent(arg0);
        }
    }
}
