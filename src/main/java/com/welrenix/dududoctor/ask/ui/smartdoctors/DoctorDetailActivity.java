/*
 * Opens a doctor's detail page in a web view and turns the page's "microconsultation" callback
 * into a paid question draft. generateIntent packs the doctor id and share-button flag. getUrl
 * reads them back, picks the test or live page by NetConfig.isDebug, formats both values into that
 * URL and adds auth parameters. The callback reuses the mDoctorId that getUrl sets, so getUrl must
 * run before any callback arrives.
 */
package com.welrenix.dududoctor.ask.ui.smartdoctors;

import android.content.Context;
import android.content.Intent;

import com.welrenix.dududoctor.ask.ui.smartdoctors.micquestion.MicQuestionEditActivity;
import com.welrenix.dududoctor.corelib.common.UmengEventHandler;
import com.welrenix.dududoctor.corelib.entity.Doctor;
import com.welrenix.dududoctor.corelib.network.NetConfig;
import com.welrenix.dududoctor.corelib.utils.CommonIntentUtils;
import com.welrenix.dududoctor.corelib.utils.NetWorkUtils;
import com.welrenix.dududoctor.corelib.utils.StringUtils;
import com.welrenix.dududoctor.corelib.webpage.BaseWebpageActivity;

import java.util.HashMap;

public class DoctorDetailActivity extends BaseWebpageActivity {
    private int mDoctorId;
    private boolean mIsShowShareButton;

    public static Intent generateIntent(Context context, int doctorId,
                                        boolean isShowShareButton)
    {
        Intent intent = new Intent(context, DoctorDetailActivity.class);
        intent.putExtra("mDoctorId", doctorId);
        intent.putExtra("mIsShowShareButton", isShowShareButton);
        return intent;
    }

    /**
     * The 3.x screens open a doctor's page by id.
     */
    public static void intent2Here(Context context, int doctorId) {
        // Starts the detail page without the share button.
        context.startActivity(generateIntent(context, doctorId, false));
    }

    @Override
    public String getUrl() {
        // The extras are read here, not in a setup step, so mDoctorId stays 0 until getUrl is
        // first called.
        mDoctorId = getIntent().getIntExtra("mDoctorId", 0);
        mIsShowShareButton = getIntent().getBooleanExtra("mIsShowShareButton", false);
        String detailPage;
        if (NetConfig.isDebug) {
            detailPage = "http://webtest.example/spa/weizhen/build/index.html#/doctorDetail?doctorId=%d&showShareButton=%d";
        } else {
            detailPage = "http://web.example/spa/weizhen/build/index.html#/doctorDetail?doctorId=%d&showShareButton=%d";
        }
        // The doctor id and the share flag fill the two %d, so id 42 without the button gives
        // "...doctorDetail?doctorId=42&showShareButton=0".
        final String url = String.format(detailPage, mDoctorId, mIsShowShareButton ? 1 : 0);
        return NetWorkUtils.appendParametersForAuthUrl(this, url, null);
    }

    @Override
    public void onWebpageClientCallback(String methodName, HashMap<String, String> paramsMap, String ctorParams) {
        // Method names other than "microconsultation" are ignored.
        if ("microconsultation".equals(methodName)) {
            Doctor doctor = new Doctor();
            doctor.DoctorId = mDoctorId;
            // Head, name and department come straight from the page's parameters and are null when
            // absent; a missing or non-numeric departmentId becomes 0.
            doctor.Head = paramsMap.get("doctorHead");
            doctor.NickName = paramsMap.get("doctorName");
            doctor.DepartmentName = paramsMap.get("departmentName");
            doctor.DepartmentId = StringUtils.tryParseInt(paramsMap.get("departmentId"), 0);
            // A missing or non-numeric price opens nothing (a price of 0 would skip the payment).
            doctor.WeQuestionPrice = StringUtils.tryParseInt(paramsMap.get("price"), -1);
            if (doctor.WeQuestionPrice < 0) {
                return;
            }
            // The draft intent is built before the login check, so it can be handed to the login
            // screen when no valid patient is signed in.
            Intent aimIntent = MicQuestionEditActivity.generateIntent(this, doctor);
            if (!getPatient().isValid()) {
                CommonIntentUtils.startLoginActivity(this, aimIntent);
            } else {
                startActivity(aimIntent);
                // The analytics event is sent only when the draft opens directly, not on the login
                // path.
                UmengEventHandler.submitEvent(this, "MicroDiagnosis");
            }
        }
    }

}
