/*
 * Shows a looping image carousel over a placeholder image: the placeholder is the bottom child,
 * and each bindData call puts a freshly built ViewPager into the container above it. With more
 * than one item the adapter adds a copy of the last item before the first and a copy of the first
 * after the last. When scrolling settles on one of these copies, the pager jumps without animation
 * to the real page showing the same image. A Timer drives auto-advance but posts each step to the
 * pager's UI thread, and page positions reach the listeners as zero-based item indexes.
 */
package com.welrenix.dududoctor.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.orhanobut.logger.Logger;
import com.welrenix.dududoctor.network.imageloader.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class BannerView extends FrameLayout implements ViewPager.OnPageChangeListener {
    /**
     * Layered above the placeholder; bindData puts each new pager here, and while it is empty the
     * placeholder shows through.
     */
    protected ViewGroup mItemViewGroup;
    private ViewPager mPager;
    private ImageView mPlaceHolderImageView;
    private BannerAdapter mBannerAdapter;
    /**
     * Non-null exactly while auto-play is scheduled; isRunning and the startPlay guard both rely
     * on this.
     */
    private Timer mTimer;
    private DataHolder<?>[] imageUrls;
    private int defaultImageResId;
    private OnBannerItemClickListener mOnBannerItemClickListener;
    private OnBannerChangeListener mOnBannerChangeListener;

    public BannerView(Context context) {
        this(context, null);
    }

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mPlaceHolderImageView = new ImageView(context);
        mPlaceHolderImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        mPlaceHolderImageView.setLayoutParams(flp);
        addView(mPlaceHolderImageView);

        flp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mItemViewGroup = new FrameLayout(context);
        mItemViewGroup.setLayoutParams(flp);
        addView(mItemViewGroup);
    }

    /**
     * Unlike the two-argument overload, this keeps any bound pager on screen and only clears the
     * placeholder's click listener and stops auto-play.
     */
    public void init(int defaultImageResId) {
        this.defaultImageResId = defaultImageResId;
        mPlaceHolderImageView.setImageResource(defaultImageResId);
        mPlaceHolderImageView.setOnClickListener(null);
        stopPlay();
    }

    public void init(int defaultImageResId, OnClickListener clickListener) {
        this.defaultImageResId = defaultImageResId;
        mPlaceHolderImageView.setImageResource(defaultImageResId);
        mPlaceHolderImageView.setOnClickListener(clickListener);
        mItemViewGroup.removeAllViews();
        stopPlay();
    }

    /**
     * A null or empty array returns without changing anything, whereas an empty DataHolder array
     * clears the banner. Each URL serves as both image and payload.
     */
    public void bindData(String[] imageUrls, int defaultImageResId, int startIndex) {
        if (imageUrls == null || imageUrls.length == 0) {
            return;
        }
        List<DataHolder<String>> dhs = new ArrayList<>();
        for (String url : imageUrls) {
            DataHolder<String> dataHolder = new DataHolder<String>(url, url);
            dhs.add(dataHolder);
        }
        bindData(dhs.toArray(new DataHolder[dhs.size()]), defaultImageResId, startIndex);
    }

    public <T> void bindData(DataHolder<T>[] imageUrls, int defaultImageResId, int startIndex) {
        startIndex = convert2RightPostion(imageUrls, startIndex);
        this.defaultImageResId = defaultImageResId;
        stopPlay();
        mItemViewGroup.removeAllViews();
        this.imageUrls = imageUrls;
        // Nothing to page, so only the placeholder stays visible.
        if (this.imageUrls == null || this.imageUrls.length == 0) {
            return;
        }

        mPager = generateViewPager();
        mPager.addOnPageChangeListener(this);
        mItemViewGroup.addView(mPager);
        mBannerAdapter = new BannerAdapter(this.imageUrls, defaultImageResId);
        mPager.setAdapter(mBannerAdapter);
        mPager.setCurrentItem(startIndex, false);
        // Started from a posted task, so the first timer is scheduled only after this setup has
        // finished.
        mPager.post(new Runnable() {
            @Override
            public void run() {
                startPlay();
            }
        });
    }

    protected ViewPager generateViewPager() {
        ViewPager viewPager = new ViewPager(getContext());
        viewPager.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return viewPager;
    }


    /**
     * Turns an item index into a page index by adding one when there are several items. With three
     * items (five pages), index 0 becomes page 1 and index 1 becomes page 2. Index 2 becomes 3,
     * which equals the length and wraps to page 0, the copy that shows the last item. A single
     * item's index is returned unchanged.
     */
    private int convert2RightPostion(DataHolder[] imageUrls, int startIndex) {
        if (imageUrls.length > 1) {
            startIndex++;
            if (startIndex == imageUrls.length)
                startIndex = 0;
        }
        return startIndex;
    }

    /**
     * 初始话Banner
     *
     * @param imageUrls         图片的URl
     * @param defaultImageResId 默认的Resource Id
     */
    public void bindData(String[] imageUrls, int defaultImageResId) {
        bindData(imageUrls, defaultImageResId, 0);
    }

    public void setCurrentItem(int itemIndex) {
        mPager.setCurrentItem(itemIndex);
    }

    public boolean isRunning() {
        return mTimer != null;
    }

    public void startPlay() {
        // Does nothing before a successful bindData or while a timer already runs, so repeated
        // calls never stack timers.
        if (mBannerAdapter == null || mBannerAdapter.getCount() == 0 || mTimer != null || mPager == null) {
            return;
        }
        mTimer = new Timer();
        // Runs first after 2000 ms and then every 5000 ms on the timer's own thread, which is why
        // it only posts changeItem instead of touching views.
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                mPager.post(new Runnable() {
                    @Override
                    public void run() {
                        Logger.e("DEBUG", "pager -->> run");
                        changeItem();
                    }
                });
                Logger.e("DEBUG", "timer -->> run");
            }
        }, 2000, 5000);
    }

    private void changeItem() {
        // Can land on the trailing copy page; once scrolling settles, onPageScrollStateChanged
        // moves it back. With three items the pages go 3, then 4 (copy of the first), then 1.
        int item = mPager.getCurrentItem() + 1;
        mPager.setCurrentItem(item, true);
    }

    public void stopPlay() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Reads the pager's current item rather than the position argument and maps copy pages to
        // real ones, so listeners get indexes 0 to n−1.
        int rightPosition = mBannerAdapter.getRightPosition();
        if (mOnBannerChangeListener != null)
            mOnBannerChangeListener.onBannerSelected(rightPosition - 1);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // 0 is ViewPager.SCROLL_STATE_IDLE, so the jump waits until a swipe or animation onto a
        // copy page has finished.
        if (state == 0)
            set2RightPosition();
    }

    private void set2RightPosition() {
        int position = mBannerAdapter.getRightPosition();
        mPager.setCurrentItem(position, false);
    }

    public int getCurrentIndex() {
        // Returns the page position, which is the item index plus one on real pages when there are
        // several items, not the zero-based index the listeners get; 0 before any bind.
        return mBannerAdapter == null ? 0 : mBannerAdapter.getRightPosition();
    }

    /**
     * bindAdapterData casts this view to ImageView, so an override of either hook must keep the
     * two consistent.
     */
    protected View createAdapterView(int defaultImageResId) {
        int width = getWidth();
        int height = getHeight();
        ImageView simpleDraweeView = new ImageView(getContext());
        simpleDraweeView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(width, height);
        simpleDraweeView.setLayoutParams(flp);
        return simpleDraweeView;
    }

    protected void bindAdapterData(View view, DataHolder dataHolder) {
        ImageLoader.newInstance(getContext()).load((ImageView) view, dataHolder.ImageUrl, defaultImageResId);
    }

    public void setOnBannerItemClickListener(OnBannerItemClickListener onBannerItemClickListener) {
        mOnBannerItemClickListener = onBannerItemClickListener;
    }

    public void setOnBannerChangeListener(OnBannerChangeListener onBannerChangeListener) {
        mOnBannerChangeListener = onBannerChangeListener;
    }

    private class BannerAdapter<T extends DataHolder> extends PagerAdapter {
        private ArrayList<View> cacheImageViewList;
        private List<DataHolder<T>> imageUrlList;

        public BannerAdapter(DataHolder<T>[] imageUrls, int defaultImageResId) {
            int imgUrlCount = imageUrls.length;
            if (imgUrlCount > 1) {
                imgUrlCount += 2;
            }
            cacheImageViewList = new ArrayList<>(imgUrlCount);
            imageUrlList = new ArrayList<>(imgUrlCount);
            for (int i = 0; i < imgUrlCount; i++) {
                cacheImageViewList.add(createAdapterView(defaultImageResId));

                // With items A, B, C the pages become C, A, B, C, A. With a single item the loop
                // runs once and the i == 0 branch picks that item.
                if (i == 0)
                    imageUrlList.add(imageUrls[imageUrls.length - 1]);
                else if (i == imgUrlCount - 1)
                    imageUrlList.add(imageUrls[0]);
                else
                    imageUrlList.add(imageUrls[i - 1]);
            }
        }

        @Override
        public int getCount() {
            return cacheImageViewList.size();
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
            View imageView = cacheImageViewList.get(position);
            // A cached view may still be attached when its page is instantiated again, so it is
            // detached first; adding a child that already has a parent throws.
            if (imageView.getParent() != null) {
                mPager.removeView(imageView);
            }
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Uses the pager's current item, not this view's own position.
                    int currentPosition = getRightPosition() - 1;
                    if (mOnBannerItemClickListener != null)
                        mOnBannerItemClickListener.onBannerItemClicked(currentPosition);
                }
            });
            container.addView(imageView, 0);
            bindAdapterData(imageView, imageUrlList.get(position));
            return imageView;
        }

        /**
         * Maps the last page to 1 and page 0 to count − 2; other pages map to themselves. With
         * five pages, 4 becomes 1 and 0 becomes 3. With one page, page 0 equals count − 1, maps to
         * 1 and is reported as index 0.
         */
        private int getRightPosition() {
            int position = mPager.getCurrentItem();
            int rightPosition = position;
            if (position == mBannerAdapter.getCount() - 1) {
                rightPosition = 1;
            } else if (position == 0) {
                rightPosition = mBannerAdapter.getCount() - 2;
            }
            return rightPosition;
        }
    }

    public interface OnBannerItemClickListener {
        /**
         * banner的item被点击事件回调
         *
         * @param index 当前index，从0开始
         */
        void onBannerItemClicked(int index);
    }

    public interface OnBannerChangeListener {
        void onBannerSelected(int index);
    }

    public static class DataHolder<T> {
        public String ImageUrl;
        public T Data;

        public DataHolder(String ImageUrl, T Data) {
            this.ImageUrl = ImageUrl;
            this.Data = Data;
        }
    }
}
