/*
 * Builds a bottom-anchored dialog shell with cancel and done buttons, a title and a container that
 * holds a subclass's own view. onCreateDialog inflates the shell, wires the two buttons to
 * onCancel and onDone, asks the subclass for its content through onCreateDialogView, then pins the
 * window to the bottom at full width. Both callbacks return whether to keep the dialog open, and
 * false dismisses it.
 */
package com.welrenix.dududoctor.corelib.base;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.welrenix.dududoctor.corelib.R;

/**
 * desc: 底部Dialog父类布局
 */
public abstract class BaseBottomDialogFragment extends DialogFragment{
    /**
     * Called once from onCreateDialog with the shell's container as parent, and the returned view
     * is then added to that container, so it must not already have a parent.
     */
    protected abstract View onCreateDialogView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState);
    /**
     * DialogFragment中menu点击
     * @return
     */
    protected abstract boolean onDone();

    /**
     * 默认返回空
     * @return
     */
    protected String getCancelText() {
        return "";
    }

    /**
     * Default false, so the cancel button dismisses the dialog. Return true to keep it open.
     */
    protected boolean onCancel() {
        return false;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = new Dialog(getActivity(), R.style.BottomDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);//去掉dialog的标题，需要在setContentView()之前
        dialog.setCanceledOnTouchOutside(true);

        // Inflated without a parent, and it is attached to the dialog through setContentView
        // below.
        View layout = LayoutInflater.from(getContext()).inflate(R.layout.fragment_basebottom, null);
        ViewGroup container = (ViewGroup)layout.findViewById(R.id.view_container);

        // onCancel is asked at click time, so a subclass can decide per click whether the dialog
        // closes.
        layout.findViewById(R.id.view_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean isCancel = onCancel();
                if (!isCancel) {
                    dialog.dismiss();
                }
            }
        });

        // Same rule as cancel: onDone returning true keeps the dialog open.
        layout.findViewById(R.id.view_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean isDone = onDone();
                if (!isDone) {
                    dialog.dismiss();
                }
            }
        });

        // 将子View添加到Dialog的View里面
        View contentView = onCreateDialogView(LayoutInflater.from(getContext()), container, savedInstanceState);
        container.addView(contentView);

        // 设置自定义view给Dialog
        dialog.setContentView(layout);

        Window dialogWindow = dialog.getWindow();
        dialogWindow.setWindowAnimations(R.style.AnimBottom);  //添加动画
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值

        lp.gravity = Gravity.BOTTOM; //设置对话框位置
        lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度
        dialogWindow.setAttributes(lp);

        // Null or empty text leaves the label from the layout, as with the default "" from
        // getCancelText.
        String cancelText = getCancelText();
        if (!TextUtils.isEmpty(cancelText)) {
            TextView textView = layout.findViewById(R.id.view_cancel);
            textView.setText(cancelText);
        }

        //设置Title
        String title = getTitle();
        // The default "" from getTitle keeps the title as inflated.
        if (!TextUtils.isEmpty(title)) {
            TextView tv = layout.findViewById(R.id.tv_title);
            tv.setText(title);
        }
        return dialog;
    }

    /**
     * 获取Title
     * @return 当返回为null时，父类不设置Title，子类需自己设置
     */
    protected String getTitle() {
        return "";
    }

    /**
     * Only returns what the superclass gives, because the dialog's content is built in
     * onCreateDialog instead.
     */
    @Nullable
    @Override
    @Deprecated
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        return view;
    }
}
