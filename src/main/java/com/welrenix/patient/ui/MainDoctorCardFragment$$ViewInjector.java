/*
 * Binds the card fragment's nine annotated view fields to views in an inflated layout, and clears
 * them again. inject looks up each view by its resource ID through the finder and casts it to the
 * field's widget type. reset sets every one of those fields back to null so the fragment no longer
 * holds the views.
 */
package com.welrenix.patient.ui;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.welrenix.patient.R;

public class MainDoctorCardFragment$$ViewInjector
{
	/**
	 * Each lookup goes through findRequiredView, which fails with the quoted field description in
	 * its message when the ID is absent from source. So the layout must contain all nine IDs, and
	 * a view of a different widget type fails at the cast instead.
	 */
	public static void inject(ButterKnife.Finder finder, final MainDoctorCardFragment target, Object source)
	{
		View view;
		view = finder.findRequiredView(source, R.id.img_head, "field 'mImgHead'");
		target.mImgHead = (ImageView) view;
		view = finder.findRequiredView(source, R.id.tv_doctor_name_title, "field 'mTvDoctorNameTitle'");
		target.mTvDoctorNameTitle = (TextView) view;
		view = finder.findRequiredView(source, R.id.tv_hospital_department, "field 'mTvHospitalDepartment'");
		target.mTvHospitalDepartment = (TextView) view;
		view = finder.findRequiredView(source, R.id.ratingbar, "field 'mRatingbar'");
		target.mRatingbar = (RatingBar) view;
		view = finder.findRequiredView(source, R.id.tv_specialty, "field 'mTvSpecialty'");
		target.mTvSpecialty = (TextView) view;
		view = finder.findRequiredView(source, R.id.btn_ask_doctor, "field 'mBtnAskDoctor'");
		target.mBtnAskDoctor = (Button) view;
		view = finder.findRequiredView(source, R.id.tv_username, "field 'mTvUsername'");
		target.mTvUsername = (TextView) view;
		view = finder.findRequiredView(source, R.id.view_doctorclick, "field 'mViewDoctorclick'");
		target.mViewDoctorclick = (LinearLayout) view;
		view = finder.findRequiredView(source, R.id.view_item, "field 'mViewItem'");
		target.mViewItem = (LinearLayout) view;
	}

	public static void reset(MainDoctorCardFragment target)
	{
		target.mImgHead = null;
		target.mTvDoctorNameTitle = null;
		target.mTvHospitalDepartment = null;
		target.mRatingbar = null;
		target.mTvSpecialty = null;
		target.mBtnAskDoctor = null;
		target.mTvUsername = null;
		target.mViewDoctorclick = null;
		target.mViewItem = null;
	}
}
