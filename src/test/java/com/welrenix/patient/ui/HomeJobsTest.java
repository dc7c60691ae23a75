/*
 * Checks the 3.x home-side screens against the old-protocol server: the recommended-app list and
 * its confirm dialog, and the activity list with its login detour. It also covers the splash,
 * guide and login first start, the flash page, and recharge records. setUp starts the server and
 * caches the Robolectric application before each test. The list screens load asynchronously, so
 * rows() polls a RefreshListView until its underlying adapter holds enough rows before any row is
 * read.
 */
package com.welrenix.patient.ui;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.welrenix.dududoctor.corelib.entity.Patient;
import com.welrenix.library.view.RefreshListView;
import com.welrenix.patient.OldServerTestSupport;
import com.welrenix.patient.R;
import com.welrenix.patient.common.LocalSessionManager;
import com.welrenix.patient.entity.ActivityShareEntity;
import com.welrenix.patient.entity.App;
import com.welrenix.patient.entity.FlashActivity;
import com.welrenix.patient.network.PatientRequestHandler;
import com.welrenix.patient.view.TitleEditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static com.welrenix.dududoctor.user.UserTestSupport.idle;
import static com.welrenix.dududoctor.user.UserTestSupport.waitUntil;
import static com.welrenix.patient.OldServerTestSupport.await;
import static com.welrenix.patient.OldServerTestSupport.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The 3.x home pages against the old-protocol stand-in: recommended apps, activities, the flash page, recharge records. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        OldServerTestSupport.startServer();
        app = RuntimeEnvironment.getApplication();
    }

    /** The list's own adapter (without the pull-to-refresh headers) once it holds count rows. */
    private static ListAdapter rows(View list, int count) throws InterruptedException {
        // A one-element array lets the lambda hand the adapter it found back to the method, since
        // a lambda cannot assign a local variable.
        ListAdapter[] rows = new ListAdapter[1];
        waitUntil(() -> {
            rows[0] = ((RefreshListView) list).getActualListView().getAdapter();
            // A ListView with header views wraps its adapter in a HeaderViewListAdapter.
            // Unwrapping it makes getCount and getItem index data rows only, so item 0 is the
            // first app and not a header.
            if (rows[0] instanceof HeaderViewListAdapter) rows[0] = ((HeaderViewListAdapter) rows[0]).getWrappedAdapter();
            // Polls until an adapter exists and holds at least count rows, so that callers can
            // index rows 0 to count-1.
            return rows[0] != null && rows[0].getCount() >= count;
        });
        return rows[0];
    }

    @Test
    public void recommendedAppsAreListed() throws Exception {
        RecommendAppsActivity screen = Robolectric.buildActivity(RecommendAppsActivity.class).setup().get();
        ListAdapter apps = rows(screen.findViewById(R.id.listView_apps), 2);
        assertEquals("孕期日历", ((App) apps.getItem(0)).AppName);

        // a row asks first (the 3.x message dialog); its confirm opens the app's link
        ListView list = ((RefreshListView) screen.findViewById(R.id.listView_apps)).getActualListView();
        // The position and id are offset by the header count, so the click lands on the first data
        // row, the same row as apps.getItem(0).
        list.performItemClick(null, list.getHeaderViewsCount(), list.getItemIdAtPosition(list.getHeaderViewsCount()));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        // The confirm must start an activity whose data is the app's Link parsed as a Uri.
        assertEquals(Uri.parse(((App) apps.getItem(0)).Link), nextStarted(screen).getData());
    }

    @Test
    public void activityListOpensTheActivityPageAfterLogin() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ActivityFragment fragment = new ActivityFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // Called by hand to start the load, and the list is then polled until it holds two
        // activities.
        fragment.showData();
        ListAdapter activities = rows(fragment.getView().findViewById(R.id.listview), 2);
        // A null convertView and parent inflate a fresh row, so its texts can be read without the
        // list laying it out.
        View first = activities.getView(0, null, null);
        assertEquals("新用户问诊券", ((TextView) first.findViewById(R.id.tv_title2)).getText().toString());
        assertEquals("进行中的活动", ((TextView) first.findViewById(R.id.tv_title)).getText().toString());
        // the picture fills its row (no white bands under the white titles)
        assertEquals(ImageView.ScaleType.CENTER_CROP, ((ImageView) first.findViewById(R.id.imageview)).getScaleType());

        // the first activity wants a login: the 3.x password login, which then opens the activity's page
        first.findViewById(R.id.imageview).performClick();
        // The first activity needs a login, so without a session the click starts the login
        // screen.
        Intent toLogin = nextStarted(host);
        OldServerTestSupport.register(app, "13900000601");
        // The session is removed after registering, so the login screen performs the login itself
        // with phone and password.
        LocalSessionManager.getInstance().remove();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();
        ((TitleEditText) login.findViewById(R.id.title_et_username)).mEtContent.setText("13900000601");
        ((TitleEditText) login.findViewById(R.id.title_et_password)).mEtContent.setText(OldServerTestSupport.PASSWORD);
        login.findViewById(R.id.btn_login).performClick();
        Intent afterLogin = nextStarted(login);
        // After the login the pending activity page opens with the same entity, and the session
        // then holds the typed user.
        assertEquals(ActivityWebPageActivity.class.getName(), afterLogin.getComponent().getClassName());
        assertEquals("新用户问诊券", ((ActivityShareEntity) afterLogin.getParcelableExtra(ActivityWebPageActivity.EXTRA_ENTITY)).ActivityTitle);
        assertEquals("13900000601", LocalSessionManager.getInstance().getPatient().UserName);

        // With a session in place, the same click goes straight to the activity's page.
        first.findViewById(R.id.imageview).performClick();
        Intent page = nextStarted(host);
        assertEquals(ActivityWebPageActivity.class.getName(), page.getComponent().getClassName());
        ActivityWebPageActivity web = Robolectric.buildActivity(ActivityWebPageActivity.class, page).setup().get();
        assertEquals("新用户问诊券", web.mTitleView.getText().toString());
        // The URL the fragment receives may carry a query string, so only the part before the ? is
        // compared; a?x=1 compares as a.
        assertEquals(((ActivityShareEntity) page.getParcelableExtra(ActivityWebPageActivity.EXTRA_ENTITY)).Url,
                web.getWebpageFragment().getArguments().getString("EXTRA_URL").split("\\?")[0]);
    }

    @Test
    public void the3xStartShowsTheGuideOnceWhoseLastPageOpensTheLogin() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // On the first start the splash leads to GuideActivity.
        Intent toGuide = nextStarted(splash);
        assertEquals(GuideActivity.class.getName(), toGuide.getComponent().getClassName());
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, toGuide).setup().get();
        // Moves to page 2, the last page, and idles so that the pager creates its fragment.
        guide.mImgPager.setCurrentItem(2);
        idle(100);
        // FragmentPagerAdapter tags its pages android:switcher:<pager id>:<position>, which is how
        // the last page's fragment is found.
        Fragment last = guide.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_imgpager + ":2");
        last.getView().findViewById(R.id.btn_login).performClick();
        assertEquals(OfflineLoginActivity.class.getName(), nextStarted(guide).getComponent().getClassName());
        // The guide finishes itself when it opens the login, so Back cannot return to it.
        assertTrue(guide.isFinishing());

        // the next start skips the guide: the flash page, its picture loaded from the stand-in
        SplashActivity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // A second splash in the same test must skip the guide, which shows that the first run was
        // recorded.
        assertEquals(FlashActivityActivity.class.getName(), nextStarted(again).getComponent().getClassName());
    }

    @Test
    public void flashPageLeadsToTheMainPager() throws Exception {
        // await blocks on the callback call. The flash entity it returns is handed to the screen
        // under mFlashActivity.
        FlashActivity flash = OldServerTestSupport.<FlashActivity>await(l -> PatientRequestHandler.newInstance(app).getFlashingActivity(l)).mResultResponse;
        assertEquals("新用户问诊券", flash.ActivityTitle);
        FlashActivityActivity screen = Robolectric.buildActivity(FlashActivityActivity.class,
                new Intent(app, FlashActivityActivity.class).putExtra("mFlashActivity", flash)).setup().get();
        // The flash page must go on to MainPagerActivity.
        assertEquals(MainPagerActivity.class.getName(), nextStarted(screen).getComponent().getClassName());
    }

    @Test
    public void rechargeRecordsListAnUnpaidRecharge() throws Exception {
        Patient patient = OldServerTestSupport.login(app, "13900000602");
        // Creates an unpaid recharge of 3000. The record below must show it as +30.00元, that is
        // the amount divided by 100 with two decimals.
        OldServerTestSupport.<String>await(l -> PatientRequestHandler.newInstance(app).submitAlipayOrderAccount(patient.UserId, 3000, l));
        RechargeInfoActivity screen = Robolectric.buildActivity(RechargeInfoActivity.class).setup().get();
        ListAdapter records = rows(screen.findViewById(R.id.listView_rechargeinfo), 1);
        View row = records.getView(0, null, null);
        // Row 0 is the only record, the recharge just created.
        assertEquals("账户充值", ((TextView) row.findViewById(R.id.tv_charge_type)).getText().toString());
        assertEquals("+30.00元", ((TextView) row.findViewById(R.id.tv_money)).getText().toString());
    }
}
