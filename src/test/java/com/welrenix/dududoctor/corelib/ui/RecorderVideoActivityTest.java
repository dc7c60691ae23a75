/*
 * Opens the recorder with an intent from its own generateIntent and clicks the record button
 * twice. The first click starts recording and changes the label to "停止". The second click stops it
 * and finishes the activity with RESULT_OK. The result intent carries a "uri" extra pointing into
 * the media store's external video collection.
 */
package com.welrenix.dududoctor.corelib.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.welrenix.dududoctor.corelib.R;
import com.welrenix.dududoctor.corelib.base.BaseDuduDoctorApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The recorder records through the camera and returns the video's media Uri.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseDuduDoctorApplication.class)
public class RecorderVideoActivityTest {

    @Test
    public void recordsAndReturnsTheVideoUri() {
        // Building the intent through generateIntent gives the activity exactly the extras it
        // reads. The value 10000 is passed through unchanged.
        Intent intent = RecorderVideoActivity.generateIntent(RuntimeEnvironment.getApplication(), 10000);
        RecorderVideoActivity activity = Robolectric.buildActivity(RecorderVideoActivity.class, intent).setup().get();
        TextView button = (TextView) activity.findViewById(R.id.btn_record);

        button.performClick();
        assertEquals("停止", button.getText().toString());
        // The second click on the same button stops recording, and the assertions below show that
        // this also finishes the activity.
        button.performClick();

        ShadowActivity shadow = shadowOf(activity);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        Uri uri = shadow.getResultIntent().getParcelableExtra("uri");
        assertNotNull(uri);
        // Only the prefix is checked, because the id at the end of the Uri is assigned when the
        // video is inserted.
        assertTrue(uri.toString().startsWith("content://media/external/video"));
    }
}
