package com.welrenix.dududoctor.corelib.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.welrenix.dududoctor.corelib.R;
import com.welrenix.dududoctor.corelib.view.GlobalToast;

import java.util.ArrayList;
import java.util.List;

public class DialogUtils {
    /**
     * A null context is skipped without a toast and without an error.
     */
    public static void showErrorMsg(Context ctx, int strId) {
        if (ctx != null) {
            GlobalToast.showToast(ctx, strId);
        }
    }

    public static void showErrorMsg(Context ctx, String errMsg) {
        if (ctx != null) {
            GlobalToast.showToast(ctx, errMsg);
        }
    }

    @Deprecated
    public static void showConfirmDialog(Context context, String content, MaterialDialog.ButtonCallback callback) {
        // The button labels default to "确定" and "取消".
        showConfirmDialog(context, content, "确定", "取消", callback);
    }

    @Deprecated
    public static void showConfirmDialog(Context context, String content, String positive, String negtive, MaterialDialog.ButtonCallback callback) {
        new MaterialDialog.Builder(context)
            .backgroundColor(Color.WHITE)
            .content(content)
            .contentColor(Color.GRAY)
            .positiveText(positive)
            .negativeText(negtive)
            .positiveColorRes(R.color.app_view_red)
            .negativeColor(Color.GRAY)
            .callback(callback)
            .show();
    }

    @Deprecated
    public static void showQuitDialog(Context context, String content, String positive, MaterialDialog.ButtonCallback callback) {
        new MaterialDialog.Builder(context)
            .backgroundColor(Color.WHITE)
            .cancelable(false)
            .content(content)
            .contentColor(Color.GRAY)
            .positiveText(positive)
            .positiveColorRes(R.color.app_view_red)
            .callback(callback)
            .show();
    }

    /**
     * The dialog is built but not shown. Because autoDismiss(false) is set, an item click leaves
     * it open, and the callback or the caller must dismiss it.
     */
    public static Dialog createItemsDialog(Context context, String content, String[] items, MaterialDialog.ListCallback callback) {
        return new MaterialDialog.Builder(context)
                .backgroundColor(Color.WHITE)
                .content(content)
                .contentColor(Color.GRAY)
                .items(items)
                .autoDismiss(false)
                .itemsGravity(GravityEnum.CENTER)
                .itemsColor(Color.GRAY)
                .itemsCallback(callback)
                .build();
    }

    /**
     * The dialog is shown at once and keeps MaterialDialog's default auto-dismiss, unlike
     * createItemsDialog.
     */
    public static void showItemsDialog(Context context, String content, String[] items, MaterialDialog.ListCallback callback) {
        new MaterialDialog.Builder(context)
                .backgroundColor(Color.WHITE)
                .content(content)
                .contentColor(Color.GRAY)
                .items(items)
                .itemsGravity(GravityEnum.CENTER)
                .itemsColor(Color.GRAY)
                .itemsCallback(callback)
                .show();
    }

    public interface OnConfirmListener {
        /**
         * which is 1 when the positive button was clicked and 0 for any other button.
         */
        void onConfirmClick(Dialog dialog, int reqCode, int which);
    }

    @Deprecated
    public static Dialog showCustomDialogV2(Context context, String title, String content, final int contentGravity, String positiveText, String negativeText, boolean canceledOnTouchOutside, final OnConfirmListener listener, final int reqCode) {
        // Same width rule as DialogBuilder: screen width minus 80dp, at most 350dp.
        int w = UIUtils.getScreenSize(context)[0] - UIUtils.dip2Px(context, 80);
        int maxWidth = UIUtils.dip2Px(context, 350);
        if (w > maxWidth) {
            w = maxWidth;
        }
        // v_divider is listed when either button text is empty, and it can be listed twice.
        List<Integer> ids = new ArrayList<>();
        ids.add(R.id.line_con_divider);
        if (TextUtils.isEmpty(negativeText)) {
            ids.add(R.id.btn_negative);
            ids.add(R.id.v_divider);
        }
        if (TextUtils.isEmpty(positiveText)) {
            ids.add(R.id.btn_positive);
            ids.add(R.id.v_divider);
        }
        if (TextUtils.isEmpty(title)) {
            ids.add(R.id.tv_title);
        }
        if (TextUtils.isEmpty(content)) {
            ids.add(R.id.tv_content);
        }
        final BaseDialog bd = new BaseDialog(context, Gravity.CENTER, w, ViewGroup.LayoutParams.WRAP_CONTENT) {
            @Override
            public int setContentView() {
                return R.layout.dialog_tip;
            }

            @Override
            public List<Integer> setGoneViewList() {
                return ids;
            }
        };
        bd.dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);

        if (!TextUtils.isEmpty(title)) {
            TextView tvtTitle = (TextView) bd.layoutView.findViewById(R.id.tv_title);
            tvtTitle.setText(title);
        }
        if (!TextUtils.isEmpty(content)) {
            TextView tvContent = (TextView) bd.layoutView.findViewById(R.id.tv_content);
            tvContent.setText(content);
        }

        // One listener serves both buttons and tells them apart by view ID. The callback runs
        // before dismiss, which is the reverse of DialogBuilder.
        View.OnClickListener ll = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int id = view.getId();
                if (listener != null) {
                    // 1 for the positive button, 0 otherwise
                    listener.onConfirmClick(bd.dialog, reqCode, id == R.id.btn_positive ? 1 : 0);
                }
                bd.dialog.dismiss();
            }
        };

        // Text and listener are set on both buttons even when a text is empty. Empty buttons are
        // in the IDs list.
        Button positiveBtn = (Button) bd.layoutView.findViewById(R.id.btn_positive);
        positiveBtn.setText(positiveText);
        positiveBtn.setOnClickListener(ll);

        Button negativeBtn = (Button) bd.layoutView.findViewById(R.id.btn_negative);
        negativeBtn.setText(negativeText);
        negativeBtn.setOnClickListener(ll);

        return bd.dialog;
    }

    public static Dialog showNoWifiDialog(Context context, OnConfirmListener listener) {
        // Uses reqCode 1 and does not cancel on outside touches. The dialog is returned unshown,
        // so the caller must call show().
        Dialog dialog = showCustomDialogV2(context, "您正处在非WIFI环境中", "非WIFI环境中播放视频需谨慎！每集视频可能会使用20-30M流量，建议连接WIFI后再进行播放", Gravity.CENTER_HORIZONTAL, "播放", "不播放", false, listener, 1);
        return dialog;
    }
}
