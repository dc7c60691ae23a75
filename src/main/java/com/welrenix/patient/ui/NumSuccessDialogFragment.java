/*
 * A non-cancelable dialog shown after an add-number request succeeds. It fills three step labels
 * with text that has one highlighted word each and sets a fixed title. A single button closes it.
 */
package com.welrenix.patient.ui;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.welrenix.dududoctor.corelib.entity.Doctor;
import com.welrenix.patient.R;

public class NumSuccessDialogFragment extends BaseDialogFragment implements View.OnClickListener {
    @InjectView(R.id.btn_complete)
    Button mBtnComplete;
    @InjectView(R.id.tv_step_1)
    TextView mTvStep1;
    @InjectView(R.id.tv_step_2)
    TextView mTvStep2;
    @InjectView(R.id.tv_step_3)
    TextView mTvStep3;

    Doctor mDoctor;
    public static NumSuccessDialogFragment newInstance() {
        NumSuccessDialogFragment fragment = new NumSuccessDialogFragment();
        fragment.setCancelable(false);
        Bundle bundle = new Bundle();
        // No values are passed in; the bundle is empty.
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_num_success, container, false);
        // Fills the @InjectView fields through the generated injector, so it must run before the
        // listener and text calls below.
        ButterKnife.inject(this, view);

        mBtnComplete.setOnClickListener(this);
        // Html.fromHtml applies the font color tag, so the highlighted word appears in that color.
        mTvStep1.setText(Html.fromHtml("1.切换至<font color='#FC676C'>我的</font>"));
        mTvStep2.setText(Html.fromHtml("2.点击<font color='#FC676C'>我的医生</font>"));
        mTvStep3.setText(Html.fromHtml("3.查看加号<font color='#FC676C'>详情</font>"));
        setTitle(R.string.addnum_success);
        hideButton();
        return view;
    }

    @Override
    public void onClick(View v) {
        // Only mBtnComplete is given this listener, so any click here closes the dialog.
        dismiss();
    }
}
