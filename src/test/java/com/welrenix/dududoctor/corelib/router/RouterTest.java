/*
 * Checks the login gate of the Router builder. With no saved patient, a route marked setNeedLogin
 * resolves to the login screen and carries the real target intent, with its arguments, as a
 * parcelable extra. Once a patient is saved, the same route resolves straight to the target. The
 * intent's component class name is compared with the RouterAddress constant itself.
 */
package com.welrenix.dududoctor.corelib.router;

import android.app.Activity;
import android.content.Intent;

import com.welrenix.dududoctor.corelib.base.BaseDuduDoctorApplication;
import com.welrenix.dududoctor.corelib.common.localconfig.LocalPrivateConfig;
import com.welrenix.dududoctor.corelib.entity.Patient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseDuduDoctorApplication.class)
public class RouterTest {
    /**
     * Built fresh for every test and used only as the context for getIntent.
     */
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // LocalPrivateConfig is a singleton that outlives a single test, so clearing it makes
        // every test start as a guest. The second test saves a patient, and without this step that
        // state could reach the first.
        LocalPrivateConfig.getInstance().clear();
    }

    @Test
    public void loginGateSendsGuestToLoginWithTheTarget() {
        // No patient is saved here, so setNeedLogin redirects the intent. The "tab" argument must
        // travel on the wrapped target intent, not on the login intent.
        Intent intent = Router.newInstance()
                .setAddress(RouterAddress.ASKModule.QUESTIONRECORD)
                .setNeedLogin()
                .addArgument("tab", 2)
                .getIntent(activity);

        assertEquals(RouterAddress.UserModule.LOGIN, intent.getComponent().getClassName());
        // The original destination rides under the key "mTargetActivityName", so login can
        // continue to it afterwards.
        Intent target = intent.getParcelableExtra("mTargetActivityName");
        assertEquals(RouterAddress.ASKModule.QUESTIONRECORD, target.getComponent().getClassName());
        assertEquals(2, target.getIntExtra("tab", 0));
    }

    @Test
    public void loggedInUserGoesStraightToTheTarget() {
        // A saved patient with UserId 7 is enough for the gate to count the user as logged in.
        Patient patient = new Patient();
        patient.UserId = 7;
        LocalPrivateConfig.getInstance().savePatient(patient);

        Intent intent = Router.newInstance()
                .setAddress(RouterAddress.ASKModule.QUESTIONRECORD)
                .setNeedLogin()
                .getIntent(activity);

        assertEquals(RouterAddress.ASKModule.QUESTIONRECORD, intent.getComponent().getClassName());
    }
}
