/*
 * Checks the manifest's Application after Robolectric has created it: it is the app's own class,
 * it is registered as the static instance and it has a React Native host. Its onCreate has also
 * broadcast the push and chat init actions, and each of those actions has a registered receiver.
 */
package com.welrenix.dududoctor;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Application from the manifest starts push and chat through their broadcasts. */
@RunWith(RobolectricTestRunner.class)
public class DuduDoctorApplicationTest {
    private static final String PUSH_INIT = "com.welrenix.push.init.ACTION.FILTER";
    private static final String HX_INIT = "com.welrenix.dududoctor.appinit";

    @Test
    public void onCreateSendsPushAndChatInitToTheirReceivers() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof DuduDoctorApplication);
        assertSame(app, DuduDoctorApplication.getInstance());
        assertTrue(app.getPackageName() + " React host", ((DuduDoctorApplication) app).getReactNativeHost() != null);

        List<String> sent = new ArrayList<>();
        // Only the actions of the broadcasts sent during start-up are kept, so the order they were
        // sent in does not matter.
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            sent.add(intent.getAction());
        }
        assertTrue(sent.contains(PUSH_INIT));
        assertTrue(sent.contains(HX_INIT));
        // A sent broadcast proves little unless something listens for it, so the receivers
        // registered for each action are checked as well.
        assertFalse(shadowOf(app).getReceiversForIntent(new Intent(PUSH_INIT)).isEmpty());
        assertFalse(shadowOf(app).getReceiversForIntent(new Intent(HX_INIT)).isEmpty());
    }
}
