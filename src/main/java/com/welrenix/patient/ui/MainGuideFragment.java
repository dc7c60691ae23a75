package com.welrenix.patient.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.welrenix.patient.R;

/**
 * 提问页第一次打开时的引导层，点一下关闭。向指定医生提问时多一句下拉查看医生的提示。
 */
public class MainGuideFragment extends DialogFragment {
    private static final String ARG_HASDOCTOR = "ARG_HASDOCTOR";

    public static MainGuideFragment newInstance(boolean hasDoctor) {
        MainGuideFragment fragment = new MainGuideFragment();
        Bundle args = new Bundle();
        args.putBoolean(ARG_HASDOCTOR, hasDoctor);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main_guide, container, false);
        view.findViewById(R.id.tv_guide_doctor).setVisibility(
                getArguments().getBoolean(ARG_HASDOCTOR) ? View.VISIBLE : View.GONE);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }
}
