/*
 * Shows one forum post with its replies. onCreate sets up a pull-to-refresh list whose header
 * renders the post, and loadData fetches the detail for mPostsId. mLoadListener then rebuilds the
 * adapter and decides whether the input bar is shown. Tapping reply on a row sets mReplyTo, so the
 * next send targets that reply's author. Sending needs a login and a loaded post; on success the
 * reply is appended, the header count goes up and the target is cleared. Deleting removes the row
 * and lowers the header count only after the server reports success.
 */
package com.welrenix.patient.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.welrenix.dududoctor.corelib.utils.UIUtils;
import com.welrenix.library.entity.ResponseResult;
import com.welrenix.library.network.HttpSyncHandler;
import com.welrenix.library.view.RefreshListView;
import com.welrenix.patient.R;
import com.welrenix.patient.adapter.PostsReplyAdapter;
import com.welrenix.patient.entity.Posts;
import com.welrenix.patient.entity.PostsDetail;
import com.welrenix.patient.entity.PostsDetailParam;
import com.welrenix.patient.entity.PostsReply;
import com.welrenix.patient.entity.SubmitPostsReplyParam;
import com.welrenix.patient.network.ForumRequestHandler;
import com.welrenix.patient.utils.IntentUtils;
import com.welrenix.patient.view.MessageInputView;
import com.welrenix.patient.view.PostsDetailHeaderView;

/**
 * 帖子详情：帖子（PostsDetailHeaderView，可举报）与回复列表；回复帖子或某条回复，删除自己的回复。
 */
public class PostsDetailActivity extends PatientBaseActivity implements MessageInputView.OnSendButtonClickListener,
        PostsReplyAdapter.OnReplyBtnClickListener, PostsReplyAdapter.OnDeleteBtnClickListener {
    /**
     * Key shared by intent2Here and onCreate.
     */
    private static final String EXTRA_POSTSID = "EXTRA_POSTSID";

    /**
     * 0 when the activity is launched without the extra.
     */
    int mPostsId;
    RefreshListView mListView;
    PostsDetailHeaderView mHeaderView;
    MessageInputView mInputView;
    /**
     * Null until a load succeeds; sending checks it before building a request.
     */
    PostsDetail mPostsDetail;
    /**
     * Replaced on every successful load, so a refresh drops locally appended replies in favour of
     * the server's list.
     */
    PostsReplyAdapter mAdapter;
    /** 正在回复的那条回复，null 表示回复帖子 */
    PostsReply mReplyTo;

    public static void intent2Here(Context context, int postsId) {
        Intent intent = new Intent(context, PostsDetailActivity.class);
        intent.putExtra(EXTRA_POSTSID, postsId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_posts_detail);
        mPostsId = getIntent().getIntExtra(EXTRA_POSTSID, 0);
        mListView = (RefreshListView) findViewById(R.id.listview);
        // Inflated without a parent and added as a header before any adapter is set, which older
        // ListView versions require.
        mHeaderView = (PostsDetailHeaderView) getLayoutInflater().inflate(R.layout.view_posts_detail_header, null);
        mListView.addHeaderView(mHeaderView);
        // Pull-down only; the replies are not paged.
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                loadData();
            }
        });
        mInputView = (MessageInputView) findViewById(R.id.view_messageinput);
        mInputView.setOnSendButtonClickListener(this);
        mListView.showLoadingStatus();
        loadData();
    }

    private void loadData() {
        // A guest sends -1 as the user id.
        int userId = getSession().isValid() ? getSession().mUserId : -1;
        ForumRequestHandler.newInstance(this).getBbsPostsShow(new PostsDetailParam(mPostsId, userId), mLoadListener);
    }

    private HttpSyncHandler.OnResponseListener<PostsDetail> mLoadListener = new HttpSyncHandler.OnResponseListener<PostsDetail>() {
        @Override
        public void onSuccess(ResponseResult<PostsDetail> result) {
            // Both the first load and each pull-down refresh end up here.
            mPostsDetail = result.mResultResponse;
            if (mPostsDetail == null || mPostsDetail.PostsShow == null) {
                mListView.showEmptyStatus();
                return;
            }
            mHeaderView.setData(mPostsDetail);
            mAdapter = new PostsReplyAdapter(PostsDetailActivity.this, mPostsDetail);
            mAdapter.setOnReplyBtnClickListener(PostsDetailActivity.this);
            mAdapter.setOnDeleteBtnClickListener(PostsDetailActivity.this);
            mListView.setAdapter(mAdapter);
            // 已举报的帖子和已停用的论坛不能再回复
            boolean canReply = mPostsDetail.IsStopBbs != 1 && mPostsDetail.PostsShow.IsReported != 1;
            // For example, IsStopBbs 1 hides the input even when the post is not reported.
            mInputView.setVisibility(canReply ? View.VISIBLE : View.GONE);
        }

        @Override
        public void onFailure(ResponseResult<PostsDetail> errorResult) {
            mListView.showFailStatus();
        }
    };

    @Override
    public void onReplyBtnClicked(View v, PostsReply reply) {
        mReplyTo = reply;
        // The hint names the person being answered; the focus moves to the edit field so typing
        // can start at once.
        mInputView.mETMsg.setHint("回复 " + reply.NickName);
        mInputView.mETMsg.requestFocus();
    }

    @Override
    public void onSendButtonClicked(View btnSend, String msg) {
        if (!getSession().isValid()) {
            // Not logged in: this opens the login screen through IntentUtils and sends nothing.
            startActivity(IntentUtils.getIntentNeedLogin(this, getClass()));
            return;
        }
        if (mPostsDetail == null || mPostsDetail.PostsShow == null) {
            // Nothing is sent until the post detail has loaded.
            return;
        }
        Posts posts = mPostsDetail.PostsShow;
        SubmitPostsReplyParam param = new SubmitPostsReplyParam(getSession().mUserId, posts.PostsId, posts.UserId, posts.ForumsId);
        // 0 means the message answers the post itself, not a reply.
        param.ReplyUserId = mReplyTo != null ? mReplyTo.UserId : 0;
        param.Message = msg;
        showLoadingDialog(true);
        ForumRequestHandler.newInstance(this).submitBbsReply(param, new HttpSyncHandler.OnResponseListener<PostsReply>() {
            @Override
            public void onSuccess(ResponseResult<PostsReply> result) {
                showLoadingDialog(false);
                // mAdapter exists here, because the PostsShow check above passes only after a
                // successful load created it.
                PostsReply reply = result.mResultResponse;
                if (reply != null) {
                    mAdapter.addItem(reply);
                    mAdapter.notifyDataSetChanged();
                    mHeaderView.addNewReply();
                    if (reply.AddScore > 0) {
                        // For example, AddScore 5 shows 回复成功，获得5积分.
                        showScoreTip("回复成功，获得" + reply.AddScore + "积分", reply.AddScore);
                    }
                }
                // The input and the reply target are reset even when the server returns no reply
                // object.
                mInputView.clearText();
                mInputView.mETMsg.setHint("");
                mReplyTo = null;
            }

            @Override
            public void onFailure(ResponseResult<PostsReply> errorResult) {
                showLoadingDialog(false);
                // On failure the text and mReplyTo are kept, so sending again retries the same
                // reply.
                UIUtils.showToast(PostsDetailActivity.this, errorResult != null && !TextUtils.isEmpty(errorResult.ErrorMessage)
                        ? errorResult.ErrorMessage : "回复失败，请重试");
            }
        });
    }

    @Override
    public void onDelBtnClicked(View v, final PostsReply reply) {
        showLoadingDialog(true);
        // reply is final so the callbacks can remove that exact row.
        ForumRequestHandler.newInstance(this).deleteBbsReply(getSession().mUserId, reply.ReplyId, new HttpSyncHandler.OnResponseListener<Boolean>() {
            @Override
            public void onSuccess(ResponseResult<Boolean> result) {
                showLoadingDialog(false);
                // The row is removed only after success, and the Boolean body is not inspected.
                mAdapter.removeItem(reply);
                mAdapter.notifyDataSetChanged();
                mHeaderView.delAReply();
            }

            @Override
            public void onFailure(ResponseResult<Boolean> errorResult) {
                showLoadingDialog(false);
                UIUtils.showToast(PostsDetailActivity.this, "删除失败，请重试");
            }
        });
    }
}
