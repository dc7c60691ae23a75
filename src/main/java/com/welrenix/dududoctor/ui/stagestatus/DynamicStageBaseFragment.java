/*
 * Hosts a full-screen pager of daily status pages with a dot indicator, today's date and weekday,
 * and swipe-or-tap-to-close handling. onCreateView inflates the container layout and binds its
 * views, then init builds the pages through the overridable onCreateViewHolderForAdapter. init
 * also shows a one-time tip overlay and sets up the adapter, the indicator and the page listener.
 * Touches on the error section, the close view and the pager go through a SpeedTracker whose
 * delegate finishes the host activity. Subclasses can override setViewPagerCurrentItem to pick the
 * start page and onPageSelected to react to page changes; onDestroyView undoes the listener, the
 * tracker and the bindings.
 */
package com.welrenix.dududoctor.ui.stagestatus;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.welrenix.dududoctor.R;
import com.welrenix.dududoctor.corelib.base.BaseFragment;
import com.welrenix.dududoctor.corelib.common.localconfig.LocalPublicConfig;
import com.welrenix.dududoctor.corelib.utils.BaseDialog;
import com.welrenix.dududoctor.corelib.utils.DeviceUtils;
import com.welrenix.dududoctor.corelib.utils.UIUtils;
import com.welrenix.dududoctor.ui.stagestatus.view.SpeedTracker;
import com.welrenix.dududoctor.ui.stagestatus.view.StatusCloseView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 每日动态
 */

public class DynamicStageBaseFragment extends BaseFragment {

    @BindView(R.id.section_wrong)
    ViewGroup mSectionWrong;
    @BindView(R.id.tv_date)
    TextView mTvDate;
    @BindView(R.id.tv_week)
    TextView mTvWeek;
    @BindView(R.id.status_close_view)
    StatusCloseView mStatusCloseView;
    @BindView(R.id.view_pager)
    ViewPager mViewPager;
    @BindView(R.id.section_indicator)
    LinearLayout mSectionIndicator;
    @BindView(R.id.tv_desc)
    TextView mTvDesc;
    /**
     * Returned by ButterKnife.bind and released in onDestroyView.
     */
    Unbinder unbinder;

    /**
     * Shared by the touch listeners set up in init; created there and released in onDestroyView.
     */
    private SpeedTracker speedTracker;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.layout_dynamic_container, container, false);
        // Views must be bound before init runs, because init reads them straight away.
        unbinder = ButterKnife.bind(this, v);
        init(inflater, container);
        return v;
    }


    private void init(LayoutInflater inflater, @Nullable ViewGroup container) {
        Date date = new Date(System.currentTimeMillis());
        // Two-digit day of the month, a slash, then the abbreviated month name followed by a dot;
        // Locale.US keeps the month and weekday names in English whatever the device locale.
        mTvDate.setText(String.format(Locale.US, "%td", date) + "/" + String.format(Locale.US, "%tb.", date));
        mTvWeek.setText(String.format(Locale.US, "%tA", date));

        List<ViewHolder> viewHolders = new ArrayList<>();
        // Subclass hook that fills the list; the number of pages it adds drives the mask, the
        // offscreen limit and the indicator below.
        onCreateViewHolderForAdapter(viewHolders, inflater, container);
        int dataSize = viewHolders.size();
        handleMask(dataSize);
        // With the offscreen limit at least the page count, all pages stay attached instead of
        // being removed as the user swipes.
        mViewPager.setOffscreenPageLimit(dataSize);
        // The listener is added before setAdapter and setCurrentItem so it sees the initial
        // selection.
        mViewPager.addOnPageChangeListener(changeListener);
        int setViewPagerCurrentItem = setViewPagerCurrentItem();
        // The adapter field is assigned here because changeListener calls adapter.getItem; a
        // selection callback before this line would hit null.
        mViewPager.setAdapter(adapter = new ImageAdapter(viewHolders));
        mViewPager.setCurrentItem(setViewPagerCurrentItem);
        // After setAdapter the pager already sits on page 0, so setCurrentItem(0) reports no
        // selection and the listener is called by hand; any other start page is reported by
        // setCurrentItem itself.
        if (setViewPagerCurrentItem == 0) changeListener.onPageSelected(setViewPagerCurrentItem);
        // The listener's call to changeIndicator2 ran before any indicator images existed, so
        // initIndicator applies the starting selection again once they are added.
        initIndicator(dataSize, setViewPagerCurrentItem);

        // A fling reported by the tracker (canFinish) and a click both finish the host activity;
        // the null check covers a fragment that is no longer attached.
        SpeedTracker.Delegate delegate = new SpeedTracker.Delegate() {
            @Override
            public void canFinish() {
                finish();
            }

            @Override
            public void onClick(View v) {
                finish();
            }

            private void finish() {
                Activity act = getActivity();
                if (act != null) {
                    act.finish();
                }
            }
        };
        speedTracker = SpeedTracker.newInstance().init(getContext(), delegate);
        // Whatever the tracker returns decides whether the touch is consumed.
        mSectionWrong.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return speedTracker.onTouchEvent(event);
            }
        });
        mStatusCloseView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return speedTracker.onTouchEvent(event);
            }
        });
        // Both callbacks end in the tracker delegate's onClick, so every close path finishes the
        // activity.
        mStatusCloseView.setDelegate(new StatusCloseView.Delegate() {
            @Override
            public void canFinish() {
                onClick(null);
            }

            @Override
            public void onClick(View v) {
                delegate.onClick(v);
            }
        });
        // The pager handles the event first so paging still works, then the tracker sees the same
        // event and its result is returned.
        mViewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mViewPager.onTouchEvent(event);
                return speedTracker.onTouchEvent(event);
            }
        });
    }

    /**
     * Start page index, 0 by default; an override must return a value below the page count,
     * because the value is passed to setCurrentItem and initIndicator.
     */
    protected int setViewPagerCurrentItem() {
        return 0;
    }

    private ImageAdapter adapter;

    /**
     * Holds one page view that is inflated up front and reused for the pager's whole life.
     */
    public static class ViewHolder {
        public View itemView;
        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }

    /**
     * Default pages; the container is passed only for layout params and the views are not attached
     * to it here.
     */
    protected void onCreateViewHolderForAdapter(List<ViewHolder> viewHolders, LayoutInflater inflater, @Nullable ViewGroup container) {
        viewHolders.add(new ViewHolder(inflater.inflate(R.layout.layout_dynamic_bls_not_init, container, false)));
        viewHolders.add(new ViewHolder(inflater.inflate(R.layout.layout_dynamic_bls_record, container, false)));
        viewHolders.add(new ViewHolder(inflater.inflate(R.layout.layout_dynamic_yunqi_status, container, false)));
    }

    /**
     * Adapter over a fixed list of inflated views: each page's key object is the view itself,
     * which isViewFromObject compares by identity.
     */
    private class ImageAdapter extends PagerAdapter {

        public List<ViewHolder> viewHolders;

        public ImageAdapter(List<ViewHolder> viewHolders) {
            this.viewHolders = viewHolders;
        }

        @Override
        public int getCount() {
            return viewHolders.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        /**
         * Removes the view that instantiateItem added; the view stays in the list, so it can be
         * added again later.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(getItem(position).itemView);
        }

        @Override
        public int getItemPosition(Object object) {
            // The base PagerAdapter returns POSITION_UNCHANGED, so notifyDataSetChanged does not
            // move or drop pages.
            return super.getItemPosition(object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View itemview = getItem(position).itemView;
            container.addView(itemview);
            return itemview;
        }


        public ViewHolder getItem(int position) {
            return viewHolders.get(position);
        }

        /**
         * Empties the list; afterwards getCount is 0 and getItem throws for every position.
         */
        public void release() {
            viewHolders.clear();
        }
    }


    /**
     * The indicator appears only for two or more pages. Each dot uses the same drawable with a 10
     * dp left margin, so only the vertical scale marks the selected one.
     */
    private void initIndicator(int dataSize, int setViewPagerCurrentItem) {
        if (dataSize > 1) {
            mSectionIndicator.setVisibility(View.VISIBLE);
            for (int i = 0; i < dataSize; i++) {
                ImageView imageView = new ImageView(getContext());
                imageView.setImageResource(R.drawable.ic_dy_indicator_selected);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
                layoutParams.leftMargin = UIUtils.dip2Px(getContext(), 10);
                mSectionIndicator.addView(imageView, layoutParams);
            }
            changeIndicator2(setViewPagerCurrentItem);
        }
    }

    /**
     * Subclass hook called from the page listener after every selection, including the manual call
     * for start page 0.
     */
    protected void onPageSelected(int pos) {

    }


    private ViewPager.OnPageChangeListener changeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(final int position) {
            adapter.getItem(position);
            DynamicStageBaseFragment.this.onPageSelected(position);
            changeIndicator2(position);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };



    /**
     * Animates each dot's scaleY over 200 ms: the selected dot grows from 0.6 to 1.2 and the
     * others shrink from 1.2 to 0.6. For example, with three pages and position 1, dot 1 grows and
     * dots 0 and 2 shrink. Because each animation starts from fixed values, a dot that is already
     * small jumps to 1.2 before it shrinks. Nothing happens while the indicator is not visible, as
     * with a single page.
     */
    private void changeIndicator2(int position) {
        if (mSectionIndicator.getVisibility() == View.VISIBLE) {
            final int childCount = mSectionIndicator.getChildCount();
            for (int i = 0; i < childCount; i++) {
                ImageView imageView = (ImageView) mSectionIndicator.getChildAt(i);
                if (i == position) {
                    ObjectAnimator.ofFloat(imageView, "scaleY", 0.6f, 1.2f).setDuration(200).start();
                } else {
                    ObjectAnimator.ofFloat(imageView, "scaleY", 1.2f, 0.6f).setDuration(200).start();
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The navigation bar is hidden again every time the fragment resumes.
        DeviceUtils.hideNavigation(getActivity().getWindow().getDecorView());
    }

    /**
     * Shows a tip overlay only once: one stored flag covers the single-page layout and another
     * covers layouts with more pages. For example, dataSize 3 checks had_dynamic_2_showed, and if
     * it is false, sets it and uses mask_dy_2. The flag is stored before the dialog is built, so
     * the tip counts as shown even if a later step fails.
     */
    private void handleMask(int dataSize) {
        final int res;

        if (dataSize == 1) {
            boolean had1Showed = LocalPublicConfig.getInstance().getBool("had_dynamic_1_showed", false);
            if (had1Showed) return;

            LocalPublicConfig.getInstance().putBool("had_dynamic_1_showed", true);
            res = R.drawable.mask_dy_1;
        } else {
            boolean had2Showed = LocalPublicConfig.getInstance().getBool("had_dynamic_2_showed", false);
            if (had2Showed) return;

            LocalPublicConfig.getInstance().putBool("had_dynamic_2_showed", true);
            res = R.drawable.mask_dy_2;
        }

        // Dialog that fills the screen; the window overrides below keep it fully opaque with no
        // dimming behind it.
        final BaseDialog bd = new BaseDialog(getContext(), Gravity.CENTER, ViewPager.LayoutParams.MATCH_PARENT, ViewPager.LayoutParams.MATCH_PARENT, 0, true) {
            @Override
            public int setContentView() {
                return R.layout.mask_dy_tips;
            }

            @Override
            public List<Integer> setGoneViewList() {
                return null;
            }

            @Override
            protected void configDialogWindowAttributes(WindowManager.LayoutParams window) {
                super.configDialogWindowAttributes(window);
                window.alpha = 1f;
                window.dimAmount = 0f;
            }
        };

        // A tap on the mask image or anywhere on its layout dismisses the dialog.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bd.dialog.dismiss();
            }
        };


        ((ImageView) bd.layoutView.findViewById(R.id.iv_mask)).setImageResource(res);
        bd.layoutView.findViewById(R.id.iv_mask).setOnClickListener(listener);
        bd.layoutView.setOnClickListener(listener);

        bd.dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Hides the navigation bar again once the overlay is gone.
                DeviceUtils.hideNavigation(getActivity().getWindow().getDecorView());
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes the page listener so the pager stops calling into this fragment; the views are
        // unbound last because the steps before use them.
        mViewPager.removeOnPageChangeListener(changeListener);

        if (null != speedTracker) {
            speedTracker.release();
        }
        unbinder.unbind();
    }
}
