/*
 * Despite its name, a view manager that exposes a native EditText to JavaScript as
 * EditTextAndroid, with a placeholder prop mapped to the hint.
 */
package com.welrenix.dududoctor.corelib.react.module;

import android.support.annotation.Nullable;
import android.text.InputType;
import android.util.TypedValue;
import android.widget.EditText;

import com.facebook.react.uimanager.PixelUtil;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;

public class EditTextModule extends SimpleViewManager<EditText> {

    @Override
    public String getName() {
        return "EditTextAndroid";
    }

    @Override
    protected EditText createViewInstance(ThemedReactContext reactContext) {
        EditText editText = new EditText(reactContext);
        int inputType = editText.getInputType();
        // Clears only the multi-line flag from the default input type and keeps the other flags,
        // so the field stays single-line.
        editText.setInputType(inputType & ~InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        // 14sp is converted to pixels and rounded up, then set in pixel units; at a scaled density
        // of 2.625, 36.75 becomes 37 px.
        int textSize = (int) Math.ceil(PixelUtil.toPixelFromSP(14));
        editText.setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize);
        return editText;
    }

    @ReactProp(name = "placeholder")
    public void setPlaceholder(final EditText view, @Nullable final String placeholder) {
        view.setHint(placeholder);
    }

}
