/*
 * Binds the activity_main_v2 layout, holding its tagged views, an ImageView in pppp, and two
 * included sub-layouts whose bindings receive one MainPageActivity.ClickEvent. Callers change
 * state through setEvent or invalidateAll, which set bits in mDirtyFlags and request a rebind.
 * executeBindings reads and clears the bits under the lock; if any were set, it passes the event
 * to MainPageOperateBinding and MainPageOpCenterBinding, and it then runs both children's pending
 * bindings at once. hasPendingBindings reports work while this binding or either child is dirty,
 * and the bind methods only accept a root tagged for this layout.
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
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.welrenix.dududoctor.R;
import com.welrenix.dududoctor.ui.MainPageActivity;

public class MainPageBindingV2 extends ViewDataBinding  {

    private static final IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        // Eight slots, matching the constructor: 0 root, 1 vgVideo, 2 vgBottom, 3 mContentFrame, 4
        // and 5 included bindings, 6 pppp, 7 vgShadow.
        sIncludes = new IncludedLayouts(8);
        // The include under slot 2 (vgBottom) yields the binding in slot 4, and the one under slot
        // 3 (mContentFrame) yields slot 5.
        sIncludes.setIncludes(2, 
            new String[] {"layout_main_op_v1"},
            new int[] {4},
            new int[] {R.layout.layout_main_op_v1});
        sIncludes.setIncludes(3, 
            new String[] {"layout_main_op_cricle"},
            new int[] {5},
            new int[] {R.layout.layout_main_op_cricle});
        // pppp and vg_shadow carry no binding tags, so they are located by id into slots 6 and 7
        // and their tags are left as they are.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.pppp, 6);
        sViewsWithIds.put(R.id.vg_shadow, 7);
    }
    // views
    private final RelativeLayout mRootLayout;
    private final MainPageOperateBinding mOperateBinding;
    private final FrameLayout mContentFrame;
    private final MainPageOpCenterBinding mOpCenterBinding;
    public final ImageView pppp;
    public final RelativeLayout vgBottom;
    public final FrameLayout vgShadow;
    public final FrameLayout vgVideo;
    // variables
    private MainPageActivity.ClickEvent mEvent;
    /**
     * 0x1 means the event changed and 0x2 means everything was invalidated; the initial -1 holds
     * all bits until invalidateAll.
     */
    private long mDirtyFlags = -1;

    public MainPageBindingV2(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // The count 8 must cover the highest slot used below, which is 7.
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.mRootLayout = (RelativeLayout) bindings[0];
        this.mRootLayout.setTag(null);
        this.mOperateBinding = (MainPageOperateBinding) bindings[4];
        this.mContentFrame = (FrameLayout) bindings[3];
        this.mContentFrame.setTag(null);
        this.mOpCenterBinding = (MainPageOpCenterBinding) bindings[5];
        this.pppp = (ImageView) bindings[6];
        this.vgBottom = (RelativeLayout) bindings[2];
        this.vgBottom.setTag(null);
        this.vgShadow = (FrameLayout) bindings[7];
        this.vgVideo = (FrameLayout) bindings[1];
        this.vgVideo.setTag(null);
        // Stores this binding on the root view, then invalidates so the first pass runs with flags
        // 0x2.
        setRootTag(root);
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        // Children are invalidated as well so their listeners are rebuilt when this binding
        // executes them.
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
        // Children are checked after this binding's own flags, because executeBindings also
        // flushes them.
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
            // Id 9 is the only variable this binding accepts; other ids return false so the caller
            // knows nothing was set.
            case 9 :
                setEvent((com.welrenix.dududoctor.ui.MainPageActivity.ClickEvent) variable);
                return true;
        }
        return false;
    }

    public void setEvent(MainPageActivity.ClickEvent Event) {
        this.mEvent = Event;
        synchronized(this) {
            // Example: flags 0 after a pass become 0x1, which still meets the 0x3 mask in
            // executeBindings.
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
            // Taking and clearing under one lock means a concurrent setEvent either lands before
            // the read or leaves 0x1 for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        MainPageActivity.ClickEvent event = mEvent;
        if ((dirtyFlags & 0x3L) != 0) {

                // Both children get the same event object, so their click listeners all forward to
                // one ClickEvent.
                mOperateBinding.setEvent(event);
                mOpCenterBinding.setEvent(event);
        }
        // Flushed every pass, even when this binding's own flags were 0, so child changes never
        // wait for a separate frame.
        mOperateBinding.executePendingBindings();
        mOpCenterBinding.executePendingBindings();
    }

    public static MainPageBindingV2 inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.<MainPageBindingV2>inflate(inflater, R.layout.activity_main_v2, root, attachToRoot);
    }

    public static MainPageBindingV2 inflate(LayoutInflater inflater) {
        // Inflates with no parent and binds the root directly; the root's tag is then checked by
        // bind.
        return bind(inflater.inflate(R.layout.activity_main_v2, null, false));
    }

    public static MainPageBindingV2 bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static MainPageBindingV2 bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // The tag must equal this exact string; a root from another layout, or one with no tag,
        // throws.
        if (!"layout/activity_main_v2_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new MainPageBindingV2(bindingComponent, view);
    }
}
