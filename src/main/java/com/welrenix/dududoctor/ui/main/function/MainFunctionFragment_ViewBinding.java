/*
 * Wires the fragment's layout views and refresh click by hand, as ButterKnife's Unbinder. The
 * constructor looks up the four required views by id and stores them in the fragment's fields. It
 * also attaches a debouncing click listener on tv_refresh that forwards to onRefreshClicked.
 * unbind reverses this once: it nulls the fields, detaches the listener and throws if called a
 * second time.
 */
package com.welrenix.dududoctor.ui.main.function;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrenix.dududoctor.R;

public class MainFunctionFragment_ViewBinding implements Unbinder {
    private MainFunctionFragment target;

    /**
     * Held only so unbind can detach the click listener from the same view.
     */
    private View tvRefreshView;

    @UiThread
    public MainFunctionFragment_ViewBinding(final MainFunctionFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is absent from the layout, naming the field in the
        // message.
        target.mSectionException = Utils.findRequiredView(source, R.id.section_exception, "field 'mSectionException'");
        target.mViewHolderNullData = Utils.findRequiredViewAsType(source, R.id.view_holder_null_data, "field 'mViewHolderNullData'", ImageView.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.tv_refresh, "method 'onRefreshClicked'");
        tvRefreshView = view;
        // The debouncing listener collapses rapid repeated taps into one onRefreshClicked call.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onRefreshClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        MainFunctionFragment target = this.target;
        // The target is cleared on the first call, so a second unbind fails here instead of
        // touching already-nulled views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mSectionException = null;
        target.mViewHolderNullData = null;
        target.mRefreshLayout = null;
        target.mRecyclerView = null;

        tvRefreshView.setOnClickListener(null);
        tvRefreshView = null;
    }
}
