/*
 * Binds the waiting-for-call screen to two inputs: a click-handler object wired to the close
 * button, and a holder whose patient-count text and time-or-phone text fill two text views.
 * Setters and the holder's field notifications only set bits in mDirtyFlags and ask for a rebind.
 * executeBindings later takes those bits and writes only the views they select. Instances come
 * from the static inflate and bind factories, which check the root view's layout tag before
 * building the binding.
 */
package com.welrenix.dududoctor.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Spanned;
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
import com.welrenix.dududoctor.ui.questionprocess.view.ProgressStepViewV2;
import com.welrenix.dududoctor.view.ProgressStepView;
import com.welrenix.dududoctor.view.WaterView;

public class DiagnosisWaitingCllBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.progressStepV2, 4);
        sViewsWithIds.put(R.id.stepView, 5);
        sViewsWithIds.put(R.id.vg_action, 6);
        sViewsWithIds.put(R.id.waterView, 7);
        sViewsWithIds.put(R.id.vg_call, 8);
        sViewsWithIds.put(R.id.iv_status, 9);
    }
    // views
    @NonNull
    public final ImageButton btnColse;
    @NonNull
    public final ImageView ivStatus;
    @NonNull
    private final LinearLayout rootView;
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
    // listeners
    private OnClickListenerImpl mBtnColseListener;

    public DiagnosisWaitingCllBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 1);
        // Ten slots hold the root at 0, the three bound views at 1 to 3, and the six id-only views
        // at 4 to 9. Each tagged view has its tag reset to null once captured.
        final Object[] bindings = mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds);
        this.btnColse = (ImageButton) bindings[3];
        this.btnColse.setTag(null);
        this.ivStatus = (ImageView) bindings[9];
        this.rootView = (LinearLayout) bindings[0];
        this.rootView.setTag(null);
        this.progressStepV2 = (ProgressStepViewV2) bindings[4];
        this.stepView = (ProgressStepView) bindings[5];
        this.tvNumsDoctos = (TextView) bindings[2];
        this.tvNumsDoctos.setTag(null);
        this.tvTimedown = (TextView) bindings[1];
        this.tvTimedown.setTag(null);
        this.vgAction = (RelativeLayout) bindings[6];
        this.vgCall = (LinearLayout) bindings[8];
        this.waterView = (WaterView) bindings[7];
        // Attaches this binding to the root view; invalidateAll then schedules the first full
        // bind.
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Sets only bit 0x20. Every mask in executeBindings includes 0x20, so the next pass rewrites
     * the listener and both texts whatever else changed.
     */
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Id 10 goes to setEvent and 16 to setUiHolder. Id 13 is accepted with no effect. Any other id
     * returns false, so the caller learns this layout does not declare it. A value of the wrong
     * type for 10 or 16 fails the cast with ClassCastException.
     */
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        switch (variableId) {
            default:
                variableSet = false;
                break;
            case 13:
                // "is" is accepted but not bound to anything
                variableSet = true;
                break;
            case 10:
                this.setEvent((com.welrenix.dududoctor.ui.questionprocess.waitingcall.DiagnosisWaitingCallFragment.ClickEvent) variable);
                variableSet = true;
                break;
            case 16:
                this.setUiHolder((com.welrenix.dududoctor.ui.questionprocess.waitingcall.DiagnosisWaitingCallFragment.UiHolder) variable);
                variableSet = true;
                break;
        }
        return variableSet;
    }

    public void setIs(boolean Is) {
    }
    public boolean getIs() {
        return false;
    }
    /**
     * Bit 0x2 appears only in mask 0x22, so a new event refreshes the close button listener and
     * neither text.
     */
    public void setEvent(@Nullable com.welrenix.dududoctor.ui.questionprocess.waitingcall.DiagnosisWaitingCallFragment.ClickEvent Event) {
        this.mEvent = Event;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        super.requestRebind();
    }
    public com.welrenix.dududoctor.ui.questionprocess.waitingcall.DiagnosisWaitingCallFragment.ClickEvent getEvent() {
        return mEvent;
    }
    public void setUiHolder(@Nullable com.welrenix.dududoctor.ui.questionprocess.waitingcall.DiagnosisWaitingCallFragment.UiHolder UiHolder) {
        // Slot 0 moves observation to the new holder, so its field notifications reach
        // onFieldChange with localFieldId 0.
        updateRegistration(0, UiHolder);
        this.mUiHolder = UiHolder;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        super.requestRebind();
    }
    public com.welrenix.dududoctor.ui.questionprocess.waitingcall.DiagnosisWaitingCallFragment.UiHolder getUiHolder() {
        return mUiHolder;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeUiHolder((com.welrenix.dududoctor.ui.questionprocess.waitingcall.DiagnosisWaitingCallFragment.UiHolder) object, fieldId);
        }
        return false;
    }
    /**
     * Marks the narrowest bit for each field, so only the affected view is rewritten. For example,
     * field 15 sets 0x8, which 0x29 contains and 0x31 does not, so only tvTimedown changes.
     * Unknown field ids return false and schedule nothing.
     */
    private boolean onChangeUiHolder(com.welrenix.dududoctor.ui.questionprocess.waitingcall.DiagnosisWaitingCallFragment.UiHolder UiHolder, int fieldId) {
        switch (fieldId) {
            case 0: {
                // whole holder changed
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
            case 14: {
                // patientNumsDes
                synchronized(this) {
                    mDirtyFlags |= 0x10L;
                }
                return true;
            }
            case 15: {
                // timeOrPhone
                synchronized(this) {
                    mDirtyFlags |= 0x8L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copying and clearing the bits under the lock means a setter called while views are being
        // written sets fresh bits for another pass, and those bits are not lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.welrenix.dududoctor.ui.questionprocess.waitingcall.DiagnosisWaitingCallFragment.ClickEvent event = mEvent;
        com.welrenix.dududoctor.ui.questionprocess.waitingcall.DiagnosisWaitingCallFragment.UiHolder uiHolder = mUiHolder;
        Spanned uiHolderPatientNumsDes = null;
        java.lang.String uiHolderTimeOrPhone = null;
        com.welrenix.dududoctor.databinding.DiagnosisWaitingCllBinding.OnClickListenerImpl eventToCloseAndroidViewViewOnClickListener = null;

        // 0x22 is the event bit plus the full bit. The listener object is built once and reused,
        // with only its target swapped. If the event is null the local stays null, and the
        // button's listener is cleared below.
        if ((dirtyFlags & 0x22L) != 0) {
            // read event.toClose(null)
            if (event != null) {
                    if (mBtnColseListener == null) {
                        mBtnColseListener = new OnClickListenerImpl();
                    }
                eventToCloseAndroidViewViewOnClickListener =
                mBtnColseListener.setValue(event);
            }
        }
        // 0x39 combines every bit that can affect either text. If the holder is null both locals
        // stay null, and both text views are set to null text.
        if ((dirtyFlags & 0x39L) != 0) {
                if (uiHolder != null) {
                    // read uiHolder.patientNumsDes
                    uiHolderPatientNumsDes = uiHolder.patientNumsDes;
                    // read uiHolder.timeOrPhone
                    uiHolderTimeOrPhone = uiHolder.timeOrPhone;
                }
        }
        if ((dirtyFlags & 0x22L) != 0) {
            this.btnColse.setOnClickListener(eventToCloseAndroidViewViewOnClickListener);
        }
        // 0x31 is the holder, patientNumsDes and full bits. A change to timeOrPhone alone (0x8)
        // skips this view.
        if ((dirtyFlags & 0x31L) != 0) {
            this.tvNumsDoctos.setText(uiHolderPatientNumsDes);
        }
        // 0x29 is the holder, timeOrPhone and full bits.
        if ((dirtyFlags & 0x29L) != 0) {
            this.tvTimedown.setText(uiHolderTimeOrPhone);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        /**
         * Holds the click target. setValue returns null for a null target, so the view is left
         * without a listener.
         */
        private com.welrenix.dududoctor.ui.questionprocess.waitingcall.DiagnosisWaitingCallFragment.ClickEvent value;
        public OnClickListenerImpl setValue(com.welrenix.dududoctor.ui.questionprocess.waitingcall.DiagnosisWaitingCallFragment.ClickEvent value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Passes each click, with the clicked view, to the current event's toClose.
            this.value.toClose(arg0); 
        }
    }
    /**
     * Bits are 0x1 holder replaced, 0x2 event replaced, 0x8 timeOrPhone changed, 0x10
     * patientNumsDes changed and 0x20 full invalidate. The all-ones start is replaced with 0x20
     * when the constructor calls invalidateAll.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
    private com.welrenix.dududoctor.ui.questionprocess.waitingcall.DiagnosisWaitingCallFragment.ClickEvent mEvent;
    private com.welrenix.dududoctor.ui.questionprocess.waitingcall.DiagnosisWaitingCallFragment.UiHolder mUiHolder;
    @NonNull
    public static DiagnosisWaitingCllBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static DiagnosisWaitingCllBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (DiagnosisWaitingCllBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, com.welrenix.dududoctor.R.layout.fragment_diagnosis_waiting_call, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static DiagnosisWaitingCllBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static DiagnosisWaitingCllBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and never attaches, then goes through the tag-checked bind.
        return bind(inflater.inflate(com.welrenix.dududoctor.R.layout.fragment_diagnosis_waiting_call, null, false), bindingComponent);
    }
    @NonNull
    public static DiagnosisWaitingCllBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static DiagnosisWaitingCllBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Throws RuntimeException, naming the tag found, when the view was not inflated from this
        // layout's root.
        if (!"layout/fragment_diagnosis_waiting_call_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new DiagnosisWaitingCllBinding(bindingComponent, view);
    }
}
