/*
 * Tests phone-and-captcha login through the user module's RestApi against StubServer. It covers a
 * good login whose token reads the user back, a wrong captcha, and a bad token saved locally. Each
 * test uses its own phone number, so server state from one never affects another.
 */
package com.welrenix.stubserver;

import com.welrenix.dududoctor.corelib.base.BaseDuduDoctorApplication;
import com.welrenix.dududoctor.corelib.common.localconfig.LocalPrivateConfig;
import com.welrenix.dududoctor.corelib.entity.Patient;
import com.welrenix.dududoctor.corelib.entity.RestApiResponse;
import com.welrenix.dududoctor.corelib.network.retrofit.RestApiException;
import com.welrenix.dududoctor.user.UserTestSupport;
import com.welrenix.dududoctor.user.network.RestApi;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static com.welrenix.stubserver.ApiTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

/** Login by phone and captcha through the user module's RestApi, against the REST stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseDuduDoctorApplication.class)
public class LoginApiTest {

    @Before
    public void setUp() {
        // Points the API address at StubServer before RestApi is built in any test.
        ApiTestSupport.startServer();
    }

    @Test
    public void loginWithTheSmsCaptchaGivesATokenThatReadsTheUser() throws Throwable {
        Patient patient = UserTestSupport.login("13900000001");

        // The token from login must be accepted: reading the user back returns the same mobile and
        // UserId.
        assertNotNull(patient.Token);
        RestApiResponse<Patient> info = await(RestApi.newInstance().getPatientInfo(patient.UserId));
        assertEquals("13900000001", info.Result.Mobile);
        assertEquals(patient.UserId, info.Result.UserId);
    }

    @Test
    public void aWrongCaptchaIsRefused() throws Throwable {
        await(RestApi.newInstance().getSMSCode("13900000002"));
        // Picks whichever of "0000" and "1111" differs from the captcha the server last sent, so
        // the guess is always wrong.
        String wrong = "0000".equals(StubServer.lastCaptcha("13900000002")) ? "1111" : "0000";

        RestApiResponse<Patient> reply = await(RestApi.newInstance().registerAndLogin("13900000002", wrong));

        // A refused login returns a failed response with no Result rather than throwing.
        assertFalse(reply.isSuccess());
        assertEquals(null, reply.Result);
    }

    @Test
    public void aWrongTokenGetsTheTokenError() throws Throwable {
        Patient patient = UserTestSupport.login("13900000003");
        // Saving the patient with a bad token makes the next RestApi call send that token, and the
        // call must end in RestApiException with ERROR_TOKEN_NO_EXIST.
        patient.Token = "not-a-token";
        LocalPrivateConfig.getInstance().savePatient(patient);
        try {
            await(RestApi.newInstance().getPatientInfo(patient.UserId));
            fail("token error expected");
        } catch (RestApiException e) {
            assertEquals(RestApiException.ERROR_TOKEN_NO_EXIST, e.ErrorCode);
        }
    }
}
