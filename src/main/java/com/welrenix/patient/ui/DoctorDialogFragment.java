/*
 * Dialog that shows one doctor's photo and name and offers two buttons. newInstance puts the
 * doctor into the fragment arguments, and onCreateContentView reads it back after inflating and
 * binding the views. onClick opens the next screen and then closes the hosting activity.
 */
package com.welrenix.patient.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.welrenix.dududoctor.corelib.entity.Doctor;
import com.welrenix.library.network.AsyncImageLoader;
import com.welrenix.patient.R;

public class DoctorDialogFragment extends BaseDialogFragment implements View.OnClickListener
{
    private static final String ARG_DOCTOR = "ARG_DOCTOR";

    @InjectView(R.id.iv_photo)
    ImageView mIvPhoto;
    @InjectView(R.id.tv_doctor_name)
    TextView mTvDoctorName;
    @InjectView(R.id.btn_cancel)
    Button mBtnCancel;
    @InjectView(R.id.btn_complete)
    Button mBtnComplete;
    Doctor mDoctor;
    
    public static DoctorDialogFragment newInstance(Doctor doctor)
    {
        DoctorDialogFragment fragment = new DoctorDialogFragment();
        // Back and outside taps cannot dismiss the dialog, so it only closes through one of the
        // two buttons.
        fragment.setCancelable(false);
        Bundle args = new Bundle();
        // Doctor travels as a Parcelable argument, so the fragment can rebuild it when the system
        // recreates the fragment without calling newInstance.
        args.putParcelable(ARG_DOCTOR, doctor);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container)
    {
        View view = inflater.inflate(R.layout.fragment_offline_doctor, container, false);
        // Binding must happen before the lines below use mIvPhoto, mTvDoctorName and the buttons,
        // or those fields are still null.
        ButterKnife.inject(this, view);
        // Requires arguments set by newInstance; a fragment built any other way has no doctor, and
        // the next line would fail on it.
        mDoctor = getArguments().getParcelable(ARG_DOCTOR);
        AsyncImageLoader.load(mDoctor.Head, mIvPhoto, R.drawable.doctor_avatar_default);
        mTvDoctorName.setText(getResources().getString(R.string.offline_doctor_info, mDoctor.NickName));
        mBtnCancel.setOnClickListener(this);
        mBtnComplete.setOnClickListener(this);
        setTitle(R.string.complete_question);
        // hideButton and setTitle act on the dialog chrome of BaseDialogFragment; this dialog uses
        // its own cancel and complete buttons instead.
        hideButton();
        return view;
    }

    @Override
    public void onClick(View v)
    {
        if(v.getId() == R.id.btn_cancel)
        {
            MainPagerActivity.intent2Here(getActivity(), 0);
        }
        else if(v.getId() == R.id.btn_complete)
        {
            QuestionEditActivity.intent2Here(getActivity(), mDoctor, true);
        }
        // Runs after either branch, so every click on either button also closes the hosting
        // activity.
        getActivity().finish();
    }
}
