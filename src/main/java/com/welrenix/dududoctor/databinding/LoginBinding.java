/*
 * Binds the phone-validation layout to a ValidatePhoneFragment UiHolder and ClickEvent. Setters
 * and observed holder fields set bits in mDirtyFlags and request a rebind. executeBindings then
 * applies only what those bits select: five click listeners forwarding to ClickEvent methods, one
 * button's enabled state and one section's visibility. bind and inflate both reach the
 * constructor, which resolves views and schedules a full first pass.
 */
package com.welrenix.dududoctor.databinding;

import android.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welrenix.dududoctor.R;

public class LoginBinding extends android.databinding.ViewDataBinding  {

    /**
     * No included layouts, so mapBindings gets null for them.
     */
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps the two EditText ids to array slots 7 and 8; these are looked up by id, so their tags
     * are never cleared.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.et_phone, 7);
        sViewsWithIds.put(R.id.et_vcode, 8);
    }
    // views
    public final android.widget.Button btnVcode;
    public final android.widget.EditText etPhone;
    public final android.widget.EditText etVcode;
    /**
     * The root and the two untagged-name buttons are private; they are bound here but not exposed.
     */
    private final android.widget.ScrollView mboundView0;
    private final android.widget.Button mboundView5;
    private final android.widget.Button mboundView6;
    public final android.widget.TextView tvAgreement;
    public final android.widget.TextView tvVoicCode;
    public final android.widget.LinearLayout vgSectionVcCode;
    // variables
    private com.welrenix.dududoctor.ui.ValidatePhoneFragment.ClickEvent mEvent;
    /**
     * Observed object registered in slot 0 by setUiHolder.
     */
    private com.welrenix.dududoctor.ui.ValidatePhoneFragment.UiHolder mUiHolder;
    // listeners
    private OnClickListenerImpl mAndroidViewViewOnCl;
    private OnClickListenerImpl1 mAndroidViewViewOnCl1;
    private OnClickListenerImpl2 mAndroidViewViewOnCl2;
    private OnClickListenerImpl3 mAndroidViewViewOnCl3;
    private OnClickListenerImpl4 mAndroidViewViewOnCl4;
    // dirty flags
    private long mDirtyFlags = -1L;

    public LoginBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // One observable slot, local field id 0, used for the UiHolder.
        super(bindingComponent, root, 1);
        // Fills a 9-entry array: slots 0 to 6 from binding tags, 7 and 8 from sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.btnVcode = (android.widget.Button) bindings[1];
        // Clears the binding tag once the view is resolved.
        this.btnVcode.setTag(null);
        this.etPhone = (android.widget.EditText) bindings[7];
        this.etVcode = (android.widget.EditText) bindings[8];
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView5 = (android.widget.Button) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (android.widget.Button) bindings[6];
        this.mboundView6.setTag(null);
        this.tvAgreement = (android.widget.TextView) bindings[4];
        this.tvAgreement.setTag(null);
        this.tvVoicCode = (android.widget.TextView) bindings[3];
        this.tvVoicCode.setTag(null);
        this.vgSectionVcCode = (android.widget.LinearLayout) bindings[2];
        this.vgSectionVcCode.setTag(null);
        // Attaches this binding to the root so DataBindingUtil can find it again.
        setRootTag(root);
        // Until this runs, mDirtyFlags is -1L with every bit set; afterwards only the full-pass
        // bit remains and a pass is scheduled.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 is included in every mask used in executeBindings (0x12, 0x1d, 0x15, 0x19),
                // so it alone forces a complete rewrite.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means a pass is still due; the lock matches the writers.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Id 19 sets the UiHolder and 9 the ClickEvent; any other id returns false.
        switch(variableId) {
            case 19 :
                setUiHolder((com.welrenix.dududoctor.ui.ValidatePhoneFragment.UiHolder) variable);
                return true;
            case 9 :
                setEvent((com.welrenix.dududoctor.ui.ValidatePhoneFragment.ClickEvent) variable);
                return true;
        }
        return false;
    }

    public void setEvent(com.welrenix.dududoctor.ui.ValidatePhoneFragment.ClickEvent event) {
        // Bit 0x2 appears only in mask 0x12, so a new event rebuilds the five listeners and
        // nothing else.
        this.mEvent = event;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        // Schedules the pass instead of running it now, so consecutive setter calls share one
        // pass.
        super.requestRebind();
    }
    public com.welrenix.dududoctor.ui.ValidatePhoneFragment.ClickEvent getEvent() {
        return mEvent;
    }

    public void setUiHolder(com.welrenix.dududoctor.ui.ValidatePhoneFragment.UiHolder uiHolder) {
        // Moves the slot 0 observer onto the new holder, so the old holder's field changes stop
        // marking this binding dirty.
        updateRegistration(0, uiHolder);
        this.mUiHolder = uiHolder;
        synchronized(this) {
            // Bit 0x1 is in masks 0x15 and 0x19, so both holder-driven properties are re-read.
            mDirtyFlags |= 0x1L;
        }
        super.requestRebind();
    }
    public com.welrenix.dududoctor.ui.ValidatePhoneFragment.UiHolder getUiHolder() {
        return mUiHolder;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0 exists; any other slot is ignored and returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeUiHolder((com.welrenix.dududoctor.ui.ValidatePhoneFragment.UiHolder) object, fieldId);
        }
        return false;
    }
    private boolean onChangeUiHolder(com.welrenix.dududoctor.ui.ValidatePhoneFragment.UiHolder UiHolder, int fieldId) {
        // Field 15 sets 0x8 (enabled state, mask 0x19), field 21 sets 0x4 (section visibility,
        // mask 0x15), _all sets 0x1 like a new holder; other ids return false.
        switch (fieldId) {
            case 15 :
                {
                    synchronized(this) {
                            mDirtyFlags |= 0x8L;
                    }
                    return true;
                }
            case com.welrenix.dududoctor.ask.BR._all: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
            case 21 :
                {
                    synchronized(this) {
                            mDirtyFlags |= 0x4L;
                    }
                    return true;
                }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and clearing the flags under one lock means changes during the pass schedule
        // another pass rather than being dropped.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Defaults applied when the holder or event is null: visibility 0, button disabled, all
        // listeners null.
        int voiceCodeVisibilityUiHolder = 0;
        com.welrenix.dududoctor.ui.ValidatePhoneFragment.ClickEvent event = mEvent;
        android.view.View.OnClickListener androidViewViewOnCli = null;
        android.view.View.OnClickListener androidViewViewOnCli1 = null;
        boolean isEnableUiHolder = false;
        android.view.View.OnClickListener androidViewViewOnCli2 = null;
        android.view.View.OnClickListener androidViewViewOnCli3 = null;
        android.view.View.OnClickListener androidViewViewOnCli4 = null;
        com.welrenix.dududoctor.ui.ValidatePhoneFragment.UiHolder uiHolder = mUiHolder;

        // Runs for a replaced event or a full pass.
        if ((dirtyFlags & 0x12L) != 0) {

                if (event != null) {
                    // read event::toLogin
                    if (mAndroidViewViewOnCl == null) {
                        mAndroidViewViewOnCl = new OnClickListenerImpl();
                    }
                    // event is non-null here, so setValue hands back the listener itself.
                    androidViewViewOnCli = mAndroidViewViewOnCl.setValue(event);
                    // read event::toAgreement
                    if (mAndroidViewViewOnCl1 == null) {
                        mAndroidViewViewOnCl1 = new OnClickListenerImpl1();
                    }
                    androidViewViewOnCli1 = mAndroidViewViewOnCl1.setValue(event);
                    // read event::toGetSmsCode
                    if (mAndroidViewViewOnCl2 == null) {
                        mAndroidViewViewOnCl2 = new OnClickListenerImpl2();
                    }
                    androidViewViewOnCli2 = mAndroidViewViewOnCl2.setValue(event);
                    // read event::toGetVcode
                    if (mAndroidViewViewOnCl3 == null) {
                        mAndroidViewViewOnCl3 = new OnClickListenerImpl3();
                    }
                    androidViewViewOnCli3 = mAndroidViewViewOnCl3.setValue(event);
                    // read event::clean
                    if (mAndroidViewViewOnCl4 == null) {
                        mAndroidViewViewOnCl4 = new OnClickListenerImpl4();
                    }
                    androidViewViewOnCli4 = mAndroidViewViewOnCl4.setValue(event);
                }
        }
        // 0x1d is the union of 0x15 and 0x19, letting both reads be skipped together.
        if ((dirtyFlags & 0x1dL) != 0) {

                // Example: a field 21 change sets 0x4; 0x4 & 0x15 is nonzero but 0x4 & 0x19 is
                // zero, so only voiceCodeVisibility is read and only vgSectionVcCode visibility is
                // set.
                if ((dirtyFlags & 0x15L) != 0) {

                        if (uiHolder != null) {
                            // read UiHolder.voiceCodeVisibility
                            voiceCodeVisibilityUiHolder = uiHolder.voiceCodeVisibility;
                        }
                }
                if ((dirtyFlags & 0x19L) != 0) {

                        if (uiHolder != null) {
                            // read UiHolder.isEnable
                            isEnableUiHolder = uiHolder.isEnable;
                        }
                }
        }
        if ((dirtyFlags & 0x12L) != 0) {

            // Button slots pair with handlers: btnVcode to toGetSmsCode, mboundView5 to toLogin,
            // mboundView6 to clean, tvAgreement to toAgreement, tvVoicCode to toGetVcode; a null
            // event clears all five.
            this.btnVcode.setOnClickListener(androidViewViewOnCli2);
            this.mboundView5.setOnClickListener(androidViewViewOnCli);
            this.mboundView6.setOnClickListener(androidViewViewOnCli4);
            this.tvAgreement.setOnClickListener(androidViewViewOnCli1);
            this.tvVoicCode.setOnClickListener(androidViewViewOnCli3);
        }
        if ((dirtyFlags & 0x19L) != 0) {

            // Same mask as the read, so mboundView5 gets the freshly read isEnable or false.
            this.mboundView5.setEnabled(isEnableUiHolder);
        }
        if ((dirtyFlags & 0x15L) != 0) {

            // Passed straight to setVisibility, so voiceCodeVisibility must hold a View visibility
            // constant.
            this.vgSectionVcCode.setVisibility(voiceCodeVisibilityUiHolder);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        /**
         * Target whose toLogin receives the clicked view.
         */
        private com.welrenix.dududoctor.ui.ValidatePhoneFragment.ClickEvent value;
        public OnClickListenerImpl setValue(com.welrenix.dududoctor.ui.ValidatePhoneFragment.ClickEvent value) {
            this.value = value;
            // Null in gives null out, so a listener is only installed while it has a target to
            // call.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.toLogin(arg0); 
        }
    }
    /**
     * Forwards clicks to toAgreement on tvAgreement.
     */
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        private com.welrenix.dududoctor.ui.ValidatePhoneFragment.ClickEvent value;
        public OnClickListenerImpl1 setValue(com.welrenix.dududoctor.ui.ValidatePhoneFragment.ClickEvent value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.toAgreement(arg0); 
        }
    }
    /**
     * Forwards clicks to toGetSmsCode on btnVcode.
     */
    public static class OnClickListenerImpl2 implements android.view.View.OnClickListener{
        private com.welrenix.dududoctor.ui.ValidatePhoneFragment.ClickEvent value;
        public OnClickListenerImpl2 setValue(com.welrenix.dududoctor.ui.ValidatePhoneFragment.ClickEvent value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.toGetSmsCode(arg0); 
        }
    }
    /**
     * Forwards clicks to toGetVcode on tvVoicCode.
     */
    public static class OnClickListenerImpl3 implements android.view.View.OnClickListener{
        private com.welrenix.dududoctor.ui.ValidatePhoneFragment.ClickEvent value;
        public OnClickListenerImpl3 setValue(com.welrenix.dududoctor.ui.ValidatePhoneFragment.ClickEvent value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.toGetVcode(arg0); 
        }
    }
    /**
     * Forwards clicks to clean on mboundView6.
     */
    public static class OnClickListenerImpl4 implements android.view.View.OnClickListener{
        private com.welrenix.dududoctor.ui.ValidatePhoneFragment.ClickEvent value;
        public OnClickListenerImpl4 setValue(com.welrenix.dududoctor.ui.ValidatePhoneFragment.ClickEvent value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.clean(arg0); 
        }
    }
    /**
     * Delegates with the default binding component.
     */
    public static LoginBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static LoginBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates fragment_validate_phone through DataBindingUtil; attachToRoot controls whether
        // it joins root.
        return android.databinding.DataBindingUtil.<LoginBinding>inflate(inflater, com.welrenix.dududoctor.R.layout.fragment_validate_phone, root, attachToRoot, bindingComponent);
    }
    public static LoginBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static LoginBinding inflate(LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates without a parent, then runs the tag check in bind.
        return bind(inflater.inflate(com.welrenix.dududoctor.R.layout.fragment_validate_phone, null, false), bindingComponent);
    }
    public static LoginBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static LoginBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // The tag must equal this layout's tag string; other layouts, or a root already bound here
        // whose tag was cleared, end in RuntimeException.
        if (!"layout/fragment_validate_phone_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new LoginBinding(bindingComponent, view);
    }
}
