/*
 * Opens the MCClient customer chat screen for the logged-in patient. onCreate passes the session's
 * Patient to toFeedBackActivity and then finishes at once, so this activity never stays on screen.
 * Other screens can also call toFeedBackActivity directly with a Context. It builds the channel
 * config and a user-info map from the Patient, registers that map through MCUserConfig, and then
 * starts the conversation. getThirdParty decides whether the account name is reported as a login
 * source or as a phone number or email.
 */
package com.welrenix.patient.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;

import com.mechat.mechatlibrary.MCClient;
import com.mechat.mechatlibrary.MCOnlineConfig;
import com.mechat.mechatlibrary.MCUserConfig;
import com.welrenix.dududoctor.corelib.entity.Patient;
import com.welrenix.dududoctor.corelib.utils.StringUtils;
import com.welrenix.patient.R;
import com.welrenix.patient.common.LocalSessionManager;
import com.welrenix.dududoctor.corelib.utils.CommonUtils;

import java.util.HashMap;
import java.util.Map;

public class MeiQiaDelegateActivity extends PatientBaseActivity {

    public static void intent2Here(Context context) {
        Intent intent = new Intent(context, MeiQiaDelegateActivity.class);
        context.startActivity(intent);
    }

    public static void toFeedBackActivity(Context context, Patient patient) {
        MCOnlineConfig onlineConfig = new MCOnlineConfig();
        onlineConfig.setChannel(CommonUtils.getChannelId(context));
        MCUserConfig mcUserConfig = new MCUserConfig();
        //必填
        Map<String, String> userInfo= new HashMap<String, String>();
        userInfo.put("realName", patient.NickName);
        userInfo.put("avatar", patient.Head);	//客户头像地址
        userInfo.put("appUserId", String.valueOf(patient.UserId));
        // Name and numeric id are joined by one space, e.g. NickName "nick" and UserId 42 give
        // "nick 42"; appUserName gets the same value.
        userInfo.put("appNickName", patient.NickName + " " + patient.UserId);
        userInfo.put("appUserName", patient.NickName + " " + patient.UserId);
        String thirdparty = getThirdParty(patient);
        // A third-party login name is neither a phone number nor an email, so only the source tag
        // followed directly by the version name, with no separator, goes into comment.
        if (!TextUtils.isEmpty(thirdparty)) {
            userInfo.put("comment", thirdparty + CommonUtils.getVersionName(context));
        } else {
            // Otherwise UserName is sent as tel when StringUtils.isInteger accepts it, and as
            // email in every other case.
            if (StringUtils.isInteger(patient.UserName)) {
                userInfo.put("tel", String.valueOf(patient.UserName));
            } else {
                userInfo.put("email", String.valueOf(patient.UserName));
            }
            userInfo.put("comment", CommonUtils.getVersionName(context));
        }

        //非必填
        Map<String, String> userInfoExtra= new HashMap<String, String>();

        mcUserConfig.setUserInfo(context, userInfo, userInfoExtra, null);

        MCClient.getInstance().startMCConversationActivity(onlineConfig);
    }

    private static String getThirdParty(Patient patient) {
        // Substring checks run in the order QQ, WeiXinLogin, SinaWeibo, and the first match wins.
        // A name containing none of them yields null, which toFeedBackActivity treats as a direct
        // account.
        if (patient.UserName.indexOf("QQ") != -1) {
            return "QQ";
        } else if (patient.UserName.indexOf("WeiXinLogin") != -1) {
            return "WeiXinLogin";
        } else if (patient.UserName.indexOf("SinaWeibo") != -1) {
            return "SinaWeibo";
        }
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The chat is started before finish(), so back navigation returns to the caller rather
        // than to this empty screen.
        toFeedBackActivity(this, LocalSessionManager.getInstance().getPatient());
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_mei_qia_transition, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
