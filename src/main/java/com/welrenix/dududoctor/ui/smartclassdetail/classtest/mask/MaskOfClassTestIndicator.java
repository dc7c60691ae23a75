/*
 * Builds a one-time guide overlay for the class quiz. A boolean flag in LocalPublicConfig records
 * whether the overlay has been dismissed before. While the flag is unset, showMaskView creates a
 * dialog with the mask layout and returns it; once it is set, showMaskView returns null. Any
 * dismissal sets the flag and then calls the optional listener, and a tap on the dialog's root
 * view dismisses it.
 */
package com.welrenix.dududoctor.ui.smartclassdetail.classtest.mask;

import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;

import com.welrenix.dududoctor.R;
import com.welrenix.dududoctor.corelib.common.localconfig.LocalPublicConfig;
import com.welrenix.dududoctor.corelib.utils.BaseDialog;

import java.util.List;

public class MaskOfClassTestIndicator
{
    private static final String CACHE_KEY = "cache_key_MaskOfClassTestIndicator";

    public static BaseDialog showMaskView(final Context context,final OnMaskDismissListener dismissListener)
    {
        BaseDialog maskDialog = null;

        // Once the flag is set, nothing is built and null is returned, so callers must handle a
        // null dialog.
        boolean cache = LocalPublicConfig.getInstance().getBool(CACHE_KEY, false);
        if (!cache)
        {
            maskDialog = new BaseDialog(context, Gravity.CENTER, -1, -1, 0, true)
            {
                @Override
                public int setContentView()
                {
                    return R.layout.mask_class_test;
                }

                @Override
                public List<Integer> setGoneViewList()
                {
                    return null;
                }
            };

            maskDialog.dialog.setOnDismissListener(new DialogInterface.OnDismissListener()
            {
                @Override
                public void onDismiss(DialogInterface dialog)
                {
                    // The flag is set on any dismissal, not only the one from the tap handled
                    // below.
                    LocalPublicConfig.getInstance().putBool(CACHE_KEY, true);
                    if(dismissListener != null)
                        dismissListener.onDismiss();
                }
            });
            // A final copy is needed because maskDialog is reassigned above, so the anonymous
            // listener cannot capture it directly.
            final BaseDialog dialogRef = maskDialog;
            //关闭
            maskDialog.layoutView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    dialogRef.dialog.dismiss();
                }
            });
        }
        return maskDialog;
    }


    public interface OnMaskDismissListener
    {
        void onDismiss();
    }
}
