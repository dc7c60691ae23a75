/*
 * Static helpers for screen metrics, on-screen view geometry, enlarged touch areas, a process-wide
 * double-tap guard, toasts, and loading, progress and call dialogs. The methods do not depend on
 * each other, except that isFastDoubleClick keeps one static timestamp shared by every caller. The
 * dialog helpers show the dialog before returning it, so the caller only has to keep it and
 * dismiss it.
 */
package com.welrenix.dududoctor.corelib.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.TouchDelegate;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.welrenix.dududoctor.corelib.R;

/**
 * 界面相关工具
 */
public class UIUtils {

    /**
     * Multiplies dp by the display density and adds 0.5 before the int cast, so positive values
     * round to nearest: 10 dp at density 2.75 gives 27.5 + 0.5 = 28 px.
     */
    public static int dip2Px(Context context, float dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * 屏幕尺寸 [宽, 高]
     */
    public static int[] getScreenSize(Context context) {
        // Index 0 is the width and index 1 the height, both in pixels from the resources'
        // DisplayMetrics.
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return new int[]{dm.widthPixels, dm.heightPixels};
    }

    /**
     * view在屏幕上的区域
     */
    public static RectF calcViewScreenLocation(View view) {
        // getLocationOnScreen fills in the x and y of the top-left corner. Width and height come
        // from the last layout, so a view that has not been laid out yet gives a zero-size rect at
        // its position.
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return new RectF(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());
    }

    public static int getActionBarHeight(Context context) {
        TypedValue tv = new TypedValue();
        // If the theme does not define actionBarSize, the method returns 0. Otherwise the complex
        // dimension is converted to pixels for the current display.
        if (context.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
            return TypedValue.complexToDimensionPixelSize(tv.data, context.getResources().getDisplayMetrics());
        }
        return 0;
    }

    public static int getStatusHeight(Context context) {
        // The framework's status_bar_height dimen is looked up by name. getIdentifier returns 0
        // when the dimen is missing, so the method then returns 0 instead of throwing.
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
    }

    /**
     * 扩大view的点击区域
     */
    public static void expandViewTouchDelegate(final View view, final int top, final int bottom, final int left, final int right) {
        // The view's parent must be a View, or the cast fails. The work is posted to the parent so
        // it runs after the current layout pass, when getHitRect reports real bounds. Each
        // argument widens one edge in pixels: top 20 moves a hit-rect top of 100 to 80. A parent
        // holds only one TouchDelegate, so a later call for another child replaces this one.
        final View parent = (View) view.getParent();
        parent.post(new Runnable() {
            @Override
            public void run() {
                Rect bounds = new Rect();
                view.setEnabled(true);
                view.getHitRect(bounds);
                bounds.top -= top;
                bounds.bottom += bottom;
                bounds.left -= left;
                bounds.right += right;
                parent.setTouchDelegate(new TouchDelegate(bounds, view));
            }
        });
    }

    /**
     * Time in ms of the last accepted tap, shared by every caller in the process; it is 0 until
     * the first call.
     */
    private static long sLastClickTime;

    /**
     * 3.x: true for a second tap within 1000 ms of the last accepted one (the app-wide window).
     */
    public static boolean isFastDoubleClick() {
        // Taps at 0 ms and 600 ms: the second has timeD 600 and is rejected without moving
        // sLastClickTime, so a third tap at 1100 ms (timeD 1100) is accepted. A difference of zero
        // or less also counts as accepted.
        long time = System.currentTimeMillis();
        long timeD = time - sLastClickTime;
        if (0 < timeD && timeD < 1000) {
            return true;
        }
        sLastClickTime = time;
        return false;
    }

    public static void showToast(Context context, String text) {
        // A null context is ignored and never reaches Toast.
        if (context == null) return;
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, int resId) {
        if (context == null) return;
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    /**
     * 显示加载框, 返回已显示的dialog
     */
    public static Dialog showLoadingDialog(Context context) {
        // The dialog has no title, and its only content is an indeterminate ProgressBar on a
        // transparent window background. Touching outside does not close it, but it stays
        // cancelable by the back key.
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(new ProgressBar(context));
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        return dialog;
    }

    /**
     * 显示带文字的进度框（3.x 界面），返回已显示的dialog；text 为空时显示"请稍候…"
     */
    public static ProgressDialog showProgressDialog(Context context, String text) {
        ProgressDialog dialog = new ProgressDialog(context);
        // Null or empty text falls back to the built-in waiting message.
        dialog.setMessage(TextUtils.isEmpty(text) ? "请稍候…" : text);
        dialog.setIndeterminate(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        return dialog;
    }

    public static ProgressDialog showProgressDialog(Context context) {
        // Same as passing null text, so the default waiting message is shown.
        return showProgressDialog(context, null);
    }

    /**
     * 联系客服: 确认后用拨号界面拨打客服电话
     */
    public static Dialog showCallDialog(final Context context) {
        // The service number is read from resources and used both in the message and in the tel:
        // URI. ACTION_DIAL only opens the dialer with the number filled in, so the user still
        // places the call.
        final String phone = context.getString(R.string.info_service_tel_num);
        return new AlertDialog.Builder(context)
                .setMessage(context.getString(R.string.tip_call_service, phone))
                .setPositiveButton(R.string.btn_call, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
                    }
                })
                .setNegativeButton(R.string.btn_cancel, null)
                .show();
    }
}
