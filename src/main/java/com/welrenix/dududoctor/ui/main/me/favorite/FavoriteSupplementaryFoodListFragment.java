/*
 * Shows the user's favorited supplementary-food entries as a paged, swipeable list, where each row
 * has a title, a suitable-age line, a brief and a cover image. The swipe menu removes a favorite
 * through cancelFavorite. Tapping a row opens the food detail page and attaches a bundle holding a
 * type tag, the row index and the entry id. When an OnFavoriteActionEvent with that same tag
 * reports an unfavorite, the handler removes the matching row locally instead of reloading, and
 * pushes an empty result once no rows remain.
 */
package com.welrenix.dududoctor.ui.main.me.favorite;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.widget.ImageView;

import com.welrenix.dududoctor.R;
import com.welrenix.dududoctor.corelib.entity.Module;
import com.welrenix.dududoctor.corelib.entity.NullResult;
import com.welrenix.dududoctor.corelib.entity.RestApiResponse;
import com.welrenix.dududoctor.corelib.network.imageloader.ImageLoader;
import com.welrenix.dududoctor.corelib.webpage.OnFavoriteActionEvent;
import com.welrenix.dududoctor.entity.FavoriteParam;
import com.welrenix.dududoctor.network.RestApi;
import com.welrenix.dududoctor.ui.fooddetail.FoodDetailActivity;
import com.welrenix.dududoctor.ui.main.function.entity.SupplementaryFood;

import java.util.ArrayList;

import rx.Observable;

import ws.dyt.view.adapter.core.base.BaseAdapter;
import ws.dyt.view.adapter.swipe.MenuItem;
import ws.dyt.view.adapter.swipe.SwipeAdapter;
import ws.dyt.view.viewholder.BaseViewHolder;

/**
 * 我的收藏中的 营养辅食的收藏列表
 */
public class FavoriteSupplementaryFoodListFragment extends FavoriteBaseListFragment<SupplementaryFood> {

    @Override
    protected BaseAdapter<SupplementaryFood> setAdapter() {
        // The adapter starts with no data (null list); rows are bound one at a time in convert
        // from whatever the base fragment loads.
        return new SwipeAdapter<SupplementaryFood>(getContext(), null, R.layout.item_favorite_image_text) {
            @Override
            public void convert(BaseViewHolder baseViewHolder, int i) {
                SupplementaryFood item = getItem(i);
                baseViewHolder
                        .setText(R.id.menu_action_delete, "取消\n收藏")
                        .setText(R.id.tv_title, item.ClassTitle)
                        .setText(R.id.tv_desc_top, String.format("适合%1$s宝宝", item.Type))
                        .setText(R.id.tv_desc, item.Brief);
                ImageView iv = baseViewHolder.getView(R.id.iv_image);
                ImageLoader.newInstance(FavoriteSupplementaryFoodListFragment.this.getContext()).load(iv, item.CoverUrl, R.drawable.ic_image_placeholder);
            }

            @Override
            public MenuItem onCreateSingleMenuItem(@LayoutRes int viewType) {
                // Every row gets the same single swipe menu built from menu_favorite, whatever its
                // viewType.
                return new MenuItem(R.layout.menu_favorite, 1, 1);
            }
        };
    }

    @Override
    protected void onItemClick(int index, SupplementaryFood item) {
        Bundle b = new Bundle();
        // The tag "F_FavoriteSupplementary" is the same string onEventMainThread checks, and the
        // index and id let that handler find this row again.
        b.putString("transfer_keyType", "F_FavoriteSupplementary");
        b.putInt("transfer_index", index);
        b.putInt("transfer_keyBusinessId", item.SmartClassId);
        Intent intent = FoodDetailActivity.generateIntent(getContext(), item.SmartClassId, false);
        intent.putExtra("Tag_favorite_wrapper", b);
        startActivity(intent);

    }

    /**
     * Left empty: opening the detail page is handled by the overload above that also receives the
     * row index.
     */
    @Override
    protected void onItemClick(SupplementaryFood item) {
    }

    @Override
    protected Observable<RestApiResponse<ArrayList<SupplementaryFood>>> fetchDataRequest(int pageNo) {
        // Requests one page of favorites for the current patient in the supplementary-food module,
        // with the page size taken from setPageSize().
        return RestApi.newInstance().getFavoriteSupplementaryFoodList(getPatient().UserId, Module.ModuleId.SUPPLEMENTARY_FOOD, pageNo, setPageSize());
    }

    @Override
    protected Observable<RestApiResponse<NullResult>> fetchDeleteRequest(SupplementaryFood item) {
        return RestApi.newInstance().cancelFavorite(new FavoriteParam(getPatient().UserId, item.SmartClassId, Module.ModuleId.SUPPLEMENTARY_FOOD, 0));
    }


    @Override
    public void onEventMainThread(OnFavoriteActionEvent event) {
        if ("F_FavoriteSupplementary".equals(event.type)) {
            if (!event.favoriteStatus) {
                // The bounds check turns a stale index into null instead of an exception, e.g.
                // index 5 on a list that now has 3 rows.
                SupplementaryFood item = event.index >= 0 && event.index < adapter.getDataSectionItemCount()
                        ? adapter.getItem(event.index) : null;
                // The id must match as well, so a row that moved to that index after a reload is
                // never removed by mistake.
                if (item != null && item.SmartClassId == event.businessId) {
                    adapter.remove(event.index);
                }
                int newItemCounts = adapter.getDataSectionItemCount();
                // Once the last row is gone, an empty wrapper is sent through the success path so
                // the list shows its no-data state without a new request.
                if (newItemCounts == 0) {
                    ResponseResultWrapper<SupplementaryFood> wrapper = new ResponseResultWrapper<>(0, "", null);
                    setOnSuccessPath(wrapper);
                }
            }
        }
    }
}
