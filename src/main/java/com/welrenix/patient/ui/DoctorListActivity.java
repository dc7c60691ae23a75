/*
 * Hosts a SearchDoctorFragment in the content view. It is added only on first creation, since
 * after recreation the fragment manager restores it under TAG_FRAG.
 */
package com.welrenix.patient.ui;

import android.os.Bundle;

/** 医生列表页 */
public class DoctorListActivity extends PatientBaseActivity
{
	private static final String TAG_FRAG = "TAG_FRAG";
	SearchDoctorFragment mDoctorFrag;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		if(savedInstanceState == null)
		{
			mDoctorFrag = new SearchDoctorFragment();
			getSupportFragmentManager().beginTransaction()
					.add(android.R.id.content,mDoctorFrag,TAG_FRAG)
					.commit();
		}
	}

	private SearchDoctorFragment getSearchDoctorFragment()
	{
		// After recreation the field starts null, so the fragment is looked up by its tag.
		if(mDoctorFrag == null)
		{
			mDoctorFrag = (SearchDoctorFragment) getSupportFragmentManager().findFragmentByTag(TAG_FRAG);
		}
		return mDoctorFrag;
	}
}
