package com.welrenix.dududoctor.physicaltraining.ui;

import android.content.Intent;
import android.widget.TextView;

import com.welrenix.dududoctor.corelib.base.BaseDuduDoctorApplication;
import com.welrenix.dududoctor.corelib.router.Router;
import com.welrenix.dududoctor.physicaltraining.R;
import com.welrenix.dududoctor.user.UserTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

/**
 * The day's course (opened by the Router address the training screen uses) and a motion's detail,
 * both as the REST stand-in has them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseDuduDoctorApplication.class)
public class SportsCourseTest {

    @Test
    public void courseOfTheDayShowsItsMotionsAndTools() throws Exception {
        UserTestSupport.startServerLoggedOut();
        UserTestSupport.login("13800013002");
        Intent intent = Router.newInstance()
                .setAddress("com.welrenix.dududoctor.physicaltraining.ui.SportsPregnantCourseActivity")
                .addArgument("mPregnantDays", 100)
                .addArgument("mSportLevel", 2)
                .getIntent(RuntimeEnvironment.getApplication());
        SportsPregnantCourseActivity activity = Robolectric.buildActivity(SportsPregnantCourseActivity.class, intent).setup().visible().get();
        UserTestSupport.waitUntil(() -> activity.findViewById(R.id.tvTools) != null);
        assertEquals("所需器械：瑜伽垫、椅子", ((TextView) activity.findViewById(R.id.tvTools)).getText().toString());
        assertEquals("20分钟", ((TextView) activity.findViewById(R.id.tvTime)).getText().toString());
    }

    @Test
    public void motionDetailShowsTheMotion() throws Exception {
        UserTestSupport.startServerLoggedOut();
        UserTestSupport.login("13800013003");
        android.app.Activity from = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        MotionDetailActivity.intent2Here(from, 1301);
        Intent intent = org.robolectric.Shadows.shadowOf(from).getNextStartedActivity();
        MotionDetailActivity activity = Robolectric.buildActivity(MotionDetailActivity.class, intent).setup().visible().get();
        TextView title = (TextView) activity.findViewById(R.id.tvSportsTitle);
        UserTestSupport.waitUntil(() -> "猫式伸展".contentEquals(title.getText()));
        assertEquals("分类：腰背", ((TextView) activity.findViewById(R.id.tvCategory)).getText().toString());
        assertEquals("起始姿势", ((TextView) activity.findViewById(R.id.tvMotionsText)).getText().toString());
    }
}
