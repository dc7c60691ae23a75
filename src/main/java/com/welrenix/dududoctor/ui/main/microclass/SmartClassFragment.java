/*
 * Hosts the class section as three tabs by pairing a TabLayout with a ViewPager. init builds the
 * three tab fragments, hands them to a pager adapter, keeps every page alive offscreen and selects
 * the tab stored in willChangeTabWithPreInited. It then gives each tab a custom view with a 15sp
 * title. A selection listener moves the pager without animation and logs an event for the food
 * tab, and reselecting a list tab scrolls it to the top. change2Tab stores a target tab and
 * selects it shortly afterwards. When the section becomes visible, a stored flag limits the tips
 * step to the first visible change.
 */
package com.welrenix.dududoctor.ui.main.microclass;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.util.Pair;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welrenix.dududoctor.R;
import com.welrenix.dududoctor.corelib.base.BaseFragment;
import com.welrenix.dududoctor.corelib.base.adapter.BaseFragmentPagerAdapter;
import com.welrenix.dududoctor.corelib.base.pagelist.BasePageListFragment;
import com.welrenix.dududoctor.corelib.base.tabs.TabItem;
import com.welrenix.dududoctor.corelib.common.UmengEventHandler;
import com.welrenix.dududoctor.corelib.common.localconfig.LocalPublicConfig;
import com.welrenix.dududoctor.corelib.utils.BaseDialog;
import com.welrenix.dududoctor.ui.main.BaseMainFragment;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

public class SmartClassFragment extends BaseMainFragment{
    @BindView(R.id.tab_layout)
    TabLayout mTabLayout;
    @BindView(R.id.view_pager)
    ViewPager mViewPager;
    private BaseFragmentPagerAdapter adapter;

    /**
     * Marker for change2Tab's parameter. With SOURCE retention it is gone at runtime and enforces
     * nothing.
     */
    @Retention(RetentionPolicy.SOURCE)
   public @interface TabIndexWhere{} ;
    /**
     * These positions must match the order of builderArray in init.
     */
    public interface TabIndex {
        int TAB_YUNZHONG = 0;
        int TAB_YUER = 1;
        int TAB_FOOD = 2;
    }

    @Override
    public View onLazyCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View viewRoot = inflater.inflate(R.layout.fragment_smart_class, container, false);
        ButterKnife.bind(this, viewRoot);
        init();
        return viewRoot;
    }

    @Override
    protected boolean isViewLazyLoadEnable() {
        return super.isViewLazyLoadEnable();
    }

    @Override
    protected ViewPager setNestedViewPagerWithNestedFragment() {
        return mViewPager;
    }

    @Override
    public void onFragVisibilityChanged(boolean isVisible) {
        // The flag is read as false, then written true, so alert runs only while the stored flag
        // is still unset.
        if(isVisible) {
            boolean isShow = LocalPublicConfig.getInstance().getBool("show_smartclass_tips", false);
            if(!isShow) {
                alert();
                LocalPublicConfig.getInstance().putBool("show_smartclass_tips", true);
            }
        }
    }

    private void init() {
        // The order of this array fixes the tab positions, so it must stay in step with TabIndex.
        final TabItem[] builderArray = new TabItem[]{
                new TabItem<BaseFragment>(TabIndex.TAB_YUNZHONG, "备孕怀孕", 0, new BabyMotherFragment()),
                new TabItem<BaseFragment>(TabIndex.TAB_YUER, "产后育儿",  0, new BabySelfFragment()),
                new TabItem<BaseFragment>(TabIndex.TAB_FOOD, "辅食教程", 0, new SupplementaryFoodFragment())
        };
        List<Pair<String, BaseFragment>> fragments = new ArrayList<>(builderArray.length);
        for (TabItem builder : builderArray) {
            // builder is a raw TabItem, so its fragment field is cast back to BaseFragment.
            fragments.add(Pair.<String, BaseFragment>create(builder.Title, (BaseFragment) builder.fragment));
        }
        adapter = new BaseFragmentPagerAdapter(getChildFragmentManager(), fragments);

        // A limit of length - 1, which is 2 for three tabs, keeps every page alive, so switching
        // tabs does not rebuild the lists.
        mViewPager.setOffscreenPageLimit(builderArray.length - 1);

        mViewPager.setAdapter(adapter);
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        mTabLayout.setupWithViewPager(mViewPager);
        // Selected before the listener is added, so this first selection does not log the food-tab
        // event.
        mTabLayout.getTabAt(willChangeTabWithPreInited).select();
        mTabLayout.addOnTabSelectedListener(onTabSelectedListener);
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        // Custom views can only be set after setupWithViewPager has created the tabs. Each title
        // is copied from the adapter.
        for (int i = 0, count = builderArray.length; i < count; i++) {
            TabLayout.Tab tab = mTabLayout.getTabAt(i);
            View customView = layoutInflater.inflate(R.layout.item_tab_space_item, mTabLayout, false);
            tab.setCustomView(customView);
            TextView tv = (TextView) tab.getCustomView().findViewById(R.id.tv_title);
            tv.setText(adapter.getPageTitle(i));
            tv.setTextSize(15);
            // Only the preselected tab has its custom view's selected state synced here.
            if(willChangeTabWithPreInited == i) {
                tab.getCustomView().setSelected(tab.isSelected());
            }
        }
    }

    private TabLayout.OnTabSelectedListener onTabSelectedListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            // false turns off the smooth-scroll animation.
            mViewPager.setCurrentItem(tab.getPosition(), false);
            if(tab.getPosition() == TabIndex.TAB_FOOD) {
                UmengEventHandler.submitEvent(getContext(), "FoodListTabClick");
            }
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {

        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {
            // Scrolls to the top only when the adapter's fragment for that position is a
            // BasePageListFragment.
            Fragment fragment = adapter.getItem(tab.getPosition());
            if(fragment instanceof BasePageListFragment) {
                ((BasePageListFragment)fragment).toListTop();
            }
        }
    };

    // Tab to select when the tabs are (re)built.
    private int willChangeTabWithPreInited = 0;
    /**
     * The tab must be a TabIndex value, and negative values are ignored. Before the view exists
     * (mTabLayout null) nothing is stored. Otherwise the tab is remembered for the next init and
     * selected 10 ms later through a post on its custom view.
     */
    public void change2Tab(@TabIndexWhere final int tab) {
        if(tab < 0) return;
        if(mTabLayout != null) {
            willChangeTabWithPreInited = tab;
            mTabLayout.getTabAt(tab).getCustomView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mTabLayout.getTabAt(tab).select();
                }
            }, 10);
        }
    }

    private void alert() {
    }

    private void loadAd(final Dialog dialog, final ImageView imageView) {
    }

    @Override
    protected String getLogTag() {
        return "page0";
    }

    @Override
    public void onDestroyView() {
        if(mTabLayout != null) {
            // Removed before super so the TabLayout stops calling this fragment once its view is
            // gone.
            mTabLayout.removeOnTabSelectedListener(onTabSelectedListener);
        }
        super.onDestroyView();
    }

    /**
     * Dialog that uses the view_smartclass_tips layout and holds a reference to the owning
     * fragment.
     */
    static class TipsDialog extends BaseDialog {
        final SmartClassFragment fragment;

        TipsDialog(SmartClassFragment outer, 
            Context context, 
            int left, 
            int top, 
            int width, 
            int height, 
            boolean isDim) {
            super(context, left, top, width, height, isDim);
            this.fragment = outer;
        }

        public int setContentView() {
            return R.layout.view_smartclass_tips;
        }

        public List<Integer> setGoneViewList() {
            return null;
        }
    }

    /**
     * Dismisses the Dialog held inside the given BaseDialog when clicked.
     */
    static class DismissTipsListener implements View.OnClickListener {
        final SmartClassFragment fragment;
        final BaseDialog dialog;

        DismissTipsListener(SmartClassFragment outer, BaseDialog baseDialog) {
            this.fragment = outer;
            this.dialog = baseDialog;
        }

        public void onClick(View v) {
            this.dialog.dialog.dismiss();
        }
    }
}
