/*
 * Base dialog anchored to the bottom of the screen, with no title or background, spanning the full
 * width and opening with the PopDialogAnimation style. Subclasses supply the content and can
 * override getDialogHeight to change the height.
 */
package com.welrenix.patient.ui;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.welrenix.dududoctor.corelib.utils.UIUtils;
import com.welrenix.patient.R;

public class PopDialogFragment extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setDialogPosition();
    }

    private void setDialogPosition() {
        Window window = getDialog().getWindow();
        // BOTTOM gravity anchors the window to the lower edge, and clearing the decor view's
        // padding lets the content reach both sides.
        window.setGravity(Gravity.BOTTOM);
        window.setBackgroundDrawable(new ColorDrawable(0));
        View root = getDialog().getWindow().getDecorView();
        WindowManager.LayoutParams params = window.getAttributes();
        root.setPadding(0, 0, 0, 0);

        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, getDialogHeight());
        window.setAttributes(params);
        window.getAttributes().windowAnimations = R.style.PopDialogAnimation; // Add animation
    }

    protected int getDialogHeight() {
        // Default height is the value UIUtils.dip2Px returns for 200; setDialogPosition applies
        // whatever a subclass returns instead.
        return UIUtils.dip2Px(getActivity(), 200);
    }
}
