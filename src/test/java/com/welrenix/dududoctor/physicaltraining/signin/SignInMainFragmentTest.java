/*
 * Exercises the sign-in page that SignInMainFragment.toHere opens inside a SingleFragmentActivity.
 * The first test posts one training record through RestApi.commitSignInRecord, then finds its
 * summary texts in the ViewPager and follows the menu action's dialog to the course list. The
 * second test opens the page for a user with no record and checks that the QQ share button starts
 * nothing. Both tests wait for the pager's adapter, which appears only after the page has loaded
 * its records.
 */
package com.welrenix.dududoctor.physicaltraining.signin;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.welrenix.dududoctor.corelib.base.BaseDuduDoctorApplication;
import com.welrenix.dududoctor.corelib.base.SingleFragmentActivity;
import com.welrenix.dududoctor.physicaltraining.R;
import com.welrenix.dududoctor.physicaltraining.network.RestApi;
import com.welrenix.dududoctor.physicaltraining.signin.entity.TrainingRecordParam;
import com.welrenix.dududoctor.physicaltraining.signin.entity.TrainingResponse;
import com.welrenix.dududoctor.physicaltraining.ui.SportsPregnantCourseActivity;
import com.welrenix.dududoctor.user.UserTestSupport;
import com.welrenix.dududoctor.utils.UserStatusDesc;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * A training's sign-in sent as the feelings dialog sends it, then the sign-in page (opened as the
 * done screen opens it) shows the record with the days signed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseDuduDoctorApplication.class)
public class SignInMainFragmentTest {

    @Test
    public void sentSignInShowsOnTheSignInPage() throws Exception {
        UserTestSupport.startServerLoggedOut();
        int uid = UserTestSupport.login("13800013005").UserId;
        TrainingRecordParam param = new TrainingRecordParam();
        param.UserId = uid;
        param.NowPregnantDays = UserStatusDesc.getPragnantDays();
        param.SportsId = 1201;
        param.NowSportsLevel = 1;
        param.NowSportsSum = 2;
        // 600 s spread over 2 motions is what the page shows as 2 actions in 10 minutes (600 / 60
        // = 10).
        param.NowSportsDurationSum = 600;
        param.NowSecondHeartRate = 2;
        param.NowSportsFeel = "轻松";
        TrainingResponse sent = UserTestSupport.await(RestApi.newInstance().commitSignInRecord(param)).Result;
        // The reply already lists the day's single record, so the page is expected to find it as
        // well.
        assertEquals(1, sent.SportsJourneyList.size());

        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        SignInMainFragment.toHere(from);
        // toHere only starts an intent; the test builds the SingleFragmentActivity from that
        // intent itself.
        Intent intent = shadowOf(from).getNextStartedActivity();
        SingleFragmentActivity activity = Robolectric.buildActivity(SingleFragmentActivity.class, intent).setup().visible().get();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.viewPager);
        UserTestSupport.waitUntil(() -> pager.getAdapter() != null);
        // One record gives one page in the pager.
        assertEquals(1, pager.getAdapter().getCount());
        // Waits for the page view to be attached, then idles so its texts are bound before the
        // search.
        UserTestSupport.waitUntil(() -> pager.getChildCount() == 1);
        UserTestSupport.idle(100);
        ArrayList<View> found = new ArrayList<>();
        // Both searches append to the same list, so a count of 2 expects one match for each text.
        pager.findViewsWithText(found, "「已孕动1天」", View.FIND_VIEWS_WITH_TEXT);
        pager.findViewsWithText(found, "2个动作/10分钟", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(2, found.size());

        // 重新评估: the dialog's 确定 leads to the course list (the sign-in page closes)
        shadowOf(activity).clickMenuItem(R.id.action_do);
        // Here the confirming button is btn_negative; its text is checked so the tap is known to
        // hit the intended button.
        TextView ok = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.btn_negative);
        assertEquals("确定", ok.getText().toString());
        ok.performClick();
        assertEquals(SportsPregnantCourseActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void shareWithNoRecordOfTheDayDoesNothing() throws Exception {
        UserTestSupport.startServerLoggedOut();
        UserTestSupport.login("13800033001");
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        SignInMainFragment.toHere(from);
        Intent intent = shadowOf(from).getNextStartedActivity();
        SingleFragmentActivity activity = Robolectric.buildActivity(SingleFragmentActivity.class, intent).setup().visible().get();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.viewPager);
        UserTestSupport.waitUntil(() -> pager.getAdapter() != null && activity.findViewById(R.id.btn_qq) != null);
        // With no record the adapter holds zero pages, and the share click that follows must start
        // no activity.
        assertEquals(0, pager.getAdapter().getCount());
        activity.findViewById(R.id.btn_qq).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
