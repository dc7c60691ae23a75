/*
 * Starts MainTabActivity on tab index 3, finds its MainUserCenterFragment and checks the header
 * texts and the activities its entries start. openTab3 must run first in every test, since it sets
 * the controller that click reads and tearDown destroys; without it tearDown would throw on a null
 * controller. Each click calls allowNextTap, performs the click and pops the next started intent.
 * The settings and question-record targets are compared by class name strings, not class literals.
 */
package com.welrenix.dududoctor.ui.main.me;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.welrenix.dududoctor.R;
import com.welrenix.dududoctor.corelib.base.SingleFragmentActivity;
import com.welrenix.dududoctor.corelib.base.SingleFragmentOfResizeActivity;
import com.welrenix.dududoctor.corelib.common.localconfig.LocalPrivateConfig;
import com.welrenix.dududoctor.corelib.entity.Patient;
import com.welrenix.dududoctor.ui.main.MainTabActivity;
import com.welrenix.dududoctor.ui.main.me.favorite.FavoriteClassesMainFragment;
import com.welrenix.dududoctor.ui.usercenter.UserInfoEditFragment;
import com.welrenix.dududoctor.user.UserTestSupport;
import com.welrenix.dududoctor.utils.UserStatusDesc;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import static com.welrenix.dududoctor.ui.smartclassdetail.MicroClassTestSupport.allowNextTap;
import static com.welrenix.dududoctor.ui.smartclassdetail.MicroClassTestSupport.find;
import static com.welrenix.dududoctor.ui.smartclassdetail.MicroClassTestSupport.findText;
import static com.welrenix.dududoctor.ui.smartclassdetail.MicroClassTestSupport.layout;
import static com.welrenix.dududoctor.ui.smartclassdetail.MicroClassTestSupport.startServerAndLogin;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Tab 3 of MainTabActivity: the user's name and status in the header, and its entries leading
 * where their clicks say (the Router, favorites and user info pages, login when logged out).
 */
@RunWith(RobolectricTestRunner.class)
public class MainUserCenterFragmentTest {
    /**
     * Set by openTab3 and shared with click and tearDown; null until a test opens the tab.
     */
    private ActivityController<MainTabActivity> controller;

    @After
    public void tearDown() {
        controller.destroy(); // unregisters the tabs from the EventBus, which outlives the test
    }

    private RecyclerView openTab3() {
        Application app = RuntimeEnvironment.getApplication();
        // generateIntent is given 3 so the activity opens on this tab, and setup runs its whole
        // lifecycle.
        controller = Robolectric.buildActivity(MainTabActivity.class, MainTabActivity.generateIntent(app, 3, null)).setup();
        // Advances the main looper clock by 300 ms so tasks posted with a delay during startup run
        // before the fragment is looked up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // The tab is found in the activity's own fragment manager, and its list is then taken from
        // the fragment's view.
        MainUserCenterFragment tab = find(controller.get().getSupportFragmentManager(), MainUserCenterFragment.class);
        RecyclerView list = (RecyclerView) tab.getView().findViewById(R.id.recyclerView);
        // Lays the list out so rows exist for findViewById, then drains every intent started
        // during startup, so the first click in a test reads only its own.
        layout(list);
        while (shadowOf(controller.get()).getNextStartedActivity() != null) ;
        return list;
    }

    private Intent click(View view) throws Exception {
        // Called before every tap, so each click in a sequence is let through, not only the first.
        allowNextTap();
        view.performClick();
        return shadowOf(controller.get()).getNextStartedActivity();
    }

    @Test
    public void headerShowsUserAndEntriesLeadOn() throws Exception {
        startServerAndLogin("13800011003");
        // The patient is read after login so the expected nick name is whatever the login stored.
        Patient patient = LocalPrivateConfig.getInstance().getPatient();
        RecyclerView list = openTab3();

        assertEquals(patient.NickName, ((TextView) list.findViewById(R.id.tv_nick_name)).getText().toString());
        // The expected status text is computed by UserStatusDesc from the same stored state, not
        // written as a fixed string.
        assertEquals(UserStatusDesc.getUserStatusForUserCenter(), ((TextView) list.findViewById(R.id.tv_des)).getText().toString());

        // These rows are found by their label text, and the click goes to the label's parent row,
        // not the label itself.
        assertEquals("com.welrenix.dududoctor.user.ui.setting.SettingActivity",
                click((View) findText(list, "设置").getParent()).getComponent().getClassName());
        assertEquals("com.welrenix.dududoctor.ask.ui.questionrecord.QuestionRecordActivity",
                click((View) findText(list, "咨询记录").getParent()).getComponent().getClassName());

        // Favorites open in the generic host, with FavoriteClassesMainFragment named in the
        // CLASS_FRAGMENT extra.
        Intent favorites = click(list.findViewById(R.id.tv_classes));
        assertEquals(SingleFragmentActivity.class.getName(), favorites.getComponent().getClassName());
        assertEquals(FavoriteClassesMainFragment.class.getName(), favorites.getStringExtra(SingleFragmentActivity.CLASS_FRAGMENT));

        // User info opens in the resize variant of the host, yet the fragment name still travels
        // under SingleFragmentActivity.CLASS_FRAGMENT.
        Intent userInfo = click(list.findViewById(R.id.section_user_info));
        assertEquals(SingleFragmentOfResizeActivity.class.getName(), userInfo.getComponent().getClassName());
        assertEquals(UserInfoEditFragment.class.getName(), userInfo.getStringExtra(SingleFragmentActivity.CLASS_FRAGMENT));
    }

    @Test
    public void loggedOutHeaderAsksForLogin() throws Exception {
        // The server starts with no one logged in, so the header must show the login prompt
        // instead of a name.
        UserTestSupport.startServerLoggedOut();
        RecyclerView list = openTab3();

        assertEquals("请登录", ((TextView) list.findViewById(R.id.tv_nick_name)).getText().toString());
        // Logged out, the same user info section that opened the edit page above leads to login.
        assertEquals("com.welrenix.dududoctor.user.ui.login.LoginActivity",
                click(list.findViewById(R.id.section_user_info)).getComponent().getClassName());
    }
}
