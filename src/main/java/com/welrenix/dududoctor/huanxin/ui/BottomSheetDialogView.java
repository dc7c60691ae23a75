/*
 * Builds and shows a BottomSheetDialog with one TextView for each entry of the
 * huanxin_quick_replies string array, each inflated from item_bottom_sheet_reply into the
 * vg_replies container. show returns the dialog after it is already shown.
 */
package com.welrenix.dududoctor.huanxin.ui;

import android.content.Context;
import android.support.design.widget.BottomSheetDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.easemob.helpdeskdemo.R;

/**
 * 快捷回复: a bottom sheet listing the quick replies; a tap hands the chosen text to the listener
 * and closes the sheet.
 */
public class BottomSheetDialogView {

    public interface OnBottomItemClickListener {
        void onBottomItemClicked(String content);
    }

    public static BottomSheetDialog show(Context context, final OnBottomItemClickListener listener) {
        final BottomSheetDialog dialog = new BottomSheetDialog(context);
        View contentView = LayoutInflater.from(context).inflate(R.layout.view_bottom_sheet_reply, null);
        LinearLayout vgReplies = (LinearLayout) contentView.findViewById(R.id.vg_replies);
        for (final String reply : context.getResources().getStringArray(R.array.huanxin_quick_replies)) {
            // Inflating with the parent and attachToRoot false keeps the layout params from the
            // item XML, and leaves the adding to addView.
            TextView item = (TextView) LayoutInflater.from(context).inflate(R.layout.item_bottom_sheet_reply, vgReplies, false);
            item.setText(reply);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The sheet is dismissed before the callback, so the listener runs while it is
                    // closing; with a null listener the tap only closes it.
                    dialog.dismiss();
                    if (listener != null) {
                        listener.onBottomItemClicked(reply);
                    }
                }
            });
            vgReplies.addView(item);
        }
        // The sheet content gets match-parent width and wrap-content height.
        dialog.setContentView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.show();
        return dialog;
    }
}
