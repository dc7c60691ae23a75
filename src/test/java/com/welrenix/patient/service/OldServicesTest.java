/*
 * Runs the 3.x IntentServices against the old-protocol test server and reads what they store back
 * through DataProvider's content URIs. setUp starts the server before each test. Services are
 * started through their own static helpers, then the started intent is taken from the
 * application's record and run by runService or by a direct onHandleIntent call. Results are
 * polled with waitUntil because the work runs off the test thread. The tests cover the department
 * list, a department's parent id, a submitted question reaching the my-question table, and stored
 * fixed replies being replaced on a later day.
 */
package com.welrenix.patient.service;

import android.app.Application;
import android.app.IntentService;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.format.DateUtils;

import com.welrenix.dududoctor.ask.entity.Department;
import com.welrenix.dududoctor.corelib.entity.Patient;
import com.welrenix.dududoctor.corelib.entity.Question;
import com.welrenix.library.entity.QuestionParam;
import com.welrenix.library.entity.ResponseResult;
import com.welrenix.library.provider.ActionStateEnum;
import com.welrenix.library.provider.MyResultReceiver;
import com.welrenix.patient.common.LocalConfig;
import com.welrenix.patient.entity.SubmitQuestionParam;
import com.welrenix.patient.network.PatientRequestHandler;
import com.welrenix.patient.provider.DataProvider;
import com.welrenix.patient.provider.DepartmentDataHelper;
import com.welrenix.patient.provider.FixedReplyHelper;
import com.welrenix.patient.provider.MyQuestionHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import static com.welrenix.dududoctor.user.UserTestSupport.waitUntil;
import static com.welrenix.patient.OldServerTestSupport.await;
import static com.welrenix.patient.OldServerTestSupport.blocking;
import static com.welrenix.patient.OldServerTestSupport.login;
import static com.welrenix.patient.OldServerTestSupport.runService;
import static com.welrenix.patient.OldServerTestSupport.startServer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 3.x services: what they fetch from the old-protocol stand-in lands in their content provider. */
@RunWith(RobolectricTestRunner.class)
public class OldServicesTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        startServer();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void departmentServiceFillsTheProvider() throws Exception {
        // loadData only starts the service; nothing is fetched until runStartedService hands it
        // the intent.
        DepartmentService.loadData(app);
        runStartedService(DepartmentService.class);
        List<String> names = new ArrayList<>();
        waitUntil(() -> {
            // The list is cleared on each poll so rows read by an earlier poll are not counted
            // twice.
            names.clear();
            // The query is repeated on each poll until the service has inserted rows;
            // try-with-resources closes every cursor.
            try (Cursor c = app.getContentResolver().query(DataProvider.CONTENT_URI_DEPARTMENT, null, null, null, null)) {
                while (c.moveToNext()) names.add(c.getString(c.getColumnIndex(DepartmentDataHelper.DepartmentDBInfo.DEPARTMENTNAME)));
            }
            return !names.isEmpty();
        });
        // Passing the names as the message prints what was stored when an expected department is
        // missing.
        assertTrue(names.toString(), names.contains("儿科") && names.contains("妇产科"));
    }

    @Test
    public void departmentRowKeepsItsParentId() {
        Department child = new Department();
        child.DepartmentId = 5;
        child.DepartmentName = "新生儿科";
        child.ParentId = 3;
        ArrayList<Department> departments = new ArrayList<>();
        departments.add(child);
        // The row is inserted without any network and read back through the provider, so the
        // helper and the provider must agree on the PARENTID column.
        new DepartmentDataHelper(app).insert(departments);
        try (Cursor c = app.getContentResolver().query(DataProvider.CONTENT_URI_DEPARTMENT, null, null, null, null)) {
            assertTrue(c.moveToFirst());
            assertEquals(3, c.getInt(c.getColumnIndex(DepartmentDataHelper.DepartmentDBInfo.PARENTID)));
        }
    }

    @Test
    public void myQuestionServiceStoresTheAskedQuestion() throws Exception {
        Patient patient = login(app, "13900000201");
        SubmitQuestionParam ask = new SubmitQuestionParam();
        ask.UserId = patient.UserId;
        ask.Token = patient.Token;
        ask.DepartmentId = 4;
        ask.Description = "孕28周腿抽筋";
        // The question is first submitted straight through the request handler; its returned
        // QuestionId is the key the stored row is looked up by.
        ResponseResult<Question> sent = await(l -> PatientRequestHandler.newInstance(app).submitQuestion(ask, l));

        // -1 means no result yet; the receiver's Handler is on the main looper, so the code
        // arrives there, and the wait ends at the first code of zero or more.
        AtomicInteger state = new AtomicInteger(-1);
        MyResultReceiver receiver = new MyResultReceiver(new Handler(Looper.getMainLooper()));
        receiver.setReceiver((resultCode, resultData) -> state.set(resultCode));
        MyQuestionServiceHelper.loadQuestion(app, QuestionParam.generatePatientQuestionParam(patient.Token, patient.UserId), receiver);
        runStartedService(MyQuestionService.class);
        waitUntil(() -> state.get() >= 0);
        assertEquals(ActionStateEnum.COMPLETE.getValue(), state.get());

        // The QuestionId is bound as a selection argument, made a string by concatenating it with
        // an empty string.
        try (Cursor c = app.getContentResolver().query(DataProvider.CONTENT_URI_MYQUESTION, null,
                MyQuestionHelper.MyQuestionDBInfo.COL_QuestionId + "=?", new String[]{"" + sent.mResultResponse.QuestionId}, null)) {
            assertTrue(c.moveToFirst());
            // fromCursor reads the row at the cursor's current position, which moveToFirst has
            // just set.
            Question stored = MyQuestionHelper.fromCursor(c);
            assertEquals("孕28周腿抽筋", stored.Description);
            assertEquals(patient.UserId, stored.UserId);
        }
    }

    @Test
    public void fixedRepliesOfAnEarlierDayAreReplaced() throws Exception {
        // the rows an earlier day's load stored
        FixedReplyHelper stored = new FixedReplyHelper(app);
        // blocking waits for the request and returns its result; the fetched replies are stored as
        // an earlier day's load would have stored them.
        stored.bulkInsert(blocking(() -> PatientRequestHandler.newInstance(app).getFixedReplyInfo(0)).mResultResponse);
        // count is the row total after one load; a second load that appended instead of replacing
        // would double it.
        int count = stored.queryFixedReply().size();
        // Setting the last load time back by DateUtils.DAY_IN_MILLIS (86,400,000 ms) makes the
        // next load the first of today.
        LocalConfig.putLong("LOAD_CACHEDATA_TIME", System.currentTimeMillis() - DateUtils.DAY_IN_MILLIS);

        // today's first load fetches them again
        FixedReplyService.startLoadData(app);
        // startLoadData only queues the service intent, which is taken here and run by hand.
        Intent load = shadowOf(app).getNextStartedService();
        FixedReplyService service = Robolectric.buildService(FixedReplyService.class, load).create().get();
        // onHandleIntent is called directly inside blocking so the test waits for it; the lambda
        // returns true only so that blocking gets a value.
        blocking(() -> { service.onHandleIntent(load); return true; });
        assertEquals(count, stored.queryFixedReply().size());
    }

    /** Hands the service the intent the app started it with; it works on its own thread as Android does. */
    private void runStartedService(Class<? extends IntentService> service) {
        Intent next;
        do {
            // Intents of other services started earlier are skipped; the loop ends at the first
            // intent naming the wanted class, or at null when the queue runs out.
            next = shadowOf(app).getNextStartedService();
        } while (next != null && !service.getName().equals(next.getComponent().getClassName()));
        // A null here means the wanted service was never started, and the message names that
        // service.
        assertNotNull(service.getName() + " not started", next);
        runService(next);
    }
}
