/*
 * Walks the smart-doctor flow under Robolectric: the recommended list fills from the test server,
 * a row click starts the doctor's page, and a "microconsultation" message from that page starts
 * the short-question editor. Each screen is opened by hand from the intent the previous one
 * started, so every hop can be checked in turn. The Doctor in the editor's intent joins the page's
 * doctor id with the price from the page's message.
 */
package com.welrenix.dududoctor.ask.ui.smartdoctors.doctorlist;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.WebView;
import android.widget.TextView;

import com.welrenix.dududoctor.ask.AskTestSupport;
import com.welrenix.dududoctor.ask.R;
import com.welrenix.dududoctor.ask.ui.smartdoctors.DoctorDetailActivity;
import com.welrenix.dududoctor.ask.ui.smartdoctors.micquestion.MicQuestionEditActivity;
import com.welrenix.dududoctor.corelib.base.BaseDuduDoctorApplication;
import com.welrenix.dududoctor.corelib.entity.Doctor;
import com.welrenix.dududoctor.ui.smartclassdetail.MicroClassTestSupport;
import com.welrenix.dududoctor.user.UserTestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Smart doctors: the recommended list shows the server's doctors, a row opens the doctor's page,
 * whose "microconsultation" call opens the short question for that doctor.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseDuduDoctorApplication.class)
public class DoctorListActivityTest {

    @After
    public void tearDown() {
        AskTestSupport.closeAll();
    }

    @Test
    public void listLeadsToTheDoctorsShortQuestion() throws Exception {
        AskTestSupport.login();
        DoctorListActivity list = AskTestSupport.open(DoctorListActivity.class, null);
        // The recommended list is the first fragment the activity adds.
        Fragment recommended = list.getSupportFragmentManager().getFragments().get(0);
        RecyclerView rows = (RecyclerView) recommended.getView().findViewById(R.id.recyclerView);
        // Rows come from the server asynchronously, so the test polls until at least two have
        // arrived.
        UserTestSupport.waitUntil(() -> rows.getAdapter().getItemCount() >= 2);
        // An exact 480×2000 measure and layout makes the RecyclerView create its row views, so
        // getChildAt(0) returns a bound row.
        rows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 480, 2000);
        View first = rows.getChildAt(0);
        // The info line joins name, title and department with single spaces.
        assertEquals("李医生 主任医师 妇产科", ((TextView) first.findViewById(R.id.tv_doctor_info)).getText().toString());
        // The price is held in hundredths: a price of 500 shows as ￥5.00.
        assertEquals("￥5.00", ((TextView) first.findViewById(R.id.tv_price)).getText().toString());

        first.performClick();
        Intent detail = shadowOf(list).getNextStartedActivity();
        DoctorDetailActivity page = AskTestSupport.open(DoctorDetailActivity.class, detail);
        WebView web = (WebView) page.findViewById(R.id.webView);
        // The page's URL names the first row's doctor, id 201.
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("doctorId=201"));

        // The page talks to native code through console messages. The text is "native@<action>,"
        // followed by a JSON body, delivered here through the shadow's WebChromeClient.
        MicroClassTestSupport.allowNextTap();
        shadowOf(web).getWebChromeClient().onConsoleMessage(new ConsoleMessage("native@microconsultation,"
                + "{\"doctorName\":\"李医生\",\"departmentName\":\"妇产科\",\"departmentId\":\"4\",\"price\":\"500\"}",
                "", 0, ConsoleMessage.MessageLevel.LOG));
        // The message is handled through posted main-thread work, so the looper is run before the
        // started activity is read.
        ShadowLooper.idleMainLooper();
        Intent edit = shadowOf(page).getNextStartedActivity();
        assertEquals(MicQuestionEditActivity.class.getName(), edit.getComponent().getClassName());
        Doctor doctor = edit.getParcelableExtra("mDoctor");
        // The JSON carries no doctor id; 201 can only come from the page's own doctor, the one its
        // URL named.
        assertEquals(201, doctor.DoctorId);
        // The "500" string from the JSON becomes the numeric price; the delta 0 asks for an exact
        // match.
        assertEquals(500, doctor.WeQuestionPrice, 0);
    }
}
