/*
 * Keeps seven text views of fragment_sign_in_item in step with one SignInRecordViewModel. setModel
 * and property notices only set bits in mDirtyFlags and ask for a rebind. executeBindings clears
 * the bits under the lock and handles each text view on its own. It reads and writes a view's
 * model field only when that field's bit, model bit 0x1 or full-refresh bit 0x100 is set.
 * progressView is exposed unbound for other code to drive.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welrenix.dududoctor.physicaltraining.signin.viewmodels.SignInRecordViewModel;
import com.welrenix.dududoctor.physicaltraining.view.SignInProgressView;

/**
 * Binds fragment_sign_in_item to one SignInRecordViewModel: seven texts, two of them Spannables.
 * The progress view carries no binding expression; it is found by id into slot 8.
 */
public class SignInItemBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slot 8 comes after the seven expression views; mapBindings stores the view with this id
        // there.
        sViewsWithIds.put(com.welrenix.dududoctor.R.id.progressView, 8);
    }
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
    private final TextView mboundView6;
    @NonNull
    private final TextView mboundView7;
    /**
     * Nothing in executeBindings touches this view, and the constructor leaves its tag alone.
     */
    @NonNull
    public final SignInProgressView progressView;
    // variables
    @Nullable
    private SignInRecordViewModel mModel;

    /**
     * Starts with every bit set; invalidateAll in the constructor narrows it to 0x100.
     */
    private long mDirtyFlags = -1L;

    public SignInItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Only the model is observed, as local field 0.
        super(bindingComponent, root, 1);
        // Nine slots: the root, seven texts and progressView.
        final Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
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
        this.mboundView6 = (TextView) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (TextView) bindings[7];
        this.mboundView7.setTag(null);
        this.progressView = (SignInProgressView) bindings[8];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Full refresh here is 0x100, one bit above the seven property bits, and every mask in
            // executeBindings contains it.
            mDirtyFlags = 0x100L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 65: model
        if (65 == variableId) {
            setModel((SignInRecordViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setModel(@Nullable SignInRecordViewModel model) {
        // The model is observed as local field 0, so its property notices arrive in onFieldChange.
        updateRegistration(0, model);
        this.mModel = model;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(65);
        super.requestRebind();
    }
    @Nullable
    public SignInRecordViewModel getModel() {
        return mModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeModel((SignInRecordViewModel) object, fieldId);
        }
        return false;
    }
    // Maps a changed model property id to its dirty flag.
    private boolean onChangeModel(SignInRecordViewModel Model, int fieldId) {
        // Id 0 maps to the model bit and refreshes all texts. Ids 72, 71, 47, 26, 63, 27 and 35
        // each set one property bit. Anything else returns false and leaves the flags unchanged.
        long flag;
        switch (fieldId) {
            case 0: flag = 0x1L; break;
            case 72: flag = 0x2L; break;
            case 71: flag = 0x4L; break;
            case 47: flag = 0x8L; break;
            case 26: flag = 0x10L; break;
            case 63: flag = 0x20L; break;
            case 27: flag = 0x40L; break;
            case 35: flag = 0x80L; break;
            default: return false;
        }
        // Every recognized id ends in one locked OR; executeBindings reads and clears under the
        // same lock.
        synchronized(this) {
                mDirtyFlags |= flag;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The bits are taken and cleared together, so changes made during the write-out set
            // new bits for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String modelSignInWeeksInfo = null;
        java.lang.String modelSignInDateInfo = null;
        java.lang.String modelFeelings = null;
        Spannable modelCompleteHeartRateInfo = null;
        Spannable modelMiddleHeartRateInfo = null;
        java.lang.String modelCompleteProgressInfo = null;
        java.lang.String modelCurrentPage = null;
        com.welrenix.dududoctor.physicaltraining.signin.viewmodels.SignInRecordViewModel model = mModel;

        // 0x1ff = model | the seven model properties | full refresh
        if ((dirtyFlags & 0x1ffL) != 0) {
            // A null model leaves all seven values null, and they are still written to the views.
            if (model != null) {
                // Example: a notice with id 72 sets 0x2. 0x2&0x103 is nonzero, so signInWeeksInfo
                // is read and mboundView1 written. 0x2&0x105 is zero, so the date text is skipped.
                if ((dirtyFlags & 0x103L) != 0) {
                    // read model.signInWeeksInfo
                    modelSignInWeeksInfo = model.signInWeeksInfo;
                }
                if ((dirtyFlags & 0x105L) != 0) {
                    // read model.signInDateInfo
                    modelSignInDateInfo = model.signInDateInfo;
                }
                if ((dirtyFlags & 0x109L) != 0) {
                    // read model.feelings
                    modelFeelings = model.feelings;
                }
                if ((dirtyFlags & 0x111L) != 0) {
                    // read model.completeHeartRateInfo
                    modelCompleteHeartRateInfo = model.completeHeartRateInfo;
                }
                if ((dirtyFlags & 0x121L) != 0) {
                    // read model.middleHeartRateInfo
                    modelMiddleHeartRateInfo = model.middleHeartRateInfo;
                }
                if ((dirtyFlags & 0x141L) != 0) {
                    // read model.completeProgressInfo
                    modelCompleteProgressInfo = model.completeProgressInfo;
                }
                if ((dirtyFlags & 0x181L) != 0) {
                    // read model.currentPage
                    modelCurrentPage = model.currentPage;
                }
            }
        }
        if ((dirtyFlags & 0x103L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView1, modelSignInWeeksInfo);
        }
        if ((dirtyFlags & 0x105L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView2, modelSignInDateInfo);
        }
        // Views and properties follow different orders: mboundView3 shows middleHeartRateInfo and
        // mboundView4 shows completeHeartRateInfo. Both are Spannables, passed to the same setText
        // adapter as the plain strings.
        if ((dirtyFlags & 0x121L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView3, modelMiddleHeartRateInfo);
        }
        if ((dirtyFlags & 0x111L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView4, modelCompleteHeartRateInfo);
        }
        if ((dirtyFlags & 0x141L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView5, modelCompleteProgressInfo);
        }
        if ((dirtyFlags & 0x109L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView6, modelFeelings);
        }
        if ((dirtyFlags & 0x181L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView7, modelCurrentPage);
        }
    }

    @NonNull
    public static SignInItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static SignInItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<SignInItemBinding>inflate(inflater, com.welrenix.dududoctor.R.layout.fragment_sign_in_item, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static SignInItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static SignInItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates unattached and hands the root to bind for the tag check.
        return bind(inflater.inflate(com.welrenix.dududoctor.R.layout.fragment_sign_in_item, null, false), bindingComponent);
    }
    @NonNull
    public static SignInItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static SignInItemBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A root without this layout's tag throws before any of its children are cast.
        if (!"layout/fragment_sign_in_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new SignInItemBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): model
        flag 1 (0x2L): model.signInWeeksInfo
        flag 2 (0x4L): model.signInDateInfo
        flag 3 (0x8L): model.feelings
        flag 4 (0x10L): model.completeHeartRateInfo
        flag 5 (0x20L): model.middleHeartRateInfo
        flag 6 (0x40L): model.completeProgressInfo
        flag 7 (0x80L): model.currentPage
        flag 8 (0x100L): null
    flag mapping end*/
}
