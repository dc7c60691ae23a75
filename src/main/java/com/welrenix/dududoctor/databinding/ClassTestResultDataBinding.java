/*
 * Binds the fragment_class_test_result layout to a DataHolder and an EventHolder. Two text views
 * show the holder's CorrectRate and CorrectDesc strings, and two buttons pass their clicks to the
 * event holder's toAsk and toComment methods. Setters and field-change callbacks only record bits
 * in mDirtyFlags and request a rebind. executeBindings later takes and clears those bits under the
 * object lock and updates only the views whose bits are set. Every static inflate and bind factory
 * ends in the constructor, which maps the tagged views, clears their tags and marks everything
 * dirty so the first pass fills every view.
 */
package com.welrenix.dududoctor.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welrenix.dududoctor.R;

public class ClassTestResultDataBinding extends android.databinding.ViewDataBinding  {

    /**
     * Both lookup tables are null, so mapBindings gets no included layouts and no id-only views to
     * place in the bindings array.
     */
    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    public final android.widget.Button btnToAsk;
    @NonNull
    public final android.widget.Button btnToComment;
    /**
     * The root layout is kept privately only so its binding tag can be cleared in the constructor;
     * no expression writes to it.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    public final android.widget.TextView tvCorrectRate;
    @NonNull
    public final android.widget.TextView tvTestResultDesc;
    // variables
    @Nullable
    private com.welrenix.dududoctor.ui.smartclassdetail.classtest.ClassTestResultFragment.DataHolder mDataHolder;
    @Nullable
    private com.welrenix.dududoctor.ui.smartclassdetail.classtest.ClassTestResultFragment.EventHolder mEventHolder;
    // listeners
    private OnClickListenerImpl mEventHolderToCommentAndroidViewViewOnClickListener;
    private OnClickListenerImpl1 mEventHolderToAskAndroidViewViewOnClickListener;

    public ClassTestResultDataBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 1 is the number of observable slots, matching the single updateRegistration slot 0
        // used for the data holder.
        super(bindingComponent, root, 1);
        // Five slots, read by the casts below: 0 is the root, 1 and 2 are the text views, and 3
        // and 4 are the buttons.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.btnToAsk = (android.widget.Button) bindings[3];
        this.btnToAsk.setTag(null);
        this.btnToComment = (android.widget.Button) bindings[4];
        this.btnToComment.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvCorrectRate = (android.widget.TextView) bindings[1];
        this.tvCorrectRate.setTag(null);
        this.tvTestResultDesc = (android.widget.TextView) bindings[2];
        this.tvTestResultDesc.setTag(null);
        // setRootTag ties this binding to the root view. The child tags were cleared first so they
        // no longer act as binding markers.
        setRootTag(root);
        // This runs last, after every final view field is assigned, because the rebind it requests
        // reads those fields.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs. Bit 0x10 is in every mask that executeBindings
                // tests (0x1d, 0x12, 0x15, 0x19), so the next pass refreshes all four views.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, including bits set by onFieldChange that no pass has
            // consumed yet.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Returning false for an unknown id lets the caller see that the variable is not part of
        // this layout. A value of the wrong type for a known id fails the cast with a
        // ClassCastException.
        if (37 == variableId) {
            setDataHolder((com.welrenix.dududoctor.ui.smartclassdetail.classtest.ClassTestResultFragment.DataHolder) variable);
        }
        else if (45 == variableId) {
            setEventHolder((com.welrenix.dududoctor.ui.smartclassdetail.classtest.ClassTestResultFragment.EventHolder) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setDataHolder(@Nullable com.welrenix.dududoctor.ui.smartclassdetail.classtest.ClassTestResultFragment.DataHolder DataHolder) {
        // The holder is registered in slot 0 before it is stored, so its later property changes
        // reach onFieldChange. Passing null drops the previous registration.
        updateRegistration(0, DataHolder);
        this.mDataHolder = DataHolder;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(37);
        // requestRebind schedules executeBindings instead of running it here, so several setter
        // calls can share one pass.
        super.requestRebind();
    }
    @Nullable
    public com.welrenix.dududoctor.ui.smartclassdetail.classtest.ClassTestResultFragment.DataHolder getDataHolder() {
        return mDataHolder;
    }
    public void setEventHolder(@Nullable com.welrenix.dududoctor.ui.smartclassdetail.classtest.ClassTestResultFragment.EventHolder EventHolder) {
        // Unlike setDataHolder there is no updateRegistration here. Only bit 0x2 or a full refresh
        // makes the listeners rebind.
        this.mEventHolder = EventHolder;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(45);
        super.requestRebind();
    }
    @Nullable
    public com.welrenix.dududoctor.ui.smartclassdetail.classtest.ClassTestResultFragment.EventHolder getEventHolder() {
        return mEventHolder;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0 is used. A true return from the helper is what makes the base class request
        // a rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeDataHolder((com.welrenix.dududoctor.ui.smartclassdetail.classtest.ClassTestResultFragment.DataHolder) object, fieldId);
        }
        return false;
    }
    private boolean onChangeDataHolder(com.welrenix.dududoctor.ui.smartclassdetail.classtest.ClassTestResultFragment.DataHolder DataHolder, int fieldId) {
        // fieldId 0 means the whole holder changed and sets 0x1, which both text masks include.
        // fieldId 3 sets only 0x4, so only tvCorrectRate is refreshed, and fieldId 2 sets only
        // 0x8, so only tvTestResultDesc is refreshed. Any other id returns false and causes no
        // rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 3) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 2) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and cleared under the lock. A change that arrives while the views
        // are being updated then sets fresh bits for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String dataHolderCorrectRate = null;
        android.view.View.OnClickListener eventHolderToCommentAndroidViewViewOnClickListener = null;
        android.view.View.OnClickListener eventHolderToAskAndroidViewViewOnClickListener = null;
        // Each holder field is read once into a local, so the whole pass works on one consistent
        // pair of holders.
        com.welrenix.dududoctor.ui.smartclassdetail.classtest.ClassTestResultFragment.DataHolder dataHolder = mDataHolder;
        java.lang.String dataHolderCorrectDesc = null;
        com.welrenix.dududoctor.ui.smartclassdetail.classtest.ClassTestResultFragment.EventHolder eventHolder = mEventHolder;

        // 0x1d combines the holder bit, both text bits and the full-refresh bit. If none of them
        // is set, the holder is not read at all.
        if ((dirtyFlags & 0x1dL) != 0) {


            // Example: after onChangeDataHolder with fieldId 2, dirtyFlags is 0x8. 0x8 & 0x19 is
            // 0x8, so CorrectDesc is read, while 0x8 & 0x15 is 0, so CorrectRate stays null and
            // tvCorrectRate is not touched below.
            if (((dirtyFlags & 0x19L) != 0)) {

                    // A null holder leaves the string null, and setText then shows empty text.
                    if (dataHolder != null) {
                        // read DataHolder.CorrectDesc
                        dataHolderCorrectDesc = dataHolder.CorrectDesc;
                    }
            }
            if (((dirtyFlags & 0x15L) != 0)) {

                    if (dataHolder != null) {
                        // read DataHolder.CorrectRate
                        dataHolderCorrectRate = dataHolder.CorrectRate;
                    }
            }
        }

        if ((dirtyFlags & 0x12L) != 0) {



                // With a null event holder both listeners stay null and the buttons lose their
                // click listeners below. Otherwise the cached objects are created once and aimed
                // at the current holder.
                if (eventHolder != null) {
                    // read EventHolder::toComment
                    eventHolderToCommentAndroidViewViewOnClickListener = (((mEventHolderToCommentAndroidViewViewOnClickListener == null) ? (mEventHolderToCommentAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mEventHolderToCommentAndroidViewViewOnClickListener).setValue(eventHolder));
                    // read EventHolder::toAsk
                    eventHolderToAskAndroidViewViewOnClickListener = (((mEventHolderToAskAndroidViewViewOnClickListener == null) ? (mEventHolderToAskAndroidViewViewOnClickListener = new OnClickListenerImpl1()) : mEventHolderToAskAndroidViewViewOnClickListener).setValue(eventHolder));
                }
        }
        if ((dirtyFlags & 0x12L) != 0) {

            this.btnToAsk.setOnClickListener(eventHolderToAskAndroidViewViewOnClickListener);
            this.btnToComment.setOnClickListener(eventHolderToCommentAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0x15L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvCorrectRate, dataHolderCorrectRate);
        }
        if ((dirtyFlags & 0x19L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvTestResultDesc, dataHolderCorrectDesc);
        }
    }

    @NonNull
    public static ClassTestResultDataBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ClassTestResultDataBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (ClassTestResultDataBinding) DataBindingUtil.inflate(inflater, R.layout.fragment_class_test_result, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ClassTestResultDataBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ClassTestResultDataBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.fragment_class_test_result, null, false), bindingComponent);
    }
    @NonNull
    public static ClassTestResultDataBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ClassTestResultDataBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root must carry this layout's tag. Any other view is rejected before the constructor
        // casts its children.
        if (!"layout/fragment_class_test_result_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ClassTestResultDataBinding(bindingComponent, view);
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private com.welrenix.dududoctor.ui.smartclassdetail.classtest.ClassTestResultFragment.EventHolder value;
        /**
         * This returns null for a null holder so the caller installs no listener. executeBindings
         * calls it only with a non-null holder, so onClick always has a target.
         */
        public OnClickListenerImpl setValue(com.welrenix.dududoctor.ui.smartclassdetail.classtest.ClassTestResultFragment.EventHolder value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            value.toComment(arg0); 
        }
    }
    /**
     * This is the same shape as OnClickListenerImpl but calls toAsk, giving each button its own
     * cached listener instance.
     */
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        private com.welrenix.dududoctor.ui.smartclassdetail.classtest.ClassTestResultFragment.EventHolder value;
        public OnClickListenerImpl1 setValue(com.welrenix.dududoctor.ui.smartclassdetail.classtest.ClassTestResultFragment.EventHolder value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            value.toAsk(arg0); 
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): dataHolder
        flag 1 (0x2L): eventHolder
        flag 2 (0x4L): dataHolder.correctRate
        flag 3 (0x8L): dataHolder.correctDesc
        flag 4 (0x10L): null
    flag mapping end*/
}
