/*
 * Drives the 3.x patient screens (user center, settings, account, notices, main pager) against the
 * old-protocol test server, with each test logging in its own phone number so server state never
 * crosses tests. Screens are built through Robolectric and react to EventBus events the dialogs
 * would post, so a test posts those events directly instead of clicking through the dialogs.
 * Server effects are checked by reading the user back through PatientRequestHandler in fromServer.
 * Asynchronous replies are awaited with waitUntil or idle before anything is asserted.
 */
package com.welrenix.patient.ui;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;
import android.support.v4.app.DialogFragment;

import com.alipay.sdk.app.PayTask;
import com.umeng.update.UmengUpdateAgent;
import com.welrenix.dududoctor.corelib.entity.Patient;
import com.welrenix.library.network.NetConfig;
import com.welrenix.library.view.RefreshListView;
import com.welrenix.patient.OldServerTestSupport;
import com.welrenix.patient.R;
import com.welrenix.patient.common.LocalSessionManager;
import com.welrenix.patient.entity.DoctorMsg;
import com.welrenix.patient.entity.LocalPhotoItem;
import com.welrenix.patient.entity.RechargeInfo;
import com.welrenix.patient.network.PatientRequestHandler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import de.greenrobot.event.EventBus;

import static com.welrenix.dududoctor.user.UserTestSupport.idle;
import static com.welrenix.dududoctor.user.UserTestSupport.waitUntil;
import static com.welrenix.patient.OldServerTestSupport.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The 3.x user center against the old-protocol stand-in: the user's info, a recharge, the doctors' notices. */
@RunWith(RobolectricTestRunner.class)
public class UserCenterJobsTest {
    /**
     * Robolectric's application, used as the Context for request handlers, intents and the cache
     * directory.
     */
    private Application app;
    /**
     * The user logged in by the current test; fromServer reads it, so every test sets it before
     * the first fromServer call.
     */
    private Patient patient;

    /**
     * Starts the old-protocol server before each test so login and every handler call below have
     * somewhere to go.
     */
    @Before
    public void setUp() throws Exception {
        OldServerTestSupport.startServer();
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Fetches the user-center info for the current patient afresh from the server, bypassing any
     * copy a screen holds, so assertions see what the server actually saved.
     */
    private Patient fromServer() throws InterruptedException {
        return OldServerTestSupport.<Patient>await(l -> PatientRequestHandler.newInstance(app).getUserCenterInfo(patient.UserId, l)).mResultResponse;
    }

    /**
     * The coupon text is filled only after the server replies, so the test waits on it before
     * checking the name and coupon count.
     */
    @Test
    public void userCenterShowsTheAccountAndSavesANewNickName() throws Exception {
        patient = OldServerTestSupport.login(app, "13900000701");
        UserCenterActivity center = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
        TextView coupons = (TextView) center.findViewById(R.id.tv_coupon);
        waitUntil(() -> coupons.getText().length() > 0);
        assertEquals(patient.NickName, ((TextView) center.findViewById(R.id.tv_username)).getText().toString());
        assertEquals("1张", coupons.getText().toString());

        // Posting the dialog's event stands in for typing a name. The label is asserted at once
        // because it changes on the event itself, while the saved nickname arrives asynchronously
        // and is awaited through mPatient.
        EventBus.getDefault().post(new SetNameDialogFragment.SetNameEvent("小雨妈妈"));
        assertEquals("小雨妈妈", ((TextView) center.findViewById(R.id.tv_username)).getText().toString());
        waitUntil(() -> "小雨妈妈".equals(center.mPatient.NickName));
        assertEquals("小雨妈妈", fromServer().NickName);
    }

    /**
     * Expects a gender chosen with value 1 to leave the age text untouched and the gender checkbox
     * unchecked, then waits for the saved patient to carry Gender 1.
     */
    @Test
    public void aGenderChosenInTheSettingsShowsOnItsCheckboxAndLeavesTheAge() throws Exception {
        patient = OldServerTestSupport.login(app, "13900000706");
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        waitUntil(() -> settings.mPatient != null);
        String age = ((TextView) settings.findViewById(R.id.et_age)).getText().toString();
        EventBus.getDefault().post(new GenderPickerDialogFragment.ChooseGenderEvent(1, "男"));
        assertEquals(age, ((TextView) settings.findViewById(R.id.et_age)).getText().toString());
        assertFalse(((CheckBox) settings.findViewById(R.id.chk_gender)).isChecked());
        waitUntil(() -> settings.mPatient.Gender == 1);
    }

    /**
     * Sets the birth month to "1990-01" on the server first, so the settings screen loads it. The
     * picker must then open on 1990 with month 0, because DatePicker counts months from zero.
     */
    @Test
    public void aJanuaryBirthMonthOpensTheDatePickerOnThatMonth() throws Exception {
        patient = OldServerTestSupport.login(app, "13900000707");
        OldServerTestSupport.<Patient>await(l -> PatientRequestHandler.newInstance(app).userUpdateAge(patient.UserId, "1990-01", l));
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        waitUntil(() -> settings.mPatient != null);
        settings.findViewById(R.id.et_age).performClick();
        // Lets the fragment transaction started by the click run, so the picker can be found by
        // its tag.
        idle(100);
        DialogFragment picker = (DialogFragment) settings.getSupportFragmentManager().findFragmentByTag("DatePickerFragment");
        DatePicker date = (DatePicker) picker.getView().findViewById(R.id.datePicker);
        assertEquals(1990, date.getYear());
        assertEquals(0, date.getMonth());
    }

    /**
     * Uploads a real image and expects the server to store it and serve it back as a decodable
     * bitmap.
     */
    @Test
    public void aHeadPhotoFromThePhoneIsKeptByTheServer() throws Exception {
        patient = OldServerTestSupport.login(app, "13900000705");
        ActivityController<UserCenterActivity> controller = Robolectric.buildActivity(UserCenterActivity.class).setup();
        waitUntil(() -> controller.get().mPatient != null); // the screen has loaded the user before a photo is chosen
        // A 60x60 solid-colour JPEG in the cache directory gives the upload a real, decodable
        // file.
        File photo = new File(app.getCacheDir(), "head.jpg");
        Bitmap bitmap = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF00AA00);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // the photo list hands the chosen photo back to the screen that opened it
        ArrayList<LocalPhotoItem> chosen = new ArrayList<>();
        chosen.add(new LocalPhotoItem(1, photo.getPath(), photo.getPath(), 0));
        // Delivers the chosen photo the way the photo list returns it: as a new intent carrying
        // the list under "INTENT_KEY_LOCALITEMS".
        controller.newIntent(new Intent(app, UserCenterActivity.class).putParcelableArrayListExtra("INTENT_KEY_LOCALITEMS", chosen));
        waitUntil(() -> controller.get().mPatient != null && controller.get().mPatient.HeadUrl != null);
        // the server keeps the picture and serves it at its own address
        String head = fromServer().getRightHeadUrl();
        assertEquals(controller.get().mPatient.getRightHeadUrl(), head);
        // The stored head URL must point at the server's own base address, not at the local file
        // path.
        assertTrue(head, head.startsWith(NetConfig.API_BASE_URL));
        try (InputStream in = new URL(head).openStream()) {
            assertNotNull(BitmapFactory.decodeStream(in));
        }
    }

    /**
     * The first recharge is made while PayTask answers unpaid. It must leave a record with
     * PayStatus 0, start no activity and leave the balance at 0. Only after setAnswerPaid(true)
     * does a second recharge open the success screen.
     */
    @Test
    public void aRechargeStaysUnpaidUntilThePaymentSucceeds() throws Exception {
        patient = OldServerTestSupport.login(app, "13900000702");
        MyAccountActivity account = Robolectric.buildActivity(MyAccountActivity.class,
                new Intent(app, MyAccountActivity.class).putExtra("Patient", patient)).setup().get();
        // Chooses the view_zhifubao payment row before the amount arrives, so the recharge event
        // is paid through PayTask.
        account.findViewById(R.id.view_zhifubao).performClick();
        EventBus.getDefault().post(new RechargeDialogFragment.RechargeEvent(30));
        ArrayList<RechargeInfo> records = new ArrayList<>();
        // Polls the account records up to 100 times, with 100 ms of idle time each, until the
        // recharge shows up.
        for (int i = 0; i < 100 && records.isEmpty(); i++) {
            idle(100);
            records = OldServerTestSupport.<ArrayList<RechargeInfo>>await(
                    l -> PatientRequestHandler.newInstance(app).getUserAccount(patient.UserId, 0, 20, l)).mResultResponse;
        }
        // The 30 posted in the event is stored as 3000, so both the record and the success intent
        // carry the amount times 100.
        assertEquals(3000, records.get(0).Money);
        assertEquals(0, records.get(0).PayStatus);
        idle(500);
        // Waits 500 ms first so that a success screen, if one were started late, would show up
        // here.
        assertNull(shadowOf(account).getNextStartedActivity());
        assertEquals(0, fromServer().Money);

        PayTask.setAnswerPaid(true);
        EventBus.getDefault().post(new RechargeDialogFragment.RechargeEvent(30));
        Intent success = nextStarted(account);
        assertEquals(RechargeSuccessActivity.class.getName(), success.getComponent().getClassName());
        assertEquals(3000, success.getIntExtra("EXTRA_MONEY", 0));
    }

    /**
     * Reads the two notices of this user from the list and opens the first by its UserNoticeId.
     * That must show its title, flip the same list item's IsRead to 1, and leave the server's
     * NoticeNum at 1.
     */
    @Test
    public void anUnreadNoticeOpensByIdAndIsMarkedRead() throws Exception {
        patient = OldServerTestSupport.login(app, "13900000703");
        MyMsgListActivity list = Robolectric.buildActivity(MyMsgListActivity.class).setup().get();
        RefreshListView listView = (RefreshListView) list.findViewById(R.id.listview);
        // A one-slot array lets the polling lambda hand the adapter it found back to the test.
        ListAdapter[] rows = new ListAdapter[1];
        waitUntil(() -> {
            rows[0] = listView.getActualListView().getAdapter();
            // RefreshListView wraps its adapter for header rows, so the rows are read from the
            // wrapped adapter.
            if (rows[0] instanceof HeaderViewListAdapter) rows[0] = ((HeaderViewListAdapter) rows[0]).getWrappedAdapter();
            return rows[0] != null && rows[0].getCount() == 2;
        });
        DoctorMsg first = (DoctorMsg) rows[0].getItem(0);
        // Builds the first row view with no recycled view, so the unread marker reflects the
        // item's current state.
        View unread = rows[0].getView(0, null, null).findViewById(R.id.tv_is_unread);
        assertEquals(View.VISIBLE, unread.getVisibility());

        MyMsgDetailActivity detail = Robolectric.buildActivity(MyMsgDetailActivity.class,
                MyMsgDetailActivity.generateIntent(app, first.UserNoticeId)).setup().get();
        waitUntil(() -> detail.getWebpageFragment() != null);
        assertEquals(first.NoticeTitle, detail.mTitleView.getText().toString());
        assertEquals(1, ((DoctorMsg) rows[0].getItem(0)).IsRead);
        assertEquals(1, fromServer().NoticeNum);
    }

    /**
     * Opening on tab index 3 must show the balance, the nickname, and the unread count appended to
     * the tab label. Logging out from the side menu must drop the session, return to page 0, and
     * restore the plain tab and login labels.
     */
    @Test
    public void theMainPagerOpensOnTheMeTabWithTheAccountAndItsUnreadNotices() throws Exception {
        patient = OldServerTestSupport.login(app, "13900000704");
        MainPagerActivity pager = Robolectric.buildActivity(MainPagerActivity.class,
                new Intent(app, MainPagerActivity.class).putExtra(MainPagerActivity.EXTRA_TAB, 3)).setup().visible().get();
        TextView[] balance = new TextView[1];
        // The fragment and its view are created lazily, so the lambda checks both before reading
        // tv_banlance, which fills only after the server replies.
        waitUntil(() -> pager.getPage(3) != null && pager.getPage(3).getView() != null
                && (balance[0] = (TextView) pager.getPage(3).getView().findViewById(R.id.tv_banlance)).getText().length() > 0);
        assertEquals("0.00元", balance[0].getText().toString());
        assertEquals(patient.NickName, ((TextView) pager.getPage(3).getView().findViewById(R.id.tv_username)).getText().toString());
        assertEquals("我 2", ((TextView) pager.findViewById(R.id.tab_me)).getText().toString());

        // the side menu logs out: the session goes and the pager goes back to the home tab
        pager.findViewById(R.id.item_logout).performClick();
        // Logout ends asynchronously, so the session is polled before the pager state is checked.
        waitUntil(() -> !LocalSessionManager.getInstance().getSession().isValid());
        assertEquals(0, pager.mPager.getCurrentItem());
        assertEquals("我", ((TextView) pager.findViewById(R.id.tab_me)).getText().toString());
        assertEquals("登录", ((TextView) pager.findViewById(R.id.item_login)).getText().toString());
    }

    /**
     * Walks the settings reached from the me tab in order: the settings intent, the about page
     * served by the test server, two update checks (none, then one), and logout with its confirm
     * dialog.
     */
    @Test
    public void theMeTabsSettingsAreThe3xSettingsWithTheStandInsPagesAndLogout() throws Exception {
        patient = OldServerTestSupport.login(app, "13900000705");
        MainPagerActivity pager = Robolectric.buildActivity(MainPagerActivity.class,
                new Intent(app, MainPagerActivity.class).putExtra(MainPagerActivity.EXTRA_TAB, 3)).setup().visible().get();
        // The options item is only handled once the me fragment has loaded its patient.
        waitUntil(() -> pager.getPage(3) != null && ((MainTabMeFragment) pager.getPage(3)).mPatient != null);
        pager.getPage(3).onOptionsItemSelected(new RoboMenuItem(R.id.action_settings));
        Intent toSettings = nextStarted(pager);
        assertEquals(SettingActivity.class.getName(), toSettings.getComponent().getClassName());
        // Builds SettingActivity from the captured intent so it receives the same extras the tab
        // passed.
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, toSettings).setup().get();
        assertEquals(patient.NickName, ((TextView) settings.findViewById(R.id.et_name)).getText().toString());

        // 关于我们: the stand-in's page, not the fixed address
        settings.findViewById(R.id.tv_about_us).performClick();
        String about = nextStarted(settings).getStringExtra("url");
        assertEquals(NetConfig.API_BASE_URL + "notices/pro/ProductIntro.html", about);
        // A 200 reply proves the server actually serves the about page at that address.
        assertEquals(200, ((HttpURLConnection) new URL(about).openConnection()).getResponseCode());

        // the version row asks the update check (the Umeng stand-in): no release, no update
        settings.findViewById(R.id.view_version).performClick();
        waitUntil(() -> "已经是最新版本了".equals(ShadowToast.getTextOfLatestToast()));
        // a newer release: the server's getVersionsUpdate (not compulsory) and the update dialog with its log
        UmengUpdateAgent.setRelease(60, "修复了一些问题");
        settings.findViewById(R.id.view_version).performClick();
        DialogFragment[] update = new DialogFragment[1];
        waitUntil(() -> (update[0] = (DialogFragment) settings.getSupportFragmentManager().findFragmentByTag("AppUpdateDialogFragment")) != null
                && update[0].getView() != null);
        assertEquals("修复了一些问题", ((TextView) update[0].getView().findViewById(R.id.tv_changelog)).getText().toString());
        assertTrue(update[0].getView().findViewById(R.id.btn_app_update).isShown());
        // btn_delay must dismiss the update dialog; the wait confirms the fragment is gone before
        // logout is tried.
        update[0].getView().findViewById(R.id.btn_delay).performClick();
        waitUntil(() -> settings.getSupportFragmentManager().findFragmentByTag("AppUpdateDialogFragment") == null);

        // logout ends the 3.x session and goes back to the pager
        settings.findViewById(R.id.btn_logout).performClick();
        // Logout asks for confirmation; the latest dialog's confirm button completes it.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        waitUntil(() -> !LocalSessionManager.getInstance().getSession().isValid());
        assertEquals(MainPagerActivity.class.getName(), nextStarted(settings).getComponent().getClassName());
        assertTrue(settings.isFinishing());
    }
}
