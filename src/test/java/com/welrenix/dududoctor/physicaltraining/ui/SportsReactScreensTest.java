/*
 * Opens the two React Native training screens under Robolectric with the React test application
 * and checks only their native shell. In each screen the content view's first child must be a
 * ReactRootView, and the info screen must not be finishing. The info controller is paused, stopped
 * and destroyed before the record screen is set up, so its lifecycle runs to the end before the
 * second screen starts.
 */
package com.welrenix.dududoctor.physicaltraining.ui;

import android.view.ViewGroup;

import com.facebook.react.ReactRootView;
import com.welrenix.dududoctor.corelib.react.BaseReactActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The training home and record screens (React Native) open with their native parts: a React root
 * view for their component, without the JS bundle.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseReactActivityTest.App.class)
public class SportsReactScreensTest {

    @Test
    public void infoAndRecordScreensOpen() {
        ActivityController<SportsInfoActivity> info = Robolectric.buildActivity(SportsInfoActivity.class).setup();
        ViewGroup content = (ViewGroup) info.get().findViewById(android.R.id.content);
        assertTrue(content.getChildAt(0) instanceof ReactRootView);
        assertFalse(info.get().isFinishing());
        info.pause().stop().destroy();

        SportsRecordActivity record = Robolectric.setupActivity(SportsRecordActivity.class);
        ViewGroup recordContent = (ViewGroup) record.findViewById(android.R.id.content);
        // The root view is there, but nothing is drawn into it, so it has no children.
        assertEquals(0, ((ReactRootView) recordContent.getChildAt(0)).getChildCount());
    }
}
