/*
 * Hosts the class detail screen: it reads a class id, doctor id and title from the launching
 * intent, adds a video fragment and a floating wrapper fragment into two containers, then fetches
 * the class detail and hands the same result object to both. The fragments are only added when
 * there is no saved state, so after recreation the fragment manager restores them and the lookups
 * by container id find them again. Back presses are first offered to the video fragment. The
 * activity stays registered with EventBus from onCreate until onDestroy.
 */
package com.welrenix.dududoctor.ui.smartclassdetail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.WindowManager;

import com.welrenix.dududoctor.R;
import com.welrenix.dududoctor.corelib.base.DuduDoctorBaseActivity;
import com.welrenix.dududoctor.corelib.common.UmengEventHandler;
import com.welrenix.dududoctor.corelib.entity.RestApiResponse;
import com.welrenix.dududoctor.corelib.network.retrofit.subscriber.RxLoadingDialogSubscribe;
import com.welrenix.dududoctor.entity.SmartClassDetail;
import com.welrenix.dududoctor.entity.SmartClassInfo;
import com.welrenix.dududoctor.network.RestApi;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

import rx.Subscription;

/**
 * 微课堂 课程详情页面
 *
 */
public class SmartClassDetailActivity extends DuduDoctorBaseActivity {
	private int mSmartClassId;
	private String mSmartClassTitle;
	private int mDoctorId;

	/**
	 * Convenience overload that copies the id, doctor id and title out of a class summary, which
	 * must not be null.
	 */
	public static Intent generateIntent(Context context, SmartClassInfo smartClass) {
		return generateIntent(context, smartClass.SmartClassId, smartClass.DoctorId, smartClass.ClassTitle);
	}

	/**
	 * These extra keys must match the ones read back in onCreate and onNewIntent; renaming one
	 * side breaks the others.
	 */
	public static Intent generateIntent(Context context, int smartClassId, int doctorId, String classTitle) {
		Intent intent = new Intent(context, SmartClassDetailActivity.class);
		intent.putExtra("mSmartClassId", smartClassId);
		intent.putExtra("mDoctorId", doctorId);
		intent.putExtra("mSmartClassTitle", classTitle);
		return intent;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// When this instance receives a new intent, it builds a fresh intent from the same three
		// extras, starts it and finishes itself, so the screen is recreated for the new class
		// instead of rebinding in place.
		if (intent != null) {
			Intent newIntent = generateIntent(this, intent.getIntExtra("mSmartClassId", 0), intent.getIntExtra("mDoctorId", 0), intent.getStringExtra("mSmartClassTitle"));
			startActivity(newIntent);
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Absent extras fall back to 0 for both ids and null for the title; the title is stored
		// but not read again in this class.
		mSmartClassId = getIntent().getIntExtra("mSmartClassId", 0);
		mDoctorId = getIntent().getIntExtra("mDoctorId", 0);
		mSmartClassTitle = getIntent().getStringExtra("mSmartClassTitle");

		getWindow().setBackgroundDrawable(ContextCompat.getDrawable(SmartClassDetailActivity.this, R.color.white));
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

		setContentView(R.layout.activity_micclassdetail);
		Toolbar toolbar = (Toolbar) findViewById(R.id.toobar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		//去掉默认的标题
		setTitle("");
		// Records an analytics visit event keyed by the current patient's user id.
		HashMap<String, String> map = new HashMap<>();
		map.put("UserId", getPatient().UserId+"");
		UmengEventHandler.submitEvent(this,"DetailVisitUserNum", map);
		// Only on first creation: after a configuration change the fragment manager restores both
		// fragments, and adding them again would stack duplicates in the same containers.
		if(savedInstanceState == null) {
			SmartClassVideoFragment videoFragment = new SmartClassVideoFragment();
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			transaction.add(R.id.frag_videoview_container, videoFragment);
			SmartClassFloatWapperFragment smartClassFragment = new SmartClassFloatWapperFragment();
			transaction.add(R.id.frag_class_container, smartClassFragment);

			transaction.commit();
		}
		// Paired with the unregister in onDestroy so the bus keeps no reference to a dead
		// activity.
		EventBus.getDefault().register(this);
		// Runs on every onCreate, including after recreation, so restored fragments are bound with
		// freshly loaded data.
		loadData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	private void loadData() {
		// Requests the detail for this class, the current user and the doctor; the loading-dialog
		// subscriber routes the outcome to one of the two callbacks below.
		Subscription subscription = RestApi.newInstance().getSmartClassDetail(mSmartClassId, getPatient().UserId, mDoctorId)
				.subscribe(new RxLoadingDialogSubscribe<RestApiResponse<SmartClassDetail>>(SmartClassDetailActivity.this) {

					@Override
					public void onResponseError(Throwable error) {
						showError(error);
					}

					@Override
					public void onResponseSuccess(RestApiResponse<SmartClassDetail> response) {

						SmartClassDetail SmartClssDetail = response.Result;
						// The id from the intent overwrites the one in the response, so both
						// fragments work with the id this screen was opened with.
						SmartClssDetail.SmartClassId = mSmartClassId;

						// Both fragments get the same object, so a change one makes to it, such as
						// the list raising the note total, is seen by the other.
						getSmartClassVideoFragment().bindData(SmartClssDetail);
						getSmartClassListFragment().bindData(SmartClssDetail);
					}
				});
		getCompositeSubscription().add(subscription);
	}

	/**
	 * Looked up by container id instead of cached, so it also returns the instance restored after
	 * recreation.
	 */
	private SmartClassVideoFragment getSmartClassVideoFragment() {
		return (SmartClassVideoFragment) getSupportFragmentManager().findFragmentById(R.id.frag_videoview_container);
	}

	private SmartClassFloatWapperFragment getSmartClassListFragment() {
		SmartClassFloatWapperFragment fragment = (SmartClassFloatWapperFragment) getSupportFragmentManager()
				.findFragmentById(R.id.frag_class_container);
		return fragment;
	}

	@Override
	public boolean onPreBackPressed(boolean isBackBar) {
		// The video fragment alone decides whether the back press is consumed here.
		return getSmartClassVideoFragment().onPreBackPressed(isBackBar);
	}
}
