/*
 * Starts MainPagerActivity against the old-protocol server and waits until its ViewFlipper roll
 * shows the 新生儿护理 line. Under native graphics this happens only after that doctor's head picture
 * has really been decoded.
 */
package com.welrenix.patient.ui;

import android.widget.TextView;
import android.widget.ViewFlipper;

import com.welrenix.patient.OldServerTestSupport;
import com.welrenix.patient.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/**
 * The 3.x home roll: it moves on to the next doctor's line once that doctor's head has loaded from
 * the stand-in (native graphics, so that only a real picture decodes).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainDoctorScrollFragmentTest {

    @Test
    public void homeRollMovesOnToTheNextDoctor() throws Exception {
        OldServerTestSupport.startServer();
        ActivityController<MainPagerActivity> home = Robolectric.buildActivity(MainPagerActivity.class).setup();
        ViewFlipper roll = (ViewFlipper) home.get().findViewById(R.id.view_flipper);
        try {
            // The current view is read on every poll because the flipper changes its child as the
            // roll moves on.
            OldServerTestSupport.waitWithServices(() -> "新生儿护理".equals(((TextView) roll.getCurrentView()).getText().toString()));
        } finally {
            // Placed in finally, the lifecycle is ended even when the wait fails, so the roll's
            // timer does not outlive the test.
            home.pause().stop().destroy(); // ends the roll's timer
        }
    }
}
