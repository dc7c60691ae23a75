/*
 * Main-process application that sets up logging, crash handling, push and chat init broadcasts,
 * sharing keys and a React Native host, and tracks every activity. Lifecycle callbacks keep the
 * shared mActivityStack, mActiveActivityCount and mIsMainPageOpened current, and isCurrentShow and
 * the clear-all handler read that state. Static helpers keep the login session as fields of the
 * Patient stored through LocalPrivateConfig. EventBus events either finish every tracked activity
 * or, after login, resend the push init and rebuild the React Native host.
 */
package com.welrenix.dududoctor;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.support.multidex.MultiDex;

import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.shell.MainReactPackage;
import com.horcrux.svg.SvgPackage;
import com.orhanobut.logger.LogLevel;
import com.orhanobut.logger.Logger;
import com.squareup.leakcanary.RefWatcher;
import com.umeng.socialize.PlatformConfig;
import com.welrenix.dududoctor.ask.entity.DignosisPaymentInfo;
import com.welrenix.dududoctor.corelib.base.BaseDuduDoctorApplication;
import com.welrenix.dududoctor.corelib.common.AppCrashHandler;
import com.welrenix.dududoctor.corelib.common.Constants;
import com.welrenix.dududoctor.corelib.common.ToastStatusLocal;
import com.welrenix.dududoctor.corelib.common.localconfig.LocalPrivateConfig;
import com.welrenix.dududoctor.corelib.entity.Patient;
import com.welrenix.dududoctor.corelib.entity.RestApiResponse;
import com.welrenix.dududoctor.corelib.event.ClearAllActivityEvent;
import com.welrenix.dududoctor.corelib.event.LoginSuccessEvent;
import com.welrenix.dududoctor.corelib.network.NetConfig;
import com.welrenix.dududoctor.corelib.react.DuDuReactPackage;
import com.welrenix.dududoctor.corelib.utils.AppUtils;
import com.welrenix.dududoctor.corelib.utils.DeviceUtils;
import com.welrenix.dududoctor.entity.Session;
import com.welrenix.dududoctor.network.DuduDoctorRequestHandler;
import com.welrenix.dududoctor.react.CoverDialogModule;
import com.welrenix.dududoctor.react.PlayVideoModule;
import com.welrenix.dududoctor.react.RootViewManagerModule;
import com.welrenix.dududoctor.ui.main.MainTabActivity;
import com.welrenix.push.Log.Log;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import su.elreza.reactnative.native9patch.RCTImageCapInsetPackage;

import ws.dyt.view.adapter.core.base.HeaderFooterAdapter;

public class DuduDoctorApplication extends BaseDuduDoctorApplication implements ReactApplication{

    private ReactNativeHost mReactNativeHost;
    public boolean mIsMainPageOpened;
    private RefWatcher mRefWatcher;

    /**
     * Casts the inherited instance field; onCreate assigns it only when running in the main
     * process.
     */
    public static DuduDoctorApplication getInstance() {
        return (DuduDoctorApplication) instance;
    }

    /**
     * Each callback pairs with its opposite, created with destroyed and started with stopped, so
     * the stack, the count and the main-tab flag stay in step with the activity lifecycle.
     */
    private Application.ActivityLifecycleCallbacks activityLifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle bundle) {
            mActivityStack.addElement(activity);

            if(!mIsMainPageOpened && activity instanceof MainTabActivity) {
                mIsMainPageOpened = true;
            }
        }

        @Override
        public void onActivityStarted(Activity activity) {
            // Because start and stop are paired, a count above zero means some activity is between
            // onStart and onStop.
            mActiveActivityCount++;
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }


        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {
            mActiveActivityCount--;
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            mActivityStack.remove(activity);

            if(mIsMainPageOpened && activity instanceof MainTabActivity) {
                mIsMainPageOpened = false;
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();

        String processName = AppUtils.getProcessName(this, android.os.Process.myPid());
        // Any other process of the app returns here, so the setup below runs only in the main
        // process; a null name falls through and is treated as the main process.
        if(processName != null && !processName.equals(BuildConfig.APPLICATION_ID)) {
            //non main process return
            return;
        }

        NetConfig.isDebug = BuildConfig.IS_DEBUG;
        instance = this;
        MultiDex.install(this);

        AppCrashHandler.getInstance().init(this);
        ToastStatusLocal.newInstance().clear();

        // Worked case: IS_DEBUG is false and FLAVOR is "ViVo", so both tests fail, isDebug is
        // false and Logger is set to LogLevel.NONE.
        boolean isDebug = NetConfig.isDebug || BuildConfig.FLAVOR.equals("offical");
        Log.setDebug(isDebug);
        Logger.init("DuduDoctor").setLogLevel(isDebug ? LogLevel.FULL : LogLevel.NONE);

        HeaderFooterAdapter.setDebugMode(isDebug);
        registerActivityLifecycleCallbacks(activityLifecycleCallbacks);
        // Only sends the intent; the setup itself is done by whichever receiver listens for this
        // action.
        registerPush();
        //init weixin sdk appid
        PlatformConfig.setWeixin(Constants.WechatAppId, Constants.WechatAppSecret);
        PlatformConfig.setSinaWeibo("YOUR_SINA_WEIBO_APP_KEY", "YOUR_SINA_WEIBO_APP_SECRET");
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");

        registerHX();

        if(DeviceUtils.getChannel(this).toLowerCase().equals("dev")) {
        }

        refreshReactNativeHost();

        // Subscribes the onEventMainThread methods below; EventBus delivers those events on the
        // main thread.
        EventBus.getDefault().register(this);
    }

    public void registerHX() {
        //注册环信
        Intent intent = new Intent();
        intent.setAction("com.welrenix.dududoctor.appinit");
        sendBroadcast(intent);
    }

    public void registerPush(){
        Intent intent = new Intent();
        intent.setAction("com.welrenix.push.init.ACTION.FILTER");
        sendBroadcast(intent);
    }

    public boolean isMainPageOpened() {
        return mIsMainPageOpened;
    }

    /**
     * 4.x: 问诊价格和服务时间, initServiceInfo 取得
     */
    public static DignosisPaymentInfo dignosisPaymentInfo;

    /**
     * 4.x 的登录会话, 由登录用户 (LocalPrivateConfig 的 Patient) 的ID和token生成
     */
    public static Session getSession() {
        // The session comes straight from the stored Patient: push token, login token and user id.
        Patient patient = LocalPrivateConfig.getInstance().getPatient();
        return new Session(patient.PushToken, patient.Token, patient.UserId);
    }

    public static void saveSession(Session session) {
        Patient patient = LocalPrivateConfig.getInstance().getPatient();
        // Only the user id and login token are written back; the stored push token is left as it
        // was.
        patient.UserId = session.userId;
        patient.Token = session.tokenLogin;
        LocalPrivateConfig.getInstance().savePatient(patient);
    }

    public static void clearSession() {
        Patient patient = LocalPrivateConfig.getInstance().getPatient();
        // UserId is kept, so getPatient still returns this Patient after only the session has been
        // cleared.
        patient.Token = null;
        LocalPrivateConfig.getInstance().savePatient(patient);
    }

    /**
     * 登录用户, 没有时为 null
     */
    public static Patient getPatient() {
        Patient patient = LocalPrivateConfig.getInstance().getPatient();
        // A stored UserId of 0 means no user is logged in.
        return patient.UserId == 0 ? null : patient;
    }

    /**
     * 保存用户信息, 保留当前会话的token
     */
    public static void savePatient(Patient patient) {
        // A Patient with no token takes the current session token before saving, so saving it
        // keeps the login; the argument object itself is changed.
        if (patient.Token == null) {
            patient.Token = getSession().tokenLogin;
        }
        LocalPrivateConfig.getInstance().savePatient(patient);
    }

    public static void clearPatient() {
        LocalPrivateConfig.getInstance().savePatient(new Patient());
    }

    /**
     * 取得问诊价格和服务时间, 存入 dignosisPaymentInfo
     */
    public void initServiceInfo() {
        initServiceInfo(new Callback<RestApiResponse<DignosisPaymentInfo>>() {
            @Override
            public void success(RestApiResponse<DignosisPaymentInfo> response, Response r) {
                // Non-OK responses and failures leave dignosisPaymentInfo unchanged, so it stays
                // null until a call succeeds.
                if (RestApiResponse.isStatusOk(response)) {
                    dignosisPaymentInfo = response.Result;
                }
            }

            @Override
            public void failure(RetrofitError error) {
            }
        });
    }

    public void initServiceInfo(Callback<RestApiResponse<DignosisPaymentInfo>> callback) {
        DuduDoctorRequestHandler.newInstance(this).getDiagnosisPaymentInfo(callback);
    }

    /**
     * 最上面的页面是否为该类
     */
    public boolean isCurrentShow(Class<?> activityClass) {
        // getCurrentActivity comes from the base class; isInstance also matches subclasses of
        // activityClass.
        Activity activity = getCurrentActivity();
        return activity != null && activityClass.isInstance(activity);
    }

    public void onEventMainThread(ClearAllActivityEvent clearAllActivityEvent) {
        // Pops and finishes until the stack is empty, so the later onActivityDestroyed callbacks
        // find nothing left to remove.
        while(!mActivityStack.empty()) {
            Activity activity = mActivityStack.pop();
            activity.overridePendingTransition(-1,-1);
            activity.finish();
        }
    }

    public void onEventMainThread(LoginSuccessEvent loginSuccessEvent) {
        // After login the push init broadcast is sent again, and a new React Native host replaces
        // the old one, which getReactNativeHost then returns.
        registerPush();

        refreshReactNativeHost();
    }

    @Override
    public ReactNativeHost getReactNativeHost() {
        return mReactNativeHost;
    }

    @Override
    public void refreshReactNativeHost() {
        // Each call builds a new host with developer support off; its package list is built when
        // the host asks for it.
        mReactNativeHost = new ReactNativeHost(this) {
            @Override
            public boolean getUseDeveloperSupport() {
                return false;
            }

            @Override
            protected List<ReactPackage> getPackages() {
                // The generator gives DuDuReactPackage its three native modules, all built with
                // the same React context.
                DuDuReactPackage duDuReactPackage = new DuDuReactPackage(new DuDuReactPackage.DuDuReactPackageGenerator() {
                    @Override
                    public List<NativeModule> generateNativeModules(ReactApplicationContext nothing) {
                        List<NativeModule> nativeModules = new ArrayList<>();
                        nativeModules.add(new CoverDialogModule(nothing));
                        nativeModules.add(new PlayVideoModule(nothing));
                        nativeModules.add(new RootViewManagerModule(nothing));
                        return nativeModules;
                    }
                });
                // MainReactPackage comes first, then the app's own package, the nine-patch image
                // package and the SVG package.
                return Arrays.<ReactPackage>asList(
                        new MainReactPackage(),
                        duDuReactPackage,
                        new RCTImageCapInsetPackage(),
                        new SvgPackage()
                );
            }
        };
    }

}
