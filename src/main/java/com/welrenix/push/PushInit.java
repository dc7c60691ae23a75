/*
 * Picks and registers one vendor push service per device. When SystemUiUtils.isEMUI reports true,
 * the Huawei SDK is used; otherwise Xiaomi MiPush is used. getPlat applies the same test to return
 * the matching PushPlatType code. The class is a lazily created singleton, and newInstance returns
 * the same object on every call. MiPush reads its id and key from manifest metadata, while Huawei
 * requests a token and sets one fixed tag.
 */
package com.welrenix.push;

import android.content.Context;

import com.huawei.android.pushagent.api.PushManager;
import com.xiaomi.channel.commonutils.logger.LoggerInterface;
import com.xiaomi.mipush.sdk.Logger;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.welrenix.push.Log.Log;
import com.welrenix.push.utils.ManifestUtils;
import com.welrenix.push.utils.SystemUiUtils;

import java.util.HashMap;

public class PushInit {
    static private PushInit instance = null;
    private PushInit(){ }

    /**
     * Creates the shared object on the first call and returns that same object afterwards.
     */
    public static PushInit newInstance() {
        if (instance == null){
            instance = new PushInit();
        }

        return instance;
    }

    public void initForMultiPlatByOsUi(Context context) {
        if (SystemUiUtils.isEMUI(context)) {
            Log.e("注册华为");
            initForHuawei(context);
        } else {
            Log.e("注册小米");
            initForMiPush(context);
        }
    }

    /**
     * Uses the same EMUI test as initForMultiPlatByOsUi, so it names the platform that method
     * registers.
     */
    public int getPlat(Context context){
        if (SystemUiUtils.isEMUI(context)){
            return PushPlatType.HUAWEI;
        } else {
            return PushPlatType.MIPUSH;
        }
    }

    public void initForMiPush(final Context context) {
        String APP_ID = ManifestUtils.getMetadata(context,"PUSH_APPID_MIPUSH","'","");
        String APP_KEY = ManifestUtils.getMetadata(context,"PUSH_APPKEY_MIPUSH","'","");
        Log.e(" appId: " + APP_ID + " \n appKey: " + APP_KEY);
        MiPushClient.registerPush(context, APP_ID, APP_KEY);
        //打开Log以跟踪调试
        Logger.enablePushFileLog(context);
        // Routes MiPush SDK log output through the app's Log.e with a [lib_push] prefix. The
        // throwable variant also prints the stack trace.
        Logger.setLogger(context, new LoggerInterface() {
            @Override
            public void setTag(String tag) { Log.e("[lib_push] setTag: " + tag); }

            @Override
            public void log(String content) {
                Log.e("[lib_push] log:[] " + content);
            }

            @Override public void log(String content, Throwable t) {
                Log.e("[lib_push] log[throwable]: " + content + " , err: " + t.getMessage());
                t.printStackTrace();
            }
        });
    }

    public void initForHuawei(Context context) {
        //调用Push SDK接口，请求Push Token
        PushManager.requestToken(context);
        //调用Push SDK接口，主动获取通知栏消息
        PushManager.enableReceiveNormalMsg(context, true);
        HashMap<String, String> setTagResult;
        setTagResult = new HashMap<String, String>();
        // Huawei tags are a key-to-value map; every EMUI device running this gets the same single
        // tag.
        setTagResult.put("TAG_EMUI_push_all", "tag_emui_push_all");
        //调用Push SDK接口，设置标签
        PushManager.setTags(context, setTagResult);
    }

    /**
     * 推送给多推送平台使用内容 {@link PushInit#initForMultiPlatByOsUi}
     * <br/>多推送平台时内容
     */
    public interface PushPlatType {

        /**
         * These values equal BasePushReceiver.PushPlat's GETUI, HUAWEI and MIPUSH.
         */
        int GETUI = 0;
        int HUAWEI = 1;
        int MIPUSH = 2;
    }

}
