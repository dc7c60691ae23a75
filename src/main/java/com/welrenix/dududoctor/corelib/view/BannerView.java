/*
 * Shows a row of images as a swipeable, auto-advancing banner, with an optional dot indicator,
 * layered over a placeholder image. With more than one item, bindData wraps the data in a
 * BannerAdapter that adds a copy of the last item in front and a copy of the first item behind, so
 * a swipe past either end lands on a copy. When scrolling settles, the pager jumps without
 * animation to the matching real page. A Timer started by startPlay posts page advances to the UI
 * thread. Each page change updates the indicator and the listeners with a zero-based item index.
 */
package com.welrenix.dududoctor.corelib.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.welrenix.dududoctor.corelib.R;
import com.welrenix.dududoctor.corelib.network.imageloader.ImageLoader;
import com.welrenix.dududoctor.corelib.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class BannerView extends FrameLayout implements ViewPager.OnPageChangeListener {

    protected ViewPager mPager;
    protected ViewGroup mItemViewGroup;
    private ImageView mPlaceHolderImageView;
    /**
     * Items from the last bindData call; showShowIndicator builds one dot per entry.
     */
    private DataHolder[] imageUrls;
    private int defaultImageResId;
    private boolean mAutoLoop = true;
    private BannerAdapter mBannerAdapter;
    private Timer mTimer;
    /**
     * Zero-based item index whose dot is currently drawn as selected.
     */
    private int oldSelectedIndex = 0;
    private boolean mIsShowIndicator;
    private LinearLayout mIndicatorContainer;
    /**
     * Handed unchanged to the image loader; zero or less loads center-cropped images without
     * rounding.
     */
    private int mRadius;
    private OnBannerItemClickListener mOnBannerItemClickListener;

    private OnBannerChangeListener mOnBannerChangeListener;

    public BannerView(Context context) {
        this(context, null);

    }

    /**
     * The placeholder is added first and the item group on top of it, so the placeholder shows
     * through while the group has no content.
     */
    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutParams imageParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mPlaceHolderImageView = new ImageView(context);
        mPlaceHolderImageView.setLayoutParams(imageParams);
        addView(mPlaceHolderImageView);
        LayoutParams groupParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mItemViewGroup = new FrameLayout(context);
        mItemViewGroup.setLayoutParams(groupParams);
        addView(mItemViewGroup);
    }

    public void setCornerRadius(int radiusDp) {
        mRadius = radiusDp;
    }

    public void needShowIndicator(boolean isShow){
        mIsShowIndicator = isShow;
    }

    /**
     * Shows the placeholder with no click action and stops auto-play; the pager, if any, stays in
     * the item group.
     */
    public void init(int defaultImageResId){
        this.defaultImageResId = defaultImageResId;
        this.mPlaceHolderImageView.setImageResource(defaultImageResId);
        this.mPlaceHolderImageView.setOnClickListener(null);
        stopPlay();
    }

    /**
     * Like init(int), but gives the placeholder a click action and empties the item group, so only
     * the placeholder remains visible.
     */
    public void init(int defaultImageResId, OnClickListener onClickListener){
        this.defaultImageResId = defaultImageResId;
        this.mPlaceHolderImageView.setImageResource(defaultImageResId);
        this.mPlaceHolderImageView.setOnClickListener(onClickListener);
        mItemViewGroup.removeAllViews();
        stopPlay();
    }

    /**
     * Each URL becomes both the image address and the payload. Null or empty input returns before
     * anything is changed, so auto-play keeps running.
     */
    public void bindData(String[] imageUrls, int defaultImageResId, int startIndex) {
        if(imageUrls == null || imageUrls.length == 0) return;
        List<DataHolder<String>> dhs = new ArrayList<>();
        for (String e : imageUrls) {
            DataHolder<String> dataHolder = new BannerView.DataHolder<>(e, e);
            dhs.add(dataHolder);
        }
        bindData(dhs.toArray(new DataHolder[dhs.size()]), defaultImageResId, startIndex);
    }

    /**
     * startIndex is a pager position, not an item index: with more than one item, position 1 is
     * the first item and 0 is the copy of the last. Play is stopped and the array stored before
     * the empty check, so null or empty input leaves the banner stopped with the old pages still
     * in place.
     */
    public void bindData(DataHolder[] imageUrls, int defaultImageResId, int startIndex) {
        this.defaultImageResId =defaultImageResId;
        this.stopPlay();

        this.imageUrls = imageUrls;
        if (imageUrls == null || imageUrls.length == 0) return;

        // The pager is created and registered as a listener only once; later binds replace just
        // its adapter.
        if (mPager == null) {
            mPager = generateViewPager();
            mPager.addOnPageChangeListener(this);
            mItemViewGroup.addView(mPager);
        }

        // Hook runs on every bind, after the pager exists and before the new adapter is set.
        setUpViewBeforeSetApater();
        mBannerAdapter = new BannerAdapter(imageUrls, defaultImageResId);
        mPager.setAdapter(mBannerAdapter);
        // Comes before showShowIndicator, which reads the current page through getPosition to pick
        // the selected dot.
        mPager.setCurrentItem(startIndex, true);
        if (mIsShowIndicator) { showShowIndicator(); }
        // Auto-play is started from the UI thread's message queue, after work already queued
        // there, rather than inside this call.
        mPager.post(new Runnable() {
            @Override
            public void run() {
                BannerView.this.startPlay();
            }
        });
        if (mIsShowIndicator) {
        }
    }

    /**
     * Both arguments are zero-based item indexes, matching the order in which showShowIndicator
     * added the dots.
     */
    private void changeIndicatorImage(int oldIndex, int newIndex) {
        if (mIndicatorContainer != null) {
            ((ImageView)mIndicatorContainer.getChildAt(oldIndex)).setImageResource(R.drawable.ic_banner_indicator);
            ((ImageView)mIndicatorContainer.getChildAt(newIndex)).setImageResource(R.drawable.ic_banner_indicator_selected);
        }
    }

    /**
     * Rebuilds the dot row from scratch. The old row is removed, then one dot per item is added,
     * with a 6dp bottom margin for the row and 10dp between dots (none after the last). Example:
     * with 3 items and getPosition() of 0, the first dot is selected and the other two are not.
     */
    private void showShowIndicator() {

        if (mIndicatorContainer != null) {
            removeView(mIndicatorContainer);
            mIndicatorContainer = null;
        }
        mIndicatorContainer = new LinearLayout(getContext());
        mIndicatorContainer.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams containerParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        containerParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        containerParams.setMargins(0,0,0, UIUtils.dip2Px(getContext(),6));
        mIndicatorContainer.setLayoutParams(containerParams);
        oldSelectedIndex = getPosition();
        for (int i =0; i< imageUrls.length;i ++ ) {
            ImageView imageView = new ImageView(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            if (i != imageUrls.length -1) {
                params.setMargins(0,0, UIUtils.dip2Px(getContext(),10),0);
            }
            imageView.setLayoutParams(params);
            imageView.setImageResource(i == oldSelectedIndex ? R.drawable.ic_banner_indicator_selected : R.drawable.ic_banner_indicator);
            mIndicatorContainer.addView(imageView);
        }
        addView(mIndicatorContainer);
    }

    protected void setUpViewBeforeSetApater() {}

    /**
     * Subclasses may supply a differently configured pager; it is added to the item group to fill
     * it.
     */
    protected ViewPager generateViewPager() {
        ViewPager viewPager = new ViewPager(getContext());
        viewPager.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return viewPager;
    }

    private int convert2RightPostion(DataHolder[] imageUrls, int startIndex) {
        if (imageUrls.length > 1) {
            int rightIndex = startIndex + 1;
            startIndex = rightIndex == imageUrls.length ? 0 : rightIndex;
        }
        return startIndex;
    }

    /**
     * Defaults to pager position 1, the first real item, when there is more than one URL. A single
     * URL gets position 0, since it has no padding copies.
     */
    public void bindData(String[] imageUrls, int defaultImageResId) {
        bindData(imageUrls, defaultImageResId, imageUrls != null && imageUrls.length > 1 ? 1 : 0);
    }

    /**
     * Takes a pager position, like bindData's startIndex, and needs an earlier bind that created
     * the pager.
     */
    public void setCurrentItem(int itemIndex) {
        mPager.setCurrentItem(itemIndex, true);
    }

    public boolean isRunning() {
        return mTimer != null;
    }

    public void autoLoop(boolean loop) {
        mAutoLoop = loop;
    }

    /**
     * Does nothing when auto-loop is off, nothing is bound or a timer is already running, so
     * repeated calls never start a second timer. The first advance comes after 2000 ms and then
     * every 5000 ms. The timer thread only posts changeItem, so the pager is touched on the UI
     * thread.
     */
    public void startPlay() {
        if (!mAutoLoop || mBannerAdapter == null || mBannerAdapter.getCount() == 0 || mTimer != null || mPager == null) return;
        mTimer = new Timer();
        mTimer.schedule(new TimerTask() {

            @Override
            public void run() {
                mPager.post(new Runnable() {
                    @Override
                    public void run() {
                        changeItem();
                    }
                });
            }

        }, 2000, 5000);
    }

    /**
     * With more than one item, advancing from the last real page lands on the copy of the first;
     * the idle callback then jumps back to position 1.
     */
    private void changeItem() {
        int item = mPager.getCurrentItem() + 1;
        mPager.setCurrentItem(item, true);
    }

    /**
     * Clearing the field makes isRunning return false and lets startPlay create a new timer.
     */
    public void stopPlay() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * getRightPosition maps the padding copies to their real pages, so the listener and indicator
     * receive a zero-based item index. Example: with 3 items, selecting position 4 (the copy of
     * the first item) gives right position 1 and index 0.
     */
    @Override
    public void onPageSelected(int position) {

        int rightPosition = mBannerAdapter.getRightPosition();
        if (mOnBannerChangeListener != null) {
            mOnBannerChangeListener.onBannerSelected(rightPosition - 1);
        }
        if (mIsShowIndicator) {
            changeIndicatorImage(oldSelectedIndex, rightPosition - 1);
        }
        oldSelectedIndex = rightPosition - 1;
    }

    /**
     * Waiting until scrolling has stopped lets the swipe onto a copy page finish its animation
     * before the switch to the real page.
     */
    @Override
    public void onPageScrollStateChanged(int state) {
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            set2RightPosition();
        }
    }

    /**
     * Switches without animation, so the swap from a copy to its identical real page is not seen;
     * on a real page this sets the same position again.
     */
    private void set2RightPosition() {
        int position = mBannerAdapter.getRightPosition();
        mPager.setCurrentItem(position, false);
    }

    /**
     * Returns the pager position of the current real page, one above the index from getPosition,
     * or 0 before any bind.
     */
    public int getCurrentIndex() {
        return mBannerAdapter == null ? 0 : mBannerAdapter.getRightPosition();
    }

    /**
     * Zero-based item index of the current page; this needs an adapter, so call it only after a
     * successful bind.
     */
    public int getPosition() {
        return mBannerAdapter.getRightPosition() - 1;
    }

    /**
     * Sizes the page to the banner's width and height at the moment the adapter is built; the
     * argument is not used here.
     */
    protected View createAdapterView(int defaultImageResId) {
        int width = getWidth();
        int height = getHeight();
        ImageView simpleDraweeView = new ImageView(getContext());
        LayoutParams params = new LayoutParams(width, height);
        simpleDraweeView.setLayoutParams(params);
        return simpleDraweeView;
    }

    /**
     * The default casts the view to ImageView, so subclasses that override createAdapterView with
     * another view type must override this too.
     */
    protected void bindAdapterData(View view, DataHolder dataHolder) {
        ImageView imageView = (ImageView) view;
        if (mRadius > 0) {
            ImageLoader.newInstance(getContext()).loadWithRound(imageView, dataHolder.ImageUrl, defaultImageResId, mRadius);
        } else {
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ImageLoader.newInstance(getContext()).load(imageView, dataHolder.ImageUrl, defaultImageResId);
        }
    }

    public ViewPager getViewPager(){
        return mPager;
    }

    /**
     * Each padded position owns one view, created up front and reused every time that position is
     * instantiated.
     */
    private class BannerAdapter<T extends DataHolder> extends PagerAdapter {

        private List<DataHolder<T>> imageUrlList;
        private ArrayList<View> cacheImageViewList;

        /**
         * Example with items a, b, c: there are five positions, holding c, a, b, c, a. A single
         * item gets one position and no copies.
         */
        public BannerAdapter(DataHolder<T>[] imageUrls, int defaultImageResId) {
            int imgUrlCount = imageUrls.length;
            if (imgUrlCount > 1) {
                imgUrlCount = imgUrlCount + 2;
            }
            cacheImageViewList = new ArrayList<>(imgUrlCount);
            imageUrlList = new ArrayList<>(imgUrlCount);
            for (int i = 0; i < imgUrlCount; i++) {
                cacheImageViewList.add(createAdapterView(defaultImageResId));

                if (i == 0) {
                    imageUrlList.add(imageUrls[imageUrls.length - 1]);
                } else if (i != imgUrlCount - 1) {
                    imageUrlList.add(imageUrls[i - 1]);
                } else {
                    imageUrlList.add(imageUrls[0]);
                }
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
            // A cached view may still be attached to the pager, so it is detached before being
            // added again.
            View imageView = cacheImageViewList.get(position);
            if (imageView.getParent() != null) {
                mPager.removeView(imageView);
            }

            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reports the pager's current page rather than this view's own position;
                    // copies map to their real item either way.
                    int currentPosition = getRightPosition() -1;
                    if (mOnBannerItemClickListener != null) {
                        mOnBannerItemClickListener.onBannerItemClicked(currentPosition );
                    }
                }
            });
            container.addView(imageView, 0);
            // The image is bound again each time this position is instantiated.
            bindAdapterData(imageView, imageUrlList.get(position));
            return imageView;
        }

        /**
         * Maps the last position to 1 and position 0 to count - 2, the real pages they copy; other
         * positions pass through unchanged. With a single item the count is 1, so position 0 maps
         * to 1, giving index 0.
         */
        private int getRightPosition(){
            int position = mPager.getCurrentItem();
            if (position == mBannerAdapter.getCount() - 1) {
                position = 1;
            } else if (position == 0) {
                position = mBannerAdapter.getCount() - 2;
            }
            return position;
        }

    }

    /**
     * Pairs an image address with any payload; the String[] overload of bindData uses the URL for
     * both.
     */
    public static class DataHolder<T> {
        public String ImageUrl;
        public T Data;

        public DataHolder(String imageUrl, T data) {
            ImageUrl = imageUrl;
            Data = data;
        }
    }

    public interface OnBannerItemClickListener{
        void onBannerItemClicked(int position);
    }

    public interface OnBannerChangeListener{
        void onBannerSelected(int position);
    }

    public void setOnBannerItemClickListener(OnBannerItemClickListener onBannerItemClickListener) {
        mOnBannerItemClickListener = onBannerItemClickListener;
    }

    public void setOnBannerChangeListener(OnBannerChangeListener onBannerChangeListener) {
        this.mOnBannerChangeListener = onBannerChangeListener;
    }
}
