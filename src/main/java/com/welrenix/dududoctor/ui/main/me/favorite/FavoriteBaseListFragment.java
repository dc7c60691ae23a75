/*
 * Shows one page-by-page list of the user's favorites, with a swipe menu on each row that cancels
 * that favorite. Subclasses supply the row adapter, which must be a SwipeAdapter because it is
 * cast to one, plus the page request and the cancel request. fetchData routes each page response
 * into the base list's success or failure path, and deleteOperation removes a row only after the
 * server confirms. When the list becomes empty, both paths report a success with no result, so the
 * empty view shows. The fragment registers on EventBus in onCreate and unregisters in onDestroy,
 * so subclasses can react to favorite changes made on other screens.
 */
package com.welrenix.dududoctor.ui.main.me.favorite;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.ColorRes;
import android.support.v4.widget.Space;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.welrenix.dududoctor.R;
import com.welrenix.dududoctor.corelib.base.pagelist.BasePageListFragment;
import com.welrenix.dududoctor.corelib.base.pagelist.Id;
import com.welrenix.dududoctor.corelib.entity.NullResult;
import com.welrenix.dududoctor.corelib.entity.RestApiResponse;
import com.welrenix.dududoctor.corelib.network.ResultHandler;
import com.welrenix.dududoctor.corelib.network.retrofit.subscriber.RxLoadingDialogSubscribe;
import com.welrenix.dududoctor.corelib.network.retrofit.subscriber.RxSubscribe;
import com.welrenix.dududoctor.corelib.utils.UIUtils;
import com.welrenix.dududoctor.corelib.webpage.OnFavoriteActionEvent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

import ws.dyt.view.adapter.core.base.HeaderFooterAdapter;
import ws.dyt.view.adapter.swipe.OnItemMenuClickListener;
import ws.dyt.view.adapter.swipe.SwipeAdapter;
import ws.dyt.view.adapter.swipe.SwipeLayout;

/**
 * 收藏基类
 */
public abstract class FavoriteBaseListFragment<T_RESPONSE extends Id> extends
        BasePageListFragment<T_RESPONSE, T_RESPONSE> {

    /**
     * Blank 10dp header row, added in setUpViewBeforeSetAdapter and removed again in
     * onDestroyView.
     */
    private Space space;

    /**
     * Used as the background of both the root view and the load-more footer, so the two match.
     */
    @ColorRes
    private int bgColor = R.color.app_view_gray_edge;

    /**
     * Builds the request for one page; the page index is passed through unchanged from fetchData.
     */
    protected abstract Observable<RestApiResponse<ArrayList<T_RESPONSE>>> fetchDataRequest(int pageIndex);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The check avoids registering the same instance twice if onCreate runs again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Before the first load finishes, the empty view is already shown with a placeholder image and
     * text, and it is replaced by the favorite-specific empty picture when a load returns no rows.
     */
    @Override
    public void onConfigEmptyStatusViewInfo(EmptyStatusViewWrapper wrapper) {
        super.onConfigEmptyStatusViewInfo(wrapper);
        wrapper.TextResOfInitLoading = R.string.tips_null;
        wrapper.TextResOfEmpty = R.string.tips_favorite_breed;
        wrapper.IsShowEmptyViewBeforeInitLoading = true;

        wrapper.DrawableResOfInitLoading = R.drawable.ic_image_placeholder_0;
        wrapper.DrawableResOfEmpty = R.drawable.ic_favorite_breed_empty;
    }

    @Override
    public void onConfigLoadMoreStatusViewInfo(LoadMoreStatusViewWrapper wrapper) {
        super.onConfigLoadMoreStatusViewInfo(wrapper);
        // Keeps the footer visible after the last page, so its final text tells the user the list
        // is complete.
        wrapper.IsShowStatusWhenAllDataDidLoad = true;
        wrapper.TextTipsOfLoadingStatus = new String[]{
                "加载更多",
                "正在加载...",
                "以上就是全部收藏咯"
        };
    }

    @Override
    protected void onDidLoadMoreViewInitiated(View loadView) {
        super.onDidLoadMoreViewInitiated(loadView);
        loadView.setBackgroundResource(bgColor);
    }

    @Override
    protected void setUpViewBeforeSetAdapter() {
        super.setUpViewBeforeSetAdapter();
        // Enables pull-to-refresh for the list.
        refreshLayout.setEnabled(true);

        int height = UIUtils.dip2Px(getContext(), 10);
        space = new Space(getContext());
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        space.setLayoutParams(lp);
        // The spacer must be added as a header before the adapter is attached, because ItemDivider
        // counts headers to skip it.
        adapter.addHeaderView(space);

        rootView.setBackgroundResource(bgColor);
        ((SwipeAdapter) adapter).setOnItemMenuClickListener(menuClickListener);
        adapter.setOnItemClickListener(onItemClickListener);
        recyclerView.addItemDecoration(new ItemDivider(getContext()));
    }

    /**
     * Hook for subclasses, called on each valid click just before the two-argument variant.
     */
    protected void onItemClick(T_RESPONSE favoriteBase) {

    }

    /**
     * Receives the same adapter position that the click listener used to look up the item.
     */
    protected void onItemClick(int index, T_RESPONSE favoriteBase) {

    }

    @Override
    protected RecyclerView.LayoutManager setLayoutManager() {
        LinearLayoutManager lm = new LinearLayoutManager(getContext());
        lm.setOrientation(OrientationHelper.VERTICAL);
        return lm;
    }

    @Override
    protected int setPageSize() {
        // Subclasses also pass this value to their page requests as the page size.
        return 20;
    }

    @Override
    protected List<T_RESPONSE> convertData(List<T_RESPONSE> srcData) {
        // Rows are shown exactly as received, because the response type and the item type are the
        // same.
        return srcData;
    }

    @Override
    public void onFragVisibilityChanged(boolean isVisible) {
        // A tab that becomes visible with no rows loads its data. A tab that is hidden while it
        // has rows closes any open swipe menus, so none stay open when the user returns.
        int count = adapter.getDataSectionItemCount();
        if (count == 0 && isVisible) {
            fetchData();
        }
        if (count != 0 && !isVisible) {
            closeAllMenus();
        }
    }

    public void closeAllMenus() {
        if (adapter != null) {
            ((SwipeAdapter) adapter).closeAllMenuItems();
        }
    }

    private HeaderFooterAdapter.OnItemClickListener onItemClickListener = new HeaderFooterAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            // Ignores rapid repeat taps, invalid positions, and positions with no item behind
            // them.
            if (isFastDoubleClick()) return;
            if (position < 0) return;
            T_RESPONSE item = adapter.getItem(position);
            if (null == item) return;
            FavoriteBaseListFragment.this.onItemClick(item);
            FavoriteBaseListFragment.this.onItemClick(position, item);
        }
    };

    private OnItemMenuClickListener menuClickListener = new OnItemMenuClickListener() {
        @Override
        public void onMenuClick(SwipeLayout iSwipeLayout, View view, View iMenuView, int position, int menuIndex) {
            // The item may be null here; deleteOperation then does nothing.
            deleteOperation(iSwipeLayout, adapter.getItem(position));
        }
    };

    /**
     * Sends the cancel request behind a loading dialog. The row is removed locally only on
     * success, so a failed request leaves the list unchanged.
     */
    private void deleteOperation(final SwipeLayout iSwipeLayout, final T_RESPONSE item) {
        if (null != item) {
            fetchDeleteRequest(item)
                    .subscribe(new RxLoadingDialogSubscribe<RestApiResponse<NullResult>>(getContext()) {
                        @Override
                        public void onResponseSuccess(RestApiResponse<NullResult> response) {
                            // Guards against the adapter or swipe layout being gone by the time
                            // the response arrives.
                            if (!check()) return;
                            adapter.remove(item);
                            iSwipeLayout.closeMenuItem();
                            int dataSize = adapter.getDataSectionItemCount();
                            // After the last row is removed, reporting an empty success switches
                            // the list to its empty view.
                            if (dataSize == 0)
                                setOnSuccessPath(new ResponseResultWrapper(0, "", null));
                        }

                        @Override
                        public void onResponseError(Throwable e) {
                            super.onResponseError(e);
                            // The list is moved to its failure path whether or not the menu can
                            // still be closed.
                            setOnFailurePath();
                            if (check())
                                iSwipeLayout.closeMenuItem();
                        }

                        private boolean check() {
                            return adapter != null && iSwipeLayout != null;
                        }
                    });
        }
    }

    @Override
    protected final void fetchData(int pageIndex) {
        // Without a valid patient no request is made, and the list is shown as empty.
        if (!getPatient().isValid()) {
            setOnSuccessPath(new ResponseResultWrapper(0, "", null));
            return;
        }

        fetchDataRequest(pageIndex)
                .subscribe(new RxSubscribe<RestApiResponse<ArrayList<T_RESPONSE>>>() {
                    @Override
                    public void onResponseSuccess(RestApiResponse<ArrayList<T_RESPONSE>> response) {
                        // A response that arrives but is not marked successful goes through the
                        // same error path, with a null throwable.
                        if (response.isSuccess())
                            setOnSuccessPath(new ResponseResultWrapper<>(0, response.ErrorMessage, response.Result));
                        else
                            onResponseError(null);
                    }

                    @Override
                    public void onResponseError(Throwable e) {
                        super.onResponseError(e);
                        setOnFailurePath();
                        ResultHandler.handleError(FavoriteBaseListFragment.this.getContext(), e);
                    }
                });
    }

    protected Observable<RestApiResponse<NullResult>> fetchDeleteRequest(T_RESPONSE t_response) {
        return null;
    }

    @Override
    public void onDestroyView() {
        // The header and adapter are released before super tears down the view.
        if (adapter != null && space != null) {
            adapter.removeHeaderView(space);
            adapter.release();
        }

        super.onDestroyView();
    }

    @Override
    public void onAllDataDidLoad() {

    }

    /**
     * Receives favorite-change events on the main thread; it does nothing here, and subclasses
     * decide how to update.
     */
    public void onEventMainThread(OnFavoriteActionEvent event) {

    }

    @Override
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);

        super.onDestroy();
    }

    /**
     * Adds 10dp below each data row but not below header rows. For example, with one header,
     * position 0 (the spacer) gets no offset and positions 1 and up each get 10dp. With no
     * headers, every row gets the offset.
     */
    private static class ItemDivider extends RecyclerView.ItemDecoration {
        private int firstItemTop = 0;

        public ItemDivider(Context context) {
            firstItemTop = UIUtils.dip2Px(context, 10);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            int position = parent.getChildAdapterPosition(view);
            // A position of -1 means the view is not bound to an adapter item, so no offset is
            // set.
            if (position < 0) return;
            SwipeAdapter adapter = (SwipeAdapter) parent.getAdapter();
            int headerCount = adapter.getAllHeaderViewCount();
            //第一条位于空白间隔的下面
            if (headerCount == 0 || position >= headerCount) {
                outRect.bottom = firstItemTop;
            }
        }
    }
}
