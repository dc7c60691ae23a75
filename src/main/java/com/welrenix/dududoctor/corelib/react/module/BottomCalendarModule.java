/*
 * Exposes a bottom calendar picker to JavaScript with two show variants that open
 * CalenderPickerDialogFragment on the current activity, which must be an AppCompatActivity. The
 * one-argument show uses default parameters and reports milliseconds. The three-argument show
 * takes dates in seconds from options and converts them to milliseconds with
 * getCalenderPickerParam. It reports the chosen time back in seconds and sends cancels to a
 * separate callback.
 */
package com.welrenix.dududoctor.corelib.react.module;

import android.support.v7.app.AppCompatActivity;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.welrenix.dududoctor.corelib.base.CalenderPickerDialogFragment;

public class BottomCalendarModule extends ReactContextBaseJavaModule {
    public BottomCalendarModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "BottomCalendarModule";
    }

    @ReactMethod
    public void show(final Callback callback) {
        CalenderPickerDialogFragment.CalenderPickerParam param = new CalenderPickerDialogFragment.CalenderPickerParam();
        CalenderPickerDialogFragment calenderPickerDialogFragment = CalenderPickerDialogFragment.newInstance(param);
        calenderPickerDialogFragment.setOnCalenderDateChoosedListener(new CalenderPickerDialogFragment.OnCalenderDateChoosedListener() {
            @Override
            public void onCalenderDateChoosed(int calenderPickerTabType, String dateFormat, long time) {
                // Passes the millisecond time as a double, since the bridge has no long type; a
                // cancel invokes the same callback with no arguments, so JavaScript tells the two
                // apart by argument count.
                callback.invoke(dateFormat, (double) time);
            }

            @Override
            public void onCalenderChooseCancel(int curType) {
                callback.invoke();
            }
        });
        calenderPickerDialogFragment.show(((AppCompatActivity) getCurrentActivity()).getSupportFragmentManager(), "CalenderPickerDialogFragment");
    }

    @ReactMethod
    public void show(ReadableMap options, final Callback callback, final Callback cancelCallback) {
        CalenderPickerDialogFragment.CalenderPickerParam param = getCalenderPickerParam(options);
        CalenderPickerDialogFragment calenderPickerDialogFragment = CalenderPickerDialogFragment.newInstance(param);
        calenderPickerDialogFragment.setOnCalenderDateChoosedListener(new CalenderPickerDialogFragment.OnCalenderDateChoosedListener() {
            @Override
            public void onCalenderDateChoosed(int calenderPickerTabType, String dateFormat, long time) {
                // Seconds fit an int up to 2,147,483,647; for example 1,500,000,000,000 ms becomes
                // 1,500,000,000.
                int timeStamp = (int) (time / 1000);
                callback.invoke(dateFormat, timeStamp);
            }

            @Override
            public void onCalenderChooseCancel(int curType) {
                cancelCallback.invoke();
            }
        });
        calenderPickerDialogFragment.show(((AppCompatActivity) getCurrentActivity()).getSupportFragmentManager(), "CalenderPickerDialogFragment");
    }

    private CalenderPickerDialogFragment.CalenderPickerParam getCalenderPickerParam(ReadableMap options) {
        CalenderPickerDialogFragment.CalenderPickerParam param = new CalenderPickerDialogFragment.CalenderPickerParam();
        if (options.hasKey("selectedDate")) {
            // Casting to long before multiplying avoids int overflow: 1,500,000,000 seconds times
            // 1000 would overflow an int but gives 1,500,000,000,000 ms as a long. A value of 0
            // selects the current time.
            long time = ((long) options.getInt("selectedDate")) * 1000;
            if (time == 0) {
                time = System.currentTimeMillis();
            }
            param.initTime = time;
        }
        // Keys left out of options keep the defaults of CalenderPickerParam, and present keys are
        // read with getInt, so JavaScript must send whole seconds.
        if (options.hasKey("startDate")) {
            param.min = ((long) options.getInt("startDate")) * 1000;
        }
        if (options.hasKey("endDate")) {
            param.max = ((long) options.getInt("endDate")) * 1000;
        }

        if (options.hasKey("cancelText")) {
            param.calcelText = options.getString("cancelText");
        }
        return param;
    }

}
