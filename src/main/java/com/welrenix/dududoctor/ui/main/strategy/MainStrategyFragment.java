/*
 * Strategy home screen: a ViewPager of three StrategyItemFragment pages built from the fixed list
 * in generateData. The page shown is chosen from the expand status in LocalPublicConfig, both at
 * creation and whenever an OnFlushUserInfoUiEvent finds that the status has changed. The inner
 * adapter keeps a position-to-fragment map, so this fragment can call onLazyLoad, setInitTabIndex
 * and scroll2Top on live pages. A page gets onLazyLoad(true) when it is selected, and the current
 * page gets the host's visibility whenever that changes. EventBus registration starts in
 * onLazyCreateView and ends in onDestroy.
 */
package com.welrenix.dududoctor.ui.main.strategy;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welrenix.dududoctor.R;
import com.welrenix.dududoctor.corelib.common.localconfig.LocalPublicConfig;
import com.welrenix.dududoctor.event.OnFlushUserInfoUiEvent;
import com.welrenix.dududoctor.ui.main.BaseMainFragment;
import com.welrenix.dududoctor.ui.main.strategy.entity.StrategyTypeData;
import com.welrenix.dududoctor.ui.main.strategy.entity.TabData;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class MainStrategyFragment extends BaseMainFragment {
    MyPagerAdapter mAdapter;
    ViewPager mViewPager;
    int oldPostion;
    ArrayList<StrategyTypeData> strategyTypeDatas;//数据源

    @Override
    public View onLazyCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main_strategy, container, false);
        setup(view);
        EventBus.getDefault().register(this);
        // Caches the expand status the current page was chosen from; the flush-event handler
        // compares against it to detect a change.
        status = LocalPublicConfig.getInstance().getExpandStatus();
        return view;
    }

    private void setup(View view) {

        strategyTypeDatas = generateData();

        mViewPager = (ViewPager) view.findViewById(R.id.view_pager);
        // With three categories the limit is 2, which keeps every page and its fragment alive, so
        // the adapter's map holds all of them once they are created.
        mViewPager.setOffscreenPageLimit(strategyTypeDatas.size() - 1);
        mAdapter = new MyPagerAdapter(getChildFragmentManager(), strategyTypeDatas);
        mViewPager.setAdapter(mAdapter);
        // changeItem runs after setAdapter so that setCurrentItem has pages to move to.
        changeItem();
        oldPostion = mViewPager.getCurrentItem();

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                if(mAdapter != null && mAdapter.getFragmentByPosition(position) != null){
                    // The newly selected page loads lazily; a page whose fragment is not yet in
                    // the map is skipped.
                    mAdapter.getFragmentByPosition(position).onLazyLoad(true);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Builds the three categories in page order, and each one's position here is the page index
     * that changeItem maps the expand status onto. Each TabData carries a label and a number, and
     * the numbers run from 1 to 9 without repeating across the three lists.
     */
    public static ArrayList<StrategyTypeData> generateData() {
        ArrayList<StrategyTypeData> strategyTypeDatas = new ArrayList<>();
        ArrayList<TabData> tabDatas = new ArrayList<>();
        tabDatas.add(new TabData("完美备孕",1));
        tabDatas.add(new TabData("充分备孕",2));
        StrategyTypeData beiyun = new StrategyTypeData(3, R.drawable.banner_beiyun, tabDatas);

        ArrayList<TabData> tabDatas1 = new ArrayList<>();
        tabDatas1.add(new TabData("孕0~12周",3));
        tabDatas1.add(new TabData("孕13~26周",4));
        tabDatas1.add(new TabData("孕27周~分娩",5));
        StrategyTypeData yunzhong = new StrategyTypeData(1, R.drawable.banner_yunqi, tabDatas1);

        ArrayList<TabData> tabDatas2 = new ArrayList<>();
        tabDatas2.add(new TabData("产后恢复",6));
        tabDatas2.add(new TabData("新生儿",7));
        tabDatas2.add(new TabData("1~6月龄",8));
        tabDatas2.add(new TabData("7~12月龄",9));
        StrategyTypeData yuer = new StrategyTypeData(2, R.drawable.banner_yuer, tabDatas2);

        strategyTypeDatas.add(beiyun);
        strategyTypeDatas.add(yunzhong);
        strategyTypeDatas.add(yuer);
        return strategyTypeDatas;
    }

    /**
     * Cached status field. changeItem reads the config into its own local variable of the same
     * name and does not touch this field.
     */
    int status;
    /**
     * 根据status选中当前item
     */
    private void changeItem() {
        // Mapping: status 1 opens page 1, status 2 opens page 2, and any other value, including 0,
        // opens page 0.
        int type = 0;
        int status = LocalPublicConfig.getInstance().getExpandStatus();
        if (status == 1) {
            type = 1;
        } else if (status == 2) {
            type = 2;
        }
        mViewPager.setCurrentItem(type);
    }

    @Override
    protected boolean isViewLazyLoadEnable() {
        return true;
    }

    @Override
    protected void onFragVisibilityChanged(final boolean visible) {
        super.onFragVisibilityChanged(visible);
        // Posted to the pager so that it runs later on the UI thread, after work already queued.
        // The null check covers a current page whose fragment has not been instantiated.
        mViewPager.post(new Runnable() {
            @Override
            public void run() {
                if(mAdapter.getCurrentFragment() != null){
                    mAdapter.getCurrentFragment().onLazyLoad(visible);
                }
            }
        });
    }

    public void onEventMainThread(OnFlushUserInfoUiEvent event) {
        // Acts only when the stored status differs from the cached one, so repeated flush events
        // with no change do nothing.
        if (status != LocalPublicConfig.getInstance().getExpandStatus()) {
            status = LocalPublicConfig.getInstance().getExpandStatus();
            changeItem();

            //这里是更新子fragment的数据，要避免具体类型
            mAdapter.getFragmentByPosition(mViewPager.getCurrentItem()).setInitTabIndex();

            // The guide screen opens with the value of the category now shown, read after the
            // pager has switched.
            StrategyGuideActivity.Companion.intent2Here(getContext(),strategyTypeDatas.get(mViewPager.getCurrentItem()).value);
        }
    }

    /**
     * Marker event with no data; posting it scrolls the current page to the top.
     */
    public static class OnScroll2TopEvent {

    }

    public void onEventMainThread(OnScroll2TopEvent onScroll2TopEvent) {
        mAdapter.getCurrentFragment().scroll2Top();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onLazyCreateView.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected String getLogTag() {
        return "攻略---";
    }

    private class MyPagerAdapter extends FragmentPagerAdapter {
        ArrayList<StrategyTypeData> strategyTypeDatas;
        /**
         * Position-to-fragment map. instantiateItem fills it even when FragmentManager returns a
         * restored fragment without calling getItem, and destroyItem clears the entry.
         */
        SparseArray<StrategyItemFragment> fragmentSparseArray = new SparseArray<>();

        public MyPagerAdapter(FragmentManager fm, ArrayList<StrategyTypeData> strategyTypeDatas) {
            super(fm);
            this.strategyTypeDatas = strategyTypeDatas;
        }

        @Override
        public Fragment getItem(int position) {
            StrategyItemFragment strategyItemFragment = StrategyItemFragment.newInstance(strategyTypeDatas.get(position), position);
            fragmentSparseArray.append(position, strategyItemFragment);
            return strategyItemFragment;
        }

        @Override
        public int getCount() {
            return strategyTypeDatas.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Object object = super.instantiateItem(container, position);
            fragmentSparseArray.put(position, (StrategyItemFragment) object);
            return object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            fragmentSparseArray.remove(position);
        }

        public StrategyItemFragment getCurrentFragment() {
            // Null when the current page's fragment has not been instantiated or has been
            // destroyed.
            return fragmentSparseArray.get(mViewPager.getCurrentItem());
        }

        public StrategyItemFragment getFragmentByPosition(int position) {
            return fragmentSparseArray.get(position);
        }
    }
}
