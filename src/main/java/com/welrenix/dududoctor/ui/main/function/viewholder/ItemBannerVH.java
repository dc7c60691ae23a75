/*
 * Binds a list of BannerData to an ItemBanner carousel and handles taps on its items. Each entry
 * becomes a DataHolder keyed by its image URL. The resulting array is captured by the click
 * listener, which opens the item's JumpUrl in WebpageActivity, or sends the user to login first
 * when the item requires a logged-in patient. startLoop, stopLoop and isRunning let outside code
 * control carousel playback, and each does nothing when the banner view cannot be found.
 */
package com.welrenix.dududoctor.ui.main.function.viewholder;

import android.content.Intent;
import android.view.View;

import com.welrenix.dududoctor.R;
import com.welrenix.dududoctor.corelib.common.UmengEventHandler;
import com.welrenix.dududoctor.corelib.common.localconfig.LocalPrivateConfig;
import com.welrenix.dududoctor.corelib.utils.CommonIntentUtils;
import com.welrenix.dududoctor.corelib.view.BannerView;
import com.welrenix.dududoctor.corelib.webpage.WebpageActivity;
import com.welrenix.dududoctor.entity.BannerData;
import com.welrenix.dududoctor.ui.main.function.banner.ItemBanner;

import java.util.ArrayList;
import java.util.List;

import ws.dyt.view.viewholder.BaseViewHolder;

/**
 * Banner
 */
public class ItemBannerVH extends ItemFunViewHolder<List<BannerData>>{
    private int position = -1;
    private BaseViewHolder itemBannerHolder;

    public ItemBannerVH(View itemView) {
        super(itemView);
    }

    @Override
    protected void init() {
        super.init();
        // The holder stores itself so that the title setup, validate() and the playback methods
        // all resolve views through the same reference.
        itemBannerHolder = this;
        setTitleIconAndText(itemBannerHolder, R.drawable.ic_fun_banner, R.string.title_fun_item_banner);
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_fun_banner;
    }

    @Override
    public void bindData(List<BannerData> bannerDatas) {
        List<BannerView.DataHolder<BannerData>> list = new ArrayList<>();
        // Each entry is wrapped with its ImgUrl as the image source and the entry itself as the
        // payload that is read back on click.
        for(BannerData e: bannerDatas) {
            list.add(new BannerView.DataHolder<>(e.ImgUrl, e));
        }

        final int size = list.size();
        final ItemBanner bannerView = (ItemBanner) itemBannerHolder.getView(R.id.banner);
        // toArray fills a new array, so clearing the list afterwards does not affect dhs, which
        // the click listener keeps.
        final BannerView.DataHolder<BannerData>[] dhs = list.toArray(new BannerView.DataHolder[size]);
        // Passes 1 as the last argument when there is more than one item and 0 otherwise. For
        // example, a size of 3 gives 1, while a size of 1 or 0 gives 0.
        bannerView.bindData(dhs, R.drawable.ic_image_placeholder, size > 1 ? 1 : 0);
        list.clear();
        bannerView.setOnBannerItemClickListener(new BannerView.OnBannerItemClickListener() {
            @Override
            public void onBannerItemClicked(int position) {
                // Guards against positions outside the captured array, for example a callback with
                // -1.
                if (position < 0 || position >= size) {
                    return;
                }
                BannerView.DataHolder<BannerData> dataHolder = dhs[position];
                if (dataHolder == null || dataHolder.Data == null) {
                    return;
                }
                Intent intent = WebpageActivity.generateIntent(context, dataHolder.Data.JumpUrl);
                // LoginStatus 1 marks items that need a valid patient. Without one, the web intent
                // is handed to the login screen instead of opened directly. The click event is
                // recorded only when the page is opened directly.
                if (dataHolder.Data.LoginStatus == 1 && !LocalPrivateConfig.getInstance().getPatient().isValid()) {
                    CommonIntentUtils.startLoginActivity(context, intent);
                } else {
                    WebpageActivity.toIntent(context, intent);
                    UmengEventHandler.submitEvent(context, "MSBannerClick");
                }
            }
        });
    }


    public void startLoop() {
        // validate() keeps these calls from failing when the holder or the banner view is missing.
        if (validate()) {
            ItemBanner bannerView = (ItemBanner) itemBannerHolder.getView(R.id.banner);
            bannerView.startPlay();
        }
    }

    public void stopLoop() {
        if (validate()) {
            ItemBanner bannerView = (ItemBanner) itemBannerHolder.getView(R.id.banner);
            bannerView.stopPlay();
        }
    }

    private boolean validate() {
        return null != itemBannerHolder && null != itemBannerHolder.getView(R.id.banner);
    }

    /**
     * Reports false, not running, when the banner view cannot be resolved.
     */
    public boolean isRunning() {
        if (!validate()) {
            return false;
        }
        ItemBanner bannerView = (ItemBanner) itemBannerHolder.getView(R.id.banner);
        return bannerView.isRunning();
    }

    public int getPositionInAdapter() {
        return position;
    }
}
