/*
 * Builds and shows a dialog at construction. The subclass names a layout and the ids to hide; the
 * base inflates the layout, hides those views, and applies gravity, size, animation and dimming to
 * the window. configDialogWindowAttributes reads the stored settings and may be overridden. dialog
 * and layoutView are public so callers can dismiss the dialog or find views in it.
 */
package com.welrenix.dududoctor.corelib.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.util.List;

/**
 * 自定义布局的对话框, 创建后立即显示
 * 子类提供布局 (setContentView) 和要隐藏的view (setGoneViewList)
 */
public abstract class BaseDialog {
    public Dialog dialog;
    public View layoutView;

    private int gravity;
    private int width;
    private int height;
    private int animStyle;
    private boolean isDim;

    /**
     * @param width  px 或 MATCH_PARENT(-1) / WRAP_CONTENT(-2)
     * @param animStyle 窗口动画style, 0为无
     */
    public BaseDialog(Context context, int gravity, int width, int height) {
        this(context, gravity, width, height, 0, true);
    }

    public BaseDialog(Context context, int gravity, int width, int height, int animStyle) {
        this(context, gravity, width, height, animStyle, true);
    }

    public BaseDialog(Context context, int gravity, int width, int height, int animStyle, boolean isDim) {
        // These fields must be set before configDialogWindowAttributes runs further down, since it
        // reads them.
        this.gravity = gravity;
        this.width = width;
        this.height = height;
        this.animStyle = animStyle;
        this.isDim = isDim;

        // setContentView and setGoneViewList run inside this constructor, before a subclass's own
        // field initialisers, so their implementations must not rely on subclass fields.
        layoutView = LayoutInflater.from(context).inflate(setContentView(), null);
        List<Integer> goneViews = setGoneViewList();
        if (goneViews != null) {
            for (Integer id : goneViews) {
                View v = layoutView.findViewById(id);
                // Ids that are not found in the layout are skipped instead of failing.
                if (v != null) v.setVisibility(View.GONE);
            }
        }

        dialog = new Dialog(context);
        // The no-title feature has to be requested before content is set, or the window throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layoutView);
        Window window = dialog.getWindow();
        // A transparent window background lets the layout's own background and shape show through.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        if (animStyle != 0) {
            window.setWindowAnimations(animStyle);
        }
        WindowManager.LayoutParams lp = window.getAttributes();
        configDialogWindowAttributes(lp);
        window.setAttributes(lp);
        dialog.show();
    }

    public abstract int setContentView();

    public abstract List<Integer> setGoneViewList();

    /**
     * 窗口位置, 大小和背景变暗
     */
    protected void configDialogWindowAttributes(WindowManager.LayoutParams window) {
        window.gravity = gravity;
        window.width = width;
        window.height = height;
        if (isDim) {
            window.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            window.dimAmount = 0.6f;
        } else {
            window.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        }
    }
}
