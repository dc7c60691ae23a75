/*
 * Hosts a tabbed growth-detail screen with four GrowthDetailItemFragment pages (weight, height,
 * head, BMI) in a ViewPager tied to a fixed TabLayout, plus a toolbar action and an age-stage
 * selector. onCreate reads the starting tab and age range from the arguments before onViewCreated
 * builds the tabs, so both values feed init. Binding a selected age stage posts a
 * FetchBabyMonthAgeEvent on the EventBus. This fragment receives that event on the main thread,
 * pushes the value to every page, relabels the height tab and loads that range's growth records,
 * which are split by tab id and bound to each page. willChangeTabWithPreInited holds the current
 * tab and is shared by the tab listener, change2Tab and the toolbar action.
 */
package com.welrenix.patient.growth.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.util.Pair;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.welrenix.dududoctor.corelib.base.BaseFragment;
import com.welrenix.dududoctor.corelib.base.SingleFragmentActivity;
import com.welrenix.dududoctor.corelib.base.adapter.BaseFragmentPagerAdapter;
import com.welrenix.dududoctor.corelib.base.pagelist.BasePageListFragment;
import com.welrenix.dududoctor.corelib.base.tabs.TabItem;
import com.welrenix.dududoctor.corelib.common.UmengEventHandler;
import com.welrenix.dududoctor.corelib.entity.RestApiResponse;
import com.welrenix.dududoctor.corelib.network.retrofit.subscriber.RxLoadingDialogSubscribe;
import com.welrenix.dududoctor.corelib.utils.ViewInject;
import com.welrenix.patient.growth.R;
import com.welrenix.patient.growth.entity.BabyAgeRange;
import com.welrenix.patient.growth.entity.Girths;
import com.welrenix.patient.growth.entity.GrowthRecord;
import com.welrenix.patient.growth.entity.UserData;
import com.welrenix.patient.growth.network.RestApi;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * baby 的身体信息
 */
public class GrowthDetailMainFragment extends GrowthBaseFragment {

    /**
     * Inflated layout root, kept so that init, bindSelectedAgeStageData and handleTabTag can look
     * up views after onCreateView returns.
     */
    private View rootView;
    private Toolbar mToolbar;
    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private BaseFragmentPagerAdapter adapter;
    /**
     * The four tab entries in display order; each Id (0 to 3) matches its tab position and is the
     * key used to pick that tab's slice of user data.
     */
    private TabItem[] tabItems;
    /**
     * Stage shown in the age selector; seeded from the default for mBabyAgeRange on the first init
     * and replaced whenever the user picks a stage, so a rebuilt view keeps the last choice.
     */
    private BabyAgeStageController.AgeStageHolder selectedAgeStageHolder;
    /**
     * Age range from the launch arguments, defaulting to BabyAgeRange.ONE; used to seed the pages
     * and the default age stage.
     */
    private @BabyAgeRange int mBabyAgeRange;

    public static void toHere(Context context) {
        SingleFragmentActivity.openPage2(context, SingleFragmentActivity.class,
                R.style.AppTheme_NoActionBar,
                true, GrowthDetailMainFragment.class, null, 0);
    }

    /**
     * @param tab Girths
     */
    public static void toHere(Context context, @Girths int tab, @BabyAgeRange int ageRange) {
        // Keys read back in onCreate: args_tab picks the starting page and args_ageRange seeds the
        // pages and the default stage.
        Bundle args = generateArgs(null, null);
        args.putInt("args_tab", tab);
        args.putInt("args_ageRange", ageRange);
        SingleFragmentActivity.openPage2(context, SingleFragmentActivity.class,
                R.style.AppTheme_NoActionBar,
                true, GrowthDetailMainFragment.class, args, 0);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_growth_main, container, false);
        // The check avoids registering twice when the view is recreated, since EventBus rejects a
        // duplicate registration; onDestroyView unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init(rootView);
    }

    private void init(View view) {
        mToolbar = (Toolbar) view.findViewById(R.id.toolbar);
        mTabLayout = (TabLayout) view.findViewById(R.id.tab_layout);
        mViewPager = (ViewPager) view.findViewById(R.id.view_pager);
        setHasOptionsMenu(true);
        setMenuVisibility(true);
        // Calls its own onCreateOptionsMenu with nulls so the toolbar menu is built at once
        // instead of waiting for the host's options menu.
        onCreateOptionsMenu(null, null);

        // All pages start with the same mBabyAgeRange; later age changes reach them through
        // setBabyAgeRange in the event handler.
        tabItems = new TabItem[]{
                new TabItem<>(0, getString(R.string.tag_weight), 0, GrowthDetailItemFragment.newInstance(0, null, null, mBabyAgeRange)),
                new TabItem<>(1, getString(R.string.tag_height_2), 0, GrowthDetailItemFragment.newInstance(1, null, null, mBabyAgeRange)),
                new TabItem<>(2, getString(R.string.tag_head), 0, GrowthDetailItemFragment.newInstance(2, null, null, mBabyAgeRange)),
                new TabItem<>(3, getString(R.string.tag_bmi), 0, GrowthDetailItemFragment.newInstance(3, null, null, mBabyAgeRange))
        };
        int size = tabItems.length;
        List<Pair<String, BaseFragment>> pairs = new ArrayList<>(size);
        for (TabItem tabItem : tabItems) {
            pairs.add(Pair.create(tabItem.Title, (BaseFragment) tabItem.fragment));
        }
        adapter = new BaseFragmentPagerAdapter<>(getChildFragmentManager(), pairs);

        // With the limit equal to the page count, all four page fragments stay attached, so data
        // pushed by the event handlers reaches off-screen pages too.
        mViewPager.setOffscreenPageLimit(size);
        mViewPager.setAdapter(adapter);
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        mTabLayout.setupWithViewPager(mViewPager);
        // The listener is added before the starting tab is selected, so that selection also
        // records the position and moves the pager.
        mTabLayout.addOnTabSelectedListener(onTabSelectedListener);
        mTabLayout.getTabAt(willChangeTabWithPreInited).select();

        mToolbar.setNavigationIcon(R.drawable.ic_nav_back_black);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        // The default stage is used only when no stage is stored yet, so a stage picked earlier
        // survives view recreation.
        if (selectedAgeStageHolder == null) {
            selectedAgeStageHolder = BabyAgeStageController.newInstance().getDefaultAgeStage(mBabyAgeRange);
        }
        ViewInject.findView(R.id.iv_con_indi_status, rootView).setVisibility(View.VISIBLE);
        // Binding a non-null holder posts a FetchBabyMonthAgeEvent, which triggers the first
        // records load.
        bindSelectedAgeStageData(selectedAgeStageHolder, false);
        rootView.findViewById(R.id.section_growth_age).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores rapid repeat taps so the popup is not opened twice.
                if (isFastDoubleClick()) return;
                // A null holder changes no text; it only marks the age section selected while the
                // panel is open, and the dismiss listener clears that again.
                bindSelectedAgeStageData(null, true);
                BabyAgeStageController.newInstance().show(v, selectedAgeStageHolder, callback, onDismissListener);
            }
        });
    }

    /**
     * Negative positions and calls before init are ignored. The position is stored at once so the
     * toolbar action sees it, and the actual selection runs 10 ms later on the tab layout's
     * message queue.
     */
    public void change2Tab(@Girths int tab) {
        if (tab >= 0 && mTabLayout != null) {
            willChangeTabWithPreInited = tab;
            mTabLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mTabLayout.getTabAt(tab).select();
                }
            }, 10);
        }
    }

    /**
     * @param ageSelectedPanelOpened 年龄段内容面板弹线
     */
    private void bindSelectedAgeStageData(BabyAgeStageController.AgeStageHolder ageStageHolder, boolean ageSelectedPanelOpened) {
        // With a holder, shows its desc and posts its id as a FetchBabyMonthAgeEvent; with null,
        // only the selected state of the age section changes. For example, the dismiss listener
        // passes null and false, so the text stays and the section is deselected.
        if (ageStageHolder != null) {
            TextView tv = (TextView) ViewInject.findView(R.id.tv_name, rootView);
            tv.setText(ageStageHolder.desc);

        EventBus.getDefault().post(new FetchBabyMonthAgeEvent(ageStageHolder.id));
        }
        ViewInject.findView(R.id.section_growth_age, rootView).setSelected(ageSelectedPanelOpened);
    }

    /**
     * Clearing first means repeated calls, from init and from the framework, never add the action
     * twice; menu clicks are routed to onOptionsItemSelected.
     */
    public void onCreateOptionsMenu(final Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        mToolbar.getMenu().clear();
        mToolbar.inflateMenu(R.menu.menu_holder_item_1);
        mToolbar.getMenu().findItem(R.id.action_do).setIcon(R.drawable.ic_cross_screen);
        mToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                return onOptionsItemSelected(item);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action opens Growth5YearsFragment on the current tab and submits an analytics event;
        // other items fall through to the base class.
        if (item.getItemId() == R.id.action_do) {
            Growth5YearsFragment.toHere(getContext(), willChangeTabWithPreInited);
            UmengEventHandler.submitEvent(getContext(), "GrowthDetailDirectionClick");
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read here because onCreate runs before onViewCreated, and init needs both values to
        // build the pages and select the starting tab.
        willChangeTabWithPreInited = getArguments().getInt("args_tab", 0);
        mBabyAgeRange = getArguments().getInt("args_ageRange", BabyAgeRange.ONE);
    }

    /**
     * Current tab position: the argument value until the first selection, then updated by
     * onTabSelected and change2Tab.
     */
    @Girths
    private int willChangeTabWithPreInited = 0;
    private TabLayout.OnTabSelectedListener onTabSelectedListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            willChangeTabWithPreInited = tab.getPosition();
            // Passing false switches pages without the scroll animation.
            mViewPager.setCurrentItem(willChangeTabWithPreInited, false);
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {

        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {
            // Reselecting a tab scrolls its page back to the top when the page is a
            // BasePageListFragment; other pages ignore it.
            Fragment f = adapter.getItem(tab.getPosition());
            if (f instanceof BasePageListFragment) {
                BasePageListFragment fragment = (BasePageListFragment) f;
                fragment.toListTop();
            }
        }
    };

    /**
     * Extends the no-op base so only onAgeStageSelected is written. The panel is marked closed and
     * the picked stage is stored, so the popup preselects it the next time it opens.
     */
    private BabyAgeStageController.OnAgeStageSelectedCallback callback = new OnAgeStageSelectedCallbackImpl() {
        @Override
        public void onAgeStageSelected(final BabyAgeStageController.AgeStageHolder ageStageHolder) {
            bindSelectedAgeStageData(ageStageHolder, false);
            selectedAgeStageHolder = ageStageHolder;
        }
    };
    /**
     * Clears the selected state whenever the popup closes, whether or not a stage was picked.
     */
    private PopupWindow.OnDismissListener onDismissListener = new PopupWindow.OnDismissListener() {
        @Override
        public void onDismiss() {
            bindSelectedAgeStageData(null, false);
        }
    };

    /**
     * montAge carries the age stage id, typed as a BabyAgeRange. Every page gets it first, then
     * the height tab label and the records are refreshed.
     */
    public void onEventMainThread(FetchBabyMonthAgeEvent event) {
        for (TabItem tabItem : tabItems) {
            Fragment f = tabItem.fragment;
            if (f instanceof GrowthDetailItemFragment) {
                ((GrowthDetailItemFragment) f).setBabyAgeRange(event.montAge);
            }
        }

        handleTabTag(event.montAge);
        fetchBabyDataByMonthAge(event.montAge);
    }

    /**
     * 根据年龄范围显示身高或者身长
     * @param ageRange
     */
    private void handleTabTag(@BabyAgeRange int ageRange) {
        // Ranges ONE and TWO label tab 1 with tag_height_2; every other range gets tag_height.
        mTabLayout.getTabAt(1).setText((ageRange == BabyAgeRange.ONE || (ageRange == BabyAgeRange.TWO)) ? R.string.tag_height_2 : R.string.tag_height);
    }

    /**
     * Mirrors tab changes posted by Growth5YearsFragment through change2Tab.
     */
    public  void onEventMainThread(Growth5YearsFragment.OnChangeGirthEvent event) {
        change2Tab(event.girth);
    }


    /**
     * After a 20 ms delay, loads the growth records for monthAge while a loading dialog shows, and
     * adds the subscription to getCompositeSubscription(). A null or empty result leaves the pages
     * untouched.
     */
    private void fetchBabyDataByMonthAge(@BabyAgeRange final int monthAge) {
        mTabLayout.postDelayed(new Runnable() {//请注意延迟
            @Override
            public void run() {
                getCompositeSubscription().add(RestApi.newInstance()
                        .getYearAgeGrowthRecord(getPatient().UserId, monthAge, 0)
                        .subscribe(new RxLoadingDialogSubscribe<RestApiResponse<List<GrowthRecord>>>(mTabLayout.getContext()) {
                            @Override
                            public void onResponseSuccess(RestApiResponse<List<GrowthRecord>> response) {
                                if (response != null && tabItems != null) {
                                    List<GrowthRecord> growthRecords = response.Result;
                                    if (growthRecords != null && !(growthRecords.isEmpty())) {
                                        handleUserRecords(growthRecords, new OnHandleCallback() {
                                            @Override
                                            public void onResult(SparseArray<List<UserData>> userData) {
                                                // Pages get data only when the split holds at least
                                                // one tab; each page then receives the full record
                                                // list plus userData.get(id), which may be null for
                                                // a tab with no entries.
                                                if (userData != null && userData.size() != 0) {
                                                    for (TabItem tabItem : tabItems) {//把tabitem 中的item 设置数据
                                                        Fragment f = tabItem.fragment;
                                                        final int id = tabItem.Id;
                                                        if (f instanceof GrowthDetailItemFragment) {
                                                            ((GrowthDetailItemFragment) f).bindTravelOfUserData(growthRecords, userData.get(id));
                                                        }
                                                    }
                                                }
                                            }
                                        });
                                    }
                                }
                            }
                        })
                );
            }
        }, 20);
    }

    /**
     * Removing the listener and unregistering balance init and onCreateView, so a recreated view
     * does not get duplicate callbacks or events.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mTabLayout != null) {
            mTabLayout.removeOnTabSelectedListener(onTabSelectedListener);
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * No-op callback used as the base for the callback field.
     */
    private static class OnAgeStageSelectedCallbackImpl implements BabyAgeStageController.OnAgeStageSelectedCallback {
        @Override
        public void onAgeStageSelected(BabyAgeStageController.AgeStageHolder ageStageHolder) {}
    }

    /**
     * EventBus payload carrying the selected age stage id from bindSelectedAgeStageData to
     * onEventMainThread.
     */
    private static class FetchBabyMonthAgeEvent {
        public @BabyAgeRange int montAge;
        public FetchBabyMonthAgeEvent(int montAge) {
            this.montAge = montAge;
        }
    }
}
