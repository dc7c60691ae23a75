/*
 * Adds an image carousel as a header row of the shared adapter and keeps it in step with a list of
 * banner items. The first bindData inflates the row once, records its header index, and sets its
 * title. Each bindData then feeds the items to the ItemBanner view as an array of DataHolder and
 * installs a click listener. A click opens the banner's web page, or the login screen first when
 * the item needs a logged-in patient. startLoop, stopLoop and isRunning act only while the row
 * exists, so they do nothing before the first bindData or after remove.
 */
package com.welrenix.dududoctor.ui.main.function.handler;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welrenix.dududoctor.R;
import com.welrenix.dududoctor.corelib.common.UmengEventHandler;
import com.welrenix.dududoctor.corelib.common.localconfig.LocalPrivateConfig;
import com.welrenix.dududoctor.corelib.utils.CommonIntentUtils;
import com.welrenix.dududoctor.corelib.view.BannerView;
import com.welrenix.dududoctor.entity.BannerData;
import com.welrenix.dududoctor.ui.BannerWebpageActivity;
import com.welrenix.dududoctor.ui.main.function.banner.ItemBanner;

import java.util.ArrayList;
import java.util.List;

import ws.dyt.view.adapter.SuperAdapter;
import ws.dyt.view.viewholder.BaseViewHolder;

public class ItemBannerHandler extends BaseHandler<List<BannerData>> {

    private BaseViewHolder itemBannerHolder;
    /**
     * Index of this row among the adapter's header views; -1 until the row is inflated and again
     * after remove.
     */
    private int position = -1;

    public ItemBannerHandler(Context context, SuperAdapter adapter, LayoutInflater inflater, ViewGroup container) {
        super(context, adapter, inflater, container);
    }

    private void initItemBanner(LayoutInflater inflater, ViewGroup container) {
        // Runs once per row lifetime, so repeated bindData calls reuse the same header instead of
        // stacking new ones.
        if (itemBannerHolder == null) {
            View itemBannerView = inflater.inflate(R.layout.item_fun_banner, container, false);
            itemBannerHolder = new BaseViewHolder(itemBannerView);
            adapter.addHeaderView(itemBannerView);

            itemBannerHolder.setVisibility(R.id.iv_item_nav, View.GONE);
            setTitleIconAndText(itemBannerHolder, R.drawable.ic_fun_banner, R.string.title_fun_item_banner);

            // The row was just appended, so it is the last header. For example, with two headers
            // already present the count becomes 3 and the position is 2.
            position = adapter.getHeaderViewCount() - 1;
            String[] ss = {
                    "http://img2.3lian.com/2014/c7/12/d/77.jpg",
                    "http://pic3.bbzhi.com/fengjingbizhi/gaoqingkuanpingfengguangsheyingps/show_fengjingta_281299_11.jpg",
                    "http://h.hiphotos.bdimg.com/album/w%3D2048/sign=69b2037aca1349547e1eef6462769358/d000baa1cd11728b707d37d9c9fcc3cec2fd2cfc.jpg",
                    "http://www.bz55.com/uploads1/allimg/120212/1_120212213716_1.jpg",
                    "http://www.1tong.com/uploads/wallpaper/landscapes/206-2-730x456.jpg",
                    "http://img15.3lian.com/2015/a1/16/d/202.jpg",
                    "http://img15.3lian.com/2015/h1/280/d/5.jpg",
                    "http://img01.taopic.com/160319/240477-16031Z9263794.jpg"
            };
        }
    }

    @Override
    public void bindData(List<BannerData> bannerDatas) {
        // Ensures the row exists before the banner view is looked up below.
        initItemBanner(inflater, container);
        //init data, step1
        List<BannerView.DataHolder<BannerData>> list = new ArrayList<>();
        for (BannerData e : bannerDatas) {
            // Each entry pairs the image URL shown by the carousel with the full item, which the
            // click handler later reads back.
            list.add(new BannerView.DataHolder<>(e.ImgUrl, e));
        }
        final int size = list.size();
        //bind data , step2
        ItemBanner bannerView = (ItemBanner) itemBannerHolder.getView(R.id.banner);
        bannerView.needShowIndicator(true);
        // toArray copies the holders into a new array, so clearing the list below does not affect
        // dhs. The click listener keeps using dhs.
        final BannerView.DataHolder<BannerData>[] dhs = list.toArray(new BannerView.DataHolder[size]);
        // The last argument is 1 only when there is more than one banner. For example, 3 banners
        // pass 1, while a single banner or an empty list passes 0.
        bannerView.bindData(dhs, R.drawable.ic_image_placeholder, size > 1 ? 1 : 0);
        //clear data, step3
        list.clear();
        bannerView.setOnBannerItemClickListener(new BannerView.OnBannerItemClickListener() {
            @Override
            public void onBannerItemClicked(int position) {
                // Positions are checked against the size captured at bind time, so an out-of-range
                // index from the view is ignored.
                if (position >= 0 && position < size) {
                    final BannerView.DataHolder<BannerData> dataHolder = dhs[position];
                    if (dataHolder != null && dataHolder.Data != null) {
                        Intent intent = BannerWebpageActivity.generateIntent(context, dataHolder.Data);
                        // LoginStatus 1 marks an item that needs a valid patient. The target
                        // intent goes to the login helper, and the click event is reported only
                        // when the page opens directly.
                        if (dataHolder.Data.LoginStatus == 1 && !LocalPrivateConfig.getInstance().getPatient().isValid()) {
                            CommonIntentUtils.startLoginActivity(context, intent);
                        } else {
                            context.startActivity(intent);
                            UmengEventHandler.submitEvent(context, "MSBannerClick");
                        }
                    }
                }
            }
        });
    }

    @Override
    public void remove() {
        // Reset first so getPositionInAdapter reports -1 even if the row never existed.
        position = -1;
        if (itemBannerHolder != null) {
            ItemBanner bannerView = (ItemBanner) itemBannerHolder.getView(R.id.banner);
            if (bannerView != null) {
                // Playback is stopped and the listener cleared before the row leaves the adapter,
                // so the detached view keeps no timer or click callback.
                bannerView.stopPlay();
                bannerView.setOnBannerItemClickListener(null);
            }
            adapter.removeHeaderView(itemBannerHolder.itemView);
            itemBannerHolder = null;
        }
    }

    /**
     * start loop
     */
    public void startLoop() {
        if (validate()) {
            ItemBanner bannerView = (ItemBanner) itemBannerHolder.getView(R.id.banner);
            bannerView.startPlay();
        }
    }

    /**
     * stop loop
     */
    public void stopLoop() {
        if (validate()) {
            ItemBanner bannerView = (ItemBanner) itemBannerHolder.getView(R.id.banner);
            bannerView.stopPlay();
        }
    }

    /**
     * True only when the row is inflated and its layout contains the banner view. The loop and
     * state methods depend on this check.
     */
    private boolean validate() {
        boolean isValid = false;
        if (itemBannerHolder != null) {
            ItemBanner bannerView = (ItemBanner) itemBannerHolder.getView(R.id.banner);
            isValid = bannerView != null;
        }
        return isValid;
    }

    public boolean isRunning() {
        boolean running;
        if (!validate()) {
            running = false;
        } else {
            ItemBanner bannerView = (ItemBanner) itemBannerHolder.getView(R.id.banner);
            running = bannerView.isRunning();
        }
        return running;
    }

    @Override
    public BaseViewHolder getBaseViewHolder() {
        return itemBannerHolder;
    }

    /**
     * Returns -1 before the first bindData and after remove.
     */
    public int getPositionInAdapter() {
        return position;
    }
}
