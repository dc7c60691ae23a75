/*
 * Adds a single feedback entry as a header and opens the feedback web page when it is tapped.
 * bindData ignores its argument: it inflates the header on first use and sets the click listener.
 * remove takes the header out, so a later bind inflates it again.
 */
package com.welrenix.dududoctor.ui.main.function.handler;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welrenix.dududoctor.R;
import com.welrenix.dududoctor.corelib.common.UmengEventHandler;
import com.welrenix.dududoctor.corelib.common.localconfig.LocalPrivateConfig;
import com.welrenix.dududoctor.corelib.network.NetConfig;
import com.welrenix.dududoctor.corelib.utils.CommonIntentUtils;
import com.welrenix.dududoctor.corelib.webpage.WebpageActivity;

import ws.dyt.view.adapter.SuperAdapter;
import ws.dyt.view.viewholder.BaseViewHolder;

public class ItemFeedbackHandler extends BaseHandler {

    private BaseViewHolder itemFeedbackHolder;

    public ItemFeedbackHandler(@NonNull Context context, @NonNull SuperAdapter adapter, @NonNull LayoutInflater inflater, @NonNull ViewGroup container) {
        super(context, adapter, inflater, container);
    }

    private void initItemFeedback(@NonNull LayoutInflater inflater, @NonNull ViewGroup container) {
        if (itemFeedbackHolder == null) {
            View itemFeedbackView = inflater.inflate(R.layout.item_fun_feedback, container, false);
            itemFeedbackHolder = new BaseViewHolder(itemFeedbackView);
            adapter.addHeaderView(itemFeedbackHolder.itemView);
            itemFeedbackHolder.setVisibility(R.id.iv_item_nav, View.GONE);
        }
    }

    @Override
    public void bindData(Object o) {
        initItemFeedback(inflater, container);
        // Setting the listener on each bind replaces the previous one on the same view.
        itemFeedbackHolder.getView(R.id.section_feedback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = WebpageActivity.generateIntent(context, NetConfig.BusinessUrl.FEED_BACK);
                // A valid patient goes straight to the page with an analytics event. Otherwise the
                // login screen is started and given the page intent.
                if (LocalPrivateConfig.getInstance().getPatient().isValid()) {
                    UmengEventHandler.submitEvent(context,"NPSClick");
                    WebpageActivity.toIntent(context, intent);
                }
                else {
                    CommonIntentUtils.startLoginActivity(context, intent);
                }

            }
        });
    }

    @Override
    public void remove() {
        if (itemFeedbackHolder != null) {
            adapter.removeHeaderView(itemFeedbackHolder.itemView);
            itemFeedbackHolder = null;
        }
    }
}
