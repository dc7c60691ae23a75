/*
 * Binds the layout_main_op_v1 layout, in which two TextViews inside a LinearLayout each get a
 * click listener forwarding to the current ClickEvent: mRecordText to toServiceRecord and
 * mCustomText to toServiceCustom. setEvent and invalidateAll mark bits in mDirtyFlags and request
 * a rebind. executeBindings takes and clears those bits and, when any are set, retargets or
 * creates each listener and attaches it, or detaches both when the event is null. The layout has
 * no includes or views found by id, so all four views come from binding tags.
 */
package com.welrenix.dududoctor.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.Log;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welrenix.dududoctor.R;
import com.welrenix.dududoctor.ui.MainPageActivity;

public class MainPageOperateBinding extends ViewDataBinding  {

    private final static IncludedLayouts sIncludes = null;
    /**
     * Both tables are null, so every view here is located through its binding tag.
     */
    private final static SparseIntArray sViewsWithIds = null;
    // views
    private final LinearLayout mRootLayout;
    private final TextView mRecordText;
    private final FrameLayout mContainer;
    private final TextView mCustomText;
    // variables
    private MainPageActivity.ClickEvent mEvent;
    // listeners
    private ToServiceRecordEventImpl mToServiceRecordEvent;
    private ToServiceCustomEventImpl mToServiceCustomEvent;
    /**
     * 0x1 = event changed, 0x2 = invalidated; -1 keeps every bit set until invalidateAll in the
     * constructor narrows it.
     */
    private long mDirtyFlags = -1;

    public MainPageOperateBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Four slots: 0 root, 1 mRecordText, 2 mContainer, 3 mCustomText.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.mRootLayout = (LinearLayout) bindings[0];
        // Each binding tag is cleared once its view is held in a field.
        this.mRootLayout.setTag(null);
        this.mRecordText = (TextView) bindings[1];
        this.mRecordText.setTag(null);
        this.mContainer = (FrameLayout) bindings[2];
        this.mContainer.setTag(null);
        this.mCustomText = (TextView) bindings[3];
        this.mCustomText.setTag(null);
        setRootTag(root);
        // Starts dirty so the first pass sets or clears both text listeners.
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assignment drops a pending 0x1, but 0x2 alone still passes the 0x3 mask, so the
                // event is applied anyway.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // There are no child bindings, so only this binding's flags decide.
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
                // Id 9 is the only accepted variable; any other id returns false, and a wrong
                // value type fails the cast.
                setEvent((com.welrenix.dududoctor.ui.MainPageActivity.ClickEvent) variable);
                return true;
        }
        return false;
    }

    public void setEvent(MainPageActivity.ClickEvent Event) {
        this.mEvent = Event;
        synchronized(this) {
            // OR keeps an earlier invalidation, e.g. 0x2 becomes 0x3.
            mDirtyFlags |= 0x1L;
        }
        super.requestRebind();
    }
    public MainPageActivity.ClickEvent getEvent() {
        return mEvent;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered (the constructor passes 0), so there is nothing to
        // react to.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reading and clearing under one lock means a concurrent setEvent either lands before
            // the read or leaves 0x1 for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ToServiceRecordEventImpl toServiceRecordEventJavaLangObjectNullCheck;
        MainPageActivity.ClickEvent event = mEvent;
        ToServiceCustomEventImpl toServiceCustomEventJavaLangObjectNullCheck;
        // Example: flags 0x1 after setEvent give 0x1 & 0x3 = 0x1, so both blocks run; flags 0 skip
        // them both.
        if ((dirtyFlags & 0x3L) != 0) {

                // the listener is null when no event is set
                if (mToServiceRecordEvent == null) {
                    toServiceRecordEventJavaLangObjectNullCheck = new ToServiceRecordEventImpl().setValue(event);
                    mToServiceRecordEvent = toServiceRecordEventJavaLangObjectNullCheck;
                } else {
                    // The stored listener is retargeted; for a null event setValue returns null,
                    // so mRecordText gets no handler while the instance stays stored.
                    toServiceRecordEventJavaLangObjectNullCheck = mToServiceRecordEvent.setValue(event);
                }

                this.mRecordText.setOnClickListener(toServiceRecordEventJavaLangObjectNullCheck);
        }
        // Same mask as the block above, so both listeners always change in the same pass.
        if ((dirtyFlags & 0x3L) != 0) {

                if (mToServiceCustomEvent == null) {
                    toServiceCustomEventJavaLangObjectNullCheck = new ToServiceCustomEventImpl().setValue(event);
                    mToServiceCustomEvent = toServiceCustomEventJavaLangObjectNullCheck;
                } else {
                    // Same reuse rule: a null event yields null, and mToServiceCustomEvent still
                    // holds the instance.
                    toServiceCustomEventJavaLangObjectNullCheck = mToServiceCustomEvent.setValue(event);
                }

                // Passing null clears any earlier handler on mCustomText.
                this.mCustomText.setOnClickListener(toServiceCustomEventJavaLangObjectNullCheck);
        }
    }

    public static MainPageOperateBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.<MainPageOperateBinding>inflate(inflater, R.layout.layout_main_op_v1, root,
                attachToRoot);
    }

    public static MainPageOperateBinding inflate(LayoutInflater inflater) {
        // Inflates with no parent and binds the root directly, so the tag check in bind applies.
        return bind(inflater.inflate(R.layout.layout_main_op_v1, null, false));
    }

    public static MainPageOperateBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static MainPageOperateBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // The tag must equal this exact string; any other layout's root, or an untagged view,
        // throws.
        if (!"layout/layout_main_op_v1_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new MainPageOperateBinding(bindingComponent, view);
    }

    /**
     * Listener retargeted through setValue; a null event is reported as null so the view is left
     * without a handler.
     */
    public static class ToServiceRecordEventImpl implements android.view.View.OnClickListener{
        private MainPageActivity.ClickEvent value;
        public ToServiceRecordEventImpl setValue(MainPageActivity.ClickEvent value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Passes the clicked view to toServiceRecord.
            this.value.toServiceRecord(arg0); 
        }
    }
    /**
     * Works like ToServiceRecordEventImpl but calls toServiceCustom, so each TextView keeps its
     * own listener instance.
     */
    public static class ToServiceCustomEventImpl implements android.view.View.OnClickListener{
        private MainPageActivity.ClickEvent value;
        public ToServiceCustomEventImpl setValue(MainPageActivity.ClickEvent value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Passes the clicked view to toServiceCustom.
            this.value.toServiceCustom(arg0); 
        }
    }
}
