/*
 * Connects the fragment_diagnosis_calling_conversition layout to a
 * DiagnosisCallingConversitionFragment click handler and UI holder, caching its views and pushing
 * holder text and click listeners into them. The setters and the observable-field callback record
 * what changed as bits in mDirtyFlags and request a rebind. executeBindings later takes and clears
 * those bits and updates only the views whose masks match. The UI holder is observed through local
 * field slot 0, so changes to its status, doctor or hospital text reach the screen without another
 * setUiHolder call. Instances come from the static inflate and bind methods, which require the
 * layout's root tag.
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welrenix.dududoctor.R;
import com.welrenix.dududoctor.ask.ui.questionprocess.view.ProgressStepViewV2;
import com.welrenix.dududoctor.ask.ui.questionprocess.waitingconversation.DiagnosisCallingConversitionFragment;
import com.welrenix.dududoctor.ask.view.ProgressStepView;

public class DiagnosisCallingConversitionBinding extends ViewDataBinding {
    /**
     * No included sub-layouts, so mapBindings receives null here.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps id-only views to binding-array slots 6 to 10; slots 0 to 5 are the bound views, which
     * mapBindings finds through their layout tags instead.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.progressStepV2, 6);
        sViewsWithIds.put(R.id.stepView, 7);
        sViewsWithIds.put(R.id.iv_head, 8);
        sViewsWithIds.put(R.id.btn_transfer_image, 9);
        sViewsWithIds.put(com.welrenix.dududoctor.ask.R.id.tv_call_des, 10);
    }
    // views
    @NonNull
    public final TextView btnBrief;
    @NonNull
    public final Button btnTransferImage;
    @NonNull
    public final ImageView ivHead;
    /**
     * Root LinearLayout in slot 0; it has no public field because it only carries the root tag.
     */
    @NonNull
    private final LinearLayout mboundView0;
    /**
     * Text view in slot 5 with no id of its own; it receives the toProblem click listener.
     */
    @NonNull
    private final TextView mboundView5;
    @NonNull
    public final ProgressStepViewV2 progressStepV2;
    @NonNull
    public final ProgressStepView stepView;
    @NonNull
    public final TextView tvCallDes;
    @NonNull
    public final TextView tvCallStatus;
    @NonNull
    public final TextView tvHospitalEtc;
    @NonNull
    public final TextView tvNameEtc;
    // variables
    private OnClickListenerImpl mEventToBriefAndroidViewViewOnClickListener;
    /**
     * Listener stubs are created lazily in executeBindings and reused on later passes, each pass
     * only rebinding them to the current event.
     */
    private OnClickListenerImpl1 mEventToProblemAndroidViewViewOnClickListener;
    @Nullable
    private DiagnosisCallingConversitionFragment.ClickEvent mEvent;
    @Nullable
    private DiagnosisCallingConversitionFragment.UiHolder mUiHolder;

    public DiagnosisCallingConversitionBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The 1 is the number of observable fields, matching the single slot 0 that setUiHolder
        // registers the holder in.
        super(bindingComponent, root, 1);
        // Collects 11 views, slots 0 to 5 from layout binding tags and 6 to 10 from sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds);
        this.btnBrief = (TextView) bindings[3];
        // Clears the binding tag that mapBindings used to locate this view; the id-only views such
        // as btnTransferImage are left as they are.
        this.btnBrief.setTag(null);
        this.btnTransferImage = (Button) bindings[9];
        this.ivHead = (ImageView) bindings[8];
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView5 = (TextView) bindings[5];
        this.mboundView5.setTag(null);
        this.progressStepV2 = (ProgressStepViewV2) bindings[6];
        this.stepView = (ProgressStepView) bindings[7];
        this.tvCallDes = (TextView) bindings[10];
        this.tvCallStatus = (TextView) bindings[1];
        this.tvCallStatus.setTag(null);
        this.tvHospitalEtc = (TextView) bindings[4];
        this.tvHospitalEtc.setTag(null);
        this.tvNameEtc = (TextView) bindings[2];
        this.tvNameEtc.setTag(null);
        setRootTag(root);
        // mDirtyFlags starts as all ones, but this replaces it with 0x20 and schedules the first
        // full pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x20 is inside every mask executeBindings tests (0x22, 0x25, 0x29, 0x31), so the
            // next pass rewrites both listeners and all three texts.
            mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from any setter or field change until executeBindings clears the bits.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            // Ids 44 and 82 route to the typed setters; any other id returns false, telling the
            // caller this layout does not declare it. A wrong object type for a known id fails at
            // the cast.
            if (44 == variableId) {
                setEvent((DiagnosisCallingConversitionFragment.ClickEvent) variable);
            }
            else if (82 == variableId) {
                setUiHolder((DiagnosisCallingConversitionFragment.UiHolder) variable);
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }

    /**
     * Sets only bit 0x2, so the next pass reassigns the two click listeners but rereads no holder
     * text, because 0x2 & 0x3d is 0.
     */
    public void setEvent(@Nullable DiagnosisCallingConversitionFragment.ClickEvent Event) {
        this.mEvent = Event;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(44);
        super.requestRebind();
    }
    @Nullable
    public DiagnosisCallingConversitionFragment.ClickEvent getEvent() {
        return mEvent;
    }
    public void setUiHolder(@Nullable DiagnosisCallingConversitionFragment.UiHolder UiHolder) {
        // Re-points observation slot 0 from the previous holder to this one, so only the current
        // holder's property changes reach onFieldChange.
        updateRegistration(0, UiHolder);
        this.mUiHolder = UiHolder;
        synchronized(this) {
            // Bit 0x1 is in all three text masks, so replacing the holder rereads status, doctor
            // and hospital text.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(82);
        super.requestRebind();
    }
    @Nullable
    public DiagnosisCallingConversitionFragment.UiHolder getUiHolder() {
        return mUiHolder;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0 is registered; any other slot reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeUiHolder((DiagnosisCallingConversitionFragment.UiHolder) object, fieldId);
        }
        return false;
    }
    private boolean onChangeUiHolder(DiagnosisCallingConversitionFragment.UiHolder UiHolder, int fieldId) {
        // Field id 0 marks the whole holder, like setUiHolder; ids 30, 41 and 55 set the
        // conversitionStatus, docInfo and hospitalInfo bits listed in the flag mapping. Returning
        // true asks for a rebind, and unknown ids return false and are ignored.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 30) {
            synchronized(this) {
                    // Example: a status change sets 0x4, which passes 0x3d and 0x25 but not 0x31
                    // or 0x29, so only tvCallStatus is rewritten.
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 41) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 55) {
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
        // Copying and clearing under the lock means a change arriving mid-pass sets fresh bits and
        // triggers another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        DiagnosisCallingConversitionFragment.ClickEvent event = mEvent;
        java.lang.String uiHolderConversitionStatus = null;
        java.lang.String uiHolderDocInfo = null;
        android.view.View.OnClickListener eventToBriefAndroidViewViewOnClickListener = null;
        java.lang.String uiHolderHospitalInfo = null;
        com.welrenix.dududoctor.ask.ui.questionprocess.waitingconversation.DiagnosisCallingConversitionFragment.UiHolder uiHolder = mUiHolder;
        android.view.View.OnClickListener eventToProblemAndroidViewViewOnClickListener = null;

        // 0x22 means the event changed or a full pass is pending. With a null event both listeners
        // stay null, and the writes below clear the clicks.
        if ((dirtyFlags & 0x22L) != 0) {
                if (event != null) {
                    // read event::toBrief(android.view.View)
                    {
                        // setValue returns the stub itself for a non-null event, so each action
                        // keeps one listener object across passes.
                        android.view.View.OnClickListener temEventToBriefAndroidViewViewOnClickListener = (((mEventToBriefAndroidViewViewOnClickListener == null) ? (mEventToBriefAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mEventToBriefAndroidViewViewOnClickListener).setValue(event));
                        // read event::toProblem(android.view.View)
                        {
                            android.view.View.OnClickListener temEventToBriefAndroidViewViewOnClickListener1 = (((mEventToProblemAndroidViewViewOnClickListener == null) ? (mEventToProblemAndroidViewViewOnClickListener = new OnClickListenerImpl1()) : mEventToProblemAndroidViewViewOnClickListener).setValue(event));
                            eventToBriefAndroidViewViewOnClickListener = temEventToBriefAndroidViewViewOnClickListener;
                            eventToProblemAndroidViewViewOnClickListener = temEventToBriefAndroidViewViewOnClickListener1;
                        }
                    }
                }
        }
        // 0x3d covers the holder, its three fields and a full pass. Each read has its own mask, so
        // a single-field change leaves the other strings null and their views unwritten.
        if ((dirtyFlags & 0x3dL) != 0) {
                // A null holder leaves all three strings null, and that null is written to the
                // views.
                if ((dirtyFlags & 0x31L) != 0 && uiHolder != null) {
                    // read uiHolder.hospitalInfo
                    uiHolderHospitalInfo = uiHolder.hospitalInfo;
                }
                if ((dirtyFlags & 0x25L) != 0 && uiHolder != null) {
                    // read uiHolder.conversitionStatus
                    uiHolderConversitionStatus = uiHolder.conversitionStatus;
                }
                if ((dirtyFlags & 0x29L) != 0 && uiHolder != null) {
                    // read uiHolder.docInfo
                    uiHolderDocInfo = uiHolder.docInfo;
                }
        }
        // Both listeners depend only on event, so they are written together under the same mask.
        if ((dirtyFlags & 0x22L) != 0) {
            this.btnBrief.setOnClickListener(eventToBriefAndroidViewViewOnClickListener);
            this.mboundView5.setOnClickListener(eventToProblemAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0x25L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvCallStatus, uiHolderConversitionStatus);
        }
        if ((dirtyFlags & 0x31L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvHospitalEtc, uiHolderHospitalInfo);
        }
        if ((dirtyFlags & 0x29L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvNameEtc, uiHolderDocInfo);
        }
    }

    @NonNull
    public static DiagnosisCallingConversitionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default binding component; the four-argument overload does the work.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static DiagnosisCallingConversitionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // Inflates into the given parent through DataBindingUtil, which returns the binding for
        // the inflated layout.
        return (DiagnosisCallingConversitionBinding) DataBindingUtil.inflate(inflater, R.layout.fragment_diagnosis_calling_conversition, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static DiagnosisCallingConversitionBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static DiagnosisCallingConversitionBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and no attach, then binds the returned root directly.
        return bind(inflater.inflate(R.layout.fragment_diagnosis_calling_conversition, null, false), bindingComponent);
    }
    @NonNull
    public static DiagnosisCallingConversitionBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static DiagnosisCallingConversitionBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root must carry this layout's tag ending in _0; a view from another layout or with
        // no tag throws, with the tag in the message.
        if (!"layout/fragment_diagnosis_calling_conversition_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new DiagnosisCallingConversitionBinding(bindingComponent, view);
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        private DiagnosisCallingConversitionFragment.ClickEvent value;
        /**
         * Returning null for a null event lets executeBindings hand null straight to
         * setOnClickListener.
         */
        public OnClickListenerImpl1 setValue(DiagnosisCallingConversitionFragment.ClickEvent value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards the clicked view to toProblem; this stub is attached only while value is
            // non-null.
            this.value.toProblem(arg0); 
        }
    }
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private DiagnosisCallingConversitionFragment.ClickEvent value;
        public OnClickListenerImpl setValue(DiagnosisCallingConversitionFragment.ClickEvent value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards the clicked view to toBrief, under the same non-null rule as the toProblem
            // stub.
            this.value.toBrief(arg0); 
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): uiHolder
        flag 1 (0x2L): event
        flag 2 (0x4L): uiHolder.conversitionStatus
        flag 3 (0x8L): uiHolder.docInfo
        flag 4 (0x10L): uiHolder.hospitalInfo
        flag 5 (0x20L): all bindings
    flag mapping end*/
}
