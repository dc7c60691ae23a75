/*
 * Checks where the today tab's training item leads, which depends on server state each test sets
 * up first. pregnantUser logs a user in, marks her pregnant with a due date 180 days ahead on the
 * server and in local config, and records the daily status screen as shown today. Each test then
 * commits either an evaluation or a sign-in record through the training RestApi and opens
 * MainTabActivity on the tab it needs. todayItem waits until the list shows the item's title and
 * climbs up to the row. click first drains the earlier started intents, so getNextStartedActivity
 * then returns the one the tap caused.
 */
package com.welrenix.dududoctor.physicaltraining.ui;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.welrenix.dududoctor.R;
import com.welrenix.dududoctor.corelib.base.BaseDuduDoctorApplication;
import com.welrenix.dududoctor.corelib.common.localconfig.LocalPrivateConfig;
import com.welrenix.dududoctor.corelib.common.localconfig.LocalPublicConfig;
import com.welrenix.dududoctor.corelib.entity.Patient;
import com.welrenix.dududoctor.corelib.entity.UpdateUserInfoParam;
import com.welrenix.dududoctor.corelib.base.SingleFragmentActivity;
import com.welrenix.dududoctor.physicaltraining.evaluation.entity.EvaluationParam;
import com.welrenix.dududoctor.physicaltraining.network.RestApi;
import com.welrenix.dududoctor.physicaltraining.signin.SignInMainFragment;
import com.welrenix.dududoctor.physicaltraining.signin.entity.TrainingRecordParam;
import com.welrenix.dududoctor.ui.main.MainTabActivity;
import com.welrenix.dududoctor.ui.main.function.MainFunctionFragment;
import com.welrenix.dududoctor.ui.main.function.TabTestSupport;
import com.welrenix.dududoctor.ui.main.me.MainUserCenterFragment;
import com.welrenix.dududoctor.user.UserTestSupport;
import com.welrenix.dududoctor.utils.UserStatusDesc;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The today tab's training item: the stand-in's index page carries the user's sports info; assessed,
 * the item leads to the day's course at the level her assessment gave; trained today, to the
 * sign-in page, and tab 3 then lists her sports records.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseDuduDoctorApplication.class)
public class SportsTodayItemTest {

    /**
     * Both fields are set by pregnantUser, which every test calls first, so they stay null until
     * that call.
     */
    private Application app;
    private Patient patient;

    @Test
    public void todayItemLeadsToTheCourseOfTheAssessedLevel() throws Exception {
        pregnantUser("13800013006");
        // The server must turn this committed evaluation into level 2, which the course intent is
        // expected to carry; await blocks until the request finishes.
        UserTestSupport.await(RestApi.newInstance().commitEvaluationRecord(new EvaluationParam(patient.UserId, 120)));

        // Tab index 1 is the tab holding MainFunctionFragment, whose list has the training item.
        MainTabActivity tabs = Robolectric.buildActivity(MainTabActivity.class, MainTabActivity.generateIntent(app, 1, null)).setup().visible().get();
        // The item is found by its title, which carries the count of trained days: 0 here, since
        // nothing has been signed in.
        click(todayItem(tabs, "已孕动0天"));
        Intent course = shadowOf(app).getNextStartedActivity();
        assertEquals(SportsPregnantCourseActivity.class.getName(), course.getComponent().getClassName());
        assertEquals(2, course.getIntExtra("mSportLevel", 0));
        // The pregnancy day comes from the stored due date, so it is compared with the same helper
        // rather than with a fixed number.
        assertEquals(UserStatusDesc.getPragnantDays(), course.getIntExtra("mPregnantDays", 0));
    }

    @Test
    public void afterTodaysTrainingTheItemLeadsToTheSignInAndTab3ToTheRecords() throws Exception {
        pregnantUser("13800013007");
        // One sign-in record for today at level 1 makes the title count one day and sends the item
        // to the sign-in page.
        TrainingRecordParam param = new TrainingRecordParam();
        param.UserId = patient.UserId;
        param.SportsId = 1201;
        param.NowPregnantDays = UserStatusDesc.getPragnantDays();
        param.NowSportsLevel = 1;
        param.NowSportsSum = 3;
        param.NowSecondHeartRate = 120;
        param.NowSportsFeel = "轻松";
        UserTestSupport.await(RestApi.newInstance().commitSignInRecord(param));

        MainTabActivity tabs = Robolectric.buildActivity(MainTabActivity.class, MainTabActivity.generateIntent(app, 1, null)).setup().visible().get();
        click(todayItem(tabs, "已孕动1天"));
        Intent signIn = shadowOf(app).getNextStartedActivity();
        // The sign-in page is a fragment hosted by SingleFragmentActivity, so it is identified by
        // the fragment class-name extra rather than by the component.
        assertEquals(SignInMainFragment.class.getName(), signIn.getStringExtra(SingleFragmentActivity.CLASS_FRAGMENT));

        MainTabActivity me = Robolectric.buildActivity(MainTabActivity.class, MainTabActivity.generateIntent(app, 3, null)).setup().visible().get();
        // Gives the user center time to fill its list before the list is laid out and searched.
        UserTestSupport.idle(300);
        RecyclerView list = (RecyclerView) TabTestSupport.find(me.getSupportFragmentManager(), MainUserCenterFragment.class).getView().findViewById(R.id.recyclerView);
        // The list is measured and laid out by hand so that its rows are bound and can be
        // searched.
        layOut(list);
        Thread.sleep(1100); // the user center ignores a tap within 1 s (wall clock) of the last one on any screen
        // The tap goes to the text view's parent, the view that takes the click.
        click((View) TabTestSupport.findText(list, "运动记录").getParent());
        Intent records = shadowOf(app).getNextStartedActivity();
        assertEquals(SportsRecordActivity.class.getName(), records.getComponent().getClassName());
    }

    /** A logged-in user due in 180 days, on the server and in the app. */
    private void pregnantUser(String phone) throws Exception {
        app = RuntimeEnvironment.getApplication();
        UserTestSupport.startServerLoggedOut();
        patient = UserTestSupport.login(phone);
        UpdateUserInfoParam status = new UpdateUserInfoParam();
        status.UserId = patient.UserId;
        status.ExpandStatus = 1;
        // Seconds since the epoch: now, plus 180 days of 86400 s each.
        status.ExpandStatusDate = System.currentTimeMillis() / 1000 + 180 * 86400;
        // The patient returned by the server's update is saved locally, so the app holds the same
        // status as the server.
        LocalPrivateConfig.getInstance().savePatient(UserTestSupport.await(
                com.welrenix.dududoctor.user.network.RestApi.newInstance().updateUserInfo(status)).Result);
        LocalPublicConfig.getInstance().setExpandStatusAndDueDate(1, status.ExpandStatusDate);
        // the daily status screen was shown today
        LocalPublicConfig.getInstance().putLong("time_everyDayStatus", System.currentTimeMillis());
    }

    /** The today list's training item, once the index page has filled it with this title. */
    private static View todayItem(MainTabActivity tabs, String title) throws Exception {
        // The lookup goes through the fragment manager, because the tab's fragment is only
        // reachable that way.
        MainFunctionFragment today = TabTestSupport.find(tabs.getSupportFragmentManager(), MainFunctionFragment.class);
        UserTestSupport.waitUntil(() -> today.getView() != null && today.getView().findViewById(R.id.recyclerView) != null);
        RecyclerView list = (RecyclerView) today.getView().findViewById(R.id.recyclerView);
        // layOut always returns true; it sits in the condition so that every poll lays the list
        // out again before searching, which picks up rows bound since the last try.
        UserTestSupport.waitUntil(() -> layOut(list) && TabTestSupport.findText(list, title) != null);
        View item = TabTestSupport.findText(list, title);
        while (!(item.getParent() instanceof RecyclerView)) item = (View) item.getParent();
        return item;
    }

    private static boolean layOut(RecyclerView list) {
        // Exactly 480 wide and 20000 tall, so the list binds rows far below a normal screen height
        // and the searched item is among its children.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 20000);
        return true;
    }

    private void click(View view) {
        while (shadowOf(app).getNextStartedActivity() != null) ;
        view.performClick();
    }
}
