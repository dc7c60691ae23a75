/*
 * Shows short toasts through one shared Toast on the application context, so a new message
 * replaces the previous one instead of stacking.
 */
package com.welrenix.dududoctor.corelib.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.StringRes;
import android.widget.Toast;

public final class GlobalToast {
    private static Toast toast;
    private static Handler mHandler = new Handler(Looper.getMainLooper());

    private GlobalToast() {
    }

    /**
     * Cancels the shown toast, swaps its text and shows it again 200 ms later on the main thread.
     * The first call's context creates the shared toast; later contexts are not used.
     */
    public static void showToast(Context context, final String text) {
        final Toast toast = getToast(context);
        toast.cancel();
        toast.setText(text);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                toast.show();
            }
        }, 200);

    }

    public static void showToast(Context context, @StringRes int textResId) {
        showToast(context, context.getResources().getString(textResId));
    }

    private static Toast getToast(Context context) {
        if (toast == null)
            toast = Toast.makeText(context.getApplicationContext(), "", Toast.LENGTH_SHORT);
        return toast;
    }
}
