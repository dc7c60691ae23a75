/*
 * Drives the records entry end to end under Robolectric. MainTabActivity is built on tab 3 with no
 * user logged in, the user-center list is laid out, its "咨询记录" row is clicked, and the started
 * intent must be the login screen. The test then logs in and opens QuestionRecordActivity straight
 * from the intent the login intent carries, so the login screen itself never runs. Last, it checks
 * the web view's first URL and that a change event on the default EventBus reloads the page.
 */
package com.welrenix.dududoctor.ask.ui.questionrecord;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;

import com.welrenix.dududoctor.ask.AskTestSupport;
import com.welrenix.dududoctor.ask.R;
import com.welrenix.dududoctor.corelib.network.NetConfig;
import com.welrenix.dududoctor.ui.main.MainTabActivity;
import com.welrenix.dududoctor.ui.main.me.MainUserCenterFragment;
import com.welrenix.dududoctor.ui.smartclassdetail.MicroClassTestSupport;
import com.welrenix.dududoctor.user.UserTestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import de.greenrobot.event.EventBus;

import static com.welrenix.dududoctor.ui.smartclassdetail.MicroClassTestSupport.find;
import static com.welrenix.dududoctor.ui.smartclassdetail.MicroClassTestSupport.findText;
import static com.welrenix.dududoctor.ui.smartclassdetail.MicroClassTestSupport.layout;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Question records from tab 3: logged out, the entry asks for login first, carrying the records
 * page; the page shows the phone questions' list and reloads when a question changes.
 */
@RunWith(RobolectricTestRunner.class)
public class QuestionRecordActivityTest {

    @After
    public void tearDown() {
        AskTestSupport.closeAll();
    }

    @Test
    public void tab3LeadsThroughLoginToTheRecords() throws Exception {
        UserTestSupport.startServerLoggedOut();
        ActivityController<MainTabActivity> tabs = Robolectric.buildActivity(MainTabActivity.class,
                MainTabActivity.generateIntent(RuntimeEnvironment.getApplication(), 3, null)).setup();
        // Runs the main looper's delayed work for 300 ms so the user-center fragment has its view
        // before it is looked up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        RecyclerView list = (RecyclerView) find(tabs.get().getSupportFragmentManager(), MainUserCenterFragment.class).getView().findViewById(R.id.recyclerView);
        // Gives the list a size so its rows exist as children for findText. The empty loop below
        // then drains every activity started during setup, so the next read returns only the one
        // the click starts.
        layout(list);
        while (shadowOf(tabs.get()).getNextStartedActivity() != null) ;
        MicroClassTestSupport.allowNextTap();
        ((View) findText(list, "咨询记录").getParent()).performClick();
        Intent login = shadowOf(tabs.get()).getNextStartedActivity();
        // Only the login intent is needed from here on, so the tab screen is destroyed before the
        // second half.
        tabs.destroy();
        assertEquals("com.welrenix.dududoctor.user.ui.login.LoginActivity", login.getComponent().getClassName());

        AskTestSupport.login();
        // The records page's own intent rides inside the login intent under this key; opening it
        // directly covers what follows a successful login.
        Intent target = login.getParcelableExtra("mTargetActivityName");
        QuestionRecordActivity records = AskTestSupport.open(QuestionRecordActivity.class, target);
        WebView web = (WebView) records.findViewById(R.id.webView);
        // The page opens on the phone tab: the list URL with TAB_PHONE appended.
        assertEquals(NetConfig.BusinessUrl.QUESTION_RECORD_LIST + QuestionRecordActivity.QuestionRecordTab.TAB_PHONE, shadowOf(web).getLastLoadedUrl());

        EventBus.getDefault().post(new QuestionRecordActivity.QuestionRecordChangedEvent());
        // The event triggers exactly one reload() on the web view; the first page load is not
        // counted here.
        assertEquals(1, shadowOf(web).getReloadInvocations());
    }
}
