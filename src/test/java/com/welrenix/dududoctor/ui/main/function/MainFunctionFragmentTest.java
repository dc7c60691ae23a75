/*
 * Opens the today tab of MainTabActivity against the StubServer index page and checks that each
 * kind of index content shows as a section. openToday sets a pregnant status with a due date and
 * marks the daily status screen as shown today, then builds the activity, waits for
 * MainFunctionFragment's view and for the list to fill. The list is measured at 480 by 20000
 * pixels so the RecyclerView creates every row, and it is laid out again inside waits because the
 * fragment may rebind its sections. One test prepares a doctor's reply on the server; the other
 * posts the service's event straight to EventBus.
 */
package com.welrenix.dududoctor.ui.main.function;

import android.app.Application;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.welrenix.dududoctor.R;
import com.welrenix.dududoctor.corelib.base.BaseDuduDoctorApplication;
import com.welrenix.dududoctor.corelib.common.localconfig.LocalPublicConfig;
import com.welrenix.dududoctor.corelib.entity.Patient;
import com.welrenix.dududoctor.entity.DoctorReplyInfo;
import com.welrenix.dududoctor.service.UpdateAndGetNextDoctorReplyService;
import com.welrenix.dududoctor.service.UpdateAndGetNextDoctorReplyServiceTest;
import com.welrenix.dududoctor.user.UserTestSupport;
import com.welrenix.stubserver.StubServer;
import com.welrenix.dududoctor.ui.main.MainTabActivity;

import de.greenrobot.event.EventBus;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static com.welrenix.dududoctor.ui.main.function.TabTestSupport.find;
import static com.welrenix.dududoctor.ui.main.function.TabTestSupport.findText;
import static com.welrenix.dududoctor.ui.main.function.TabTestSupport.startServer;
import static com.welrenix.dududoctor.user.UserTestSupport.waitUntil;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Tab 1 (today): the index page of the REST stand-in, one section for each kind of content it holds. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseDuduDoctorApplication.class)
public class MainFunctionFragmentTest {
    private Application app;

    @Before
    public void setUp() {
        // startServer clears LocalPrivateConfig, so any login must happen after it, as the first
        // test does.
        startServer();
        app = RuntimeEnvironment.getApplication();
    }

    /** Opens tab 1 as a pregnant user (due in 100 days) and waits for the index page. */
    private RecyclerView openToday() throws Exception {
        // Status 1 with a due date in epoch seconds: now / 1000 + 100 * 86400 puts it 8,640,000
        // seconds, 100 days, ahead.
        LocalPublicConfig.getInstance().setExpandStatusAndDueDate(1, System.currentTimeMillis() / 1000 + 100 * 86400);
        // the daily status screen was shown today
        LocalPublicConfig.getInstance().putLong("time_everyDayStatus", System.currentTimeMillis());
        MainTabActivity activity = Robolectric.buildActivity(MainTabActivity.class,
                MainTabActivity.generateIntent(app, 1, null)).setup().visible().get();
        // find returns the first MainFunctionFragment in the activity's fragment manager, or null
        // if the pager has not added it yet.
        MainFunctionFragment today = find(activity.getSupportFragmentManager(), MainFunctionFragment.class);
        // The fragment's view is created by the pager, so its existence and the list inside it are
        // polled before use.
        waitUntil(() -> today.getView() != null && today.getView().findViewById(R.id.recyclerView) != null);
        RecyclerView list = (RecyclerView) today.getView().findViewById(R.id.recyclerView);
        // More than 5 items means the server's index has been bound, not only the sections the
        // list shows before data arrives.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 5);
        layOutAll(list);
        return list;
    }

    private static void layOutAll(RecyclerView list) {
        // An exact 20000-pixel height lets the RecyclerView create views for every row, since it
        // only makes views for rows inside its bounds.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 20000);
    }

    @Test
    public void todayShowsTheSectionsOfTheIndexPage() throws Throwable {
        Patient patient = UserTestSupport.login("13900000462");
        // The question is asked as this patient and the server then replies to it, so the index
        // page carries a doctor's reply for this user.
        StubServer.reply(UpdateAndGetNextDoctorReplyServiceTest.askFreeDoctor(patient, "宝宝夜里总哭"), "先看看是不是饿了");
        RecyclerView list = openToday();
        // the doctor's reply, with the doctor's picture from the stand-in in place of the placeholder
        waitUntil(() -> {
            // Rows bound after the previous pass have no views until the list is laid out again,
            // so each poll lays it out first.
            layOutAll(list);
            return findText(list, "王明医生回复: )") != null;
        });
        ImageView head = (ImageView) list.findViewById(R.id.iv_head);
        // The image shows ic_doctor_head until the doctor's picture has loaded; any other resource
        // id means it was replaced.
        waitUntil(() -> shadowOf(head.getDrawable()).getCreatedFromResId() != R.drawable.ic_doctor_head);
        // the index may be bound again meanwhile (its sections removed and added): lay the list out anew
        waitUntil(() -> {
            layOutAll(list);
            return list.findViewById(R.id.banner) != null;
        });
        // Each text is a prefix of a section's title or item as the server returns it, found by
        // TabTestSupport.findText.
        assertNotNull(findText(list, "孕期可以喝咖啡吗？"));
        assertNotNull(findText(list, "好多课"));
        assertNotNull(findText(list, "产检要空腹吗"));
        assertNotNull(findText(list, "辅食推荐"));
        assertNotNull(findText(list, "孕期工具"));
        assertNotNull(list.findViewById(R.id.tv_days_had));
        assertNotNull(list.findViewById(R.id.section_feedback));
        assertNotNull(list.findViewById(R.id.section_status_info));
    }

    @Test
    public void nextDoctorReplyFromTheServiceShowsInToday() throws Exception {
        // No one has logged in or asked a question here, so the index has no reply and the voice
        // layout is absent until the event below.
        RecyclerView list = openToday();
        assertNull(list.findViewById(R.id.layout_voice));

        DoctorReplyInfo reply = new DoctorReplyInfo();
        reply.SmartQuestionId = 9;
        reply.Content = "六个月开始";
        // what UpdateAndGetNextDoctorReplyService posts once it has the next reply
        EventBus.getDefault().post(new UpdateAndGetNextDoctorReplyService.OnNewDoctorReplyReceivedEvent(reply));
        // The layout runs right after posting, so the reply section must already have been added
        // to the adapter by then.
        layOutAll(list);
        assertNotNull(list.findViewById(R.id.layout_voice));
        // The reply's own Content shows in the list, not a fixed text.
        assertNotNull(findText(list, "六个月开始"));
    }
}
