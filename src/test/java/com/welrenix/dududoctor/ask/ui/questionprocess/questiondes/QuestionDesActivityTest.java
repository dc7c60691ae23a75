/*
 * Opens the description screen on an empty DiagnosisDesParam and checks that the department label
 * shows the default department, 儿科.
 */
package com.welrenix.dududoctor.ask.ui.questionprocess.questiondes;

import android.content.Intent;
import android.widget.TextView;

import com.welrenix.dududoctor.ask.R;
import com.welrenix.dududoctor.ask.entity.DiagnosisDesParam;
import com.welrenix.dududoctor.corelib.base.BaseDuduDoctorApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

/**
 * The description screen opens on a department from the bundled list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseDuduDoctorApplication.class)
public class QuestionDesActivityTest {

    @Test
    public void opensWithDefaultDepartment() {
        // The empty param carries no department, so the screen has to choose one itself.
        Intent intent = QuestionDesActivity.newIntent(RuntimeEnvironment.application, new DiagnosisDesParam());
        QuestionDesActivity activity = Robolectric.buildActivity(QuestionDesActivity.class, intent).setup().get();
        TextView department = (TextView) activity.findViewById(R.id.tv_department);
        assertEquals("儿科", department.getText().toString());
    }
}
