/*
 * Binds the fragment_setting layout to a SettingFragment.UiHolder so that taps on five rows call
 * methods on that holder. The constructor sorts the inflated tree into 7 view slots. Four of the
 * clickable rows stay private, while tvVersion and vgSectionLogout are public. setUiHolder and
 * invalidateAll set bits in mDirtyFlags and request a rebind. executeBindings takes and clears
 * those bits under the object lock, retargets five cached listeners at the current holder and
 * attaches them. The static inflate and bind methods are the entry points, and bind checks the
 * root's tag first.
 */
package com.welrenix.dududoctor.databinding;

import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.welrenix.dududoctor.R;
import com.welrenix.dududoctor.ui.setting.SettingFragment;

public class SettingBinding extends ViewDataBinding {

    /**
     * No included layouts are declared, so null is passed to mapBindings.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * tv_version is the only id-mapped view, placed in slot 6. Slots 0 to 5 are tagged bound
     * views, and tvVersion receives no binding in executeBindings.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_version, 6);
    }

    /**
     * Every listener calls into this holder. While it is null, all five rows have null click
     * listeners after a pass.
     */
    private SettingFragment.UiHolder mUiHolder;
    /**
     * Private bound views in slots 0 to 4. Views 1 to 4 receive click listeners, and view 0 only
     * has its tag cleared.
     */
    private final android.widget.LinearLayout mboundView0;
    private final android.widget.FrameLayout mboundView1;
    private final android.widget.FrameLayout mboundView2;
    private final android.widget.FrameLayout mboundView3;
    private final android.widget.FrameLayout mboundView4;
    public final android.widget.TextView tvVersion;
    public final android.widget.FrameLayout vgSectionLogout;
    /**
     * Listener fields are named after their target method, but their number suffixes do not match
     * the view numbers. For example, OnClickListenerImpl2 (toEvaluate) goes on mboundView2, while
     * OnClickListenerImpl1 (toTermsOfService) goes on mboundView3.
     */
    private OnClickListenerImpl mFaqListener;
    private OnClickListenerImpl1 mTermsOfServiceListener;
    private OnClickListenerImpl2 mEvaluateListener;
    private OnClickListenerImpl3 mLogOutListener;
    private OnClickListenerImpl4 mAboutUsListener;

    /**
     * Bit 0x1 means the holder changed and bit 0x2 means a full invalidate. The initial -1 is
     * replaced by 0x2 when the constructor calls invalidateAll.
     */
    private long mDirtyFlags = -1;

    public SettingBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Fills a 7-entry array, which covers slots 0 through 6 as read below.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Removes the layout's marker tag from each bound view (slots 0 to 5). tvVersion in slot 6
        // is found by id and is left alone.
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.FrameLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.FrameLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.FrameLayout) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.FrameLayout) bindings[4];
        this.mboundView4.setTag(null);
        this.tvVersion = (android.widget.TextView) bindings[6];
        this.vgSectionLogout = (android.widget.FrameLayout) bindings[5];
        this.vgSectionLogout.setTag(null);
        // After the root is associated with this binding, invalidateAll schedules a first pass
        // that runs even without a holder.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns 0x2 outright. A pending 0x1 bit does not need to survive, because 0x2
                // satisfies the same mask.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // A nonzero value means some bit is still waiting for executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            // Only variable id 16 is recognised, and it is cast to SettingFragment.UiHolder. Other
            // ids return false, and a mismatched type throws ClassCastException.
            case 16 :
                setUiHolder((com.welrenix.dududoctor.ui.setting.SettingFragment.UiHolder) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    /**
     * Stores the holder before setting bit 0x1 under the lock, so the next pass reads the new
     * holder. Nothing on screen changes until that requested rebind runs.
     */
    public void setUiHolder(SettingFragment.UiHolder uiHolder) {
        this.mUiHolder = uiHolder;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        super.requestRebind();
    }
    public SettingFragment.UiHolder getUiHolder() {
        return mUiHolder;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and zeroing the flags together ensures that a setUiHolder arriving later raises
        // a new bit and a new rebind rather than being cleared unseen.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        android.view.View.OnClickListener androidDatabindingsetViewOnClickComWelrenixDududoctorUiSettingSettingFragmentUiHolderToFAQAndroidViewViewViewandroidDatabindingsetViewOnClickComWelrenixDududoctorUiSettingSettingFragmentUiHolderToFAQViewComWelrenixDududoctorUiSettingSettingFragmentUiHolderValue = null;
        android.view.View.OnClickListener androidDatabindingsetViewOnClickComWelrenixDududoctorUiSettingSettingFragmentUiHolderToTermsOfServiceAndroidViewViewViewandroidDatabindingsetViewOnClickComWelrenixDududoctorUiSettingSettingFragmentUiHolderToTermsOfServiceViewComWelrenixDududoctorUiSettingSettingFragmentUiHolderValue = null;
        android.view.View.OnClickListener androidDatabindingsetViewOnClickComWelrenixDududoctorUiSettingSettingFragmentUiHolderToEvaluateAndroidViewViewViewandroidDatabindingsetViewOnClickComWelrenixDududoctorUiSettingSettingFragmentUiHolderToEvaluateViewComWelrenixDududoctorUiSettingSettingFragmentUiHolderValue = null;
        // Reads the holder once so that all five listeners target the same object in this pass.
        com.welrenix.dududoctor.ui.setting.SettingFragment.UiHolder uiHolder = mUiHolder;
        android.view.View.OnClickListener androidDatabindingsetViewOnClickComWelrenixDududoctorUiSettingSettingFragmentUiHolderToLogOutAndroidViewViewViewandroidDatabindingsetViewOnClickComWelrenixDududoctorUiSettingSettingFragmentUiHolderToLogOutViewComWelrenixDududoctorUiSettingSettingFragmentUiHolderValue = null;
        android.view.View.OnClickListener androidDatabindingsetViewOnClickComWelrenixDududoctorUiSettingSettingFragmentUiHolderToAboutUsAndroidViewViewViewandroidDatabindingsetViewOnClickComWelrenixDududoctorUiSettingSettingFragmentUiHolderToAboutUsViewComWelrenixDududoctorUiSettingSettingFragmentUiHolderValue = null;

        // Tests 0x3 so that either the holder bit or the invalidate bit rebuilds the listeners.
        // For example, flags 0x1 give 0x1 & 0x3 = 1, which is nonzero.
        if ((dirtyFlags & 0x3L) != 0) {

                // When the holder is null, all five locals remain null, and the next block sets
                // null listeners on every row.
                if (uiHolder != null) {
                    // read uiHolder::toFAQ
                    androidDatabindingsetViewOnClickComWelrenixDududoctorUiSettingSettingFragmentUiHolderToFAQAndroidViewViewViewandroidDatabindingsetViewOnClickComWelrenixDududoctorUiSettingSettingFragmentUiHolderToFAQViewComWelrenixDududoctorUiSettingSettingFragmentUiHolderValue = ((mFaqListener == null) ? (mFaqListener = new OnClickListenerImpl()) : mFaqListener).setValue(uiHolder);
                    // read uiHolder::toTermsOfService
                    androidDatabindingsetViewOnClickComWelrenixDududoctorUiSettingSettingFragmentUiHolderToTermsOfServiceAndroidViewViewViewandroidDatabindingsetViewOnClickComWelrenixDududoctorUiSettingSettingFragmentUiHolderToTermsOfServiceViewComWelrenixDududoctorUiSettingSettingFragmentUiHolderValue = ((mTermsOfServiceListener == null) ? (mTermsOfServiceListener = new OnClickListenerImpl1()) : mTermsOfServiceListener).setValue(uiHolder);
                    // read uiHolder::toEvaluate
                    androidDatabindingsetViewOnClickComWelrenixDududoctorUiSettingSettingFragmentUiHolderToEvaluateAndroidViewViewViewandroidDatabindingsetViewOnClickComWelrenixDududoctorUiSettingSettingFragmentUiHolderToEvaluateViewComWelrenixDududoctorUiSettingSettingFragmentUiHolderValue = ((mEvaluateListener == null) ? (mEvaluateListener = new OnClickListenerImpl2()) : mEvaluateListener).setValue(uiHolder);
                    // read uiHolder::toLogOut
                    androidDatabindingsetViewOnClickComWelrenixDududoctorUiSettingSettingFragmentUiHolderToLogOutAndroidViewViewViewandroidDatabindingsetViewOnClickComWelrenixDududoctorUiSettingSettingFragmentUiHolderToLogOutViewComWelrenixDududoctorUiSettingSettingFragmentUiHolderValue = ((mLogOutListener == null) ? (mLogOutListener = new OnClickListenerImpl3()) : mLogOutListener).setValue(uiHolder);
                    // read uiHolder::toAboutUs
                    androidDatabindingsetViewOnClickComWelrenixDududoctorUiSettingSettingFragmentUiHolderToAboutUsAndroidViewViewViewandroidDatabindingsetViewOnClickComWelrenixDududoctorUiSettingSettingFragmentUiHolderToAboutUsViewComWelrenixDududoctorUiSettingSettingFragmentUiHolderValue = ((mAboutUsListener == null) ? (mAboutUsListener = new OnClickListenerImpl4()) : mAboutUsListener).setValue(uiHolder);
                }
        }
        // Always runs together with the block above, so a null holder actively detaches listeners
        // from an earlier pass.
        if ((dirtyFlags & 0x3L) != 0) {

            // Row wiring: mboundView1 calls toFAQ, mboundView2 calls toEvaluate, mboundView3 calls
            // toTermsOfService, mboundView4 calls toAboutUs, and vgSectionLogout calls toLogOut.
            this.mboundView1.setOnClickListener(androidDatabindingsetViewOnClickComWelrenixDududoctorUiSettingSettingFragmentUiHolderToFAQAndroidViewViewViewandroidDatabindingsetViewOnClickComWelrenixDududoctorUiSettingSettingFragmentUiHolderToFAQViewComWelrenixDududoctorUiSettingSettingFragmentUiHolderValue);
            this.mboundView2.setOnClickListener(androidDatabindingsetViewOnClickComWelrenixDududoctorUiSettingSettingFragmentUiHolderToEvaluateAndroidViewViewViewandroidDatabindingsetViewOnClickComWelrenixDududoctorUiSettingSettingFragmentUiHolderToEvaluateViewComWelrenixDududoctorUiSettingSettingFragmentUiHolderValue);
            this.mboundView3.setOnClickListener(androidDatabindingsetViewOnClickComWelrenixDududoctorUiSettingSettingFragmentUiHolderToTermsOfServiceAndroidViewViewViewandroidDatabindingsetViewOnClickComWelrenixDududoctorUiSettingSettingFragmentUiHolderToTermsOfServiceViewComWelrenixDududoctorUiSettingSettingFragmentUiHolderValue);
            this.mboundView4.setOnClickListener(androidDatabindingsetViewOnClickComWelrenixDududoctorUiSettingSettingFragmentUiHolderToAboutUsAndroidViewViewViewandroidDatabindingsetViewOnClickComWelrenixDududoctorUiSettingSettingFragmentUiHolderToAboutUsViewComWelrenixDududoctorUiSettingSettingFragmentUiHolderValue);
            this.vgSectionLogout.setOnClickListener(androidDatabindingsetViewOnClickComWelrenixDududoctorUiSettingSettingFragmentUiHolderToLogOutAndroidViewViewViewandroidDatabindingsetViewOnClickComWelrenixDududoctorUiSettingSettingFragmentUiHolderToLogOutViewComWelrenixDududoctorUiSettingSettingFragmentUiHolderValue);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private SettingFragment.UiHolder value;
        /**
         * Yields null for a null holder so the row gets no listener. Otherwise it yields this
         * reused instance with its target updated.
         */
        public OnClickListenerImpl setValue(SettingFragment.UiHolder value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.toFAQ(arg0); 
        }
    }
    /**
     * Same pattern as above, but it calls toTermsOfService when mboundView3 is tapped.
     */
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        private SettingFragment.UiHolder value;
        public OnClickListenerImpl1 setValue(SettingFragment.UiHolder value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.toTermsOfService(arg0); 
        }
    }
    /**
     * Same pattern as above, but it calls toEvaluate when mboundView2 is tapped.
     */
    public static class OnClickListenerImpl2 implements android.view.View.OnClickListener{
        private SettingFragment.UiHolder value;
        public OnClickListenerImpl2 setValue(SettingFragment.UiHolder value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.toEvaluate(arg0); 
        }
    }
    /**
     * Same pattern as above, but it calls toLogOut when vgSectionLogout is tapped.
     */
    public static class OnClickListenerImpl3 implements android.view.View.OnClickListener{
        private SettingFragment.UiHolder value;
        public OnClickListenerImpl3 setValue(SettingFragment.UiHolder value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.toLogOut(arg0); 
        }
    }
    /**
     * Same pattern as above, but it calls toAboutUs when mboundView4 is tapped.
     */
    public static class OnClickListenerImpl4 implements android.view.View.OnClickListener{
        private SettingFragment.UiHolder value;
        public OnClickListenerImpl4 setValue(SettingFragment.UiHolder value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.toAboutUs(arg0); 
        }
    }
    /**
     * Inflates fragment_setting with the default DataBindingComponent, optionally attaching the
     * result to root.
     */
    public static SettingBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static SettingBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        // Relies on DataBindingUtil returning this class for fragment_setting when the result is
        // cast.
        return (SettingBinding)android.databinding.DataBindingUtil.<ViewDataBinding>inflate(inflater, com.welrenix.dududoctor.R.layout.fragment_setting, root, attachToRoot, bindingComponent);
    }
    public static SettingBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static SettingBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with a null parent and attachToRoot false, then delegates to bind for the tag
        // check.
        return bind(inflater.inflate(com.welrenix.dududoctor.R.layout.fragment_setting, null, false), bindingComponent);
    }
    public static SettingBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static SettingBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // A root without the exact marker tag for this layout, such as a view from another layout
        // or one with a null tag, causes a RuntimeException that reports the tag found.
        if (!"layout/fragment_setting_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new SettingBinding(bindingComponent, view);
    }
}
