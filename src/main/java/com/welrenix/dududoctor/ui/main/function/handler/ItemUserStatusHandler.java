/*
 * Builds the status header that is added as a header view to a SuperAdapter list, and wires its
 * taps to other screens. bindData rebuilds the header view on every call through
 * initItemUserStatus. It then fills the texts from the passed UserStatusBasicInfo, the locally
 * stored expand status and UserStatusDesc.getCurrentStatusInfo. Which rows show depends on the
 * first value of that pair: 2, 3 or anything else. Taps go either through the shared
 * onClickListener, which routes by view id, or through anonymous listeners created during binding.
 */
package com.welrenix.dududoctor.ui.main.function.handler;

import android.app.Activity;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrenix.dududoctor.R;
import com.welrenix.dududoctor.bilinsi.entity.BLSInitInfo;
import com.welrenix.dududoctor.corelib.base.SingleFragmentActivity;
import com.welrenix.dududoctor.corelib.common.UmengEventHandler;
import com.welrenix.dududoctor.corelib.common.localconfig.LocalPublicConfig;
import com.welrenix.dududoctor.corelib.entity.StatusEntity;
import com.welrenix.dududoctor.ui.choosestatus.StatusActivity;
import com.welrenix.dududoctor.ui.stagestatus.EveryDataStatusActivity;
import com.welrenix.dududoctor.ui.stagestatus.StageMainFragment;
import com.welrenix.dududoctor.utils.UserStatusDesc;

import ws.dyt.view.adapter.SuperAdapter;
import ws.dyt.view.viewholder.BaseViewHolder;

public class ItemUserStatusHandler extends BaseHandler<ItemUserStatusHandler.UserStatusBasicInfo> {
    /**
     * Holds the currently attached header. It is null before the first bind and after remove, and
     * initItemUserStatus checks it so that a second header is not added.
     */
    private BaseViewHolder itemUserStatusHolder;

    public ItemUserStatusHandler(Context context, SuperAdapter adapter, LayoutInflater inflater, ViewGroup container) {
        super(context, adapter, inflater, container);
    }

    private void initItemUserStatus(LayoutInflater inflater, ViewGroup container) {
        // Drops any header from an earlier bind first, so repeated bindData calls replace the
        // header instead of stacking copies in the adapter.
        if (itemUserStatusHolder != null){
            remove();
        }
        View itemUserStatusView = inflater.inflate(R.layout.item_fun_userstatus, container, false);
        itemUserStatusHolder = new BaseViewHolder(itemUserStatusView);

        adapter.addHeaderView(itemUserStatusView);

        itemUserStatusHolder.setOnClickListener(R.id.section_status_info, onClickListener);
    }

    @Override
    public void bindData(UserStatusBasicInfo userStatusBasicInfo) {
        String billingsStatus = userStatusBasicInfo.billingsStatus;
        // Must run before any setText, since each bind inflates a new header and every view lookup
        // below refers to that new one.
        initItemUserStatus(inflater, container);

        itemUserStatusHolder.setText(R.id.tv_desc, userStatusBasicInfo.userExpandStatus);
        itemUserStatusHolder.setText(R.id.tv_change_status, StatusEntity.getTitle(LocalPublicConfig.getInstance().getExpandStatus()));
        TextView tvStatus = itemUserStatusHolder.getView(R.id.tv_change_status);
        // Starts from the normal color and the plain triangle; only the branch below for a first
        // value of 1 switches them to the highlighted look.
        tvStatus.setTextColor(ContextCompat.getColor(context, R.color.text_color_normal));
        ImageView imgTriangle = itemUserStatusHolder.getView(R.id.img_triangle);
        imgTriangle.setImageResource(R.drawable.ic_bottom_triangle);

        // Pair of a status code and a long value. The code is tested for 3, 2 and 1 below, and the
        // long is passed to isYunzhongExceed36Weeks.
        final Pair<Integer, Long> pair = UserStatusDesc.getCurrentStatusInfo();

        if (3 == pair.first) {
            BLSInitInfo blsInitInfo = userStatusBasicInfo.blsInitInfo;
            String blsInfo;
            if (blsInitInfo.IsFirst == 0) {
                // FirstTime is in seconds, so it is multiplied by 1000 to match currentTimeMillis.
                // The +1 makes the count start at one, e.g. a day difference of 4 shows 本周期第5天.
                blsInfo = String.format("本周期第%d天", UserStatusDesc.getDaysBetween(System.currentTimeMillis(), blsInitInfo.FirstTime * 1000L) + 1);
            }else {
                blsInfo = "还未生成周期";
            }
            itemUserStatusHolder.setText(R.id.tv_status, blsInfo);
            itemUserStatusHolder.setVisibility(R.id.tv_status, View.VISIBLE);
            itemUserStatusHolder.setVisibility(R.id.tv_simple, View.GONE);
        }else {
            itemUserStatusHolder.setText(R.id.tv_status, UserStatusDesc.getUserStatusForIndex());
            itemUserStatusHolder.setVisibility(R.id.tv_status, View.VISIBLE);
            // billingsStatus is reassigned here so that the code-2 block further down shows this
            // converted text rather than the raw value.
            billingsStatus = UserStatusDesc.getUserStatusDescForIndex(billingsStatus);
            itemUserStatusHolder.setText(R.id.tv_simple, billingsStatus);
            itemUserStatusHolder.setVisibility(R.id.tv_simple, View.VISIBLE);

            boolean isPregnancyStatus = (1 == (int)UserStatusDesc.getCurrentStatusInfo().first);
            // Switches the label to red with the highlighted triangle only when the current code
            // is 1 and isYunzhongExceed36Weeks returns true for the pair's long value.
            if (isPregnancyStatus && UserStatusDesc.isYunzhongExceed36Weeks(pair.second)) {
                tvStatus.setTextColor(ContextCompat.getColor(context, R.color.app_view_red));
                imgTriangle.setImageResource(R.drawable.ic_bottom_triangle_highlight);
            }
        }
        // Passing null clears any earlier tap on tv_simple, so it routes to the billings test only
        // when the code is 3.
        itemUserStatusHolder.setOnClickListener(R.id.tv_simple, 3 == (int)UserStatusDesc.getCurrentStatusInfo().first? onClickListener : null);

        // Runs after the branch above, so for code 2 it overrides that result. tv_status takes the
        // converted billings text, tv_simple is hidden, and the triangle and the status-change tap
        // are left off.
        if (2 == pair.first) {
            imgTriangle.setVisibility(View.GONE);
            itemUserStatusHolder.setText(R.id.tv_status, billingsStatus);
            itemUserStatusHolder.setVisibility(R.id.tv_status, View.VISIBLE);
            itemUserStatusHolder.setVisibility(R.id.tv_simple, View.GONE);
        }else {
            imgTriangle.setVisibility(View.VISIBLE);
            // The click goes on the parent of tv_change_status, so the whole row around the label
            // opens the status change, not just the text.
            View statusView = (View) itemUserStatusHolder.getView(R.id.tv_change_status).getParent();
            statusView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onStatusChangeClicked(pair.first);
                }
            });
        }

        itemUserStatusHolder.getView(R.id.img_status).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EveryDataStatusActivity.toHere(context);
            }
        });
    }

    /**
     * Shared by section_status_info and tv_simple; it routes by view id, and any other id does
     * nothing.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.section_status_info){
                onToStageListClicked();
            }else if (id == R.id.tv_simple){
                onBillingsTestClicked();
            }
        }
    };

    private void onToStageListClicked(){
        SingleFragmentActivity.openPage(context, StageMainFragment.class);
        UmengEventHandler.submitEvent(context, "MSDayStateClick");
    }
    
    private void onBillingsTestClicked(){
        ItemToolsHandler.toBillings((Activity) context);
        UmengEventHandler.submitEvent(context, "MSBillingsTestClick");
    }

    /**
     * Maps the current code to the one passed to StatusActivity: 3 and 0 become 1, 1 becomes 2,
     * and any other value is passed unchanged.
     */
    private void onStatusChangeClicked(int status){
        switch (status){
            case 3:
            case 0:
                status = 1;
                break;
            case 1:
                status = 2;
                break;
        }
        StatusActivity.toHere(context, status, 0, false);
        UmengEventHandler.submitEvent(context, "MSChangeClick");
    }

    @Override
    public void remove() {
        if (itemUserStatusHolder != null){
            adapter.removeHeaderView(itemUserStatusHolder.itemView);
            itemUserStatusHolder = null;
        }
    }

    /**
     * Carries the values bindData needs. blsInitInfo is read only when the status code is 3, where
     * its IsFirst and FirstTime fields are used.
     */
    public static class UserStatusBasicInfo{
        public String userExpandStatus;
        public String billingsStatus;
        public BLSInitInfo blsInitInfo;

        public UserStatusBasicInfo(String billingsStatus, String userExpandStatus, BLSInitInfo blsInitInfo) {
            this.billingsStatus = billingsStatus;
            this.userExpandStatus = userExpandStatus;
            this.blsInitInfo = blsInitInfo;
        }
    }
}
