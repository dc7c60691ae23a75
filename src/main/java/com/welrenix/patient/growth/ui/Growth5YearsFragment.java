/*
 * Shows a growth chart that switches between four measures (weight, height, head and BMI) and
 * plots the patient's own records against standard curves. onCreate reads the patient and starting
 * measure; once the chart's surface texture is available, the Event helper selects that tab, which
 * binds the standard curve at once and then loads the user's records. The records are fetched
 * once, split by measure through handleUserRecords, cached and reused on later tab switches. init
 * links the chart and indicator so each can drive the other.
 */
package com.welrenix.patient.growth.ui;

import android.content.Context;
import android.databinding.BindingAdapter;
import android.graphics.SurfaceTexture;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.IdRes;
import android.support.annotation.IntRange;
import android.support.annotation.Nullable;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.orhanobut.logger.Logger;
import com.welrenix.dududoctor.corelib.base.SingleFragmentActivity;
import com.welrenix.dududoctor.corelib.common.UmengEventHandler;
import com.welrenix.dududoctor.corelib.entity.Patient;
import com.welrenix.dududoctor.corelib.entity.RestApiResponse;
import com.welrenix.dududoctor.corelib.network.retrofit.subscriber.RxLoadingDialogSubscribe;
import com.welrenix.dududoctor.corelib.utils.ImageUtils;
import com.welrenix.patient.growth.Growth5YearsBinding;
import com.welrenix.patient.growth.R;
import com.welrenix.patient.growth.entity.Girths;
import com.welrenix.patient.growth.entity.GrowthRecord;
import com.welrenix.patient.growth.entity.StandardData;
import com.welrenix.patient.growth.entity.UserData;
import com.welrenix.patient.growth.network.RestApi;
import com.welrenix.patient.growth.utils.StandardRange;
import com.welrenix.patient.growth.view.GrowthChartMapView;
import com.welrenix.patient.growth.view.GrowthIndicatorView;
import com.welrenix.patient.growth.viewmodels.Growth5YearsViewModel;

import de.greenrobot.event.EventBus;

import java.util.List;

public class Growth5YearsFragment extends GrowthBaseFragment {
    @Girths
    private int mGirth;

    private boolean mIsSurvaceAvailable;

    /**
     * User records keyed by measure (0 weight, 1 height, 2 head, 3 BMI, as handleUserRecords
     * builds them); it stays null until a fetch returns records, so until then each tab switch
     * asks the server again.
     */
    private SparseArray<List<UserData>> mUserGrowthData;

    private Patient mPatient;

    private Growth5YearsBinding binding;
    private Event event = new Event();
    private Growth5YearsViewModel viewModel = new Growth5YearsViewModel();
    /**
     * Standard curves cached per measure, so getStandardDataBy runs at most once per measure for
     * this fragment.
     */
    private SparseArray<StandardData> standardMap = new SparseArray<>(4);

    /**
     * Stores the starting measure under "param_tab", the key onCreate reads back.
     */
    public static void toHere(Context context, @Girths int girth) {
        Bundle bundle = generateArgs(null, null);
        bundle.putInt("param_tab", girth);
        SingleFragmentActivity.openPage2(context, Growth5YearsActivity.class, 0, true, Growth5YearsFragment.class, bundle, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = Growth5YearsBinding.inflate(inflater, container, false);
        // Tab selection, and with it the first chart bind, waits until the chart's surface is
        // available.
        binding.growthView.setSurfaceTextureListener1(new TextureView.SurfaceTextureListener(){
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                Logger.e(":::::::: 1");
                mIsSurvaceAvailable = true;
                event.switchToTab(mGirth);
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                mIsSurvaceAvailable = false;
                return false;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {

            }
        });
        return binding.getRoot();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPatient = getPatient();
        this.mGirth = getArguments().getInt("param_tab");
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init();
        binding.setEvent(event);
        binding.setViewModel(viewModel);
        Logger.e(":::::::: 2");
    }

    private void init() {
        binding.growthIndicatorView.init(mPatient);
        // Chart to indicator: once the chart has placed a user point, the indicator shows it for
        // the current measure together with its index among size points.
        binding.growthView.setOnUserGrowthRecordPreparedCallback(new GrowthChartMapView.OnUserGrowthRecordPreparedCallback() {
            @Override
            public void onUserGrowthRecordPrepared(float userX, float userY, UserData data, int index, int size) {
                binding.growthIndicatorView.applyBindData(Growth5YearsFragment.this.mGirth, userX, userY, data, index, size);
            }
        });
        // Indicator to chart: the indicator asks for a record by index, which the chart answers
        // through the callback above, and once bound the root view scrolls to the point's x.
        binding.growthIndicatorView.setRequestBindGrowthRecordCallback(new GrowthIndicatorView.RequestBindGrowthRecordCallback() {
            @Override
            public void onStartRequestGrowthRecord(int index) {
                binding.growthView.getUserRecordBy(index);
            }

            @Override
            public void onBindEndGrowthRecord(float toX, float toY) {
                binding.growthRootView.scrollTo(toX);
            }
        });
    }

    /**
     * Uses cached records when present; otherwise fetches the patient's records behind a loading
     * dialog and binds after they are split. An empty result or an error still binds, so the chart
     * shows the standard curve with no user points.
     */
    private void fetchData(@Girths final int girth) {
        if (mUserGrowthData != null) {
            bindUserData(girth);
        } else
            getCompositeSubscription().add(RestApi.newInstance()
                    .getYearAgeGrowthRecord(mPatient.UserId, 0, 0)
                    .subscribe(new RxLoadingDialogSubscribe<RestApiResponse<List<GrowthRecord>>>(getContext()) {
                        @Override
                        public void onResponseSuccess(final RestApiResponse<List<GrowthRecord>> response) {
                            if (response.Result != null && !response.Result.isEmpty()) {
                                handleUserRecords(response.Result, new OnHandleCallback() {
                                    @Override
                                    public void onResult(SparseArray<List<UserData>> userData) {
                                        mUserGrowthData = userData;
                                        bindUserData(girth);
                                    }
                                });
                            } else {
                                bindUserData(girth);
                            }
                        }

                        @Override
                        public void onResponseError(Throwable e) {
                            super.onResponseError(e);
                            bindUserData(mGirth);
                        }

                    }));
    }

    private void bindUserData(@Girths int girth) {
        bindStandardData(girth);
    }

    /**
     * The standard curve depends on the baby's gender as well as the measure; later calls for the
     * same measure return the cached object.
     */
    private StandardData fetchStandardData(@Girths int girth) {
        StandardData standardData = standardMap.get(girth);
        if (standardData == null) {
            standardData = StandardData.getStandardDataBy(getResources(), girth, mPatient.BabyGender, 0);
            standardMap.put(girth, standardData);
        }
        return standardData;
    }

    /**
     * Binds the standard curve, the age range StandardRange gives for this gender, and this
     * measure's user records. The user list is null when nothing is cached, and SparseArray.get
     * also gives null for a measure with no records.
     */
    private void bindStandardData(@Girths int girth) {
        StandardData standardData = fetchStandardData(girth);
        int[] range = StandardData.getAgeRangBy(girth, StandardRange.newInstance().getRangeBy(getContext(), mPatient.BabyGender, 0));
        binding.growthRootView.bind(5, 30,
                range[0], range[1], 0,
                standardData, mUserGrowthData != null && mUserGrowthData.size() != 0 ? mUserGrowthData.get(girth) : null);
    }

    /**
     * The standard curve is drawn straight away; fetchData then binds again once user records are
     * ready, at once if they are cached.
     */
    private void onTabSwitched(@Girths int girth) {
        this.mGirth = girth;
        bindStandardData(girth);
        fetchData(girth);
    }

    /**
     * Data-binding handler for the tab strip; tabIds is indexed by measure, so switchToTab(0)
     * selects weight and switchToTab(3) selects BMI.
     */
    public class Event {
        final int[] tabIds = new int[]{
                R.id.section_tab_weight,
                R.id.section_tab_height,
                R.id.section_tab_head,
                R.id.section_tab_bmi
        };

        private View[] tabs = null;

        /**
         * Looks up the tab views on first use, marks only the matching tab selected, and for that
         * tab sets the title and switches the chart to the measure mapped to its view id. An id
         * matching no tab just deselects every tab.
         */
        private void switchTab(@IdRes int tabId) {
            if (tabs == null) {
                tabs = new View[tabIds.length];
                for (int i = 0; i < tabIds.length; i++) tabs[i] = binding.getRoot().findViewById(tabIds[i]);
            }
            for (View tab : tabs) {
                final int vId = tab.getId();
                tab.setSelected(vId == tabId);
                if (vId == tabId) {
                    Growth5YearsViewModel.TabModel tabModel = Growth5YearsViewModel.icon$title.get(vId);
                    viewModel.setTitle(getString(tabModel.titleResId));
                    onTabSwitched(tabModel.girth);
                }
            }
        }

        public void onTabItemEvent(View view) {
            switchTab(view.getId());
        }

        public void switchToTab(@IntRange(from = 0, to = 3) @Girths int tabIndex) {
            switchTab(tabIds[tabIndex]);
        }

        /**
         * Passes whether the tab section is visible now so the view model can flip it, then
         * reports the sidebar click.
         */
        public void onTabSwitchEvent(View view) {
            //toggle
            viewModel.setTabSectionOpenOrClose(binding.sectionTab.getVisibility() == View.VISIBLE);
            UmengEventHandler.submitEvent(view.getContext(), "GrowthVerticalSidebarClick");
        }

        public void onToPortraitEvent(View view) {
            getActivity().finish();
        }
    }

    /**
     * Binding adapter for "tabIconId": tints the icon with the tab selector colour and sets the
     * title found under the tab's view id, so every tab view's id has to be a key of icon$title.
     */
    @BindingAdapter("tabIconId")
    public static void convertTabIcon(View view, @DrawableRes int iconId) {
        ImageView tabIv = (ImageView) view.findViewById(R.id.iv_icon);
        tabIv.setImageDrawable(ImageUtils.generateTintDrawable(view.getContext(), iconId, R.color.selector_select_tab_5years));
        TextView tabTv = (TextView) view.findViewById(R.id.tv_name);
        tabTv.setText(Growth5YearsViewModel.icon$title.get(view.getId()).titleResId);
    }

    @Override
    public void onDestroyView() {
        // The last shown measure is posted before the view is torn down; after that the static tab
        // map is emptied and its reference set to null.
        EventBus.getDefault().post(new OnChangeGirthEvent(mGirth));
        super.onDestroyView();
        Growth5YearsViewModel.icon$title.clear();
        Growth5YearsViewModel.icon$title = null;
    }

    public class OnChangeGirthEvent {
        @Girths
        public int girth;

        public OnChangeGirthEvent(@Girths int girth) {
            this.girth = girth;
        }
    }
}
