/*
 * Builds a dialog whose only content is one ImageView showing the milestone cover image, scaled to
 * fit and centred, over the cover background colour; a click on that ImageView dismisses the
 * dialog.
 */
package com.welrenix.dududoctor.ui.tools.milestone;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;

import com.welrenix.dududoctor.R;

/**
 * 宝宝里程碑引导蒙层：全屏盖在页面上，点击任意处关闭
 */
public class CoverDialogFragment extends DialogFragment {

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The translucent, no-title theme gives a window with no title bar and a see-through
        // background, so only the ImageView's own colour and image are drawn.
        Dialog dialog = new Dialog(getActivity(), android.R.style.Theme_Translucent_NoTitleBar);
        ImageView coverView = new ImageView(getActivity());
        coverView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        coverView.setImageResource(R.drawable.milestone_cover);
        coverView.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.milestone_cover_bg));
        coverView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        dialog.setContentView(coverView);
        return dialog;
    }
}
