/*
 * Lists the comments the user wrote on their own courses as a paged, swipeable list. The swipe
 * menu deletes a comment through deleteComments, and tapping one opens LearnedDetailListFragment
 * for that discussion. Lazy loading is off; instead onStart fetches data only while the adapter is
 * empty, so the loaded rows survive the page being shown again. A load-more footer with custom
 * texts stays visible after all pages have loaded. A private ItemDivider decoration paints a
 * divider under list children, with a white lead-in on the left.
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
import com.welrenix.dududoctor.corelib.base.SingleFragmentOfResizeActivity;
import com.welrenix.dududoctor.corelib.entity.NullResult;
import com.welrenix.dududoctor.corelib.entity.RestApiResponse;
import com.welrenix.dududoctor.corelib.utils.UIUtils;
import com.welrenix.dududoctor.entity.CommentResponse;
import com.welrenix.dududoctor.entity.DeleteCommentParam;
import com.welrenix.dududoctor.network.RestApi;
import com.welrenix.dududoctor.ui.smartclassdetail.LearnedDetailListFragment;

import java.util.ArrayList;

import rx.Observable;

import ws.dyt.view.adapter.core.base.BaseAdapter;
import ws.dyt.view.adapter.swipe.MenuItem;
import ws.dyt.view.adapter.swipe.SwipeAdapter;
import ws.dyt.view.viewholder.BaseViewHolder;

/**
 * 对自己的课程做了评论的列表
 */
public class UserSelfLearnedCommentListFragment extends FavoriteBaseListFragment<CommentResponse> {

    @Override
    public void onConfigEmptyStatusViewInfo(EmptyStatusViewWrapper wrapper) {
        super.onConfigEmptyStatusViewInfo(wrapper);
        // Calls super first, then replaces the empty-state text and drawable with the
        // comment-specific ones.
        wrapper.TextResOfEmpty = R.string.tips_favorite_comments;
        wrapper.DrawableResOfEmpty = R.drawable.ic_favorite_learned_empty;
    }

    @Override
    public void onConfigLoadMoreStatusViewInfo(LoadMoreStatusViewWrapper wrapper) {
        super.onConfigLoadMoreStatusViewInfo(wrapper);
        wrapper.IsShowStatusWhenAllDataDidLoad = true;
        // The three footer texts are, in order, a load-more prompt, a loading message and an
        // end-of-list message; the flag above keeps the footer visible once everything is loaded.
        wrapper.TextTipsOfLoadingStatus = new String[]{"加载更多", "正在加载...", "以上就是全部心得咯"};
    }

    @Override
    protected void setUpViewBeforeSetAdapter() {
        super.setUpViewBeforeSetAdapter();
    }

    @Override
    protected BaseAdapter<CommentResponse> setAdapter() {
        return new SwipeAdapter<CommentResponse>(getContext(), null, R.layout.item_favorite_pure_text) {
            @Override
            public void convert(BaseViewHolder baseViewHolder, int i) {
                CommentResponse item = getItem(i);
                baseViewHolder
                        .setText(R.id.menu_action_delete, "删除")
                        .setText(R.id.tv_title, item.Content)
                        .setText(R.id.tv_desc_top, item.CreateTimeStatus)
                        .setText(R.id.tv_desc, item.Title);
            }

            @Override
            public MenuItem onCreateSingleMenuItem(@LayoutRes int viewType) {
                return new MenuItem(R.layout.menu_favorite, 1, 1);
            }
        };
    }

    @Override
    public void onStart() {
        super.onStart();
        // Fetches only when there are no rows yet, so coming back to this screen keeps the current
        // data and scroll state instead of reloading.
        if(adapter.getDataSectionItemCount() == 0) {
            fetchData();
        }
    }

    @Override
    protected void onItemClick(CommentResponse item) {
        // The left id, discussion id and module id of the comment are passed on so the detail page
        // can open that discussion.
        SingleFragmentOfResizeActivity.openPage2(getContext(), SingleFragmentOfResizeActivity.class, LearnedDetailListFragment.class, LearnedDetailListFragment.newArgs(item.LeftId, item.DiscussId, item.ModuleId));
    }

    @Override
    protected Observable<RestApiResponse<ArrayList<CommentResponse>>> fetchDataRequest(int pageNo) {
        return RestApi.newInstance().getClassesLearnedNoteListBySelf(getPatient().UserId, 0, 1, pageNo, setPageSize());
    }

    @Override
    protected Observable<RestApiResponse<NullResult>> fetchDeleteRequest(CommentResponse note) {
        // VideoOrder is not a constructor argument, so it is copied onto the parameter separately
        // before the request is built.
        DeleteCommentParam param = new DeleteCommentParam(getPatient().UserId, note.DiscussId, note.ModuleId);
        param.VideoOrder = note.VideoOrder;
        return RestApi.newInstance().deleteComments(param);
    }

    @Override
    public void onFragVisibilityChanged(boolean isVisibleToUser) {
        super.onFragVisibilityChanged(isVisibleToUser);

    }

    @Override
    protected boolean isViewLazyLoadEnable() {
        return false;
    }



    /**
     * Decoration that gives every row except the first a bottom gap the height of the divider
     * drawable, and draws a white segment followed by a gray divider in that gap.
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
            // Converts 20dp to pixels for this screen, e.g. 60px at density 3; this becomes the
            // width of the white segment.
            marginL = UIUtils.dip2Px(context, 20);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            int position = parent.getChildAdapterPosition(view);
            // getChildAdapterPosition returns a negative value for a view with no adapter
            // position, such as one being removed, and such a view keeps the offsets set by super.
            if (position < 0) {
                return;
            }
            // Position 0 gets no bottom gap, and every other position gets a gap equal to the
            // divider's intrinsic height.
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
            int t, b;
            View child;
            RecyclerView.LayoutParams params;
            int cc = parent.getChildCount();
            // Stops at cc - 2, so the last two attached children get no drawn divider, e.g. with 5
            // children only the first 3 get one.
            for (int i = 0; i < cc - 2; i++) {
                child = parent.getChildAt(i);
                params = (RecyclerView.LayoutParams) child.getLayoutParams();
                // The divider starts just below the child's bottom edge plus its bottom margin and
                // is dividerH pixels tall.
                t = child.getBottom() + params.bottomMargin;
                b = t + dividerH;
                // The white part spans x from left to marginL, and the gray part runs from marginL
                // + left to the right edge minus the child's right padding.
                dividerWhite.setBounds(left, t, marginL, b);
                divider.setBounds(marginL + left, t, right - child.getPaddingRight(), b);
                dividerWhite.draw(c);
                divider.draw(c);
            }
        }
    }
}
