/*
 * Lists favorited extension-reading articles and opens an article's detail page on tap. Unlike the
 * course list, it disables lazy loading and also fetches in onStart whenever it has no rows. It
 * does not try to remove a single row when an OnFavoriteActionEvent with its tag arrives; it
 * reloads from page 0 instead. It keeps the base fragment's swipe-to-cancel behaviour, sending the
 * article id with the extension-reading module id.
 */
package com.welrenix.dududoctor.ui.main.me.favorite;

import android.support.annotation.LayoutRes;
import android.view.View;
import android.widget.ImageView;

import com.welrenix.dududoctor.R;
import com.welrenix.dududoctor.corelib.common.UmengEventHandler;
import com.welrenix.dududoctor.corelib.entity.Module;
import com.welrenix.dududoctor.corelib.entity.NullResult;
import com.welrenix.dududoctor.corelib.entity.RestApiResponse;
import com.welrenix.dududoctor.corelib.network.imageloader.ImageLoader;
import com.welrenix.dududoctor.corelib.webpage.OnFavoriteActionEvent;
import com.welrenix.dududoctor.entity.FavoriteParam;
import com.welrenix.dududoctor.network.RestApi;
import com.welrenix.dududoctor.ui.main.path.PathDetailFragment;
import com.welrenix.dududoctor.ui.main.path.entity.ExtensionReading;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import rx.Observable;

import ws.dyt.view.adapter.core.base.BaseAdapter;
import ws.dyt.view.adapter.swipe.MenuItem;
import ws.dyt.view.adapter.swipe.SwipeAdapter;
import ws.dyt.view.viewholder.BaseViewHolder;

public class FavoriteExtensionReadingListFragment extends FavoriteBaseListFragment<ExtensionReading> {
    @Override
    public void onConfigEmptyStatusViewInfo(EmptyStatusViewWrapper wrapper) {
        super.onConfigEmptyStatusViewInfo(wrapper);
        // Only the empty-state text and image change; the loading placeholder set in the base
        // class is kept.
        wrapper.TextResOfEmpty = R.string.tips_favorite_extension_reading;
        wrapper.DrawableResOfEmpty = R.drawable.ic_favorite_extension_reading_empty;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Starting with an empty list triggers a load, so the page also fills when it is shown
        // outside a tab that reports visibility changes.
        int count = adapter.getDataSectionItemCount();
        if (count == 0)
            fetchData();
    }

    @Override
    protected BaseAdapter<ExtensionReading> setAdapter() {
        return new SwipeAdapter<ExtensionReading>(getContext(), null, R.layout.item_favorite_image_text) {
            @Override
            public void convert(BaseViewHolder baseViewHolder, int i) {
                // The action title is written to tv_desc but the view is then hidden, so only the
                // title, category tag and icon are visible.
                ExtensionReading item = getItem(i);
                baseViewHolder
                        .setText(R.id.menu_action_delete, "取消\n收藏")
                        .setText(R.id.tv_title, item.Title)
                        .setText(R.id.tv_desc_top, item.CategoryTag)
                        .setText(R.id.tv_desc, item.ActionTitle)
                        .setVisibility(R.id.tv_desc, View.GONE);
                ImageView iv = (ImageView) baseViewHolder.getView(R.id.iv_image);
                ImageLoader.newInstance(FavoriteExtensionReadingListFragment.this.getContext()).load(iv, item.IconImg, R.drawable.ic_image_placeholder);
            }

            @Override
            public MenuItem onCreateSingleMenuItem(@LayoutRes int viewType) {
                return new MenuItem(R.layout.menu_favorite, 1, 1);
            }
        };
    }

    @Override
    protected boolean isViewLazyLoadEnable() {
        return false;
    }

    @Override
    protected void onItemClick(int index, ExtensionReading extensionReading) {
        // Every value is passed as a string: the list tag, the row index and the article id.
        Map<String, String> pageParam = new HashMap<>();
        pageParam.put("transfer_keyType", "F_ExtensionReading");
        pageParam.put("transfer_index", String.valueOf(index));
        pageParam.put("transfer_keyBusinessId", String.valueOf(extensionReading.FurtherReadingId));
        PathDetailFragment.toExtensionReadingDetail(getContext(), extensionReading.StrategyId, extensionReading, pageParam);

        // Records the tap as a Umeng analytics event.
        UmengEventHandler.submitEvent(getContext(), "PPArticleSaveDetailClick");
    }

    @Override
    protected Observable<RestApiResponse<ArrayList<ExtensionReading>>> fetchDataRequest(int pageIndex) {
        // Requests one page of favorited articles for the current user, using the base page size
        // of 20.
        return RestApi.newInstance()
                .getFavoriteExtensionReadingList(getPatient().UserId, Module.ModuleId.EXTENSION_READING, pageIndex, setPageSize());
    }

    @Override
    protected Observable<RestApiResponse<NullResult>> fetchDeleteRequest(ExtensionReading extensionReading) {
        return RestApi.newInstance()
                .cancelFavorite(new FavoriteParam(getPatient().UserId, extensionReading.FurtherReadingId, Module.ModuleId.EXTENSION_READING,0));
    }

    @Override
    public void onEventMainThread(OnFavoriteActionEvent event) {
        // Any event with this tag, favorite or unfavorite, reloads the list from page 0 rather
        // than editing a single row.
        if ("F_ExtensionReading".equals(event.type))
            fetchData(0);
    }
}
