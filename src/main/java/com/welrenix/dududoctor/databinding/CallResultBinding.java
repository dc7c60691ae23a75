/*
 * Binds the close button of the fragment_dignosis_result layout to a
 * DiagnosisResultFragment.ClickEvent, and keeps references to the status, service and action views
 * for callers. A caller gets an instance through inflate or bind, then calls setEvent (or
 * setVariable with id 10). Each setter marks a bit in mDirtyFlags and asks for a rebind, and
 * executeBindings later reads and clears those bits and attaches or removes the click listener.
 * The bit field is shared by setters and executeBindings, and is only read or written under the
 * object's lock.
 */
package com.welrenix.dududoctor.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welrenix.dududoctor.R;
import com.welrenix.dududoctor.ui.questionprocess.diagnosisresult.DiagnosisResultFragment;

public class CallResultBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Maps view ids to slots in the array built by mapBindings; slots 0 and 1 (root and close
        // button) are not listed here, and the constructor clears their tags after mapping.
        sViewsWithIds.put(R.id.vg_action, 2);
        sViewsWithIds.put(R.id.iv_status, 3);
        sViewsWithIds.put(R.id.tv_status, 4);
        sViewsWithIds.put(R.id.tv_service_des, 5);
        sViewsWithIds.put(R.id.tv_servie_time, 6);
    }

    public final ImageView ivStatus;
    private final RelativeLayout rootLayout;
    private final android.widget.ImageButton btnClose;

    /**
     * Created on the first bind with a non-null event and reused afterwards, so later rebinds only
     * repoint it through setValue.
     */
    private OnClickListenerImpl mCloseClickListener;

    public final android.widget.TextView tvServiceDes;
    public final android.widget.TextView tvServieTime;
    public final android.widget.TextView tvStatus;

    public final android.widget.RelativeLayout vgAction;

    private DiagnosisResultFragment.ClickEvent mEvent;
    /**
     * The initial -1 is overwritten by invalidateAll in the constructor, so the first bind sees
     * only the rebind-all bit 0x2.
     */
    private long mDirtyFlags = -1L;

    public CallResultBinding(DataBindingComponent bindingComponent, View root) {
        // The 0 tells the base class that no observable fields are watched, which is why
        // onFieldChange always returns false.
        super(bindingComponent, root, 0);
        // Seven slots, indexes 0 to 6: the five id-mapped views plus root and close button.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.ivStatus = (ImageView) bindings[3];
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.btnClose = (ImageButton) bindings[1];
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
        synchronized (this) {
            // Assigns rather than ORs, because executeBindings treats 0x1 and 0x2 alike, so a full
            // rebind already covers any pending event change.
            mDirtyFlags = 0x2L;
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
     * Any id other than 10 returns false and changes nothing; a value of the wrong type for id 10
     * fails at the cast.
     */
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            case 10 : // event
                setEvent((DiagnosisResultFragment.ClickEvent) variable);
                break;
            default:
                variableSet = false;
        }
        return variableSet;
    }

    public void setEvent(DiagnosisResultFragment.ClickEvent Event) {
        this.mEvent = Event;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        super.requestRebind();
    }
    public DiagnosisResultFragment.ClickEvent getEvent() {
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
            // Taking and clearing the flags in one locked step means a setter that runs during the
            // bind sets fresh bits and schedules another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        DiagnosisResultFragment.ClickEvent eventClose = mEvent;
        android.view.View.OnClickListener eventCloseToClose = null;

        // Example: after setEvent alone the flags are 0x1, and 0x1 & 0x3 is nonzero, so the
        // listener is refreshed; after invalidateAll, 0x2 & 0x3 triggers it too.
        if ((dirtyFlags & 0x3L) != 0) {

            // With a null event the listener stays null, so the button's click handler is removed
            // below.
            if (eventClose != null) {
                // read event.toClose
                OnClickListenerImpl eventCloseToCloseAndroidViewViewOnClickListener = mCloseClickListener;
                if (eventCloseToCloseAndroidViewViewOnClickListener == null) {
                    eventCloseToCloseAndroidViewViewOnClickListener = new OnClickListenerImpl();
                    mCloseClickListener = eventCloseToCloseAndroidViewViewOnClickListener;
                }
                eventCloseToClose = eventCloseToCloseAndroidViewViewOnClickListener.setValue(eventClose);
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            this.btnClose.setOnClickListener(eventCloseToClose);
        }
    }

    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private DiagnosisResultFragment.ClickEvent value;
        /**
         * Returning null for a null event lets the result go straight to setOnClickListener and
         * clear the handler.
         */
        public OnClickListenerImpl setValue(DiagnosisResultFragment.ClickEvent value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards the click, with the clicked view, to the event's toClose.
            this.value.toClose(arg0); 
        }
    }
    // Static Methods
    public static CallResultBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static CallResultBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (CallResultBinding)DataBindingUtil.inflate(inflater, R.layout.fragment_dignosis_result, root, attachToRoot, bindingComponent);
    }
    public static CallResultBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static CallResultBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, then binds the detached view.
        return bind(inflater.inflate(R.layout.fragment_dignosis_result, null, false), bindingComponent);
    }
    public static CallResultBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static CallResultBinding bind(View view, DataBindingComponent bindingComponent) {
        // Views whose tag doesn't name this layout are rejected with a RuntimeException that
        // reports the tag found.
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
