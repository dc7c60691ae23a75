/*
 * Connects the fragment_ready layout to a ReadyViewModel and shows the model's desc Spannable in
 * tvInfo. A new model, or a property change on the current one, sets bits in mDirtyFlags under a
 * lock and asks for a rebind. executeBindings later takes and clears those bits and writes the
 * text only if one was set. Instances come from the static inflate and bind methods, which check
 * the root view's layout tag before building the binding.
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
import android.widget.TextView;

import com.welrenix.dududoctor.physicaltraining.doing.viewmodels.ReadyViewModel;

public class TrainingReadyBinding extends ViewDataBinding {

    /**
     * With no included layouts and no id-only views, each view is reached only through its binding
     * tag.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    public final TextView tvInfo;
    /**
     * mDirtyFlags uses 0x1 for a new model, 0x2 for a desc change and 0x4 for a full refresh. It
     * starts at -1 so every bit counts as pending.
     */
    @NonNull
    private final FrameLayout mboundView0;
    // variables
    @Nullable
    private ReadyViewModel mModel;
    // runtime
    private long mDirtyFlags = -1L;

    /**
     * The 1 passed up is the number of observed slots and matches slot 0, the model's. mapBindings
     * returns 2 views, the root at index 0 and tvInfo at index 1. Their binding tags are cleared
     * once they have been matched.
     */
    public TrainingReadyBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvInfo = (TextView) bindings[1];
        this.tvInfo.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This overwrites rather than ORs, because 0x4 alone is enough for executeBindings,
            // whose 0x7 mask already includes it.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit means no binding pass has run since the last change.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only variable id 65 is accepted. Any other id returns false, so a caller can tell that
        // the variable is not part of this layout.
        if (65 == variableId) {
            setModel((ReadyViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setModel(@Nullable ReadyViewModel Model) {
        // Registering in slot 0 is what routes this model's change callbacks to case 0 of
        // onFieldChange.
        updateRegistration(0, Model);
        this.mModel = Model;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // The id notified here is the same 65 that setVariable accepts.
        notifyPropertyChanged(65);
        super.requestRebind();
    }
    @Nullable
    public ReadyViewModel getModel() {
        return mModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only one registered, so any other slot reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeModel((ReadyViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeModel(ReadyViewModel Model, int fieldId) {
        // Field id 0 means every property changed and raises the model bit. Field id 40 raises
        // 0x2, the bit the flag map gives to model.desc. Returning true tells the caller that a
        // rebind is due.
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 40) {
            synchronized (this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking a copy and zeroing the field under the lock means changes that arrive during this
        // pass set fresh bits for the next pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // model != null
        boolean modelJavaLangObjectNull = false;
        // model
        ReadyViewModel model = mModel;
        // model.desc
        Spannable modelDesc = null;


        // When there is no model, modelDesc stays null and tvInfo's text is cleared.
        modelJavaLangObjectNull = (model) != (null);
        if (modelJavaLangObjectNull) {


            modelDesc = model.desc;
        }
        // Any of the three bits triggers the write. For example, flags 0x2 give 0x2 & 0x7 = 0x2,
        // which is nonzero, so the text is set.
        if ((dirtyFlags & 0x7L) != 0) {


            TextViewBindingAdapter.setText(this.tvInfo, modelDesc);
        }
    }

    @NonNull
    public static TrainingReadyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    /**
     * This parent-aware path lets DataBindingUtil inflate fragment_ready and pick this binding
     * class.
     */
    @NonNull
    public static TrainingReadyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<TrainingReadyBinding>inflate(inflater, com.welrenix.dududoctor.R.layout.fragment_ready, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static TrainingReadyBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static TrainingReadyBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // The layout is inflated with no parent and is not attached, then goes through bind so the
        // tag check still runs.
        return bind(inflater.inflate(com.welrenix.dududoctor.R.layout.fragment_ready, null, false), bindingComponent);
    }
    @NonNull
    public static TrainingReadyBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static TrainingReadyBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root must carry exactly the tag layout/fragment_ready_0. A missing tag or any other
        // tag throws, and the message names the tag that was found.
        if (!"layout/fragment_ready_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new TrainingReadyBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): model
        flag 1 (0x2L): model.desc
        flag 2 (0x4L): null
    flag mapping end*/
}
