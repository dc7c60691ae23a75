/*
 * Shows one post as a list header followed by its paged comments, and lets the user reply to the
 * post or to one comment and toggle a like on the post. fetchData loads the post detail once
 * through getCommentDetail, then loadMorePage fetches comment pages. The first page also binds the
 * header, reveals the input section and puts the post into the activity result. A tap on the
 * header or a row sets selectedTo, which picks the input hint and whether a send carries quote
 * fields; InputCache keeps unsent text so it returns when the same target is picked again. Sends,
 * likes and the deleted-post error code change the shared commentDetailResponse or the list, then
 * rebind the header and refresh the activity result.
 */
package com.welrenix.dududoctor.ui.smartclassdetail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.util.Pair;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.orhanobut.logger.Logger;
import com.welrenix.dududoctor.R;
import com.welrenix.dududoctor.corelib.base.SingleFragmentActivity;
import com.welrenix.dududoctor.corelib.base.pagelist.BasePageListFragment;
import com.welrenix.dududoctor.corelib.common.UmengEventHandler;
import com.welrenix.dududoctor.corelib.entity.NullResult;
import com.welrenix.dududoctor.corelib.entity.RestApiResponse;
import com.welrenix.dududoctor.corelib.network.ResultHandler;
import com.welrenix.dududoctor.corelib.network.imageloader.ImageLoader;
import com.welrenix.dududoctor.corelib.network.retrofit.subscriber.RxLoadingDialogSubscribe;
import com.welrenix.dududoctor.corelib.utils.InputMethodUtils;
import com.welrenix.dududoctor.corelib.view.ResizeLayout;
import com.welrenix.dududoctor.entity.CommentResponse;
import com.welrenix.dududoctor.entity.LearnedCommitParam;
import com.welrenix.dududoctor.entity.StringUtils;
import com.welrenix.dududoctor.network.RestApi;
import com.welrenix.dududoctor.utils.UserStatusDesc;
import com.welrenix.dududoctor.view.LearnedInputView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Subscriber;

import ws.dyt.view.adapter.SuperAdapter;
import ws.dyt.view.adapter.core.base.HeaderFooterAdapter;
import ws.dyt.view.viewholder.BaseViewHolder;

/**
 * 心德详情
 */

public class LearnedDetailListFragment extends BasePageListFragment<CommentResponse, CommentResponse>
        implements LearnedInputView.OnInputOperatorCallback,
        SingleFragmentActivity.IOnBackPressedCallBackV2{

    /**
     * Argument keys written by newArgs and read back in setUpViewBeforeSetAdapter; the two places
     * must use the same key for each id.
     */
    private static final String PARAM_LEFT_ID = "param_left_id";
    private static final String PARAM_POSTS_ID = "param_posts_id";
    private static final String PARAM_MODULE_ID = "param_module_id";

    /**
     * Intent extra key under which setResultUpdateData puts the current post, so the launching
     * screen can read the changed post from the result.
     */
    public static final String EXTRA_CHANGED_SMARTCLASSNOTE = "changed_smartclassnote";

    private int leftId;
    private int postsId;
    private int moduleId;

    /**
     * Post detail fetched once by fetchData; while it is null, every fetchData call asks for it
     * again before loading a page. After that, sends and likes change it in place.
     */
    private CommentResponse commentDetailResponse;
    /**
     * Comment the user is replying to, or null when the reply targets the post itself. It sets the
     * hint in getHint and the quote fields in onSendLearnedContent.
     */
    private CommentResponse selectedTo;
    /**
     * Holder for the header view, created lazily by bindHeader so that later binds reuse one
     * header instead of adding another.
     */
    private BaseViewHolder baseViewHolderOfHeader;

    LearnedInputView learnedInputView;
    View mSectionInput;

    /**
     * Packs the three ids into a Bundle; a missing key later reads back as 0 through the getInt
     * defaults.
     */
    public static Bundle newArgs(int leftId, int postsId, int moduleId){
        Bundle args = new Bundle();
        args.putInt(PARAM_LEFT_ID, leftId);
        args.putInt(PARAM_POSTS_ID, postsId);
        args.putInt(PARAM_MODULE_ID, moduleId);
        return args;
    }

    /**
     * Builds the fragment with its arguments set before it is attached, which
     * setUpViewBeforeSetAdapter relies on.
     */
    public static LearnedDetailListFragment newInstance(int leftId, int postsId, int moduleId){
        LearnedDetailListFragment fragment = new LearnedDetailListFragment();
        fragment.setArguments(newArgs(leftId, postsId, moduleId));
        return fragment;
    }

    @Override
    protected int setContentView() {
        return R.layout.fragment_learned_detail_list;
    }

    @Override
    public void onConfigEmptyStatusViewInfo(EmptyStatusViewWrapper wrapper) {
        super.onConfigEmptyStatusViewInfo(wrapper);
        wrapper.TextResOfEmpty = R.string.tips_null;
    }

    /**
     * Returning false turns off lazy loading in the base class; fetchData(0) is started directly
     * in setUpViewBeforeSetAdapter.
     */
    @Override
    protected boolean isViewLazyLoadEnable() {
        return false;
    }

    @Override
    protected void setUpViewBeforeSetAdapter() {
        super.setUpViewBeforeSetAdapter();

        // The input section starts hidden and is shown only once the first page has loaded with a
        // post detail, or hidden again if the post turns out deleted.
        mSectionInput = rootView.findViewById(R.id.section_input);
        mSectionInput.setVisibility(View.GONE);

        learnedInputView = (LearnedInputView) rootView.findViewById(R.id.learned_input_view);
        getActivity().setTitle(R.string.title_learned_detail);
        // Ids default to 0 when an argument is missing; they are sent unchanged with every
        // request.
        leftId = getArguments().getInt(PARAM_LEFT_ID, 0);
        postsId = getArguments().getInt(PARAM_POSTS_ID, 0);
        moduleId = getArguments().getInt(PARAM_MODULE_ID, 0);

        ButterKnife.bind(rootView);

        // Pull-to-refresh is stopped and disabled, so data loads only from this first fetchData(0)
        // and from paging.
        refreshLayout.setRefreshing(false);
        refreshLayout.setEnabled(false);

        recyclerView.addItemDecoration(new ItemDivider(getContext()));
        fetchData(0);

        learnedInputView.setOnInputOperatorCallback(this);
        // Tapping a comment first saves any typed text for the old target, then makes this comment
        // the reply target and opens the keyboard with its hint.
        adapter.setOnItemClickListener(new HeaderFooterAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                CommentResponse entity = adapter.getItem(position);
                checkOldInputInfo();
                selectedTo = entity;
                onClickEvent(false);
            }
        });

        // The root layout reports keyboard show and hide; the input view's operator controls
        // follow it.
        ResizeLayout resizeLayout = (ResizeLayout)rootView.findViewById(R.id.section_root);
        resizeLayout.setOnSoftKeyboardListener(new ResizeLayout.OnSoftKeyboardListener() {
            @Override
            public void onSoftKeyborad(boolean isShow) {
                learnedInputView.setOperatorViewVisible(isShow);
            }
        });

        // Any change in scroll state hides the keyboard, so dragging the list closes the input.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                InputMethodUtils.hide(getContext(), learnedInputView.mEtLearned);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    /**
     * Inflates and adds the header only on the first call; later calls just rebind the same views
     * with the new data. Clicking the header makes the post itself the reply target, and clicking
     * the like section animates its icon and calls toZan.
     */
    private void bindHeader(final CommentResponse commentResponse){
        if(baseViewHolderOfHeader == null){
            View header = LayoutInflater.from(getContext()).inflate(R.layout.item_learned_detail_header, recyclerView, false);
            adapter.addHeaderView(header);
            baseViewHolderOfHeader = new BaseViewHolder(header);
        }
        // The nickname goes through hideMobileNoWithMid before display, the same as in the rows
        // and the hint.
        baseViewHolderOfHeader.setText(R.id.tv_username, StringUtils.hideMobileNoWithMid(commentResponse.NickName))
                .setText(R.id.tv_comment, commentResponse.Content)
                .setVisibility(R.id.tv_comment_to, View.GONE)
                .setVisibility(R.id.section_zan, View.GONE)
                .setText(R.id.tv_date, commentResponse.CreateTimeStatus);
        bindHeaderClickPraise(commentResponse);
        bindHeaderComments(commentResponse);
        final View zanView = baseViewHolderOfHeader.getView(R.id.section_zan);
        final View zanIcon = baseViewHolderOfHeader.getView(R.id.tv_zan_icon);
        zanView.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        zanIcon.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.anim_zan));
                        toZan(commentResponse);
                    }
                }
        );
        baseViewHolderOfHeader.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkOldInputInfo();
                selectedTo = null;
                onClickEvent(true);
            }
        });
        ImageLoader.newInstance(getContext()).loadWithCircle((ImageView) baseViewHolderOfHeader.getView(R.id.iv_head),
                commentResponse.Head, R.drawable.ic_avatar_guest_holder);
    }

    /**
     * Shows the like count only when above zero (a ClickTotal of 0 leaves the text empty) and
     * marks the like section selected when IsClick is 1.
     */
    private void bindHeaderClickPraise(CommentResponse commentResponse){
        if(commentResponse == null){
            Logger.e("DEBUG", "bindHeaderClickPraise() -> commentResponse is null");
            return;
        }
        baseViewHolderOfHeader.setText(R.id.tv_zan_count, commentResponse.ClickTotal > 0 ?
                StringUtils.zanUnit(commentResponse.ClickTotal) : "");
        baseViewHolderOfHeader.getView(R.id.section_zan).setSelected(1 == commentResponse.IsClick);
    }
    /**
     * Shows the comment count only when ReviewTotal is above zero; called again after each
     * successful send.
     */
    private void bindHeaderComments(CommentResponse commentResponse){
        if(commentResponse == null){
            Logger.e("DEBUG", "bindHeaderComments() -> commentResponse is null");
            return;
        }
        baseViewHolderOfHeader.setText(R.id.tv_count_comment, commentResponse.ReviewTotal > 0 ?
                StringUtils.zanUnit(commentResponse.ReviewTotal) : "");
    }

    @Override
    protected RecyclerView.LayoutManager setLayoutManager() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        return layoutManager;
    }

    @Override
    protected SuperAdapter<CommentResponse> setAdapter() {
        // Rows show the comment itself; when the comment quotes another with non-empty content, a
        // second line shows that nickname and text, otherwise the line is hidden.
        return new SuperAdapter<CommentResponse>(getContext(), new ArrayList<CommentResponse>(), R.layout.item_learned_detail) {
            @Override
            public void convert(BaseViewHolder holder, int position) {
                CommentResponse item = getItem(position);
                holder.setText(R.id.tv_username, StringUtils.hideMobileNoWithMid(item.NickName))
                        .setText(R.id.tv_comment, item.Content)
                        .setVisibility(R.id.section_zan_comment, View.GONE)
                        .setText(R.id.tv_date, item.IntervalTimeHint);
                if(item.QuoteDiscussInfo == null || TextUtils.isEmpty(item.QuoteDiscussInfo.Content)){
                    holder.setVisibility(R.id.tv_comment_to, View.GONE);
                }else {
                    holder.setVisibility(R.id.tv_comment_to, View.VISIBLE);
                    holder.setText(R.id.tv_comment_to, StringUtils.hideMobileNoWithMid(item.QuoteDiscussInfo.NickName)
                            + ": " + item.QuoteDiscussInfo.Content);
                }
                ImageLoader.newInstance(LearnedDetailListFragment.this.getContext()).loadWithCircle((ImageView) holder.getView(R.id.iv_head),
                        item.Head, R.drawable.ic_avatar_guest_holder);
            }
        };
    }

    /**
     * Pages are used as returned, since the list item type and the response type are the same.
     */
    @Override
    protected List<CommentResponse> convertData(List<CommentResponse> data) {
        return data;
    }

    @Override
    protected int setPageSize() {
        // Page size sent to getCommentList as the page length.
        return 20;
    }

    @Override
    public void onAllDataDidLoad() {

    }

    /**
     * On the first call, or while the detail is still missing, fetches the post detail and
     * continues to loadMorePage only on success. The error code WARNING_DataNoExist goes to the
     * deleted-post handling, and any other failure takes the base failure path without loading
     * comments.
     */
    @Override
    protected void fetchData(final int index) {
        if(commentDetailResponse == null){
            RestApi.newInstance()
                    .getCommentDetail(getPatient().UserId, moduleId, postsId, 0)
                    .subscribe(new RxLoadingDialogSubscribe<RestApiResponse<CommentResponse>>(getContext()){
                        @Override
                        public void onResponseSuccess(RestApiResponse<CommentResponse> response) {
                            if("WARNING_DataNoExist".equals(response.ErrorCode)){ //被删除
                                handleExceptionWithLearnedDeleted();
                            }else if(!response.isSuccess()){
                                setOnFailurePath();
                            }else {
                                commentDetailResponse = response.Result;
                                loadMorePage(index);
                            }
                        }
                    });
        }else {
            loadMorePage(index);
        }
    }

    /**
     * Requests one comment page, passing the detail's VideoOrder (0 when no detail is held). Only
     * for index 0 with a detail does it show the input, set the result and bind the header, so
     * later pages do not rebind it; the rows always go to setOnSuccessPath.
     */
    private void loadMorePage(final int index){
        RestApi.newInstance()
                .getCommentList(getPatient().UserId, moduleId, leftId, postsId,
                        commentDetailResponse == null ? 0 : commentDetailResponse.VideoOrder, setPageSize(), index)
                .subscribe(new RxLoadingDialogSubscribe<RestApiResponse<ArrayList<CommentResponse>>>(getContext()) {
                    @Override
                    public void onResponseSuccess(RestApiResponse<ArrayList<CommentResponse>> response) {
                        if (index == 0 && commentDetailResponse != null) {
                            if (mSectionInput.getVisibility() != View.VISIBLE) {
                                mSectionInput.setVisibility(View.VISIBLE);
                            }
                            setResultUpdateData(commentDetailResponse);
                            bindHeader(commentDetailResponse);
                        }
                        setOnSuccessPath(new ResponseResultWrapper<>(0, null, response.Result));
                    }
                });
    }

    /**
     * Switches the screen to the deleted state: removes the header if it was added, empties the
     * list, hides the input and refresh button, and shows the empty view with its own text and
     * image.
     */
    private void handleExceptionWithLearnedDeleted(){
        tvEmpty.setText("抱歉，此条心得已被删除");
        ivEmpty.setImageResource(R.drawable.ic_learned_deleted);
        if(baseViewHolderOfHeader != null && baseViewHolderOfHeader.itemView != null){
            adapter.removeHeaderView(baseViewHolderOfHeader.itemView);
        }
        adapter.clear();
        adapter.notifyDataSetChanged();
        mSectionInput.setVisibility(View.GONE);
        sectionEmptyView.setVisibility(View.VISIBLE);

        tvRefresh.setVisibility(View.GONE);
    }

    @Override
    public void onFragVisibilityChanged(boolean isVisible) {

    }

    /**
     * Draws a divider under comment rows but not under headers or the last item.
     */
    private static class ItemDivider extends RecyclerView.ItemDecoration{

        private Drawable divider;
        private int dividerH = 0;

        public ItemDivider(Context context) {
            divider = context.getResources().getDrawable(R.drawable.divider_h_inner);
            dividerH = divider.getIntrinsicHeight();
        }

        /**
         * Adds a bottom gap of the divider height to items past the headers and before the last
         * one. Example: one header and five items give the gap to positions 1, 2 and 3; position 0
         * (header) and 4 (last) get none. With no header, positions 0 through size-2 get it.
         */
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            int position = parent.getChildAdapterPosition(view);
            SuperAdapter adapter = (SuperAdapter) parent.getAdapter();
            int hc = adapter.getAllHeaderViewCount();
            int size = adapter.getItemCount();
            if((hc == 0 || position >= hc) && position < size-1){
                outRect.bottom = divider.getIntrinsicHeight();
            }
        }

        /**
         * Paints the divider in the gap below each attached child except the last attached one,
         * skipping the first hc children by child index. Bounds are inset by the list's and the
         * child's horizontal padding.
         */
        @Override
        public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
            super.onDraw(c, parent, state);
            int left = parent.getPaddingLeft();
            int right = parent.getWidth() - parent.getPaddingRight();
            SuperAdapter adapter = (SuperAdapter) parent.getAdapter();
            int hc = adapter.getAllHeaderViewCount();
            int cc = parent.getChildCount();
            for (int i = 0; i < cc; i++) {
                if((hc == 0 || i >= hc) && i < cc-1){
                    View child = parent.getChildAt(i);
                    RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                    int top = child.getBottom() + params.bottomMargin;
                    int bottom = top + dividerH;
                    divider.setBounds(child.getPaddingLeft() + left, top, right - child.getPaddingRight(), bottom);
                    divider.draw(c);
                }
            }
        }
    }

    /**
     * Holds unsent text and a key for the target it was typed for: -100 means the post itself;
     * otherwise the target's QuoteDiscussId. After a successful send the index is -1 and the text
     * null.
     */
    private static class InputCache{
        public String input;
        public int index;
    }
    private InputCache inputCache = new InputCache();
    /**
     * Saves typed text for the current target before the target changes; empty input leaves the
     * old cache untouched.
     */
    private void checkOldInputInfo(){
        String input = learnedInputView.getInputText();
        if(input.length() != 0){
            inputCache.input = input;
            inputCache.index = selectedTo == null ? -100 : selectedTo.QuoteDiscussId;
        }
    }

    /**
     * Opens the keyboard, sets the hint for the new target and restores cached text only if it was
     * typed for that same target. Example: text typed for the post is cached with -100; tapping
     * the header again (isLearnedItem true, selectedTo null) brings it back, while tapping a
     * comment does not.
     */
    private void onClickEvent(boolean isLearnedItem){
        InputMethodUtils.showForFragment(this, learnedInputView.mEtLearned);
        learnedInputView.setInputHintText(getHint());


        if(isLearnedItem && selectedTo == null && inputCache.index == -100){
            learnedInputView.setInputText(inputCache.input);
        }else if(selectedTo != null && inputCache.index == selectedTo.QuoteDiscussId){
            learnedInputView.setInputText(inputCache.input);
        }
    }

    /**
     * Uses the resource hint for a reply to the post, and a hint built from the target's masked
     * nickname for a reply to a comment.
     */
    private String getHint(){
        return selectedTo == null ? getString(R.string.hint_learned_reply) : "回复 "+ StringUtils.hideMobileNoWithMid(selectedTo.NickName) + ":";
    }

    /**
     * Trims the text and stops with a toast when nothing is left. A comment target adds its
     * DiscussId and UserId as quote fields. The status text comes from the user's current status
     * pair: status 2 uses getDescForYuEr, any other status uses getUserStatusForIndex.
     */
    @Override
    public void onSendLearnedContent(String content) {
        String s = content.trim();
        if(TextUtils.isEmpty(s)){
            showToast("请输入有效内容");
            return;
        }
        LearnedCommitParam param = new LearnedCommitParam(getPatient().UserId, leftId, postsId, s);
        if(selectedTo != null){
            param.QuoteDiscussId = selectedTo.DiscussId;
            param.QuoteUserId = selectedTo.UserId;
        }
        param.ParentDiscussId = postsId;
        param.ModuleId = moduleId;
        Pair<Integer, Long> pair = UserStatusDesc.getCurrentStatusInfo();
        String status;
        if(2 == pair.first){
            status = UserStatusDesc.getDescForYuEr(pair.second);
        }else {
            CharSequence desc = UserStatusDesc.getUserStatusForIndex(pair.first, pair.second);
            status = desc.toString();
        }
        param.CreateTimeStatus = status;
        RestApi.newInstance()
                .commitComments(param)
                .subscribe(new RxLoadingDialogSubscribe<RestApiResponse<CommentResponse>>(getContext()){
                    @Override
                    public void onResponseSuccess(RestApiResponse<CommentResponse> response) {
                        // A deleted post takes the deleted-state path; on success with a returned
                        // comment the input is reset to target the post, the cache is emptied, the
                        // new comment goes to the top of the list, and the header count and
                        // activity result are refreshed.
                        if(response == null)return;
                        if("WARNING_DataNoExist".equals(response.ErrorCode)){ //被删除
                            handleExceptionWithLearnedDeleted();
                        }else if(response.isSuccess()){
                            CommentResponse learned = response.Result;
                            if(learned != null){
                                selectedTo = null;
                                learnedInputView.mEtLearned.setHint(getHint());
                                learnedInputView.mEtLearned.setText(null);
                                inputCache.index = -1;
                                inputCache.input = null;
                                adapter.add(0, learned);
                                // The header counter is bumped locally by one rather than
                                // reloaded, so it grows by one per successful send.
                                commentDetailResponse.ReviewTotal++;
                                bindHeaderComments(commentDetailResponse);
                                setResultUpdateData(commentDetailResponse);
                            }
                        }
                    }
                });
    }
    /**
     * Replaces the activity result with RESULT_OK and the given post on every call, so the last
     * call before the activity closes decides what is returned.
     */
    private void setResultUpdateData(CommentResponse commentResponse){
        Intent data = new Intent();
        data.putExtra(EXTRA_CHANGED_SMARTCLASSNOTE, commentResponse);
        getActivity().setResult(Activity.RESULT_OK, data);
    }

    /**
     * Logs an analytics event, then flips the like state locally before the request: IsClick 1
     * with ClickTotal 5 becomes 0 with 4, and the reverse adds one. The header shows the new state
     * at once, and the result is updated only when the server reports success.
     */
    private void toZan(final CommentResponse commentResponse){
        if(commentResponse == null){
            Logger.e("DEBUG", "toZan() -> commentResponse is null");
            return;
        }
        HashMap<String, String> param = new HashMap<>();
        param.put("ClassNoteId", ""+commentResponse.ParentDiscussId);
        UmengEventHandler.submitEvent(getContext(), "ReviewContentGood", param);
        showLoadingDialog();
        if(commentResponse.IsClick == 1) {
            commentResponse.IsClick = 0;
            commentResponse.ClickTotal--;
        }else {
            commentResponse.IsClick = 1;
            commentResponse.ClickTotal++;
        }
        bindHeaderClickPraise(commentResponse);
        // A plain Subscriber is used here, so the loading dialog shown above is dismissed by hand
        // in every callback, and errors are passed to ResultHandler.
        RestApi.newInstance().clickPraise(getPatient().UserId, commentResponse.ParentDiscussId)
                .subscribe(new Subscriber<RestApiResponse<NullResult>>() {
                    @Override
                    public void onCompleted() {
                        dismissDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissDialog();
                        ResultHandler.handleError(getContext(), e);
                    }

                    @Override
                    public void onNext(RestApiResponse<NullResult> nullResult) {
                        dismissDialog();
                        if(nullResult.isSuccess()){
                            setResultUpdateData(commentResponse);
                        }
                    }
                });
    }

    /**
     * When isHome is true, hides the keyboard if the input view exists; in every case it returns
     * false.
     */
    @Override
    public boolean onPrePressBack(String acTitle, boolean isHome) {
        if(isHome){
            if(learnedInputView != null){
                InputMethodUtils.hide(getContext(), learnedInputView.mEtLearned);
            }
        }
        return false;
    }
}
