/*
 * Shows a header row in the shared adapter that holds a horizontal list of tools, and opens the
 * screen each tool leads to. bindData builds the header once, titles it from the status set
 * beforehand, then refills the inner adapter on each call. A tapped tool is logged as an analytics
 * event, then toToolDetail picks a target by Type: native modules for 1, 3, 7 and 8, and a web
 * page for any other type. remove takes the header out of the adapter and clears the holder so
 * that the next bindData builds it again.
 */
package com.welrenix.dududoctor.ui.main.function.handler;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.welrenix.dududoctor.R;
import com.welrenix.dududoctor.corelib.base.DuduDoctorBaseActivity;
import com.welrenix.dududoctor.corelib.base.SingleFragmentActivity;
import com.welrenix.dududoctor.corelib.common.UmengEventHandler;
import com.welrenix.dududoctor.corelib.common.localconfig.LocalPrivateConfig;
import com.welrenix.dududoctor.corelib.common.localconfig.LocalPublicConfig;
import com.welrenix.dududoctor.corelib.entity.Patient;
import com.welrenix.dududoctor.corelib.entity.StatusEntity;
import com.welrenix.dududoctor.corelib.network.imageloader.ImageLoader;
import com.welrenix.dududoctor.corelib.router.Router;
import com.welrenix.dududoctor.corelib.utils.CommonIntentUtils;
import com.welrenix.dududoctor.corelib.utils.DialogBuilder;
import com.welrenix.dududoctor.corelib.utils.DialogUtils;
import com.welrenix.dududoctor.corelib.utils.UIUtils;
import com.welrenix.dududoctor.corelib.webpage.WebpageActivity;
import com.welrenix.dududoctor.entity.ToolInfo;
import com.welrenix.dududoctor.ui.choosestatus.StatusActivity;
import com.welrenix.dududoctor.ui.tools.milestone.MilestoneActivity;
import com.welrenix.dududoctor.ui.tools.pregnancyweight.ToolsFragment;

import java.util.List;

import ws.dyt.view.adapter.SuperAdapter;
import ws.dyt.view.adapter.core.base.HeaderFooterAdapter;
import ws.dyt.view.viewholder.BaseViewHolder;

public class ItemToolsHandler extends BaseHandler<List<ToolInfo>>{

    /**
     * Section titles read from resources, picked by status when the header is built.
     */
    private final String[] titles;
    /**
     * Chooses the header title; read only when the header is first built.
     */
    private int status;
    private BaseViewHolder itemHolder;
    SuperAdapter<ToolInfo> toolsAdapter;

    public ItemToolsHandler(Context context, SuperAdapter adapter, LayoutInflater inflater, ViewGroup container) {
        super(context, adapter, inflater, container);
        titles = context.getResources().getStringArray(R.array.title_fun_item_tools);
    }

    /**
     * Builds the header only while itemHolder is null, so repeated binds reuse one view and one
     * inner adapter. Status 1 and 2 take titles[1] and titles[2], status 3 takes titles[0], and
     * any other value leaves the title empty. setCurrentStatus must run before the first bindData,
     * because a later status change has no effect until remove and another bind.
     */
    private void initItem(LayoutInflater inflater, ViewGroup container){
        if (itemHolder == null){
            View itemView = inflater.inflate(R.layout.item_fun_tools, container, false);
            itemHolder = new BaseViewHolder(itemView);
            adapter.addHeaderView(itemView);
            String statusDes = "";
            switch (status) {
                case 1:
                    statusDes = titles[1];
                    break;
                case 2:
                    statusDes = titles[2];
                    break;
                case 3:
                    statusDes = titles[0];
                    break;
            }
            setTitleIconAndText(itemHolder, R.drawable.ic_fun_tools_list, 0);
            itemHolder.setText(R.id.tv_item_title, statusDes).setVisibility(R.id.iv_item_nav, View.GONE);

            LinearLayoutManager manager = new LinearLayoutManager(context);
            manager.setOrientation(LinearLayoutManager.HORIZONTAL);

            // Starts with no data; bindData fills it.
            toolsAdapter = new SuperAdapter<ToolInfo>(context, null, R.layout.item_item_fun_tools) {
                @Override
                public void convert(BaseViewHolder holder, int position) {
                    ToolInfo UtilsInfo = toolsAdapter.getItem(position);
                    bindUtil(holder, UtilsInfo);
                }
            };
            itemHolder.setAdapter(R.id.recyclerView, toolsAdapter, manager, new TopicItemDecoration(context));
            toolsAdapter.setOnItemClickListener(new HeaderFooterAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View itemView, int position) {
                    ToolInfo toolInfo = toolsAdapter.getItem(position);
                    // The tap is logged with the tool's name before navigating.
                    UmengEventHandler.submitEvent(context, "MSAssistantClick", "AssistantName",
                            toolInfo.Name);
                    toToolDetail(context, toolInfo);
                }
            });
        }
    }

    public void setCurrentStatus(int status){
        this.status = status;
    }

    /**
     * Each call replaces the inner list: it is cleared and then refilled, so the same list bound
     * twice shows each tool once.
     */
    @Override
    public void bindData(List<ToolInfo> utilInfos) {
        initItem(inflater, container);
        toolsAdapter.clear();
        toolsAdapter.addAll(utilInfos);
    }

    private void bindUtil(BaseViewHolder holder, ToolInfo toolInfo){
        holder.setText(R.id.tv_util_name, toolInfo.Name);
        // The placeholder shows while the icon loads or if ImgUrl gives no image.
        ImageLoader.newInstance(context).load((ImageView) holder.getView(R.id.iv_utils_icon), toolInfo.ImgUrl, R.drawable.ic_tool_imageholder);
    }

    /**
     * Types 1 and 7 cast context to Activity, so those tools need an Activity context. In every
     * other case the web page is opened, and the intent carries InfoUrl only when it is non-empty.
     * Login is asked for only when NeedLogin is 1 and the stored patient is not valid. In that
     * case the built intent goes to the login flow instead of being started directly.
     */
    public static void toToolDetail(Context context, ToolInfo toolInfo){
        if (toolInfo.Type == 1){
            toBillings((Activity) context);
        }else if (toolInfo.Type == 3){
            ToolsFragment.toWeightInitMgrUi(context);
        }else if (toolInfo.Type == 7){  // 儿童发育模块
            toGrowthCheck((Activity) context);
        }else if (toolInfo.Type == 8) {    //发育里程碑
            toMilesStone(context);
        }else {
            Intent toolsIntent;
            if (TextUtils.isEmpty(toolInfo.InfoUrl)){
                toolsIntent = WebpageActivity.generateIntent(context, toolInfo.Name, toolInfo.JumpUrl);
            }else{
                toolsIntent = WebpageActivity.generateIntent(context, toolInfo.Name, toolInfo.JumpUrl, toolInfo.InfoUrl);
            }
            boolean isNeed2Login = toolInfo.NeedLogin == 1
                    && !LocalPrivateConfig.getInstance().getPatient().isValid();
            if (isNeed2Login){
                CommonIntentUtils.startLoginActivity(context, toolsIntent);
            }else{
                context.startActivity(toolsIntent);
            }
        }
    }

    /**
     * The target Activity is named by a class-name string, so a typo or a missing module shows up
     * only at runtime. setNeedLogin hands the login check to the router.
     */
    public static void toBillings(Activity context){
        Router.newInstance()
                .setAddress("com.welrenix.dududoctor.bilinsi.ui.BLSToolsActivity")
                .setNeedLogin()
                .setActivityAnimType(-1)
                .start(context);
    }

    /**
     * Context must be a DuduDoctorBaseActivity, since its patient is read through a cast. A
     * patient who is not in the YUER status gets a tip dialog built from four resource strings,
     * with an OK button that only dismisses it. A patient in that status whose birth week is 0, or
     * whose gender is neither 0 nor 1, is sent to the status screen with request code 199.
     * Everyone else opens the growth module.
     */
    public static void toGrowthCheck(Activity context) {
        Patient patient = ((DuduDoctorBaseActivity)context).getPatient();
        if (patient.ExpandStatus != StatusEntity.Status.YUER) {
            String[] tips = context.getResources().getStringArray(R.array.tools_tips_growth);
            DialogUtils.showCustomDialogV2(context, tips[0], tips[1], 3, tips[2], tips[3], true, new DialogUtils.OnConfirmListener() {
                @Override
                public void onConfirmClick(Dialog dialog, int req, int which) {
                    dialog.dismiss();
                }
            }, 0);
        } else if (patient.BabyBirthPregnantWeek == 0 || (patient.BabyGender != 0 && patient.BabyGender != 1)) {
            // ExpandStatusDate is multiplied by 1000L, so the product is a long.
            StatusActivity.toHere(context, patient.ExpandStatus, patient.ExpandStatusDate * 1000L, false, 199);
        } else {
            toGrowthModule(context);
        }
    }

    /**
     * Same gate as toGrowthCheck, but the patient comes from LocalPrivateConfig, so any Context
     * works. A missing birth week, or a gender of 2, opens the status screen using status and due
     * date from LocalPublicConfig with request code 198.
     */
    public static void toMilesStone(Context context) {
        Patient patient = LocalPrivateConfig.getInstance().getPatient();
        if (patient.ExpandStatus != StatusEntity.Status.YUER) {
            new DialogBuilder(context).setTitle("温馨提示").setContent("发育里程碑工具，为帮助确定宝宝的行为发育是否正常提供了重要线索。等到小宝宝出生后，记得来使用哟~").setPositiveText("知道了").show();
        } else if (patient.BabyGender == 2 || patient.BabyBirthPregnantWeek == 0) {
            LocalPublicConfig localPublicConfig = LocalPublicConfig.getInstance();
            int ExpandStatus = localPublicConfig.getExpandStatus();
            long ExpandStatusDate = localPublicConfig.getDueDate() * 1000L;
            StatusActivity.toHere(context, ExpandStatus, ExpandStatusDate, false, 198);
        } else {
            Intent intent = new Intent(context, MilestoneActivity.class);
            context.startActivity(intent);
        }
    }

    /**
     * The fragment is loaded by class name. If that class is absent, the exception is only printed
     * and no page opens.
     */
    public static void toGrowthModule(Context context) {
        try {
            Class<SingleFragmentActivity> activityClass = SingleFragmentActivity.class;
            String growthMain = "com.welrenix.patient.growth.ui.GrowthSummaryFragment";
            SingleFragmentActivity.openPage2(context, activityClass, Class.forName(growthMain));
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void remove() {
        // Clearing the holder lets the next bindData add a fresh header; calling remove twice does
        // nothing.
        if (itemHolder != null){
            adapter.removeHeaderView(itemHolder.itemView);
            itemHolder = null;
        }
    }

    /**
     * Spaces the horizontal tool icons: 20dp before the first item, 45dp before each later one,
     * and 20dp after the last. With three items, position 0 gets left 20, position 1 gets left 45,
     * and position 2 gets left 45 and right 20. A single item gets only the left 20, because the
     * position 0 branch is checked first. Views with no adapter position keep the offsets set by
     * super.
     */
    private static class TopicItemDecoration extends RecyclerView.ItemDecoration{

        private final int dividerTrim;
        private final int dividerItem;

        public TopicItemDecoration(Context c) {
            this.dividerTrim = UIUtils.dip2Px(c, 20);
            this.dividerItem = UIUtils.dip2Px(c, 45);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            int position = parent.getChildAdapterPosition(view);
            if (position < 0) {

            } else if (position == 0) {
                outRect.left = dividerTrim;
            } else {
                SuperAdapter topicAdapter = (SuperAdapter)parent.getAdapter();
                if (position == topicAdapter.getDataSectionItemCount() - 1) {
                    outRect.right = dividerTrim;
                    outRect.left = dividerItem;
                } else {
                    outRect.left = dividerItem;
                }
            }
        }
    }

}
