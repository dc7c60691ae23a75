package com.welrenix.dududoctor.physicaltraining.doing;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.welrenix.dududoctor.corelib.base.BaseDuduDoctorApplication;
import com.welrenix.dududoctor.corelib.common.localconfig.LocalPrivateConfig;
import com.welrenix.dududoctor.corelib.entity.RestApiResponse;
import com.welrenix.dududoctor.physicaltraining.entity.ActionsResponse;
import com.welrenix.dududoctor.physicaltraining.entity.TrainingAction;
import com.welrenix.dududoctor.physicaltraining.event.OnActionChangeEvent;
import com.welrenix.dududoctor.physicaltraining.event.OnShowMaskWidowEvent;
import com.welrenix.dududoctor.physicaltraining.network.RestApi;
import com.welrenix.dududoctor.user.UserTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * A course from the REST stand-in run as the training screen runs it: ready, the first motion on
 * its timer, the rest that follows, the last motion, then the closing feelings; a tap pauses.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseDuduDoctorApplication.class)
public class DoTrainingSequenceTest {

    @Test
    public void motionsRunInOrderWithRestPauseAndEnd() throws Exception {
        UserTestSupport.startServerLoggedOut();
        int uid = UserTestSupport.login("13800013004").UserId;
        RestApiResponse<ActionsResponse> reply = UserTestSupport.await(RestApi.newInstance().getPregnantDaysSportsMotionList(uid, 1, 100, 0));
        ActionsResponse course = reply.Result;
        TrainingAction first = course.SportsMotionList.get(0);
        TrainingAction last = course.SportsMotionList.get(course.SportsMotionList.size() - 1);
        first.Type = 2;
        first.LoopType = 1;
        first.LoopSum = 2;
        last.Type = 2;
        TrainingAction rest = new TrainingAction(1, first.SportsTag);
        rest.LoopSum = 2;
        course.SportsMotionList.clear();
        course.SportsMotionList.add(first);
        course.SportsMotionList.add(rest);
        course.SportsMotionList.add(last);

        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        DoTrainingActivity.toHere(from, course, 0);
        Intent intent = shadowOf(from).getNextStartedActivity();
        DoTrainingActivity activity = Robolectric.buildActivity(DoTrainingActivity.class, intent).setup().visible().get();
        DoTrainingFragment training = (DoTrainingFragment) activity.getSupportFragmentManager().getFragments().get(0);
        FragmentManager overlays = training.getChildFragmentManager();
        assertNotNull(overlays.findFragmentByTag("tag_ReadyFragment"));

        // the ready countdown's end starts the first motion, with its cues and timer
        EventBus.getDefault().post(new OnActionChangeEvent(2, true));
        UserTestSupport.idle(100);
        assertEquals(3, training.getViewModel().actionsAll);
        assertEquals(1, training.getViewModel().currentActionIndex);

        // a tap pauses
        training.getView().performClick();
        UserTestSupport.idle(100);
        assertNotNull(overlays.findFragmentByTag("tag_PauseFragment"));
        EventBus.getDefault().post(new OnActionChangeEvent(4));
        UserTestSupport.idle(100);

        // the timer runs out: the motion is done and the rest follows
        UserTestSupport.waitUntil(() -> overlays.findFragmentByTag("tag_RestFragment") != null);
        assertEquals(1, training.getViewModel().getActionsDonNum());

        // the rest ends: the last motion gets its ready view
        EventBus.getDefault().post(new OnActionChangeEvent(1, true, true));
        UserTestSupport.idle(100);
        Fragment ready = overlays.findFragmentByTag("tag_ReadyFragment");
        assertNotNull(ready);

        // past the last motion: the closing feelings
        EventBus.getDefault().post(new OnActionChangeEvent(1, true, true));
        UserTestSupport.idle(100);
        assertNotNull(overlays.findFragmentByTag("tag_TrainingFeelingsEtcFragment"));
    }
}
