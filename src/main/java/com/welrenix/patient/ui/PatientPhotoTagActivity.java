/*
 * Lets the user choose a tag for a locally stored photo, then opens a caller-chosen activity with
 * the photo and tag. intent2Here puts the photo path and target class name into the launch intent,
 * and onCreate reads them back. The tag choice arrives through onPhotoTagChoosed, which stores it
 * and rebuilds the menu so the save button tracks whether a code is set.
 */
package com.welrenix.patient.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import com.welrenix.library.entity.PhotoTagItem;
import com.welrenix.library.ui.PhotoTagFragment;
import com.welrenix.patient.R;

public class PatientPhotoTagActivity extends PatientBaseActivity implements PhotoTagFragment.OnPhotoTagChoosedListener {
    private static final String FRAG_TAG = "FRAG_TAG";
	/**
	 * The target travels as a class name string, because onCreate turns it back into a Class with
	 * Class.forName.
	 */
	public static void intent2Here(Activity activity, Class target, String imgLocalPath) {
		Intent intent = new Intent(activity, PatientPhotoTagActivity.class);
		intent.putExtra("com.welrenix.library.ui.PhotoTagActivity.PhotoPath", imgLocalPath);
		intent.putExtra("EXTRA_TARGETCLASS", target.getName());
		activity.startActivity(intent);
	}
	TextView mBtnSend;
	String mPhotoPath;
	protected String mPhotoTagCode;
    private String mPhotoTagText;
	Class mTargetClass;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mTitleView.setTextColor(getResources().getColor(R.color.white));
		mPhotoPath = getIntent().getStringExtra("com.welrenix.library.ui.PhotoTagActivity.PhotoPath");
		String classStr = getIntent().getStringExtra("EXTRA_TARGETCLASS");
		try {
			mTargetClass = Class.forName(classStr);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		// After recreation the fragment manager restores the fragment under FRAG_TAG, so adding it
		// again would stack a second copy.
		if(savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().add(android.R.id.content, PhotoTagFragment.newInstance(mPhotoPath, classStr), FRAG_TAG).commit();
		}
	}
	private PhotoTagFragment getPhotoTagFragment() {
		return (PhotoTagFragment)getSupportFragmentManager().findFragmentByTag(FRAG_TAG);
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.btn_submit, menu);
		mBtnSend = (TextView)MenuItemCompat.getActionView(menu.findItem(R.id.action_send)).findViewById(R.id.tv_text);
		// The button stays disabled until a tag code has been chosen.
		mBtnSend.setEnabled(!TextUtils.isEmpty(mPhotoTagCode));
		mBtnSend.setText("保存");
		mBtnSend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(TextUtils.isEmpty(mPhotoTagCode))
				{
					showToast(R.string.please_choose_phototag);
				}
				else
				{
					Intent intent = new Intent(PatientPhotoTagActivity.this, mTargetClass);
					// The receiving activity gets the path, code and text bundled into one
					// PhotoTagItem under the PhotoTag key.
					intent.putExtra("com.welrenix.library.ui.PhotoTagActivity.PhotoTag", new PhotoTagItem(mPhotoPath, mPhotoTagCode, mPhotoTagText));
					startActivity(intent);
				}
			}
		});
		return true;
	}
	@Override
	public void onPhotoTagChoosed(String tag, String code) {
	    mPhotoTagText = tag;
		mPhotoTagCode = code;
		// This re-runs onCreateOptionsMenu, which rebuilds the button and re-checks its enabled
		// state against the new code.
		supportInvalidateOptionsMenu();
	}
}
