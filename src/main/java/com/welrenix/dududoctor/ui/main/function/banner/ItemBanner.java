/*
 * Customizes the base banner view so its pages come from a dedicated ViewPager layout and item
 * layout, with neighboring pages kept alive and spaced apart. The base view calls these three
 * hooks, and binding goes back to it with the inner image view.
 */
package com.welrenix.dududoctor.ui.main.function.banner;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.welrenix.dududoctor.R;
import com.welrenix.dududoctor.corelib.utils.UIUtils;
import com.welrenix.dududoctor.corelib.view.BannerView;

public class ItemBanner extends BannerView {

    public ItemBanner(Context context) {
        super(context);
    }

    public ItemBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ViewPager generateViewPager() {
        // Turning off child clipping on the item group lets pages drawn outside the pager bounds
        // stay visible.
        mItemViewGroup.setClipChildren(false);
        ViewPager viewPager = (ViewPager) LayoutInflater.from(getContext()).inflate(R.layout.item_fun_banner_viewpager, null, false);
        viewPager.setOffscreenPageLimit(3);
        viewPager.setPageMargin(UIUtils.dip2Px(getContext(), 10));//设置page间间距，自行根据需求设置
        return viewPager;
    }

    @Override
    protected View createAdapterView(int defaultImageResId) {
        return LayoutInflater.from(getContext()).inflate(R.layout.item_item_fun_banner, null, false);
    }

    @Override
    protected void bindAdapterData(View view, DataHolder dataHolder) {
        // The base binding receives the iv_banner child, not the inflated root, so the image lands
        // inside the item layout.
        super.bindAdapterData(view.findViewById(R.id.iv_banner), dataHolder);
    }
}
