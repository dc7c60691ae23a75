/*
 * Checks the department that DepartmentListFragment.initDepartments picks for a user status. It
 * returns a pair: the index of the default entry, and the department list read from resources.
 */
package com.welrenix.dududoctor.ask.ui.questionprocess.questiondes;

import android.content.res.Resources;

import com.welrenix.dududoctor.corelib.base.BaseDuduDoctorApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

/**
 * The default department of a new question follows the user's status (raw department_ask list).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseDuduDoctorApplication.class)
public class DepartmentListFragmentTest {

    @Test
    public void defaultDepartmentFollowsStatus() {
        Resources res = RuntimeEnvironment.application.getResources();
        // initDepartments is called twice per assertion, once for the list and once for the index.
        // Status 2 picks department id 3, status 1 picks id 4, and status 0 picks index 0.
        assertEquals(3, DepartmentListFragment.initDepartments(2, res).second.get(DepartmentListFragment.initDepartments(2, res).first).DepartmentId);
        assertEquals(4, DepartmentListFragment.initDepartments(1, res).second.get(DepartmentListFragment.initDepartments(1, res).first).DepartmentId);
        assertEquals(0, (int) DepartmentListFragment.initDepartments(0, res).first);
    }
}
