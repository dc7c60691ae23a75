/*
 * Builds chat user entries with avatars for the helpdesk chat screen. The service account gets a
 * fixed avatar value, and the logged-in user gets the patient's own picture. Any other name gets
 * an EaseUser with no avatar set. getUserAvatar is static, so it needs no fragment instance.
 */
package com.welrenix.huanxin;

import android.text.TextUtils;

import com.easemob.easeui.domain.EaseUser;
import com.easemob.helpdeskdemo.ui.ChatFragment;
import com.welrenix.dududoctor.DuduDoctorApplication;
import com.welrenix.dududoctor.corelib.entity.Patient;
import com.welrenix.dududoctor.network.NetConfig;

public class CustomServiceChatFragment extends ChatFragment {

    @Override
    protected EaseUser getEaseUser(String username) {
        EaseUser easeUser = new EaseUser(username);
        if (username.equals(NetConfig.HX_SERVICE_USER)) {// 系统客服
            easeUser.setAvatar("2130837834");
        } else if (username.equals("user_" + DuduDoctorApplication.getInstance().getSession().userId)){// 当前用户
            easeUser.setAvatar(getUserAvatar());
        }
        return easeUser;
    }

    /**
     * Uses Head, then HeadUrl when Head is empty, then a fixed value when both are empty or there
     * is no patient. TextUtils.isEmpty also treats null as empty, so the result is never null or
     * empty.
     */
    public static String getUserAvatar() {
        Patient currentPatient = DuduDoctorApplication.getInstance().getPatient();
        //也许session为null或者Patient.Head但是没有就取HeadUrl的值
        String avatar = "";
        if (currentPatient != null) {
            if (TextUtils.isEmpty(currentPatient.Head)) {
                avatar = currentPatient.HeadUrl;
            } else {
                avatar = currentPatient.Head;
            }
        }
        if (TextUtils.isEmpty(avatar)) {
            avatar = "2130837884";
        }
        return avatar;
    }
}
