/*
 * Single-row Epoxy model shown in place of the food details when no data is available; it only
 * inflates the networkerror_view layout and has no data to bind.
 */
package com.welrenix.dududoctor.ui.fooddetail.viewmodels;

import android.content.Context;
import android.view.View;

import butterknife.ButterKnife;

import com.airbnb.epoxy.EpoxyHolder;
import com.airbnb.epoxy.EpoxyModelWithHolder;
import com.welrenix.dududoctor.R;

public class NetworkErrorViewModel extends EpoxyModelWithHolder<NetworkErrorViewModel.NetworkErrorViewHolder> {
    private Context mContext;
    public NetworkErrorViewModel(Context context) {
        mContext = context;
    }

    @Override
    protected NetworkErrorViewHolder createNewHolder() {
        return new NetworkErrorViewHolder();
    }

    @Override
    public void bind(NetworkErrorViewHolder holder) {
        super.bind(holder);
    }

    public static class NetworkErrorViewHolder extends EpoxyHolder {

        @Override
        protected void bindView(View itemView) {
            // ButterKnife.bind attaches the holder's annotated view fields, and this holder
            // declares no fields.
            ButterKnife.bind(this, itemView);
        }
    }

    @Override
    protected int getDefaultLayout() {
        return R.layout.networkerror_view;
    }
}
