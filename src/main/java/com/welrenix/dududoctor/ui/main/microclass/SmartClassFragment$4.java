package com.welrenix.dududoctor.ui.main.microclass;

import android.view.View;

import com.welrenix.dududoctor.corelib.utils.BaseDialog;

/**
 * Click handler that dismisses the inner dialog of the BaseDialog it was given.
 */
class SmartClassFragment$4 implements View.OnClickListener {
    final SmartClassFragment fragment;
    final BaseDialog dialog;

    SmartClassFragment$4(SmartClassFragment outer, BaseDialog baseDialog) {
        this.fragment = outer;
        this.dialog = baseDialog;
    }

    public void onClick(View v) {
        ((BaseDialog) this.dialog).dialog.dismiss();
    }
}
