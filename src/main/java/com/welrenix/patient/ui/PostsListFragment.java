/*
 * Paged list of posts for a board, for the user's own posts, or for posts the user replied to,
 * chosen by the PostsParam in the arguments. load sets StartPage and EndPage to a PAGE_SIZE window
 * and requests getPostsList, with this fragment as the listener. A response for StartPage 0
 * replaces the adapter, and later pages append to it. Pull-down calls refresh, and reaching the
 * last row loads the next window only when the previous page came back full. mListView is nulled
 * in onDestroyView, so responses that arrive late are ignored.
 */
package com.welrenix.patient.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.welrenix.library.entity.ResponseResult;
import com.welrenix.library.network.HttpSyncHandler;
import com.welrenix.library.view.RefreshListView;
import com.welrenix.patient.R;
import com.welrenix.patient.adapter.PostsAdapter;
import com.welrenix.patient.entity.Posts;
import com.welrenix.patient.entity.PostsParam;
import com.welrenix.patient.network.ForumRequestHandler;

import java.util.ArrayList;

/**
 * 帖子列表：某个版块的帖子、我的帖子或我回复的帖子（由PostsParam决定）。下拉刷新，滑到底部加载下一页。
 */
public class PostsListFragment extends Fragment implements HttpSyncHandler.OnResponseListener<ArrayList<Posts>> {
    private static final String ARG_PARAM = "ARG_PARAM";
    private static final int PAGE_SIZE = 10;

    RefreshListView mListView;
    PostsAdapter mAdapter;
    /**
     * Shared request object: load overwrites its paging fields, and onSuccess reads StartPage to
     * tell which page the response belongs to.
     */
    PostsParam mParam;

    public static PostsListFragment newForumPostsListInstance(int forumsId) {
        return newInstance(PostsParam.newForumPostsListParam(forumsId));
    }

    public static PostsListFragment newMyPostsListInstance(int userId) {
        return newInstance(PostsParam.newMyPostsListParam(userId));
    }

    public static PostsListFragment newMyReplyPostsList(int userId) {
        return newInstance(PostsParam.newMyReplyPostsList(userId));
    }

    private static PostsListFragment newInstance(PostsParam param) {
        PostsListFragment fragment = new PostsListFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_PARAM, param);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mParam = getArguments().getParcelable(ARG_PARAM);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mListView = (RefreshListView) inflater.inflate(R.layout.fragment_posts_list, container, false);
        // Starts with no data until the first response replaces it.
        mAdapter = new PostsAdapter(getActivity(), null, mParam.isDelete());
        mListView.setAdapter(mAdapter);
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                refresh();
            }
        });
        mListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // 上一页已满时才有下一页
                if (mParam.StartPage == mAdapter.getCount() - PAGE_SIZE) {
                    // For example, with 20 rows and StartPage 10, 10 == 20 - 10, so load(20) runs.
                    // With a last page of 7 rows the count is 17, 10 != 7, and no more loads run.
                    load(mAdapter.getCount());
                }
            }
        });
        mListView.showLoadingStatus();
        refresh();
        return mListView;
    }

    /** 从第一页重新加载 */
    public void refresh() {
        // Starting at 0 makes onSuccess replace the adapter instead of appending.
        load(0);
    }

    private void load(int start) {
        mParam.StartPage = start;
        // For example, start 10 gives StartPage 10 and EndPage 20.
        mParam.EndPage = start + PAGE_SIZE;
        ForumRequestHandler.newInstance(getActivity()).getPostsList(mParam, this);
    }

    @Override
    public void onSuccess(ResponseResult<ArrayList<Posts>> result) {
        // The view is gone, so the response is dropped.
        if (mListView == null) {
            return;
        }
        // The first page replaces all rows; a null body gives an adapter built on null data.
        if (mParam.StartPage == 0) {
            mAdapter = new PostsAdapter(getActivity(), result.mResultResponse, mParam.isDelete());
            mListView.setAdapter(mAdapter);
        } else if (result.mResultResponse != null) {
            mAdapter.addItem(result.mResultResponse);
            mAdapter.notifyDataSetChanged();
        }
        mListView.onRefreshComplete();
    }

    @Override
    public void onFailure(ResponseResult<ArrayList<Posts>> errorResult) {
        if (mListView == null) {
            return;
        }
        // With no rows the whole list shows the failure state; otherwise the rows stay and only
        // the refresh spinner stops.
        if (mAdapter.getCount() == 0) {
            mListView.showFailStatus();
        } else {
            mListView.onRefreshComplete();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Lets the callbacks detect that the view is gone.
        mListView = null;
    }
}
