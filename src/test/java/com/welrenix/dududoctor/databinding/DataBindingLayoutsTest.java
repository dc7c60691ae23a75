/*
 * Inflates each data-binding layout through DataBindingUtil and checks that it produces the
 * expected generated binding class. Each binding gets a model with one field set, then the test
 * checks that the value appears as the text of some TextView in the inflated tree. The inflate
 * helper does the class check, texts collects every TextView's text depth-first, and assertShows
 * runs the pending bindings before collecting. Layouts that bind only event handlers are checked
 * by looking for a click listener on the bound view.
 */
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
import com.welrenix.dududoctor.ask.ui.questionprocess.diagnosisresult.outservice.DiagnosisOutServiceFragment;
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

import static org.junit.Assert.assertTrue;

/**
 * Each layout that DataBinderMapper maps inflates through DataBindingUtil into its binding class,
 * and executePendingBindings puts the model's values on its views (layouts of event handlers only:
 * the handler reaches the view).
 */
@RunWith(RobolectricTestRunner.class)
public class DataBindingLayoutsTest {

    /**
     * The activity is the context for the layout inflater and is also passed to the view models
     * whose constructors need one.
     */
    private AppCompatActivity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    /**
     * No parent and attachToParent false, so the root is inflated on its own. If DataBindingUtil
     * maps the layout to another class, the message names the layout id and the binding actually
     * returned.
     */
    private <T extends ViewDataBinding> T inflate(int layoutId, Class<T> type) {
        ViewDataBinding binding = DataBindingUtil.inflate(LayoutInflater.from(activity), layoutId, null, false);
        assertTrue(layoutId + " gave " + binding, type.isInstance(binding));
        return type.cast(binding);
    }

    /**
     * Every TextView subclass counts, so buttons and edit texts are collected too. Only ViewGroups
     * are walked into, and the order is depth-first from the root.
     */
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

    /**
     * Bindings normally apply on the next frame, and the test never draws one, so
     * executePendingBindings must run first. The value must equal one whole text exactly; a
     * substring does not match.
     */
    private static void assertShows(ViewDataBinding binding, String value) {
        binding.executePendingBindings();
        List<String> shown = new ArrayList<>();
        texts(binding.getRoot(), shown);
        assertTrue(value + " not in " + shown, shown.contains(value));
    }

    @Test
    public void growthLayouts() {
        AddGrowthBinding add = inflate(R.layout.fragment_add_growth, AddGrowthBinding.class);
        AddGrowthRecordViewModel addModel = new AddGrowthRecordViewModel(activity);
        // A plain field set before setViewModel, so its value is already there when the bindings
        // first run.
        addModel.weight = "3.5";
        add.setViewModel(addModel);
        assertShows(add, "3.5");

        Growth5YearsBinding years = inflate(R.layout.fragment_growth5_years, Growth5YearsBinding.class);
        Growth5YearsViewModel yearsModel = new Growth5YearsViewModel();
        yearsModel.setTitle("体重曲线");
        years.setViewModel(yearsModel);
        assertShows(years, "体重曲线");

        GrowthDetailItemBinding item = inflate(R.layout.fragment_growth_detail_item, GrowthDetailItemBinding.class);
        GrowthDetailItemViewModel itemModel = new GrowthDetailItemViewModel();
        itemModel.setBabyDayDesc("出生第30天");
        item.setViewModel(itemModel);
        assertShows(item, "出生第30天");

        GrowthSummaryBinding summary = inflate(R.layout.fragment_growth_summary, GrowthSummaryBinding.class);
        GrowthSummaryViewModel summaryModel = new GrowthSummaryViewModel();
        summaryModel.babyAge = "1岁2个月";
        summary.setViewModel(summaryModel);
        assertShows(summary, "1岁2个月");
    }

    @Test
    public void pregnancyWeightAndClassTestLayouts() {
        BMIRangeDataBinding range = inflate(R.layout.fragment_bmi_range, BMIRangeDataBinding.class);
        // These event classes are inner classes, so each needs an outer fragment instance. A new,
        // unattached fragment is enough for the binding to attach a click listener.
        range.setEvent(new BMIRangeFragment().new BMIRangeEvent());
        // There is no text to look for here, so the check is only that binding the event put a
        // click listener on the generate button.
        range.executePendingBindings();
        assertTrue(range.btnGenerate.hasOnClickListeners());

        BMIDataBinding record = inflate(R.layout.fragment_bmi_record, BMIDataBinding.class);
        BMIRecordFragment.BMIViewModel recordModel = new BMIRecordFragment.BMIViewModel();
        recordModel.height = "160";
        record.setBmiVM(recordModel);
        assertShows(record, "160");

        BMIDetailDataBinding detail = inflate(R.layout.fragment_bmidetail, BMIDetailDataBinding.class);
        // The same inner-class pattern as above: BMI is set on the holder before setUiHolder, so
        // the first binding pass shows "20.3".
        BMIDetailFragment.UiHolder detailHolder = new BMIDetailFragment().new UiHolder();
        detailHolder.BMI = "20.3";
        detail.setUiHolder(detailHolder);
        assertShows(detail, "20.3");

        ClassTestResultDataBinding classTest = inflate(R.layout.fragment_class_test_result, ClassTestResultDataBinding.class);
        ClassTestResultFragment.DataHolder classTestHolder = new ClassTestResultFragment.DataHolder();
        classTestHolder.CorrectRate = "80%";
        classTest.setDataHolder(classTestHolder);
        assertShows(classTest, "80%");

        WeightDataBinding weight = inflate(R.layout.fragment_weight_record, WeightDataBinding.class);
        WeightRecordFragment.WeightViewModel weightModel = new WeightRecordFragment.WeightViewModel();
        weightModel.weight = "55.5";
        weight.setViewModel(weightModel);
        assertShows(weight, "55.5");
    }

    @Test
    public void askLayouts() {
        CallResultBinding result = inflate(R.layout.fragment_dignosis_result, CallResultBinding.class);
        result.setEvent(new DiagnosisOutServiceFragment().new ClickEvent());
        result.executePendingBindings();
        // btn_close is found through the root view with findViewById, then checked for the
        // listener that binding the ClickEvent attached.
        assertTrue(result.getRoot().findViewById(R.id.btn_close).hasOnClickListeners());

        DiagnosisCallingConversitionBinding calling = inflate(R.layout.fragment_diagnosis_calling_conversition, DiagnosisCallingConversitionBinding.class);
        DiagnosisCallingConversitionFragment.UiHolder callingHolder = new DiagnosisCallingConversitionFragment().new UiHolder();
        callingHolder.docInfo = "王医生 主任医师";
        calling.setUiHolder(callingHolder);
        assertShows(calling, "王医生 主任医师");

        DiagnosisWaitingCllBinding waiting = inflate(R.layout.fragment_diagnosis_waiting_call, DiagnosisWaitingCllBinding.class);
        DiagnosisWaitingCallFragment.UiHolder waitingHolder = new DiagnosisWaitingCallFragment().new UiHolder();
        waitingHolder.timeOrPhone = "09:59";
        waiting.setUiHolder(waitingHolder);
        assertShows(waiting, "09:59");

        DignosisNoResponseBinding noResponse = inflate(R.layout.fragment_diagnosis_no_response, DignosisNoResponseBinding.class);
        DiagnosisNoResponseFragment.UiHolder noResponseHolder = new DiagnosisNoResponseFragment().new UiHolder();
        noResponseHolder.timeOrPhone = "04:30";
        noResponse.setUiHolder(noResponseHolder);
        assertShows(noResponse, "04:30");

        PayDataBinding pay = inflate(R.layout.fragment_pay, PayDataBinding.class);
        pay.setUiHolder(new PayFragment().new UiHolder());
        pay.executePendingBindings();
        // The pay layout binds only a UiHolder, and the check is that binding it gave the payment
        // button a click listener.
        assertTrue(pay.btnPayment.hasOnClickListeners());
    }

    @Test
    public void physicalTrainingLayouts() {
        DoTrainingBinding doing = inflate(R.layout.fragment_do_training, DoTrainingBinding.class);
        DoTrainingViewModel doingModel = new DoTrainingViewModel(activity, activity.getPackageName());
        // Spannable texts are compared through toString in texts, so "3/10" matches whatever spans
        // it carries.
        doingModel.currentActionProgressDesc = new SpannableString("3/10");
        doing.setModel(doingModel);
        assertShows(doing, "3/10");

        EvaluationDoneBinding evaluation = inflate(R.layout.fragment_evaluation_done, EvaluationDoneBinding.class);
        EvaluationDoneViewModel evaluationModel = new EvaluationDoneViewModel();
        evaluation.setModel(evaluationModel);
        // The bindings run once with the model's initial state, so the later setter call has to
        // reach the view as a change.
        evaluation.executePendingBindings();
        // a change after binding reaches the view through the observed model
        evaluationModel.setMinutesEveryDay(30);
        // The text looked for is "30分钟/天", built from the value 30 set on the model.
        assertShows(evaluation, "30分钟/天");

        SignInItemBinding signIn = inflate(R.layout.fragment_sign_in_item, SignInItemBinding.class);
        TrainingRecord record = new TrainingRecord();
        record.NowFirstHeartRate = 72;
        signIn.setModel(new SignInRecordViewModel(record, new SportUser()));
        // The expected text is built from the heart rate 72 set on the record, next to a SportUser
        // left with its default values.
        assertShows(signIn, "72次/60''");

        TrainingDoneBinding done = inflate(R.layout.fragment_training_done, TrainingDoneBinding.class);
        TrainingDoneViewModel doneModel = new TrainingDoneViewModel();
        doneModel.desc = "今天的训练完成了";
        done.setModel(doneModel);
        assertShows(done, "今天的训练完成了");

        TrainingPauseBinding pause = inflate(R.layout.fragment_pause, TrainingPauseBinding.class);
        PauseViewModel pauseModel = new PauseViewModel(activity);
        pauseModel.actionsDoneDesc = "已完成3个动作";
        pause.setModel(pauseModel);
        assertShows(pause, "已完成3个动作");

        TrainingReadyBinding ready = inflate(R.layout.fragment_ready, TrainingReadyBinding.class);
        ReadyViewModel readyModel = new ReadyViewModel(activity, activity.getPackageName());
        readyModel.desc = new SpannableString("准备开始");
        ready.setModel(readyModel);
        assertShows(ready, "准备开始");

        TrainingRestBinding rest = inflate(R.layout.fragment_rest, TrainingRestBinding.class);
        RestViewModel restModel = new RestViewModel();
        rest.setModel(restModel);
        // Here the setter runs after setModel but before any binding pass, so a single
        // executePendingBindings in assertShows must pick up the value 25.
        restModel.setTime(25);
        assertShows(rest, "25");
    }
}
