/*
 * Shows the signed-in user's own learned-class notes as a paged list. It plugs into
 * FavoriteBaseListFragment by supplying the page request, the delete request, the row binding and
 * the empty and load-more texts. Rows are bound by a SwipeAdapter that gives each row one swipe
 * menu with a delete label, and a tap opens the note's detail page. Lazy loading is switched off,
 * so onStart requests data whenever the adapter holds none. A private item decoration draws a
 * two-part divider under rows.
 */
package com.welrenix.dududoctor.ui.main.me.favorite;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.welrenix.dududoctor.R;
import com.welrenix.dududoctor.entity.NullResult;
import com.welrenix.dududoctor.entity.RestApiResponse;
import com.welrenix.dududoctor.entity.SmartClassNoteExt;
import com.welrenix.dududoctor.ui.base.SingleFragmentOfResizeActivity;
import com.welrenix.dududoctor.ui.smartclassdetail.LearnedDetailListFragment;
import com.welrenix.dududoctor.utils.UIUtils;

import java.util.ArrayList;

import rx.Observable;

import ws.dyt.view.adapter.core.base.BaseAdapter;
import ws.dyt.view.adapter.swipe.MenuItem;
import ws.dyt.view.adapter.swipe.SwipeAdapter;
import ws.dyt.view.viewholder.BaseViewHolder;

/**
 * 学习的讨论
 */
public class LearnedCommentListFragment extends FavoriteBaseListFragment<SmartClassNoteExt> {

    @Override
    public void onConfigEmptyStatusViewInfo(EmptyStatusViewWrapper emptyWrapper) {
        super.onConfigEmptyStatusViewInfo(emptyWrapper);
        // Empty-state text and picture shown when the user has no notes; they are set after the
        // super call, so they replace whatever the base class configured.
        emptyWrapper.TextResOfEmpty = R.string.tips_favorite_comments;
        emptyWrapper.DrawableResOfEmpty = R.drawable.ic_favorite_learned_empty;
    }

    @Override
    public void onConfigLoadMoreStatusViewInfo(LoadMoreStatusViewWrapper loadmoreWrapper) {
        super.onConfigLoadMoreStatusViewInfo(loadmoreWrapper);
        // 像微信朋友圈那样, 加载所有数据后, 仍然显示loadmore状态条目
        loadmoreWrapper.IsShowStatusWhenAllDataDidLoad = true;
        // 定制loadmore状态条目的文本
        loadmoreWrapper.TextTipsOfLoadingStatus = new String[]{"加载更多", "正在加载...","以上就是全部心得咯"};
    }

    @Override
    protected void setUpViewBeforeSetAdapter() {
        super.setUpViewBeforeSetAdapter();
        // The decoration is added before the adapter is attached, so the offsets and dividers
        // below apply from the first layout.
        recyclerView.addItemDecoration(new ItemDivider(getContext()));
    }

    @Override
    protected BaseAdapter<SmartClassNoteExt> setAdapter() {
        // Starts with a null data list; each row is inflated from item_favorite_learned_comment.
        return new SwipeAdapter<SmartClassNoteExt>(getContext(), null, R.layout.item_favorite_learned_comment) {
            @Override
            public void convert(BaseViewHolder holder, int position) {
                SmartClassNoteExt bean = getItem(position);
                // The menu label and the note's ClassTitle and Content are set on every bind, so a
                // recycled row never keeps the previous note's text.
                holder.setText(R.id.menu_action_delete, "删除")
                        .setText(R.id.tv_title, bean.ClassTitle)
                        .setText(R.id.tv_desc, bean.Content);
            }

            @Override
            public MenuItem onCreateSingleMenuItem(@LayoutRes int type) {
                // Every row gets the same single menu built from menu_favorite, whatever layout
                // type is passed in.
                return new MenuItem(R.layout.menu_favorite, 1, 1);
            }
        };
    }

    @Override
    public void onStart() {
        super.onStart();
        // Fetches only when the data section is empty, so returning to the fragment keeps the
        // items already loaded instead of requesting them again.
        if (adapter.getDataSectionItemCount() == 0) {
            fetchData();
        }
    }

    @Override
    protected void onItemClick(SmartClassNoteExt item) {
        // The detail page receives both the note's SmartClassId and its ClassNoteId.
        SingleFragmentOfResizeActivity.openPage2(getContext(),
                SingleFragmentOfResizeActivity.class,
                LearnedDetailListFragment.class,
                LearnedDetailListFragment.newArgs(item.SmartClassId, item.ClassNoteId));
    }

    @Override
    protected Observable<RestApiResponse<ArrayList<SmartClassNoteExt>>> fetchDataRequest(int pageIndex) {
        // Requests one page of the session user's notes; the page size comes from setPageSize.
        return getRestApi().getClassesLearnedNoteListBySelf(getSession().userId, pageIndex, setPageSize());
    }

    @Override
    protected Observable<RestApiResponse<NullResult>> fetchDeleteRequest(SmartClassNoteExt smartClassNoteExt) {
        // Deletes by ClassNoteId on behalf of the session user.
        return getRestApi().deleteClassesLearnedNoteBySelf(getSession().userId, smartClassNoteExt.ClassNoteId);
    }

    @Override
    public void onFragVisibilityChanged(boolean isVisible) {
        super.onFragVisibilityChanged(isVisible);
    }

    @Override
    protected boolean isViewLazyLoadEnable() {
        // With lazy loading off, loading relies on the empty check in onStart.
        return false;
    }

    /**
     * Reserves divider height below every row but the first, and draws under rows a white segment
     * followed by the inner divider.
     */
    private static class ItemDivider extends RecyclerView.ItemDecoration {

        private int marginL = 0;
        private int dividerH = 0;
        private Drawable divider;
        private Drawable dividerWhite;

        public ItemDivider(Context context) {
            divider = context.getResources().getDrawable(R.drawable.divider_h_inner);
            dividerWhite = context.getResources().getDrawable(R.drawable.divider_h_white);
            dividerH = divider.getIntrinsicHeight();
            // 20 dp converted to pixels; the white segment ends at this x.
            marginL = UIUtils.dip2Px(context, 20);
        }

        @Override
        public void getItemOffsets(Rect outRect, View child, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, child, parent, state);
            int position = parent.getChildAdapterPosition(child);
            // A view with no adapter position, such as one being removed, gets no offset.
            if (position < 0) return;
            // Example: row 0 gets a bottom offset of 0, while rows 1, 2 and on get the divider's
            // intrinsic height.
            if (position == 0) {
                outRect.bottom = 0;
            } else {
                outRect.bottom = divider.getIntrinsicHeight();
            }
        }

        @Override
        public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
            super.onDraw(c, parent, state);
            int left = parent.getPaddingLeft();
            int right = parent.getWidth() - parent.getPaddingRight();
            int cc = parent.getChildCount();
            // Stops two children short of the end; with 5 attached children, dividers are drawn
            // under children 0, 1 and 2 only.
            for (int i = 0; i < cc - 2; i++) {
                View child = parent.getChildAt(i);
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                // Each divider starts just below the child's bottom margin and is dividerH tall.
                int top = child.getBottom() + params.bottomMargin;
                int bottom = top + dividerH;
                // The white part spans from the parent's left padding to x = marginL; the inner
                // divider continues from marginL plus that padding to the right edge, minus the
                // child's right padding.
                dividerWhite.setBounds(left, top, marginL, bottom);
                divider.setBounds(marginL + left, top, right - child.getPaddingRight(), bottom);
                dividerWhite.draw(c);
                divider.draw(c);
            }
        }
    }
}
