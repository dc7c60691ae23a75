/*
 * Shows a card built from a BLSInitInfo passed in the arguments. onCreate reads it, and
 * onCreateViewHolderForAdapter inflates the record layout, keeps it in mContentView and fills it.
 * bind swaps the data and refills that same view. TodayStatus chooses between the choose and
 * result sections and indexes the status text and icon arrays, while TodayTags indexes the tag
 * texts.
 */
package com.welrenix.dududoctor.ui.stagestatus;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrenix.dududoctor.R;
import com.welrenix.dududoctor.bilinsi.entity.BLSInitInfo;
import com.welrenix.dududoctor.corelib.common.UmengEventHandler;
import com.welrenix.dududoctor.ui.main.function.handler.ItemToolsHandler;
import com.welrenix.dududoctor.utils.UserStatusDesc;

import java.util.List;

/**
 * 未设置今日
 */
public class StatusWithBLSNotSetTodayFragment extends DynamicStageBaseFragment {


    private BLSInitInfo blsInitInfo;
    /**
     * Indexed by TodayTags, so that value must be from 0 to 4.
     */
    private String[] tags = new String[]{"你易孕吗？", "安全期", "易孕期", "峰值日", "非易孕日"};
    /**
     * status and indi are indexed by TodayStatus, 0 to 4; index 0 holds an empty text and no icon
     * resource.
     */
    private String[] status = new String[]{"", "经期", "干燥", "黏滞", "湿滑"};
    private int[] indi = new int[]{0, R.drawable.ic_period, R.drawable.ic_dryness, R.drawable.ic_viscous, R.drawable.ic_wet};
    private View mContentView;

    public StatusWithBLSNotSetTodayFragment() {
    }

    public static StatusWithBLSNotSetTodayFragment newInstance(BLSInitInfo blsInitInfo) {
        StatusWithBLSNotSetTodayFragment fragment = new StatusWithBLSNotSetTodayFragment();
        Bundle args = new Bundle();
        args.putParcelable("param_BLS", blsInitInfo);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        blsInitInfo = getArguments().getParcelable("param_BLS");
    }

    @Override
    protected void onCreateViewHolderForAdapter(List<ViewHolder> viewHolders, LayoutInflater inflater, @Nullable ViewGroup container) {
        View view = inflater.inflate(R.layout.layout_dynamic_bls_record, container, false);
        ViewHolder viewHolder = new ViewHolder(view);
        viewHolders.add(viewHolder);
        mContentView = view;
        setUpView(view);
    }

    private void setUpView(View view) {
        // TodayStatus 0 shows the choose section and any other value shows the result section. For
        // the title, status 1 uses its status text and other values use the TodayTags text.
        if (blsInitInfo.TodayStatus == 0) {
            //未初始化
            view.findViewById(R.id.section_choose).setVisibility(View.VISIBLE);
            view.findViewById(R.id.section_choose_result).setVisibility(View.GONE);
        } else {
            view.findViewById(R.id.section_choose_result).setVisibility(View.VISIBLE);
            view.findViewById(R.id.section_choose).setVisibility(View.GONE);
        }
        // The day number is the days between now and FirstTime, scaled from seconds to
        // milliseconds, plus one. The first day therefore reads as day 1, and 13 days later reads
        // as day 14.
        mTvDesc.setText("本周期第" + (UserStatusDesc.getDaysBetween(System.currentTimeMillis(), blsInitInfo.FirstTime * 1000L)+1) + "天");

        ((TextView) view.findViewById(R.id.tv_title)).setText("今日，" + (blsInitInfo.TodayStatus == 1 ? status[blsInitInfo.TodayStatus] : tags[blsInitInfo.TodayTags]));
        ((TextView) view.findViewById(R.id.tv_status)).setText(status[blsInitInfo.TodayStatus]);
        ((TextView) view.findViewById(R.id.tv_desc)).setText(blsInitInfo.TodayStatusMessage);

        // Both sections open the Billings screen; only the choose section also submits the
        // PrepareDayBillingsClick event.
        view.findViewById(R.id.section_choose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UmengEventHandler.submitEvent(getContext(), "PrepareDayBillingsClick");
                ItemToolsHandler.toBillings(getActivity());
            }
        });
        view.findViewById(R.id.section_choose_result).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ItemToolsHandler.toBillings(getActivity());
            }
        });

        //设置标签
        ((ImageView) view.findViewById(R.id.iv_tag)).setImageResource(indi[blsInitInfo.TodayStatus]);
    }

    /**
     * mContentView is null until onCreateViewHolderForAdapter runs, so bind must come after it.
     * The new info is not written back to the arguments.
     */
    public void bind(BLSInitInfo blsInitInfo) {
        this.blsInitInfo = blsInitInfo;
        setUpView(mContentView);
    }



}
