/*
 * Shows a fixed-layout tip dialog with no window title whose single button closes it; it keeps no
 * state and reads no arguments.
 */
package com.welrenix.dududoctor.ui.fooddetail;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.welrenix.dududoctor.R;

/**
 * 第一次收藏后的提示: 收藏的内容可在"我的-收藏"中找到; 点"知道了"关闭
 */
public class CollectTipDialogFragment extends DialogFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The title feature must be requested before the dialog's content is set, which is why it
        // happens here rather than after the view is returned.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.dialog_collect_tip, container, false);
        view.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismiss also removes this fragment, so the tip is not shown again after a
                // configuration change.
                dismiss();
            }
        });
        return view;
    }
}
