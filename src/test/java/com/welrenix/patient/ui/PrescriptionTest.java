/*
 * Drives the prescription flow against a locally started server. The first test registers a
 * patient, submits a question and has it accepted. A doctor-side call then writes a prescription,
 * whose ids feed the detail screen. The test runs the detail's load service by hand, checks the
 * buy button, then fills and submits the buying form and feeds that result back into the detail
 * screen. The second test checks the medication-buying screen both with a store URL and without
 * one.
 */
package com.welrenix.patient.ui;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.welrenix.dududoctor.corelib.entity.Patient;
import com.welrenix.dududoctor.corelib.webpage.WebpageActivity;
import com.welrenix.library.service.PrescriptionService;
import com.welrenix.library.ui.BuyMedicationActivity;
import com.welrenix.patient.OldServerTestSupport;
import com.welrenix.patient.R;
import com.welrenix.stubserver.OldProtocol;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static com.welrenix.dududoctor.user.UserTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A 3.x prescription's detail, the drugstores and buying its drugs, against the old-protocol stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PrescriptionTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void prescriptionDetailThenDrugsBoughtAtADrugstore() throws Exception {
        OldServerTestSupport.startServer();
        Patient patient = OldServerTestSupport.register("小紫");
        // The new question's id is read from ResultResponse.QuestionId of the reply.
        int questionId = OldServerTestSupport.call(OldServerTestSupport.tokenHeader(patient), "submitQuestion",
                "{\"UserId\":" + patient.UserId + ",\"DepartmentId\":4,\"Description\":\"孕12周感冒咳嗽，可以吃药吗\"}")
                .getAsJsonObject("ResultResponse").get("QuestionId").getAsInt();
        OldProtocol.acceptQuestion(questionId, 201);
        // A ClientType of "doctor" in the header makes the next call come from the doctor's side
        // and not the patient's.
        JsonObject doctor = new JsonObject();
        doctor.addProperty("ClientType", "doctor");
        // The prescription id is nested as
        // ResultResponse.ReplyInfo.PrescriptionInfo.PrescriptionId in the reply.
        int prescriptionId = OldServerTestSupport.call(doctor, "submitPrescription", "{\"QuestionId\":" + questionId
                + ",\"DoctorId\":201,\"Diagnosis\":\"上呼吸道感染\",\"Medications\":[{\"MedicineId\":1,\"DrugName\":\"板蓝根颗粒\",\"Usage\":\"冲服\",\"Quantity\":\"1盒\"}]}")
                .getAsJsonObject("ResultResponse").getAsJsonObject("ReplyInfo").getAsJsonObject("PrescriptionInfo").get("PrescriptionId").getAsInt();

        // the detail, as the conversation's prescription reply opens it
        Intent open = new Intent(app, PrescriptionDetailActivity.class).putExtra("PARA_PRESCRIPTION_ID", prescriptionId).putExtra("question_id", questionId);
        PrescriptionDetailActivity detail = Robolectric.buildActivity(PrescriptionDetailActivity.class, open).setup().visible().get();
        // Opening the detail starts PrescriptionService. Robolectric only records started
        // services, so the test runs it itself to make the load happen.
        Intent load = shadowOf(app).getNextStartedService();
        assertEquals(PrescriptionService.class.getName(), load.getComponent().getClassName());
        OldServerTestSupport.runService(load);
        TextView diagnosis = (TextView) detail.findViewById(R.id.tv_diagnosis);
        // The diagnosis text appears only once the service's data reaches the screen, so it is
        // what the test waits for.
        waitUntil(() -> "上呼吸道感染".equals(diagnosis.getText().toString()));
        assertEquals("板蓝根颗粒", ((TextView) detail.findViewById(R.id.tv_drugName)).getText().toString());
        Button buy = (Button) detail.findViewById(R.id.btn_submit_drug);
        assertTrue(buy.isEnabled());
        // The buy button opens the web drugstore page, not the buying screen.
        buy.performClick();
        assertEquals(WebpageActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

        // buying: the drugstores, a phone number that is checked, the order sent
        Intent submit = new Intent(app, SubmitBuyDrugActivity.class).putExtra("EXTRA_PRESCRIPTION", detail.mPrescriptionData);
        SubmitBuyDrugActivity buying = Robolectric.buildActivity(SubmitBuyDrugActivity.class, submit).setup().visible().get();
        LinearLayout stores = (LinearLayout) buying.findViewById(R.id.listview_drugstore);
        // The form's drugstore rows are filled in from the server, two of them.
        waitUntil(() -> stores.getChildCount() == 2);
        assertEquals("康宁大药房", ((TextView) stores.getChildAt(0).findViewById(R.id.tv_drugstore)).getText().toString());
        ((EditText) buying.findViewById(R.id.et_phone)).setText("12345");
        buying.findViewById(R.id.btn_submit_drug).performClick();
        assertEquals("手机号码格式不正确", ShadowToast.getTextOfLatestToast());
        ((EditText) buying.findViewById(R.id.et_phone)).setText("13900001111");
        ((EditText) buying.findViewById(R.id.et_username)).setText("李华");
        ((EditText) buying.findViewById(R.id.et_address)).setText("北京市海淀区1号");
        // With a valid phone, a name and an address, the order is sent and the screen finishes
        // with RESULT_OK and a positive score.
        buying.findViewById(R.id.btn_submit_drug).performClick();
        waitUntil(buying::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(buying).getResultCode());
        int addScore = shadowOf(buying).getResultIntent().getIntExtra(SubmitBuyDrugActivity.EXTRA_ADDSCORE, 0);
        assertTrue(addScore > 0);

        // nothing in the app starts the buying screen for this result (the button opens the web drugstore)
        detail.onActivityResult(PrescriptionDetailActivity.REQUEST_CODE_SUBMIT, Activity.RESULT_OK, shadowOf(buying).getResultIntent());
        // Feeding the buying result back disables the buy button, so the prescription cannot be
        // bought twice.
        assertFalse(buy.isEnabled());
    }

    @Test
    public void buyMedicationOpensTheStoreOrDialsTheServiceNumber() throws Exception {
        BuyMedicationActivity store = Robolectric.buildActivity(BuyMedicationActivity.class,
                new Intent(app, BuyMedicationActivity.class).putExtra("PARA_URL", "http://127.0.0.1/drugstore")).setup().get();
        // the store opens after the 3 s animation
        waitUntil(store::isFinishing);
        Intent view = shadowOf(store).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://127.0.0.1/drugstore", view.getDataString());

        // Without the URL extra, the no-medication layout is shown instead, and its phone button
        // dials the service number from the string resources.
        BuyMedicationActivity none = Robolectric.buildActivity(BuyMedicationActivity.class).setup().get();
        assertEquals(View.VISIBLE, none.findViewById(R.id.layout_no_medication).getVisibility());
        none.findViewById(R.id.btn_phone).performClick();
        Intent dial = shadowOf(none).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + app.getString(R.string.info_service_tel_num), dial.getDataString());
    }
}
