/*
 * Drives two ways a patient asks a question under Robolectric, against a local server started by
 * OldServerTestSupport. The first test goes from the health tab's ask button through the
 * department dialog to the question editor, and checks the SubmitQuestionParam handed to the
 * patient chooser. The second test opens an editor for a doctor, adds the account's first patient
 * from inside the chooser, and submits. Each test logs in with a new phone number built from the
 * shared counter. waitWithServices is used before every check that depends on asynchronous loading
 * or started screens.
 */
package com.welrenix.patient.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.welrenix.dududoctor.ask.entity.Department;
import com.welrenix.dududoctor.corelib.entity.Doctor;
import com.welrenix.dududoctor.corelib.entity.Patient;
import com.welrenix.dududoctor.corelib.entity.Question;
import com.welrenix.library.entity.QuestionParam;
import com.welrenix.patient.OldServerTestSupport;
import com.welrenix.patient.R;
import com.welrenix.patient.entity.SubmitQuestionParam;
import com.welrenix.patient.network.PatientRequestHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import static com.welrenix.patient.OldServerTestSupport.waitWithServices;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A new 3.x user asks: from the health tab's 立即提问 (a department first), and adds the patient in the chooser. */
@RunWith(RobolectricTestRunner.class)
public class AskFromHealthTabTest {
    /**
     * Gives each test its own phone number because the counter is joined to the prefix as text.
     * The first login is 13900071000 (1000 + 0), the next 13900071001.
     */
    private static int phones;

    /**
     * Finds the description fragment the editor registers under FRAGMENT_TAG and types into its
     * input. The editor must already be set up, since the fragment is looked up by tag on its
     * manager.
     */
    private static QuestionDesInputFragment describe(QuestionEditActivity editor, String text) {
        QuestionDesInputFragment des = (QuestionDesInputFragment) editor.getSupportFragmentManager().findFragmentByTag("FRAGMENT_TAG");
        des.mExtDes.setText(text);
        return des;
    }

    /**
     * Polls until the activity's next started intent targets the given class, then returns it.
     * getNextStartedActivity removes each intent it returns, so starts of other classes seen while
     * waiting are dropped. The one-element array lets the lambda pass the intent out.
     */
    private static Intent next(Activity activity, Class<?> type) throws InterruptedException {
        Intent[] next = new Intent[1];
        waitWithServices(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null && type.getName().equals(next[0].getComponent().getClassName()));
        return next[0];
    }

    @Test
    public void theHealthTabsAskButtonAsksForADepartmentFirst() throws Exception {
        OldServerTestSupport.startServer();
        OldServerTestSupport.login(RuntimeEnvironment.getApplication(), "1390007" + (1000 + phones++));
        // EXTRA_TAB 1 opens the pager on the tab holding btn_ask_doctor. setup takes the activity
        // through create, start and resume.
        MainPagerActivity pager = Robolectric.buildActivity(MainPagerActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                MainPagerActivity.class).putExtra(MainPagerActivity.EXTRA_TAB, 1)).setup().get();
        View ask = pager.findViewById(R.id.btn_ask_doctor);
        // Waits for the button to be displayed before clicking it.
        waitWithServices(ask::isShown);
        ask.performClick();

        // first the department: the dialog's confirm opens the editor with it
        DepartmentDialogFragment[] shown = new DepartmentDialogFragment[1];
        // Waits until the dialog fragment is attached, its list view exists and the adapter has
        // more than one row, because row 1 is clicked next.
        waitWithServices(() -> (shown[0] = (DepartmentDialogFragment) pager.getSupportFragmentManager().findFragmentByTag("DepartmentDialogFragment")) != null
                && shown[0].mListView != null && shown[0].mListView.getAdapter().getCount() > 1);
        DepartmentDialogFragment dialog = shown[0];
        dialog.mListView.performItemClick(null, 1, 1);
        // The department is read from the same adapter position that was clicked, so the assertion
        // compares against the selected row.
        Department chosen = (Department) dialog.mListView.getAdapter().getItem(1);
        dialog.getDialog().findViewById(R.id.btn_confirm).performClick();
        // The editor is built from the intent the pager started after confirm, so it carries the
        // chosen department.
        QuestionEditActivity editor = Robolectric.buildActivity(QuestionEditActivity.class, next(pager, QuestionEditActivity.class)).setup().get();
        describe(editor, "宝宝咳嗽三天了，晚上咳得厉害");

        editor.mBtnSend.performClick();
        // Sending opens the patient chooser with the question packed as a SubmitQuestionParam
        // extra; it is checked here before any patient is chosen.
        SubmitQuestionParam param = next(editor, ChooseQuestionUserActivity.class).getParcelableExtra("INTENT_KEY_SUBMITQUESTIONPARAM");
        assertEquals(chosen.DepartmentId, param.DepartmentId);
        assertEquals("宝宝咳嗽三天了，晚上咳得厉害", param.Description);
    }

    @Test
    public void aNewUserAddsThePatientInTheChooserAndAsks() throws Exception {
        PatientRequestHandler handler = OldServerTestSupport.startServer();
        Patient patient = OldServerTestSupport.login(RuntimeEnvironment.getApplication(), "1390007" + (1000 + phones++));
        // await turns the listener-style request into a blocking call; doctor 202 is fetched so
        // the editor can be opened straight for that doctor.
        Doctor doctor = OldServerTestSupport.<Doctor>await(l -> handler.getDoctorDetail(202, patient.UserId, l)).mResultResponse;
        // false here; AskQuestionTest's diagnosis test passes true, and there the chooser leads to
        // the diagnosis screen instead of the conversation.
        QuestionEditActivity editor = Robolectric.buildActivity(QuestionEditActivity.class,
                QuestionEditActivity.getIntent(RuntimeEnvironment.getApplication(), doctor, false)).setup().get();
        describe(editor, "宝宝出疹子了，要不要去医院");
        editor.mBtnSend.performClick();
        ChooseQuestionUserActivity chooser = Robolectric.buildActivity(ChooseQuestionUserActivity.class, next(editor, ChooseQuestionUserActivity.class)).setup().get();
        waitWithServices(() -> chooser.mBtnSend != null);
        // A new account has no patients, so the list is empty and send stays disabled.
        assertEquals(0, chooser.mListView.getAdapter().getCount());
        assertFalse(chooser.mBtnSend.isEnabled());

        // no patient yet: the first one is the user
        chooser.findViewById(R.id.tv_add_subuser).performClick();
        // The add link is started for a result, and EXTRA_ISSELF true shows the form is for the
        // account holder.
        ShadowActivity.IntentForResult add = shadowOf(chooser).getNextStartedActivityForResult();
        assertTrue(add.intent.getBooleanExtra("EXTRA_ISSELF", false));
        AddSubUserActivity form = Robolectric.buildActivity(AddSubUserActivity.class, add.intent).setup().get();
        // Accepts the birthday picker's default date with its positive button, then picks the
        // first gender item, so both fields are filled before done.
        form.findViewById(R.id.et_birthday).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        form.findViewById(R.id.et_gender).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        // Done is driven through onOptionsItemSelected with a fake menu item; the form finishes
        // after submitting, so isFinishing marks the server call as complete.
        form.onOptionsItemSelected(new RoboMenuItem(R.id.action_done));
        waitWithServices(form::isFinishing);
        // Robolectric does not route results back by itself, so the form's result intent is
        // delivered to the chooser as the answer to the original request.
        shadowOf(chooser).receiveResult(add.intent, Activity.RESULT_OK, shadowOf(form).getResultIntent());

        // reloaded from the server: the user alone (not SubUserHelper's 全部 row), chosen
        waitWithServices(() -> chooser.mBtnSend.isEnabled());
        assertEquals(1, chooser.mListView.getAdapter().getCount());
        assertEquals("自己", chooser.mChoosedUser.SubNickName);
        chooser.mBtnSend.performClick();
        // Sending from the chooser ends in ConversationActivity; waiting for that start means the
        // question went through.
        next(chooser, ConversationActivity.class);
        ArrayList<Question> mine = OldServerTestSupport.<ArrayList<Question>>await(l -> handler.getQuestionsList(
                QuestionParam.generatePatientQuestionParam(patient.Token, patient.UserId), l)).mResultResponse;
        // The account is new and has asked only this question, so the first list entry is it.
        assertEquals("自己", mine.get(0).PatientName);
    }
}
