/*
 * Binds the fragment_do_training layout to a DoTrainingViewModel, copying six of the model's
 * fields onto a cover image, a framed progress bar and a time-progress text view. Replacing the
 * model, or a property-change notification from it, ORs a bit into mDirtyFlags and requests a
 * rebind. executeBindings then takes and clears those flags under the lock, reads all six fields
 * and updates only the views whose mask meets a set bit. Bits 0x1 and 0x80 reach every view, while
 * 0x2 to 0x40 each reach one setter.
 */
package com.welrenix.dududoctor.physicaltraining;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.welrenix.dududoctor.physicaltraining.doing.viewmodels.DoTrainingViewModel;
import com.welrenix.dududoctor.physicaltraining.view.ActionStageView;
import com.welrenix.dududoctor.physicaltraining.view.FullScreenVideoView;
import com.welrenix.dududoctor.physicaltraining.view.TimeProgressView;

public class DoTrainingBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Views with an id but no bound expression are looked up by id and placed at these indexes
        // of the array mapBindings returns; the constructor reads them from slots 5 to 8.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.videoView, 5);
        sViewsWithIds.put(R.id.videoViewShadow, 6);
        sViewsWithIds.put(R.id.section_info, 7);
        sViewsWithIds.put(R.id.action_stageView, 8);
    }

    // views
    @NonNull
    public final ActionStageView actionStageView;
    @NonNull
    public final ImageView ivCover;
    @NonNull
    private final android.widget.FrameLayout rootFrame;
    @NonNull
    private final android.widget.FrameLayout progressFrame;
    // variables
    @Nullable
    private DoTrainingViewModel mModel;

    public DoTrainingBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The final argument reserves one observable slot, index 0, which setModel fills with the
        // view model.
        super(bindingComponent, root, 1);
        // There are nine slots, 0 to 8: slot 0 is the root frame, and slots 1 to 4 are the views
        // with bound expressions, each cast below to its widget type.
        final Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.actionStageView = (ActionStageView) bindings[8];
        this.ivCover = (ImageView) bindings[1];
        this.ivCover.setTag(null);
        this.rootFrame = (android.widget.FrameLayout) bindings[0];
        this.rootFrame.setTag(null);
        this.progressFrame = (android.widget.FrameLayout) bindings[3];
        this.progressFrame.setTag(null);
        this.progressBar = (ProgressBar) bindings[4];
        this.progressBar.setTag(null);
        this.sectionInfo = (FrameLayout) bindings[7];
        this.timeProgressView = (TimeProgressView) bindings[2];
        this.timeProgressView.setTag(null);
        this.videoView = (FullScreenVideoView) bindings[5];
        this.videoViewShadow = (FrameLayout) bindings[6];
        setRootTag(root);
        // Marks everything dirty so the first executeBindings pushes all fields, even before any
        // model is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x80 belongs to no field but is part of every view mask below, so this one bit
                // forces all six view updates.
                mDirtyFlags = 0x80L;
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

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Only BR.model is recognised; for any other id nothing changes and false is returned.
        boolean variableSet = true;
        if (com.welrenix.dududoctor.physicaltraining.BR.model == variableId) {
            setModel((DoTrainingViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setModel(@Nullable DoTrainingViewModel Model) {
        // Registers the model in observable slot 0, replacing the previous one, so its
        // property-change notifications reach onFieldChange with localFieldId 0.
        updateRegistration(0, Model);
        this.mModel = Model;
        synchronized(this) {
            // 0x1 appears in every view mask, so a new model, or null, refreshes all views.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(com.welrenix.dududoctor.physicaltraining.BR.model);
        super.requestRebind();
    }
    @Nullable
    public DoTrainingViewModel getModel() {
        return mModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0 is ever registered; any other id returns false, which tells the base class
        // that no rebind is needed.
        switch (localFieldId) {
            case 0 :
                return onChangeModel((DoTrainingViewModel) object, fieldId);
        }
        return false;
    }
    /**
     * Translates a property id from the model into one dirty bit and returns true to request a
     * rebind; ids it does not list, such as trainingProgress, are ignored.
     */
    private boolean onChangeModel(DoTrainingViewModel Model, int fieldId) {
        if (fieldId == com.welrenix.dududoctor.physicaltraining.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == com.welrenix.dududoctor.physicaltraining.BR.coverVisibility) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == BR.currentActionProgressDesc) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == BR.currentActionProgressViewVisibility) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == BR.actionProgressViewVisibility) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == BR.actionsAll) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == BR.actionProgress) {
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
        int modelCoverVisibility = 0;
        Spannable modelCurrentActionProgressDesc = null;
        int modelCurrentActionProgressViewVisibility = 0;
        int modelActionProgressViewVisibility = 0;
        int modelActionsAll = 0;
        int modelActionProgress = 0;
        synchronized(this) {
            // Copying and clearing the flags in one locked step means that a notification arriving
            // while the views update sets fresh bits for the next pass instead of being wiped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        DoTrainingViewModel model = mModel;

        if ((dirtyFlags & 0xffL) != 0) {

                // With a null model the locals keep 0 and null, so the cover, the progress frame
                // and the time view become visible (0 is View.VISIBLE), the bar's maximum and
                // progress drop to 0, and the text is set to null.
                if (model != null) {
                    // read model.coverVisibility
                    modelCoverVisibility = model.coverVisibility;
                    // read model.currentActionProgressDesc
                    modelCurrentActionProgressDesc = model.currentActionProgressDesc;
                    // read model.currentActionProgressViewVisibility
                    modelCurrentActionProgressViewVisibility = model.currentActionProgressViewVisibility;
                    // read model.actionProgressViewVisibility
                    modelActionProgressViewVisibility = model.actionProgressViewVisibility;
                    // read model.actionsAll
                    modelActionsAll = model.actionsAll;
                    // read model.actionProgress
                    modelActionProgress = model.actionProgress;
                }
        }
        // Each mask joins one field bit with 0x1 and 0x80. For example, dirtyFlags 0x40 after an
        // actionProgress change gives 0x40 & 0x83 = 0, which skips the cover, but 0x40 & 0xc1 =
        // 0x40, so only setProgress runs.
        if ((dirtyFlags & 0x83L) != 0) {

            this.ivCover.setVisibility(modelCoverVisibility);
        }
        if ((dirtyFlags & 0x91L) != 0) {

            this.progressFrame.setVisibility(modelActionProgressViewVisibility);
        }
        // The maximum is applied before the progress, so when both change in one pass the new
        // progress is not clamped by the old maximum.
        if ((dirtyFlags & 0xa1L) != 0) {

            this.progressBar.setMax(modelActionsAll);
        }
        if ((dirtyFlags & 0xc1L) != 0) {

            this.progressBar.setProgress(modelActionProgress);
        }
        if ((dirtyFlags & 0x85L) != 0) {

            TextViewBindingAdapter.setText(this.timeProgressView, modelCurrentActionProgressDesc);
        }
        if ((dirtyFlags & 0x89L) != 0) {

            this.timeProgressView.setVisibility(modelCurrentActionProgressViewVisibility);
        }
    }

    /**
     * Starts with every bit set; the constructor's invalidateAll narrows it to 0x80 straight away.
     * All reads and writes happen under synchronized(this).
     */
    private long mDirtyFlags = -1L;
    @NonNull
    public final FrameLayout videoViewShadow;
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final FullScreenVideoView videoView;
    @NonNull
    public final FrameLayout sectionInfo;
    @NonNull
    public final TimeProgressView timeProgressView;
    @NonNull
    public static DoTrainingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static DoTrainingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<DoTrainingBinding>inflate(inflater, R.layout.fragment_do_training, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static DoTrainingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static DoTrainingBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent, so the layout root's parameters are not applied, and then binds
        // the result.
        return bind(inflater.inflate(R.layout.fragment_do_training, null, false), bindingComponent);
    }
    @NonNull
    public static DoTrainingBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static DoTrainingBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root view must carry the tag "layout/fragment_do_training_0"; a view from any other
        // layout, or an untagged one, fails here with a RuntimeException.
        if (!"layout/fragment_do_training_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new DoTrainingBinding(bindingComponent, view);
    }
}
