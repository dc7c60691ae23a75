/*
 * Binds the no-response screen to a click-handler object and a holder. The handler serves two
 * clicks, close and go-on-waiting, each through its own reusable listener. The holder's
 * timeOrPhone text fills tvTimeDown. Setters and the holder's field notifications record changes
 * as bits in mDirtyFlags and request a rebind; executeBindings then writes only the views those
 * bits select. Factories inflate or bind fragment_diagnosis_no_response and check the root tag
 * first.
 */
package com.welrenix.dududoctor.databinding;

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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welrenix.dududoctor.R;

public class DignosisNoResponseBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.vg_action, 4);
        sViewsWithIds.put(R.id.tv_status, 5);
    }
    // views
    @NonNull
    public final ImageButton btnClose;
    @NonNull
    private final RelativeLayout rootView;
    @NonNull
    private final LinearLayout vgGoonWaiting;
    @NonNull
    public final TextView tvStatus;
    @NonNull
    public final TextView tvTimeDown;
    @NonNull
    public final RelativeLayout vgAction;
    // listeners
    private OnClickListenerImpl mBtnCloseListener;
    private OnClickListenerImpl1 mVgGoonWaitingListener;

    public DignosisNoResponseBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 1);
        // Six slots: the root at 0; the go-on-waiting group, time text and close button at 1 to 3;
        // then the two id-only views.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.btnClose = (ImageButton) bindings[3];
        this.btnClose.setTag(null);
        this.rootView = (RelativeLayout) bindings[0];
        this.rootView.setTag(null);
        this.vgGoonWaiting = (LinearLayout) bindings[1];
        this.vgGoonWaiting.setTag(null);
        this.tvStatus = (TextView) bindings[5];
        this.tvTimeDown = (TextView) bindings[2];
        this.tvTimeDown.setTag(null);
        this.vgAction = (RelativeLayout) bindings[4];
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Bit 0x8 is in both executeBindings masks, 0xa and 0xd, so it forces both listeners and the
     * text to be written.
     */
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x8L;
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
     * Id 10 sets the handler and 16 the holder. Any other id returns false. A value of another
     * type throws ClassCastException from the cast.
     */
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        switch (variableId) {
            default:
                variableSet = false;
            break;
            case 10:
                this.setEvent((com.welrenix.dududoctor.ui.questionprocess.diagnosisresult.noresponse.DiagnosisNoResponseFragment.ClickEvent) variable);
                variableSet = true;
                break;
            case 16:
                this.setUiHolder((com.welrenix.dududoctor.ui.questionprocess.diagnosisresult.noresponse.DiagnosisNoResponseFragment.UiHolder) variable);
                variableSet = true;
                break;
        }
        return variableSet;
    }

    /**
     * Bit 0x2 selects the two listener assignments and leaves the text alone.
     */
    public void setEvent(@Nullable com.welrenix.dududoctor.ui.questionprocess.diagnosisresult.noresponse.DiagnosisNoResponseFragment.ClickEvent Event) {
        this.mEvent = Event;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        super.requestRebind();
    }
    public com.welrenix.dududoctor.ui.questionprocess.diagnosisresult.noresponse.DiagnosisNoResponseFragment.ClickEvent getEvent() {
        return mEvent;
    }
    public void setUiHolder(@Nullable com.welrenix.dududoctor.ui.questionprocess.diagnosisresult.noresponse.DiagnosisNoResponseFragment.UiHolder UiHolder) {
        // Registration slot 0 ties the holder's change notifications to onFieldChange.
        updateRegistration(0, UiHolder);
        this.mUiHolder = UiHolder;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        super.requestRebind();
    }
    public com.welrenix.dududoctor.ui.questionprocess.diagnosisresult.noresponse.DiagnosisNoResponseFragment.UiHolder getUiHolder() {
        return mUiHolder;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Only slot 0 exists, so any other localFieldId returns false and triggers no
                // rebind.
                return onChangeUiHolder((com.welrenix.dududoctor.ui.questionprocess.diagnosisresult.noresponse.DiagnosisNoResponseFragment.UiHolder) object, fieldId);
        }
        return false;
    }
    /**
     * Field 0 sets 0x1 and field 15 sets 0x4. Other field ids return false. Bit 0x4 is only in
     * mask 0xd, so a timeOrPhone change rewrites the text and skips the listeners.
     */
    private boolean onChangeUiHolder(com.welrenix.dududoctor.ui.questionprocess.diagnosisresult.noresponse.DiagnosisNoResponseFragment.UiHolder UiHolder, int fieldId) {
        switch (fieldId) {
            case 0: {
                // whole holder changed
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
            case 15: {
                // timeOrPhone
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
        // Taking and clearing the bits under the lock lets changes that arrive mid-pass set new
        // bits for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.welrenix.dududoctor.ui.questionprocess.diagnosisresult.noresponse.DiagnosisNoResponseFragment.ClickEvent event = mEvent;
        com.welrenix.dududoctor.ui.questionprocess.diagnosisresult.noresponse.DiagnosisNoResponseFragment.UiHolder uiHolder = mUiHolder;
        com.welrenix.dududoctor.databinding.DignosisNoResponseBinding.OnClickListenerImpl eventToCloseAndroidViewViewOnClickListener = null;
        com.welrenix.dududoctor.databinding.DignosisNoResponseBinding.OnClickListenerImpl1 eventToGoonWaitingAndroidViewViewOnClickListener = null;
        java.lang.String uiHolderTimeOrPhone = null;

        // Both listeners depend on the same event, so one mask (event or full) refreshes them
        // together. A null event leaves both locals null, which removes the listeners from both
        // views below.
        if ((dirtyFlags & 0xaL) != 0) {
            // read event.toClose(null)
            if (event != null) {
                    if (mBtnCloseListener == null) {
                        mBtnCloseListener = new OnClickListenerImpl();
                    }
                eventToCloseAndroidViewViewOnClickListener =
                mBtnCloseListener.setValue(event);
                // read event.toGoonWaiting(null)
                    if (mVgGoonWaitingListener == null) {
                        mVgGoonWaitingListener = new OnClickListenerImpl1();
                    }
                eventToGoonWaitingAndroidViewViewOnClickListener =
                mVgGoonWaitingListener.setValue(event);
            }
        }
        // 0xd is the holder, timeOrPhone or full bit. For example, after setUiHolder alone the
        // bits are 0x1: 0x1 & 0xa is 0, so the listeners are skipped, and 0x1 & 0xd is 1, so
        // tvTimeDown is refreshed.
        if ((dirtyFlags & 0xdL) != 0) {
                if (uiHolder != null) {
                    // read uiHolder.timeOrPhone
                    uiHolderTimeOrPhone = uiHolder.timeOrPhone;
                }
        }
        if ((dirtyFlags & 0xaL) != 0) {
            this.btnClose.setOnClickListener(eventToCloseAndroidViewViewOnClickListener);
            this.vgGoonWaiting.setOnClickListener(eventToGoonWaitingAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            this.tvTimeDown.setText(uiHolderTimeOrPhone);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private com.welrenix.dududoctor.ui.questionprocess.diagnosisresult.noresponse.DiagnosisNoResponseFragment.ClickEvent value;
        public OnClickListenerImpl setValue(com.welrenix.dududoctor.ui.questionprocess.diagnosisresult.noresponse.DiagnosisNoResponseFragment.ClickEvent value) {
            this.value = value;
            // Returning null for a null target lets executeBindings clear the close button's
            // listener.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Sends the close button's clicks to toClose with the clicked view.
            this.value.toClose(arg0); 
        }
    }
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        private com.welrenix.dududoctor.ui.questionprocess.diagnosisresult.noresponse.DiagnosisNoResponseFragment.ClickEvent value;
        public OnClickListenerImpl1 setValue(com.welrenix.dududoctor.ui.questionprocess.diagnosisresult.noresponse.DiagnosisNoResponseFragment.ClickEvent value) {
            this.value = value;
            // Same null rule as the close listener, so the go-on-waiting group loses its listener
            // when the event is null.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Sends clicks on the go-on-waiting group to toGoonWaiting.
            this.value.toGoonWaiting(arg0); 
        }
    }
    /**
     * Bits are 0x1 holder replaced, 0x2 event replaced, 0x4 timeOrPhone changed and 0x8 full
     * invalidate. The constructor's invalidateAll replaces this all-ones start with 0x8.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
    private com.welrenix.dududoctor.ui.questionprocess.diagnosisresult.noresponse.DiagnosisNoResponseFragment.ClickEvent mEvent;
    private com.welrenix.dududoctor.ui.questionprocess.diagnosisresult.noresponse.DiagnosisNoResponseFragment.UiHolder mUiHolder;
    @NonNull
    public static DignosisNoResponseBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static DignosisNoResponseBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (DignosisNoResponseBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, com.welrenix.dududoctor.R.layout.fragment_diagnosis_no_response, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static DignosisNoResponseBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static DignosisNoResponseBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates without a parent or attachment, then binds through the tag check.
        return bind(inflater.inflate(com.welrenix.dududoctor.R.layout.fragment_diagnosis_no_response, null, false), bindingComponent);
    }
    @NonNull
    public static DignosisNoResponseBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static DignosisNoResponseBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a root carrying this layout's tag is accepted. Any other view throws
        // RuntimeException showing the tag it had.
        if (!"layout/fragment_diagnosis_no_response_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new DignosisNoResponseBinding(bindingComponent, view);
    }
}
