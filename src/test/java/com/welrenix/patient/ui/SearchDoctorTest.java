/*
 * Exercises doctor search through its two entry screens. Both screens host a SearchDoctorFragment
 * in frag_container, and the tests wait on that fragment's adapter being set. Each test keeps its
 * activity controller in a field so tearDown can take the activity through pause, stop and
 * destroy. The server is started before every test.
 */
package com.welrenix.patient.ui;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.welrenix.dududoctor.ask.ui.smartdoctors.DoctorDetailActivity;
import com.welrenix.dududoctor.corelib.base.BaseDuduDoctorApplication;
import com.welrenix.dududoctor.corelib.entity.Doctor;
import com.welrenix.patient.OldServerTestSupport;
import com.welrenix.patient.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import static com.welrenix.dududoctor.user.UserTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The 3.x doctor search against the old-protocol stand-in (doctors of stubs/server/data.json):
 * by word from SearchDoctorActivity, by department and city from DepartmentFilterActivity; a
 * found doctor opens the main doctor page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseDuduDoctorApplication.class)
public class SearchDoctorTest {
    /**
     * Set by each test as soon as its activity is built. It stays null when a test fails before
     * that, which tearDown checks.
     */
    private ActivityController<?> controller;

    @Before
    public void setUp() throws Exception {
        OldServerTestSupport.startServer();
    }

    @After
    public void tearDown() {
        if (controller != null) controller.pause().stop().destroy();
    }

    /**
     * mListView is a wrapper view; the actual ListView inside it carries android.R.id.list.
     */
    private static ListView listOf(SearchDoctorFragment fragment) {
        return (ListView) fragment.mListView.findViewById(android.R.id.list);
    }

    @Test
    public void aWordFindsTheDoctorAndOpensHisPage() throws Exception {
        ActivityController<SearchDoctorActivity> c = Robolectric.buildActivity(SearchDoctorActivity.class).setup();
        controller = c;
        SearchDoctorActivity activity = c.get();
        ((EditText) activity.findViewById(R.id.et_search)).setText(" 妇幼 ");
        // With text in the field, clicking tv_cancel is what runs the search here.
        activity.findViewById(R.id.tv_cancel).performClick();

        SearchDoctorFragment fragment = (SearchDoctorFragment) activity.getSupportFragmentManager().findFragmentById(R.id.frag_container);
        waitUntil(() -> fragment.adapter != null);
        // The word matches exactly one doctor.
        assertEquals(1, fragment.adapter.getCount());
        Doctor doctor = fragment.adapter.getItem(0);
        assertEquals("李医生", doctor.NickName);
        // the word goes to the history, which hides while the results show
        assertEquals("妇幼", activity.mSearchKeyFrag.mKeys.get(0));

        ListView list = listOf(fragment);
        // Clicking at the header count hits the first result row, past any header views.
        shadowOf(list).performItemClick(list.getHeaderViewsCount());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DoctorDetailActivity.class.getName(), next.getComponent().getClassName());
        // The doctor page receives the found doctor's id, 201.
        assertEquals(201, next.getIntExtra("mDoctorId", 0));
    }

    @Test
    public void aDepartmentListsItsDoctorsAndAnotherOneSearchesAgain() throws Exception {
        ActivityController<DepartmentFilterActivity> c = Robolectric.buildActivity(DepartmentFilterActivity.class).setup();
        controller = c;
        DepartmentFilterActivity activity = c.get();
        SearchDoctorFragment fragment = (SearchDoctorFragment) activity.getSupportFragmentManager().findFragmentById(R.id.frag_container);
        // the departments come first; the first one (儿科) and the first city are searched
        waitUntil(() -> fragment.adapter != null);
        assertEquals("儿科", activity.mDept.DepartmentName);
        assertEquals("王医生", fragment.adapter.getItem(0).NickName);

        // The drop-down is opened first, then item 1 is picked as if tapped in it.
        activity.mDropDept.performClick();
        activity.mDropDept.onItemClicked(1);
        assertEquals("妇产科", activity.mDropDept.getText().toString());
        // The adapter may still hold the previous department's doctors, so the wait is on the new
        // first doctor rather than on non-null.
        waitUntil(() -> fragment.adapter != null && "李医生".equals(fragment.adapter.getItem(0).NickName));
        assertEquals(1, fragment.adapter.getCount());

        // the dermatology department has no doctor
        activity.mDropDept.onItemClicked(2);
        waitUntil(() -> fragment.adapter != null && fragment.adapter.getCount() == 0);
    }
}
