/*
 * Binds the fragment_growth_summary layout to a GrowthSummaryViewModel and a
 * GrowthSummaryFragment.Event. It copies view model strings, visibilities and a resource id into
 * the views, and routes clicks on the sections, the image and the buttons back to the Event. The
 * constructor maps the inflated tree into final view fields. The setters and onFieldChange only
 * set bits in mDirtyFlags and request a rebind. executeBindings then snapshots and clears those
 * bits and touches only the views whose masks match. The static inflate and bind methods create
 * instances; bind first checks the root view's tag.
 */
package com.welrenix.patient.growth;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welrenix.patient.growth.ui.GrowthSummaryFragment;
import com.welrenix.patient.growth.view.GrowthChartMapView;
import com.welrenix.patient.growth.viewmodels.GrowthSummaryViewModel;

/**
 * One instance owns one inflated root view and has a single observer slot, slot 0, which holds the
 * current view model.
 */
public class GrowthSummaryBinding extends ViewDataBinding {
    /**
     * Null because the layout has no included layouts, so mapBindings has no nested bindings to
     * build.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to array indexes 23 to 29 for views that have an id but no binding expression;
     * mapBindings uses it to put them in the bindings array, which is why their fields are filled
     * but never touched in executeBindings.
     */
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.tv_tag_weight, 23);
        sViewsWithIds.put(R.id.growthView_weight, 24);
        sViewsWithIds.put(R.id.growthView_height, 25);
        sViewsWithIds.put(R.id.tv_tag_head, 26);
        sViewsWithIds.put(R.id.growthView_head, 27);
        sViewsWithIds.put(R.id.tv_tag_bmi, 28);
        sViewsWithIds.put(R.id.growthView_bmi, 29);
    }

    // views
    @NonNull
    public final Button btnAddRecord;
    /**
     * Each view field is set once in the constructor from the mapped array, so the index read for
     * a field must be the index the layout gives that view, or the cast fails or the wrong view is
     * bound.
     */
    @NonNull
    public final GrowthChartMapView growthViewBmi;
    @NonNull
    public final GrowthChartMapView growthViewHead;
    @NonNull
    public final GrowthChartMapView growthViewHeight;
    @NonNull
    public final GrowthChartMapView growthViewWeight;
    /**
     * Root LinearLayout at index 0; it has no id, so it stays private.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    /**
     * ImageView at index 2 whose click goes to onCorrectAgeEvent and whose visibility follows
     * correctTagVisibility.
     */
    @NonNull
    private final android.widget.ImageView mboundView2;
    @NonNull
    public final LinearLayout sectionBmi;
    @NonNull
    public final LinearLayout sectionHead;
    @NonNull
    public final LinearLayout sectionHeight;
    @NonNull
    public final LinearLayout sectionWeight;
    @NonNull
    public final TextView tvAgeRangeBmi;
    @NonNull
    public final TextView tvAgeRangeHead;
    @NonNull
    public final TextView tvAgeRangeHeight;
    @NonNull
    public final TextView tvAgeRangeWeight;
    @NonNull
    public final TextView tvBabyAge;
    @NonNull
    public final TextView tvBabyDesc;
    @NonNull
    public final TextView tvBmi;
    @NonNull
    public final TextView tvBmiPercent;
    @NonNull
    public final TextView tvHead;
    @NonNull
    public final TextView tvHeadPercent;
    @NonNull
    public final TextView tvHeight;
    @NonNull
    public final TextView tvHeightPercent;
    @NonNull
    public final TextView tvTagBmi;
    @NonNull
    public final TextView tvTagHead;
    @NonNull
    public final TextView tvTagHeight;
    @NonNull
    public final TextView tvTagWeight;
    @NonNull
    public final TextView tvToRecord;
    @NonNull
    public final TextView tvWeight;
    @NonNull
    public final TextView tvWeightPercent;
    // variables
    @Nullable
    private GrowthSummaryFragment.Event mEvent;
    /**
     * mEvent and mViewModel hold the last values passed to the setters; executeBindings copies
     * them into locals, so a setter call made during a pass does not change what that pass uses.
     */
    @Nullable
    private GrowthSummaryViewModel mViewModel;
    /**
     * Listener objects are created the first time a non-null Event is bound and then reused; later
     * passes only point them at the current Event through setValue.
     */
    private OnClickListenerImpl mEventToAddRecordAndroidViewViewOnClickListener;
    private OnClickListenerImpl1 mEventOnHeightSectionEventAndroidViewViewOnClickListener;
    private OnClickListenerImpl2 mEventOnCorrectAgeEventAndroidViewViewOnClickListener;
    private OnClickListenerImpl3 mEventOnBmiSectionEventAndroidViewViewOnClickListener;
    private OnClickListenerImpl4 mEventToAllRecordAndroidViewViewOnClickListener;
    private OnClickListenerImpl5 mEventOnHeadSectionEventAndroidViewViewOnClickListener;
    private OnClickListenerImpl6 mEventOnWeightSectionEventAndroidViewViewOnClickListener;
    /**
     * Pending-change bit set, read and written only inside synchronized(this). 0x1 means the view
     * model was replaced or all its fields changed, 0x2 means the Event changed, 0x4 to 0x8000
     * each stand for one observed view model field, and 0x10000 means a full rebind. It starts at
     * -1L, which the constructor's invalidateAll replaces with 0x10000.
     */
    private long mDirtyFlags = -1L;

    /**
     * super gets 1 as the number of observer slots (slot 0, the view model); mapBindings walks the
     * root and fills a 30-slot array for indexes 0 to 29.
     */
    public GrowthSummaryBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 30, sIncludes, sViewsWithIds);
        this.btnAddRecord = (Button) bindings[22];
        // Clears the tag that mapBindings used to find this bound view; the id-only views at
        // indexes 23 to 29 are left as they are.
        this.btnAddRecord.setTag(null);
        this.growthViewBmi = (GrowthChartMapView) bindings[29];
        this.growthViewHead = (GrowthChartMapView) bindings[27];
        this.growthViewHeight = (GrowthChartMapView) bindings[25];
        this.growthViewWeight = (GrowthChartMapView) bindings[24];
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (android.widget.ImageView) bindings[2];
        this.mboundView2.setTag(null);
        this.sectionBmi = (LinearLayout) bindings[18];
        this.sectionBmi.setTag(null);
        this.sectionHead = (LinearLayout) bindings[14];
        this.sectionHead.setTag(null);
        this.sectionHeight = (LinearLayout) bindings[9];
        this.sectionHeight.setTag(null);
        this.sectionWeight = (LinearLayout) bindings[5];
        this.sectionWeight.setTag(null);
        this.tvAgeRangeBmi = (TextView) bindings[19];
        this.tvAgeRangeBmi.setTag(null);
        this.tvAgeRangeHead = (TextView) bindings[15];
        this.tvAgeRangeHead.setTag(null);
        this.tvAgeRangeHeight = (TextView) bindings[11];
        this.tvAgeRangeHeight.setTag(null);
        this.tvAgeRangeWeight = (TextView) bindings[6];
        this.tvAgeRangeWeight.setTag(null);
        this.tvBabyAge = (TextView) bindings[1];
        this.tvBabyAge.setTag(null);
        this.tvBabyDesc = (TextView) bindings[4];
        this.tvBabyDesc.setTag(null);
        this.tvBmi = (TextView) bindings[20];
        this.tvBmi.setTag(null);
        this.tvBmiPercent = (TextView) bindings[21];
        this.tvBmiPercent.setTag(null);
        this.tvHead = (TextView) bindings[16];
        this.tvHead.setTag(null);
        this.tvHeadPercent = (TextView) bindings[17];
        this.tvHeadPercent.setTag(null);
        this.tvHeight = (TextView) bindings[12];
        this.tvHeight.setTag(null);
        this.tvHeightPercent = (TextView) bindings[13];
        this.tvHeightPercent.setTag(null);
        this.tvTagBmi = (TextView) bindings[28];
        this.tvTagHead = (TextView) bindings[26];
        this.tvTagHeight = (TextView) bindings[10];
        this.tvTagHeight.setTag(null);
        this.tvTagWeight = (TextView) bindings[23];
        this.tvToRecord = (TextView) bindings[3];
        this.tvToRecord.setTag(null);
        this.tvWeight = (TextView) bindings[7];
        this.tvWeight.setTag(null);
        this.tvWeightPercent = (TextView) bindings[8];
        this.tvWeightPercent.setTag(null);
        // Stores this binding on the root view, so it can later be looked up from that view.
        setRootTag(root);
        // Schedules the first full pass, so the views get listeners and texts even if no setter is
        // ever called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                // Assigns instead of ORing because 0x10000 is in every mask in executeBindings, so
                // the full pass covers any bits that were pending.
                mDirtyFlags = 0x10000L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit means a change not yet applied by executeBindings; with no included
            // layouts there are no child bindings to ask.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Generic entry point keyed by variable id: 44 goes to setEvent, 83 to setViewModel, and
        // any other id returns false with nothing changed. An object of the wrong type throws
        // ClassCastException at the cast.
        if (44 == variableId) {
            setEvent((GrowthSummaryFragment.Event) variable);
        }
        else if (83 == variableId) {
            setViewModel((GrowthSummaryViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * No observer is registered for the Event, so replacing it is the only way to change the
     * listeners. Bit 0x2 selects only the listener blocks, because the view model mask 0x1fffd
     * leaves 0x2 out.
     */
    public void setEvent(@Nullable GrowthSummaryFragment.Event Event) {
        this.mEvent = Event;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(44);
        super.requestRebind();
    }
    @Nullable
    public GrowthSummaryFragment.Event getEvent() {
        return mEvent;
    }

    public void setViewModel(@Nullable GrowthSummaryViewModel ViewModel) {
        // Moves observer slot 0 from any earlier view model to this one, or drops it on null, so
        // later property changes of the new instance arrive at onFieldChange with localFieldId 0.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x1 is in every view model mask, so a new view model, or null, refreshes every view
            // model-driven view in the next pass.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(83);
        super.requestRebind();
    }
    @Nullable
    public GrowthSummaryViewModel getViewModel() {
        return mViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0 exists, so any other localFieldId returns false and schedules nothing.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((GrowthSummaryViewModel) object, fieldId);
        }
        return false;
    }
    /**
     * Turns a view model field id into its dirty bit. A true result lets the base class schedule a
     * rebind; an unknown id returns false and updates nothing. fieldId 0 sets 0x1, which re-reads
     * every field. For example, fieldId 53 sets 0x400: in executeBindings only the masks 0x1fffd
     * and 0x10401 match, so only heightPercent is read and only tvHeightPercent is set.
     */
    private boolean onChangeViewModel(GrowthSummaryViewModel ViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 11) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 31) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 19) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 12) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == 20) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == 86) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == 18) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        else if (fieldId == 17) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        else if (fieldId == 53) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        else if (fieldId == 16) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        else if (fieldId == 49) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        else if (fieldId == 13) {
            synchronized(this) {
                    mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        else if (fieldId == 22) {
            synchronized(this) {
                    mDirtyFlags |= 0x4000L;
            }
            return true;
        }
        else if (fieldId == 10) {
            synchronized(this) {
                    mDirtyFlags |= 0x8000L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Takes and clears the bits in one locked step. A change flagged by another thread while
        // the views are being updated then stays set for the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
                // Locals keep these defaults when viewModel or Event is null, so a matching block
                // then gives string views null text, visibilities 0 (View.VISIBLE) and null
                // listeners.
                java.lang.String viewModelBabyAgeRange = null;
                java.lang.String viewModelHeightPercent = null;
                android.view.View.OnClickListener eventOnHeightSectionEventAndroidViewViewOnClickListener = null;
                android.view.View.OnClickListener eventToAddRecordAndroidViewViewOnClickListener = null;
                android.view.View.OnClickListener eventOnWeightSectionEventAndroidViewViewOnClickListener = null;
                android.view.View.OnClickListener eventToAllRecordAndroidViewViewOnClickListener = null;
                int viewModelBabyHeightTag = 0;
                java.lang.String viewModelHeadPercent = null;
                java.lang.String viewModelBabyAge = null;
                java.lang.String viewModelBabyHead = null;
                java.lang.String viewModelBabyWeight = null;
                java.lang.String viewModelBabyBMI = null;
                java.lang.String viewModelBmiPercent = null;
                java.lang.String viewModelBabyHeight = null;
                android.view.View.OnClickListener eventOnBmiSectionEventAndroidViewViewOnClickListener = null;
                java.lang.String viewModelWeightPercent = null;
                android.text.Spannable viewModelBabyStatusDesc = null;
                android.view.View.OnClickListener eventOnCorrectAgeEventAndroidViewViewOnClickListener = null;
                int viewModelAddRecordBtnVisibility = 0;
                android.view.View.OnClickListener eventOnHeadSectionEventAndroidViewViewOnClickListener = null;
                int viewModelCorrectTagVisibility = 0;

                com.welrenix.patient.growth.ui.GrowthSummaryFragment.Event Event = mEvent;
                com.welrenix.patient.growth.viewmodels.GrowthSummaryViewModel viewModel = mViewModel;

        // Runs on an Event change or a full rebind. With a null Event, every listener local stays
        // null, and the apply block below removes the click listeners.
        if ((dirtyFlags & 0x10002L) != 0) {
                if(Event != null) {
                        // read Event::toAddRecord
                    eventToAddRecordAndroidViewViewOnClickListener = (((mEventToAddRecordAndroidViewViewOnClickListener == null) ? (mEventToAddRecordAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mEventToAddRecordAndroidViewViewOnClickListener).setValue(Event));
                        // read Event::onHeightSectionEvent
                    eventOnHeightSectionEventAndroidViewViewOnClickListener = (((mEventOnHeightSectionEventAndroidViewViewOnClickListener == null) ? (mEventOnHeightSectionEventAndroidViewViewOnClickListener = new OnClickListenerImpl1()) : mEventOnHeightSectionEventAndroidViewViewOnClickListener).setValue(Event));
                        // read Event::onCorrectAgeEvent
                    eventOnCorrectAgeEventAndroidViewViewOnClickListener = (((mEventOnCorrectAgeEventAndroidViewViewOnClickListener == null) ? (mEventOnCorrectAgeEventAndroidViewViewOnClickListener = new OnClickListenerImpl2()) : mEventOnCorrectAgeEventAndroidViewViewOnClickListener).setValue(Event));
                        // read Event::onBmiSectionEvent
                    eventOnBmiSectionEventAndroidViewViewOnClickListener = (((mEventOnBmiSectionEventAndroidViewViewOnClickListener == null) ? (mEventOnBmiSectionEventAndroidViewViewOnClickListener = new OnClickListenerImpl3()) : mEventOnBmiSectionEventAndroidViewViewOnClickListener).setValue(Event));
                        // read Event::toAllRecord
                    eventToAllRecordAndroidViewViewOnClickListener = (((mEventToAllRecordAndroidViewViewOnClickListener == null) ? (mEventToAllRecordAndroidViewViewOnClickListener = new OnClickListenerImpl4()) : mEventToAllRecordAndroidViewViewOnClickListener).setValue(Event));
                        // read Event::onHeadSectionEvent
                    eventOnHeadSectionEventAndroidViewViewOnClickListener = (((mEventOnHeadSectionEventAndroidViewViewOnClickListener == null) ? (mEventOnHeadSectionEventAndroidViewViewOnClickListener = new OnClickListenerImpl5()) : mEventOnHeadSectionEventAndroidViewViewOnClickListener).setValue(Event));
                        // read Event::onWeightSectionEvent
                    eventOnWeightSectionEventAndroidViewViewOnClickListener = (((mEventOnWeightSectionEventAndroidViewViewOnClickListener == null) ? (mEventOnWeightSectionEventAndroidViewViewOnClickListener = new OnClickListenerImpl6()) : mEventOnWeightSectionEventAndroidViewViewOnClickListener).setValue(Event));
                }
        }
        // 0x1fffd covers every bit except 0x2, so a change that touches only the Event skips all
        // view model reads.
        if ((dirtyFlags & 0x1fffdL) != 0) {


                // Each read below is gated by 0x10000 | 0x1 | its own field bit; here 0x10021
                // includes 0x20, which onChangeViewModel sets for fieldId 12.
                if ((dirtyFlags & 0x10021L) != 0) {
                        if (viewModel != null) {
                            // read viewModel::babyAgeRange
                            viewModelBabyAgeRange = viewModel.babyAgeRange;
                        }
                }
                if ((dirtyFlags & 0x10401L) != 0) {
                        if (viewModel != null) {
                            // read viewModel::heightPercent
                            viewModelHeightPercent = viewModel.heightPercent;
                        }
                }
                if ((dirtyFlags & 0x10101L) != 0) {
                        if (viewModel != null) {
                            // read viewModel::babyHeightTag
                            viewModelBabyHeightTag = viewModel.babyHeightTag;
                        }
                }
                // The mask 0x10009 includes 0x8, which fieldId 31 sets. The value read here goes
                // straight to mboundView2.setVisibility.
                if ((dirtyFlags & 0x10009L) != 0) {
                        if (viewModel != null) {
                            // read viewModel::correctTagVisibility
                            viewModelCorrectTagVisibility = viewModel.correctTagVisibility;
                        }
                }
                if ((dirtyFlags & 0x10201L) != 0) {
                        if (viewModel != null) {
                            // read viewModel::babyHeight
                            viewModelBabyHeight = viewModel.babyHeight;
                        }
                }
                if ((dirtyFlags & 0x11001L) != 0) {
                        if (viewModel != null) {
                            // read viewModel::headPercent
                            viewModelHeadPercent = viewModel.headPercent;
                        }
                }
                if ((dirtyFlags & 0x10005L) != 0) {
                        if (viewModel != null) {
                            // read viewModel::babyAge
                            viewModelBabyAge = viewModel.babyAge;
                        }
                }
                if ((dirtyFlags & 0x10801L) != 0) {
                        if (viewModel != null) {
                            // read viewModel::babyHead
                            viewModelBabyHead = viewModel.babyHead;
                        }
                }
                if ((dirtyFlags & 0x10041L) != 0) {
                        if (viewModel != null) {
                            // read viewModel::babyWeight
                            viewModelBabyWeight = viewModel.babyWeight;
                        }
                }
                if ((dirtyFlags & 0x12001L) != 0) {
                        if (viewModel != null) {
                            // read viewModel::babyBMI
                            viewModelBabyBMI = viewModel.babyBMI;
                        }
                }
                if ((dirtyFlags & 0x14001L) != 0) {
                        if (viewModel != null) {
                            // read viewModel::bmiPercent
                            viewModelBmiPercent = viewModel.bmiPercent;
                        }
                }
                if ((dirtyFlags & 0x18001L) != 0) {
                        if (viewModel != null) {
                            // read viewModel::addRecordBtnVisibility
                            viewModelAddRecordBtnVisibility = viewModel.addRecordBtnVisibility;
                        }
                }
                // babyStatusDesc is a Spannable, and it reaches tvBabyDesc as a CharSequence, so
                // its spans are kept.
                if ((dirtyFlags & 0x10011L) != 0) {
                        if (viewModel != null) {
                            // read viewModel::babyStatusDesc
                            viewModelBabyStatusDesc = viewModel.babyStatusDesc;
                        }
                }
                if ((dirtyFlags & 0x10081L) != 0) {
                        if (viewModel != null) {
                            // read viewModel::weightPercent
                            viewModelWeightPercent = viewModel.weightPercent;
                        }
                }
        }
        // Uses the same mask as the block that built the listeners, so each view gets either the
        // current Event's listener or null, never a listener left over from an older Event.
        if ((dirtyFlags & 0x10002L) != 0) {

            this.btnAddRecord.setOnClickListener(eventToAddRecordAndroidViewViewOnClickListener);
            this.mboundView2.setOnClickListener(eventOnCorrectAgeEventAndroidViewViewOnClickListener);
            this.sectionBmi.setOnClickListener(eventOnBmiSectionEventAndroidViewViewOnClickListener);
            this.sectionHead.setOnClickListener(eventOnHeadSectionEventAndroidViewViewOnClickListener);
            this.sectionHeight.setOnClickListener(eventOnHeightSectionEventAndroidViewViewOnClickListener);
            this.sectionWeight.setOnClickListener(eventOnWeightSectionEventAndroidViewViewOnClickListener);
            this.tvToRecord.setOnClickListener(eventToAllRecordAndroidViewViewOnClickListener);
        }
        // The int is passed straight to setVisibility, so the view model must hold one of the View
        // visibility constants.
        if ((dirtyFlags & 0x18001L) != 0) {

            this.btnAddRecord.setVisibility(viewModelAddRecordBtnVisibility);
        }
        if ((dirtyFlags & 0x10009L) != 0) {

            this.mboundView2.setVisibility(viewModelCorrectTagVisibility);
        }
        // One view model string fills all four age-range labels, so they always change together.
        if ((dirtyFlags & 0x10021L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvAgeRangeBmi, viewModelBabyAgeRange);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvAgeRangeHead, viewModelBabyAgeRange);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvAgeRangeHeight, viewModelBabyAgeRange);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvAgeRangeWeight, viewModelBabyAgeRange);
        }
        if ((dirtyFlags & 0x10005L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvBabyAge, viewModelBabyAge);
        }
        if ((dirtyFlags & 0x10011L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvBabyDesc, viewModelBabyStatusDesc);
        }
        if ((dirtyFlags & 0x12001L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvBmi, viewModelBabyBMI);
        }
        if ((dirtyFlags & 0x14001L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvBmiPercent, viewModelBmiPercent);
        }
        if ((dirtyFlags & 0x10801L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvHead, viewModelBabyHead);
        }
        if ((dirtyFlags & 0x11001L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvHeadPercent, viewModelHeadPercent);
        }
        if ((dirtyFlags & 0x10201L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvHeight, viewModelBabyHeight);
        }
        if ((dirtyFlags & 0x10401L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvHeightPercent, viewModelHeightPercent);
        }
        if ((dirtyFlags & 0x10101L) != 0) {

            // This is the int overload of setText, so babyHeightTag is treated as a string
            // resource id, not as text to show.
            this.tvTagHeight.setText(viewModelBabyHeightTag);
        }
        if ((dirtyFlags & 0x10041L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvWeight, viewModelBabyWeight);
        }
        if ((dirtyFlags & 0x10081L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvWeightPercent, viewModelWeightPercent);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        /**
         * Holds the Event and forwards each click on btnAddRecord to toAddRecord with the clicked
         * view. setValue returns null for a null Event, so the caller then gets no listener.
         */
        private GrowthSummaryFragment.Event value;
        public OnClickListenerImpl setValue(GrowthSummaryFragment.Event value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.toAddRecord(arg0);
        }
    }
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        /**
         * Same pattern as above; bound on sectionHeight and forwards to onHeightSectionEvent.
         */
        private GrowthSummaryFragment.Event value;
        public OnClickListenerImpl1 setValue(GrowthSummaryFragment.Event value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onHeightSectionEvent(arg0);
        }
    }
    public static class OnClickListenerImpl2 implements android.view.View.OnClickListener{
        /**
         * Same pattern; bound on mboundView2 and forwards to onCorrectAgeEvent.
         */
        private GrowthSummaryFragment.Event value;
        public OnClickListenerImpl2 setValue(GrowthSummaryFragment.Event value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onCorrectAgeEvent(arg0);
        }
    }
    public static class OnClickListenerImpl3 implements android.view.View.OnClickListener{
        /**
         * Same pattern; bound on sectionBmi and forwards to onBmiSectionEvent.
         */
        private GrowthSummaryFragment.Event value;
        public OnClickListenerImpl3 setValue(GrowthSummaryFragment.Event value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onBmiSectionEvent(arg0);
        }
    }
    public static class OnClickListenerImpl4 implements android.view.View.OnClickListener{
        /**
         * Same pattern; bound on tvToRecord and forwards to toAllRecord.
         */
        private GrowthSummaryFragment.Event value;
        public OnClickListenerImpl4 setValue(GrowthSummaryFragment.Event value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.toAllRecord(arg0);
        }
    }
    public static class OnClickListenerImpl5 implements android.view.View.OnClickListener{
        /**
         * Same pattern; bound on sectionHead and forwards to onHeadSectionEvent.
         */
        private GrowthSummaryFragment.Event value;
        public OnClickListenerImpl5 setValue(GrowthSummaryFragment.Event value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onHeadSectionEvent(arg0);
        }
    }
    public static class OnClickListenerImpl6 implements android.view.View.OnClickListener{
        /**
         * Same pattern; bound on sectionWeight and forwards to onWeightSectionEvent.
         */
        private GrowthSummaryFragment.Event value;
        public OnClickListenerImpl6 setValue(GrowthSummaryFragment.Event value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onWeightSectionEvent(arg0);
        }
    }
    @NonNull
    public static GrowthSummaryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default DataBindingComponent that DataBindingUtil holds, then goes through the
        // four-argument overload.
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static GrowthSummaryBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as the overload below, with the default component.
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static GrowthSummaryBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, so the root has no layout params from a
        // parent; bind then checks the root tag before building the binding.
        return bind(inflater.inflate(R.layout.fragment_growth_summary, null, false), bindingComponent);
    }
    @NonNull
    public static GrowthSummaryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout, attaches the root to root when asked, and creates
        // the binding for it; the cast to this class needs the layout to resolve to this binding
        // type.
        return (GrowthSummaryBinding)android.databinding.DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.fragment_growth_summary, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static GrowthSummaryBinding bind(@NonNull View view) {
        // Binds an already inflated view with the default component; the tag check in the overload
        // below still applies.
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static GrowthSummaryBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root's tag must equal "layout/fragment_growth_summary_0"; any other view, including
        // one whose tag is null, throws RuntimeException with the tag in the message, so a view
        // from a different layout is never mapped here.
        if (!"layout/fragment_growth_summary_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        // The constructor maps the views and calls invalidateAll, so the first full pass is
        // already requested when this returns.
        return new GrowthSummaryBinding(bindingComponent, view);
    }
}
