/*
 * Full-screen guide overlay that places an icon at offsets given by the caller and closes on any
 * tap on the root view. Opening and closing both skip transition animations. isShowed decides once
 * per install whether the guide has been seen.
 */
package com.welrenix.patient.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.welrenix.patient.R;
import com.welrenix.dududoctor.corelib.common.localconfig.LocalPublicConfig;

public class DoctorGuideActivity extends ActionBarActivity {
	
	int mTop;
	int mRight;

	/**
	 * top and right become the icon's top and right margins, in pixels.
	 */
	public static void intent2Here(Activity context, int top, int right) {
		Intent intent = new Intent(context, DoctorGuideActivity.class);
		intent.putExtra("mTop", top);
		intent.putExtra("mRight", right);
		context.startActivity(intent);
		context.overridePendingTransition(0, 0);
	}
	
	/**
	 * The first call stores the class name under its own key and returns false, and every later
	 * call returns true. Calling it therefore also marks the guide as shown, even if the caller
	 * never opens it.
	 */
	public static boolean isShowed(){
		String key = DoctorGuideActivity.class.getName();
		boolean result;
		 if("".equals(LocalPublicConfig.getInstance().getString(key, ""))){
			 result = false;
			 LocalPublicConfig.getInstance().putString(key, key);
		 }
		 else{
			 result = true;
		 }
		 return result;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_doctorguide);
		findViewById(R.id.view_root).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mTop = getIntent().getIntExtra("mTop", 0);
		mRight = getIntent().getIntExtra("mRight", 0);
		ImageView imgIcon = (ImageView) findViewById(R.id.img_icon);
		// New WRAP_CONTENT params replace the icon's layout params, so the icon's parent must be a
		// LinearLayout for these margins to apply.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(0, mTop, mRight, 0);
		imgIcon.setLayoutParams(params);
	}

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(0, 0);
	}

}
