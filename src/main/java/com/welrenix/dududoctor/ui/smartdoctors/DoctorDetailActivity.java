/*
 * Opens a doctor's detail web page, built from the doctor id and share-button flag in the launch
 * intent plus auth parameters. It answers the page's "microconsultation" callback by opening the
 * mic question editor for that doctor. Users without a valid session get LoginActivity with the
 * editor intent passed along; others get the editor directly, and an analytics event is submitted.
 */
package com.welrenix.dududoctor.ui.smartdoctors;

import android.content.Context;
import android.content.Intent;

import com.welrenix.dududoctor.common.UmengEventHandler;
import com.welrenix.dududoctor.entity.Doctor;
import com.welrenix.dududoctor.entity.StringUtils;
import com.welrenix.dududoctor.network.NetConfig;
import com.welrenix.dududoctor.ui.login.LoginActivity;
import com.welrenix.dududoctor.ui.smartdoctors.micquestion.MicQuestionEditActivity;
import com.welrenix.dududoctor.ui.webpage.BaseWebpageActivity;
import com.welrenix.dududoctor.utils.NetWorkUtils;

import java.util.HashMap;

public class DoctorDetailActivity extends BaseWebpageActivity {

    public static Intent generateIntent(Context context, int doctorId, boolean isShowShareButton) {
        Intent intent = new Intent(context, DoctorDetailActivity.class);
        intent.putExtra("mDoctorId", doctorId);
        intent.putExtra("mIsShowShareButton", isShowShareButton);
        return intent;
    }

    private int mDoctorId;
    private boolean mIsShowShareButton;

    @Override
    public String getUrl() {
        // mDoctorId is set only here, and the callback reads it, so a callback arriving before
        // getUrl would see 0.
        mDoctorId = getIntent().getIntExtra("mDoctorId", 0);
        mIsShowShareButton = getIntent().getBooleanExtra("mIsShowShareButton", false);

        String format = NetConfig.isDebug ? "https://web-test.app.example/spa/weizhen/build/index.html#/doctorDetail?doctorId=%d&showShareButton=%d"
                : "https://web.app.example/spa/weizhen/build/index.html#/doctorDetail?doctorId=%d&showShareButton=%d";
        // The boolean goes into the URL as 1 or 0; doctor 57 with sharing on gives
        // doctorId=57&showShareButton=1.
        String url = String.format(format, mDoctorId, mIsShowShareButton ? 1 : 0);

        return NetWorkUtils.appendParametersForAuthUrl(this, url, null);
    }

    @Override
    public void onWebpageClientCallback(String functionName, HashMap<String, String> params, String extra) {
        // Any other function name is ignored.
        if("microconsultation".equals(functionName)) {//跳转到专家医生微问诊页面
            Doctor doctor = new Doctor();
            doctor.DoctorId = mDoctorId;
            doctor.Head = params.get("doctorHead");
            doctor.NickName = params.get("doctorName");
            doctor.DepartmentName = params.get("departmentName");
            // A missing or non-numeric department id falls back to 0.
            doctor.DepartmentId = StringUtils.tryParseInt(params.get("departmentId"), 0);
            // A missing or non-numeric price opens nothing (a price of 0 would skip the payment).
            doctor.WeQuestionPrice = StringUtils.tryParseInt(params.get("price"), -1);
            if (doctor.WeQuestionPrice < 0) {
                return;
            }
            String coupon = params.get("Coupon"); //优惠券信息

            Intent intent = MicQuestionEditActivity.generateIntent(this, doctor);

            if(!getSession().isValid()) {
                // Hands the editor intent to LoginActivity instead of starting it, and no
                // analytics event is sent on this path.
                LoginActivity.jump2Here(this, intent);
            } else {
                startActivity(intent);
                UmengEventHandler.submitEvent(this, "MicroDiagnosis");
            }
        }
    }
}
