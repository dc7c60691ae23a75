/*
 * Shows, hides and checks the soft keyboard through InputMethodManager. isShow(Activity) infers
 * the keyboard from window geometry, while isShow(Context, View) asks the input method about one
 * view.
 */
package com.welrenix.dududoctor.corelib.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 软键盘
 */
public class InputMethodUtils {

    public static void show(Context context, View view) {
        // Focus is requested first, because the keyboard is shown for the focused view.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Fragment 的视图显示后再弹出键盘
     */
    public static void showForFragment(final Fragment fragment, final View editText) {
        // The 200 ms delay gives the fragment's view time to attach. The isAdded check skips the
        // call if the fragment was detached meanwhile, when getContext could return null.
        editText.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (fragment.isAdded()) {
                    show(fragment.getContext(), editText);
                }
            }
        }, 200);
    }

    public static void hide(Context context, View view) {
        // A null context or view is ignored without any effect.
        if (context == null || view == null) return;
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void hideKeyboardFrom(Context context, View view) {
        hide(context, view);
    }

    /**
     * 软键盘是否显示: 可见区域比根视图矮出四分之一以上
     */
    /**
     * 软键盘是否正为 view 输入
     */
    public static boolean isShow(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        return imm.isActive(view) && view.hasFocus();
    }

    public static boolean isShow(Activity activity) {
        View root = activity.getWindow().getDecorView();
        Rect rect = new Rect();
        root.getWindowVisibleDisplayFrame(rect);
        // For example, a 1920 px root with a visible frame ending at 1200 leaves 720 px covered,
        // which is more than 480, so the keyboard counts as shown.
        return root.getHeight() - rect.bottom > root.getHeight() / 4;
    }
}
