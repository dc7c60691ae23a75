/*
 * Exposes React Native calls under the name RootViewManagerAndroid that let JavaScript screens act
 * on native ones: preload the milestone component, finish the current activity, open the sports
 * evaluation screen, store welcome-screen and sports-page settings in LocalPrivateConfig, and post
 * EventBus events about sports page type and level changes. Every method that touches the current
 * activity relies on one being attached; only jump2SportsAssessScreen and
 * closeSportCheckPageAndGotoEvalutePage check it for null.
 */
package com.welrenix.dududoctor.react;

import android.content.Intent;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.welrenix.dududoctor.corelib.common.localconfig.LocalPrivateConfig;
import com.welrenix.dududoctor.corelib.react.ReactPreLoader;
import com.welrenix.dududoctor.corelib.router.Router;
import com.welrenix.dududoctor.event.OnSportsLevelChangedEvent;
import com.welrenix.dududoctor.event.OnSportsPageTypeChangedEvent;
import com.welrenix.dududoctor.physicaltraining.ui.SportEvaluteActivity;
import com.welrenix.dududoctor.ui.tools.milestone.MilestoneActivity;

import de.greenrobot.event.EventBus;

public class RootViewManagerModule extends ReactContextBaseJavaModule {

    public RootViewManagerModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "RootViewManagerAndroid";
    }

    @ReactMethod
    public void refresh() {

        // Bridge methods run off the UI thread, so the preload is posted onto it through the
        // current activity.
        getCurrentActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ReactPreLoader.preLoad(MilestoneActivity.COMPONENT_NAME);
            }
        });

    }

    @ReactMethod
    public void close() {

        getCurrentActivity().finish();

    }

    @ReactMethod
    public void changeWelcomeScreen(){
        // Sets the showBehaviorList flag and records the current time in milliseconds under "time"
        // in the same store.
        LocalPrivateConfig.getInstance().putBool("showBehaviorList", true);
        LocalPrivateConfig.getInstance().putLong("time", System.currentTimeMillis());
    }

    @ReactMethod
    public void jump2SportsAssessScreen(){
        if (getCurrentActivity() == null) {
            return;
        }
        Intent intent = new Intent(getCurrentActivity(), SportEvaluteActivity.class);
        getCurrentActivity().startActivity(intent);
    }

    @ReactMethod
    public void closeSportCheckPageAndGotoEvalutePage(){
        if (getCurrentActivity() == null) {
            return;
        }
        // The evaluation screen is started through Router by its class name before the current
        // screen finishes, since the current activity is the one that launches it.
        Router.newInstance().setAddress("com.welrenix.dududoctor.physicaltraining.ui.SportEvaluteActivity").start(getCurrentActivity());
        getCurrentActivity().finish();
    }

    @ReactMethod
    public void nofifyContraindicationsCheckStatusChanged(){
        // Finishing and posting both happen on the UI thread, with the event posted right after
        // the finish call.
        getCurrentActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getCurrentActivity().finish();//把当前的问卷界面finish掉
                EventBus.getDefault().post(new OnSportsPageTypeChangedEvent());
            }
        });
    }

    @ReactMethod
    public void changeSportsPageByType(int sportsPageType){
        // Only persists the type; unlike the notify methods, nothing is posted on EventBus here.
        LocalPrivateConfig.getInstance().saveSportsPageByType(sportsPageType);
    }

    @ReactMethod
    public void notifySportsLevelChanged(){
        // Posting from the UI thread means subscribers using the default thread mode are called on
        // that thread.
        getCurrentActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(new OnSportsLevelChangedEvent());
            }
        });
    }
}
