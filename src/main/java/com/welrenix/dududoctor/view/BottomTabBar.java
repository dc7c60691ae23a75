/*
 * Horizontal tab strip for the bottom of a screen: each BottomTabBarItem becomes an equally
 * weighted RadioButton with a tinted icon and an optional label, all held in a single RadioGroup.
 * When a button is checked, the group's listener turns the button id into a child index, reports
 * it to OnBottomTabChangedListener and jumps a bound ViewPager to the same page. setItems builds
 * the buttons and then selects the default tab through setChecked. setChecked posts its work, so
 * the check, and every callback it sets off, runs later on the UI thread.
 */
package com.welrenix.dududoctor.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.welrenix.dududoctor.R;
import com.welrenix.dududoctor.corelib.utils.ImageUtils;
import com.welrenix.dududoctor.corelib.utils.ViewIdUtils;

public class BottomTabBar extends FrameLayout{
    private int mTintColorResId;
    private RadioGroup mRadioGroup;
    private OnBottomTabChangedListener mOnBottomTabChangedListener;
    private int mDefaultCheckedIndex;
    private float mTextSize;
    private ViewPager mViewPager;
    private int mDefaultIndex;

    public BottomTabBar(Context context) {
        this(context, null);
    }

    public BottomTabBar(Context context, AttributeSet attrs){
        super(context, attrs);
        // Defaults: a colour selector that tints both label and icon, the first tab selected and a
        // 13 sp label; setTextSize(float) treats the value as sp.
        mTintColorResId = R.color.main_color_selector;
        mDefaultCheckedIndex = 0;
        mTextSize = 13f;
        init();
    }

    private void init(){
        mRadioGroup = new RadioGroup(getContext());
        mRadioGroup.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        mRadioGroup.setOrientation(LinearLayout.HORIZONTAL);
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Button ids are generated, so listeners receive the child position and not the
                // id.
                int index = mRadioGroup.indexOfChild(mRadioGroup.findViewById(checkedId));
                if(mOnBottomTabChangedListener != null){
                    mOnBottomTabChangedListener.onBottomTabChanged(index);
                }
                if(mViewPager != null){
                    // false switches pages without the smooth-scroll animation.
                    mViewPager.setCurrentItem(index, false);
                }
            }
        });
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        // Clears any existing children so the radio group is the only child of this layout.
        removeAllViews();
        addView(mRadioGroup, params);
    }

    /**
     * Keeps the pager so that checking a tab moves it to the page with the same index.
     */
    public void setViewPagerListener(ViewPager viewPager){
        this.mViewPager = viewPager;
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    public void setItems(BottomTabBarItem[] tabBarItems, int defaultIndex){
        // A null or empty array removes every tab.
        if (tabBarItems == null || tabBarItems.length == 0) {
            mRadioGroup.removeAllViews();
        } else {
            setupTabs(tabBarItems, defaultIndex);
        }
    }

    private void setupTabs(BottomTabBarItem[] tabBarItems, int defaultIndex){
        LinearLayout.LayoutParams layoutParams =
                new LinearLayout.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.weight = 1;
        // The weight sum equals the tab count and each button has weight 1, so each tab gets an
        // equal share; with 4 tabs, each gets a quarter of the width.
        mRadioGroup.setWeightSum(tabBarItems.length);
        for(BottomTabBarItem tabBarItem : tabBarItems){
            RadioButton radioButton = generateRationButton(tabBarItem);
            mRadioGroup.addView(radioButton);
        }
        mDefaultIndex = defaultIndex;
        mDefaultCheckedIndex = defaultIndex;

        setChecked(mDefaultCheckedIndex);
    }

    public void setChecked(final int tabIndex){
        // Posted so the check runs after the buttons are attached. tabIndex must be within range,
        // or getChildAt returns null and getId throws. check() fires the group listener, which
        // notifies the listener and the pager.
        mRadioGroup.post(new Runnable() {
            @Override
            public void run() {
                mRadioGroup.check(mRadioGroup.getChildAt(tabIndex).getId());
            }
        });
    }

    public int getCheckedIndex(){
        // Gives -1 when nothing is checked, since the lookup then yields null and
        // indexOfChild(null) finds no match.
        return mRadioGroup.indexOfChild(mRadioGroup.findViewById(mRadioGroup.getCheckedRadioButtonId()));
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus){
        super.onWindowFocusChanged(hasWindowFocus);
    }

    private RadioButton generateRationButton(BottomTabBarItem tabBarItem){
        RadioButton radioButton = new RadioButton(getContext());

        // RadioGroup tracks the checked button by id, so each button needs its own unique id.
        int id = ViewIdUtils.generateViewId();
        Log.e("RadioButton", "" + id);
        radioButton.setId(id);
        // Removes the default background and padding so the button fills its cell.
        radioButton.setBackgroundDrawable(null);

        RadioGroup.LayoutParams l = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.MATCH_PARENT, 1);
        l.gravity = Gravity.CENTER;
        radioButton.setPadding(0, 0, 0, 0);
        radioButton.setLayoutParams(l);

        // With a label: a transparent button drawable hides the radio circle, the tinted icon sits
        // above the text, and the colour state list makes the text follow the checked state.
        // Without a label: the tinted icon itself becomes the button drawable.
        if(!TextUtils.isEmpty(tabBarItem.mTabContent)){
            radioButton.setButtonDrawable(getResources().getDrawable(android.R.color.transparent));
            radioButton.setText(tabBarItem.mTabContent);
            radioButton.setTextColor(ContextCompat.getColorStateList(getContext(), mTintColorResId));
            radioButton.setTextSize(mTextSize);
            final Drawable tabContentDrawable = ImageUtils.generateTintDrawable(getContext(), tabBarItem.mTabIconResId, mTintColorResId);
            radioButton.setCompoundDrawablesWithIntrinsicBounds(null, tabContentDrawable, null, null);
        } else {
            final Drawable tabContentDrawable = ImageUtils.generateTintDrawable(getContext(), tabBarItem.mTabIconResId, mTintColorResId);
            radioButton.setCompoundDrawablePadding(0);
            radioButton.setButtonDrawable(tabContentDrawable);
        }

        radioButton.setGravity(Gravity.CENTER);
        return radioButton;
    }

    public static class BottomTabBarItem {
        public String mTabContent;
        public int mTabIconResId;
        private Drawable drawable;

        /**
         * Private, so items can only be created through newTab.
         */
        private BottomTabBarItem() {
        }
    }

    /**
     * An empty title sends the item down the icon-only branch of generateRationButton.
     */
    public static BottomTabBarItem newTab(int iconResId) {
        return newTab("", iconResId);
    }

    public static BottomTabBarItem newTab(String tabTitle, int iconResId) {
        BottomTabBarItem bottomTabBarItem = new BottomTabBarItem();
        bottomTabBarItem.mTabContent = tabTitle;
        bottomTabBarItem.mTabIconResId = iconResId;
        return bottomTabBarItem;
    }

    public interface OnBottomTabChangedListener{
        void onBottomTabChanged(int index);
    }
}
