/*
 * Shows the user's favorited articles as a paged, text-only swipeable list, with its own
 * empty-state text and picture. The swipe menu removes a favorite through cancelFavorite, and
 * tapping a row opens the topic detail page with string parameters that identify the row. Any
 * OnFavoriteActionEvent tagged "F_Topic" reloads the list from page 0, rather than removing a
 * single row as the supplementary-food list does.
 */
package com.welrenix.dududoctor.ui.main.me.favorite;

import android.support.annotation.LayoutRes;

import com.welrenix.dududoctor.R;
import com.welrenix.dududoctor.corelib.common.UmengEventHandler;
import com.welrenix.dududoctor.corelib.entity.Module;
import com.welrenix.dududoctor.corelib.entity.NullResult;
import com.welrenix.dududoctor.corelib.entity.RestApiResponse;
import com.welrenix.dududoctor.corelib.webpage.OnFavoriteActionEvent;
import com.welrenix.dududoctor.entity.FavoriteParam;
import com.welrenix.dududoctor.entity.TopicInfo;
import com.welrenix.dududoctor.network.RestApi;
import com.welrenix.dududoctor.ui.main.function.handler.ItemTopicsHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import rx.Observable;

import ws.dyt.view.adapter.core.base.BaseAdapter;
import ws.dyt.view.adapter.swipe.MenuItem;
import ws.dyt.view.adapter.swipe.SwipeAdapter;
import ws.dyt.view.viewholder.BaseViewHolder;

/**
 * 我的收藏中的 文章收藏列表
 */
public class FavoriteTopicsListFragment extends FavoriteBaseListFragment<TopicInfo> {


    @Override
    public void onConfigEmptyStatusViewInfo(EmptyStatusViewWrapper wrapper) {
        // Calls super first so the base defaults are set, then replaces only the empty-state text
        // and drawable.
        super.onConfigEmptyStatusViewInfo(wrapper);
        wrapper.TextResOfEmpty = R.string.tips_favorite_topics;
        wrapper.DrawableResOfEmpty = R.drawable.ic_favorite_topics_empty;
    }

    @Override
    protected BaseAdapter<TopicInfo> setAdapter() {
        return new SwipeAdapter<TopicInfo>(getContext(), null, R.layout.item_favorite_pure_text) {
            @Override
            public void convert(BaseViewHolder baseViewHolder, int i) {
                TopicInfo item = getItem(i);
                baseViewHolder
                        .setText(R.id.menu_action_delete, "取消\n收藏")
                        .setText(R.id.tv_title, item.Title)
                        .setText(R.id.tv_desc_top, item.CategoryTag)
                        .setText(R.id.tv_desc, item.ActionTitle);
            }

            @Override
            public MenuItem onCreateSingleMenuItem(@LayoutRes int viewType) {
                return new MenuItem(R.layout.menu_favorite, 1, 1);
            }
        };
    }

    @Override
    protected boolean isViewLazyLoadEnable() {
        // Turns off the base fragment's lazy loading for this page.
        return false;
    }

    @Override
    protected void onItemClick(int index, TopicInfo item) {
        // toTopicDetail takes a string map, so the index and id are converted to text, e.g. index
        // 3 becomes "3".
        Map<String, String> map = new HashMap<String, String>();
        map.put("transfer_keyType", "F_Topic");
        map.put("transfer_index", String.valueOf(index));
        map.put("transfer_keyBusinessId", String.valueOf(item.TopicId));
        ItemTopicsHandler.toTopicDetail(getContext() , item.TopicId, 1, map);

        // Records an analytics click event after starting navigation.
        UmengEventHandler.submitEvent(getContext(), "PPTopicSaveDetailClick");
    }

    @Override
    protected Observable<RestApiResponse<ArrayList<TopicInfo>>> fetchDataRequest(int pageNo) {
        // Requests one page of favorited topics for the current patient in the topics module.
        return RestApi.newInstance().getFavoriteTopicList(getPatient().UserId, Module.ModuleId.TOPICS, pageNo, setPageSize());
    }

    @Override
    protected Observable<RestApiResponse<NullResult>> fetchDeleteRequest(TopicInfo topicInfo) {
        return RestApi.newInstance().cancelFavorite(new FavoriteParam(getPatient().UserId, topicInfo.TopicId, Module.ModuleId.TOPICS, 0));
    }

    @Override
    public void onEventMainThread(OnFavoriteActionEvent event) {
        if ("F_Topic".equals(event.type)) {
            // Reloads from page 0 for every "F_Topic" event, whatever its favoriteStatus, so the
            // list matches the server after a change on the detail page.
            fetchData(0);
        }
    }

}
