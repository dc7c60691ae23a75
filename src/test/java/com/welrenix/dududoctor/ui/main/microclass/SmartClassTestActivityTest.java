/*
 * Checks the step after a class's web quiz: SmartClassTestActivity gets the page's completion
 * callback and either posts the correct rate back to the lessons list of the class detail, or
 * opens the note editor and finishes itself. The first test runs both branches on one activity,
 * rate first and note second, because the note branch finishes it. The second test starts from a
 * bare Activity, with no detail screen behind it, and checks that a rate with a decimal part still
 * reaches the note branch.
 */
package com.welrenix.dududoctor.ui.main.microclass;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.welrenix.dududoctor.R;
import com.welrenix.dududoctor.corelib.base.BaseDuduDoctorApplication;
import com.welrenix.dududoctor.corelib.base.SingleFragmentActivity;
import com.welrenix.dududoctor.ui.smartclassdetail.SmartClassVideoDetailActivity;
import com.welrenix.dududoctor.ui.smartclassdetail.tabs.SmartLessonsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static com.welrenix.dududoctor.ui.smartclassdetail.MicroClassTestSupport.find;
import static com.welrenix.dududoctor.ui.smartclassdetail.MicroClassTestSupport.findText;
import static com.welrenix.dududoctor.ui.smartclassdetail.MicroClassTestSupport.layout;
import static com.welrenix.dududoctor.ui.smartclassdetail.MicroClassTestSupport.startServerAndLogin;
import static com.welrenix.dududoctor.user.UserTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The web class test: the page's onTestCompleted reports the rate to the lessons list, or, when the
 * page asks for a comment, opens the note editor in its place.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseDuduDoctorApplication.class)
public class SmartClassTestActivityTest {

    @Test
    public void completedTestReportsRateOrAsksForANote() throws Exception {
        // Each test logs in with its own phone number, so it gets a fresh user on the stub server
        // with no earlier progress.
        startServerAndLogin("13800010009");
        Application app = RuntimeEnvironment.getApplication();
        // The detail screen has to be set up and visible before the quiz opens, because the rate
        // is shown in its lessons list.
        SmartClassVideoDetailActivity detail = Robolectric.buildActivity(SmartClassVideoDetailActivity.class,
                SmartClassVideoDetailActivity.generateIntent(app, 301, 201, "孕期营养课")).setup().visible().get();
        RecyclerView lessons = (RecyclerView) find(detail.getSupportFragmentManager(), SmartLessonsFragment.class)
                .getView().findViewById(R.id.recyclerView);
        // The lessons load asynchronously; waitUntil runs the main looper until more than two rows
        // exist.
        waitUntil(() -> lessons.getAdapter().getItemCount() > 2);

        // The quiz is started from the detail activity, so its intent is recorded on that
        // activity's shadow and read from there.
        SmartClassTestActivity.intent2Here(detail, 301, 7, 1, "写下心得");
        Intent intent = shadowOf(detail).getNextStartedActivity();
        // The page URL carries the class id, here 301, so the quiz belongs to the same class the
        // detail screen shows.
        assertTrue(intent.getStringExtra("url").contains("SmartClassId=301"));
        SmartClassTestActivity web = Robolectric.buildActivity(SmartClassTestActivity.class, intent).setup().get();

        // IsNeedToComment 0 takes the rate branch, and the rate reaches the list the test is
        // watching.
        web.onClientCallback("onTestCompleted", null, "{\"CorrectRate\":\"80%\",\"IsNeedToComment\":0}");
        // Rows only exist as views after a layout pass, and findText only searches existing views.
        layout(lessons);
        waitUntil(() -> findText(lessons, "正确率80%") != null);

        // The callback name is upper-cased here, so the activity must match it without regard to
        // case; IsNeedToComment 1 takes the note branch.
        web.onClientCallback("ONTESTCOMPLETED", null, "{\"CorrectRate\":\"80%\",\"IsNeedToComment\":1}");
        Intent note = shadowOf(web).getNextStartedActivity();
        // The note editor is a SingleFragmentActivity whose fragment class is passed by name in an
        // extra.
        assertEquals(SmartClassCommentEditFragment.class.getName(), note.getStringExtra(SingleFragmentActivity.CLASS_FRAGMENT));
        // The quiz gives way to the editor rather than staying on the back stack.
        assertTrue(web.isFinishing());
    }

    @Test
    public void decimalRateStillOpensTheNoteEditor() throws Exception {
        startServerAndLogin("13800010019");
        // A bare Activity is enough as the starting point, since this test never looks at a
        // lessons list.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        SmartClassTestActivity.intent2Here(from, 301, 7, 1, "写下心得");
        SmartClassTestActivity web = Robolectric.buildActivity(SmartClassTestActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().get();

        // The rate "87.5%" has a decimal part; the note branch must still run instead of failing
        // on it.
        web.onClientCallback("onTestCompleted", null, "{\"CorrectRate\":\"87.5%\",\"IsNeedToComment\":1}");
        Intent note = shadowOf(web).getNextStartedActivity();
        assertEquals(SmartClassCommentEditFragment.class.getName(), note.getStringExtra(SingleFragmentActivity.CLASS_FRAGMENT));
    }
}
