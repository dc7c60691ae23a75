package com.welrenix.dududoctor.physicaltraining.ui;

import android.support.v7.widget.RecyclerView;
import android.widget.Button;

import com.welrenix.dududoctor.corelib.base.BaseDuduDoctorApplication;
import com.welrenix.dududoctor.corelib.router.Router;
import com.welrenix.dududoctor.physicaltraining.R;
import com.welrenix.dududoctor.physicaltraining.view.SportsMotionListView;
import com.welrenix.dududoctor.user.UserTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The intensity assessment, opened by the Router address the RN module and the training screen use:
 * the test course's motions from the REST stand-in and the "ready" button.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseDuduDoctorApplication.class)
public class SportEvaluteActivityTest {

    @Test
    public void assessmentListsTheTestMotions() throws Exception {
        UserTestSupport.startServerLoggedOut();
        UserTestSupport.login("13800013001");
        android.content.Intent intent = Router.newInstance()
                .setAddress("com.welrenix.dududoctor.physicaltraining.ui.SportEvaluteActivity")
                .getIntent(RuntimeEnvironment.getApplication());
        SportEvaluteActivity activity = Robolectric.buildActivity(SportEvaluteActivity.class, intent).setup().visible().get();
        RecyclerView list = ((SportsMotionListView) activity.findViewById(R.id.sportsListView)).mRecyclerView;
        UserTestSupport.waitUntil(() -> list.getAdapter() != null);
        // header, title, group rows, motions and the footer
        assertTrue(list.getAdapter().getItemCount() > 3);
        Button play = (Button) activity.findViewById(R.id.btnPlay);
        UserTestSupport.waitUntil(() -> "已做好准备".contentEquals(play.getText()));
        assertEquals("孕期运动强度评估", activity.getTitle().toString());
    }
}
