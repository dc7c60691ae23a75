/*
 * Binds the fragment_diagnosis_calling_conversition layout to two variables: a ClickEvent whose
 * toBrief and toProblem handle clicks on btnBrief and tvProblem, and an observable UiHolder whose
 * docInfo, hospitalInfo and conversitionStatus strings fill tvNameEtc, tvHospitalEtc and
 * tvCallStatus. Setters and holder change notifications each set a bit in mDirtyFlags and request
 * a rebind. executeBindings then takes and clears the bits and writes only the views whose bits
 * are set. The holder is watched through observed slot 0, so its field changes arrive in
 * onFieldChange, and the bit field is read or written only under the object's lock.
 */
package com.welrenix.dududoctor.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welrenix.dududoctor.R;
import com.welrenix.dududoctor.ui.questionprocess.view.ProgressStepViewV2;
import com.welrenix.dududoctor.ui.questionprocess.waitingconversation.DiagnosisCallingConversitionFragment;
import com.welrenix.dududoctor.view.ProgressStepView;

public class DiagnosisCallingConversitionBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Slots 6 to 10 are found by id; slots 0 to 5 (root, status, name, brief, hospital,
        // problem) are not listed here, and the constructor clears their tags.
        sViewsWithIds.put(R.id.progressStepV2, 6);
        sViewsWithIds.put(R.id.stepView, 7);
        sViewsWithIds.put(R.id.iv_head, 8);
        sViewsWithIds.put(R.id.btn_transfer_image, 9);
        sViewsWithIds.put(R.id.tv_call_des, 10);
    }

    public final android.widget.TextView btnBrief;
    public final android.widget.Button btnTransferImage;
    public final ImageView ivHead;
    private final LinearLayout rootLayout;
    private final android.widget.TextView tvProblem;

    public final ProgressStepViewV2 progressStepV2;
    public final ProgressStepView stepView;

    public final android.widget.TextView tvCallDes;

    public final android.widget.TextView tvCallStatus;
    public final android.widget.TextView tvHospitalEtc;
    public final android.widget.TextView tvNameEtc;
    // listeners
    private OnClickListenerImpl mBriefClickListener;
    private OnClickListenerImpl1 mProblemClickListener;

    private DiagnosisCallingConversitionFragment.ClickEvent mEvent;
    private DiagnosisCallingConversitionFragment.UiHolder mUiHolder;
    /**
     * The -1 start value is overwritten by invalidateAll in the constructor, leaving only the
     * rebind-all bit for the first pass.
     */
    private long mDirtyFlags = -1L;

    public DiagnosisCallingConversitionBinding(DataBindingComponent bindingComponent, View root) {
        // The 1 reserves one observed local field, which setUiHolder uses as slot 0.
        super(bindingComponent, root, 1);
        // Eleven slots, indexes 0 to 10.
        final Object[] bindings = mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds);
        this.btnBrief = (android.widget.TextView) bindings[3];
        this.btnBrief.setTag(null);
        this.btnTransferImage = (android.widget.Button) bindings[9];
        this.ivHead = (ImageView) bindings[8];
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.tvProblem = (android.widget.TextView) bindings[5];
        this.tvProblem.setTag(null);
        this.progressStepV2 = (ProgressStepViewV2) bindings[6];
        this.stepView = (ProgressStepView) bindings[7];
        this.tvCallDes = (android.widget.TextView) bindings[10];
        this.tvCallStatus = (android.widget.TextView) bindings[1];
        this.tvCallStatus.setTag(null);
        this.tvHospitalEtc = (android.widget.TextView) bindings[4];
        this.tvHospitalEtc.setTag(null);
        this.tvNameEtc = (android.widget.TextView) bindings[2];
        this.tvNameEtc.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Only the rebind-all bit is set; every mask in executeBindings contains 0x20, so
            // every view is rewritten.
            mDirtyFlags = 0x20L;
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

    /**
     * Ids 10 and 16 select event and uiHolder; any other id returns false and leaves the binding
     * unchanged.
     */
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            case 10 : // event
                setEvent((DiagnosisCallingConversitionFragment.ClickEvent) variable);
                break;
            case 16 : // uiHolder
                setUiHolder((DiagnosisCallingConversitionFragment.UiHolder) variable);
                break;
            default:
                variableSet = false;
        }
        return variableSet;
    }

    public void setEvent(DiagnosisCallingConversitionFragment.ClickEvent Event) {
        this.mEvent = Event;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        super.requestRebind();
    }
    public DiagnosisCallingConversitionFragment.ClickEvent getEvent() {
        return mEvent;
    }
    public void setUiHolder(DiagnosisCallingConversitionFragment.UiHolder uiHolder) {
        // Moves observation from the previous holder to this one, so that the holder's later
        // notifications reach onFieldChange as local field 0.
        updateRegistration(0, uiHolder);
        this.mUiHolder = uiHolder;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        super.requestRebind();
    }
    public DiagnosisCallingConversitionFragment.UiHolder getUiHolder() {
        return mUiHolder;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0, the holder, is observed; any other id reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeUiHolder((DiagnosisCallingConversitionFragment.UiHolder) object, fieldId);
        }
        return false;
    }
    private boolean onChangeUiHolder(DiagnosisCallingConversitionFragment.UiHolder UiHolder, int fieldId) {
        // A whole-holder change is recorded with the same bit as replacing the holder (0x1), which
        // is in all three text masks, so all three texts refresh.
        if (fieldId == 0) { // _all
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 8) { // docInfo
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 12) { // hospitalInfo
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 6) { // conversitionStatus
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        // Other field ids return false, so changes to other holder properties cause no rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Taking and clearing under one lock means a notification during the bind sets new
            // bits and schedules another pass instead of being dropped.
            mDirtyFlags = 0;
        }
        DiagnosisCallingConversitionFragment.ClickEvent event = mEvent;
        android.view.View.OnClickListener eventToBrief = null;
        android.view.View.OnClickListener eventToProblem = null;
        java.lang.String uiHolderDocInfo = null;
        DiagnosisCallingConversitionFragment.UiHolder uiHolder = mUiHolder;
        java.lang.String uiHolderConversitionStatus = null;
        java.lang.String uiHolderHospitalInfo = null;

        // 0x3d is every holder bit plus rebind-all, and any of them reads all three strings; the
        // masks below then choose which views to write. Example: a docInfo notification gives 0x8,
        // 0x8 & 0x3d reads the strings, 0x8 & 0x29 writes tvNameEtc, and 0x8 & 0x25 and 0x8 & 0x31
        // are zero, so the other texts are left alone.
        if ((dirtyFlags & 0x3dL) != 0) {


                // With no holder the three strings stay null, and the matching texts are set to
                // null below.
                if (uiHolder != null) {
                    // read uiHolder.docInfo
                    uiHolderDocInfo = uiHolder.docInfo;
                    // read uiHolder.hospitalInfo
                    uiHolderHospitalInfo = uiHolder.hospitalInfo;
                    // read uiHolder.conversitionStatus
                    uiHolderConversitionStatus = uiHolder.conversitionStatus;
                }
        }
        // 0x22 is the event bit plus rebind-all, so holder changes never touch the listeners.
        if ((dirtyFlags & 0x22L) != 0) {

            // A null event leaves both listeners null, which removes the handlers from both views
            // below.
            if (event != null) {
                // read event.toBrief
                OnClickListenerImpl eventToBriefAndroidViewViewOnClickListener = mBriefClickListener;
                if (eventToBriefAndroidViewViewOnClickListener == null) {
                    eventToBriefAndroidViewViewOnClickListener = new OnClickListenerImpl();
                    mBriefClickListener = eventToBriefAndroidViewViewOnClickListener;
                }
                eventToBrief = eventToBriefAndroidViewViewOnClickListener.setValue(event);
                // read event.toProblem
                OnClickListenerImpl1 eventToProblemAndroidViewViewOnClickListener = mProblemClickListener;
                if (eventToProblemAndroidViewViewOnClickListener == null) {
                    eventToProblemAndroidViewViewOnClickListener = new OnClickListenerImpl1();
                    mProblemClickListener = eventToProblemAndroidViewViewOnClickListener;
                }
                eventToProblem = eventToProblemAndroidViewViewOnClickListener.setValue(event);
            }
        }
        if ((dirtyFlags & 0x22L) != 0) {

            this.btnBrief.setOnClickListener(eventToBrief);
            this.tvProblem.setOnClickListener(eventToProblem);
        }
        if ((dirtyFlags & 0x25L) != 0) {

            // Runs for holder replaced (0x1), status changed (0x4) or rebind-all (0x20).
            this.tvCallStatus.setText(uiHolderConversitionStatus);
        }
        if ((dirtyFlags & 0x31L) != 0) {

            // Runs for holder replaced (0x1), hospital info changed (0x10) or rebind-all (0x20).
            this.tvHospitalEtc.setText(uiHolderHospitalInfo);
        }
        if ((dirtyFlags & 0x29L) != 0) {

            // Runs for holder replaced (0x1), doctor info changed (0x8) or rebind-all (0x20).
            this.tvNameEtc.setText(uiHolderDocInfo);
        }
    }

    // Listener Stub Implementations
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        private DiagnosisCallingConversitionFragment.ClickEvent value;
        public OnClickListenerImpl1 setValue(DiagnosisCallingConversitionFragment.ClickEvent value) {
            this.value = value;
            // Returning null for a null event lets the result go straight to setOnClickListener
            // and clear the handler.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards clicks on tvProblem, with the clicked view, to toProblem; executeBindings
            // installs this listener only when value is non-null.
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
            // Forwards clicks on btnBrief, with the clicked view, to toBrief.
            this.value.toBrief(arg0); 
        }
    }
    // Static Methods
    public static DiagnosisCallingConversitionBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static DiagnosisCallingConversitionBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (DiagnosisCallingConversitionBinding)DataBindingUtil.inflate(inflater, R.layout.fragment_diagnosis_calling_conversition, root, attachToRoot, bindingComponent);
    }
    public static DiagnosisCallingConversitionBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static DiagnosisCallingConversitionBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, then binds the detached view.
        return bind(inflater.inflate(R.layout.fragment_diagnosis_calling_conversition, null, false), bindingComponent);
    }
    public static DiagnosisCallingConversitionBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static DiagnosisCallingConversitionBinding bind(View view, DataBindingComponent bindingComponent) {
        // Views whose tag doesn't name this layout are rejected with a RuntimeException that
        // reports the tag found.
        if (!"layout/fragment_diagnosis_calling_conversition_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new DiagnosisCallingConversitionBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): uiHolder
        flag 1 (0x2L): event
        flag 2 (0x4L): uiHolder.conversitionStatus
        flag 3 (0x8L): uiHolder.docInfo
        flag 4 (0x10L): uiHolder.hospitalInfo
        flag 5 (0x20L): null
    flag mapping end*/
}
