/*
 * Binds the fragment_growth5_years layout, a growth chart with four section tabs, a title and two
 * handle images, to a Growth5YearsViewModel and a Growth5YearsFragment.Event. The constructor
 * pulls the views out of the inflated tree by index. The setters and onFieldChange only set bits
 * in mDirtyFlags and request a rebind. executeBindings later takes a snapshot of those bits and
 * pushes just the affected values into the views. Bit 0x1 is the view model, 0x2 the event, 0x4 to
 * 0x80 single view-model properties, and 0x100 a full refresh.
 */
package com.welrenix.patient.growth;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welrenix.patient.growth.ui.Growth5YearsFragment;
import com.welrenix.patient.growth.viewmodels.Growth5YearsViewModel;

/**
 * Passes 1 to the base class as the number of observable slots; slot 0 is the view model
 * registered in setViewModel.
 */
public class Growth5YearsBinding extends android.databinding.ViewDataBinding  {

    /**
     * No included layouts, so sIncludes stays null and mapBindings has no sub-bindings to create.
     */
    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to binding-array indices 9 to 13 for views that carry an id but no binding
     * expression; indices 0 to 8 are the views that take bound values or listeners.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.growthRootView, 9);
        sViewsWithIds.put(com.welrenix.patient.R.id.growthYView, 10);
        sViewsWithIds.put(com.welrenix.patient.R.id.horizontal_scrollView, 11);
        sViewsWithIds.put(com.welrenix.patient.R.id.growthView, 12);
        sViewsWithIds.put(R.id.growthIndicatorView, 13);
    }
    // views
    @NonNull
    public final com.welrenix.patient.growth.view.GrowthIndicatorView growthIndicatorView;
    @NonNull
    public final com.welrenix.patient.growth.view.GrowthRootMapView growthRootView;
    @NonNull
    public final com.welrenix.patient.growth.view.GrowthChartMapView growthView;
    @NonNull
    public final com.welrenix.patient.growth.view.GrowthChartYView growthYView;
    @NonNull
    public final android.widget.HorizontalScrollView horizontalScrollView;
    @NonNull
    public final android.widget.ImageView ivHandlePortrait;
    @NonNull
    public final android.widget.ImageView ivHandleTab;
    /**
     * Index 0 of the bindings array, the layout's root; kept private because callers reach it
     * through getRoot.
     */
    @NonNull
    private final android.widget.LinearLayout rootLinearLayout;
    @NonNull
    public final android.widget.FrameLayout sectionTab;
    @NonNull
    public final android.widget.FrameLayout sectionTabBmi;
    @NonNull
    public final android.widget.FrameLayout sectionTabHead;
    @NonNull
    public final android.widget.FrameLayout sectionTabHeight;
    @NonNull
    public final android.widget.FrameLayout sectionTabWeight;
    @NonNull
    public final android.widget.TextView tvTitle;
    // variables
    @Nullable
    private Growth5YearsFragment.Event mEvent;
    @Nullable
    private Growth5YearsViewModel mViewModel;
    // listeners
    private com.welrenix.patient.growth.Growth5YearsBinding.OnClickListenerImpl2 mToPortraitClickListener;
    private com.welrenix.patient.growth.Growth5YearsBinding.OnClickListenerImpl1 mTabSwitchClickListener;
    private com.welrenix.patient.growth.Growth5YearsBinding.OnClickListenerImpl mTabItemClickListener;
    // runtime flag words
    private  long mDirtyFlags = 0xffffffffffffffffL;

    /**
     * Throws ClassCastException if the tree's views don't match the expected types at their
     * indices.
     */
    public Growth5YearsBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 1);
        // 14 is the array size, one slot for each index 0 to 13 used below.
        final Object[] bindings = mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds);
        this.growthIndicatorView = (com.welrenix.patient.growth.view.GrowthIndicatorView) bindings[13];
        this.growthRootView = (com.welrenix.patient.growth.view.GrowthRootMapView) bindings[9];
        this.growthView = (com.welrenix.patient.growth.view.GrowthChartMapView) bindings[12];
        this.growthYView = (com.welrenix.patient.growth.view.GrowthChartYView) bindings[10];
        this.horizontalScrollView = (android.widget.HorizontalScrollView) bindings[11];
        this.ivHandlePortrait = (android.widget.ImageView) bindings[8];
        // Clears the binding marker tag that located this view, so the tag is free for other use;
        // the tabs' tags are later set to their icon resource ids.
        this.ivHandlePortrait.setTag(null);
        this.ivHandleTab = (android.widget.ImageView) bindings[6];
        this.ivHandleTab.setTag(null);
        this.rootLinearLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLinearLayout.setTag(null);
        this.sectionTab = (android.widget.FrameLayout) bindings[1];
        this.sectionTab.setTag(null);
        this.sectionTabBmi = (android.widget.FrameLayout) bindings[5];
        this.sectionTabBmi.setTag(null);
        this.sectionTabHead = (android.widget.FrameLayout) bindings[4];
        this.sectionTabHead.setTag(null);
        this.sectionTabHeight = (android.widget.FrameLayout) bindings[3];
        this.sectionTabHeight.setTag(null);
        this.sectionTabWeight = (android.widget.FrameLayout) bindings[2];
        this.sectionTabWeight.setTag(null);
        this.tvTitle = (android.widget.TextView) bindings[7];
        this.tvTitle.setTag(null);
        // Links this binding to the root view so it can later be looked up from that view.
        setRootTag(root);
        // Marks everything dirty so the first executeBindings writes every bound view even before
        // any variable is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x100L;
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

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.event == variableId) {
            setEvent((Growth5YearsFragment.Event) variable);
        }
        else if (BR.viewModel == variableId) {
            setViewModel((Growth5YearsViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * The event is not observed, so only replacing it sets bit 0x2; a change inside the same event
     * object doesn't rebind the listeners.
     */
    public void setEvent(@Nullable Growth5YearsFragment.Event Event) {
        this.mEvent = Event;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.event);
        super.requestRebind();
    }
    @Nullable
    public Growth5YearsFragment.Event getEvent() {
        return mEvent;
    }
    public void setViewModel(@Nullable Growth5YearsViewModel ViewModel) {
        // Swaps the observer in slot 0 from the old view model to the new one, so later property
        // changes arrive in onFieldChange with localFieldId 0.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }
    @Nullable
    public Growth5YearsViewModel getViewModel() {
        return mViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((Growth5YearsViewModel) object, fieldId);
        }
        return false;
    }
    /**
     * Maps each property id to one dirty bit, so a change rebinds only the views that depend on
     * it.
     */
    private boolean onChangeViewModel(Growth5YearsViewModel ViewModel, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == BR.tabSectionVisibility) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == BR.weightResId) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == BR.heightResId) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == BR.headResId) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == BR.bmiResId) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == BR.title) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        // Changes to any other property of the view model set no bit and cause no rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes the snapshot and clears the flags under the lock, so a change made while this pass
        // runs sets fresh bits for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.view.View.OnClickListener eventToPortraitClickListener = null;
        int viewModelTabSectionVisibility = 0;
        int viewModelHeadResId = 0;
        int viewModelHeightResId = 0;
        android.view.View.OnClickListener eventTabItemClickListener = null;
        int viewModelWeightResId = 0;
        int viewModelBmiResId = 0;
        android.view.View.OnClickListener eventTabSwitchClickListener = null;
        java.lang.String viewModelTitle = null;
        // Local copies keep the pass working on one view model and one event even if a setter runs
        // meanwhile.
        com.welrenix.patient.growth.viewmodels.Growth5YearsViewModel viewModel = mViewModel;
        com.welrenix.patient.growth.ui.Growth5YearsFragment.Event event = mEvent;

        // 0x102 is the event bit or a full refresh.
        if ((dirtyFlags & 0x102L) != 0) {
                // With a null event the three listener locals stay null, and the views below get
                // their click listeners cleared.
                if (event != null) {
                    // listener objects are created once and reused on later rebinds
                    if (mTabItemClickListener == null) {
                        mTabItemClickListener = new OnClickListenerImpl();
                    }
                    // setValue returns the listener itself here because event is non-null.
                    eventTabItemClickListener = mTabItemClickListener.setValue(event);
                    if (mTabSwitchClickListener == null) {
                        mTabSwitchClickListener = new OnClickListenerImpl1();
                    }
                    eventTabSwitchClickListener = mTabSwitchClickListener.setValue(event);
                    if (mToPortraitClickListener == null) {
                        mToPortraitClickListener = new OnClickListenerImpl2();
                    }
                    eventToPortraitClickListener = mToPortraitClickListener.setValue(event);
                }
        }
        // 0x1FD is every bit except 0x2, so a change to the event alone skips reading the view
        // model.
        if ((dirtyFlags & 0x1FDL) != 0) {


                // 0x181 is the title bit 0x80, the whole-view-model bit 0x1 and the refresh bit
                // 0x100; for example a title change (0x80) passes this test but not 0x105.
                if ((dirtyFlags & 0x181L) != 0) {
                        // With a null view model, each value keeps its default: 0 for ints, which
                        // for visibility equals View.VISIBLE, and null for the title.
                        if (viewModel != null) {
                            // read viewModel.title
                            viewModelTitle = viewModel.title;
                        }
                }
                if ((dirtyFlags & 0x105L) != 0) {
                        if (viewModel != null) {
                            // read viewModel.tabSectionVisibility
                            viewModelTabSectionVisibility = viewModel.tabSectionVisibility;
                        }
                }
                if ((dirtyFlags & 0x121L) != 0) {
                        if (viewModel != null) {
                            // read viewModel.headResId
                            viewModelHeadResId = viewModel.headResId;
                        }
                }
                if ((dirtyFlags & 0x111L) != 0) {
                        if (viewModel != null) {
                            // read viewModel.heightResId
                            viewModelHeightResId = viewModel.heightResId;
                        }
                }
                if ((dirtyFlags & 0x109L) != 0) {
                        if (viewModel != null) {
                            // read viewModel.weightResId
                            viewModelWeightResId = viewModel.weightResId;
                        }
                }
                if ((dirtyFlags & 0x141L) != 0) {
                        if (viewModel != null) {
                            // read viewModel.bmiResId
                            viewModelBmiResId = viewModel.bmiResId;
                        }
                }
        }

        if ((dirtyFlags & 0x102L) != 0) {

                // The four section tabs share one listener instance; the clicked view is what
                // reaches onTabItemEvent.
                this.ivHandlePortrait.setOnClickListener(eventToPortraitClickListener);
                this.ivHandleTab.setOnClickListener(eventTabSwitchClickListener);
                this.sectionTabBmi.setOnClickListener(eventTabItemClickListener);
                this.sectionTabHead.setOnClickListener(eventTabItemClickListener);
                this.sectionTabHeight.setOnClickListener(eventTabItemClickListener);
                this.sectionTabWeight.setOnClickListener(eventTabItemClickListener);
        }
        if ((dirtyFlags & 0x105L) != 0) {

                this.sectionTab.setVisibility(viewModelTabSectionVisibility);
        }
        if ((dirtyFlags & 0x141L) != 0) {

            // Stores the icon resource id, boxed as an Integer, on the tab before convertTabIcon
            // draws that icon into it.
            this.sectionTabBmi.setTag(viewModelBmiResId);
            com.welrenix.patient.growth.ui.Growth5YearsFragment.convertTabIcon(this.sectionTabBmi, viewModelBmiResId);
        }
        if ((dirtyFlags & 0x121L) != 0) {

            this.sectionTabHead.setTag(viewModelHeadResId);
            com.welrenix.patient.growth.ui.Growth5YearsFragment.convertTabIcon(this.sectionTabHead, viewModelHeadResId);
        }
        if ((dirtyFlags & 0x111L) != 0) {

            this.sectionTabHeight.setTag(viewModelHeightResId);
            com.welrenix.patient.growth.ui.Growth5YearsFragment.convertTabIcon(this.sectionTabHeight, viewModelHeightResId);
        }
        if ((dirtyFlags & 0x109L) != 0) {

            this.sectionTabWeight.setTag(viewModelWeightResId);
            com.welrenix.patient.growth.ui.Growth5YearsFragment.convertTabIcon(this.sectionTabWeight, viewModelWeightResId);
        }
        if ((dirtyFlags & 0x181L) != 0) {

            // Goes through the binding adapter instead of calling setText directly on the view.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvTitle, viewModelTitle);
        }
    }

    @NonNull
    public static Growth5YearsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static Growth5YearsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Lets DataBindingUtil inflate the layout and create the binding for it.
        return android.databinding.DataBindingUtil.<Growth5YearsBinding>inflate(inflater, R.layout.fragment_growth5_years, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static Growth5YearsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static Growth5YearsBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates without a parent, so the root's layout parameters have no parent to resolve
        // against, and then checks the tag through bind.
        return bind(inflater.inflate(R.layout.fragment_growth5_years, null, false), bindingComponent);
    }
    @NonNull
    public static Growth5YearsBinding bind(@NonNull View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static Growth5YearsBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Any view whose tag differs, including one with no tag, throws before a binding is built.
        if (!"layout/fragment_growth5_years_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new Growth5YearsBinding(bindingComponent, view);
    }

    /**
     * Each listener's setValue returns null for a null event, so a view is never given a listener
     * whose onClick would dereference a null event.
     */
    public static class OnClickListenerImpl2 implements android.view.View.OnClickListener {
        private Growth5YearsFragment.Event value;
        public OnClickListenerImpl2 setValue(Growth5YearsFragment.Event value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            // Forwards the click and the clicked view to the event held at the last rebind.
            this.value.onToPortraitEvent(view);
        }
    }
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener {
        private Growth5YearsFragment.Event value;
        public OnClickListenerImpl1 setValue(Growth5YearsFragment.Event value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            // Forwards the click on the tab handle image to the tab-switch handler of the current
            // event.
            this.value.onTabSwitchEvent(view);
        }
    }
    public static class OnClickListenerImpl implements android.view.View.OnClickListener {
        private Growth5YearsFragment.Event value;
        public OnClickListenerImpl setValue(Growth5YearsFragment.Event value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            // Forwards a click on any of the four tab frames to the tab-item handler of the
            // current event.
            this.value.onTabItemEvent(view);
        }
    }
}
