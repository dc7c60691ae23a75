/*
 * Wraps a support ActionBar that is passed in at construction and keeps it in a package-visible
 * field.
 */
package com.welrenix.patient.view;

import android.support.v7.app.ActionBar;
import android.widget.TextView;

public class ActionBarWrapper {


	ActionBar mActionBar;
	private TextView mTitleView;

	public ActionBarWrapper(ActionBar actionBar) {
		mActionBar = actionBar;
	}
}
