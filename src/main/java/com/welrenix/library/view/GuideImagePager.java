/*
 * A pager of image slides with a page indicator, inflated from one layout. show passes an array of
 * image resource ids to an inner adapter and sizes the indicator. Page changes update the
 * indicator and notify a listener, and tapping an image reports its position. startPlay runs a
 * timer that advances one page at a time and wraps from the last page to the first; stopPlay
 * cancels it. When not in guide mode, touching the pager pauses play until the finger lifts.
 */
package com.welrenix.library.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.welrenix.library.R;
import com.welrenix.dududoctor.corelib.utils.ImageUtils;

import java.util.Timer;
import java.util.TimerTask;

import uk.co.senab.photoview.PhotoView;

public class GuideImagePager extends RelativeLayout
{
    LayoutInflater mInflater;
    ViewPager mPager;
    int mBgColor;
    int mItemWidth, mItemHeight;
    boolean mIsAutoPlay;
    Timer mTimer;
    PagerIndicatorView mIndicatorView;
    int indicatorPading;
    Context mContext;
    /**
     * Number of pages from the last show call; changeItem wraps at this count.
     */
    int mCount;
    OnGuideChangedListener onGuideChangedListener;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    boolean mIsScale;
	DisplayImageOptions options;
	/**
	 * While true, touches neither pause nor resume auto play; setIsGuide(false) turns that on.
	 */
	boolean mIsGuide = true;

    public GuideImagePager(Context context) {
        this(context, null);
    }
    public GuideImagePager(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_guide, this, true);
        mContext = context;

        mIndicatorView = (PagerIndicatorView) findViewById(R.id.layout_indicator);
        mPager = (ViewPager) findViewById(R.id.viewpager);
		mPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener()
		{
			@Override
			public void onPageSelected(int pos)
			{
				if(null != onGuideChangedListener)
					onGuideChangedListener.onPageChanged(pos);
				if(null != mIndicatorView)
					mIndicatorView.checkIndex(pos);
			}
		});
		// pause auto play while the user touches the pager
		mPager.setOnTouchListener(new OnTouchListener()
		{
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent)
			{
				if(!mIsGuide){
					if(motionEvent.getAction() == MotionEvent.ACTION_DOWN){
						stopPlay();
					}else if(motionEvent.getAction() == MotionEvent.ACTION_UP){
						startPlay();
					}
				}
				// Returns false so the pager still receives the touch and can be swiped.
				return false;
			}
		});
		mBgColor = mContext.getResources().getColor(R.color.app_bg);
    }
	private void changeItem()
    {
		int item = mPager.getCurrentItem();
        // Example: with 3 pages, page 2 jumps to 0 without animation, while page 1 animates to 2.
        if(item == mCount-1){
			item = 0;
            mPager.setCurrentItem(item, false);
        }else{
			item++;
            mPager.setCurrentItem(item, true);
        }
    }
	public void setIsGuide(boolean isGuide){
		this.mIsGuide = isGuide;
	}
    public void show(int[] images){
		ImagePagerAdapter adapter = new ImagePagerAdapter(images);
        mPager.setAdapter(adapter);

        mCount = images.length;
        mIndicatorView.show(mCount);
    }
    /**
     * A width of 0 keeps the plain resource path in instantiateItem; any other width makes it
     * decode bitmaps at this size.
     */
    public void show(int[] images, int itemWidth, int itemHeight){
        mItemWidth = itemWidth;
        mItemHeight = itemHeight;
        show(images);
    }
    public void startPlay(){
        // Only one timer runs at a time, and none starts until the pager has page views.
        if(null == mTimer && null != mPager && mPager.getChildCount() != 0) {
            mTimer = new Timer();
            mTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // Timer tasks run on a background thread, so the page change is posted to the
                    // view's thread. The first move comes after 4 s, then one every 5 s.
                    mPager.post(new Runnable() {
                        @Override
                        public void run() {
                            changeItem();
                        }
                    });
                }
            }, 4000, 5000);
        }
    }
    public void stopPlay(){
        if(null != mTimer){
            mTimer.cancel();
            // Cleared so a later startPlay can create a new timer; a cancelled Timer cannot be
            // scheduled again.
            mTimer = null;
        }
    }
    
    public void recyle(){
    }
    public int getPageCount()
    {
        return mCount;
    }
    private ImageView generateImageView(int itemWidth, int itemHeight){
        ImageView imageView = new ImageView(mContext);
        // Width 0 shows the whole image inside the view, and any other width crops the image to
        // fill it. The max sizes take effect because adjustViewBounds is set.
        if(itemWidth == 0){
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }else{
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        imageView.setMaxWidth(itemWidth);
        imageView.setMaxHeight(itemHeight);
        imageView.setAdjustViewBounds(true);
        return imageView;
    }
	public static interface OnItemClickListener{
		public void onItemClicked(int position);
	}
	OnItemClickListener onItemClickListener;
	public void setOnItemClickListener(OnItemClickListener onItemClickListener)
	{
		this.onItemClickListener = onItemClickListener;
	}
    private View generateItem(Bitmap bitmap, boolean isScale){
        int imgWidth = bitmap.getWidth();
        int imgHegith = bitmap.getHeight();
        ImageView imageView = new PhotoView(mContext);
        imageView.setImageBitmap(bitmap);
        return imageView;
    }

    public void setOnGuideChangedListener(OnGuideChangedListener onGuideChangedListener)
    {
        this.onGuideChangedListener = onGuideChangedListener;
    }
    class CustomPagerAnimation implements ViewPager.PageTransformer{
        @Override
        public void transformPage(View view, float v) {
        }
    }
    class ImagePagerAdapter extends PagerAdapter{

        private int[] images;
        private LayoutInflater inflater;

        public ImagePagerAdapter(int[] images) {
            this.images = images;
            inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return images.length;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object)
        {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object)
        {
            // instantiateItem returns the page view itself as its key, so an identity check is
            // enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View imageLayout = inflater.inflate(R.layout.item_pager_guide, container, false);
            assert imageLayout != null;
            final ImageView imageView = (ImageView) imageLayout.findViewById(R.id.image);
            if(mItemWidth == 0) {
                imageView.setImageResource(images[position]);
            }else{
                // ImageUtils receives the resource id together with the item size given to show.
                Bitmap bitmap = ImageUtils.getBitmapFromPath(mContext, images[position], mItemWidth, mItemHeight);
                imageView.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                imageView.setImageBitmap(bitmap);
            }
			// The position is stored as a tag and parsed back on click, so the listener reports
			// the page that was tapped.
			imageView.setTag(position);
			imageView.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View view)
				{
					final int pos = Integer.parseInt(view.getTag().toString());
					if(null != onItemClickListener)
					{
						onItemClickListener.onItemClicked(pos);
					}
				}
			});
			// The page must be added to the container here; destroyItem removes the same view
			// later.
			container.addView(imageLayout, 0);
            return imageLayout;
        }
    }

    public static interface OnGuideChangedListener{
        public void onPageChanged(int position);
    }
}
