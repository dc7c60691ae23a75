package com.welrenix.dududoctor.ui.main.function.viewholder;

import android.support.v4.util.Pair;
import android.text.TextUtils;
import android.view.View;

import com.welrenix.dududoctor.R;
import com.welrenix.dududoctor.common.UmengEventHandler;
import com.welrenix.dududoctor.ui.base.SingleFragmentActivity;
import com.welrenix.dududoctor.ui.choosestatus.StatusActivity;
import com.welrenix.dududoctor.ui.main.function.handler.ItemToolsHandler;
import com.welrenix.dududoctor.ui.main.function.handler.ItemUserStatusHandler;
import com.welrenix.dududoctor.ui.stagestatus.StageMainFragment;
import com.welrenix.dududoctor.utils.UserStatusDesc;

public class ItemUserStatusVH extends ItemFunViewHolder<ItemUserStatusHandler.UserStatusBasicInfo> {
    public ItemUserStatusVH(View itemView) {
        super(itemView);
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_fun_userstatus;
    }

    @Override
    protected void init(){
        setTitleIconAndText(this, R.drawable.ic_fun_userstatus, R.string.title_fun_item_userstatus);
    }

    @Override
    public void bindData(ItemUserStatusHandler.UserStatusBasicInfo userStatusBasicInfo) {
        String simpleDesc = userStatusBasicInfo.billingsStatus;

        // 内容绑定
        setText(R.id.tv_desc, userStatusBasicInfo.userExpandStatus);
        setText(R.id.tv_status, UserStatusDesc.getUserStatusForIndex());

        // 需要补充做记录的
        boolean isShowBillingsTest = false;
        if(TextUtils.isEmpty(simpleDesc) && 3 == UserStatusDesc.getCurrentStatusInfo().first){

            simpleDesc = "今天的你易孕吗";
            isShowBillingsTest = true;
        }else{

            simpleDesc = UserStatusDesc.getUserStatusDescForIndex(simpleDesc);
        }

        // 是否显示补充记录项
        setVisibility(R.id.section_billings_test, isShowBillingsTest ? View.VISIBLE : View.GONE);
        setText(R.id.tv_simple, simpleDesc);

        // 变更状态显示规则
        Pair<Integer, Long> statusInfo = UserStatusDesc.getCurrentStatusInfo();
        boolean isGoneForChange = true;
        if(2 != statusInfo.first && UserStatusDesc.isYunzhongExceed38Weeks(statusInfo.second)){
            isGoneForChange = false;
        }
        setVisibility(R.id.tv_change_status, isGoneForChange ? View.GONE : View.VISIBLE);

        // 点击事件控制
        setOnClickListener(R.id.tv_simple, 3 ==  UserStatusDesc.getCurrentStatusInfo().first ? onClickListener : null);
        setOnClickListener(R.id.section_billings_test, onClickListener);
        setTag(R.id.tv_change_status, statusInfo.first).setOnClickListener(R.id.tv_change_status, onClickListener);
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            switch (view.getId()){
                case R.id.section_status_info:

                    onToStageListClicked();
                    break;
                case R.id.section_billings_test:
                case R.id.tv_simple:

                    // 补充记录
                    onBillingsTestClicked();
                    break;
                case R.id.tv_change_status:

                    // 状态变更
                    onStatusChangeClicked((int)view.getTag());
                    break;
            }
        }
    };

    private void onToStageListClicked(){

        // 跳转日期状态
        SingleFragmentActivity.openPage(context, StageMainFragment.class);
        UmengEventHandler.submitEvent(context, "MSDayStateClick");
    }

    private void onBillingsTestClicked() {

        // 跳转补充记录
        ItemToolsHandler.toBillings(context);
        UmengEventHandler.submitEvent(context, "MSBillingsTestClick");
    }

    private void onStatusChangeClicked(int userStatus) {

        // 跳转状态更改：状态 3、0 切换为 1，状态 1 切换为 2
        if (userStatus == 3
                || userStatus == 0) {
            userStatus = 1;
        } else if (userStatus == 1) {
            userStatus = 2;
        }
        StatusActivity.toHere(context, userStatus, 0L, false);

        UmengEventHandler.submitEvent(context, "MSChangeClick");
    }
}
