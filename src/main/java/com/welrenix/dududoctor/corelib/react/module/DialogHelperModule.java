/*
 * Shows a two-button dialog from JavaScript. show reads optional title, content and button texts
 * from the map and builds a DialogBuilder on the current activity. It attaches each non-null
 * callback as a button listener and shows the dialog. When there is no current activity nothing is
 * shown and neither callback is ever invoked.
 */
package com.welrenix.dududoctor.corelib.react.module;

import android.app.Dialog;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.welrenix.dududoctor.corelib.utils.DialogBuilder;

public class DialogHelperModule extends ReactContextBaseJavaModule {
    public DialogHelperModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "DialogHelperAndroid";
    }

    @ReactMethod
    public void show(ReadableMap readableMap ,
                     final Callback negtiveCallBack,
                     final Callback positiveCallBack) {
        if (getCurrentActivity() != null) {
            // Each key is optional; a missing key passes null to the builder rather than failing
            // on getString.
            String title = readableMap.hasKey("title") ? readableMap.getString("title") : null;
            String content = readableMap.hasKey("content") ? readableMap.getString("content") : null;
            String negativeBtn = readableMap.hasKey("negativeBtn") ? readableMap.getString("negativeBtn") : null;
            String positiveBtn = readableMap.hasKey("positiveBtn") ? readableMap.getString("positiveBtn") : null;

            DialogBuilder dialogBuilder = new DialogBuilder(getCurrentActivity())
                    .setTitle(title)
                    .setContent(content)
                    .setNegativeText(negativeBtn)
                    .setPositiveText(positiveBtn);
            // A null callback leaves that button without a listener from this module.
            if (negtiveCallBack != null) {
                dialogBuilder.setOnNegativeButtonClickListener(new DialogBuilder.OnNegativeButtonClickListener() {
                    @Override
                    public void onNegativeButtonClick(Dialog dialog, int reqCode) {
                        negtiveCallBack.invoke();
                    }
                });
            }
            if (positiveCallBack != null) {
                dialogBuilder.setOnPositiveButtonClickListener(new DialogBuilder.OnPositiveButtonClickListener() {
                    @Override
                    public void onPositiveButtonClick(Dialog dialog, int reqCode) {
                        positiveCallBack.invoke();
                    }
                });
            }
            dialogBuilder.show();
        }
    }
}
