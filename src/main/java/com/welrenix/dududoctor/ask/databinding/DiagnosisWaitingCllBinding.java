/*
 * Connects the fragment_diagnosis_waiting_call layout to a DiagnosisWaitingCallFragment click
 * handler and UI holder, caching its views and filling the countdown text, the doctor-count text
 * and the close button's click. setEvent, setUiHolder and holder property changes set bits in
 * mDirtyFlags and request a rebind. executeBindings then takes and clears the bits and writes only
 * the views whose masks match. The holder is observed through local field slot 0, so its
 * timeOrPhone and patientNumsDes updates refresh the screen on their own. Instances come from the
 * static inflate and bind methods, which check the layout's root tag.
 */
package com.welrenix.dududoctor.ask.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welrenix.dududoctor.R;
import com.welrenix.dududoctor.ask.ui.questionprocess.view.ProgressStepViewV2;
import com.welrenix.dududoctor.ask.ui.questionprocess.waitingcall.DiagnosisWaitingCallFragment;
import com.welrenix.dududoctor.ask.view.ProgressStepView;
import com.welrenix.dududoctor.corelib.view.WaterView;

public class DiagnosisWaitingCllBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Gives id-only views slots 4 to 9; slots 0 to 3 are found through layout binding tags.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.progressStepV2, 4);
        sViewsWithIds.put(R.id.stepView, 5);
        sViewsWithIds.put(R.id.vg_action, 6);
        sViewsWithIds.put(com.welrenix.dududoctor.ask.R.id.waterView, 7);
        sViewsWithIds.put(com.welrenix.dududoctor.ask.R.id.vg_call, 8);
        sViewsWithIds.put(R.id.iv_status, 9);
    }
    // views
    @NonNull
    public final ImageButton btnColse;
    @NonNull
    public final ImageView ivStatus;
    /**
     * Root LinearLayout in slot 0, kept only to hold the root tag.
     */
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    public final ProgressStepViewV2 progressStepV2;
    @NonNull
    public final ProgressStepView stepView;
    @NonNull
    public final TextView tvNumsDoctos;
    @NonNull
    public final TextView tvTimedown;
    @NonNull
    public final RelativeLayout vgAction;
    @NonNull
    public final LinearLayout vgCall;
    @NonNull
    public final WaterView waterView;
    // variables
    private OnClickListenerImpl mEventToCloseAndroidViewViewOnClickListener;
    @Nullable
    private DiagnosisWaitingCallFragment.ClickEvent mEvent;
    @Nullable
    private DiagnosisWaitingCallFragment.UiHolder mUiHolder;
    /**
     * Stored by setIs and returned by getIs; executeBindings does not read it.
     */
    @Nullable
    private boolean mIs;

    public DiagnosisWaitingCllBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The 1 is the observable-field count, matching slot 0 registered in setUiHolder.
        super(bindingComponent, root, 1);
        // Gathers 10 views, slots 0 to 3 from layout tags and 4 to 9 from sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds);
        this.btnColse = (ImageButton) bindings[3];
        // Clears the binding tag mapBindings used to find this view; id-only views are untouched.
        this.btnColse.setTag(null);
        this.ivStatus = (ImageView) bindings[9];
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.progressStepV2 = (ProgressStepViewV2) bindings[4];
        this.stepView = (ProgressStepView) bindings[5];
        this.tvNumsDoctos = (TextView) bindings[2];
        this.tvNumsDoctos.setTag(null);
        this.tvTimedown = (TextView) bindings[1];
        this.tvTimedown.setTag(null);
        this.vgAction = (RelativeLayout) bindings[6];
        this.vgCall = (LinearLayout) bindings[8];
        this.waterView = (WaterView) bindings[7];
        setRootTag(root);
        // Replaces the all-ones starting flags with 0x20 and schedules the first full pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x20 lies inside masks 0x22, 0x29 and 0x31, so the first pass sets the close
            // listener and both texts.
            mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True while any bit remains, until executeBindings clears them.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            // Ids 44, 82 and 57 route to the typed setters; id 57 is unboxed from Boolean. Unknown
            // ids return false.
            if (44 == variableId) {
                setEvent((DiagnosisWaitingCallFragment.ClickEvent) variable);
            }
            else if (82 == variableId) {
                setUiHolder((DiagnosisWaitingCallFragment.UiHolder) variable);
            }
            else if (57 == variableId) {
                setIs((Boolean) variable);
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }

    /**
     * Bit 0x2 only triggers the close-listener mask 0x22; no holder text is reread.
     */
    public void setEvent(@Nullable DiagnosisWaitingCallFragment.ClickEvent Event) {
        this.mEvent = Event;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(44);
        super.requestRebind();
    }
    @Nullable
    public DiagnosisWaitingCallFragment.ClickEvent getEvent() {
        return mEvent;
    }
    public void setUiHolder(@Nullable DiagnosisWaitingCallFragment.UiHolder UiHolder) {
        // Moves observation slot 0 to the new holder so only its changes reach onFieldChange.
        updateRegistration(0, UiHolder);
        this.mUiHolder = UiHolder;
        synchronized(this) {
            // 0x1 is in both text masks, so a new holder rereads both strings.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(82);
        super.requestRebind();
    }
    @Nullable
    public DiagnosisWaitingCallFragment.UiHolder getUiHolder() {
        return mUiHolder;
    }
    /**
     * Only stores the value; unlike the other setters it sets no flag and requests no rebind.
     */
    public void setIs(boolean Is) {
        this.mIs = Is;
    }
    public boolean getIs() {
        return mIs;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only registered slot, so anything else reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeUiHolder((DiagnosisWaitingCallFragment.UiHolder) object, fieldId);
        }
        return false;
    }
    private boolean onChangeUiHolder(DiagnosisWaitingCallFragment.UiHolder UiHolder, int fieldId) {
        // Id 0 marks the whole holder; ids 75 and 66 set the timeOrPhone bit 0x8 and the
        // patientNumsDes bit 0x10. True requests a rebind, and other ids are ignored.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 75) {
            synchronized(this) {
                    // Example: a timeOrPhone change sets 0x8, which passes 0x39 and 0x29 but not
                    // 0x31, so only tvTimedown is rewritten.
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 66) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and clear happen under the lock, so bits set during the pass trigger another
        // pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.text.Spanned uiHolderPatientNumsDes = null;
        android.view.View.OnClickListener eventToCloseAndroidViewViewOnClickListener = null;
        com.welrenix.dududoctor.ask.ui.questionprocess.waitingcall.DiagnosisWaitingCallFragment.ClickEvent event = mEvent;
        com.welrenix.dududoctor.ask.ui.questionprocess.waitingcall.DiagnosisWaitingCallFragment.UiHolder uiHolder = mUiHolder;
        java.lang.String uiHolderTimeOrPhone = null;

        // With a null event the listener stays null and the write below clears the close click.
        if ((dirtyFlags & 0x22L) != 0) {
                if (event != null) {
                    // read event::toClose(android.view.View)
                    eventToCloseAndroidViewViewOnClickListener = (((mEventToCloseAndroidViewViewOnClickListener == null) ? (mEventToCloseAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mEventToCloseAndroidViewViewOnClickListener).setValue(event));
                }
        }
        // 0x39 combines the holder, both holder fields and a full pass. Each read uses its own
        // mask, and a null holder leaves the value null for the write.
        if ((dirtyFlags & 0x39L) != 0) {
                if ((dirtyFlags & 0x31L) != 0 && uiHolder != null) {
                    // read uiHolder.patientNumsDes
                    uiHolderPatientNumsDes = uiHolder.patientNumsDes;
                }
                if ((dirtyFlags & 0x29L) != 0 && uiHolder != null) {
                    // read uiHolder.timeOrPhone
                    uiHolderTimeOrPhone = uiHolder.timeOrPhone;
                }
        }
        if ((dirtyFlags & 0x22L) != 0) {
            this.btnColse.setOnClickListener(eventToCloseAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0x31L) != 0) {
            // patientNumsDes is a Spanned, so any styling it carries is kept when set as the
            // view's text.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvNumsDoctos, uiHolderPatientNumsDes);
        }
        if ((dirtyFlags & 0x29L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvTimedown, uiHolderTimeOrPhone);
        }
    }

    @NonNull
    public static DiagnosisWaitingCllBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static DiagnosisWaitingCllBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // Inflates into the given parent through DataBindingUtil, which returns this layout's
        // binding.
        return (DiagnosisWaitingCllBinding) DataBindingUtil.inflate(inflater, R.layout.fragment_diagnosis_waiting_call, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static DiagnosisWaitingCllBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static DiagnosisWaitingCllBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates detached with no parent, then binds the new root directly.
        return bind(inflater.inflate(R.layout.fragment_diagnosis_waiting_call, null, false), bindingComponent);
    }
    @NonNull
    public static DiagnosisWaitingCllBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static DiagnosisWaitingCllBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a root tagged for this layout with suffix _0 is accepted; anything else throws with
        // the tag shown.
        if (!"layout/fragment_diagnosis_waiting_call_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new DiagnosisWaitingCllBinding(bindingComponent, view);
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private DiagnosisWaitingCallFragment.ClickEvent value;
        public OnClickListenerImpl setValue(DiagnosisWaitingCallFragment.ClickEvent value) {
            this.value = value;
            // Returning null for a null event lets executeBindings pass null directly to
            // setOnClickListener.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Hands the clicked view to toClose; the stub is attached only while value is
            // non-null.
            this.value.toClose(arg0); 
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): uiHolder
        flag 1 (0x2L): event
        flag 3 (0x8L): uiHolder.timeOrPhone
        flag 4 (0x10L): uiHolder.patientNumsDes
        flag 5 (0x20L): all bindings
    flag mapping end*/
}
