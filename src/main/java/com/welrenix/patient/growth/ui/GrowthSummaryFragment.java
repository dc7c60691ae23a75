/*
 * Shows a baby's growth summary: an age description, the newest weight, height, head and BMI
 * values with percentiles, and four charts drawn against reference curves for one age stage.
 * onCreate fixes that stage from the patient and the current time. onCreateView binds the static
 * age info and requests the stage's growth records. The reply is split into an optional earlier
 * record and the in-stage records, which feed the text values and then the charts. An
 * OnFlushGrowthSummaryEvent posted on EventBus re-runs the fetch, and babies born before week 37
 * get corrected-age handling.
 */
package com.welrenix.patient.growth.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.orhanobut.logger.Logger;
import com.welrenix.dududoctor.corelib.common.UmengEventHandler;
import com.welrenix.dududoctor.corelib.common.localconfig.LocalPrivateConfig;
import com.welrenix.dududoctor.corelib.entity.Patient;
import com.welrenix.dududoctor.corelib.entity.RestApiResponse;
import com.welrenix.dududoctor.corelib.entity.SocialShareParam;
import com.welrenix.dududoctor.corelib.network.retrofit.subscriber.RxLoadingDialogSubscribe;
import com.welrenix.dududoctor.corelib.ui.socialshare.SocialShareActivity;
import com.welrenix.dududoctor.corelib.utils.BaseDialog;
import com.welrenix.dududoctor.corelib.utils.DateFormatUtil;
import com.welrenix.dududoctor.corelib.utils.DialogUtils;
import com.welrenix.dududoctor.corelib.utils.UIUtils;
import com.welrenix.dududoctor.corelib.utils.UrlUtils;
import com.welrenix.dududoctor.corelib.webpage.WebpageActivity;
import com.welrenix.dududoctor.utils.UserStatusDesc;
import com.welrenix.patient.growth.GrowthSummaryBinding;
import com.welrenix.patient.growth.R;
import com.welrenix.patient.growth.config.NetConfig;
import com.welrenix.patient.growth.entity.BabyAgeRange;
import com.welrenix.patient.growth.entity.Girths;
import com.welrenix.patient.growth.entity.GrowthRangeSet;
import com.welrenix.patient.growth.entity.GrowthRecord;
import com.welrenix.patient.growth.entity.StandardData;
import com.welrenix.patient.growth.entity.UserData;
import com.welrenix.patient.growth.network.RestApi;
import com.welrenix.patient.growth.utils.BabyStatusDesc;
import com.welrenix.patient.growth.utils.StandardRange;
import com.welrenix.patient.growth.viewmodels.GrowthSummaryViewModel;

import de.greenrobot.event.EventBus;

import java.net.URLEncoder;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GrowthSummaryFragment extends GrowthBaseFragment {
    private GrowthSummaryBinding binding;
    /**
     * Created with the fragment rather than in onCreateView, so a recreated view binds to the same
     * instance and keeps the values already set.
     */
    private GrowthSummaryViewModel viewModel = new GrowthSummaryViewModel();

    /**
     * 宝宝年龄阶段
     */
    @BabyAgeRange
    private int mBabyAgeRange;
    /**
     * Read once in onCreate; most later code uses this copy, while bindPreData and bindDynamicData
     * also call getPatient() again.
     */
    private Patient mPatient;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The guard keeps the double registration attempt, here and in onCreateView, from
        // registering the fragment twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        mPatient = getPatient();

        // The stage is computed once here, so fetchData, toShare and toDetail keep using it even
        // if the screen stays open past a stage boundary.
        mBabyAgeRange = BabyStatusDesc.calBabyAgeRange(mPatient, System.currentTimeMillis());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = GrowthSummaryBinding.inflate(inflater, container, false);

        // event is a field initializer, so it exists from construction and is ready before this
        // binding call.
        binding.setEvent(event);
        binding.setViewModel(viewModel);

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        getActivity().setTitle("生长评估");

        // bindPreData fills the parts that need no network data; fetchData then fills the rest
        // when its reply arrives.
        bindPreData();
        fetchData();

        //5岁阶段且超出该阶段右边界天数时，隐藏添加记录按钮
        int days = UserStatusDesc.getDaysBetween(System.currentTimeMillis(), mPatient.ExpandStatusDate * 1000L);
        Logger.d("days: " + days);
        // The button is hidden only when both hold: the stage is FIVE and the day count is past
        // that stage's right edge; any other stage keeps it visible whatever the day count.
        viewModel.setAddRecordBtnVisible(!(mBabyAgeRange == BabyAgeRange.FIVE && days > BabyAgeRange.BabyAgeRangeRightEdge.FIVE.rightDayEdge));

        setHasOptionsMenu(true);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Called after the view exists so the dialog has a live context to attach to.
        tips();

        UmengEventHandler.submitEvent(getContext(), "GrowthEntry");

    }

    /**
     * 早产儿已满1个月且无需再矫正月龄时，仅提示一次
     */
    private void tips() {

        // All four conditions must hold: born before week 37, at least one month old, no longer
        // needing a corrected month age, and the notice not yet shown.
        if (mPatient.BabyBirthPregnantWeek < 37 &&
                BabyStatusDesc.isFullOneMonth(mPatient.BabyLyingIn * 1000L, System.currentTimeMillis()) &&
                false == BabyStatusDesc.isCorrectMontAge(mPatient.BabyLyingIn * 1000L, System.currentTimeMillis()) &&
                !LocalPrivateConfig.getInstance().getBool("is_Normal_tips", false)) {
            // The flag is written before the dialog is shown, so the notice counts as seen even if
            // the dialog is dismissed at once.
            LocalPrivateConfig.getInstance().putBool("is_Normal_tips", true);
            // The code reads indexes 0 to 3, so this array must hold at least four strings.
            final String[] texts = getResources().getStringArray(R.array.tips_correctAge);
            DialogUtils.showCustomDialogV2(getContext(), texts[0], texts[1], 3, texts[2], texts[3], true, new DialogUtils.OnConfirmListener() {
                @Override
                public void onConfirmClick(Dialog dialog, int requestCode, int which) {
                    dialog.dismiss();
                }
            }, 0);
        }
    }

    /**
     * 绑定标准数据
     *
     * @param record     历史最后一条数据 (无记录 = null，按出生阶段显示)
     * @param lastRecord 最新的一条数据 (无记录 = null)
     * @param userData   记录的数据
     */
    private void bindStandardData(GrowthRecord record, GrowthRecord lastRecord, SparseArray<List<UserData>> userData) {
        // With no earlier-history record the charts fall back to stage 0, the birth-stage view,
        // whatever mBabyAgeRange is. For example, a reply with only in-stage records gives record
        // == null here and so birth-stage charts.
        int babyRangeAge = record == null ? 0 : mBabyAgeRange;
        int tag;
        // Height label choice: stage 0 uses tag_height_1, stages ONE and TWO use tag_height_2, and
        // every other stage uses tag_height.
        if (babyRangeAge == 0) {
            tag = R.string.tag_height_1;
        } else {
            if (babyRangeAge == BabyAgeRange.ONE || babyRangeAge == BabyAgeRange.TWO) {
                tag = R.string.tag_height_2;
            } else {
                tag = R.string.tag_height;
            }
        }

        viewModel.setBabyHeightTag(tag);
        viewModel.setBabyAgeRange(babyRangeAge);

        GrowthRangeSet rangeSet;
        StandardRange standardRange;

        GrowthRangeSet growthRangeSetWeight;
        GrowthRangeSet growthRangeSetHeight;
        GrowthRangeSet growthRangeSetHead;
        int[] xvalue;
        int startX ;
        int endX ;
        StandardData data;
        List<UserData> list;
        //获取范围规则
        standardRange = StandardRange.newInstance();
        // One range set, chosen by gender and stage, serves all four charts; the per-chart
        // variables below only alias it.
        rangeSet = standardRange.getRangeBy(getContext(), mPatient.BabyGender, babyRangeAge);

        //体重
        data = StandardData.getStandardDataBy(getResources(), 0, mPatient.BabyGender, babyRangeAge);
        growthRangeSetWeight = rangeSet;
        xvalue = StandardData.getAgeRangBy(0, growthRangeSetWeight);
        startX = xvalue[0];
        endX = xvalue[1];
        // A null userData means no in-stage records, so each chart gets a null list;
        // SparseArray.get also returns null for a missing key.
        list = userData == null ? null : userData.get(0);
        // The fifth argument is true only for the birth-stage view, matching the stage-0 fallback
        // above.
        binding.growthViewWeight.bind(3, 6, startX, endX, babyRangeAge == 0, 0, 0, data, list);

        //身高
        data = StandardData.getStandardDataBy(getResources(), 1, mPatient.BabyGender, babyRangeAge);
        growthRangeSetHeight = rangeSet;
        xvalue = StandardData.getAgeRangBy(1, growthRangeSetHeight);
        startX = xvalue[0];
        endX = xvalue[1];
        list = userData == null ? null : userData.get(1);
        binding.growthViewHeight.bind(3, 6, startX, endX, babyRangeAge == 0, 0, 0, data, list);

        //头围
        data = StandardData.getStandardDataBy(getResources(), 2, mPatient.BabyGender, babyRangeAge);
        growthRangeSetHead = rangeSet;
        xvalue = StandardData.getAgeRangBy(2, growthRangeSetHead);
        startX = xvalue[0];
        endX = xvalue[1];

        list = userData == null ? null : userData.get(2);
        binding.growthViewHead.bind(3, 6, startX, endX, babyRangeAge == 0, 0, 0, data, list);

        //BMI
        data = StandardData.getStandardDataBy(getResources(), 3, mPatient.BabyGender, babyRangeAge);
        xvalue = StandardData.getAgeRangBy(3, rangeSet);
        startX = xvalue[0];
        endX = xvalue[1];
        list = userData == null ? null : userData.get(3);
        binding.growthViewBmi.bind(3, 6, startX, endX, babyRangeAge == 0, 0, 0, data, list);
    }

    /**
     * 绑定静态数据
     */
    private void bindPreData() {
        Patient patient = getPatient();
        // Sets the stage from the current time, the same way onCreate computed mBabyAgeRange.
        viewModel.setBabyAgeRange(BabyStatusDesc.calBabyAgeRange(mPatient, System.currentTimeMillis()));
        int babyWeeks = patient.BabyBirthPregnantWeek;
        // Reset first so a non-preterm baby, or a preterm one past correction, shows the plain
        // age.
        viewModel.setIsCorrectAge(false);
        Logger.d(">>> UserInfo-> babyWeeks: " + babyWeeks + " , ExpandStatusDate: " + patient.ExpandStatusDate
                + " , " + DateFormatUtil.formatTo_yyyy_MM_dd(new Date(patient.ExpandStatusDate * 1000L)) + " , BabyLyingIn: " + patient.BabyLyingIn
                + " , " + DateFormatUtil.formatTo_yyyy_MM_dd(new Date(patient.BabyLyingIn * 1000L)));
        viewModel.setBabyAge(BabyStatusDesc.getBabyStatusInfoInSummary(patient, System.currentTimeMillis()));

        //早产儿：未满1个月或仍需矫正月龄时显示矫正年龄
        if (babyWeeks < 37) {
            if (false == BabyStatusDesc.isFullOneMonth(patient.BabyLyingIn * 1000L, System.currentTimeMillis())) {
                viewModel.setIsCorrectAge(true);
            } else if (BabyStatusDesc.isCorrectMontAge(patient.BabyLyingIn * 1000L, System.currentTimeMillis())) {
                viewModel.setIsCorrectAge(true);
            }
        }

    }

    /**
     * 绑定动态数据
     */
    private void bindDynamicData(GrowthRecord record, GrowthRecord lastRecord) {


        Patient patient = getPatient();
        //最近一次记录
        SpannableString lastTime;
        // Default text for when no earlier-history record exists; fetchData passes that record
        // here, not the newest one.
        lastTime = new SpannableString(Html.fromHtml(getString(R.string.growth_record_null)));
        if (record != null) {
            int days = daysSinceRecord(record, patient);
            // A day count of 0 selects the "today" string; any other count is formatted into the
            // days string.
            if (days == 0) {
                lastTime = new SpannableString(getString(R.string.growth_record_today));
            } else {
                lastTime = new SpannableString(String.format(getString(R.string.growth_record_days), days));
            }
        }
        //生长数据
        Map<String, String> map = BabyStatusDesc.getData(lastRecord);
        viewModel.setBabyStatusDesc(lastTime);

        viewModel.setBabyWeight(map.get("Weight"));

        viewModel.setBabyHeight(map.get("Height"));

        viewModel.setBabyHead(map.get("Head"));

        viewModel.setBabyBMI(map.get("Bmi"));

        //百分数
        boolean supportFlag = mPatient.BabyBirthPregnantWeek < 37
                && !BabyStatusDesc.isFullOneMonth(mPatient.BabyLyingIn * 1000L, System.currentTimeMillis());
        Map<String, String> percentMap = BabyStatusDesc.getPercent(mPatient, lastRecord);
        String percent = supportFlag ? "未生成百分位" : null;
        viewModel.setWeightPercent(percent == null ? percentMap.get("Weight") : percent);

        viewModel.setHeightPercent(percent == null ? percentMap.get("Height") : percent);

        viewModel.setHeadPercent(percent == null ? percentMap.get("Head") : percent);

        viewModel.setBmiPercent(percent == null ? percentMap.get("Bmi") : percent);

    }

    /**
     * The record's date is rebuilt as ExpandStatusDate (seconds) plus RelativelyDays whole days.
     * For example, RelativelyDays = 10 lands ten calendar days after that base date, and the gap
     * from now to that date is what bindDynamicData tests against 0.
     */
    private int daysSinceRecord(GrowthRecord record, Patient patient) {
        if (record == null) return -1;
        Calendar calendarRecord = Calendar.getInstance();
        // clear() drops all Calendar fields before the time is set, so no field from the fresh
        // instance carries into the date math.
        calendarRecord.clear();
        calendarRecord.setTimeInMillis(patient.ExpandStatusDate * 1000L);
        calendarRecord.add(Calendar.DAY_OF_MONTH, record.RelativelyDays);
        return UserStatusDesc.getDaysBetween(System.currentTimeMillis(), calendarRecord.getTimeInMillis());
    }

    private void fetchData() {
        // The subscription goes into the base class's composite subscription, and each call,
        // including event-driven refreshes, adds a new one.
        getCompositeSubscription().add(RestApi.newInstance().getYearAgeGrowthRecord(getPatient().UserId, mBabyAgeRange, 1)
                .subscribe(new RxLoadingDialogSubscribe<RestApiResponse<List<GrowthRecord>>>(getContext()) {
                    @Override
                    public void onResponseSuccess(RestApiResponse<List<GrowthRecord>> response) {
                        List<GrowthRecord> growthRecords = response.Result;

                        GrowthRecord historyLatsRecord = null;
                        // A first element flagged isLastData is taken as the earlier-history
                        // record and removed, so only in-stage records remain. For example,
                        // [H(isLastData), A, B] gives history H, remaining [A, B], latest B, while
                        // [A] alone gives history null and latest A.
                        if (!(growthRecords == null || growthRecords.isEmpty())) {
                            GrowthRecord growthRecord = growthRecords.get(0);
                            if (growthRecord.isLastData()) {
                                historyLatsRecord = growthRecord;
                                // This changes response.Result itself; nothing after this point
                                // reads the original list.
                                growthRecords.remove(0);
                            }
                        }
                        GrowthRecord latestRecord = null;
                        if (!(growthRecords == null || growthRecords.isEmpty())) {
                            // The list's last element is used as the newest record, so the code
                            // relies on the server's order.
                            latestRecord = growthRecords.get(growthRecords.size() - 1);
                        }
                        bindDynamicData(historyLatsRecord, latestRecord);

                        // With no in-stage records the charts are drawn from reference data only;
                        // otherwise handleUserRecords builds the per-girth SparseArray and the
                        // charts are bound in its callback.
                        if (growthRecords == null || growthRecords.isEmpty())
                            bindStandardData(historyLatsRecord, latestRecord, null);
                        else {
                            // Copied into finals so the anonymous callback can capture them.
                            final GrowthRecord lastRecord = historyLatsRecord;
                            final GrowthRecord record = latestRecord;
                            handleUserRecords(growthRecords, new OnHandleCallback() {
                                @Override
                                public void onResult(SparseArray<List<UserData>> userData) {
                                    bindStandardData(lastRecord, record, userData);
                                }
                            });
                        }
                    }
                }));
    }

    /**
     * With EventBus the onEventMainThread name makes this handler run on the main thread for each
     * posted OnFlushGrowthSummaryEvent, which is needed because fetchData touches views.
     */
    public void onEventMainThread(OnFlushGrowthSummaryEvent event) {
        fetchData();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_tips_info_share, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_share) {
            toShare();
        } else if (id == R.id.action_tips_info) {
            toIntroduction(getContext());
        } else {
            return super.onOptionsItemSelected(item);
        }
        // Returning true marks share and introduction as handled; other items go to the
        // superclass.
        return true;
    }

    private void toShare() {
        // Turns the HTML "no record" string into plain text so it can be compared with the status
        // text shown on screen.
        String nullRecordText = Html.fromHtml(getString(R.string.growth_record_null)).toString();
        String statusText = TextUtils.isEmpty(viewModel.babyStatusDesc) ? "" : viewModel.babyStatusDesc.toString();
        Map<String, String> params = new HashMap<>(3);
        params.put("userId", URLEncoder.encode(String.valueOf(mPatient.UserId)));
        params.put("ageType", URLEncoder.encode(String.valueOf(mBabyAgeRange)));
        params.put("babyTime", URLEncoder.encode(viewModel.babyAge));
        // When the status still shows the "no record" text, an empty recordTime is sent instead of
        // that text.
        params.put("recordTime", URLEncoder.encode(nullRecordText.equals(statusText) ? "" : statusText));
        // isShare is added with an empty value and is not URL-encoded like the others.
        params.put("isShare", "");

        String url = UrlUtils.appendParamWithUrl(NetConfig.GrowthUrl.GROWTH_SUMMARY_SHARE, params);

        String shareTitle = "测一测，宝宝的身体发育，在同天出生孩子中的排名";
        String content = "快来测一测，看看宝宝的体重、身高、头围和BMI，在和ta同天生日的宝宝中排名多少哟";

        SocialShareParam shareParam = new SocialShareParam();
        shareParam.Title = shareTitle;
        shareParam.Content = content;
        shareParam.Url = url;

        SocialShareActivity.jump2Here(getActivity(), shareParam);

        UmengEventHandler.submitEvent(getContext(), "GrowthShareClick");
    }

    /**
     * Static so other screens can open the introduction page without an instance of this fragment.
     */
    public static void toIntroduction(Context context) {
        WebpageActivity.toIntent(context,
                WebpageActivity.generateIntent(context, NetConfig.GrowthUrl.GROWTH_INTRODUCTION_FUN));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This pairs with the registration in onCreateView, so the fragment stops getting refresh
        // events once its view is gone.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Holds the click handlers the layout binds to; as an inner class it reads mBabyAgeRange and
     * resources from this fragment.
     */
    private Event event = new Event();

    /**
     * Data-binding handlers. Each section handler passes its girth index, 0 to 3 in the same order
     * as the charts.
     */
    public class Event {

        public void toAllRecord(View view) {
            GrowthHistoryRecordFragment.toHere(view.getContext());

            UmengEventHandler.submitEvent(view.getContext(), "GrowthAllRecordClick");
        }

        public void toAddRecord(View view) {
            AddGrowthFragment.toHere(view.getContext());

            UmengEventHandler.submitEvent(view.getContext(), "GrowthNewClick");
        }

        public void onWeightSectionEvent(View view) {
            toDetail(view.getContext(), 0);
        }

        public void onHeightSectionEvent(View view) {
            toDetail(view.getContext(), 1);
        }

        public void onHeadSectionEvent(View view) {
            toDetail(view.getContext(), 2);
        }

        public void onBmiSectionEvent(View view) {
            toDetail(view.getContext(), 3);
        }

        /**
         * Opens the detail screen for the current stage. It then logs an analytics label; the
         * label stays "weight" for any index outside 0 to 3.
         */
        private void toDetail(Context context, @Girths int girth) {
            GrowthDetailMainFragment.toHere(context, girth, mBabyAgeRange);

            String value = "weight";
            if (girth == 0) {
                value = "weight";
            } else if (girth == 1) {
                value = "height";
            } else if (girth == 2) {
                value = "head";
            } else if (girth == 3) {
                value = "BMI";
            }

            UmengEventHandler.submitEvent(context, "GrowthDetailClick", "type", value);
        }

        public void onCorrectAgeEvent(View view) {
            final String[] texts = getResources().getStringArray(R.array.tips_explain_correctAge);
            Context context = view.getContext();
            // The dialog width is min(350dp, screen width minus 80dp). For example, on a 1080 px
            // wide screen at density 3, 350dp is 1050 px and the limit is 1080 − 240 = 840 px, so
            // 840 px is used.
            int screenWidth = UIUtils.getScreenSize(context)[0] - UIUtils.dip2Px(context, 80);
            int dialogWidth = UIUtils.dip2Px(context, 350) < screenWidth ? UIUtils.dip2Px(context, 350) : screenWidth;

            final BaseDialog baseDialog = new BaseDialog(context, Gravity.CENTER, dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT) {
                @Override
                public int setContentView() {
                    return R.layout.dialog_growth_correct;
                }

                @Override
                public List<Integer> setGoneViewList() {
                    return null;
                }
            };
            // The dialog also closes on a tap outside it, besides the positive button below.
            baseDialog.dialog.setCanceledOnTouchOutside(true);
            // Indexes 1, 2 and 4 of the array are read, so it must hold at least five strings.
            TextView tvContent = (TextView) baseDialog.layoutView.findViewById(R.id.tv_content);
            tvContent.setText(texts[1]);
            TextView tvTips = (TextView) baseDialog.layoutView.findViewById(R.id.tv_tips);
            tvTips.setText(texts[4]);

            // The button id comes from the core library's R, not this module's, because
            // BaseDialog's button sits in that library's layout.
            Button positiveBtn = (Button) baseDialog.layoutView.findViewById(com.welrenix.dududoctor.corelib.R.id.btn_positive);
            positiveBtn.setText(texts[2]);
            positiveBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    baseDialog.dialog.dismiss();
                }
            });

            UmengEventHandler.submitEvent(view.getContext(), "GrowthCorrectionAskClick");
        }
    }

    /**
     * Carries no data; posting it only triggers a reload in onEventMainThread.
     */
    public final static class OnFlushGrowthSummaryEvent {
    }
}
