/*
 * Collects dialog settings through chained setters, each storing one field and returning the same
 * builder, and does all the real work in show(). show() sizes a centered BaseDialog built from the
 * dialog_tip layout, hides every part whose text is empty, fills in the rest, wires the buttons
 * and displays it. Settings changed after show() do not reach the dialog it already returned. A
 * button click dismisses the dialog first and then passes the dialog and reqCode to the matching
 * listener, if one is set.
 */
package com.welrenix.dududoctor.corelib.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.welrenix.dududoctor.corelib.R;

import java.util.ArrayList;
import java.util.List;

public final class DialogBuilder {
    private Context context;
    private String title;
    private String content;
    private int contentGravity;
    private String[] items;
    /**
     * Defaults to false, so unless it is set the dialog stays open when the user touches outside
     * it.
     */
    private boolean isCanceledOutside;
    private String positiveText, negativeText;
    private DialogInterface.OnCancelListener onCancelListener;
    private OnPositiveButtonClickListener onPositiveButtonClickListener;
    private OnNegativeButtonClickListener onNegativeButtonClickListener;
    /**
     * Passed back unchanged to both button listeners so one listener can tell dialogs apart; it
     * stays 0 unless set.
     */
    private int reqCode;

    public DialogBuilder(Context context) {
        this.context = context;
    }

    public DialogBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public DialogBuilder setContent(String content) {
        this.content = content;
        return this;
    }

    public DialogBuilder setContentGravity(int contentGravity) {
        this.contentGravity = contentGravity;
        return this;
    }

    public DialogBuilder setItems(String[] items) {
        this.items = items;
        return this;
    }

    public DialogBuilder setReqCode(int reqCode) {
        this.reqCode = reqCode;
        return this;
    }

    public DialogBuilder setPositiveText(String positiveText) {
        this.positiveText = positiveText;
        return this;
    }

    public DialogBuilder setNegativeText(String negativeText) {
        this.negativeText = negativeText;
        return this;
    }

    public DialogBuilder setIsCanceledOutside(boolean isCanceledOutside) {
        this.isCanceledOutside = isCanceledOutside;
        return this;
    }

    public DialogBuilder setOnCancelListener(DialogInterface.OnCancelListener onCancelListener) {
        this.onCancelListener = onCancelListener;
        return this;
    }

    public DialogBuilder setOnPositiveButtonClickListener(OnPositiveButtonClickListener onPositiveButtonClickListener) {
        this.onPositiveButtonClickListener = onPositiveButtonClickListener;
        return this;
    }

    public DialogBuilder setOnNegativeButtonClickListener(OnNegativeButtonClickListener onNegativeButtonClickListener) {
        this.onNegativeButtonClickListener = onNegativeButtonClickListener;
        return this;
    }

    public Dialog show() {
        // Width is the first value from getScreenSize less dip2Px(80), capped at dip2Px(350); with
        // 1080 for the screen and 240 and 1050 for those two calls, w ends up 840.
        int w = UIUtils.getScreenSize(context)[0] - UIUtils.dip2Px(context, 80);
        int maxWidth = UIUtils.dip2Px(context, 350);
        if (w > maxWidth) {
            w = maxWidth;
        }

        // Views to hide: line_con_divider is always hidden, and each button, the title and the
        // content is hidden when its text is empty; a missing button also hides v_divider.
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
        // The anonymous subclass supplies BaseDialog with its layout and the list of views to
        // hide, reading the ids list built above.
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
        bd.dialog.setCanceledOnTouchOutside(isCanceledOutside);

        // Set only when given, so a null leaves the dialog's own cancel listener untouched.
        if (onCancelListener != null) {
            bd.dialog.setOnCancelListener(onCancelListener);
        }

        if (!TextUtils.isEmpty(title)) {
            TextView tvtTitle = (TextView) bd.layoutView.findViewById(R.id.tv_title);
            tvtTitle.setText(title);
        }
        if (!TextUtils.isEmpty(content)) {
            TextView tvContent = (TextView) bd.layoutView.findViewById(R.id.tv_content);
            tvContent.setText(content);
        } else if (items != null && items.length > 0) {

        }

        // With empty positiveText this button gets no text or listener; it is already in the hide
        // list.
        Button positiveBtn = (Button) bd.layoutView.findViewById(R.id.btn_positive);
        if (!TextUtils.isEmpty(positiveText)) {
            positiveBtn.setText(positiveText);
            positiveBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Dismissal comes before the callback, so the listener receives a dialog that
                    // is already dismissed; with no listener the click only closes it.
                    bd.dialog.dismiss();
                    if (onPositiveButtonClickListener != null) {
                        onPositiveButtonClickListener.onPositiveButtonClick(bd.dialog, reqCode);
                    }
                }
            });
        }

        Button negativeBtn = (Button) bd.layoutView.findViewById(R.id.btn_negative);
        if (!TextUtils.isEmpty(negativeText)) {
            negativeBtn.setText(negativeText);
            negativeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    bd.dialog.dismiss();
                    if (onNegativeButtonClickListener != null) {
                        onNegativeButtonClickListener.onNegativeButtonClick(bd.dialog, reqCode);
                    }
                }
            });
        } else {
            // Hides the negative button and the divider directly, on top of their entries in the
            // hide list.
            negativeBtn.setVisibility(View.GONE);
            bd.layoutView.findViewById(R.id.v_divider).setVisibility(View.GONE);
        }
        // The dialog is shown here, whereas DialogUtils.showCustomDialogV2 returns its dialog
        // without calling show.
        bd.dialog.show();

        return bd.dialog;
    }

    public interface OnPositiveButtonClickListener {
        void onPositiveButtonClick(Dialog dialog, int reqCode);
    }

    public interface OnNegativeButtonClickListener {
        void onNegativeButtonClick(Dialog dialog, int reqCode);
    }
}
