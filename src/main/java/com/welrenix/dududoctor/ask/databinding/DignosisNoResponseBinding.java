/*
 * Connects the fragment_diagnosis_no_response layout to two variables. A
 * DiagnosisNoResponseFragment.ClickEvent supplies toClose and toGoonWaiting as click listeners for
 * btnClose and mboundView1. An observed UiHolder supplies its timeOrPhone string, which is written
 * into tvTimeDown. Setters and field-change callbacks only OR bits into mDirtyFlags and request a
 * rebind; executeBindings later copies and clears those bits and updates only the views whose bits
 * are set. Instances come from the static inflate or bind methods, and bind rejects any view whose
 * tag is not this layout's tag.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welrenix.dududoctor.R;
import com.welrenix.dududoctor.ask.ui.questionprocess.diagnosisresult.noresponse.DiagnosisNoResponseFragment;

public class DignosisNoResponseBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    /**
     * Each listener wrapper is created once, on the first bind with a non-null ClickEvent, and
     * reused after that; each rebind only swaps the ClickEvent it forwards to.
     */
    private OnClickListenerImpl mEventToCloseAndroidViewViewOnClickListener;
    private OnClickListenerImpl1 mEventToGoonWaitingAndroidViewViewOnClickListener;
    // views
    @NonNull
    public final ImageButton btnClose;
    @NonNull
    private final RelativeLayout mboundView0;
    /**
     * Has no public field name; this LinearLayout receives the toGoonWaiting listener.
     */
    @NonNull
    private final LinearLayout mboundView1;
    @NonNull
    public final TextView tvStatus;
    @NonNull
    public final TextView tvTimeDown;
    @NonNull
    public final RelativeLayout vgAction;
    // variables
    @Nullable
    private DiagnosisNoResponseFragment.ClickEvent mEvent;
    @Nullable
    private DiagnosisNoResponseFragment.UiHolder mUiHolder;
    // dirty flags, see the flag mapping below
    private long mDirtyFlags = -1L;

    public DignosisNoResponseBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The 1 reserves one observed-object slot, which setUiHolder fills through
        // updateRegistration(0, ...).
        super(bindingComponent, root, 1);
        // Fills six slots: tagged views by their tag index, and tv_status and vg_action through
        // sViewsWithIds at indexes 5 and 4.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.btnClose = (ImageButton) bindings[3];
        // The tag was only needed by mapBindings to find this view, so it is cleared; tvStatus and
        // vgAction were found by id and keep theirs.
        this.btnClose.setTag(null);
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.tvStatus = (TextView) bindings[5];
        this.tvTimeDown = (TextView) bindings[2];
        this.tvTimeDown.setTag(null);
        this.vgAction = (RelativeLayout) bindings[4];
        setRootTag(root);
        // Marks everything dirty, so the first executeBindings sets listeners and text even if no
        // variable is ever set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                // Bit 3 (0x8) lies in both masks used by executeBindings (0xa and 0xd), so it
                // forces every view update.
                mDirtyFlags = 0x8L;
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

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Ids other than these two leave the state unchanged and return false.
        if (44 == variableId) {
            setEvent((DiagnosisNoResponseFragment.ClickEvent) variable);
        }
        else if (82 == variableId) {
            setUiHolder((DiagnosisNoResponseFragment.UiHolder) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setEvent(@Nullable DiagnosisNoResponseFragment.ClickEvent Event) {
        // The event is not registered for change callbacks, so only another setEvent call (bit 1,
        // 0x2) refreshes the click listeners.
        this.mEvent = Event;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(44);
        super.requestRebind();
    }
    @Nullable
    public DiagnosisNoResponseFragment.ClickEvent getEvent() {
        return mEvent;
    }
    public void setUiHolder(@Nullable DiagnosisNoResponseFragment.UiHolder UiHolder) {
        // Registers the holder in slot 0 so that its property changes reach onFieldChange.
        updateRegistration(0, UiHolder);
        this.mUiHolder = UiHolder;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(82);
        super.requestRebind();
    }
    @Nullable
    public DiagnosisNoResponseFragment.UiHolder getUiHolder() {
        return mUiHolder;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Only slot 0 (UiHolder) is ever registered, so every other slot returns false.
                return onChangeUiHolder((DiagnosisNoResponseFragment.UiHolder) object, fieldId);
        }
        return false;
    }
    private boolean onChangeUiHolder(DiagnosisNoResponseFragment.UiHolder UiHolder, int fieldId) {
        // Field id 0 means the whole holder changed and sets bit 0; field id 75 sets bit 2; any
        // other field id returns false and causes no rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 75) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Flags are copied and cleared under the lock, so a change arriving while views update
            // sets fresh bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        DiagnosisNoResponseFragment.ClickEvent event = mEvent;
        java.lang.String uiHolderTimeOrPhone = null;
        DiagnosisNoResponseFragment.UiHolder uiHolder = mUiHolder;
        android.view.View.OnClickListener eventToCloseAndroidViewViewOnClickListener = null;
        android.view.View.OnClickListener eventToGoonWaitingAndroidViewViewOnClickListener = null;

        // 0xa covers bit 1 (event) and bit 3 (invalidate all). Example: setEvent alone leaves 0x2;
        // 0x2 & 0xa = 0x2 rebuilds the listeners, while 0x2 & 0xd = 0 skips the text.
        if ((dirtyFlags & 0xaL) != 0) {



                // With a null event both locals stay null, so the views below get their listeners
                // cleared.
                if (event != null) {
                    // read Event::toClose
                    eventToCloseAndroidViewViewOnClickListener = (((mEventToCloseAndroidViewViewOnClickListener == null) ? (mEventToCloseAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mEventToCloseAndroidViewViewOnClickListener).setValue(event));
                    // read Event::toGoonWaiting
                    eventToGoonWaitingAndroidViewViewOnClickListener = (((mEventToGoonWaitingAndroidViewViewOnClickListener == null) ? (mEventToGoonWaitingAndroidViewViewOnClickListener = new OnClickListenerImpl1()) : mEventToGoonWaitingAndroidViewViewOnClickListener).setValue(event));
                }
        }
        // 0xd covers bits 0, 2 and 3: a new holder, a field-75 change, or invalidate all. Example:
        // a field-75 change gives 0x4, and 0x4 & 0xd = 0x4.
        if ((dirtyFlags & 0xdL) != 0) {



                // With a null holder the text stays null, and tvTimeDown is set to that null
                // value.
                if (uiHolder != null) {
                    // read uiHolder.timeOrPhone
                    uiHolderTimeOrPhone = uiHolder.timeOrPhone;
                }
        }
        if ((dirtyFlags & 0xaL) != 0) {

            this.btnClose.setOnClickListener(eventToCloseAndroidViewViewOnClickListener);
            this.mboundView1.setOnClickListener(eventToGoonWaitingAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvTimeDown, uiHolderTimeOrPhone);
        }
    }

    @NonNull
    public static DignosisNoResponseBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static DignosisNoResponseBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // With a parent given, DataBindingUtil inflates the layout and builds the binding;
        // attachToRoot decides whether the view is added to root.
        return DataBindingUtil.<DignosisNoResponseBinding>inflate(inflater, R.layout.fragment_diagnosis_no_response, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static DignosisNoResponseBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static DignosisNoResponseBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, then goes through bind so that the tag
        // check and the constructor run the same way.
        return bind(inflater.inflate(R.layout.fragment_diagnosis_no_response, null, false), bindingComponent);
    }
    @NonNull
    public static DignosisNoResponseBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static DignosisNoResponseBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root tag identifies the layout the view came from. A view from any other layout
        // throws a RuntimeException here, naming the tag it had.
        if (!"layout/fragment_diagnosis_no_response_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new DignosisNoResponseBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): uiHolder
        flag 1 (0x2L): event
        flag 2 (0x4L): uiHolder.timeOrPhone
        flag 3 (0x8L): null
    flag mapping end*/
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private DiagnosisNoResponseFragment.ClickEvent value;
        public OnClickListenerImpl setValue(DiagnosisNoResponseFragment.ClickEvent value
                ) {
            this.value = value;
            // Returns null for a null ClickEvent, so executeBindings clears the view's listener
            // instead of installing one whose onClick would dereference null.
            return value == null ? null : this;        }
        @Override
        public void onClick(android.view.View arg0) {
            // value is non-null whenever this instance is installed on a view, because setValue
            // returns null otherwise.
            this.value.toClose(arg0);
        }
    }
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        private DiagnosisNoResponseFragment.ClickEvent value;
        public OnClickListenerImpl1 setValue(DiagnosisNoResponseFragment.ClickEvent value
                ) {
            this.value = value;
            // Same null rule as OnClickListenerImpl; this one forwards clicks to toGoonWaiting.
            return value == null ? null : this;        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.toGoonWaiting(arg0);
        }
    }
    static {
        // There are no included layouts; only the two views without expressions need id lookups,
        // at binding indexes 4 and 5.
        sIncludes =  null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.vg_action, 4);
        sViewsWithIds.put(R.id.tv_status, 5);
    }
}
