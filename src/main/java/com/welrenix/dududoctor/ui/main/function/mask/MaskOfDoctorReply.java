/*
 * Shows a full-screen, centered dialog built from the mask_title layout, with its banner image
 * stretched to the screen width at the bitmap's own aspect ratio. A tap anywhere on the layout
 * dismisses it. Every dismissal, including the dialog's own, goes through one dismiss listener
 * that forwards to the optional caller callback. The caller keeps the returned BaseDialog to know
 * whether the mask is still on screen.
 */
package com.welrenix.dududoctor.ui.main.function.mask;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.welrenix.dududoctor.R;
import com.welrenix.dududoctor.corelib.utils.BaseDialog;
import com.welrenix.dududoctor.corelib.utils.UIUtils;

import java.util.List;

public class MaskOfDoctorReply {
    public static BaseDialog showMaskView(final Context context, View sectionTitleViewOfDoctorReply, final OnMaskDismissListener dismissListener) {
        // The anonymous subclass supplies the mask layout and returns null for the list of views
        // to hide, so none are hidden.
        final BaseDialog bd = new BaseDialog(context, Gravity.CENTER, -1, -1, 0, true) {
            @Override
            public List<Integer> setGoneViewList() {
                return null;
            }

            @Override
            public int setContentView() {
                return R.layout.mask_title;
            }
        };
        // 蒙版TitleView
        View maskTitleView = bd.layoutView;
        // 医生回复-节的TitleView
        View sectionTitleView = sectionTitleViewOfDoctorReply;
        // 获取"医生回复"节的Title的左上角坐标
        int[] sectionTitleLocation = new int[2];
        sectionTitleView.getLocationInWindow(sectionTitleLocation);
        // 获取ImageView并设置背景(图片, 大小)
        View imgBanner = maskTitleView.findViewById(R.id.img_banner);
        // 获取图片的宽高属性及其比率
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.img_doctor_replyitem);
        float bitmapHeight = bitmap.getHeight();
        int width = UIUtils.getScreenSize(context)[0]; // 获取屏幕宽度
        // Height is the width divided by the bitmap's width-to-height ratio; bitmapHeight is a
        // float, so the ratio is not truncated. For example, a 750x300 bitmap on a 1080-wide
        // screen gives a ratio of 2.5 and a height of 432. Only the final cast drops the fraction.
        int height = (int) (width / (bitmap.getWidth() / bitmapHeight));
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);
        // The decoded bitmap becomes the background, and the computed params size it to full width
        // with its proportions kept.
        imgBanner.setBackground(new BitmapDrawable(context.getResources(), bitmap));
        imgBanner.setLayoutParams(layoutParams);
        // 设置点击事件-关闭蒙版dialog
        bd.layoutView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing here also runs the OnDismissListener below, so a tap notifies the
                // caller the same way an outside dismissal does.
                bd.dialog.dismiss();
            }
        });
        // dialog消失-点击空白处 也会触发
        bd.dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // A null listener is allowed; the dialog then just closes.
                if (dismissListener != null) {
                    dismissListener.onDismiss();
                }
            }
        });
        return bd;
    }

    /**
     * Called once the mask dialog has gone, whatever closed it.
     */
    public interface OnMaskDismissListener {
        void onDismiss();
    }
}
