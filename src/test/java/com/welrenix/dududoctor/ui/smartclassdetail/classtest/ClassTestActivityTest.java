/*
 * Tests ClassTestActivity. One test uses a lesson test the server already holds a result for,
 * seeded by an earlier commit and opened from the class page. The other two feed questions
 * directly through onClassTestDataLoaded for lesson 2, which has no test on the server. login must
 * run first because it sets the app and userId fields the tests read. answer selects an option and
 * idles the looper so the menu refreshes, and doneButton reads that menu's action view. lessonTest
 * and question build responses whose right answers are zero-based option indexes given as strings.
 */
package com.welrenix.dududoctor.ui.smartclassdetail.classtest;

import android.app.Application;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrenix.dududoctor.R;
import com.welrenix.dududoctor.corelib.base.BaseDuduDoctorApplication;
import com.welrenix.dududoctor.corelib.common.localconfig.LocalPrivateConfig;
import com.welrenix.dududoctor.network.RestApi;
import com.welrenix.dududoctor.ui.smartclassdetail.SmartClassVideoDetailActivity;
import com.welrenix.dududoctor.ui.smartclassdetail.classtest.entity.ClassTestCommitParam;
import com.welrenix.dududoctor.ui.smartclassdetail.classtest.entity.ClassTestResponse;
import com.welrenix.dududoctor.ui.smartclassdetail.tabs.SmartLessonsFragment;
import com.welrenix.dududoctor.user.UserTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;

import static com.welrenix.dududoctor.ui.smartclassdetail.MicroClassTestSupport.allowNextTap;
import static com.welrenix.dududoctor.ui.smartclassdetail.MicroClassTestSupport.find;
import static com.welrenix.dududoctor.ui.smartclassdetail.MicroClassTestSupport.findText;
import static com.welrenix.dududoctor.ui.smartclassdetail.MicroClassTestSupport.layout;
import static com.welrenix.dududoctor.ui.smartclassdetail.MicroClassTestSupport.startServerAndLogin;
import static com.welrenix.dududoctor.user.UserTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The class test of a lesson: questions from the REST stand-in, answers scored (100/n for each
 * right answer, rounded on commit), the score sent and shown, and the result leading to the ask
 * flow; a done test is redone only after "重做".
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseDuduDoctorApplication.class)
public class ClassTestActivityTest {
    private Application app;
    private int userId;

    /**
     * Stores the application and the logged-in user's id for the intents and server queries that
     * follow.
     */
    private void login(String phone) throws Exception {
        startServerAndLogin(phone);
        app = RuntimeEnvironment.getApplication();
        userId = LocalPrivateConfig.getInstance().getPatient().UserId;
    }

    private static void answer(ClassTestActivity activity, int question, int option) throws Exception {
        ((ViewPager) activity.findViewById(R.id.viewpager)).setCurrentItem(question, false);
        ClassTestFragment test = find(activity.getSupportFragmentManager(), ClassTestFragment.class);
        // The option list lives in ClassTestFragment's per-question fragments array, indexed by
        // question.
        RecyclerView options = (RecyclerView) test.fragments[question].getView().findViewById(R.id.recyclerView);
        // A layout pass is needed so findViewHolderForAdapterPosition finds a bound holder.
        layout(options);
        allowNextTap();
        // Adapter position 0 holds the question, so option k sits at position k + 1.
        options.findViewHolderForAdapterPosition(option + 1).itemView.performClick();
        // the menu is rebuilt on the main looper
        ShadowLooper.idleMainLooper();
    }

    private static View doneButton(ClassTestActivity activity) {
        // The done button is the action_done item's action view. The options menu must already be
        // built, which is why the tests call invalidateOptionsMenu first.
        return shadowOf(activity).getOptionsMenu().findItem(R.id.action_done).getActionView();
    }

    /** A not yet taken test of 孕期营养课's lesson with these questions, as the server would send it. */
    private static ClassTestResponse lessonTest(ClassTestResponse.ClassTestAnswer... questions) {
        ClassTestResponse response = new ClassTestResponse();
        response.ClassTitle = "孕期营养课";
        response.VideoTitle = "孕早期营养";
        // Probability -1 is what makes the test count as not yet taken: the score view stays
        // hidden, as checked after loading.
        response.Probability = -1;
        response.TestQuestions = new ArrayList<>(Arrays.asList(questions));
        return response;
    }

    private static ClassTestResponse.ClassTestAnswer question(String title, String rightOption) {
        ClassTestResponse.ClassTestAnswer q = new ClassTestResponse.ClassTestAnswer();
        q.QuestionTitle = title;
        q.OptionsList = new ArrayList<>(Arrays.asList("甲", "乙", "丙"));
        // The right answer is the option index as a string, so "0" means 甲 and "2" means 丙.
        q.AnswerList = new ArrayList<>(Arrays.asList(rightOption));
        // An empty reply list means no option is preselected when the question is shown.
        q.AnswerReplyList = new ArrayList<>();
        return q;
    }

    @Test
    public void lessonTestIsRedoneSentAndLeadsToAsk() throws Exception {
        login("13800010006");
        // This seeds an earlier result of 50 with reply [[1]] for lesson 1 of class 301, so the
        // page opens as already taken.
        ClassTestCommitParam earlier = new ClassTestCommitParam();
        earlier.UserId = userId;
        earlier.SmartClassId = 301;
        earlier.VideoOrder = 1;
        earlier.Probability = 50;
        earlier.ReplyList = "[[1]]";
        UserTestSupport.await(RestApi.newInstance().commitClassTest(earlier));

        SmartClassVideoDetailActivity detail = Robolectric.buildActivity(SmartClassVideoDetailActivity.class,
                SmartClassVideoDetailActivity.generateIntent(app, 301, 201, "孕期营养课")).setup().visible().get();
        RecyclerView lessons = (RecyclerView) find(detail.getSupportFragmentManager(), SmartLessonsFragment.class)
                .getView().findViewById(R.id.recyclerView);
        // Polls for the lessons list to load before laying it out and tapping.
        waitUntil(() -> lessons.getAdapter().getItemCount() > 2);
        layout(lessons);
        // The test entry in the first lesson's row starts ClassTestActivity. Its intent is
        // captured next and built by hand.
        lessons.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.layout_test).performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        ClassTestActivity activity = Robolectric.buildActivity(ClassTestActivity.class, intent).setup().visible().get();
        waitUntil(() -> find(activity.getSupportFragmentManager(), ClassTestFragment.class) != null);
        TextView score = (TextView) activity.findViewById(R.id.tv_class_probability);
        assertEquals("测试正确率50%", score.getText().toString());
        assertNotNull(findText(activity.findViewById(android.R.id.content), "孕早期每天应补充多少叶酸？"));
        // the earlier reply ([[1]]) comes back: option 1 (position 2, below the question) is marked wrong
        RecyclerView options = (RecyclerView) find(activity.getSupportFragmentManager(), ClassTestFragment.class).fragments[0].getView().findViewById(R.id.recyclerView);
        layout(options);
        // The earlier reply is restored: option 1 at position 2 shows indicator level 0, which the
        // test reads as marked wrong.
        assertEquals(0, ((ImageView) options.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.iv_indicator)).getDrawable().getLevel());

        // Builds the options menu so doneButton can read the action view's current label.
        activity.invalidateOptionsMenu();
        assertEquals("重做", ((TextView) doneButton(activity)).getText().toString());
        // Tapping "重做" clears the earlier answers and hides the old score, so a new answer can be
        // given.
        doneButton(activity).performClick();
        assertEquals(View.GONE, score.getVisibility());
        answer(activity, 0, 0);
        doneButton(activity).performClick();
        // The result view only exists after the commit response returns.
        waitUntil(() -> activity.findViewById(R.id.tv_correct_rate) != null);

        // The score the server stored after the redo must differ from the seeded 50, and the
        // result view and the lesson row must show that same value.
        int sent = UserTestSupport.await(RestApi.newInstance().getClassTestInfos(userId, 301, 1)).Result.Probability;
        assertNotEquals(50, sent);
        assertEquals("" + sent, ((TextView) activity.findViewById(R.id.tv_correct_rate)).getText().toString());
        assertNotNull(findText(lessons, "正确率" + sent + "%"));

        allowNextTap();
        // The ask button on the result starts the question-submission check activity, compared
        // here by class name.
        activity.findViewById(R.id.btn_to_ask).performClick();
        assertEquals("com.welrenix.dududoctor.ask.ui.questionprocess.SubmitQuestionCheckActivity",
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void doneOnlyWhenAllAnsweredAndScoreIsRounded() throws Exception {
        login("13800010007");
        // The right options are 0, 0 and 2. The answers below give 0, 1 and 2, so two of three are
        // right: 200/3 = 66.67, rounded to 67.
        ClassTestResponse response = lessonTest(question("一", "0"), question("二", "0"), question("三", "2"));
        // lesson 2 has no test on the server, so only these questions are shown
        ClassTestActivity activity = Robolectric.buildActivity(ClassTestActivity.class,
                ClassTestActivity.generateIntent(app, 301, 2)).setup().visible().get();
        // The questions are injected directly, because lesson 2 has none on the server.
        activity.onClassTestDataLoaded(response);
        waitUntil(() -> find(activity.getSupportFragmentManager(), ClassTestFragment.class) != null);
        activity.invalidateOptionsMenu();
        // Done stays disabled until every question has an answer, including after two of three.
        assertFalse(doneButton(activity).isEnabled());
        assertEquals(View.GONE, activity.findViewById(R.id.tv_class_probability).getVisibility());

        answer(activity, 0, 0);
        answer(activity, 1, 1);
        assertFalse(doneButton(activity).isEnabled());
        answer(activity, 2, 2);
        assertTrue(doneButton(activity).isEnabled());
        doneButton(activity).performClick();
        waitUntil(() -> activity.findViewById(R.id.tv_correct_rate) != null);

        assertEquals("67", ((TextView) activity.findViewById(R.id.tv_correct_rate)).getText().toString());
        assertEquals("哎哟不错哟\n下一次再接再厉，争取全对喔", ((TextView) activity.findViewById(R.id.tv_test_result_desc)).getText().toString());
        // VideoResult index 1 is the second lesson, and the server stores the rounded 67 for it.
        assertEquals(67, UserTestSupport.await(RestApi.newInstance().getSmartClassDetail(301, userId, 201)).Result.VideoResult.get(1).Probability);
    }

    @Test
    public void testStaysAndIsAnsweredAfterTheScreenTurns() throws Exception {
        login("13800010010");
        // The right options are 0 and 1, and the answers below are 0 and 1, so both are right and
        // the score is 100.
        ClassTestResponse response = lessonTest(question("一", "0"), question("二", "1"));
        // lesson 2 has no test on the server: a fresh load would show none
        ActivityController<ClassTestActivity> controller = Robolectric.buildActivity(ClassTestActivity.class,
                ClassTestActivity.generateIntent(app, 301, 2)).setup().visible();
        controller.get().onClassTestDataLoaded(response);
        waitUntil(() -> find(controller.get().getSupportFragmentManager(), ClassTestFragment.class) != null);

        // recreate() stands in for a screen turn. A fresh load would find no test for lesson 2, so
        // the ClassTestFragment being present shows the injected questions survived.
        ClassTestActivity activity = controller.recreate().get();
        assertNotNull(find(activity.getSupportFragmentManager(), ClassTestFragment.class));
        answer(activity, 0, 0);
        answer(activity, 1, 1);
        // The recreated activity builds a new menu, so it is refreshed before the done button is
        // read.
        activity.invalidateOptionsMenu();
        assertTrue(doneButton(activity).isEnabled());
        doneButton(activity).performClick();
        waitUntil(() -> activity.findViewById(R.id.tv_correct_rate) != null);
        assertEquals("100", ((TextView) activity.findViewById(R.id.tv_correct_rate)).getText().toString());
    }
}
