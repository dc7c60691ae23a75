/*
 * Binds the layout_main_op_cricle layout, holding the vgCall row and a WaterViewMainPage, and
 * turns the current ClickEvent into a click listener on vgCall that calls toDiagnosis. setEvent
 * and invalidateAll set dirty bits and request a rebind. When any bit is set, executeBindings
 * reuses or creates one ToDiagnosisEventImpl, points it at the event and attaches it, or detaches
 * the listener when the event is null. It has no included layouts and tracks no observable fields.
 */
package com.welrenix.dududoctor.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.Log;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.welrenix.dududoctor.R;
import com.welrenix.dududoctor.ui.MainPageActivity;
import com.welrenix.dududoctor.corelib.view.WaterViewMainPage;

public class MainPageOpCenterBinding extends ViewDataBinding  {

    private final static IncludedLayouts sIncludes = null;
    /**
     * waterView has no binding tag, so it is found by id into slot 2; slots 0 (root) and 1
     * (vgCall) come from tags.
     */
    private final static SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.waterView, 2);
    }
    // views
    private final RelativeLayout mRootLayout;
    public final LinearLayout vgCall;
    public final WaterViewMainPage waterView;
    // variables
    private MainPageActivity.ClickEvent mEvent;
    // listeners
    private ToDiagnosisEventImpl mToDiagnosisEvent;
    /**
     * 0x1 marks a changed event, 0x2 an invalidation; -1 keeps all bits set until the
     * constructor's invalidateAll.
     */
    private long mDirtyFlags = -1;

    public MainPageOpCenterBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.mRootLayout = (RelativeLayout) bindings[0];
        this.mRootLayout.setTag(null);
        this.vgCall = (LinearLayout) bindings[1];
        this.vgCall.setTag(null);
        this.waterView = (WaterViewMainPage) bindings[2];
        setRootTag(root);
        // Invalidates at once so the first pass attaches or clears vgCall's listener even before
        // any event is set.
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces rather than ORs, since 0x2 alone already passes the 0x3 mask in
                // executeBindings.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    private void log(String log, long value) {
        Log.d("BINDER", log + ":" + Long.toHexString(value));
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch(variableId) {
            case 9 :
                // Only id 9 maps to a variable; a value that is not a ClickEvent throws
                // ClassCastException on the cast.
                setEvent((com.welrenix.dududoctor.ui.MainPageActivity.ClickEvent) variable);
                return true;
        }
        return false;
    }

    public void setEvent(MainPageActivity.ClickEvent Event) {
        this.mEvent = Event;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Only stores and flags; the vgCall listener changes on the next executeBindings, not
        // here.
        super.requestRebind();
    }
    public MainPageActivity.ClickEvent getEvent() {
        return mEvent;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The constructor registers 0 observable fields, so no field change can arrive here.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ToDiagnosisEventImpl toDiagnosisEventJavaLangObjectNullCheck;
        MainPageActivity.ClickEvent event = mEvent;
        // Example: the first pass sees 0x2; with a non-null event a new listener is created,
        // stored and attached.
        if ((dirtyFlags & 0x3L) != 0) {

                // the listener is null when no event is set
                if (mToDiagnosisEvent == null) {
                    toDiagnosisEventJavaLangObjectNullCheck = new ToDiagnosisEventImpl().setValue(event);
                    mToDiagnosisEvent = toDiagnosisEventJavaLangObjectNullCheck;
                } else {
                    // The stored listener is retargeted rather than replaced; for a null event
                    // setValue returns null, vgCall loses its handler, yet mToDiagnosisEvent keeps
                    // the instance for the next event.
                    toDiagnosisEventJavaLangObjectNullCheck = mToDiagnosisEvent.setValue(event);
                }

                // Passing null removes any earlier click handler from vgCall.
                this.vgCall.setOnClickListener(toDiagnosisEventJavaLangObjectNullCheck);
        }
    }

    public static MainPageOpCenterBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.<MainPageOpCenterBinding>inflate(inflater, R.layout.layout_main_op_cricle, root,
                attachToRoot);
    }

    public static MainPageOpCenterBinding inflate(LayoutInflater inflater) {
        // Inflates without a parent, so the root tag must match for bind to succeed.
        return bind(inflater.inflate(R.layout.layout_main_op_cricle, null, false));
    }

    public static MainPageOpCenterBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static MainPageOpCenterBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // A root whose tag is not exactly this string, including one with no tag, throws.
        if (!"layout/layout_main_op_cricle_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new MainPageOpCenterBinding(bindingComponent, view);
    }

    /**
     * One listener instance per binding; setValue swaps its target, so a new event does not need a
     * new listener object.
     */
    public static class ToDiagnosisEventImpl implements android.view.View.OnClickListener{
        private MainPageActivity.ClickEvent value;
        public ToDiagnosisEventImpl setValue(MainPageActivity.ClickEvent value) {
            this.value = value;
            // Returning null for a null event makes the caller attach null, so the view is not
            // given a listener whose value is null.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards the clicked view to the event's toDiagnosis.
            this.value.toDiagnosis(arg0); 
        }
    }
}
