/*
 * Tests adding, deleting and syncing sub-users against the server started before each test, with a
 * patient logged in by each test under its own phone number. fill drives the add form through its
 * text fields and dialogs, and add submits it and reads the created SubUser from the form's
 * result. The stored list is then read back directly from the server by subUsers through
 * PatientRequestHandler and await, so each check sees what the server kept rather than what a
 * screen shows. storedAccountHolderCountsAsThePrimaryMember uses only the local SubUserRecord.
 */
package com.welrenix.patient.ui;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.welrenix.dududoctor.corelib.entity.Patient;
import com.welrenix.library.entity.ResponseResult;
import com.welrenix.library.entity.ResultParam;
import com.welrenix.patient.OldServerTestSupport;
import com.welrenix.patient.R;
import com.welrenix.patient.database.SubUserRecord;
import com.welrenix.patient.entity.SubUser;
import com.welrenix.patient.network.PatientRequestHandler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import static com.welrenix.dududoctor.user.UserTestSupport.waitUntil;
import static com.welrenix.patient.OldServerTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The 3.x sub-user screens against the old-protocol stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SubUserJobsTest {
    private Application app;
    /**
     * Set by each test's login; subUsers and the delete call read its UserId, so it has to be set
     * before either is used.
     */
    private Patient patient;

    @Before
    public void setUp() throws Exception {
        OldServerTestSupport.startServer();
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Blocks on getSubUserList through await and unwraps mResultResponse, the list as the server
     * holds it.
     */
    private ArrayList<SubUser> subUsers() throws InterruptedException {
        return OldServerTestSupport.<ArrayList<SubUser>>await(l -> PatientRequestHandler.newInstance(app).getSubUserList(patient.UserId, l)).mResultResponse;
    }

    /** The form: a name, the picker's birth month, the second gender of the list, then done in the menu. */
    private AddSubUserActivity fill(String name) {
        ArrayList<SubUser> known = new ArrayList<>();
        AddSubUserActivity form = Robolectric.buildActivity(AddSubUserActivity.class,
                new Intent(app, AddSubUserActivity.class).putParcelableArrayListExtra("EXTRA_SUBUSERS_NAME", known)).setup().get();
        ((EditText) form.findViewById(R.id.et_name)).setText(name);
        // The birthday field opens a date dialog, and its positive button accepts the value the
        // picker opens with.
        form.findViewById(R.id.et_birthday).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        form.findViewById(R.id.et_gender).performClick();
        // Item 1 of the gender list is what add later checks as SubGender 1.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        return form;
    }

    private SubUser add(String name) throws InterruptedException {
        AddSubUserActivity form = fill(name);
        // Done is sent through onOptionsItemSelected with a RoboMenuItem. The form finishes once
        // the server accepts, and its result carries the new SubUser under EXTRA_PARA_SUBUSER.
        form.onOptionsItemSelected(new RoboMenuItem(R.id.action_done));
        waitUntil(form::isFinishing);
        SubUser added = shadowOf(form).getResultIntent().getParcelableExtra("EXTRA_PARA_SUBUSER");
        assertEquals(name, added.SubNickName);
        assertEquals(1, added.SubGender);
        return added;
    }

    @Test
    public void storedAccountHolderCountsAsThePrimaryMember() {
        SubUserRecord record = new SubUserRecord(app);
        // The row is stored only in the local SubUserRecord, and isPrimaryExist reads it back
        // without any server call.
        record.insertSubUser(new SubUser(-1, 7, 0, "2003-1", "自己", 1));
        assertTrue(record.isPrimaryExist());
    }

    @Test
    public void addsTwoSubUsersAndDeletesOne() throws Exception {
        // A phone number used by no other test, so the counts below see only this test's
        // sub-users.
        patient = OldServerTestSupport.login(app, "13900000501");
        SubUser baby = add("宝宝");
        add("外婆");
        assertEquals(2, subUsers().size());

        // Deleting the first sub-user returns ErrorCode 0 and leaves only 外婆 on the server.
        ResponseResult<ResultParam> deleted = await(l -> PatientRequestHandler.newInstance(app).deleteSubUserInfo(patient.UserId, baby.SubUserId, l));
        assertEquals(0, deleted.ErrorCode);
        assertEquals(1, subUsers().size());
        assertEquals("外婆", subUsers().get(0).SubNickName);
    }

    @Test
    public void theNameSelfIsKeptForTheAccountHolder() throws Exception {
        patient = OldServerTestSupport.login(app, "13900000502");
        // The name 自己 is refused on the device with a toast, and the server list stays empty.
        fill("自己").onOptionsItemSelected(new RoboMenuItem(R.id.action_done));
        assertEquals("昵称不能使用\"自己\"", ShadowToast.getTextOfLatestToast());
        assertEquals(0, subUsers().size());
    }

    @Test
    public void ownInfoIsSyncedAsThePrimarySubUser() throws Exception {
        patient = OldServerTestSupport.login(app, "13900000503");
        // INTENT_USER_TYPE 0 opens the screen titled 同步我的资料.
        UserInfoEditActivity screen = Robolectric.buildActivity(UserInfoEditActivity.class,
                new Intent(app, UserInfoEditActivity.class).putExtra("INTENT_USER_TYPE", 0)).setup().get();
        TextView title = (TextView) screen.findViewById(R.id.tv_title);
        waitUntil(() -> "同步我的资料".equals(title.getText().toString()));
        // btn_next sends the patient's own info. The returned SubUser is named 自己, and the
        // server's first entry has IsPrimary 1.
        screen.findViewById(R.id.btn_next).performClick();
        waitUntil(screen::isFinishing);
        SubUser self = shadowOf(screen).getResultIntent().getParcelableExtra("INTENT_USER");
        assertEquals("自己", self.SubNickName);
        assertEquals(1, subUsers().get(0).IsPrimary);
    }
}
