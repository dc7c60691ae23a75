/*
 * Static helpers that build and show the app's dialogs and toasts. The simple confirm, quit and
 * list dialogs go through the MaterialDialog builder, the tip dialog uses BaseDialog with the
 * dialog_tip layout in the same way as DialogBuilder, the share sheet is an AlertDialog around the
 * view_share layout, and month picking wraps DatePickerDialog. Callers get results through the
 * small listener interfaces declared here: a button index with a request code, a share item index,
 * or a year-month string. Several overloads only fill in defaults and forward to a fuller one.
 */
package com.welrenix.dududoctor.corelib.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;

import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.welrenix.dududoctor.corelib.R;
import com.welrenix.dududoctor.corelib.view.GlobalToast;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DialogUtils {
    public static int SHAREITEM_WEIXINFRIEND = 0, SHAREITEM_WEIXINCIRCLE = 1, SHAREITEM_WEIBO = 2;

    public static void showErrorMsg(Context ctx, int strId) {
        // A null context is ignored instead of showing the toast.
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
        // Forwards with the fixed confirm and cancel labels as the button texts.
        showConfirmDialog(context, content, "确定", "取消", callback);
    }

    @Deprecated
    public static void showConfirmDialog(Context context, String content, String positive, String negtive, MaterialDialog.ButtonCallback callback) {
        // The positive label is drawn in the app's red and the negative label in gray; the
        // callback receives the button presses.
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
        // cancelable(false) means back and outside touches do not close it, leaving the single
        // positive button as the way out.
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
     * autoDismiss(false) keeps the dialog open after an item is picked, so the callback has to
     * dismiss it; build() returns it unshown for the caller to show.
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

    public static void showItemsDialog(Context context, String content, String[] items, MaterialDialog.ListCallback callback) {
        // Same look as createItemsDialog, but autoDismiss stays at the library default and the
        // dialog is shown at once, with no handle returned.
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
         * which is 1 for the positive button and 0 for the negative one; reqCode is the value
         * given to showCustomDialogV2.
         */
        void onConfirmClick(Dialog dialog, int reqCode, int which);
    }

    @Deprecated
    public static Dialog showCustomDialogV2(Context context, String title, String content, final int contentGravity, String positiveText, String negativeText, boolean canceledOnTouchOutside, final OnConfirmListener listener, final int reqCode) {
        // Width and hide list follow the same rules as DialogBuilder.show: screen width less
        // dip2Px(80), at most dip2Px(350), and each empty text hides its view.
        int w = UIUtils.getScreenSize(context)[0] - UIUtils.dip2Px(context, 80);
        int maxWidth = UIUtils.dip2Px(context, 350);
        if (w > maxWidth) {
            w = maxWidth;
        }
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

        // One listener serves both buttons and tells them apart by view id; the callback runs
        // before dismiss, so it receives the dialog while it is still showing.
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

        Button positiveBtn = (Button) bd.layoutView.findViewById(R.id.btn_positive);
        // Text and listener are set even when the text is empty, since an empty button is already
        // in the hide list.
        positiveBtn.setText(positiveText);
        positiveBtn.setOnClickListener(ll);

        Button negativeBtn = (Button) bd.layoutView.findViewById(R.id.btn_negative);
        negativeBtn.setText(negativeText);
        negativeBtn.setOnClickListener(ll);

        // The dialog is returned without this method calling show().
        return bd.dialog;
    }

    public static Dialog showNoWifiDialog(Context context, OnConfirmListener listener) {
        // Fixed warning before playing video off Wi-Fi: it is not cancelable by an outside touch,
        // uses reqCode 1, and reports which as 1 when the user chooses to play.
        Dialog dialog = showCustomDialogV2(context, "您正处在非WIFI环境中", "非WIFI环境中播放视频需谨慎！每集视频可能会使用20-30M流量，建议连接WIFI后再进行播放", Gravity.CENTER_HORIZONTAL, "播放", "不播放", false, listener, 1);
        return dialog;
    }

    public static Dialog showShareDialog(final Activity activity,
                                         String title, String msg, String[] imgUrl, int iconResId,
                                         String url, OnShareItemClickedListener onShareItemClickedListener,
                                         ShareUtils.OnSocialShareListener listener) {
        // A null dialogTitle makes the full overload skip setTitle, so the sheet has no title.
        return showShareDialog(activity, null, title, msg, imgUrl, iconResId, url, onShareItemClickedListener, listener);
    }

    public static Dialog showShareDialog(final Activity activity,
                                         String dialogTitle, final String title, final String msg,
                                         final String[] imgUrl, final int iconResId,
                                         final String url, final OnShareItemClickedListener onShareItemClickedListener
            , final ShareUtils.OnSocialShareListener listener) {
        // The item listener below captures this same dialog so it can dismiss it after a share
        // starts.
        final AlertDialog dialog = new AlertDialog.Builder(activity).create();
        if (!TextUtils.isEmpty(dialogTitle)) {
            dialog.setTitle(dialogTitle);
        }
        View.OnClickListener shareListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts at 0, the friend target, and changes only for the timeline and Weibo
                // views.
                int clickIndex = SHAREITEM_WEIXINFRIEND;
                if (R.id.tv_weixin == v.getId()) {
                    ShareUtils.shareToFriend(activity, title, msg, imgUrl, iconResId, url);
                } else if (R.id.tv_timeline == v.getId()) {
                    clickIndex = SHAREITEM_WEIXINCIRCLE;
                    // An empty title falls back to msg, and that one string is sent as both the
                    // title and the text.
                    String titleTmp = TextUtils.isEmpty(title) ? msg : title;
                    ShareUtils.shareToTimeLine(activity, titleTmp, titleTmp, imgUrl, iconResId, url);
                } else if (R.id.tv_weibo == v.getId()) {
                    clickIndex = SHAREITEM_WEIBO;
                    // The Weibo text is title, a space, then msg.
                    String titleTmp = TextUtils.isEmpty(title) ? "" : title;
                    ShareUtils.shareToSinaWeibo(activity, titleTmp, titleTmp + " " + msg, imgUrl, iconResId, url, listener);
                }
                // Dismissal is skipped while the activity is finishing or when the dialog is not
                // showing.
                if (!activity.isFinishing()) {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
                // The callback runs after the share call and the dismiss, with 0, 1 or 2 as
                // defined above.
                if (onShareItemClickedListener != null) {
                    onShareItemClickedListener.onShareItemClicked(clickIndex);
                }
            }
        };
        View view = LayoutInflater.from(activity).inflate(R.layout.view_share, null);
        view.findViewById(R.id.tv_weixin).setOnClickListener(shareListener);
        view.findViewById(R.id.tv_timeline).setOnClickListener(shareListener);
        view.findViewById(R.id.tv_weibo).setOnClickListener(shareListener);
        dialog.setView(view);
        // The empty listener still closes the dialog, because AlertDialog buttons dismiss it after
        // their listener runs.
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, activity.getString(R.string.btn_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
            }
        });
        dialog.show();
        return dialog;
    }

    public interface OnShareItemClickedListener {
        /**
         * @param clickIndex 0 表示微信好友 1 微信朋友圈 2 微博
         */
        public void onShareItemClicked(int clickIndex);
    }

    public static void showDatepickerDialog(Context context, String dateStr, final OnDateSetListener onDateSetListener) {
        // Null, empty or dash-less input falls back to the default month. Otherwise the first two
        // parts are parsed: "2012-11" gives year 2012 and monthOfYear 10, because DatePicker
        // months start at 0. A non-numeric part throws NumberFormatException, and "2012-" has no
        // second part, so it throws too.
        if (TextUtils.isEmpty(dateStr) || dateStr.indexOf("-") == -1) {
            showDatepickerDialog(context, onDateSetListener);
            return;
        }
        String[] strings = dateStr.split("-");
        int year = Integer.parseInt(strings[0]);
        int monthOfYear = Integer.parseInt(strings[1]) - 1;
        showDatepickerDialog(context, year, monthOfYear, onDateSetListener);
    }

    public static void showDatepickerDialog(Context context, int year, int monthOfYear, final OnDateSetListener onDateSetListener) {
        // The day is fixed at 1 and the listener is null, because the positive button's click
        // handling is replaced after show().
        final DatePickerDialog datePickerDialog = new DatePickerDialog(context, null, year, monthOfYear, 1);
        // Capping at now blocks picking future dates.
        datePickerDialog.getDatePicker().setMaxDate(new Date().getTime());
        datePickerDialog.show();
        // getButton returns the button only once the dialog is shown, so this must come after
        // show(). Replacing the listener bypasses the dialog's own handling, which is why dismiss
        // is called by hand below.
        datePickerDialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatePicker datePicker = datePickerDialog.getDatePicker();
                int year = datePicker.getYear();
                // DatePicker months start at 0; the +1 and the zero pad turn month index 2 into
                // "03", so the listener gets year + "-03". The day is dropped.
                int month = datePicker.getMonth() + 1;
                String monthStr = month < 10 ? "0" + month : "" + month;
                onDateSetListener.onDateSet(year + "-" + monthStr);
                datePickerDialog.dismiss();
            }
        });
    }

    public interface OnDateSetListener {
        public void onDateSet(String yearAndMonth);
    }

    public static void showDatepickerDialog(Context context, final OnDateSetListener onDateSetListener) {
        // The default contains a dash, so the string overload parses it and the recursion stops
        // after one step.
        String dateStr = "2012-02";
        showDatepickerDialog(context, dateStr, onDateSetListener);
    }
}
