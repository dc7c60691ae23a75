/*
 * Shows a paged vertical list of StageInfo entries from RestApi for the current user's stage and a
 * tab type taken from the fragment arguments. onCreate reads the type, the user's status and the
 * status date once, and these three values then steer the request in fetchData, the end-of-list
 * text and which row is marked as today. Paging uses a cursor: filterPageIndexOffset picks the id
 * of the last row when loading forward, or of the first row when pulling down, and fetchData sends
 * that id with a direction flag. On an empty list, the first returned item is flagged as today
 * before the page goes to setOnSuccessPath.
 */
package com.welrenix.dududoctor.ui.stagestatus;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.util.Pair;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.orhanobut.logger.Logger;
import com.welrenix.dududoctor.R;
import com.welrenix.dududoctor.corelib.base.pagelist.BasePageListFragment;
import com.welrenix.dududoctor.corelib.entity.RestApiResponse;
import com.welrenix.dududoctor.corelib.network.ResultHandler;
import com.welrenix.dududoctor.corelib.utils.DateFormatUtil;
import com.welrenix.dududoctor.corelib.utils.UIUtils;
import com.welrenix.dududoctor.network.RestApi;
import com.welrenix.dududoctor.ui.stagestatus.entity.StageInfo;
import com.welrenix.dududoctor.utils.UserStatusDesc;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.Subscription;

import ws.dyt.view.adapter.SuperAdapter;
import ws.dyt.view.viewholder.BaseViewHolder;

public class StageItemFragment extends BasePageListFragment<StageInfo, StageInfo> {

    /**
     * Tab type from the arguments; it is sent with every request and compared with 1 and 0 when
     * choosing the today marker and the end-of-list text.
     */
    private int typeOfGet;
    /**
     * Status date from UserStatusDesc, read once in onCreate; it is divided by 1000 for the
     * request and compared with System.currentTimeMillis when marking rows.
     */
    private long statusDateOfUserIn;
    /**
     * Status of the user, read once in onCreate; only the values 1 and 2 affect how rows are
     * marked.
     */
    private int statusOfUserIn;


    public StageItemFragment() {
    }

    /**
     * Shared with EveryStatusFragment so both read the same keys in onCreate; a null or empty
     * title leaves the activity title unchanged.
     */
    public static Bundle newArgs(int type, String title) {
        Bundle args = new Bundle();
        args.putInt("arg_type", type);
        args.putString("arg_title", title);
        return args;
    }

    public static StageItemFragment newInstance(int type, String title) {
        StageItemFragment fragment = new StageItemFragment();
        Bundle args = newArgs(type, title);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is used without a null check, so the fragment must be created through
        // newInstance or given newArgs output.
        typeOfGet = getArguments().getInt("arg_type");
        String title =  getArguments().getString("arg_title");
        if (!TextUtils.isEmpty(title)) {
            getActivity().setTitle(title);
        }
        // The status is read only here, so a later change is not seen until the fragment is
        // created again.
        Pair<Integer, Long> pair = UserStatusDesc.getCurrentStatusInfo();
        statusOfUserIn = pair.first;
        statusDateOfUserIn = pair.second;
    }

    @Override
    protected boolean supportPullDownLoadMore() {
        return true;
    }

    @Override
    public void onConfigEmptyStatusViewInfo(EmptyStatusViewWrapper wrapper) {
        // The same placeholder image is shown before the first load and for an empty result; only
        // the text differs.
        wrapper.IsShowEmptyViewBeforeInitLoading = true;
        wrapper.DrawableResOfEmpty =  R.drawable.ic_image_placeholder_3;
        wrapper.DrawableResOfInitLoading = wrapper.DrawableResOfEmpty;

        wrapper.TextResOfEmpty = R.string.tips_exception_sc;
        wrapper.TextResOfInitLoading = R.string.tips_null;
    }

    @Override
    public void onConfigLoadMoreStatusViewInfo(LoadMoreStatusViewWrapper wrapper) {
        super.onConfigLoadMoreStatusViewInfo(wrapper);
        wrapper.IsShowStatusWhenAllDataDidLoad = true;
        String tag;

        // Sets the third loading text, shown once all data has loaded. Status 1 on tab type 1 gets
        // the first message, and every other pair gets the second.
        if (statusOfUserIn == 1 && 1 == typeOfGet) {
            tag = "做好准备，迎接宝贝";
        } else {
            tag = "宝贝还在成长，我们也是";
        }
        Logger.e("DEBUG", "typeOfGet: " + typeOfGet +" , " + wrapper.IsShowStatusWhenAllDataDidLoad + " , " + tag);
        wrapper.TextTipsOfLoadingStatus = new String[]{"加载更多", "正在加载...", tag};
    }

    @Override
    protected void setUpViewBeforeSetAdapter() {
        super.setUpViewBeforeSetAdapter();
        // Kept enabled because supportPullDownLoadMore returns true, so a pull-down starts a load
        // with isOperationIsPullDown set.
        refreshLayout.setEnabled(true);
        recyclerView.setBackgroundColor(getResources().getColor(R.color.white));
    }

    @Override
    protected RecyclerView.LayoutManager setLayoutManager() {
        LinearLayoutManager llm = new LinearLayoutManager(getContext());
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        return llm;
    }

    @Override
    protected SuperAdapter<StageInfo> setAdapter() {
        // Starts with no data list; each row uses item_stage_2 and shows the title, date and
        // content of its StageInfo.
        return new SuperAdapter<StageInfo>(getContext(), null, R.layout.item_stage_2) {
            @Override
            public void convert(BaseViewHolder viewHolder, int position) {
                StageInfo item = getItem(position);
                viewHolder.setText(R.id.tv_title, item.Title);
                boolean isToday = false;
                // A row counts as today only when its isToday flag is set and the stage still
                // fits. For status 1 this needs tab type 1 and dd[0] from 2 to 40 (40 passes, 41
                // does not). For status 2 it needs tab type 1 with fewer than 57 days since the
                // status date, or tab type 0 with the first get_Y_M_D element below 1; && binds
                // tighter than ||. Any other status leaves it false.
                if (statusOfUserIn == 1) {
                    int[] dd = UserStatusDesc.getWeeksAndDaysForYunZhong();
                    isToday = 1 == typeOfGet
                            && item.isToday && (dd[0] >= 2 && dd[0] < 41);
                } else if (statusOfUserIn == 2) {
                    /**
                     * 新生儿
                     */
                    if (1 == typeOfGet
                            && item.isToday && UserStatusDesc.getDaysBetween(System.currentTimeMillis(), statusDateOfUserIn) < 57
                            || typeOfGet == 0
                                && item.isToday
                                && DateFormatUtil.get_Y_M_D(statusDateOfUserIn, System.currentTimeMillis())[0] < 1
                            ) {
                        isToday = true;
                    } else {
                        isToday = false;
                    }
                }
                // CreateTime is multiplied by 1000L before formatting; the L suffix makes the
                // multiplication run in long arithmetic.
                viewHolder.setText(R.id.tv_date, (isToday ? "今日 | " : "") + DateFormatUtil.formatTo_yyyy_MM_dd_1(item.CreateTime * 1000L));
                viewHolder.setText(R.id.tv_desc, item.Content);
                viewHolder.setTextColor(R.id.tv_date, getResources().getColor(isToday ? R.color.app_view_red : R.color.text_color_tips));
                // The selected state is set on every bind, false included, so a reused holder does
                // not keep the mark from an earlier row.
                viewHolder.getView(R.id.tv_tag_today).setSelected(isToday);
            }
        };
    }

    @Override
    protected List<StageInfo> convertData(List<StageInfo> data) {
        // Items are passed on unchanged because both type parameters are StageInfo.
        return data;
    }

    @Override
    protected int setPageSize() {
        // The page size is also sent as the last argument of each request.
        return 20;
    }

    @Override
    protected int filterPageIndexOffset(int realDataCount, int firstPageIndexIdOfLastRequestItem, int lastPageIndexIdOfLastRequestItem) {
        // Returns the cursor for the next request. With no rows the superclass value is used.
        // Loading forward uses the id of the last data row, and a pull-down uses the id of the
        // first: with first id 40 and last id 21, forward gives 21 and pull-down gives 40. The id
        // is also stored in mVisibleLastIndex.
        int index = 0;
        if (realDataCount == 0) {
            index = super.filterPageIndexOffset(realDataCount, firstPageIndexIdOfLastRequestItem, lastPageIndexIdOfLastRequestItem);
        } else if (!isOperationIsPullDown) {
            mVisibleLastIndex = adapter.getItem(adapter.getDataSectionItemCount() - 1).getId();
            index = mVisibleLastIndex;
        } else {
            mVisibleLastIndex = adapter.getItem(0).getId();
            index = mVisibleLastIndex;
        }
        return index;
    }

    @Override
    protected void fetchData(final int index) {
        // 0 for a pull-down and 1 for loading forward; kept final so onNext can decide whether to
        // scroll.
        final int requestDirection = isOperationIsPullDown ? 0 : 1;
        // Sends the user id, the status, the status date divided by 1000, the tab type, the
        // direction, the cursor and the page size.
        Subscription s = RestApi.newInstance().getUserStageInfoList(getPatient().UserId,
                statusOfUserIn, statusDateOfUserIn / 1000, typeOfGet, isOperationIsPullDown ? 0 : 1,
                index, setPageSize()).subscribe(new Subscriber<RestApiResponse<ArrayList<StageInfo>>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                // After the error is reported, the list goes through its failure path.
                ResultHandler.handleError(getContext(), e);
                setOnFailurePath();
            }

            @Override
            public void onNext(RestApiResponse<ArrayList<StageInfo>> restApiResponse) {
                // Only a load into an empty adapter marks a today row: the first returned item
                // gets isToday, and convert then checks it against the user's stage.
                if (adapter != null && adapter.getDataSectionItemCount() == 0) {
                    List<StageInfo> data = restApiResponse.Result;
                    if (data != null && data.size() > 0) {
                        StageInfo first = data.get(0);
                        first.isToday = true;
                    }
                }
                // The row count is taken before the page is added, so the check below can tell
                // whether the list already had rows.
                int count = adapter.getDataSectionItemCount();
                // A successful response maps to code 0 and anything else to 1; the result list is
                // passed on either way.
                setOnSuccessPath(new ResponseResultWrapper(restApiResponse.isSuccess() ? 0 : 1, restApiResponse.ErrorMessage, restApiResponse.Result));

                // After a pull-down onto a non-empty list, scrolls to the returned size minus one,
                // for example index 19 when 20 items arrive.
                if (requestDirection == 0 && count != 0
                        && restApiResponse.Result != null && !restApiResponse.Result.isEmpty()) {
                    recyclerView.scrollToPosition(restApiResponse.Result.size()-1);
                }
            }
        });

        // Held with the fragment's other subscriptions in its composite subscription.
        getCompositeSubscription().add(s);
    }

    @Override
    protected void toast(String errorMessage) {
        //禁用 toast
    }

    @Override
    public void onFragVisibilityChanged(boolean isVisibleToUser) {

        // Starts a first load when the fragment becomes visible with no rows; a list that already
        // has rows is not fetched again.
        if (adapter.getDataSectionItemCount() == 0 && isVisibleToUser) {
            fetchData();
        }
    }


    /**
     * Draws a divider below each child and reserves its space: a 10 dp gap above adapter position
     * 0 and the divider's intrinsic height below every item.
     */
    private static class DividerItemDecoration extends RecyclerView.ItemDecoration {

        private int firstTop;
        private Drawable divider;
        private Drawable dividerTop;
        private int dividerHeight;

        public DividerItemDecoration(Context context) {
            firstTop = UIUtils.dip2Px(context, 10);
            divider = context.getResources().getDrawable(R.drawable.divider_h_inner);
            dividerTop =  context.getResources().getDrawable(R.drawable.divider_list_top);
            dividerHeight = divider.getIntrinsicHeight();
        }

        @Override
        public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
            super.onDraw(c, parent, state);
            int left = parent.getPaddingLeft();
            int right = parent.getWidth() - parent.getPaddingRight();

            final int childCount = parent.getChildCount();
            for (int i = 0; i < childCount; i++) {
                final View child = parent.getChildAt(i);

                final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                // The divider begins just under the child's bottom margin and is one intrinsic
                // height tall, the same space getItemOffsets reserves.
                final int top = child.getBottom() + params.bottomMargin;
                final int bottom = top + divider.getIntrinsicHeight();

                if (i == 0) {
                    divider.setBounds(left, 0, right, dividerTop.getIntrinsicHeight()*20);
                    divider.draw(c);
                }

                // Inset by the child's horizontal padding so the line matches the child's content
                // edges.
                divider.setBounds(left + child.getPaddingLeft(), top, right - child.getPaddingRight(), bottom);
                divider.draw(c);
            }
        }


        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            final int itemPosition = parent.getChildAdapterPosition(view);
            // A view with no adapter position reports a negative value and gets no extra offset.
            if (itemPosition < 0) {
                return;
            }

            if (itemPosition == 0) {
                outRect.top = firstTop;
            }
            outRect.bottom = dividerHeight;
        }
    }
}
