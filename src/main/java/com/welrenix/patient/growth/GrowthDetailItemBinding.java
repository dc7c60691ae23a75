/*
 * Binds the fragment_growth_detail_item layout to a GrowthDetailItemViewModel and a
 * GrowthDetailItemFragment.Event, pushing view-model values into the growth-detail views and
 * sending clicks to the event object. Setters and observed view-model field changes each OR a bit
 * into mDirtyFlags and request a rebind. executeBindings later takes a snapshot of those bits,
 * clears them, and updates only the views whose masks match. Bit 1 is the view-model reference,
 * bit 2 the event, bits 4 through 256 single view-model fields, and 512 the full-invalidation bit
 * that every mask contains.
 */
package com.welrenix.patient.growth;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welrenix.patient.growth.ui.GrowthDetailItemFragment;
import com.welrenix.patient.growth.view.GrowthChartMapView;
import com.welrenix.patient.growth.view.GrowthChartYView;
import com.welrenix.patient.growth.view.GrowthIndicatorView;
import com.welrenix.patient.growth.view.GrowthRootMapView;
import com.welrenix.patient.growth.viewmodels.GrowthDetailItemViewModel;

public class GrowthDetailItemBinding extends ViewDataBinding {
    /**
     * The layout has no included layouts, so mapBindings receives null here.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps views that carry no binding expressions to fixed slots 7 to 11 of the bindings array,
     * after slots 0 to 6 used by bound views.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.section_detail, 7);
        sViewsWithIds.put(R.id.growthRootView, 8);
        sViewsWithIds.put(com.welrenix.patient.R.id.growthYView, 9);
        sViewsWithIds.put(com.welrenix.patient.R.id.growthView, 10);
        sViewsWithIds.put(R.id.growthIndicatorView, 11);
    }

    public final GrowthIndicatorView growthIndicatorView;
    public final GrowthRootMapView growthRootView;
    public final GrowthChartMapView growthView;
    public final GrowthChartYView growthYView;
    public final ImageView ivAft;
    public final ImageView ivPre;
    public final ImageView ivToNewRecord;
    /**
     * Starts with every bit set; the constructor's invalidateAll then replaces this with 512.
     */
    private long mDirtyFlags = -1L;
    /**
     * Listener objects are cached across passes, so a new event only resets their value instead of
     * allocating new listeners.
     */
    private OnClickListenerImpl3 mEventOnToCurveGuideAndroidViewViewOnClickListener;
    private OnClickListenerImpl2 mEventOnToLatestRecordEventAndroidViewViewOnClickListener;

    @Nullable
    private GrowthDetailItemFragment.Event mEvent;
    private OnClickListenerImpl mEventOnAftEventAndroidViewViewOnClickListener;
    private OnClickListenerImpl1 mEventOnPreEventAndroidViewViewOnClickListener;

    @Nullable
    private GrowthDetailItemViewModel mViewModel;
    /**
     * Private and reached only through the bindings array; it receives the curve-guide click
     * listener.
     */
    private final TextView mboundView6;
    public final RelativeLayout rootView;
    public final LinearLayout sectionDetail;
    public final TextView tvBabyDay;
    public final TextView tvData;

    public GrowthDetailItemBinding(DataBindingComponent bindingComponent, View root) {
        // The 1 tells the base class that one observable is tracked: the view model, registered as
        // local field 0 in setViewModel.
        super(bindingComponent, root, 1);
        // Fills a 12-slot array from the root's hierarchy: entries 0 to 6 are bound views found by
        // their binding tags, and entries 7 to 11 come from sViewsWithIds.
        Object[] bindings = mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds);
        this.growthIndicatorView = (GrowthIndicatorView) bindings[11];
        this.growthRootView = (GrowthRootMapView) bindings[8];
        this.growthView = (GrowthChartMapView) bindings[10];
        this.growthYView = (GrowthChartYView) bindings[9];
        this.ivAft = (ImageView) bindings[4];
        // Clears the binding tag that mapBindings used to find this view; each bound view gets the
        // same treatment below.
        this.ivAft.setTag(null);
        this.ivPre = (ImageView) bindings[2];
        this.ivPre.setTag(null);
        this.ivToNewRecord = (ImageView) bindings[5];
        this.ivToNewRecord.setTag(null);
        this.mboundView6 = (TextView) bindings[6];
        this.mboundView6.setTag(null);
        this.rootView = (RelativeLayout) bindings[0];
        this.rootView.setTag(null);
        // sectionDetail and the four growth views are not tag-cleared because they were found by
        // id, not by a binding tag.
        this.sectionDetail = (LinearLayout) bindings[7];
        this.tvBabyDay = (TextView) bindings[3];
        this.tvBabyDay.setTag(null);
        this.tvData = (TextView) bindings[1];
        this.tvData.setTag(null);
        setRootTag(root);
        // Schedules a first full pass so every view and listener gets its initial values.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns 512 instead of ORing it in; because 512 is in every mask in executeBindings,
            // the next pass refreshes every view and listener.
            this.mDirtyFlags = 512L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True while any bit is set, including bits left by a setter whose rebind has not run
            // yet.
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Ids 44 and 83 are the ids this layout uses for event and viewModel; any other id returns
        // false so the caller knows the variable does not belong here.
        boolean variableSet = true;
        if (44 == variableId) {
            setEvent((GrowthDetailItemFragment.Event) variable);
        } else if (83 == variableId) {
            setViewModel((GrowthDetailItemViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setEvent(@Nullable GrowthDetailItemFragment.Event Event) {
        this.mEvent = Event;
        synchronized (this) {
            // Bit 2 makes the next pass reattach all four click listeners, clearing them if Event
            // is null.
            this.mDirtyFlags |= 2L;
        }
        notifyPropertyChanged(44);
        super.requestRebind();
    }

    @Nullable
    public GrowthDetailItemFragment.Event getEvent() {
        return this.mEvent;
    }

    public void setViewModel(@Nullable GrowthDetailItemViewModel ViewModel) {
        // Registers the view model as observable 0 so its field notifications reach onFieldChange;
        // this replaces the registration of any previous view model.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized (this) {
            this.mDirtyFlags |= 1L;
        }
        notifyPropertyChanged(83);
        super.requestRebind();
    }

    @Nullable
    public GrowthDetailItemViewModel getViewModel() {
        return this.mViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0 exists, matching the count of 1 given to the constructor.
        switch (localFieldId) {
            case 0:
                return onChangeViewModel((GrowthDetailItemViewModel) object, fieldId);
            default:
                return false;
        }
    }

    // Maps each observable view model field to its dirty flag bit
    private boolean onChangeViewModel(GrowthDetailItemViewModel ViewModel, int fieldId) {
        // fieldId 0 signals that the whole object changed, so it sets bit 1, which is in every
        // view-model mask; a single field such as 14 sets bit 4, which only mask 517 contains, so
        // only tvData is rewritten.
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 1L;
            }
            return true;
        } else if (fieldId == 14) {
            synchronized (this) {
                this.mDirtyFlags |= 4L;
            }
            return true;
        } else if (fieldId == 60) {
            synchronized (this) {
                this.mDirtyFlags |= 8L;
            }
            return true;
        } else if (fieldId == 61) {
            synchronized (this) {
                this.mDirtyFlags |= 16L;
            }
            return true;
        } else if (fieldId == 15) {
            synchronized (this) {
                this.mDirtyFlags |= 32L;
            }
            return true;
        } else if (fieldId == 58) {
            synchronized (this) {
                this.mDirtyFlags |= 64L;
            }
            return true;
        } else if (fieldId == 59) {
            synchronized (this) {
                this.mDirtyFlags |= 128L;
            }
            return true;
        } else if (fieldId != 62) {
            return false;
        } else {
            synchronized (this) {
                this.mDirtyFlags |= 256L;
            }
            return true;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        OnClickListenerImpl aftListener = null;
        synchronized (this) {
            // Snapshot and clear happen under the lock, so a change that arrives while views are
            // updated sets fresh bits for another pass instead of being lost.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        OnClickListenerImpl1 preListener = null;
        String viewModelBabyDayDesc = null;
        OnClickListenerImpl2 latestRecordListener = null;
        boolean viewModelIvAftEnabled = false;
        int viewModelIvToLatestRecordVisibility = 0;
        OnClickListenerImpl3 curveGuideListener = null;
        boolean viewModelIvPreEnabled = false;
        int viewModelIvAftResId = 0;
        int viewModelIvPreResId = 0;
        GrowthDetailItemViewModel ViewModel = this.mViewModel;
        SpannableString viewModelBabyData = null;
        GrowthDetailItemFragment.Event Event = this.mEvent;

        // 514 is 512 plus 2. When Event is null this block is skipped, the listener locals stay
        // null, and the views' listeners are cleared below.
        if ((514L & dirtyFlags) != 0 && Event != null) {
            if (this.mEventOnAftEventAndroidViewViewOnClickListener == null) {
                aftListener = new OnClickListenerImpl();
                this.mEventOnAftEventAndroidViewViewOnClickListener = aftListener;
            } else {
                aftListener = this.mEventOnAftEventAndroidViewViewOnClickListener;
            }
            // setValue returns the listener itself because Event is non-null here.
            aftListener = aftListener.setValue(Event);


            if (this.mEventOnPreEventAndroidViewViewOnClickListener == null) {
                preListener = new OnClickListenerImpl1();
                this.mEventOnPreEventAndroidViewViewOnClickListener = preListener;
            } else {
                preListener = this.mEventOnPreEventAndroidViewViewOnClickListener;
            }
            preListener = preListener.setValue(Event);


            if (this.mEventOnToLatestRecordEventAndroidViewViewOnClickListener == null) {
                latestRecordListener = new OnClickListenerImpl2();
                this.mEventOnToLatestRecordEventAndroidViewViewOnClickListener = latestRecordListener;
            } else {
                latestRecordListener = this.mEventOnToLatestRecordEventAndroidViewViewOnClickListener;
            }
            latestRecordListener = latestRecordListener.setValue(Event);


            if (this.mEventOnToCurveGuideAndroidViewViewOnClickListener == null) {
                curveGuideListener = new OnClickListenerImpl3();
                this.mEventOnToCurveGuideAndroidViewViewOnClickListener = curveGuideListener;
            } else {
                curveGuideListener = this.mEventOnToCurveGuideAndroidViewViewOnClickListener;
            }
            curveGuideListener = curveGuideListener.setValue(Event);
        }
        // 1021 is every bit except 2, so a change to the event alone skips all view-model reads.
        if ((1021 & dirtyFlags) != 0) {

            // Each mask is 512, plus 1, plus one field bit; for example 517 is 512 + 4 + 1,
            // pairing with fieldId 14. With a null view model the defaults stay, so both arrows
            // get disabled, texts are set to null, visibility is 0 and resource ids are 0.
            if ((517 & dirtyFlags) != 0 && ViewModel != null) {
                viewModelBabyData = ViewModel.babyData;
            }
            if ((577 & dirtyFlags) != 0 && ViewModel != null) {
                viewModelIvAftEnabled = ViewModel.ivAftEnabled;
            }
            if ((545 & dirtyFlags) != 0 && ViewModel != null) {
                viewModelBabyDayDesc = ViewModel.babyDayDesc;
            }
            if ((769 & dirtyFlags) != 0 && ViewModel != null) {
                viewModelIvToLatestRecordVisibility = ViewModel.ivToLatestRecordVisibility;
            }
            if ((521 & dirtyFlags) != 0 && ViewModel != null) {
                viewModelIvPreEnabled = ViewModel.ivPreEnabled;
            }
            if ((641 & dirtyFlags) != 0 && ViewModel != null) {
                viewModelIvAftResId = ViewModel.ivAftResId;
            }
            if ((529 & dirtyFlags) != 0 && ViewModel != null) {
                viewModelIvPreResId = ViewModel.ivPreResId;
            }
        }
        // The apply phase reuses the same masks, so a view is written only when one of its bits
        // was dirty.
        if ((577 & dirtyFlags) != 0) {
            this.ivAft.setEnabled(viewModelIvAftEnabled);
        }
        if ((514L & dirtyFlags) != 0) {
            this.ivAft.setOnClickListener(aftListener);
            this.ivPre.setOnClickListener(preListener);
            this.ivToNewRecord.setOnClickListener(latestRecordListener);
            this.mboundView6.setOnClickListener(curveGuideListener);
        }
        if ((641 & dirtyFlags) != 0) {
            // ivAft's icon comes from ivAftResId (mask 641, fieldId 59) through the fragment's
            // static bindPreIcon.
            GrowthDetailItemFragment.bindPreIcon(this.ivAft, viewModelIvAftResId);
        }
        if ((521 & dirtyFlags) != 0) {
            this.ivPre.setEnabled(viewModelIvPreEnabled);
        }
        if ((529 & dirtyFlags) != 0) {
            // ivPre goes through the same static method, using ivPreResId (mask 529, fieldId 61).
            GrowthDetailItemFragment.bindPreIcon(this.ivPre, viewModelIvPreResId);
        }
        if ((769 & dirtyFlags) != 0) {
            // The int from the view model is passed straight to setVisibility, so it must be a
            // View visibility constant.
            this.ivToNewRecord.setVisibility(viewModelIvToLatestRecordVisibility);
        }
        if ((545 & dirtyFlags) != 0) {
            TextViewBindingAdapter.setText(this.tvBabyDay, viewModelBabyDayDesc);
        }
        if ((517 & dirtyFlags) != 0) {
            // babyData is a SpannableString, so any spans it carries are shown in tvData.
            TextViewBindingAdapter.setText(this.tvData, viewModelBabyData);
        }
    }

    @NonNull
    public static GrowthDetailItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the app-wide default DataBindingComponent.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static GrowthDetailItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout, attaches it to root only when attachToRoot is true,
        // and returns the binding created for this layout.
        return (GrowthDetailItemBinding) DataBindingUtil.inflate(inflater, R.layout.fragment_growth_detail_item, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static GrowthDetailItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static GrowthDetailItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and no attachment, then binds the new root view through bind.
        return bind(inflater.inflate(R.layout.fragment_growth_detail_item, null, false), bindingComponent);
    }

    @NonNull
    public static GrowthDetailItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static GrowthDetailItemBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a root inflated from this layout carries this tag; any other view causes a
        // RuntimeException that shows the tag it found.
        if ("layout/fragment_growth_detail_item_0".equals(view.getTag())) {
            return new GrowthDetailItemBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    /**
     * Each listener class holds one Event and forwards a click to one of its methods; this one
     * calls onAftEvent and is installed on ivAft.
     */
    public static class OnClickListenerImpl implements View.OnClickListener {
        private GrowthDetailItemFragment.Event value;

        public OnClickListenerImpl setValue(GrowthDetailItemFragment.Event value) {
            this.value = value;
            // Returns null for a null event so no listener gets installed; onClick calls value
            // without a check and depends on this.
            return value == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            this.value.onAftEvent(arg0);
        }
    }

    /**
     * Forwards clicks to onPreEvent and is installed on ivPre.
     */
    public static class OnClickListenerImpl1 implements View.OnClickListener {
        private GrowthDetailItemFragment.Event value;

        public OnClickListenerImpl1 setValue(GrowthDetailItemFragment.Event value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            this.value.onPreEvent(arg0);
        }
    }

    /**
     * Forwards clicks to onToLatestRecordEvent and is installed on ivToNewRecord.
     */
    public static class OnClickListenerImpl2 implements View.OnClickListener {
        private GrowthDetailItemFragment.Event value;

        public OnClickListenerImpl2 setValue(GrowthDetailItemFragment.Event value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            this.value.onToLatestRecordEvent(arg0);
        }
    }

    /**
     * Forwards clicks to onToCurveGuide and is installed on mboundView6.
     */
    public static class OnClickListenerImpl3 implements View.OnClickListener {
        private GrowthDetailItemFragment.Event value;

        public OnClickListenerImpl3 setValue(GrowthDetailItemFragment.Event value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            this.value.onToCurveGuide(arg0);
        }
    }
}
