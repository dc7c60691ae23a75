/*
 * Hosts MainMeFragment alone in a SingleFragmentActivity under Robolectric and checks which
 * activity each entry click starts, by reading the next started intent from the activity's shadow.
 * The first test logs in and clicks four entries in turn on one activity instance. The second test
 * logs in, then clears the local private config before opening, and checks that the click goes to
 * login while carrying the intent it first meant to start.
 */
package com.welrenix.dududoctor.ui.main.me;

import android.content.Intent;
import android.os.Looper;

import com.welrenix.dududoctor.R;
import com.welrenix.dududoctor.corelib.base.BaseDuduDoctorApplication;
import com.welrenix.dududoctor.corelib.base.SingleFragmentActivity;
import com.welrenix.dududoctor.corelib.common.localconfig.LocalPrivateConfig;
import com.welrenix.dududoctor.corelib.webpage.WebpageActivity;
import com.welrenix.dududoctor.network.NetConfig;
import com.welrenix.dududoctor.ui.billings.ObtainInfoActivity;
import com.welrenix.dududoctor.ui.smartclassdetail.MicroClassTestSupport;
import com.welrenix.dududoctor.user.ui.login.LoginActivity;
import com.welrenix.dududoctor.user.ui.setting.SettingFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static com.welrenix.dududoctor.ui.smartclassdetail.MicroClassTestSupport.startServerAndLogin;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The 4.x "me" page: its entries open message center, my class, settings and the pre-conception helper; logged out, login first. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseDuduDoctorApplication.class)
public class MainMeFragmentTest {

    /**
     * Runs the full Robolectric setup lifecycle on a fresh host, so the fragment's views exist
     * before any click looks them up.
     */
    private SingleFragmentActivity open() {
        Intent intent = SingleFragmentActivity.getIntent(RuntimeEnvironment.getApplication(), SingleFragmentActivity.class, MainMeFragment.class, null);
        return Robolectric.buildActivity(SingleFragmentActivity.class, intent).setup().get();
    }

    /**
     * Returns the intent this click started, or null if it started none; because
     * getNextStartedActivity removes what it returns, a run of calls sees only the intent each
     * click started.
     */
    private Intent click(SingleFragmentActivity activity, int id) {
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife's click debounce
        activity.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void entriesOpenTheirScreens() throws Exception {
        // Logs in first, so the clicks below reach their screens rather than the login page the
        // second test expects.
        startServerAndLogin("13800080101");
        SingleFragmentActivity activity = open();
        Intent notify = click(activity, R.id.img_notify);
        assertEquals(WebpageActivity.class.getName(), notify.getComponent().getClassName());
        // WebpageActivity serves several pages, so the url extra, not the component, tells them
        // apart.
        assertEquals(NetConfig.BusinessUrl.MESSAGECENTER, notify.getStringExtra("url"));
        Intent myClass = click(activity, R.id.view_myclass);
        assertEquals(NetConfig.BusinessUrl.MYCLASS, myClass.getStringExtra("url"));
        assertEquals("我的课程", myClass.getStringExtra("title"));
        Intent setting = click(activity, R.id.view_setting);
        // Settings opens as a fragment inside the generic host, so its identity lies in the
        // CLASS_FRAGMENT extra, not the component.
        assertEquals(SettingFragment.class.getName(), setting.getStringExtra(SingleFragmentActivity.CLASS_FRAGMENT));
        assertEquals(ObtainInfoActivity.class.getName(), click(activity, R.id.view_prepare_conceive).getComponent().getClassName());
    }

    @Test
    public void loggedOutTheEntryWaitsForLogin() throws Exception {
        startServerAndLogin("13800080102");
        // Clearing the stored config after login is what leaves the fragment without a user when
        // the entry is clicked.
        LocalPrivateConfig.getInstance().clear();
        Intent login = click(open(), R.id.view_myclass);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // LoginActivity receives the intent to start after login as a parcelable extra; its url
        // shows the my-class page is still the destination.
        Intent target = login.getParcelableExtra("mTargetActivityName");
        assertEquals(NetConfig.BusinessUrl.MYCLASS, target.getStringExtra("url"));
    }
}
