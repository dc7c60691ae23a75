/*
 * Shows a doctor's profile, including avatar, name, title, hospital and certificate number, from
 * the Doctor placed under the mDoctor extra, which intent2Here adds. When that extra is missing
 * nothing is bound, and the views keep what the layout declares. The brief section is shown only
 * when the doctor has a non-empty Brief.
 */
package com.welrenix.patient.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.welrenix.dududoctor.corelib.entity.Doctor;
import com.welrenix.library.network.AsyncImageLoader;
import com.welrenix.dududoctor.corelib.utils.StringUtils;
import com.welrenix.patient.R;

public class DoctorInfomationActivity extends PatientBaseActivity{

	@InjectView(R.id.img_head)
	ImageView mImgHead;

	@InjectView(R.id.tv_doctor_name)
	TextView mTvDoctorName;
	
	@InjectView(R.id.tv_doctor_title)
	TextView mTvDoctorTitle;
	
	@InjectView(R.id.tv_hospital)
	TextView mTvHospital;
	
	@InjectView(R.id.tv_doctor_num)
	TextView mTvDoctorNum;
	
	@InjectView(R.id.tv_doctor_info)
	TextView mTvDoctorInfo;
	
	@InjectView(R.id.tv_info_title)
	TextView mTvInfoTitle;
	
	@InjectView(R.id.tv_info_line)
	View mTvInfoLine;
	
	Doctor mDoctor;
	
	/**
	 * The extra key must match the one read in onCreate.
	 */
	public static void intent2Here(Context context, Doctor doctor) {
		Intent intent = new Intent(context, DoctorInfomationActivity.class);
		intent.putExtra("mDoctor", doctor);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_doctorinfomation);
		ButterKnife.inject(this);
		mDoctor = getIntent().getParcelableExtra("mDoctor");
		if(mDoctor != null){
			bindData();
		}
	}

	private void bindData() {
		// The default avatar drawable is passed for use when the head image can't be shown.
		AsyncImageLoader.load(mDoctor.Head, mImgHead, R.drawable.doctor_avatar_default);
		mTvDoctorName.setText(mDoctor.NickName);
		mTvDoctorTitle.setText(mDoctor.ProfessionTitle);
		mTvHospital.setText(mDoctor.HospitalName);
		mTvDoctorNum.setText(mDoctor.CertifiedSn);
		
		// The title, text and divider are made visible only here, so they keep their layout
		// visibility when Brief is null or empty. The text is passed through StringUtils.ToDBC
		// before display.
		if(!TextUtils.isEmpty(mDoctor.Brief)){
			String brief = StringUtils.ToDBC(mDoctor.Brief);
			mTvDoctorInfo.setText(brief);
			mTvInfoTitle.setVisibility(View.VISIBLE);
			mTvDoctorInfo.setVisibility(View.VISIBLE);
			mTvInfoLine.setVisibility(View.VISIBLE);
		}
	}


}
