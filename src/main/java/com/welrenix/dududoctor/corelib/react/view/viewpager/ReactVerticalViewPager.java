/*
 * Pages live in the list mViews, which the inline PagerAdapter reads. React adds and removes
 * children through addViewToAdapter and removeViewFromAdapter rather than as plain child views.
 * Each change notifies the adapter and raises the offscreen limit to the page count. The page
 * change listener turns scroll, selection and state changes into events tagged with this view's id
 * and sends them through the dispatcher given at construction. setScrollEnabled gates both touch
 * paths.
 */
package com.welrenix.dududoctor.corelib.react.view.viewpager;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.react.uimanager.events.EventDispatcher;
import com.facebook.react.uimanager.events.NativeGestureUtil;
import com.welrenix.dududoctor.corelib.react.view.viewpager.event.OnPageScrollStateChangedEvent;
import com.welrenix.dududoctor.corelib.react.view.viewpager.event.OnPageScrolledEvent;
import com.welrenix.dududoctor.corelib.react.view.viewpager.event.OnPageSelectedEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * A ViewPager that pages up and down: each page is shifted from the horizontal slot into a vertical
 * one, and touches are handed to the pager with x and y swapped. Its pages are the React children,
 * and page changes go to JS as the three onVerticalPage* events.
 */
public class ReactVerticalViewPager extends ViewPager {

    /**
     * Page order as React sees it: index i is page i.
     */
    private final List<View> mViews = new ArrayList<>();
    private final EventDispatcher mEventDispatcher;
    private boolean mScrollEnabled = true;

    public ReactVerticalViewPager(Context context, EventDispatcher eventDispatcher) {
        super(context);
        mEventDispatcher = eventDispatcher;
        setOverScrollMode(OVER_SCROLL_NEVER);
        setPageTransformer(true, new PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                // Cancels the horizontal shift and moves the page by the same fraction of its height.
                page.setTranslationX(page.getWidth() * -position);
                // Example: at position 1, one page after the current one, translationX = -width
                // cancels the pager's own one-width offset, and translationY = height puts the
                // page one screen lower.
                page.setTranslationY(page.getHeight() * position);
            }
        });
        addOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                mEventDispatcher.dispatchEvent(new OnPageScrolledEvent(getId(), position, positionOffset, positionOffsetPixels));
            }

            @Override
            public void onPageSelected(int position) {
                mEventDispatcher.dispatchEvent(new OnPageSelectedEvent(getId(), position));
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                mEventDispatcher.dispatchEvent(new OnPageScrollStateChangedEvent(getId(), state));
            }
        });
        setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mViews.size();
            }

            @Override
            public int getItemPosition(Object object) {
                // Returning the current index lets notifyDataSetChanged move pages whose index
                // shifted; a view no longer in the list gets POSITION_NONE and is destroyed.
                return mViews.contains(object) ? mViews.indexOf(object) : POSITION_NONE;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View view = mViews.get(position);
                // The default params come from the pager itself, so the page carries ViewPager's
                // own LayoutParams type.
                container.addView(view, 0, generateDefaultLayoutParams());
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        });
    }

    public void setScrollEnabled(boolean scrollEnabled) {
        mScrollEnabled = scrollEnabled;
    }

    public void addViewToAdapter(View child, int index) {
        mViews.add(index, child);
        getAdapter().notifyDataSetChanged();
        // An offscreen limit equal to the page count keeps every page instantiated, so React
        // children stay in the view tree while paging.
        setOffscreenPageLimit(mViews.size());
    }

    public void removeViewFromAdapter(int index) {
        mViews.remove(index);
        getAdapter().notifyDataSetChanged();
        setOffscreenPageLimit(mViews.size());
    }

    public int getViewCountInAdapter() {
        return mViews.size();
    }

    public View getViewFromAdapter(int index) {
        return mViews.get(index);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!mScrollEnabled) {
            return false;
        }
        // ViewPager only detects horizontal drags, so giving it the event with its axes swapped
        // turns a vertical drag into one it recognises.
        boolean intercepted = super.onInterceptTouchEvent(swapXY(ev));
        // The children get the event as it came.
        swapXY(ev);
        if (intercepted) {
            // Tells React Native that a native gesture has taken over, so the touch being handled
            // in JS is cancelled.
            NativeGestureUtil.notifyNativeGestureStarted(this, ev);
        }
        return intercepted;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mScrollEnabled) {
            // Returning false while disabled leaves the touch to the views around the pager.
            return false;
        }
        return super.onTouchEvent(swapXY(ev));
    }

    private MotionEvent swapXY(MotionEvent ev) {
        float width = getWidth();
        float height = getHeight();
        // The swap also rescales. On a 1080x1920 view, a touch at (540, 480) becomes x =
        // 480/1920*1080 = 270 and y = 540/1080*1920 = 960. Swapping again gives back (540, 480),
        // which onInterceptTouchEvent relies on.
        ev.setLocation(ev.getY() / height * width, ev.getX() / width * height);
        return ev;
    }
}
