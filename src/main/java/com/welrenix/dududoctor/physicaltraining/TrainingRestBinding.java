/*
 * Connects the fragment_rest layout to a RestViewModel and writes the model's time string into
 * tvTimeProgress. tvSkip and tvTitle are exposed as views only and get no bound values. Replacing
 * the model, or a property change on it, sets bits in mDirtyFlags under a lock and requests a
 * rebind. executeBindings then drains those bits and pushes the text. The static inflate and bind
 * methods create instances and reject a root whose layout tag does not match.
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
import android.widget.TextView;

import com.welrenix.dududoctor.physicaltraining.doing.viewmodels.RestViewModel;
import com.welrenix.dududoctor.physicaltraining.view.TimeProgressView;

public class TrainingRestBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Views that have an id but no bound expression are located by id. tv_skip goes to index 2 and
     * tv_title to index 3 of the array that mapBindings returns.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.tv_skip, 2);
        sViewsWithIds.put(com.welrenix.dududoctor.R.id.tv_title, 3);
    }

    // views
    @NonNull
    public final TextView tvSkip;
    @NonNull
    public final TimeProgressView tvTimeProgress;
    @NonNull
    public final TextView tvTitle;
    @NonNull
    private final FrameLayout mboundView0;
    // variables
    @Nullable
    private RestViewModel mModel;
    // runtime
    private long mDirtyFlags = -1L;

    /**
     * Slot count 1 matches the single model registration. mapBindings fills 4 entries: the root at
     * 0, the progress view at 1, and the two id-only views at 2 and 3. Only the root and the
     * progress view carry binding tags, so only their tags are cleared.
     */
    public TrainingRestBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvSkip = (TextView) bindings[2];
        this.tvTimeProgress = (TimeProgressView) bindings[1];
        this.tvTimeProgress.setTag(null);
        this.tvTitle = (TextView) bindings[3];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x4 alone marks a full refresh. Earlier bits can be overwritten because the 0x7 mask
            // in executeBindings covers every case.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // A nonzero value means changes are still waiting for executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Id 65 is the model variable, the same id that setModel notifies. Any other id is refused
        // with false.
        if (65 == variableId) {
            setModel((RestViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setModel(@Nullable RestViewModel Model) {
        // Slot 0 must be the slot that onFieldChange routes to onChangeModel, or the model's
        // changes would never set a dirty bit.
        updateRegistration(0, Model);
        this.mModel = Model;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(65);
        super.requestRebind();
    }
    @Nullable
    public RestViewModel getModel() {
        return mModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeModel((RestViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeModel(RestViewModel Model, int fieldId) {
        // Field id 0 (every property changed) raises 0x1. Field id 74 raises 0x2, which the flag
        // map assigns to model.time. Any other id triggers nothing.
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 74) {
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
        // Snapshotting and zeroing under the lock keeps bits set during this pass for the
        // following pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // model != null
        boolean modelJavaLangObjectNull = false;
        // model
        RestViewModel model = mModel;
        // model.time
        String modelTime = null;


        // Without a model, modelTime stays null and the progress view's text is cleared.
        modelJavaLangObjectNull = (model) != (null);
        if (modelJavaLangObjectNull) {


            modelTime = model.time;
        }
        // The test runs on the snapshot, not on mDirtyFlags, which may already hold newer bits. A
        // set 0x1, 0x2 or 0x4 bit causes the write.
        if ((dirtyFlags & 0x7L) != 0) {


            // TextViewBindingAdapter.setText takes a TextView, so TimeProgressView must be one for
            // this call to compile.
            TextViewBindingAdapter.setText(this.tvTimeProgress, modelTime);
        }
    }

    @NonNull
    public static TrainingRestBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static TrainingRestBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<TrainingRestBinding>inflate(inflater, com.welrenix.dududoctor.R.layout.fragment_rest, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static TrainingRestBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static TrainingRestBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // The layout is inflated parentless and unattached, then goes through bind so the layout
        // tag is still checked.
        return bind(inflater.inflate(com.welrenix.dududoctor.R.layout.fragment_rest, null, false), bindingComponent);
    }
    @NonNull
    public static TrainingRestBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static TrainingRestBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only the tag layout/fragment_rest_0 is accepted. A null or different tag throws with the
        // tag in the message.
        if (!"layout/fragment_rest_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new TrainingRestBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): model
        flag 1 (0x2L): model.time
        flag 2 (0x4L): null
    flag mapping end*/
}
