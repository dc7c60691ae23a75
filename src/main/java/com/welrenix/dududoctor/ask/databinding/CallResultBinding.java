/*
 * Binds the fragment_dignosis_result layout to one variable, a DiagnosisResultFragment.ClickEvent,
 * whose toClose handler is wired to the close button. The constructor maps the inflated views into
 * fields. setEvent and invalidateAll set bits in mDirtyFlags and request a rebind. executeBindings
 * later reads and clears those bits and installs or removes the click listener. The inflate and
 * bind factories all end in the constructor, and bind rejects any view whose tag does not name
 * this layout.
 */
package com.welrenix.dududoctor.ask.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.welrenix.dududoctor.R;
import com.welrenix.dududoctor.ask.ui.questionprocess.diagnosisresult.DiagnosisResultFragment;

public class CallResultBinding extends android.databinding.ViewDataBinding {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // These views are found by id and stored at slots 2 to 6. Slot 0 (root) and slot 1 (close
        // button) come from layout tags instead, which is why the constructor clears their tags.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.vg_action, 2);
        sViewsWithIds.put(R.id.iv_status, 3);
        sViewsWithIds.put(R.id.tv_status, 4);
        sViewsWithIds.put(R.id.tv_service_des, 5);
        sViewsWithIds.put(R.id.tv_servie_time, 6);
    }
    // views
    @NonNull
    public final android.widget.ImageView ivStatus;
    @NonNull
    private final android.widget.RelativeLayout rootLayout;
    @NonNull
    private final android.widget.ImageButton btnClose;
    @NonNull
    public final android.widget.TextView tvServiceDes;
    @NonNull
    public final android.widget.TextView tvServieTime;
    @NonNull
    public final android.widget.TextView tvStatus;
    @NonNull
    public final android.widget.RelativeLayout vgAction;
    // variables
    @Nullable
    private DiagnosisResultFragment.ClickEvent mEvent;
    /**
     * Reused across rebinds, so changing the event replaces the value inside one listener object
     * instead of allocating a new one each time.
     */
    private com.welrenix.dududoctor.ask.databinding.CallResultBinding.OnClickListenerImpl mBtnCloseListener;

    // runtime flags
    private long mDirtyFlags = -1L;

    public CallResultBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Seven slots cover the root, the close button and the five id-mapped views above; each
        // cast below relies on this slot order.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.ivStatus = (android.widget.ImageView) bindings[3];
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.btnClose = (android.widget.ImageButton) bindings[1];
        this.btnClose.setTag(null);
        this.tvServiceDes = (android.widget.TextView) bindings[5];
        this.tvServieTime = (android.widget.TextView) bindings[6];
        this.tvStatus = (android.widget.TextView) bindings[4];
        this.vgAction = (android.widget.RelativeLayout) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 means "everything"; executeBindings tests the mask 0x3, so a full
                // invalidate rebinds the listener even when no event was set.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero flag, including the initial -1 before invalidateAll, counts as pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            // 44 is BR.event; any other id returns false, so callers can tell the variable is not
            // part of this layout.
            if (44 == variableId) {
                setEvent((DiagnosisResultFragment.ClickEvent) variable);
            }
            else {
                variableSet = false;
            }

        return variableSet;
    }

    public void setEvent(@Nullable DiagnosisResultFragment.ClickEvent Event) {
        this.mEvent = Event;
        synchronized(this) {
            // Bit 0x1 marks the event as changed; the listener is only rebuilt later, in
            // executeBindings.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(44);
        super.requestRebind();
    }
    @Nullable
    public DiagnosisResultFragment.ClickEvent getEvent() {
        return mEvent;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No variable here is observable, so field-change callbacks never trigger a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Flags are copied and cleared under the lock, so a setEvent that arrives during
            // binding sets fresh bits and causes another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.view.View.OnClickListener btnCloseJavaLangObjectNull = null;

        DiagnosisResultFragment.ClickEvent event = mEvent;

        if ((dirtyFlags & 0x3L) != 0) {
                // With a null event the listener stays null, and setOnClickListener(null) below
                // removes any earlier handler from the close button.
                if (event != null) {
                    // read Event.toClose(android.view.View)
                    btnCloseJavaLangObjectNull = (((mBtnCloseListener == null) ? (mBtnCloseListener = new com.welrenix.dududoctor.ask.databinding.CallResultBinding.OnClickListenerImpl()) : mBtnCloseListener).setValue(event));
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            this.btnClose.setOnClickListener(btnCloseJavaLangObjectNull);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private DiagnosisResultFragment.ClickEvent value;
        public OnClickListenerImpl setValue(DiagnosisResultFragment.ClickEvent value) {
            this.value = value;
            // Returning null for a null value keeps a listener without a target from being
            // installed.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.toClose(arg0);
        }
    }
    @NonNull
    public static CallResultBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static CallResultBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<CallResultBinding>inflate(inflater, com.welrenix.dududoctor.R.layout.fragment_dignosis_result, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static CallResultBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static CallResultBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(com.welrenix.dududoctor.R.layout.fragment_dignosis_result, null, false), bindingComponent);
    }
    @NonNull
    public static CallResultBinding bind(@NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static CallResultBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // The view must carry the tag layout/fragment_dignosis_result_0; any other view, such as a
        // different layout's root, throws before field mapping could cast the wrong types.
        if (!"layout/fragment_dignosis_result_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new CallResultBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): event
        flag 1 (0x2L): null
    flag mapping end*/
}
