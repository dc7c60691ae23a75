/*
 * Opens the MCClient customer-service conversation for the current user. It logs an analytics
 * event, then builds user info from the signed-in patient or, when no patient is signed in, from
 * the device id. It then starts the chat screen, and the activity finishes itself as soon as it
 * stops.
 */
package com.welrenix.dududoctor.ui;

import android.os.Bundle;
import android.text.TextUtils;

import com.mechat.mechatlibrary.MCClient;
import com.mechat.mechatlibrary.MCOnlineConfig;
import com.mechat.mechatlibrary.MCUserConfig;
import com.welrenix.dududoctor.DuduDoctorApplication;
import com.welrenix.dududoctor.common.LocalConfig;
import com.welrenix.dududoctor.corelib.common.UmengEventHandler;
import com.welrenix.dududoctor.corelib.entity.Patient;
import com.welrenix.dududoctor.corelib.base.DuduDoctorBaseActivity;
import com.welrenix.dududoctor.corelib.utils.CommonUtils;
import com.welrenix.dududoctor.corelib.utils.DeviceUtils;
import com.welrenix.dududoctor.corelib.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class MeiQiaServiceActivity extends DuduDoctorBaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        meiqia();
    }
    @Override
    protected void onStop() {
        super.onStop();
        // Clears the stored 在线客服 flag and finishes, so this host activity does not outlive the
        // visit to the chat screen.
        LocalConfig.putBool("在线客服",false);
        this.finish();
    }
    private void meiqia() {
        UmengEventHandler.submitEvent(this,"dudu_SupportButtonTap");

        Patient patient = DuduDoctorApplication.getPatient();

        String deviceId;

        // A signed-in patient is identified by UserId; anyone else is identified by the device id.
        if (patient == null) {
            deviceId = DeviceUtils.getDeviceId(this);
        } else {
            deviceId = String.valueOf(patient.UserId);
        }
        // An empty Patient lets the fields below be read without null checks. The nickname and
        // user name then become a space followed by the device id.
        if(patient==null){
            patient = new Patient(0,"",0,"");
        }
        MCOnlineConfig onlineConfig = new MCOnlineConfig();
        onlineConfig.setChannel(CommonUtils.getChannelId(this));
        MCUserConfig mcUserConfig = new MCUserConfig();
        Map<String, String> userInfo = new HashMap<>();
        // The avatar is sent only when Head is non-empty.
        if (!TextUtils.isEmpty(patient.Head)) {
            userInfo.put("avatar", patient.Head);
        }
        userInfo.put("appUserId", deviceId);
        userInfo.put("appNickName", patient.UserName + " " + deviceId);
        userInfo.put("appUserName", patient.UserName + " " + deviceId);
        userInfo.put("comment", CommonUtils.getVersionName(this));

        // The tel field is sent only when StringUtils accepts UserName as an integer string.
        if (StringUtils.isInteger(patient.UserName)) {
            userInfo.put("tel", String.valueOf(patient.UserName));
        }

        Map<String, String> userInfoExtra = new HashMap<>();

        mcUserConfig.setUserInfo(this, userInfo, userInfoExtra, null);

        MCClient.getInstance().startMCConversationActivity(onlineConfig);
    }
}
