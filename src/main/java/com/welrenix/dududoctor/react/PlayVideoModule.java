/*
 * Exposes a React Native call, PlayVideoAndroid.play, that plays a video either through
 * CommonIntentUtils.playVideo or in PlayVideoSimpleActivity, chosen by the useSystem flag in the
 * map passed from JavaScript.
 */
package com.welrenix.dududoctor.react;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.welrenix.dududoctor.corelib.utils.CommonIntentUtils;
import com.welrenix.dududoctor.ui.smartclassdetail.PlayVideoSimpleActivity;
import com.welrenix.dududoctor.ui.smartclassdetail.SweetVideoViewFragment;

public class PlayVideoModule extends ReactContextBaseJavaModule {

    public PlayVideoModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "PlayVideoAndroid";
    }


    @ReactMethod
    public void play(ReadableMap readableMap) {
        // Without an attached activity there is nothing to launch from, so the call is dropped
        // silently.
        if (getCurrentActivity() == null) {
            return;
        }

        // Missing keys fall back to an empty title or URL and to useSystem false; for example
        // {videoUrl: "v.mp4"} plays in the in-app player with an empty title.
        String title = readableMap.hasKey("title") ? readableMap.getString("title") : "";
        String videoUrl = readableMap.hasKey("videoUrl") ? readableMap.getString("videoUrl") : "";
        boolean useSystem = readableMap.hasKey("useSystem") ? readableMap.getBoolean("useSystem") : false;

        if(useSystem){
            CommonIntentUtils.playVideo(getCurrentActivity(), videoUrl);
        }else{
            // The in-app path builds a SweetVideoParam with autoplay on and hands it, with the
            // title, to PlayVideoSimpleActivity.toHere.
            SweetVideoViewFragment.SweetVideoParam mSweetVideoParam = new SweetVideoViewFragment.SweetVideoParam();
            mSweetVideoParam.videoUrl = videoUrl;
            mSweetVideoParam.isAutoPlay = true;

            PlayVideoSimpleActivity.toHere(getCurrentActivity(), title, mSweetVideoParam);
        }
    }

}
