/*
 * Opens PushDispatchCenterActivity with the push title and id extras that a notification carries,
 * then reads back the recorded events through MobclickAgent.getEvents. The last event must be
 * PushMessageEnter, with the push title as its title attribute.
 */
package com.welrenix.dududoctor.ui;

import android.content.Intent;

import com.umeng.analytics.MobclickAgent;
import com.welrenix.dududoctor.corelib.base.BaseDuduDoctorApplication;
import com.welrenix.dududoctor.corelib.utils.NotificationUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import static org.junit.Assert.assertEquals;

/** The 4.x push dispatch screen, opened from a notification, counts the push it came from. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseDuduDoctorApplication.class)
public class PushDispatchCenterActivityTest {

    @Test
    public void openedFromANotificationReportsThePush() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PushDispatchCenterActivity.class);
        intent.putExtra(NotificationUtils.NOTIFY_PUSH_EVENT, "新课程上线");
        intent.putExtra(NotificationUtils.NOTIFY_PUSH_ID, 17);
        // setup runs the activity through create, start and resume, so the report must happen
        // during launch.
        Robolectric.buildActivity(PushDispatchCenterActivity.class, intent).setup();
        List<MobclickAgent.Event> events = MobclickAgent.getEvents();
        // Only the last event is checked, so events recorded earlier do not matter; an empty list
        // would make get throw.
        MobclickAgent.Event last = events.get(events.size() - 1);
        assertEquals("PushMessageEnter", last.id);
        assertEquals("新课程上线", last.attributes.get("title"));
    }
}
