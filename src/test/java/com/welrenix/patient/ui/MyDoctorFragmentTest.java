package com.welrenix.patient.ui;

import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.welrenix.dududoctor.corelib.entity.Patient;
import com.welrenix.dududoctor.corelib.entity.Question;
import com.welrenix.library.view.RefreshListView;
import com.welrenix.patient.R;
import com.welrenix.patient.network.PatientRequestHandler;
import com.welrenix.stubserver.OldProtocol;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.welrenix.dududoctor.user.UserTestSupport.idle;
import static com.welrenix.dududoctor.user.UserTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;

/** 我的医生: the doctors of the patient's questions with their add-number offers, accepted or refused. */
@RunWith(RobolectricTestRunner.class)
public class MyDoctorFragmentTest {

    @Test
    public void myDoctorShowsTheAcceptedAndTheRefusedOffer() throws Exception {
        PatientRequestHandler handler = O6TestSupport.start();
        Patient patient = O6TestSupport.register(handler, "13902400041");
        Question q = O6TestSupport.askAndAccept(handler, patient, "宝宝需要复查");
        int accepted = OldProtocol.offerAppointment(q.QuestionId, "2026-12-20", "门诊三楼");
        int refused = OldProtocol.offerAppointment(q.QuestionId, "2026-12-21", "门诊三楼");
        O6TestSupport.call(l -> handler.agreeAddRegByUser(new com.welrenix.patient.entity.AddNumParam(202, patient.UserId, accepted), l));
        O6TestSupport.call(l -> handler.refuseAddRegByUser(new com.welrenix.patient.entity.AddNumParam(202, patient.UserId, refused), l));

        PatientBaseActivity host = Robolectric.buildActivity(PatientBaseActivity.class).setup().get();
        MyDoctorFragment fragment = new MyDoctorFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        ListView list = ((RefreshListView) fragment.getView().findViewById(R.id.listView_doctor)).getActualListView();
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
        ListAdapter rows = list.getAdapter();
        View row = rows.getView(1, null, list);
        assertEquals("王医生", ((TextView) row.findViewById(R.id.tv_doctor_name)).getText().toString());
        ViewGroup offers = row.findViewById(R.id.listview_numapply);
        assertEquals(2, offers.getChildCount());
        String[] states = {"您已确认加号", "您已取消加号"};
        for (int i = 0; i < 2; i++) {
            offers.getChildAt(i).findViewById(R.id.btn_show).performClick();
            idle(100);
            DialogFragment detail = (DialogFragment) host.getSupportFragmentManager().findFragmentByTag("NumApplyDetailDialogFragment");
            assertEquals(states[i], ((TextView) detail.getDialog().findViewById(R.id.tv_status)).getText().toString());
            detail.dismiss();
            idle(100);
        }
    }
}
