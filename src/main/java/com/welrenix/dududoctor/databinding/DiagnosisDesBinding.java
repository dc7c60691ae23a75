/*
 * Binds the illness-description layout to a fragment's UiHolder and ClickEvent objects. Setters
 * and observed field changes only set bits in mDirtyFlags and ask for a rebind. executeBindings
 * later copies just the flagged values onto the views. Each UiHolder field id maps to its own bit,
 * so one field change touches only the views that depend on it. Clicks go through three small
 * listener classes, each forwarding to one ClickEvent method. inflate and bind both end in the
 * constructor, which resolves the views and schedules a full first pass.
 */
package com.welrenix.dududoctor.databinding;

import android.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welrenix.dududoctor.R;

public class DiagnosisDesBinding extends android.databinding.ViewDataBinding  {

    /**
     * There are no included layouts, so mapBindings receives null for them.
     */
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view ids to array slots 5 to 11; these views are found by id instead of by binding tag,
     * which is why the constructor never clears their tags.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.stepView, 5);
        sViewsWithIds.put(R.id.tv_star1, 6);
        sViewsWithIds.put(R.id.tv_phone_tip, 7);
        sViewsWithIds.put(R.id.et_phone_number, 8);
        sViewsWithIds.put(R.id.tv_star2, 9);
        sViewsWithIds.put(R.id.et_illness_des, 10);
        sViewsWithIds.put(R.id.horizontal_listview, 11);
    }
    // views
    public final android.widget.Button btnCallDoc;
    public final android.widget.ImageButton btnClear;
    public final android.widget.ImageButton btnPhoneBook;
    public final android.widget.EditText etIllnessDes;
    public final android.widget.EditText etPhoneNumber;
    public final com.welrenix.dududoctor.corelib.view.HoriListView horizontalListview;
    /**
     * The root view is kept privately only so its binding tag can be cleared.
     */
    private final android.widget.RelativeLayout mboundView0;
    public final com.welrenix.dududoctor.ask.view.ProgressStepView stepView;
    public final android.widget.TextView tvDesToast;
    public final android.widget.TextView tvPhoneTip;
    public final android.widget.TextView tvStar1;
    public final android.widget.TextView tvStar2;
    // variables
    private com.welrenix.dududoctor.ui.DiagnosisDesFragment.ClickEvent mEvent;
    /**
     * Observed object: setUiHolder registers it in slot 1, so its field notifications reach
     * onFieldChange.
     */
    private com.welrenix.dududoctor.ui.DiagnosisDesFragment.UiHolder mUiHolder;
    // listeners
    private OnClickListenerImpl mAndroidViewViewOnCl;
    private OnClickListenerImpl1 mAndroidViewViewOnCl1;
    private OnClickListenerImpl2 mAndroidViewViewOnCl2;
    // dirty flags
    private long mDirtyFlags = -1L;

    public DiagnosisDesBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // The last argument is the number of observable slots, matching the local field ids 0 and
        // 1 handled in onFieldChange.
        super(bindingComponent, root, 2);
        // Walks the view tree once and fills a 12-entry array: slots 0 to 4 come from binding tags
        // in the layout, slots 5 to 11 from sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds);
        this.btnCallDoc = (android.widget.Button) bindings[4];
        // Clearing the binding tag after lookup leaves the view's plain tag free for other use.
        this.btnCallDoc.setTag(null);
        this.btnClear = (android.widget.ImageButton) bindings[1];
        this.btnClear.setTag(null);
        this.btnPhoneBook = (android.widget.ImageButton) bindings[2];
        this.btnPhoneBook.setTag(null);
        this.etIllnessDes = (android.widget.EditText) bindings[10];
        this.etPhoneNumber = (android.widget.EditText) bindings[8];
        this.horizontalListview = (com.welrenix.dududoctor.corelib.view.HoriListView) bindings[11];
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.stepView = (com.welrenix.dududoctor.ask.view.ProgressStepView) bindings[5];
        this.tvDesToast = (android.widget.TextView) bindings[3];
        this.tvDesToast.setTag(null);
        this.tvPhoneTip = (android.widget.TextView) bindings[7];
        this.tvStar1 = (android.widget.TextView) bindings[6];
        this.tvStar2 = (android.widget.TextView) bindings[9];
        // Stores this binding on the root, so DataBindingUtil can return it later for the same
        // view.
        setRootTag(root);
        // mDirtyFlags starts at -1L, every bit set, so hasPendingBindings already reports true;
        // this call replaces that with the full-pass bit and schedules the first pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x80 is part of every mask in executeBindings (0x84, 0xf2, 0x92, 0xc2, 0xa2), so
                // one bit forces every bound property to be rewritten; assignment is enough
                // because it covers all the others.
                mDirtyFlags = 0x80L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Read under the same lock the setters write under, so a bit set on another thread is
            // seen here.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Id 19 sets the UiHolder and 9 the ClickEvent; 5 and 6 are accepted but ignored; any
        // other id returns false so the caller knows this layout has no such variable.
        switch(variableId) {
            case 19 :
                setUiHolder((com.welrenix.dududoctor.ui.DiagnosisDesFragment.UiHolder) variable);
                return true;
            case 5 :
            case 6 :
                // known variables that this layout does not bind
                return true;
            case 9 :
                setEvent((com.welrenix.dududoctor.ui.DiagnosisDesFragment.ClickEvent) variable);
                return true;
        }
        return false;
    }

    public void setDignosisPaymentInfo(com.welrenix.dududoctor.ask.entity.DignosisPaymentInfo dignosisPaymentInfo) {
    }
    public com.welrenix.dududoctor.ask.entity.DignosisPaymentInfo getDignosisPaymentInfo() {
        return null;
    }

    public void setDiagnosisCommitParam(com.welrenix.dududoctor.entity.DiagnosisCommitParam diagnosisCommitParam) {
    }
    public com.welrenix.dududoctor.entity.DiagnosisCommitParam getDiagnosisCommitParam() {
        return null;
    }

    public void setEvent(com.welrenix.dududoctor.ui.DiagnosisDesFragment.ClickEvent event) {
        // The field is written first, then bit 0x4 is set; 0x4 appears only in mask 0x84, so only
        // the three click listeners are rebuilt.
        this.mEvent = event;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        // Only schedules executeBindings, so several setters called in a row are applied in one
        // pass.
        super.requestRebind();
    }
    public com.welrenix.dududoctor.ui.DiagnosisDesFragment.ClickEvent getEvent() {
        return mEvent;
    }

    public void setUiHolder(com.welrenix.dududoctor.ui.DiagnosisDesFragment.UiHolder uiHolder) {
        // Moves the slot 1 observer from the previous holder to this one, so later changes on the
        // old holder no longer mark this binding dirty.
        updateRegistration(1, uiHolder);
        this.mUiHolder = uiHolder;
        synchronized(this) {
            // Bit 0x2 is in masks 0x92, 0xa2 and 0xc2, so replacing the holder re-reads toast
            // text, toast visibility and button state together.
            mDirtyFlags |= 0x2L;
        }
        super.requestRebind();
    }
    public com.welrenix.dududoctor.ui.DiagnosisDesFragment.UiHolder getUiHolder() {
        return mUiHolder;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration; returning true tells the base
        // class a rebind is needed.
        switch (localFieldId) {
            case 0 :
                return onChangeDiagnosisCom((com.welrenix.dududoctor.entity.DiagnosisCommitParam) object, fieldId);
            case 1 :
                return onChangeUiHolder((com.welrenix.dududoctor.ui.DiagnosisDesFragment.UiHolder) object, fieldId);
        }
        return false;
    }
    private boolean onChangeDiagnosisCom(com.welrenix.dududoctor.entity.DiagnosisCommitParam DiagnosisCom, int fieldId) {
        switch (fieldId) {
            case com.welrenix.dududoctor.ask.BR._all: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeUiHolder(com.welrenix.dududoctor.ui.DiagnosisDesFragment.UiHolder UiHolder, int fieldId) {
        // Field 11 sets 0x10 (toast text), 12 sets 0x20 (toast visibility), 14 sets 0x40 (call
        // button enabled); _all sets 0x2 like a new holder; any other id returns false and causes
        // no rebind.
        switch (fieldId) {
            case 14 :
                {
                    synchronized(this) {
                            mDirtyFlags |= 0x40L;
                    }
                    return true;
                }
            case 12 :
                {
                    synchronized(this) {
                            mDirtyFlags |= 0x20L;
                    }
                    return true;
                }
            case 11 :
                {
                    synchronized(this) {
                            mDirtyFlags |= 0x10L;
                    }
                    return true;
                }
            case com.welrenix.dududoctor.ask.BR._all: {
                synchronized(this) {
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copy and reset happen under one lock, so a change arriving while views are updated sets
        // fresh bits and triggers another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These defaults are what a null holder or event pushes onto the views: button disabled,
        // null toast text, visibility 0, and null click listeners.
        boolean isCommitBtnEnableUiHolder = false;
        com.welrenix.dududoctor.ui.DiagnosisDesFragment.ClickEvent event = mEvent;
        android.view.View.OnClickListener androidViewViewOnCli = null;
        android.view.View.OnClickListener androidViewViewOnCli1 = null;
        com.welrenix.dududoctor.ui.DiagnosisDesFragment.UiHolder uiHolder = mUiHolder;
        android.view.View.OnClickListener androidViewViewOnCli2 = null;
        java.lang.String inputToastUiHolder = null;
        int inputToastVisibleUiHolder = 0;

        // Runs when the event was replaced or on a full pass.
        if ((dirtyFlags & 0x84L) != 0) {

                if (event != null) {
                    // read event::toPhoneBook
                    if (mAndroidViewViewOnCl == null) {
                        mAndroidViewViewOnCl = new OnClickListenerImpl();
                    }
                    // Inside this branch event is non-null, so setValue returns the listener
                    // itself rather than null.
                    androidViewViewOnCli = mAndroidViewViewOnCl.setValue(event);
                    // read event::toCallDoctor
                    if (mAndroidViewViewOnCl1 == null) {
                        mAndroidViewViewOnCl1 = new OnClickListenerImpl1();
                    }
                    androidViewViewOnCli1 = mAndroidViewViewOnCl1.setValue(event);
                    // read event::toClear
                    if (mAndroidViewViewOnCl2 == null) {
                        mAndroidViewViewOnCl2 = new OnClickListenerImpl2();
                    }
                    androidViewViewOnCli2 = mAndroidViewViewOnCl2.setValue(event);
                }
        }
        // 0xf2 is the union of the three inner masks, so the holder is skipped entirely when none
        // of its bits are set.
        if ((dirtyFlags & 0xf2L) != 0) {

                // Example: a field 12 change sets 0x20; 0x20 & 0xf2 and 0x20 & 0xa2 are nonzero
                // but 0x20 & 0x92 and 0x20 & 0xc2 are zero, so only inputToastVisible is read and
                // only visibility is set.
                if ((dirtyFlags & 0x92L) != 0) {

                        if (uiHolder != null) {
                            // read UiHolder.inputToast
                            inputToastUiHolder = uiHolder.inputToast;
                        }
                }
                if ((dirtyFlags & 0xc2L) != 0) {

                        if (uiHolder != null) {
                            // read UiHolder.isCommitBtnEnable
                            isCommitBtnEnableUiHolder = uiHolder.isCommitBtnEnable;
                        }
                }
                if ((dirtyFlags & 0xa2L) != 0) {

                        if (uiHolder != null) {
                            // read UiHolder.inputToastVisible
                            inputToastVisibleUiHolder = uiHolder.inputToastVisible;
                        }
                }
        }
        // Uses the same mask as the read above, so the value written is the one just read or the
        // false default.
        if ((dirtyFlags & 0xc2L) != 0) {

            this.btnCallDoc.setEnabled(isCommitBtnEnableUiHolder);
        }
        if ((dirtyFlags & 0x84L) != 0) {

            // When event is null all three listeners are null, which clears click handling on
            // these buttons.
            this.btnCallDoc.setOnClickListener(androidViewViewOnCli1);
            this.btnClear.setOnClickListener(androidViewViewOnCli2);
            this.btnPhoneBook.setOnClickListener(androidViewViewOnCli);
        }
        if ((dirtyFlags & 0x92L) != 0) {

            this.tvDesToast.setText(inputToastUiHolder);
        }
        if ((dirtyFlags & 0xa2L) != 0) {

            // The int goes straight to setVisibility, so the holder must store one of the View
            // visibility constants.
            this.tvDesToast.setVisibility(inputToastVisibleUiHolder);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        /**
         * The ClickEvent target; onClick forwards the clicked view to its toPhoneBook, and this
         * listener is attached to btnPhoneBook.
         */
        private com.welrenix.dududoctor.ui.DiagnosisDesFragment.ClickEvent value;
        public OnClickListenerImpl setValue(com.welrenix.dududoctor.ui.DiagnosisDesFragment.ClickEvent value) {
            this.value = value;
            // Returning null for a null target lets the result go straight to setOnClickListener,
            // so onClick is only attached while value is non-null.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.toPhoneBook(arg0); 
        }
    }
    /**
     * Forwards clicks to toCallDoctor and is attached to btnCallDoc; setValue follows the same
     * null rule as above.
     */
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        private com.welrenix.dududoctor.ui.DiagnosisDesFragment.ClickEvent value;
        public OnClickListenerImpl1 setValue(com.welrenix.dududoctor.ui.DiagnosisDesFragment.ClickEvent value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.toCallDoctor(arg0); 
        }
    }
    /**
     * Forwards clicks to toClear and is attached to btnClear.
     */
    public static class OnClickListenerImpl2 implements android.view.View.OnClickListener{
        private com.welrenix.dududoctor.ui.DiagnosisDesFragment.ClickEvent value;
        public OnClickListenerImpl2 setValue(com.welrenix.dududoctor.ui.DiagnosisDesFragment.ClickEvent value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.toClear(arg0); 
        }
    }
    /**
     * Uses the app-wide default binding component.
     */
    public static DiagnosisDesBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static DiagnosisDesBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        // The binding is created from the fragment_illness_des layout; attachToRoot decides
        // whether the inflated view is added to root.
        return android.databinding.DataBindingUtil.<DiagnosisDesBinding>inflate(inflater, com.welrenix.dududoctor.R.layout.fragment_illness_des, root, attachToRoot, bindingComponent);
    }
    public static DiagnosisDesBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static DiagnosisDesBinding inflate(LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and then goes through the same tag check as bind.
        return bind(inflater.inflate(com.welrenix.dududoctor.R.layout.fragment_illness_des, null, false), bindingComponent);
    }
    public static DiagnosisDesBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static DiagnosisDesBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // The root's tag must equal this layout's tag string; a view from another layout fails,
        // and so does an already bound view, because the constructor cleared that tag.
        if (!"layout/fragment_illness_des_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new DiagnosisDesBinding(bindingComponent, view);
    }
}
