/*
 * Calls CoverDialogModule.show directly on a ReactApplicationContext whose current activity is a
 * set-up MilestoneActivity. It then checks that the dialog fragment tagged CoverDialogFragment is
 * showing and that a tap on its content dismisses it. The main looper is run after the show and
 * after the tap, because both take effect only once the pending main-thread work has run.
 */
package com.welrenix.dududoctor.react;

import android.app.Dialog;
import android.support.v4.app.DialogFragment;
import android.view.ViewGroup;

import com.facebook.react.bridge.ReactApplicationContext;
import com.welrenix.dududoctor.corelib.react.BaseReactActivityTest;
import com.welrenix.dududoctor.ui.tools.milestone.MilestoneActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * CoverDialogAndroid called as JS calls it from the milestone screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseReactActivityTest.App.class)
public class CoverDialogModuleTest {

    @Test
    public void coverShowsOverTheScreenAndClosesOnTap() {
        ReactApplicationContext reactContext = new ReactApplicationContext(RuntimeEnvironment.getApplication());
        MilestoneActivity activity = Robolectric.setupActivity(MilestoneActivity.class);
        // Resuming the host makes the milestone screen the context's current activity, and the
        // module places its dialog fragment on that activity.
        reactContext.onHostResume(activity);

        new CoverDialogModule(reactContext).show();
        // Runs the pending main-looper work so the fragment exists before it is looked up by its
        // tag.
        ShadowLooper.idleMainLooper();
        DialogFragment fragment = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("CoverDialogFragment");
        Dialog dialog = fragment.getDialog();
        assertTrue(dialog.isShowing());
        ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
    }
}
