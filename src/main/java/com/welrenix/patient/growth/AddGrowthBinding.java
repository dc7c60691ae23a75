/*
 * Binds the add-growth-record form (date, weight, height and head fields, a tips icon, a height
 * tag, a summary link and a done button) to an AddGrowthRecordViewModel and an
 * AddGrowthFragment.Event handler. Setters and view-model change callbacks OR bits into
 * mDirtyFlags and request a rebind, and executeBindings then copies only the dirty values onto the
 * views. Typing in the weight, height and head boxes is written straight back into the
 * view-model's fields by inverse listeners. Each Event callback is wrapped in a small reusable
 * listener object that is re-pointed on every rebind. The static inflate and bind methods build an
 * instance and start it fully invalidated.
 */
package com.welrenix.patient.growth;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.InverseBindingListener;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welrenix.dududoctor.corelib.view.ResizeLayout;
import com.welrenix.patient.growth.ui.AddGrowthFragment;
import com.welrenix.patient.growth.viewmodels.AddGrowthRecordViewModel;

public class AddGrowthBinding extends ViewDataBinding {
    /**
     * No included sub-layouts, so mapBindings is given null for them.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Views that have an id but no binding expression, mapped to their slots (9 to 15) in the
     * array that mapBindings fills; slots 0 to 8 hold the bound views found by their tags.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.resizeLayout, 9);
        sViewsWithIds.put(R.id.tag_date, 10);
        sViewsWithIds.put(R.id.tag_weight, 11);
        sViewsWithIds.put(R.id.tag_kg, 12);
        sViewsWithIds.put(R.id.tag_cm_height, 13);
        sViewsWithIds.put(R.id.tag_head, 14);
        sViewsWithIds.put(R.id.tag_cm_head, 15);
    }

    @NonNull
    public final Button btnDone;
    @NonNull
    public final EditText etHead;
    @NonNull
    public final EditText etHeight;
    @NonNull
    public final EditText etWeight;
    @NonNull
    public final ImageView ivHeightTips;
    /**
     * Handler behind every click and text-changed listener; when it is null, the rebind passes
     * null listeners to the views.
     */
    @Nullable
    private AddGrowthFragment.Event mEvent;
    /**
     * The only observed variable, registered as local field 0, so its property changes arrive
     * through onFieldChange.
     */
    @Nullable
    private AddGrowthRecordViewModel mViewModel;
    /**
     * Bound views without ids, reachable only through these private fields; mboundView7 is the
     * summary link whose visibility follows the view-model.
     */
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final TextView mboundView7;
    @NonNull
    public final ResizeLayout resizeLayout;
    @NonNull
    public final TextView tagCmHead;
    @NonNull
    public final TextView tagCmHeight;
    @NonNull
    public final TextView tagDate;
    @NonNull
    public final TextView tagHead;
    @NonNull
    public final TextView tagHeight;
    @NonNull
    public final TextView tagKg;
    @NonNull
    public final TextView tagWeight;
    @NonNull
    public final TextView tvDate;
    // Inverse Binding Event Handlers
    private InverseBindingListener headTextInverseListener = new InverseBindingListener() {
        @Override
        public void onChange() {
                // Pulls the current text out of etHead and stores it in viewModel.head; it skips
                // the write when no view-model is set, so typing before setViewModel is not kept.
                String callbackArg_0 = TextViewBindingAdapter.getTextString(etHead);
                AddGrowthRecordViewModel viewModel = mViewModel;
                boolean viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.head = callbackArg_0;
                }
        }
    };
    /**
     * Same write-back as above, for etHeight into viewModel.height.
     */
    private InverseBindingListener heightTextInverseListener = new InverseBindingListener() {
        @Override
        public void onChange() {
                String callbackArg_0 = TextViewBindingAdapter.getTextString(etHeight);
                AddGrowthRecordViewModel viewModel = mViewModel;
                boolean viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.height = callbackArg_0;
                }
        }
    };
    /**
     * Same write-back, for etWeight into viewModel.weight.
     */
    private InverseBindingListener weightTextInverseListener = new InverseBindingListener() {
        @Override
        public void onChange() {
                String callbackArg_0 = TextViewBindingAdapter.getTextString(etWeight);
                AddGrowthRecordViewModel viewModel = mViewModel;
                boolean viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.weight = callbackArg_0;
                }
        }
    };
    /**
     * Lazily created wrappers, one per Event callback; executeBindings makes each once and then
     * only re-points it with setValue, so the views keep getting the same objects across rebinds.
     */
    private AfterTextChangedImpl3 dateTextWatcher;
    private OnClickListenerImpl4 dateClickListener;
    private AfterTextChangedImpl2 headTextWatcher;
    private OnClickListenerImpl heightTagClickListener;
    private AfterTextChangedImpl1 heightTextWatcher;
    private OnClickListenerImpl3 heightTipsClickListener;
    private OnClickListenerImpl2 saveClickListener;
    private AfterTextChangedImpl weightTextWatcher;
    private OnClickListenerImpl1 summaryClickListener;
    /**
     * Bit set of what must be re-applied, laid out in the flag map at the end of the class; 0x200
     * means everything. It starts as all ones and the constructor's invalidateAll narrows it to
     * 0x200.
     */
    private long mDirtyFlags = -1L;
    
    /**
     * Takes a root inflated from fragment_add_growth; 1 is the count of observed local fields
     * (only the view-model).
     */
    public AddGrowthBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 1);
        // Walks the view tree into a 16-slot array, using the bound-view tags for slots 0 to 8 and
        // sViewsWithIds for slots 9 to 15.
        final Object[] bindings = mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds);
        this.btnDone = (Button) bindings[8];
        // Bound views have their layout tag cleared after lookup so the tag no longer marks them;
        // the id-only views keep theirs.
        this.btnDone.setTag(null);
        this.etHead = (EditText) bindings[6];
        this.etHead.setTag(null);
        this.etHeight = (EditText) bindings[5];
        this.etHeight.setTag(null);
        this.etWeight = (EditText) bindings[2];
        this.etWeight.setTag(null);
        this.ivHeightTips = (ImageView) bindings[4];
        this.ivHeightTips.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView7 = (TextView) bindings[7];
        this.mboundView7.setTag(null);
        this.resizeLayout = (ResizeLayout) bindings[9];
        this.tagCmHead = (TextView) bindings[15];
        this.tagCmHeight = (TextView) bindings[13];
        this.tagDate = (TextView) bindings[10];
        this.tagHead = (TextView) bindings[14];
        this.tagHeight = (TextView) bindings[3];
        this.tagHeight.setTag(null);
        this.tagKg = (TextView) bindings[12];
        this.tagWeight = (TextView) bindings[11];
        this.tvDate = (TextView) bindings[1];
        this.tvDate.setTag(null);
        // Tags the root with this binding and schedules the first full pass, so every view gets
        // its value even if no variable is ever set.
        setRootTag(root);
        invalidateAll();
    }
    
    /**
     * Assigns rather than ORs, since 0x200 is part of every mask tested in executeBindings and
     * alone forces all views to update.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x200L;
        }
        requestRebind();
    }
    
    /**
     * True from construction until the next executeBindings clears the flags, and again after any
     * setter or change callback.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Id 44 goes to setEvent and 83 to setViewModel; any other id returns false so the caller
     * knows this binding has no such variable. A value of the wrong type fails the cast with
     * ClassCastException.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (44 == variableId) {
            setEvent((AddGrowthFragment.Event) variable);
        }
        else if (83 == variableId) {
            setViewModel((AddGrowthRecordViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Marks only flag 0x2, so the next pass rebuilds listeners but leaves texts alone; the event
     * is not observed, so no registration is made.
     */
    public void setEvent(@Nullable AddGrowthFragment.Event Event) {
        this.mEvent = Event;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(44);
        super.requestRebind();
    }
    @Nullable
    public AddGrowthFragment.Event getEvent() {
        return mEvent;
    }

    /**
     * Marks flag 0x1, which is in every view-model mask, so all view-model-driven views refresh on
     * the next pass.
     */
    public void setViewModel(@Nullable AddGrowthRecordViewModel ViewModel) {
        // Moves the observer registration for local field 0 to the new view-model (or drops it
        // when null) before the field is stored, so property changes from the old one stop marking
        // flags.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(83);
        super.requestRebind();
    }
    @Nullable
    public AddGrowthRecordViewModel getViewModel() {
        return mViewModel;
    }

    /**
     * Local field 0 is the only registration, so any other id returns false and causes no rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((AddGrowthRecordViewModel) object, fieldId);
        }
        return false;
    }
    /**
     * Turns a view-model property id into its dirty bit; for example fieldId 48 sets 0x40 (head
     * per the flag map), and fieldId 0 marks the whole view-model. Unknown ids return false, which
     * asks for no rebind.
     */
    private boolean onChangeViewModel(AddGrowthRecordViewModel ViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 38) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 84) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 52) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 51) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == 48) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == 46) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == 25) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }

    /**
     * Applies pending changes in three steps: rebuild Event listeners, read dirty view-model
     * values into locals, then push them onto the views, each gated by a mask of the relevant
     * flags.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshots and clears the flags under the lock, so a change arriving during the pass sets
        // bits for the following pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.view.View.OnClickListener EventHeightTagJavaLangObjectNullViewViewCallbackJavaLangObjectNull = null;
        android.text.SpannableStringBuilder viewModelHeightOrTallTag = null;
        android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged EventWeightJavaLangObjectNullAndroidTextEditableNull = null;
        java.lang.String viewModelWeight = null;
        android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged EventHeightJavaLangObjectNullAndroidTextEditableNull = null;
        android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged EventHeadJavaLangObjectNullAndroidTextEditableNull = null;
        java.lang.String viewModelHead = null;
        android.view.View.OnClickListener EventToSummaryJavaLangObjectNullViewViewCallbackJavaLangObjectNull = null;
        android.view.View.OnClickListener EventOnSaveJavaLangObjectNullViewViewCallbackJavaLangObjectNull = null;
        android.view.View.OnClickListener EventHeightTipsJavaLangObjectNullViewViewCallbackJavaLangObjectNull = null;
        int viewModelExtraViewVisibility = 0;
        com.welrenix.patient.growth.ui.AddGrowthFragment.Event event = mEvent;
        android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged EventDateJavaLangObjectNullAndroidTextEditableNull = null;
        android.view.View.OnClickListener EventDateTimeJavaLangObjectNullViewViewCallbackJavaLangObjectNull = null;
        java.lang.String viewModelDate = null;
        boolean viewModelCommitBtnEnabled = false;
        com.welrenix.patient.growth.viewmodels.AddGrowthRecordViewModel viewModel = mViewModel;
        java.lang.String viewModelHeight = null;

        // 0x202 is event or invalidate-all; with a null event every listener local stays null and
        // the views below lose their listeners.
        if ((dirtyFlags & 0x202L) != 0) {

                // Each setValue returns its wrapper re-pointed at the current event; event is
                // non-null here, so none returns null.
                if (event != null) {
                    EventHeightTagJavaLangObjectNullViewViewCallbackJavaLangObjectNull = ((heightTagClickListener == null) ? (heightTagClickListener = new OnClickListenerImpl()) : heightTagClickListener).setValue(event);
                    EventWeightJavaLangObjectNullAndroidTextEditableNull = ((weightTextWatcher == null) ? (weightTextWatcher = new AfterTextChangedImpl()) : weightTextWatcher).setValue(event);
                    EventHeightJavaLangObjectNullAndroidTextEditableNull = ((heightTextWatcher == null) ? (heightTextWatcher = new AfterTextChangedImpl1()) : heightTextWatcher).setValue(event);
                    EventHeadJavaLangObjectNullAndroidTextEditableNull = ((headTextWatcher == null) ? (headTextWatcher = new AfterTextChangedImpl2()) : headTextWatcher).setValue(event);
                    EventToSummaryJavaLangObjectNullViewViewCallbackJavaLangObjectNull = ((summaryClickListener == null) ? (summaryClickListener = new OnClickListenerImpl1()) : summaryClickListener).setValue(event);
                    EventOnSaveJavaLangObjectNullViewViewCallbackJavaLangObjectNull = ((saveClickListener == null) ? (saveClickListener = new OnClickListenerImpl2()) : saveClickListener).setValue(event);
                    EventHeightTipsJavaLangObjectNullViewViewCallbackJavaLangObjectNull = ((heightTipsClickListener == null) ? (heightTipsClickListener = new OnClickListenerImpl3()) : heightTipsClickListener).setValue(event);
                    EventDateJavaLangObjectNullAndroidTextEditableNull = ((dateTextWatcher == null) ? (dateTextWatcher = new AfterTextChangedImpl3()) : dateTextWatcher).setValue(event);
                    EventDateTimeJavaLangObjectNullViewViewCallbackJavaLangObjectNull = ((dateClickListener == null) ? (dateClickListener = new OnClickListenerImpl4()) : dateClickListener).setValue(event);
                }
        }
        // 0x3fd is every flag except 0x2, so an event-only change skips all view-model reads.
        if ((dirtyFlags & 0x3fdL) != 0) {


                // Each mask is invalidate-all, the whole view-model and one property; for example
                // a head change leaves 0x40, and 0x40 & 0x241 is non-zero while 0x40 & 0x205 is
                // zero, so only the head is re-read. A null view-model leaves the defaults: null
                // text, visibility 0 and a disabled button.
                if ((dirtyFlags & 0x241L) != 0) {

                        if (viewModel != null) {
                            viewModelHead = viewModel.head;
                        }
                }
                if ((dirtyFlags & 0x205L) != 0) {

                        if (viewModel != null) {
                            viewModelDate = viewModel.date;
                        }
                }
                if ((dirtyFlags & 0x281L) != 0) {

                        if (viewModel != null) {
                            viewModelExtraViewVisibility = viewModel.extraViewVisibility;
                        }
                }
                if ((dirtyFlags & 0x209L) != 0) {

                        if (viewModel != null) {
                            viewModelWeight = viewModel.weight;
                        }
                }
                if ((dirtyFlags & 0x301L) != 0) {

                        if (viewModel != null) {
                            viewModelCommitBtnEnabled = viewModel.commitBtnEnabled;
                        }
                }
                if ((dirtyFlags & 0x211L) != 0) {

                        if (viewModel != null) {
                            viewModelHeightOrTallTag = viewModel.heightOrTallTag;
                        }
                }
                if ((dirtyFlags & 0x221L) != 0) {

                        if (viewModel != null) {
                            viewModelHeight = viewModel.height;
                        }
                }
        }
        // Listeners go on before the texts below are set, so those text changes also reach the new
        // Event watchers and inverse listeners.
        if ((dirtyFlags & 0x202L) != 0) {

            this.btnDone.setOnClickListener(EventOnSaveJavaLangObjectNullViewViewCallbackJavaLangObjectNull);
            // The after-text watcher forwards each edit to Event, and the inverse listener copies
            // the text back into the view-model.
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.etHead, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, EventHeadJavaLangObjectNullAndroidTextEditableNull, headTextInverseListener);
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.etHeight, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, EventHeightJavaLangObjectNullAndroidTextEditableNull, heightTextInverseListener);
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.etWeight, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, EventWeightJavaLangObjectNullAndroidTextEditableNull, weightTextInverseListener);
            this.ivHeightTips.setOnClickListener(EventHeightTipsJavaLangObjectNullViewViewCallbackJavaLangObjectNull);
            this.mboundView7.setOnClickListener(EventToSummaryJavaLangObjectNullViewViewCallbackJavaLangObjectNull);
            this.tagHeight.setOnClickListener(EventHeightTagJavaLangObjectNullViewViewCallbackJavaLangObjectNull);
            this.tvDate.setOnClickListener(EventDateTimeJavaLangObjectNullViewViewCallbackJavaLangObjectNull);
            // The date box gets the Event watcher but a null inverse listener, so its text is
            // never written back; viewModel.date only flows into tvDate.
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.tvDate, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, EventDateJavaLangObjectNullAndroidTextEditableNull, (android.databinding.InverseBindingListener)null);
        }
        // The done button's enabled state follows commitBtnEnabled, so it is disabled whenever no
        // view-model is set.
        if ((dirtyFlags & 0x301L) != 0) {

            this.btnDone.setEnabled(viewModelCommitBtnEnabled);
        }
        if ((dirtyFlags & 0x241L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.etHead, viewModelHead);
        }
        if ((dirtyFlags & 0x221L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.etHeight, viewModelHeight);
        }
        if ((dirtyFlags & 0x209L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.etWeight, viewModelWeight);
        }
        if ((dirtyFlags & 0x281L) != 0) {

            // The int goes straight to setVisibility; the default 0 is View.VISIBLE, so with no
            // view-model the summary link shows.
            this.mboundView7.setVisibility(viewModelExtraViewVisibility);
        }
        if ((dirtyFlags & 0x211L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.tagHeight, viewModelHeightOrTallTag);
        }
        if ((dirtyFlags & 0x205L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvDate, viewModelDate);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private AddGrowthFragment.Event value;
        /**
         * Stores the event and returns this, or null when the event is null, so a caller can hand
         * the result straight to a view and clear its listener.
         */
        public OnClickListenerImpl setValue(AddGrowthFragment.Event value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onHeightTagEvent(arg0); 
        }
    }
    /**
     * Text-changed counterpart of the click wrappers, forwarding each edit's Editable to
     * Event.onWeightChanged; the others below forward height, head and date edits the same way.
     */
    public static class AfterTextChangedImpl implements android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged{
        private AddGrowthFragment.Event value;
        public AfterTextChangedImpl setValue(AddGrowthFragment.Event value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void afterTextChanged(android.text.Editable arg0) {
            this.value.onWeightChanged(arg0); 
        }
    }
    public static class AfterTextChangedImpl1 implements android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged{
        private AddGrowthFragment.Event value;
        public AfterTextChangedImpl1 setValue(AddGrowthFragment.Event value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void afterTextChanged(android.text.Editable arg0) {
            this.value.onHeightChanged(arg0); 
        }
    }
    public static class AfterTextChangedImpl2 implements android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged{
        private AddGrowthFragment.Event value;
        public AfterTextChangedImpl2 setValue(AddGrowthFragment.Event value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void afterTextChanged(android.text.Editable arg0) {
            this.value.onHeadChanged(arg0); 
        }
    }
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        private AddGrowthFragment.Event value;
        public OnClickListenerImpl1 setValue(AddGrowthFragment.Event value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.toSummary(arg0); 
        }
    }
    public static class OnClickListenerImpl2 implements android.view.View.OnClickListener{
        private AddGrowthFragment.Event value;
        public OnClickListenerImpl2 setValue(AddGrowthFragment.Event value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onSave(arg0); 
        }
    }
    public static class OnClickListenerImpl3 implements android.view.View.OnClickListener{
        private AddGrowthFragment.Event value;
        public OnClickListenerImpl3 setValue(AddGrowthFragment.Event value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onHeightTipsEvent(arg0); 
        }
    }
    public static class AfterTextChangedImpl3 implements android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged{
        private AddGrowthFragment.Event value;
        public AfterTextChangedImpl3 setValue(AddGrowthFragment.Event value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void afterTextChanged(android.text.Editable arg0) {
            this.value.onDateChanged(arg0); 
        }
    }
    public static class OnClickListenerImpl4 implements android.view.View.OnClickListener{
        private AddGrowthFragment.Event value;
        public OnClickListenerImpl4 setValue(AddGrowthFragment.Event value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onDateEvent(arg0); 
        }
    }
    @NonNull
    public static AddGrowthBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default component from DataBindingUtil and may attach the result to root.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static AddGrowthBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // Inflation goes through DataBindingUtil, which checks the layout and calls back into
        // bind.
        return DataBindingUtil.<AddGrowthBinding>inflate(inflater, R.layout.fragment_add_growth, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static AddGrowthBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static AddGrowthBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and does not attach, then checks and binds the root like any
        // existing view.
        return bind(inflater.inflate(R.layout.fragment_add_growth, null, false), bindingComponent);
    }
    @NonNull
    public static AddGrowthBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static AddGrowthBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Rejects any view whose tag is not the root tag of fragment_add_growth, throwing
        // RuntimeException with the tag found, since the slot layout in the constructor only fits
        // that layout.
        if (!"layout/fragment_add_growth_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new AddGrowthBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): event
        flag 2 (0x4L): viewModel.date
        flag 3 (0x8L): viewModel.weight
        flag 4 (0x10L): viewModel.heightOrTallTag
        flag 5 (0x20L): viewModel.height
        flag 6 (0x40L): viewModel.head
        flag 7 (0x80L): viewModel.extraViewVisibility
        flag 8 (0x100L): viewModel.commitBtnEnabled
        flag 9 (0x200L): invalidate all
    flag mapping end*/
}
