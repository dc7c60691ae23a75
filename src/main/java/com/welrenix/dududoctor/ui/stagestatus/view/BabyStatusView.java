/*
 * Banner that shows circular images in a ViewPager, with neighbouring pages peeking in from both
 * sides and shrinking as they move away from the centre. generateViewPager sizes each page from
 * this view's current width, stores that size in mItemSizeWill, and pads the pager so the current
 * page sits in the middle. createAdapterView then uses that size for a square image area, and
 * bindAdapterData loads each holder's image URL into it. The page transformer scales pages between
 * 0.8 and 1.
 */
package com.welrenix.dududoctor.ui.stagestatus.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.orhanobut.logger.Logger;
import com.welrenix.dududoctor.R;
import com.welrenix.dududoctor.corelib.network.imageloader.ImageLoader;
import com.welrenix.dududoctor.corelib.utils.UIUtils;
import com.welrenix.dududoctor.corelib.view.BannerView;

public class BabyStatusView extends BannerView {

    /**
     * Gap between pages in pixels, converted once from 20dp when the view is constructed.
     */
    private int itemMargin = UIUtils.dip2Px(getContext(), 20);
    private int mItemSizeWill = 0;

    public BabyStatusView(Context context) {
        super(context);
    }

    public BabyStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ViewPager generateViewPager() {
        // Clipping is turned off on both the item group and the pager, so side pages drawn inside
        // the padding stay visible.
        mItemViewGroup.setClipChildren(false);
        ViewPager viewPager = (ViewPager) LayoutInflater.from(getContext()).inflate(R.layout.item_fun_banner_viewpager_with_exception, null, false);
        viewPager.setClipChildren(false);
        viewPager.setClipChildren(false);
        //取消、上下左右边距
        viewPager.setPadding(0, 0, 0, 0);
        // Keeps up to three pages on each side alive, so the peeking neighbours are already built.
        viewPager.setOffscreenPageLimit(3);

        // w : px
        mItemSizeWill = calPagerItemSize();
        //左右留白，使当前页居中
        int padding = getWidth() - mItemSizeWill;
        // Equal side padding centres the current page. With a 1080 px width and a 780 px item, the
        // padding is (1080 - 780) / 2 = 150 px on each side.
        padding /= 2;
        Logger.e(">>> padding: "+padding+" , w: "+getWidth());

        // A view inflated with a null root has no layout params, so a new set is made. The height
        // is then forced to the item size, making the pager exactly one square item tall.
        ViewGroup.LayoutParams lp = viewPager.getLayoutParams();
        if (lp == null) {
            lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mItemSizeWill);
        }
        lp.height = mItemSizeWill;
        viewPager.setLayoutParams(lp);

        viewPager.setPadding(padding, 0, padding, 0);
        viewPager.setPageMargin(itemMargin);
        viewPager.setPageTransformer(true, getPageTransformer());
        return viewPager;
    }


    /**
     * Width left after removing one page margin and 30dp from each side. At density 3 on a 1080 px
     * view this is 1080 - 2 * 60 - 2 * 90 = 780 px. It reflects getWidth() at the moment it is
     * called.
     */
    private int calPagerItemSize() {
        getHeight();
        // 两边各去掉页间距和 30dp
        int canMaxWidth = getWidth() - itemMargin * 2 - UIUtils.dip2Px(getContext(), 30) * 2;
        return canMaxWidth;
    }

    //------  使用自定义效果，重写以下两个方法

    @Override
    protected View createAdapterView(int defaultImageResId) {
        View itemView = LayoutInflater.from(getContext()).inflate(R.layout.item_dy_baby, null, false);
        View sectionImage = itemView.findViewById(R.id.section_image);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) sectionImage.getLayoutParams();
        sectionImage.getPaddingLeft();
        // Width and height both take mItemSizeWill, so the image area is a square one page wide;
        // the value is 0 until generateViewPager has run.
        lp.width = mItemSizeWill;
        lp.height = mItemSizeWill;
        sectionImage.setLayoutParams(lp);
        return itemView;
    }

    @Override
    protected void bindAdapterData(View view, DataHolder dataHolder) {
        // Loads the holder's ImageUrl into iv_banner cropped to a circle, passing
        // ic_image_placeholder as the placeholder resource.
        ImageLoader.newInstance(getContext()).loadWithCircle((ImageView) view.findViewById(R.id.iv_banner), dataHolder.ImageUrl, R.drawable.ic_image_placeholder);
    }

    /**
     * Empty override, so calling startPlay on this view runs none of the base class's playback
     * code.
     */
    @Override
    public void startPlay() {

    }



    private ViewPager.PageTransformer getPageTransformer() {
        return new ViewPager.PageTransformer() {
            public static final float DEFAULT_CENTER = 0.5f;
            private static final float DEFAULT_MIN_SCALE = 0.8f;
            private float mMinScale = DEFAULT_MIN_SCALE;

            @Override
            public void transformPage(View page, float position) {
                View view = page;
                int pageWidth = view.getWidth();
                int pageHeight = view.getHeight();
                // The vertical pivot stays at mid-height, so pages shrink equally at top and
                // bottom.
                view.setPivotY(pageHeight / 2);
                view.setPivotX(pageWidth / 2);

                // Pages more than one width away stay at the minimum scale, pivoted on the edge
                // facing the centre: the right edge for pages on the left, the left edge for pages
                // on the right.
                if (position < -1) { // [-Infinity,-1)
                    // This page is way off-screen to the left.
                    view.setScaleX(mMinScale);
                    view.setScaleY(mMinScale);
                    view.setPivotX(pageWidth);
                } else if (position <= 1) { // [-1,1]
                    // Modify the default slide transition to shrink the page as well
                    if (position < 0) {
                        // Left side: the scale grows linearly from 0.8 at -1 to 1 at 0. At -0.5 it
                        // is 0.5 * 0.2 + 0.8 = 0.9, and the pivot moves to 0.75 of the width, so
                        // the page shrinks toward its right edge.
                        float scaleFactor = (1 + position) * (1 - mMinScale) + mMinScale;
                        view.setScaleX(scaleFactor);
                        view.setScaleY(scaleFactor);
                        view.setPivotX(pageWidth * (DEFAULT_CENTER + (DEFAULT_CENTER * -position)));
                    } else {
                        // Scale the page down (between MIN_SCALE and 1)
                        float scaleFactor = (1 - position) * (1 - mMinScale) + mMinScale;
                        // The right side mirrors this: at 0.5 the scale is 0.9 and the pivot is at
                        // 0.25 of the width, so the page shrinks toward its left edge.
                        view.setScaleX(scaleFactor);
                        view.setScaleY(scaleFactor);
                        view.setPivotX(pageWidth * ((1 - position) * DEFAULT_CENTER));

                    }
                } else { // (1,+Infinity]
                    // This page is way off-screen to the right.
                    view.setPivotX(0);
                    view.setScaleX(mMinScale);
                    view.setScaleY(mMinScale);
                }
            }
        };
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
}
