/*
 * Lets JavaScript pick an image or video through ChooseMediaDialogFragment and get file URIs back.
 * chooseMedia shows the fragment under the tag "ChooseMediaDialogFragment". The activity listener
 * registered in the constructor looks the fragment up by that same tag and forwards activity
 * results to it, since those results arrive at the activity. Changing the tag in only one place
 * stops results from reaching the picker.
 */
package com.welrenix.dududoctor.corelib.react.module;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;

import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.BaseActivityEventListener;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.welrenix.dududoctor.corelib.ui.ChooseMediaDialogFragment;

public class ChooseMediaModule extends ReactContextBaseJavaModule {

    private Callback mCallback;

    private final LifecycleEventListener mLifecycleEventListener =
            new LifecycleEventListener() {
                @Override
                public void onHostResume() {

                }

                @Override
                public void onHostPause() {

                }

                @Override
                public void onHostDestroy() {

                }
            };

    /**
     * Runs for every activity result while the module is registered, whatever the request code;
     * the cast requires the activity to be an AppCompatActivity, and results are ignored when no
     * picker fragment is attached.
     */
    private final ActivityEventListener mActivityEventListener =
            new BaseActivityEventListener() {
                @Override
                public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
                    ChooseMediaDialogFragment chooseMediaDialogFragment = (ChooseMediaDialogFragment) ((AppCompatActivity) activity).getSupportFragmentManager().findFragmentByTag("ChooseMediaDialogFragment");
                    if (chooseMediaDialogFragment != null) {
                        chooseMediaDialogFragment.onActivityResultHandler(requestCode, resultCode, data);
                    }
                }
            };

    public ChooseMediaModule(ReactApplicationContext reactContext) {
        super(reactContext);
        reactContext.addActivityEventListener(mActivityEventListener);
    }

    @Override
    public String getName() {
        return "ChooseMediaModule";
    }

    @ReactMethod
    public void chooseMedia(final Callback callback) {
        mCallback = callback;
        ChooseMediaDialogFragment dialogFragment = new ChooseMediaDialogFragment();
        dialogFragment.setOnChoosedImageListener(new ChooseMediaDialogFragment.OnChoosedMediaListener() {

            @Override
            public void onChoosedImage(String imagePath) {
                callback.invoke("file:///" + imagePath, "");
            }

            @Override
            public void onChoosedVideo(String videoImagePath, String videoPath) {
                callback.invoke("file:///" + videoImagePath, "file:///" + videoPath);
            }
        });
        dialogFragment.show(((AppCompatActivity) getCurrentActivity()).getSupportFragmentManager(), "ChooseMediaDialogFragment");
    }
}
