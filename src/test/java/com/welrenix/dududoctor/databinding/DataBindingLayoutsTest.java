package com.welrenix.dududoctor.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.v7.app.AppCompatActivity;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welrenix.dududoctor.R;
import com.welrenix.dududoctor.ask.databinding.CallResultBinding;
import com.welrenix.dududoctor.ask.databinding.DiagnosisCallingConversitionBinding;
import com.welrenix.dududoctor.ask.databinding.DiagnosisWaitingCllBinding;
import com.welrenix.dududoctor.ask.databinding.DignosisNoResponseBinding;
import com.welrenix.dududoctor.ask.databinding.PayDataBinding;
import com.welrenix.dududoctor.ask.ui.questionprocess.diagnosisresult.DiagnosisResultFragment;
import com.welrenix.dududoctor.ask.ui.questionprocess.diagnosisresult.noresponse.DiagnosisNoResponseFragment;
import com.welrenix.dududoctor.ask.ui.questionprocess.pay.PayFragment;
import com.welrenix.dududoctor.ask.ui.questionprocess.waitingcall.DiagnosisWaitingCallFragment;
import com.welrenix.dududoctor.ask.ui.questionprocess.waitingconversation.DiagnosisCallingConversitionFragment;
import com.welrenix.dududoctor.physicaltraining.DoTrainingBinding;
import com.welrenix.dududoctor.physicaltraining.EvaluationDoneBinding;
import com.welrenix.dududoctor.physicaltraining.SignInItemBinding;
import com.welrenix.dududoctor.physicaltraining.TrainingDoneBinding;
import com.welrenix.dududoctor.physicaltraining.TrainingPauseBinding;
import com.welrenix.dududoctor.physicaltraining.TrainingReadyBinding;
import com.welrenix.dududoctor.physicaltraining.TrainingRestBinding;
import com.welrenix.dududoctor.physicaltraining.doing.viewmodels.DoTrainingViewModel;
import com.welrenix.dududoctor.physicaltraining.doing.viewmodels.PauseViewModel;
import com.welrenix.dududoctor.physicaltraining.doing.viewmodels.ReadyViewModel;
import com.welrenix.dududoctor.physicaltraining.doing.viewmodels.RestViewModel;
import com.welrenix.dududoctor.physicaltraining.doing.viewmodels.TrainingDoneViewModel;
import com.welrenix.dududoctor.physicaltraining.evaluation.EvaluationDoneFragment;
import com.welrenix.dududoctor.physicaltraining.evaluation.viewmodels.EvaluationDoneViewModel;
import com.welrenix.dududoctor.physicaltraining.signin.entity.SportUser;
import com.welrenix.dududoctor.physicaltraining.signin.entity.TrainingRecord;
import com.welrenix.dududoctor.physicaltraining.signin.viewmodels.SignInRecordViewModel;
import com.welrenix.dududoctor.ui.smartclassdetail.classtest.ClassTestResultFragment;
import com.welrenix.dududoctor.ui.tools.pregnancyweight.BMIDetailFragment;
import com.welrenix.dududoctor.ui.tools.pregnancyweight.BMIRangeFragment;
import com.welrenix.dududoctor.ui.tools.pregnancyweight.BMIRecordFragment;
import com.welrenix.dududoctor.ui.tools.pregnancyweight.WeightRecordFragment;
import com.welrenix.patient.growth.AddGrowthBinding;
import com.welrenix.patient.growth.Growth5YearsBinding;
import com.welrenix.patient.growth.GrowthDetailItemBinding;
import com.welrenix.patient.growth.GrowthSummaryBinding;
import com.welrenix.patient.growth.viewmodels.AddGrowthRecordViewModel;
import com.welrenix.patient.growth.viewmodels.Growth5YearsViewModel;
import com.welrenix.patient.growth.viewmodels.GrowthDetailItemViewModel;
import com.welrenix.patient.growth.viewmodels.GrowthSummaryViewModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Each layout that DataBinderMapper maps inflates through DataBindingUtil into its binding class,
 * and executePendingBindings puts the model's values on its views.
 */
@RunWith(RobolectricTestRunner.class)
public class DataBindingLayoutsTest {

    private AppCompatActivity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    private <T extends ViewDataBinding> T inflate(int layoutId, Class<T> type) {
        ViewDataBinding binding = DataBindingUtil.inflate(LayoutInflater.from(activity), layoutId, null, false);
        assertTrue(layoutId + " gave " + binding, type.isInstance(binding));
        return type.cast(binding);
    }

    private static void texts(View view, List<String> out) {
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    private static void assertShows(ViewDataBinding binding, String... values) {
        binding.executePendingBindings();
        List<String> shown = new ArrayList<>();
        texts(binding.getRoot(), shown);
        for (String value : values) {
            assertTrue(value + " not in " + shown, shown.contains(value));
        }
    }

    // ---- growth ----

    @Test
    public void addGrowth() {
        AddGrowthBinding binding = inflate(R.layout.fragment_add_growth, AddGrowthBinding.class);
        AddGrowthRecordViewModel model = new AddGrowthRecordViewModel(activity);
        model.weight = "3.5";
        binding.setViewModel(model);
        assertShows(binding, "3.5", model.date);
    }

    @Test
    public void growth5Years() {
        Growth5YearsBinding binding = inflate(R.layout.fragment_growth5_years, Growth5YearsBinding.class);
        Growth5YearsViewModel model = new Growth5YearsViewModel();
        model.setTitle("体重曲线");
        binding.setViewModel(model);
        // the tab adapter writes each tab's name into the tab's own tv_name
        assertShows(binding, "体重曲线", activity.getString(R.string.growth_tab_weight), activity.getString(R.string.growth_tab_bmi));
    }

    @Test
    public void growthDetailItem() {
        GrowthDetailItemBinding binding = inflate(R.layout.fragment_growth_detail_item, GrowthDetailItemBinding.class);
        GrowthDetailItemViewModel model = new GrowthDetailItemViewModel();
        model.setBabyDayDesc("出生第30天");
        binding.setViewModel(model);
        assertShows(binding, "出生第30天");
    }

    @Test
    public void growthSummary() {
        GrowthSummaryBinding binding = inflate(R.layout.fragment_growth_summary, GrowthSummaryBinding.class);
        GrowthSummaryViewModel model = new GrowthSummaryViewModel();
        model.babyAge = "1岁2个月";
        binding.setViewModel(model);
        assertShows(binding, "1岁2个月", model.babyWeight);
    }

    // ---- pregnancy weight, class test ----

    @Test
    public void bmiRange() {
        BMIRangeDataBinding binding = inflate(R.layout.fragment_bmi_range, BMIRangeDataBinding.class);
        binding.setEvent(new BMIRangeFragment().new BMIRangeEvent());
        binding.executePendingBindings();
        assertTrue(binding.btnGenerate.hasOnClickListeners());
        assertNotNull(binding.recyclerView);
    }

    @Test
    public void bmiRecord() {
        BMIDataBinding binding = inflate(R.layout.fragment_bmi_record, BMIDataBinding.class);
        BMIRecordFragment.BMIViewModel model = new BMIRecordFragment.BMIViewModel();
        model.height = "160";
        model.weight = "52";
        binding.setBmiVM(model);
        assertShows(binding, "160", "52");
    }

    @Test
    public void bmiDetail() {
        BMIDetailDataBinding binding = inflate(R.layout.fragment_bmidetail, BMIDetailDataBinding.class);
        BMIDetailFragment.UiHolder holder = new BMIDetailFragment().new UiHolder();
        holder.BMI = "20.3";
        holder.weightNeed = "11.5-16kg";
        binding.setUiHolder(holder);
        assertShows(binding, "20.3", "11.5-16kg");
    }

    @Test
    public void classTestResult() {
        ClassTestResultDataBinding binding = inflate(R.layout.fragment_class_test_result, ClassTestResultDataBinding.class);
        ClassTestResultFragment.DataHolder holder = new ClassTestResultFragment.DataHolder();
        holder.CorrectRate = "80%";
        holder.CorrectDesc = "答对4题";
        binding.setDataHolder(holder);
        assertShows(binding, "80%", "答对4题");
    }

    @Test
    public void weightRecord() {
        WeightDataBinding binding = inflate(R.layout.fragment_weight_record, WeightDataBinding.class);
        WeightRecordFragment.WeightViewModel model = new WeightRecordFragment.WeightViewModel();
        model.date = "2017年06月01日";
        model.weight = "55.5";
        binding.setViewModel(model);
        assertShows(binding, "2017年06月01日", "55.5");
    }

    // ---- ask ----

    @Test
    public void diagnosisResult() {
        CallResultBinding binding = inflate(R.layout.fragment_dignosis_result, CallResultBinding.class);
        binding.setEvent(new DiagnosisResultFragment().new ClickEvent());
        binding.executePendingBindings();
        assertTrue(binding.btnClose.hasOnClickListeners());
    }

    @Test
    public void diagnosisCallingConversation() {
        DiagnosisCallingConversitionBinding binding = inflate(R.layout.fragment_diagnosis_calling_conversition, DiagnosisCallingConversitionBinding.class);
        DiagnosisCallingConversitionFragment.UiHolder holder = new DiagnosisCallingConversitionFragment().new UiHolder();
        holder.docInfo = "王医生 主任医师";
        holder.hospitalInfo = "市妇幼保健院";
        binding.setUiHolder(holder);
        assertShows(binding, "王医生 主任医师", "市妇幼保健院");
    }

    @Test
    public void diagnosisWaitingCall() {
        DiagnosisWaitingCllBinding binding = inflate(R.layout.fragment_diagnosis_waiting_call, DiagnosisWaitingCllBinding.class);
        DiagnosisWaitingCallFragment.UiHolder holder = new DiagnosisWaitingCallFragment().new UiHolder();
        holder.timeOrPhone = "09:59";
        binding.setUiHolder(holder);
        assertShows(binding, "09:59");
    }

    @Test
    public void diagnosisNoResponse() {
        DignosisNoResponseBinding binding = inflate(R.layout.fragment_diagnosis_no_response, DignosisNoResponseBinding.class);
        DiagnosisNoResponseFragment.UiHolder holder = new DiagnosisNoResponseFragment().new UiHolder();
        holder.timeOrPhone = "04:30";
        binding.setUiHolder(holder);
        assertShows(binding, "04:30");
    }

    @Test
    public void pay() {
        PayDataBinding binding = inflate(R.layout.fragment_pay, PayDataBinding.class);
        binding.setUiHolder(new PayFragment().new UiHolder());
        binding.executePendingBindings();
        assertTrue(binding.btnPayment.hasOnClickListeners());
        assertTrue(binding.tvPaymentDetail.hasOnClickListeners());
        assertNotNull(binding.rbWeixin);
    }

    // ---- physical training ----

    @Test
    public void doTraining() {
        DoTrainingBinding binding = inflate(R.layout.fragment_do_training, DoTrainingBinding.class);
        DoTrainingViewModel model = new DoTrainingViewModel(activity, activity.getPackageName());
        model.currentActionProgressDesc = new SpannableString("3/10");
        binding.setModel(model);
        assertShows(binding, "3/10");
    }

    @Test
    public void evaluationDone() {
        EvaluationDoneBinding binding = inflate(R.layout.fragment_evaluation_done, EvaluationDoneBinding.class);
        EvaluationDoneViewModel model = new EvaluationDoneViewModel();
        model.setTrainingLevelByHR(130 / 6);
        model.setDaysEveryWeek(5);
        binding.setModel(model);
        binding.setEvent(new EvaluationDoneFragment().new Event());
        assertShows(binding, "低强度", "5天/孕周");
        // a change after binding reaches the view through the observed model
        model.setMinutesEveryDay(30);
        assertShows(binding, "30分钟/天");
    }

    @Test
    public void signInItem() {
        SignInItemBinding binding = inflate(R.layout.fragment_sign_in_item, SignInItemBinding.class);
        TrainingRecord record = new TrainingRecord();
        record.NowFirstHeartRate = 72;
        record.NowSportsSum = 12;
        record.NowSportsDurationSum = 90;
        record.NowSportsFeel = "轻松";
        SportUser user = new SportUser();
        user.SportsDaysSum = 3;
        SignInRecordViewModel model = new SignInRecordViewModel(record, user);
        binding.setModel(model);
        assertShows(binding, "12个动作/2分钟", "感觉轻松", "72次/60''");
        model.setPageIndex(0, 3);
        assertShows(binding, "1/3");
        assertNotNull(binding.progressView);
    }

    @Test
    public void trainingDone() {
        TrainingDoneBinding binding = inflate(R.layout.fragment_training_done, TrainingDoneBinding.class);
        TrainingDoneViewModel model = new TrainingDoneViewModel();
        model.desc = "今天的训练完成了";
        binding.setModel(model);
        assertShows(binding, "今天的训练完成了");
    }

    @Test
    public void pause() {
        TrainingPauseBinding binding = inflate(R.layout.fragment_pause, TrainingPauseBinding.class);
        PauseViewModel model = new PauseViewModel(activity);
        model.actionsDoneDesc = "已完成3个动作";
        binding.setModel(model);
        assertShows(binding, "已完成3个动作", model.trainingQuit.toString());
    }

    @Test
    public void ready() {
        TrainingReadyBinding binding = inflate(R.layout.fragment_ready, TrainingReadyBinding.class);
        ReadyViewModel model = new ReadyViewModel(activity, activity.getPackageName());
        model.desc = new SpannableString("准备开始");
        binding.setModel(model);
        assertShows(binding, "准备开始");
    }

    @Test
    public void rest() {
        TrainingRestBinding binding = inflate(R.layout.fragment_rest, TrainingRestBinding.class);
        RestViewModel model = new RestViewModel();
        binding.setModel(model);
        model.setTime(25);
        assertShows(binding, "25");
    }
}
