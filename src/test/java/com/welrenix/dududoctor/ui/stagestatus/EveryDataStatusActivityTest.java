/*
 * Each test logs a fresh user into the REST server through UserTestSupport and stores a status and
 * date in LocalPublicConfig. It then opens EveryDataStatusActivity through the intent that toHere
 * starts. Because the page loads asynchronously, the helpers poll until the fragment tagged
 * "fragment_stage" has a view, then check its class and texts. Status 3 leads to the two BLS
 * pages, depending on whether a cycle was set on the server. Status 1 leads to today's messages,
 * including after a save and restore that happens mid-load.
 */
package com.welrenix.dududoctor.ui.stagestatus;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welrenix.dududoctor.R;
import com.welrenix.dududoctor.bilinsi.entity.BLSSetParam;
import com.welrenix.dududoctor.bilinsi.network.RestApi;
import com.welrenix.dududoctor.corelib.base.BaseDuduDoctorApplication;
import com.welrenix.dududoctor.corelib.common.localconfig.LocalPublicConfig;
import com.welrenix.dududoctor.corelib.entity.Patient;
import com.welrenix.dududoctor.user.UserTestSupport;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The daily status screen (EveryDataStatusActivity, as the today tab's status image opens it) picks its page:
 * BLS not initialised, BLS period without today's record (备孕, from the BLS stand-in), or today's messages (孕期).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseDuduDoctorApplication.class)
public class EveryDataStatusActivityTest {

    /**
     * The config is written before the activity is built, so the screen reads the new status.
     * dateSeconds is in seconds, as every caller passes it.
     */
    private static EveryDataStatusActivity open(int status, long dateSeconds) {
        LocalPublicConfig.getInstance().setExpandStatusAndDueDate(status, dateSeconds);
        Application app = RuntimeEnvironment.getApplication();
        // toHere starts from the application context; the activity is then built from the intent
        // Robolectric captured.
        EveryDataStatusActivity.toHere(app);
        Intent intent = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(EveryDataStatusActivity.class, intent).setup().get();
    }

    /**
     * The fragment is added after the reply arrives and gets its view later still; returning
     * earlier would make text() throw.
     */
    private static Fragment page(EveryDataStatusActivity activity) throws Exception {
        UserTestSupport.waitUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("fragment_stage") != null
                && activity.getSupportFragmentManager().findFragmentByTag("fragment_stage").getView() != null);
        return activity.getSupportFragmentManager().findFragmentByTag("fragment_stage");
    }

    /** The header's text under id (the header comes before the pager's pages). */
    private static String text(Fragment f, int id) {
        // findViewById searches the tree depth first and returns the first view with this id. A
        // view that is not a TextView makes the cast throw.
        return ((TextView) f.getView().findViewById(id)).getText().toString();
    }

    /** The texts of all TextViews under v, in tree order. */
    private static List<String> texts(View v) {
        // Visits views in pre-order, parent before children. A Button is also a TextView, so its
        // label is included. Pages the ViewPager keeps attached are all collected, not just the
        // one shown.
        List<String> out = new ArrayList<>();
        if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(texts(((ViewGroup) v).getChildAt(i)));
        }
        return out;
    }

    @Test
    public void blsUserGetsTheInitPageThenTheDayPage() throws Exception {
        UserTestSupport.startServerLoggedOut();
        Patient p = UserTestSupport.login("13800000151");
        // Seconds, matching the unit the config and BLSSetParam use here.
        long now = System.currentTimeMillis() / 1000L;

        EveryDataStatusActivity screen = open(3, now);
        Fragment first = page(screen);
        assertTrue(first instanceof StatusWithBLSNotInitFragment);
        assertEquals("还未生成周期", text(first, R.id.tv_desc));
        // With no cycle set yet, section_choose must lead to BLSToolsActivity, which is compared
        // by class name.
        first.getView().findViewById(R.id.section_choose).performClick();
        assertEquals("com.welrenix.dududoctor.bilinsi.ui.BLSToolsActivity", shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        BLSSetParam set = new BLSSetParam();
        set.UserId = p.UserId;
        // The start is two days before now and counts as day 1, so today is day 3. That falls
        // inside the 5-day period, which gives "本周期第3天" and "经期第3天".
        set.StartTime = (int) (now - 2 * 86400L);
        set.MenstrualDays = 5;
        set.MenstrualCycle = 28;
        // await blocks until the server has stored the cycle, so the next screen is sure to see
        // it.
        UserTestSupport.await(RestApi.newInstance().setBLSInitInfo(set));

        // A new screen is opened, because the first one already showed the not-initialised page.
        Fragment day = page(open(3, now));
        assertTrue(day instanceof StatusWithBLSNotSetTodayFragment);
        assertEquals("本周期第3天", text(day, R.id.tv_desc));
        List<String> page = texts(day.getView().findViewById(R.id.view_pager));
        // The collected texts go into the failure message, so a mismatch shows what was actually
        // on the page.
        assertTrue(page.toString(), page.contains("今日，安全期") && page.contains("经期第3天"));
        assertEquals(View.VISIBLE, day.getView().findViewById(R.id.section_choose).getVisibility());
    }

    @Test
    public void pregnantUserGetsTodaysMessages() throws Exception {
        UserTestSupport.startServerLoggedOut();
        UserTestSupport.login("13800000152");

        // A due date 100 days ahead, in seconds, with status 1.
        Fragment f = page(open(1, System.currentTimeMillis() / 1000L + 100 * 86400L));
        assertTrue(f instanceof StatusWithOtherTodayFragment);
        List<String> pages = texts(f.getView().findViewById(R.id.view_pager));
        // An exact list in tree order: the mother's page and then the fetus page, each with a
        // heading, a body and a link text.
        assertEquals(pages.toString(), Arrays.asList("妈妈今日变化", "注意休息，按时产检", "查看全部",
                "胎儿本周变化", "宝宝在快速长大", "查看详细信息"), pages);
    }

    @Test
    public void todaysMessagesShowAfterTheUserLeftDuringTheLoad() throws Exception {
        UserTestSupport.startServerLoggedOut();
        UserTestSupport.login("13800000155");
        // Set directly rather than through open(), because this test drives each lifecycle step
        // itself.
        LocalPublicConfig.getInstance().setExpandStatusAndDueDate(1, System.currentTimeMillis() / 1000L + 100 * 86400L);
        Application app = RuntimeEnvironment.getApplication();
        EveryDataStatusActivity.toHere(app);
        // home pressed before the reply: the state is saved before the main looper delivers it
        ActivityController<EveryDataStatusActivity> screen = Robolectric.buildActivity(EveryDataStatusActivity.class,
                shadowOf(app).getNextStartedActivity()).create().start().resume().pause().stop().saveInstanceState(new Bundle());
        // Waits until the reply has landed on the stopped screen, whether it produced the page or
        // the error section, so the resume below comes after delivery.
        UserTestSupport.waitUntil(() -> screen.get().getSupportFragmentManager().findFragmentByTag("fragment_stage") != null
                || screen.get().findViewById(R.id.section_wrong).getVisibility() == View.VISIBLE);

        // Coming back must show today's page rather than the error section or an empty screen.
        screen.restart().start().resume();
        assertTrue(page(screen.get()) instanceof StatusWithOtherTodayFragment);
    }
}
