/*
 * Builds a titleless dialog that slides in at the bottom of the screen at full width. The subclass
 * supplies the content view, and every dismissal is reported through onDone.
 */
package com.welrenix.dududoctor.corelib.base;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.welrenix.dududoctor.corelib.R;

/**
 * desc: 底部Dialog父类, 内容全部由子类提供(无标题和取消/完成按钮)
 */
public abstract class BaseBottomDialog2Fragment extends DialogFragment {

    protected abstract View onCreateDialogView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState);

    /**
     * 对话框关闭时回调
     */
    protected abstract void onDone();

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.BottomDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(true);
        // The subclass inflates with a null container, so the root view's layout_ attributes are
        // not applied from a parent. The content is set before the window attributes are changed
        // below.
        dialog.setContentView(onCreateDialogView(LayoutInflater.from(getContext()), null, savedInstanceState));

        Window dialogWindow = dialog.getWindow();
        dialogWindow.setWindowAnimations(R.style.AnimBottom);
        // The attributes are read, changed and written back as a whole. The width and height
        // override the style's defaults, so the dialog spans the screen and wraps its content.
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        return dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Runs after the base class has handled the dismissal. A back press, an outside touch and
        // a dismiss call all end up here.
        onDone();
    }
}
