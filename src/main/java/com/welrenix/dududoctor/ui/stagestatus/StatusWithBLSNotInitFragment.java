/*
 * Gives DynamicStageBaseFragment one view holder built from layout_dynamic_bls_not_init, writes a
 * fixed description into mTvDesc, and sends a tap on the choose section to
 * ItemToolsHandler.toBillings.
 */
package com.welrenix.dududoctor.ui.stagestatus;

import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welrenix.dududoctor.R;
import com.welrenix.dududoctor.ui.main.function.handler.ItemToolsHandler;

import java.util.List;

/**
 * 未初始化周期
 */
public class StatusWithBLSNotInitFragment extends DynamicStageBaseFragment {

    public StatusWithBLSNotInitFragment() {
    }

    public static StatusWithBLSNotInitFragment newInstance() {
        return new StatusWithBLSNotInitFragment();
    }

    @Override
    protected void onCreateViewHolderForAdapter(List<ViewHolder> viewHolders, LayoutInflater inflater, @Nullable ViewGroup container) {
        View view = inflater.inflate(R.layout.layout_dynamic_bls_not_init, container, false);
        ViewHolder viewHolder = new ViewHolder(view);
        viewHolders.add(viewHolder);
        // setUpView writes to mTvDesc, which this class never assigns, so the base class must have
        // set it before this callback runs.
        setUpView(view);
    }

    private void setUpView(View view) {
        mTvDesc.setText("还未生成周期");
        view.findViewById(R.id.section_choose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ItemToolsHandler.toBillings(getActivity());
            }
        });
    }

}
