/*
 * Supplies an Epoxy list row that inflates the networkerror_view layout and adds no data or click
 * handling of its own.
 */
package com.welrenix.dududoctor.ui.smartclassdetail.detail.viewmodels;

import android.content.Context;
import android.view.View;

import butterknife.ButterKnife;

import com.airbnb.epoxy.EpoxyHolder;
import com.airbnb.epoxy.EpoxyModelWithHolder;
import com.welrenix.dududoctor.R;

public class NetworkErrorViewModel extends EpoxyModelWithHolder<NetworkErrorViewModel.NetworkErrorViewHolder> {
    private Context mContext;
    public NetworkErrorViewModel(Context context) {
        this.mContext = context;
    }
    @Override
    protected NetworkErrorViewHolder createNewHolder() {
        return new NetworkErrorViewHolder();
    }
    @Override
    public void bind(NetworkErrorViewHolder holder) {
        // Only the base Epoxy binding runs, so the error row looks the same on every bind.
        super.bind(holder);
    }
    @Override
    protected int getDefaultLayout() {
        return R.layout.networkerror_view;
    }
    /**
     * The holder keeps no view references, and bindView only hands the inflated row to
     * ButterKnife.
     */
    public static class NetworkErrorViewHolder extends EpoxyHolder {
        @Override
        protected void bindView(View itemView) {
            ButterKnife.bind(this, itemView);
        }
    }
}
