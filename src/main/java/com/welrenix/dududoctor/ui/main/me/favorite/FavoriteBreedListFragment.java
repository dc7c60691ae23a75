/*
 * Lists favorited courses and opens a course's video detail page when a row is tapped. The tap
 * hands the detail page a bundle holding the tag "F_FavoriteBreed", the row index and the course
 * id. When an OnFavoriteActionEvent with that same tag reports an unfavorite, the row at the event
 * index is dropped, but only if its course id still matches the event's business id.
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
import com.welrenix.dududoctor.entity.SmartClassInfo;
import com.welrenix.dududoctor.network.RestApi;
import com.welrenix.dududoctor.ui.smartclassdetail.SmartClassVideoDetailActivity;

import java.util.ArrayList;

import rx.Observable;

import ws.dyt.view.adapter.core.base.BaseAdapter;
import ws.dyt.view.adapter.swipe.MenuItem;
import ws.dyt.view.adapter.swipe.SwipeAdapter;
import ws.dyt.view.viewholder.BaseViewHolder;

public class FavoriteBreedListFragment extends FavoriteBaseListFragment<SmartClassInfo> {
    @Override
    protected BaseAdapter<SmartClassInfo> setAdapter() {
        return new SwipeAdapter<SmartClassInfo>(getContext(), null, R.layout.item_favorite_image_text) {
            @Override
            public void convert(BaseViewHolder baseViewHolder, int position) {
                // Each row shows the lecturer and progress as finished/total. For example,
                // FinishNum 3 and ClassTotal 10 give "已完成3/10".
                final SmartClassInfo item = getItem(position);
                baseViewHolder.setText(R.id.menu_action_delete, "取消\n收藏")
                        .setText(R.id.tv_title, item.ClassTitle)
                        .setText(R.id.tv_desc_top, String.format("主讲人：%1$s", item.DoctorName))
                        .setText(R.id.tv_desc, String.format("已完成%1$d/%2$d", item.FinishNum, item.ClassTotal));
                ImageView iv = (ImageView) baseViewHolder.getView(R.id.iv_image);
                ImageLoader.newInstance(FavoriteBreedListFragment.this.getContext()).load(iv, item.CoverUrl, R.drawable.ic_image_placeholder);
            }

            @Override
            public MenuItem onCreateSingleMenuItem(@LayoutRes int viewType) {
                return new MenuItem(R.layout.menu_favorite, 1, 1);
            }
        };
    }

    /**
     * Left empty on purpose, because navigation is done in the index-aware overload.
     */
    @Override
    protected void onItemClick(SmartClassInfo smartClassInfo) {

    }

    @Override
    protected void onItemClick(int index, SmartClassInfo smartClassInfo) {
        // The tag, index and course id travel with the detail intent, and onEventMainThread
        // compares them against the incoming event.
        Bundle bundle = new Bundle();
        bundle.putString("transfer_keyType", "F_FavoriteBreed");
        bundle.putInt("transfer_index", index);
        bundle.putInt("transfer_keyBusinessId", smartClassInfo.SmartClassId);

        Intent intent = SmartClassVideoDetailActivity.generateIntent(getContext(), smartClassInfo);
        intent.putExtra("Tag_favorite_wrapper", bundle);
        startActivity(intent);
    }

    @Override
    protected Observable<RestApiResponse<ArrayList<SmartClassInfo>>> fetchDataRequest(int pageIndex) {
        // Requests one page of favorited courses for the current user, using the base page size of
        // 20.
        return RestApi.newInstance()
                .getFavoriteSmartClassList(getPatient().UserId, Module.ModuleId.SMART_CLASS, pageIndex, setPageSize());
    }

    @Override
    protected Observable<RestApiResponse<NullResult>> fetchDeleteRequest(SmartClassInfo smartClassInfo) {
        return RestApi.newInstance()
                .cancelFavorite(new FavoriteParam(getPatient().UserId, smartClassInfo.SmartClassId, Module.ModuleId.SMART_CLASS,0));
    }

    @Override
    public void onEventMainThread(OnFavoriteActionEvent event) {
        // Only unfavorite events carrying this list's tag are handled.
        if ("F_FavoriteBreed".equals(event.type) && !event.favoriteStatus) {
            // A range check and an id check stop the wrong row from being removed. For example, if
            // the list has changed since the click, index 2 might now hold another course, and
            // that row is kept.
            SmartClassInfo item = event.index >= 0 && event.index < adapter.getDataSectionItemCount()
                    ? adapter.getItem(event.index) : null;
            if (item != null && item.SmartClassId == event.businessId)
                adapter.remove(event.index);
            // Switches to the empty view if the removal emptied the list.
            int dataSize = adapter.getDataSectionItemCount();
            if (dataSize == 0)
                setOnSuccessPath(new ResponseResultWrapper(0, "", null));
        }
    }
}
