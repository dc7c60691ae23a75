/*
 * Builds intents for screens that need a valid session. When the session from LocalSessionManager
 * is valid the target opens directly; otherwise the login screen opens with the target's class
 * name under "INTENT_ADDRESS". Targets can be Class objects or class-name strings, and the
 * user-center and pay screens are reached by name. It also starts the big-image viewer with image
 * infos built from plain URLs.
 */
package com.welrenix.patient.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.welrenix.dududoctor.corelib.entity.Doctor;
import com.welrenix.dududoctor.corelib.entity.ImageInfo;
import com.welrenix.patient.common.LocalSessionManager;
import com.welrenix.patient.entity.PatientSession;
import com.welrenix.patient.ui.LoginActivity;
import com.welrenix.patient.ui.ViewBigImageActivityPatient;

import java.util.ArrayList;

/**
 * 3.x 界面之间的跳转：需要登录的界面、看大图
 */
public class IntentUtils {
    /** 资料不全时先去完善资料的个人中心 */
    private static final String USER_CENTER_CLASS = "com.welrenix.patient.ui.UserCenterActivity";
    /** 付费提问 */
    private static final String PAY_CLASS = "com.welrenix.patient.ui.DoctorPayActivity";

    /**
     * 已登录时打开 target，否则先登录，登录后再打开 target
     */
    public static Intent getIntentNeedLogin(Context context, Class<?> target) {
        if (LocalSessionManager.getInstance().getSession().isValid()) {
            return new Intent(context, target);
        }
        return getLoginIntent(context, target);
    }

    /**
     * 同 getIntentNeedLogin，且已登录但还没有昵称时先去个人中心完善资料
     */
    public static Intent getIntentNeedLoginAndUserCenter(Context context, Class<?> target) {
        PatientSession session = LocalSessionManager.getInstance().getSession();
        // The user-center check comes first; an invalid session fails it and goes on to the login
        // check.
        if (session.isValid() && !session.isValid2()) {
            return new Intent().setClassName(context, USER_CENTER_CLASS);
        }
        return getIntentNeedLogin(context, target);
    }

    /**
     * 先登录，登录后打开 target（登录页上的 extras 随之带给 target；target 就是发起登录的界面时带上它自己的 extras，登录后原样回来）
     */
    public static Intent getLoginIntent(Context context, Class<?> target) {
        return getLoginIntent(context, target.getName());
    }

    private static Intent getLoginIntent(Context context, String targetClassName) {
        Intent intent = new Intent(context, LoginActivity.class);
        // Extras are copied only when the caller is itself an activity of the target class, so a
        // screen that sends the user to log in gets its own extras back afterwards.
        if (context instanceof Activity && context.getClass().getName().equals(targetClassName)) {
            intent.putExtras(((Activity) context).getIntent());
        }
        intent.putExtra("INTENT_ADDRESS", targetClassName);
        return intent;
    }

    /**
     * 向医生付费提问的支付页（需要登录）
     */
    public static Intent getPayIntent(Context context, Doctor doctor) {
        Intent intent = LocalSessionManager.getInstance().getSession().isValid()
                ? new Intent().setClassName(context, PAY_CLASS) : getLoginIntent(context, PAY_CLASS);
        // Added on both paths, so the doctor travels on the login intent too.
        intent.putExtra("EXTRA_PARA_DOCTOR", doctor);
        return intent;
    }

    /**
     * 看一张网络大图
     */
    public static void toBigImageActivity(Context context, String url) {
        toBigImageActivity(context, new String[]{url}, 0);
    }

    /**
     * 看多张网络大图，从第 pos 张开始
     */
    public static void toBigImageActivity(Context context, String[] urls, int pos) {
        ArrayList<ImageInfo> infos = new ArrayList<ImageInfo>();
        // Each URL serves as both thumbnail and original; pos is passed on without a range check.
        for (String url : urls) {
            ImageInfo info = new ImageInfo();
            info.thumbnail_pic = url;
            info.original_pic = url;
            infos.add(info);
        }
        Intent intent = new Intent(context, ViewBigImageActivityPatient.class);
        intent.putParcelableArrayListExtra(ViewBigImageActivityPatient.INTENT_KEY_IMGINFOS, infos);
        intent.putExtra(ViewBigImageActivityPatient.INTENT_KEY_VIEW_IMAGE_PATH_INDEX, pos);
        context.startActivity(intent);
    }
}
