/*
 * Shows a pay or treatment action in the action bar for the doctor passed in the intent, and keeps
 * its label and enabled state in step with that doctor's flags. A tap goes to login, to a free
 * question submission, or to the payment screen. After login the activity comes back through
 * onNewIntent with the IsLogin extra, reloads the doctor, refreshes the button and posts the new
 * doctor on EventBus. mDoctor is read in onCreate before the menu exists, and initTreatmentState
 * needs the views that onCreateOptionsMenu looks up, so that order of calls is required.
 */
package com.welrenix.patient.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.welrenix.dududoctor.ask.ui.smartdoctors.DoctorDetailActivity;
import com.welrenix.dududoctor.corelib.entity.Doctor;
import com.welrenix.library.entity.ResponseResult;
import com.welrenix.library.network.HttpSyncHandler;
import com.welrenix.dududoctor.corelib.utils.UIUtils;
import com.welrenix.patient.R;
import com.welrenix.patient.entity.PayQuestionCheck;
import com.welrenix.patient.network.PatientRequestHandler;
import com.welrenix.patient.utils.IntentUtils;

import de.greenrobot.event.EventBus;

public class DoctorEffectBaseActivity extends PatientBaseActivity implements View.OnClickListener{

	protected Doctor mDoctor;
	View mPayView;
	TextView mBtnPay;
	/**
	 * Set true on every onNewIntent, whether or not a reload happened.
	 */
	protected boolean mIsLogin;//是否已调过login
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mDoctor = getIntent().getParcelableExtra("EXTRA_PARA_DOCTOR");
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.doctor_effect, menu);

		// The item's custom action view replaces the default menu item, so clicks reach onClick,
		// which reacts only when the clicked view's id is view_pay.
		MenuItem item = menu.findItem(R.id.action_pay_treament);
		mPayView = MenuItemCompat.getActionView(item);
		mPayView.setOnClickListener(this);
		mBtnPay = (TextView) mPayView.findViewById(R.id.tv_action_text);
		// Runs only here and after a reload, because mPayView and mBtnPay are null until the menu
		// is inflated.
		initTreatmentState(mDoctor);
		return true;
	}

	/**
	 * Enabled state comes from the mDoctor field; the label comes from the parameter, and both
	 * shown callers pass mDoctor. Label choice: IsPayQuestion 1 gives the immediate text;
	 * otherwise AuthPay 0 disables the text view; otherwise SpecialPrice 0 gives the free text and
	 * any other price gives the pay text. For example IsPayQuestion 0, AuthPay 1 and SpecialPrice
	 * 0 leave the view enabled with the free label.
	 */
	protected void initTreatmentState(Doctor doctor) {
		mPayView.setEnabled(mDoctor.AuthPay==1);
		if(doctor.IsPayQuestion == 1){
			mBtnPay.setText(R.string.immediately_treament);
		}
		else{
			if(doctor.AuthPay==0) {
				mBtnPay.setEnabled(false);
			}
			else{
				if(doctor.SpecialPrice == 0){
					mBtnPay.setText(R.string.free_treament);
				}
				else{
					mBtnPay.setText(R.string.pay_treament);
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.view_pay) {
			if(mPayView.isEnabled()){
				// Without a valid session this same activity class is relaunched behind login with
				// its current extras plus IsLogin, so handlerNewIntent reloads the doctor on
				// return.
				if(!getSession().isValid()){
					Intent intent = IntentUtils.getIntentNeedLogin(this, getClass());
					intent.putExtras(getIntent().getExtras());
					intent.putExtra("IsLogin", true);
					startActivity(intent);
				}
				else{
					// A price of 0 submits a question straight away; any other price opens payment
					// directly.
					if(mDoctor.SpecialPrice == 0){
						submitEventQuestion();
					}
					else{
						Intent intent = IntentUtils.getPayIntent(this, mDoctor);
						startActivity(intent);
					}
				}
			}
		}
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		handlerNewIntent(intent);
	}

	private void handlerNewIntent(Intent intent) {
		boolean isLogin = intent.getBooleanExtra("IsLogin", false);
		// Reloads only when the intent came back from login and the session is now valid.
		if (isLogin && getSession().isValid())
		{
			loadDoctor();
		}
		mIsLogin = true;
	}
	
	/**
	 * Kept as a field because onStop cancels the request by this same listener reference.
	 */
	HttpSyncHandler.OnResponseListener<Doctor> loadDoctorListener = new HttpSyncHandler.OnResponseListener<Doctor>() {

		@Override
		public void onSuccess(ResponseResult<Doctor> result) {
			showLoadingDialog(false);
			// A null result or payload leaves the old doctor and button state untouched.
			if(result != null && result.mResultResponse != null){
				mDoctor = result.mResultResponse;
				initTreatmentState(mDoctor);
				EventBus.getDefault().post(result.mResultResponse);
			}
		}

		@Override
		public void onFailure(ResponseResult<Doctor> errorResult) {
			showLoadingDialog(false);
		}
	};
	
	protected void loadDoctor(){
		showLoadingDialog(true);
		// Uses the current doctor's id and the session user id; both callbacks close the loading
		// dialog that was opened here.
		PatientRequestHandler.newInstance(this)
			.getDoctorDetail(mDoctor.DoctorId, getSession().mUserId, loadDoctorListener);
	}

	private void submitEventQuestion(){
		// If the session is invalid, login leads to DoctorDetailActivity rather than back here.
		if (!getSession().isValid()) {
			Intent intent = IntentUtils.getIntentNeedLogin(this, DoctorDetailActivity.class);
			startActivity(intent);
		} else {
			showLoadingDialog(true);
			PatientRequestHandler.newInstance(this)
				.submitPayQuestionForActivity(getSession().mUserId, mDoctor.DoctorId, 0, handlerCheck);
		}
	}
	

	//提交问题监听  
	private HttpSyncHandler.OnResponseListener<PayQuestionCheck> handlerCheck = new HttpSyncHandler.OnResponseListener<PayQuestionCheck>() {
		@Override
		public void onSuccess(ResponseResult<PayQuestionCheck> result) {
			showLoadingDialog(false);
			// Success needs a non-null result, ErrorCode of 0 or less, and a payload; anything
			// else goes to onFailure with the same result. For example ErrorCode 0 with a null
			// payload shows the generic submit error.
			if (result != null && result.ErrorCode<=0 && result.mResultResponse != null) {
				Intent intent = IntentUtils.getPayIntent(DoctorEffectBaseActivity.this, mDoctor);
				startActivity(intent);
			}else{
				onFailure(result);
			}
		}

		@Override
		public void onFailure(ResponseResult<PayQuestionCheck> errorResult) {
			showLoadingDialog(false);
			// The server message is shown only for a positive ErrorCode; null results and other
			// codes get the generic string.
			if(errorResult == null)
				UIUtils.showToast(DoctorEffectBaseActivity.this, R.string.error_submit);
			else if (errorResult.ErrorCode > 0){
				UIUtils.showToast(DoctorEffectBaseActivity.this, errorResult.ErrorMessage);
			}
			else{
				UIUtils.showToast(DoctorEffectBaseActivity.this, R.string.error_submit);
			}
		}
	};
	
	
	@Override
	protected void onStop() {
		super.onStop();
		
		// Cancels by listener, so only the doctor reload started by loadDoctor is targeted here.
		PatientRequestHandler.newInstance(this)
			.cancelRequest(loadDoctorListener);
	}

}
