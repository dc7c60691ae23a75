/*
 * Shows a sequence of guide images whose drawable ids come from the launching intent, and reveals
 * a start button only while the last image is on screen. Tapping the button returns RESULT_OK with
 * an empty intent to the caller and finishes; the pager is released in onDestroy.
 */
package com.welrenix.library.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.welrenix.library.R;
import com.welrenix.library.view.GuideImagePager;

public class GuideActivity extends Activity{
	GuideImagePager mImgPager;
	Button mBtnStart;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide);
		
		mImgPager = (GuideImagePager) findViewById(R.id.view_imgpager);
		mImgPager.setOnGuideChangedListener(new GuideImagePager.OnGuideChangedListener() {
			
			@Override
			public void onPageChanged(int index) {
				// Page indices are zero-based: with three images lastIndex is 2, so the button
				// appears only on index 2 and hides again when the user pages back.
				int lastIndex = mImgPager.getPageCount() - 1;
				if(index == lastIndex) {
					mBtnStart.setVisibility(View.VISIBLE);
				}else {
					mBtnStart.setVisibility(View.GONE);
				}
			}
		});
		mImgPager.show(getResource());
		
		mBtnStart = (Button) findViewById(R.id.btn_start);
		mBtnStart.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent resultIntent = new Intent();
				setResult(RESULT_OK, resultIntent);
				finish();
			}
		});
	}
	
	/**
	 * @return Intent数组类型的欢迎界面图片资源id,比如<br>
	 * new int[]{R.drawable.p1, R.drawable.p2, R.drawable.p3};
	 */
	protected int[] getResource() {
		return getIntent().getIntArrayExtra("resource_id");
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(mImgPager != null) {
			mImgPager.recyle();
		}
	}
}
