/*
 * Shows a pager of home banners that can play automatically, with an indicator that tracks the
 * selected page. show() either fetches the banner list once through ForumRequestHandler or
 * restarts auto-play when banners are already loaded. A successful fetch fills the shared
 * BannerAdapter, sizes the indicator and starts play when there is more than one banner.
 * startPlay() and stopPlay() share one single-thread scheduler that moves to the next page on the
 * UI thread. The isLoadingBanner flag makes show() do nothing while a request is in flight.
 */
package com.welrenix.patient.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.welrenix.library.entity.ResponseResult;
import com.welrenix.library.network.AsyncImageLoader;
import com.welrenix.library.network.HttpSyncHandler;
import com.welrenix.library.view.PagerIndicatorView;
import com.welrenix.patient.R;
import com.welrenix.patient.entity.HomeBanner;
import com.welrenix.patient.network.ForumRequestHandler;
import com.welrenix.patient.ui.MyWebPageActivity;

import java.util.ArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class HomeBannerView extends RelativeLayout {
    ViewPager mPager;
    PagerIndicatorView mIndicatorView;
    BannerAdapter mBannerAdapter;
    private static final String TYPE_WAP = "Wap";
    private static final String TYPE_FORUMS = "Forums";
    private static final String TYPE_LOCAL = "Local";
    public HomeBannerView(Context context) {
        super(context);
    }

    public HomeBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Binds the pager and indicator from the inflated layout. The indicator is looked up after the
     * listener is set, which works because onPageSelected only fires on later page changes.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mPager = (ViewPager) findViewById(R.id.viewpager);
        mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the indicator dot in step with the page, whether the user swipes or
                // changeItem moves the pager.
                mIndicatorView.checkIndex(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        mIndicatorView = (PagerIndicatorView) findViewById(R.id.layout_indicator);
    }

    /**
     * Appends to the adapter that show() creates, so show() must run first. Unlike the fetch
     * callback, it neither notifies the pager nor resizes the indicator.
     */
    public void add(ArrayList<HomeBanner> homeBanners) {
        mBannerAdapter.add(homeBanners);
    }

    /**
     * An adapter that is missing or empty means a fresh fetch. A failed or empty earlier load is
     * therefore retried on the next call, and an attached, non-empty adapter only resumes
     * auto-play.
     */
    public void show() {
        if (!isLoadingBanner) {
            if (mBannerAdapter == null || mBannerAdapter.getCount() <= 0) {
                ArrayList<HomeBanner> homeBanners = new ArrayList<HomeBanner>();
                // The pager gets an empty adapter before the request starts, so the success
                // callback can add to it and notify it.
                mBannerAdapter = new BannerAdapter(homeBanners);
                mPager.setAdapter(mBannerAdapter);
                initHomeBanner();
            }
            else {
                startPlay();
            }
        }
    }

    /**
     * True from the start of a fetch until either callback runs, so repeated show() calls don't
     * issue duplicate requests.
     */
    boolean isLoadingBanner;
    private void initHomeBanner() {
        isLoadingBanner = true;
        ForumRequestHandler.newInstance(getContext()).getHomeBannerList(new HttpSyncHandler.OnResponseListener<ArrayList<HomeBanner>>() {
            @Override
            public void onSuccess(ResponseResult<ArrayList<HomeBanner>> result) {
                isLoadingBanner = false;
                // A null result or null list leaves the adapter empty, so the next show() fetches
                // again.
                if (result != null && result.mResultResponse != null) {
                    mBannerAdapter.add(result.mResultResponse);
                    mBannerAdapter.notifyDataSetChanged();
                    mIndicatorView.show(mBannerAdapter.getCount());
                    // A single banner gets no auto-play, since changeItem would only keep
                    // resetting it to page 0.
                    if (result.mResultResponse.size() > 1) {
                        startPlay();
                    }
                }
            }

            @Override
            public void onFailure(ResponseResult<ArrayList<HomeBanner>> errorResult) {
                isLoadingBanner = false;
            }
        });
    }

    /**
     * Non-null only while auto-play runs; stopPlay() clears it so that startPlay() can build a new
     * executor.
     */
    ScheduledExecutorService mSchedule;
    public void startPlay() {
        if (mSchedule == null) {
            mSchedule = Executors.newScheduledThreadPool(1);
            // The first page change comes 3 seconds after start and then every 4 seconds. The task
            // only posts to the pager, so changeItem and the ViewPager calls run on the UI thread,
            // not on the scheduler thread.
            mSchedule.scheduleAtFixedRate(new Runnable() {
                @Override
                public void run() {
                    mPager.post(new Runnable() {
                        @Override
                        public void run() {
                            changeItem();
                        }
                    });
                }
            },3, 4, TimeUnit.SECONDS);
        }
    }

    /**
     * Wraps around: with 3 banners, page 2 jumps to page 0 without animation, while pages 0 and 1
     * scroll smoothly to the next page.
     */
    private void changeItem() {
        if (mBannerAdapter != null) {
            int currentItem = mPager.getCurrentItem();
            if (currentItem == mBannerAdapter.getCount() - 1) {
                currentItem = 0;
                mPager.setCurrentItem(currentItem, false);
            }
            else {
                currentItem ++;
                mPager.setCurrentItem(currentItem, true);
            }
        }
    }

    /**
     * shutdown() stops further periodic runs, but a changeItem call already posted to the pager
     * can still run once.
     */
    public void stopPlay() {
        if (mSchedule != null) {
            mSchedule.shutdown();
            mSchedule = null;
        }
    }

    /**
     * Each page's view is its own key object, added to the pager in instantiateItem and removed in
     * destroyItem.
     */
    private class BannerAdapter extends PagerAdapter {

        ArrayList<HomeBanner> banners;
        DisplayImageOptions options;
        SimpleImageLoadingListener animateFirstListener;
        public BannerAdapter(ArrayList<HomeBanner> homeBanners) {
            banners = homeBanners;
            if (banners == null) {
                banners = new ArrayList<HomeBanner>();
            }
            // Images show the default drawable until loaded and are cached both on disk and in
            // memory.
            options = AsyncImageLoader.getListDisplayImageOptions(R.drawable.main_img_default)
                    .cacheOnDisc(true).cacheInMemory(true).build();
            animateFirstListener = AsyncImageLoader.getListAnimOfSimpleImageLoadingListener();
        }
        public void add(ArrayList<HomeBanner> homeBanners) {
            banners.addAll(homeBanners);
        }

        @Override
        public int getCount() {
            return banners.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View item = inflater.inflate(R.layout.item_banner, null);
            ImageView imageView = (ImageView)item.findViewById(R.id.imageview);
            final HomeBanner homeBanner = banners.get(position);
            String imageUrl = homeBanner.ImageUrl;
            // A tap opens the banner's Url in MyWebPageActivity under its Title. A banner with an
            // empty or null Url does nothing on tap.
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(homeBanner.Url))
                        MyWebPageActivity.intent2Here(getContext(), homeBanner.Title, homeBanner.Url, true);

                }
            });
            // The view is attached before the image load starts, and the same view is returned as
            // the page key.
            container.addView(item, 0);
            AsyncImageLoader.load(imageUrl, imageView, options, animateFirstListener);

            return item;
        }
    }


}
