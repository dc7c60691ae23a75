/*
 * Base for a paged class-list tab. BasePageListFragment calls fetchData with a page index; this
 * class requests that page of getRequestDataType's column, 20 items at a time, and reports back
 * through setOnSuccessPath or setOnFailurePath. Rows are bound by the SuperAdapter from
 * setAdapter, and a tap opens the class's video detail and sends an analytics event. Subclasses
 * give the column id and the empty-state image, which is reused for the loading and error states.
 */
package com.welrenix.dududoctor.ui.main.microclass;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.welrenix.dududoctor.R;
import com.welrenix.dududoctor.corelib.base.pagelist.BasePageListFragment;
import com.welrenix.dududoctor.corelib.common.UmengEventHandler;
import com.welrenix.dududoctor.corelib.entity.RestApiResponse;
import com.welrenix.dududoctor.corelib.network.ResultHandler;
import com.welrenix.dududoctor.corelib.network.imageloader.ImageLoader;
import com.welrenix.dududoctor.entity.SmartClassInfo;
import com.welrenix.dududoctor.network.RestApi;
import com.welrenix.dududoctor.ui.smartclassdetail.SmartClassVideoDetailActivity;
import com.welrenix.dududoctor.view.VideoClassIndicatorView;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.Subscription;

import ws.dyt.view.adapter.SuperAdapter;
import ws.dyt.view.adapter.core.base.HeaderFooterAdapter;
import ws.dyt.view.viewholder.BaseViewHolder;

/**
 * 孕产全程的课程列表: 按 {@link #getRequestDataType()} 请求一栏课程, 每页20条, 点击打开课程详情.
 */
public abstract class SmartClassBaseFragment extends BasePageListFragment<SmartClassInfo, SmartClassInfo> {

    /**
     * 课程栏目(请求的ColumnId)
     */
    protected abstract int getRequestDataType();

    @Override
    public void onConfigEmptyStatusViewInfo(EmptyStatusViewWrapper emptyViewInfo) {
        // 子类先设好本栏目的空数据图片, 首次加载和加载失败时也用它
        emptyViewInfo.DrawableResOfInitLoading = emptyViewInfo.DrawableResOfEmpty;
        emptyViewInfo.DrawableResOfException = emptyViewInfo.DrawableResOfEmpty;
        // Only the error text is set here; the empty-state text stays as it already is in
        // emptyViewInfo.
        emptyViewInfo.TextResOfException = R.string.tips_exception_sc;
    }

    @Override
    protected RecyclerView.LayoutManager setLayoutManager() {
        return new LinearLayoutManager(getContext());
    }

    @Override
    protected void setUpViewBeforeSetAdapter() {
        super.setUpViewBeforeSetAdapter();
        // Set after super, so this is the refresh setting in effect.
        refreshLayout.setEnabled(true);
        adapter.setOnItemClickListener(new HeaderFooterAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                // Negative positions and quick repeat taps are dropped, so a double tap does not
                // open the detail page twice.
                if (position < 0 || isFastDoubleClick()) {
                    return;
                }
                SmartClassInfo classInfo = adapter.getItem(position);
                startActivity(SmartClassVideoDetailActivity.generateIntent(getContext(), classInfo));
                UmengEventHandler.submitEvent(getContext(), "MSClassClick");
            }
        });
    }

    @Override
    protected SuperAdapter<SmartClassInfo> setAdapter() {
        // Starts with a null data list; rows appear only once data is supplied.
        return new SuperAdapter<SmartClassInfo>(getContext(), null, R.layout.item_fun_class_inner_base) {
            @Override
            public void convert(BaseViewHolder holder, int position) {
                SmartClassInfo classInfo = getItem(position);
                holder.setText(R.id.tv_des, classInfo.Description);
                ((VideoClassIndicatorView) holder.getView(R.id.videoClassIndicatorView))
                        .bindTop(classInfo.getStudyStatus())
                        .bindDown(classInfo.ClassTitle);
                // Visibility is set both ways because row views are reused; null or empty Matching
                // hides the label.
                if (TextUtils.isEmpty(classInfo.Matching)) {
                    holder.setVisibility(R.id.tv_class_matching, View.GONE);
                } else {
                    holder.setVisibility(R.id.tv_class_matching, View.VISIBLE)
                            .setText(R.id.tv_class_matching, classInfo.Matching);
                }
                ImageLoader.newInstance(mContext).load((ImageView) holder.getView(R.id.iv_class_cover),
                        classInfo.CoverUrl, R.drawable.ic_image_placeholder);
            }
        };
    }

    @Override
    protected List<SmartClassInfo> convertData(List<SmartClassInfo> datas) {
        // Items are shown as they arrive, with no mapping, since both type parameters are
        // SmartClassInfo.
        return datas;
    }

    @Override
    protected int setPageSize() {
        // Also sent as the request's page size in fetchData, so the two always agree.
        return 20;
    }

    @Override
    protected void fetchData(int currentToPageIndex) {
        // Each call asks for one page: the user id, the column id, the page index given by the
        // base class and setPageSize items.
        Subscription subscription = RestApi.newInstance()
                .getSmartClassList(getPatient().UserId, getRequestDataType(), currentToPageIndex, setPageSize())
                .subscribe(new Subscriber<RestApiResponse<ArrayList<SmartClassInfo>>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network or parsing errors show a message and then mark the load as
                        // failed; onCompleted does nothing.
                        ResultHandler.handleError(getContext(), e);
                        setOnFailurePath();
                    }

                    @Override
                    public void onNext(RestApiResponse<ArrayList<SmartClassInfo>> response) {
                        // A response that reports failure still takes the success path, with code
                        // 1 and the server's ErrorMessage; a successful one becomes code 0 with
                        // the message and the list.
                        setOnSuccessPath(new ResponseResultWrapper<>(response.isSuccess() ? 0 : 1, response.ErrorMessage, response.Result));
                    }
                });
        // Added to the composite subscription so this request is held with the fragment's other
        // subscriptions.
        getCompositeSubscription().add(subscription);
    }
}
