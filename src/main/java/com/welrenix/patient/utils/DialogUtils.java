/*
 * Builds a MessageDialog with a message and a confirm listener, optionally without the cancel
 * button, shows it and returns it so the caller can dismiss it later.
 */
package com.welrenix.patient.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.welrenix.patient.view.MessageDialog;

/**
 * 3.x 的提示框
 */
public class DialogUtils {
    /**
     * 3.x 的提示框（确认、取消），显示后返回；点确认时关闭并回调 onConfirm
     */
    public static Dialog showMessageDialog(Context context, String message, DialogInterface.OnClickListener onConfirm) {
        // This overload keeps the cancel button.
        return showMessageDialog(context, message, false, onConfirm);
    }

    /**
     * @param isHideCancel 为 true 时只有确认按钮
     */
    public static Dialog showMessageDialog(Context context, String message, boolean isHideCancel, DialogInterface.OnClickListener onConfirm) {
        MessageDialog dialog = new MessageDialog(context);
        dialog.setMessage(message);
        dialog.setOnConfirmBtnClickListener(onConfirm);
        if (isHideCancel) {
            dialog.hideCancelButton();
        }
        dialog.show();
        return dialog;
    }
}
