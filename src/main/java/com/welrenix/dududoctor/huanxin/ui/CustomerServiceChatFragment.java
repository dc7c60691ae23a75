/*
 * Provides avatars for the customer-service chat screen. The service account gets a bundled
 * drawable, the logged-in patient gets their own picture, and any other user gets a plain EaseUser
 * with no avatar set.
 */
package com.welrenix.dududoctor.huanxin.ui;

import android.content.Context;
import android.text.TextUtils;

import com.easemob.helpdeskdemo.R;
import com.easemob.helpdeskdemo.ui.ChatFragment;
import com.easemob.huanxin.easeui.domain.EaseUser;
import com.welrenix.dududoctor.corelib.common.localconfig.LocalPrivateConfig;
import com.welrenix.dududoctor.corelib.entity.Patient;
import com.welrenix.dududoctor.corelib.network.NetConfig;

public class CustomerServiceChatFragment extends ChatFragment {
    @Override
    protected EaseUser getEaseUser(String username) {
        EaseUser easeUser = new EaseUser(username);
        if (username.equals(NetConfig.CommonUrl.HX_SERVICE_USER)) { //客服设置图标
            easeUser.setAvatar(R.drawable.ic_azi + "");
        } else if (username.equals("user_" + LocalPrivateConfig.getInstance().getPatient().UserId)) { //自己的头像
            easeUser.setAvatar(getUserAvatar(getContext()));
        }
        return easeUser;
    }

    /**
     * Prefers Head, falls back to HeadUrl, then to the default drawable id as text; with no stored
     * patient the default is returned.
     */
    public static String getUserAvatar(Context context) {
        String avatar = "";
        Patient patient = LocalPrivateConfig.getInstance().getPatient();
        if (patient != null) {
            if (TextUtils.isEmpty(patient.Head)) {
                avatar = patient.HeadUrl;
            } else {
                avatar = patient.Head;
            }
        }
        if (TextUtils.isEmpty(avatar)) {
            avatar = R.drawable.ic_huanxin_user_default + "";
        }
        return avatar;
    }
}
