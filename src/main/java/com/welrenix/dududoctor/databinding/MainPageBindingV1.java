/*
 * Binds the activity_main_v1 layout by mapping its tagged views and two included sub-layouts into
 * fields, then hands one MainPageActivity.ClickEvent down to the included MainPageOperateBinding
 * and MainPageOpCenterBinding. setEvent and invalidateAll set bits in mDirtyFlags and request a
 * rebind. executeBindings later reads and clears those bits under the lock, pushes the event to
 * both children when any bit is set, and runs the children's pending bindings in the same pass.
 * The static bind methods reject any root whose tag does not name this layout.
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
import android.widget.RelativeLayout;

import com.welrenix.dududoctor.R;
import com.welrenix.dududoctor.ui.MainPageActivity;

public class MainPageBindingV1 extends ViewDataBinding  {

    private static final IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        // Seven slots, matching the casts in the constructor: 0 root, 1 vgVideo, 2 vgBottom, 3
        // mContentFrame, 4 and 5 the included bindings, 6 vgShadow.
        sIncludes = new IncludedLayouts(7);
        // The layout_main_op_v1 include sits under slot 2 (vgBottom) and its binding fills slot 4;
        // the next call puts the circle layout under slot 3 into slot 5.
        sIncludes.setIncludes(2, 
            new String[] {"layout_main_op_v1"},
            new int[] {4},
            new int[] {R.layout.layout_main_op_v1});
        sIncludes.setIncludes(3, 
            new String[] {"layout_main_op_cricle"},
            new int[] {5},
            new int[] {R.layout.layout_main_op_cricle});
        // vg_shadow has no binding tag, so it is found by view id into slot 6, which is why its
        // tag is never cleared below.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.vg_shadow, 6);
    }
    // views
    private final RelativeLayout mRootLayout;
    private final MainPageOperateBinding mOperateBinding;
    private final FrameLayout mContentFrame;
    private final MainPageOpCenterBinding mOpCenterBinding;
    public final RelativeLayout vgBottom;
    public final FrameLayout vgShadow;
    public final FrameLayout vgVideo;
    // variables
    private MainPageActivity.ClickEvent mEvent;
    /**
     * Bit 0x1 marks a new event and 0x2 a full invalidation; -1 keeps every bit set until the
     * constructor's invalidateAll narrows it to 0x2.
     */
    private long mDirtyFlags = -1;

    public MainPageBindingV1(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.mRootLayout = (RelativeLayout) bindings[0];
        this.mRootLayout.setTag(null);
        this.mOperateBinding = (MainPageOperateBinding) bindings[4];
        this.mContentFrame = (FrameLayout) bindings[3];
        this.mContentFrame.setTag(null);
        this.mOpCenterBinding = (MainPageOpCenterBinding) bindings[5];
        this.vgBottom = (RelativeLayout) bindings[2];
        this.vgBottom.setTag(null);
        this.vgShadow = (FrameLayout) bindings[6];
        this.vgVideo = (FrameLayout) bindings[1];
        this.vgVideo.setTag(null);
        setRootTag(root);
        // Marks everything dirty so the first executeBindings pushes the event, even if it is
        // still null, to both children.
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment is enough here: 0x2 alone still passes the 0x3 test in
                // executeBindings, so a pending event is pushed anyway.
                mDirtyFlags = 0x2L;
        }
        mOperateBinding.invalidateAll();
        mOpCenterBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Child state counts too, because executeBindings runs the children's pending bindings.
        if (mOperateBinding.hasPendingBindings()) {
            return true;
        }
        if (mOpCenterBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    private void log(String log, long value) {
        Log.d("BINDER", log + ":" + Long.toHexString(value));
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch(variableId) {
            // Only variable id 9 is handled; any other id returns false, and a value of the wrong
            // type throws ClassCastException on the cast.
            case 9 :
                setEvent((com.welrenix.dududoctor.ui.MainPageActivity.ClickEvent) variable);
                return true;
        }
        return false;
    }

    public void setEvent(MainPageActivity.ClickEvent Event) {
        this.mEvent = Event;
        synchronized(this) {
            // OR keeps an earlier invalidation bit, e.g. 0x2 right after construction becomes 0x3.
            mDirtyFlags |= 0x1L;
        }
        super.requestRebind();
    }
    public MainPageActivity.ClickEvent getEvent() {
        return mEvent;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        MainPageActivity.ClickEvent event = mEvent;
        // Example: flags 0x3 give 0x3 & 0x3 = 0x3, so both children receive the event; flags 0
        // skip this block.
        if ((dirtyFlags & 0x3L) != 0) {

                mOperateBinding.setEvent(event);
                mOpCenterBinding.setEvent(event);
        }
        // Runs each child now instead of waiting for its own rebind, so the child listeners change
        // in this same pass.
        mOperateBinding.executePendingBindings();
        mOpCenterBinding.executePendingBindings();
    }

    public static MainPageBindingV1 inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.<MainPageBindingV1>inflate(inflater, R.layout.activity_main_v1, root, attachToRoot);
    }

    public static MainPageBindingV1 inflate(LayoutInflater inflater) {
        // Inflates without a parent and binds the root directly, so the root must carry this
        // layout's tag.
        return bind(inflater.inflate(R.layout.activity_main_v1, null, false));
    }

    public static MainPageBindingV1 bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static MainPageBindingV1 bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        if (!"layout/activity_main_v1_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new MainPageBindingV1(bindingComponent, view);
    }
}
