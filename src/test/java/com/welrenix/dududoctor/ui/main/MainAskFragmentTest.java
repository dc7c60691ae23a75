/*
 * Hosts MainAskFragment in a SingleFragmentActivity and checks its title, the ask button and the
 * service entry. The service badge is expected visible at first and gone once the service page has
 * been opened and the activity has gone through stop and restart. Each click is followed by
 * reading the next started intent from the activity's shadow.
 */
package com.welrenix.dududoctor.ui.main;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.welrenix.dududoctor.R;
import com.welrenix.dududoctor.ask.ui.questionprocess.SubmitQuestionCheckActivity;
import com.welrenix.dududoctor.corelib.base.BaseDuduDoctorApplication;
import com.welrenix.dududoctor.corelib.base.SingleFragmentActivity;
import com.welrenix.dududoctor.corelib.webpage.WebpageActivity;
import com.welrenix.dududoctor.network.NetConfig;
import com.welrenix.dududoctor.ui.smartclassdetail.MicroClassTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The 4.x ask tab: its words, the ask button and the service page whose badge goes once opened. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseDuduDoctorApplication.class)
public class MainAskFragmentTest {

    @Test
    public void askOpensTheQuestionCheckAndTheServicePageClearsItsBadge() throws Exception {
        // The fragment gets no arguments (null), so what it shows comes from its own defaults and
        // local state.
        Intent intent = SingleFragmentActivity.getIntent(RuntimeEnvironment.getApplication(), SingleFragmentActivity.class, MainAskFragment.class, null);
        ActivityController<SingleFragmentActivity> controller = Robolectric.buildActivity(SingleFragmentActivity.class, intent).setup();
        SingleFragmentActivity activity = controller.get();
        assertEquals("独自承受这辛苦", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        // The badge is visible before the service page has ever been opened; the end of the test
        // checks the opposite.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.img_badge_service).getVisibility());

        MicroClassTestSupport.allowNextTap();
        activity.findViewById(R.id.btn_ask).performClick();
        assertEquals(SubmitQuestionCheckActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife's click debounce
        activity.findViewById(R.id.view_service).performClick();
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebpageActivity.class.getName(), page.getComponent().getClassName());
        // The service page opens at the fixed SERVICE URL from NetConfig, not at a URL from the
        // server.
        assertEquals(NetConfig.BusinessUrl.SERVICE, page.getStringExtra("url"));
        // The activity goes through pause, stop, restart, start and resume as it would when
        // returning from the web page, and the badge is only checked after that round trip.
        controller.pause().stop().restart().start().resume();
        assertEquals(View.GONE, activity.findViewById(R.id.img_badge_service).getVisibility());
        // The doctor-info view stays visible while the badge is hidden, so hiding the badge does
        // not hide the whole service entry.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.img_doctor_info).getVisibility());
    }
}
