/*
 * Native module "SocialShareModule" that turns a script-side map into a SocialShareParam and opens
 * SocialShareActivity with it from the current activity.
 */
package com.welrenix.dududoctor.corelib.react.module;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.welrenix.dududoctor.corelib.entity.SocialShareParam;
import com.welrenix.dududoctor.corelib.ui.socialshare.SocialShareActivity;

public class SocialShareModule extends ReactContextBaseJavaModule {

    public SocialShareModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "SocialShareModule";
    }

    /**
     *  调用SocialShareActivity，进行分享
     */
    @ReactMethod
    public void share(ReadableMap param) {
        // With no foreground activity there is nothing to launch from, so the call is dropped
        // silently and script code gets no signal.
        if (getCurrentActivity() == null) {
            return;
        }
        SocialShareParam socialShareParam = generateShareParam(param);
        SocialShareActivity.jump2Here(getCurrentActivity(), socialShareParam);
    }

    /**
     * Copies title, content, url and imgUrl into the matching fields. hasKey is checked first, so
     * a missing key leaves that field at its default, and a null map yields an untouched param.
     * Other keys are ignored, e.g. {title: "A", url: "u", extra: 1} fills only Title and Url.
     */
    private SocialShareParam generateShareParam(ReadableMap paramMap) {
        SocialShareParam param = new SocialShareParam();
        if (paramMap != null) {
            if (paramMap.hasKey("title")) {
                param.Title = paramMap.getString("title");
            }
            if (paramMap.hasKey("content")) {
                param.Content = paramMap.getString("content");
            }
            if (paramMap.hasKey("url")) {
                param.Url = paramMap.getString("url");
            }
            if (paramMap.hasKey("imgUrl")) {
                param.ImgUrl = paramMap.getString("imgUrl");
            }
        }

        return param;
    }
}
