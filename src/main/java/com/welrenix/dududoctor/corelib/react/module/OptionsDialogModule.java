/*
 * Native module "OptionsDialogAndroid" that lets script code show a list dialog of string options
 * over the current activity and learn which option was tapped. show copies the options into a
 * String array and builds the dialog through DialogUtils.createItemsDialog. It then reports the
 * tapped index back through the callback.
 */
package com.welrenix.dududoctor.corelib.react.module;

import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.welrenix.dududoctor.corelib.utils.DialogUtils;

public class OptionsDialogModule extends ReactContextBaseJavaModule {

    public OptionsDialogModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "OptionsDialogAndroid";
    }

    @ReactMethod
    public void show(String title, ReadableArray readableArray, final Callback positiveCallBack) {
        // Every element is read with getString, so the array is expected to hold only strings.
        String[] str = new String[readableArray.size()];
        for (int i = 0; i < str.length; i++) {
            str[i] = readableArray.getString(i);
        }

        DialogUtils.createItemsDialog(getCurrentActivity(), title, str, new MaterialDialog.ListCallback() {
            @Override
            public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
                // The dialog is closed before the callback fires. The callback receives the
                // zero-based position, e.g. 1 for the second option. A React Native callback can
                // be invoked only once, which fits one selection per dialog.
                dialog.dismiss();
                positiveCallBack.invoke(position);
            }
        }).show();
    }

}
