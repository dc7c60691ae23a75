/*
 * Binds the scroll fragment's four annotated fields to views found by ID in the inflated layout:
 * the text flipper, the avatar image, the progress bar and the container layout. reset nulls the
 * same four fields. Any missing ID makes findRequiredView fail with the quoted field name in its
 * message.
 */
package com.welrenix.patient.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ViewFlipper;

import butterknife.ButterKnife;

import com.welrenix.patient.R;

public class MainDoctorScrollFragment$$ViewInjector
{
	public static void inject(ButterKnife.Finder finder, final MainDoctorScrollFragment target, Object source)
	{
		View view;
		view = finder.findRequiredView(source, R.id.view_flipper, "field 'mViewFlipper'");
		target.mViewFlipper = (ViewFlipper) view;
		view = finder.findRequiredView(source, R.id.img_user_head, "field 'mImgUserHead'");
		target.mImgUserHead = (ImageView) view;
		view = finder.findRequiredView(source, R.id.progressBar, "field 'mProgressBar'");
		target.mProgressBar = (ProgressBar) view;
		view = finder.findRequiredView(source, R.id.viewpager_container, "field 'mViewpagerContainer'");
		target.mViewpagerContainer = (RelativeLayout) view;
	}

	public static void reset(MainDoctorScrollFragment target)
	{
		target.mViewFlipper = null;
		target.mImgUserHead = null;
		target.mProgressBar = null;
		target.mViewpagerContainer = null;
	}
}
