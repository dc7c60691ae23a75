/*
 * Shows short error toasts and several MaterialDialog-based dialogs: confirm, quit and item-list.
 * It also builds a custom tip dialog from the dialog_tip layout. showCustomDialogV2 hides each
 * view whose text is empty by passing its id to BaseDialog. It connects both buttons to one click
 * handler that reports 1 for the positive button and 0 for the other, then dismisses the dialog.
 * showNoWifiDialog is a fixed use of that custom dialog, with request code 1, that cannot be
 * cancelled by touching outside.
 */
package com.welrenix.dududoctor.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.welrenix.dududoctor.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：弹窗工具类
 */
public class DialogUtils {
    /**
     * A null context is ignored silently instead of failing.
     */
    public static void showErrorMsg(Context ctx, int strId) {
        if (ctx != null) {
            Toast.makeText(ctx, strId, Toast.LENGTH_LONG).show();
        }
    }

    public static void showErrorMsg(Context ctx, String errMsg) {
        if (ctx != null) {
            Toast.makeText(ctx, errMsg, Toast.LENGTH_LONG).show();
        }
    }

    @Deprecated
    public static void showConfirmDialog(Context context, String content, MaterialDialog.ButtonCallback callback) {
        // Uses the default labels 确定 (confirm) and 取消 (cancel).
        showConfirmDialog(context, content, "确定", "取消", callback);
    }

    @Deprecated
    public static void showConfirmDialog(Context context, String content,
                                         String positive, String negtive, MaterialDialog.ButtonCallback callback) {
        // The positive button is drawn in the app's red color and the negative one in gray; the
        // callback receives the button clicks.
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
    public static void showQuitDialog(Context context, String content,
                                         String positive, MaterialDialog.ButtonCallback callback) {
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

    @Deprecated
    public static void showItemsDialog(Context context, String content,
                                       String[] items, MaterialDialog.ListCallback callback) {
        // Items are centered and shown in gray; the list callback receives the chosen item.
        new MaterialDialog.Builder(context)
                .backgroundColor(Color.WHITE)
                .content(content)
                .contentColor(Color.GRAY)
                .items(items)
                .itemsGravity(GravityEnum.CENTER)
                .itemColor(Color.GRAY)
                .itemsCallback(callback)
                .show();
    }

    /**
     * Callback for showCustomDialogV2; reqCode is passed back unchanged so one listener can tell
     * several dialogs apart.
     */
    public static interface OnConfirmListener {
        /**
         * ConfirmDialog Click Listener
         *
         * @param which 1 为确认按钮，0 为取消按钮
         */
        public void onConfirmClick(Dialog dialog, int reqCode, int which);
    }

    public static Dialog showCustomDialogV2(Context context,
                                            String title, String content,
                                            int contentGravity, String positiveText,
                                            String negativeText, boolean canceledOnTouchOutside,
                                            final DialogUtils.OnConfirmListener listener, final int reqCode) {
        // Width is the first value from getScreenSize minus 80dp, capped at 350dp; for example,
        // with 1080, 240 for 80dp and 1050 for 350dp, w is 840 and stays under the cap.
        int w = (UIUtils.getScreenSize(context)[0]) - UIUtils.dip2Px(context, 80);
        int maxWidth = UIUtils.dip2Px(context, 350);
        if (w > maxWidth)
            w = maxWidth;
        // The anonymous BaseDialog below returns this list from setGoneViewList, so it must be
        // final and filled before the dialog is built; line_con_divider is always hidden, and
        // v_divider is added twice when both button texts are empty.
        final List<Integer> ids = new ArrayList<>();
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
        // The overrides supply the layout to inflate and the ids to hide; layoutView and dialog
        // are then read from the built instance.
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

        // One handler serves both buttons: the positive id maps to 1 and any other id to 0. The
        // listener runs before dismiss, so it receives the dialog still showing, and a null
        // listener just dismisses it.
        View.OnClickListener ll = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int id = view.getId();
                if (listener != null)
                    listener.onConfirmClick(bd.dialog, reqCode, id == R.id.btn_positive ? 1 : 0);
                bd.dialog.dismiss();
            }
        };
        Button positiveBtn = (Button) bd.layoutView.findViewById(R.id.btn_positive);
        // The text is set even when empty, since a button with empty text is already in the
        // hidden-ids list.
        positiveBtn.setText(positiveText);
        positiveBtn.setOnClickListener(ll);
        Button negativeBtn = (Button) bd.layoutView.findViewById(R.id.btn_negative);
        negativeBtn.setText(negativeText);
        negativeBtn.setOnClickListener(ll);
        return bd.dialog;
    }

    public static Dialog showNoWifiDialog(Context context, final OnConfirmListener listener) {
        // "播放" (play) is the positive button, so choosing to play reports which as 1 to the
        // listener with request code 1.
        Dialog dialog = showCustomDialogV2(context, "您正处在非WIFI环境中",
                "非WIFI环境中播放视频需谨慎！每集视频可能会使用20-30M流量，建议连接WIFI后再进行播放",
                Gravity.CENTER_HORIZONTAL, "播放", "不播放", false, listener, 1);
        return dialog;
    }
}
