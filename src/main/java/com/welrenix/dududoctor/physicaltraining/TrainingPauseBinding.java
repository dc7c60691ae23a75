/*
 * Keeps the views of the pause screen in step with a PauseViewModel and a PauseFragment.Event.
 * Each observed model property has its own dirty bit, so a change to one property, reported
 * through onFieldChange, reapplies only the views that read it; a new model or invalidateAll
 * reapplies all of them. executeBindings takes and clears the bits under the lock, reads the
 * needed model fields into locals, then writes texts, visibilities, the play icon, the progress
 * range and value, and four click listeners. Each listener class forwards clicks to a different
 * Event method. The static inflate and bind methods build an instance from the fragment_pause
 * layout.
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
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welrenix.dududoctor.physicaltraining.doing.PauseFragment;
import com.welrenix.dududoctor.physicaltraining.doing.viewmodels.PauseViewModel;
import com.welrenix.dududoctor.physicaltraining.view.ActionStageView;

public class TrainingPauseBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    /**
     * These public fields let callers reach the views directly. actionStageView and sectionPlay
     * are found by id and receive no bound values in this class.
     */
    public final ActionStageView actionStageView;
    public final ImageView ivPlayPause;
    public final ProgressBar progressBar;
    public final LinearLayout sectionPlay;
    public final TextView tvActionsHad;
    public final TextView tvPlayLast;
    public final TextView tvPlayNext;
    public final TextView tvQuit;
    @NonNull
    private final RelativeLayout mboundView0;
    @NonNull
    private final FrameLayout mboundView6;
    /**
     * One cached listener per clickable view, reused across passes with only the event swapped.
     * The class number does not follow button order: the plain class is quit, 1 is last, 2 is play
     * and 3 is next.
     */
    private OnClickListenerImpl2 mEventOnPlayEventAndroidViewViewOnClickListener;
    private OnClickListenerImpl1 mEventOnPlayLastEventAndroidViewViewOnClickListener;
    private OnClickListenerImpl3 mEventOnPlayNextEventAndroidViewViewOnClickListener;
    private OnClickListenerImpl mEventOnQuitEventAndroidViewViewOnClickListener;
    // variables
    @Nullable
    private PauseFragment.Event mEvent;
    @Nullable
    private PauseViewModel mModel;

    static {
        sIncludes = null;
        // These views are found by id rather than by bound tag: section_play fills slot 8 and
        // action_stageView fills slot 9 of the ten-slot array built in the constructor.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.section_play, 8);
        sViewsWithIds.put(R.id.action_stageView, 9);
    }

    private long mDirtyFlags = -1L;

    public TrainingPauseBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 1);
        // Slots 0 to 7 hold the tagged bound views and slots 8 and 9 the id-only views. Only the
        // tagged views have their tags cleared below.
        final Object[] bindings = mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds);
        this.actionStageView = (ActionStageView) bindings[9];
        this.ivPlayPause = (ImageView) bindings[3];
        this.ivPlayPause.setTag(null);
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView6 = (FrameLayout) bindings[6];
        this.mboundView6.setTag(null);
        this.progressBar = (ProgressBar) bindings[7];
        this.progressBar.setTag(null);
        this.sectionPlay = (LinearLayout) bindings[8];
        this.tvActionsHad = (TextView) bindings[1];
        this.tvActionsHad.setTag(null);
        this.tvPlayLast = (TextView) bindings[2];
        this.tvPlayLast.setTag(null);
        this.tvPlayNext = (TextView) bindings[4];
        this.tvPlayNext.setTag(null);
        this.tvQuit = (TextView) bindings[5];
        this.tvQuit.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x1000 is flag 12, the whole-layout bit. It is in every mask in executeBindings, so
            // the next pass writes every bound view.
            mDirtyFlags = 0x1000L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit, including one raised by a model property change not yet bound, counts
            // as pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns false for an id this layout does not use. A value of the wrong type for id 65 or 44
     * throws ClassCastException at the cast.
     */
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // 65: model, 44: event
        if (65 == variableId) {
            setModel((PauseViewModel) variable);
        } else if (44 == variableId) {
            setEvent((PauseFragment.Event) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setModel(@Nullable PauseViewModel model) {
        // Registers the model under local field id 0, so its property changes arrive in
        // onFieldChange; null drops the old registration.
        updateRegistration(0, model);
        this.mModel = model;
        synchronized (this) {
            // Bit 0x1 is part of every model property mask, so a new model rereads all ten
            // properties.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(65);
        super.requestRebind();
    }

    @Nullable
    public PauseViewModel getModel() {
        return mModel;
    }

    public void setEvent(@Nullable PauseFragment.Event event) {
        this.mEvent = event;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        // Notifies listeners of this binding under id 44 and schedules a rebind; the views change
        // only in executeBindings.
        notifyPropertyChanged(44);
        super.requestRebind();
    }

    @Nullable
    public PauseFragment.Event getEvent() {
        return mEvent;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                // Only the model is watched; any other local field id is reported as not handled.
                return onChangeModel((PauseViewModel) object, fieldId);
        }
        return false;
    }

    // Maps a changed model property id to its dirty flag.
    private boolean onChangeModel(PauseViewModel Model, int fieldId) {
        // Field id 0 is the catch-all for a full change and marks the whole model dirty. Each
        // other id sets the one bit named in the flag mapping; for example, 78 sets 0x800 for
        // trainingProgress and 7 sets 0x400 for actionsAll. An unlisted id returns false and
        // schedules nothing.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        } else if (fieldId == 8) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        } else if (fieldId == 9) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        } else if (fieldId == 68) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        } else if (fieldId == 67) {
            synchronized (this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        } else if (fieldId == 69) {
            synchronized (this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        } else if (fieldId == 80) {
            synchronized (this) {
                mDirtyFlags |= 0x80L;
            }
            return true;
        } else if (fieldId == 81) {
            synchronized (this) {
                mDirtyFlags |= 0x100L;
            }
            return true;
        } else if (fieldId == 79) {
            synchronized (this) {
                mDirtyFlags |= 0x200L;
            }
            return true;
        } else if (fieldId == 7) {
            synchronized (this) {
                mDirtyFlags |= 0x400L;
            }
            return true;
        } else if (fieldId == 78) {
            synchronized (this) {
                mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and clear happen under the lock, so changes raised while views are being
        // written set fresh bits for the next pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        int modelTrainingQuitEntranceVisibility = 0;
        android.text.Spannable modelTrainingQuit = null;
        View.OnClickListener eventOnQuitEventAndroidViewViewOnClickListener = null;
        java.lang.String modelActionsDoneDesc = null;
        int modelPlayDrawable = 0;
        int modelTrainingProgress = 0;
        int modelActionsAll = 0;
        View.OnClickListener eventOnPlayLastEventAndroidViewViewOnClickListener = null;
        com.welrenix.dududoctor.physicaltraining.doing.viewmodels.PauseViewModel model = mModel;
        com.welrenix.dududoctor.physicaltraining.doing.PauseFragment.Event event = mEvent;
        int modelTrainingProgressVisibility = 0;
        int modelPlayLastIconVisibility = 0;
        int modelActionsDoneDescVisibility = 0;
        int modelPlayNextIconVisibility = 0;
        View.OnClickListener eventOnPlayEventAndroidViewViewOnClickListener = null;
        View.OnClickListener eventOnPlayNextEventAndroidViewViewOnClickListener = null;

        // 0x1ffd covers every bit except 0x2, the event bit, so a pass started only by a new event
        // skips reading the model.
        if ((dirtyFlags & 0x1ffdL) != 0) {


            // Each property mask is its own bit plus 0x1 and 0x1000. Example: 0x1101 is 0x100 for
            // trainingQuitEntranceVisibility, plus the model bit, plus the whole-layout bit. A
            // change of playDrawable alone gives 0x20, which fails this test and passes only
            // 0x1021.
            if ((dirtyFlags & 0x1101L) != 0) {

                // With a null model every local keeps its default. Visibilities become 0, which is
                // View.VISIBLE, the progress values become 0, and the texts are cleared.
                if (model != null) {
                    // read model.trainingQuitEntranceVisibility
                    modelTrainingQuitEntranceVisibility = model.trainingQuitEntranceVisibility;
                }
            }
            if ((dirtyFlags & 0x1081L) != 0) {

                if (model != null) {
                    // read model.trainingQuit
                    modelTrainingQuit = model.trainingQuit;
                }
            }
            if ((dirtyFlags & 0x1005L) != 0) {

                if (model != null) {
                    // read model.actionsDoneDesc
                    modelActionsDoneDesc = model.actionsDoneDesc;
                }
            }
            if ((dirtyFlags & 0x1021L) != 0) {

                if (model != null) {
                    // read model.playDrawable
                    modelPlayDrawable = model.playDrawable;
                }
            }
            if ((dirtyFlags & 0x1801L) != 0) {

                if (model != null) {
                    // read model.trainingProgress
                    modelTrainingProgress = model.trainingProgress;
                }
            }
            if ((dirtyFlags & 0x1401L) != 0) {

                if (model != null) {
                    // read model.actionsAll
                    modelActionsAll = model.actionsAll;
                }
            }
            if ((dirtyFlags & 0x1201L) != 0) {

                if (model != null) {
                    // read model.trainingProgressVisibility
                    modelTrainingProgressVisibility = model.trainingProgressVisibility;
                }
            }
            if ((dirtyFlags & 0x1011L) != 0) {

                if (model != null) {
                    // read model.playLastIconVisibility
                    modelPlayLastIconVisibility = model.playLastIconVisibility;
                }
            }
            if ((dirtyFlags & 0x1009L) != 0) {

                if (model != null) {
                    // read model.actionsDoneDescVisibility
                    modelActionsDoneDescVisibility = model.actionsDoneDescVisibility;
                }
            }
            if ((dirtyFlags & 0x1041L) != 0) {

                if (model != null) {
                    // read model.playNextIconVisibility
                    modelPlayNextIconVisibility = model.playNextIconVisibility;
                }
            }
        }
        // All four listeners depend only on the event, so they are rebuilt together. A null event
        // leaves all four null, and the next step then removes every click handler.
        if ((dirtyFlags & 0x1002L) != 0) {

            if (event != null) {
                // read event::onQuitEvent
                eventOnQuitEventAndroidViewViewOnClickListener = (((mEventOnQuitEventAndroidViewViewOnClickListener == null) ? (mEventOnQuitEventAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mEventOnQuitEventAndroidViewViewOnClickListener).setValue(event));
                // read event::onPlayLastEvent
                eventOnPlayLastEventAndroidViewViewOnClickListener = (((mEventOnPlayLastEventAndroidViewViewOnClickListener == null) ? (mEventOnPlayLastEventAndroidViewViewOnClickListener = new OnClickListenerImpl1()) : mEventOnPlayLastEventAndroidViewViewOnClickListener).setValue(event));
                // read event::onPlayEvent
                eventOnPlayEventAndroidViewViewOnClickListener = (((mEventOnPlayEventAndroidViewViewOnClickListener == null) ? (mEventOnPlayEventAndroidViewViewOnClickListener = new OnClickListenerImpl2()) : mEventOnPlayEventAndroidViewViewOnClickListener).setValue(event));
                // read event::onPlayNextEvent
                eventOnPlayNextEventAndroidViewViewOnClickListener = (((mEventOnPlayNextEventAndroidViewViewOnClickListener == null) ? (mEventOnPlayNextEventAndroidViewViewOnClickListener = new OnClickListenerImpl3()) : mEventOnPlayNextEventAndroidViewViewOnClickListener).setValue(event));
            }
        }
        if ((dirtyFlags & 0x1002L) != 0) {

            // The play/pause image calls onPlayEvent, the last and next texts call onPlayLastEvent
            // and onPlayNextEvent, and the quit text calls onQuitEvent.
            this.ivPlayPause.setOnClickListener(eventOnPlayEventAndroidViewViewOnClickListener);
            this.tvPlayLast.setOnClickListener(eventOnPlayLastEventAndroidViewViewOnClickListener);
            this.tvPlayNext.setOnClickListener(eventOnPlayNextEventAndroidViewViewOnClickListener);
            this.tvQuit.setOnClickListener(eventOnQuitEventAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0x1021L) != 0) {

            // The play/pause icon resource is applied through PauseFragment.setPlayIcon, the same
            // call the done screen uses.
            PauseFragment.setPlayIcon(this.ivPlayPause, modelPlayDrawable);
        }
        if ((dirtyFlags & 0x1201L) != 0) {

            // The FrameLayout at slot 6 takes its visibility from trainingProgressVisibility.
            this.mboundView6.setVisibility(modelTrainingProgressVisibility);
        }
        if ((dirtyFlags & 0x1401L) != 0) {

            // Max is applied before progress because ProgressBar clamps progress to its current
            // max. On a full refresh, a progress larger than the old max is therefore kept. If
            // only progress changed, the existing max still applies.
            this.progressBar.setMax(modelActionsAll);
        }
        if ((dirtyFlags & 0x1801L) != 0) {

            this.progressBar.setProgress(modelTrainingProgress);
        }
        if ((dirtyFlags & 0x1005L) != 0) {

            // tvActionsHad takes text and visibility under separate bits, so a change to one does
            // not rewrite the other.
            TextViewBindingAdapter.setText(this.tvActionsHad, modelActionsDoneDesc);
        }
        if ((dirtyFlags & 0x1009L) != 0) {

            this.tvActionsHad.setVisibility(modelActionsDoneDescVisibility);
        }
        if ((dirtyFlags & 0x1011L) != 0) {

            this.tvPlayLast.setVisibility(modelPlayLastIconVisibility);
        }
        if ((dirtyFlags & 0x1041L) != 0) {

            this.tvPlayNext.setVisibility(modelPlayNextIconVisibility);
        }
        if ((dirtyFlags & 0x1081L) != 0) {

            // trainingQuit is a Spannable and is passed to the adapter as a CharSequence; its
            // visibility is set separately just below.
            TextViewBindingAdapter.setText(this.tvQuit, modelTrainingQuit);
        }
        if ((dirtyFlags & 0x1101L) != 0) {

            this.tvQuit.setVisibility(modelTrainingQuitEntranceVisibility);
        }
    }

    @NonNull
    public static TrainingPauseBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static TrainingPauseBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // With a parent given, DataBindingUtil inflates the layout and attaches it as requested
        // before creating the binding.
        return DataBindingUtil.<TrainingPauseBinding>inflate(inflater, com.welrenix.dududoctor.R.layout.fragment_pause, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static TrainingPauseBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static TrainingPauseBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates detached with no parent, then goes through the tag check in bind.
        return bind(inflater.inflate(com.welrenix.dududoctor.R.layout.fragment_pause, null, false), bindingComponent);
    }

    @NonNull
    public static TrainingPauseBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static TrainingPauseBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root must carry this layout's tag. A view from another layout, or one with no tag,
        // throws here rather than failing on a cast in the constructor.
        if (!"layout/fragment_pause_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new TrainingPauseBinding(bindingComponent, view);
    }

    /* flag mapping
        flag 0 (0x1L): model
        flag 1 (0x2L): event
        flag 2 (0x4L): model.actionsDoneDesc
        flag 3 (0x8L): model.actionsDoneDescVisibility
        flag 4 (0x10L): model.playLastIconVisibility
        flag 5 (0x20L): model.playDrawable
        flag 6 (0x40L): model.playNextIconVisibility
        flag 7 (0x80L): model.trainingQuit
        flag 8 (0x100L): model.trainingQuitEntranceVisibility
        flag 9 (0x200L): model.trainingProgressVisibility
        flag 10 (0x400L): model.actionsAll
        flag 11 (0x800L): model.trainingProgress
        flag 12 (0x1000L): null
    flag mapping end*/
    public static class OnClickListenerImpl implements android.view.View.OnClickListener {
        private PauseFragment.Event value;

        public OnClickListenerImpl setValue(PauseFragment.Event value) {
            this.value = value;
            // Returns this only for a non-null event, so executeBindings installs a null listener
            // when the event is cleared.
            return value == null ? null : this;
        }

        @Override
        public void onClick(android.view.View arg0) {
            // Forwards the clicked view to onQuitEvent of the last event given to setValue.
            this.value.onQuitEvent(arg0); 
        }
    }
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener {
        private PauseFragment.Event value;

        public OnClickListenerImpl1 setValue(PauseFragment.Event value) {
            this.value = value;
            // Same null rule as the quit listener: a null event yields a null listener.
            return value == null ? null : this;
        }

        @Override
        public void onClick(android.view.View arg0) {
            // Forwards the click on the previous-action text to onPlayLastEvent.
            this.value.onPlayLastEvent(arg0); 
        }
    }
    public static class OnClickListenerImpl2 implements android.view.View.OnClickListener {
        private PauseFragment.Event value;

        public OnClickListenerImpl2 setValue(PauseFragment.Event value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(android.view.View arg0) {
            // Forwards the click on the play/pause image to onPlayEvent.
            this.value.onPlayEvent(arg0); 
        }
    }
    public static class OnClickListenerImpl3 implements android.view.View.OnClickListener {
        private PauseFragment.Event value;

        public OnClickListenerImpl3 setValue(PauseFragment.Event value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(android.view.View arg0) {
            // Forwards the click on the next-action text to onPlayNextEvent.
            this.value.onPlayNextEvent(arg0); 
        }
    }
}
