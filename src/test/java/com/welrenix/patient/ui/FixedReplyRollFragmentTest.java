/*
 * Checks FixedReplyRollFragment against the fixed replies the test server returns for
 * getFixedReplyInfo(0), which are fetched first as the expected values. Each test hosts the
 * fragment in a bare FragmentActivity through commitNow and waits for its timed updates. It then
 * calls stopNewFixedReply before asserting, so the adapter stops changing while it is checked.
 */
package com.welrenix.patient.ui;

import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welrenix.patient.OldServerTestSupport;
import com.welrenix.patient.R;
import com.welrenix.patient.entity.FixedReply;
import com.welrenix.patient.network.PatientRequestHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import static com.welrenix.dududoctor.user.UserTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;

/** The doctor-head roll: the stand-in's fixed replies (getHomeFixNews) fill the heads and the first doctor's card. */
@RunWith(RobolectricTestRunner.class)
public class FixedReplyRollFragmentTest {

    /**
     * The card shows the first fixed reply's nickname. The header list holds min(7, number of
     * fixed replies) heads: with ten fixed replies that is 7, with three it is 3.
     */
    @Test
    public void fixedRepliesFillTheRollAndTheCard() throws Exception {
        PatientRequestHandler handler = OldServerTestSupport.startServer();
        ArrayList<FixedReply> fixed = OldServerTestSupport.blocking(() -> handler.getFixedReplyInfo(0)).mResultResponse;
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FixedReplyRollFragment fragment = FixedReplyRollFragment.newInstance();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        waitUntil(() -> fragment.mViewInfoCard.isShown());
        fragment.stopNewFixedReply();
        assertEquals(fixed.get(0).NickName, ((TextView) fragment.getView().findViewById(R.id.tv_doctor_name)).getText().toString());
        assertEquals(Math.min(7, fixed.size()), ((ViewGroup) fragment.getView().findViewById(R.id.listView_doctor_header)).getChildCount());
    }

    @Test
    public void rotationWalksToTheNextDoctor() throws Exception {
        PatientRequestHandler handler = OldServerTestSupport.startServer();
        ArrayList<FixedReply> fixed = OldServerTestSupport.blocking(() -> handler.getFixedReplyInfo(0)).mResultResponse;
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FixedReplyRollFragment fragment = FixedReplyRollFragment.newInstance();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // the first tick rotates in the first doctor; the next rotation is made due at once
        waitUntil(() -> fragment.mAdapter != null && fragment.mAdapter.getCount() > fixed.size());
        fragment.stopNewFixedReply();
        // The count is saved so the next rotation shows up as growth.
        int heads = fragment.mAdapter.getCount();
        fragment.timeSeed = fragment.firstExcute;
        fragment.startNewFixedReply();
        waitUntil(() -> fragment.mAdapter.getCount() > heads);
        fragment.stopNewFixedReply();
        // The second rotation brings in the fixed reply at index 1.
        assertEquals(fixed.get(1).NickName, fragment.newFixedReply.NickName);
    }
}
