/*
 * Collects a phone number and an SMS verification code, requests the code from the server and
 * hands both values to an OnButtonNextListener. initViews wires the buttons and fills the phone
 * field from the SIM line number. Tapping the get-code button validates the phone and calls
 * getSmsCode2; its success callback starts a one-second countdown that blocks new requests until
 * it reaches zero. Tapping next validates both fields, then passes them straight on in register
 * mode, or first asks the server to check the code. mPhoneNum, mSmsCode and mLoadingDalog are
 * shared between the click handlers and the network callbacks.
 */
package com.welrenix.patient.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.welrenix.library.entity.ResponseResult;
import com.welrenix.library.network.HttpSyncHandler.OnResponseListener;
import com.welrenix.dududoctor.corelib.utils.StringUtils;
import com.welrenix.dududoctor.corelib.utils.UIUtils;
import com.welrenix.patient.R;
import com.welrenix.patient.network.PatientRequestHandler;

import java.util.Timer;
import java.util.TimerTask;

/**手机号码和验证码
 * 
 */
public class PhoneAndVeriCodeFragment extends PatientBaseFragment implements View.OnClickListener, OnResponseListener<Boolean>{
	private EditText mETPhone, mETVcode;
	private Button mBtnGetVcode, mBtnNext;
	
//	获取验证码按钮的文字
	String getVodeButtonText;
//	倒计时，秒数
	int mTempTime;
	/**
	 * Non-null only while a countdown runs; showTimer checks for null so it does not start a
	 * second timer.
	 */
	Timer mTimer;
	
	/**
	 * Set from the host activity in onAttach or through setOnButtonNextListener; the next button
	 * does nothing while it is null.
	 */
	OnButtonNextListener mOnButtonNextListener;
	Dialog mLoadingDalog;
//	用户输入的手机号码和验证码
	String mPhoneNum, mSmsCode;
	/**是否是注册页面*/
	boolean mIsRegister;
	/**注册服务协议*/
	View mViewRegisterRule;

	@Override
	public int getFragResId() {
		return R.layout.fragment_phone_vericode;
	}

	@Override
	public void initViews(View rootView, Bundle savedInstanceState) {
		mETPhone = (EditText) rootView.findViewById(R.id.et_phone);
		mETVcode = (EditText) rootView.findViewById(R.id.et_vcode);
		mBtnGetVcode = (Button) rootView.findViewById(R.id.btn_getcode);
		mBtnNext = (Button) rootView.findViewById(R.id.btn_next);
		mViewRegisterRule = rootView.findViewById(R.id.view_register_rule);
		rootView.findViewById(R.id.tv_service_agreement).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), CommonTextActivity.class);
				intent.putExtra("mTitle", getString(R.string.title_service_agreement));
				intent.putExtra("content", "ServiceAgreement");
				startActivity(intent);
			}
		});

		mBtnGetVcode.setOnClickListener(this);
		mBtnNext.setOnClickListener(this);
		
		TelephonyManager phoneMgr = (TelephonyManager)getActivity().getSystemService(Context.TELEPHONY_SERVICE); 
		// getLine1Number can return null or empty, so the field is filled only for a non-empty
		// result.
		mPhoneNum= phoneMgr.getLine1Number();
		if (!TextUtils.isEmpty(mPhoneNum)) {
			// Only a number containing "+86" has that text removed and focus moved to the code
			// field; any other number is still shown, but focus stays where it is.
			if (mPhoneNum.contains("+86")) {
				mPhoneNum = mPhoneNum.replace("+86", "");
				mETVcode.requestFocus();
				mETVcode.requestFocusFromTouch();
			}
			mETPhone.setText(mPhoneNum);
		}
		
		getVodeButtonText = getResources().getString(R.string.btn_get_vcode);

		if (getArguments() != null) {
			// Only newRegisterInstance sets this flag; any other creation leaves it false, which
			// hides the agreement view and sends next through the server check.
			mIsRegister = getArguments().getBoolean("mIsRegister", false);
		}
        mViewRegisterRule.setVisibility(mIsRegister ? View.VISIBLE : View.GONE);
	}

    public static PhoneAndVeriCodeFragment newRegisterInstance() {
        PhoneAndVeriCodeFragment frag = new PhoneAndVeriCodeFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("mIsRegister", true);
        frag.setArguments(bundle);
        return frag;
    }

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_getcode:
			// Ignores taps while a countdown runs: with mTempTime at 42 the button shows "42秒" and
			// no request goes out.
			if (mTempTime == 0) {
				handlerSmsCode();
			}
			break;
		case R.id.btn_next:
			// checkInput also copies the trimmed field text into mPhoneNum and mSmsCode, which the
			// calls below then send.
			if (mOnButtonNextListener != null && checkInput()) {
				if (mIsRegister) {
					mOnButtonNextListener.onButtonNext(mPhoneNum, mSmsCode);
				} else {
					checkSmsCode();
				}
			}
			break;

		default:
			break;
		}
	}

	private void checkSmsCode() {
		mLoadingDalog = UIUtils.showLoadingDialog(getActivity());
		// mPhoneNum and mSmsCode were refreshed by checkInput just before this call; the user
		// token comes from the session.
		PatientRequestHandler.newInstance(getActivity()).checkSmsCode(mPhoneNum,
				getSession().mUserToken,
				mSmsCode,
				new OnResponseListener<Boolean>() {
					@Override
					public void onSuccess(ResponseResult<Boolean> result) {
						mLoadingDalog.dismiss();
						// A response that arrives but carries false means the server rejected the
						// code, so the listener is not called and the server's message is shown.
						if (result.mResultResponse) {
							mOnButtonNextListener.onButtonNext(mPhoneNum, mSmsCode);
						} else {
							UIUtils.showToast(getActivity(), result.ErrorMessage);
						}
					}

					@Override
					public void onFailure(ResponseResult<Boolean> errorResult) {
						mLoadingDalog.dismiss();
						UIUtils.showToast(getActivity(), errorResult.ErrorMessage);
					}
				});
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast is guarded, so an activity that does not implement the interface leaves the
		// listener null unless setOnButtonNextListener is used.
		if (activity instanceof OnButtonNextListener) {
			mOnButtonNextListener = (OnButtonNextListener) activity;
		};
	}
	
	private void handlerSmsCode() {
		if (checkPhoneInput()) {
			mLoadingDalog = UIUtils.showLoadingDialog(getActivity());
			// Passes this fragment as the listener, so the outcome arrives in onSuccess or
			// onFailure below.
			PatientRequestHandler.newInstance(getActivity()).getSmsCode2(mPhoneNum, mIsRegister, this);
		}
	}
	
	private boolean checkInput() {
		// Short-circuits, so an invalid phone shows only its own toast and the code field is not
		// read.
		return checkPhoneInput() && checkSmsCodeInput();
	}

	private boolean checkPhoneInput() {
		boolean valid = false;
        mPhoneNum= mETPhone.getText().toString().trim();
		if (TextUtils.isEmpty(mPhoneNum)) {
			UIUtils.showToast(getActivity(), R.string.error_empty_phoneno);
		} else if (!StringUtils.isMobileNo(mPhoneNum)) {
			UIUtils.showToast(getActivity(), R.string.error_invalid_phoneno);
		} else {
			valid = true;
		}
		return valid;
	}
	
	private boolean checkSmsCodeInput() {
		boolean valid = false;
        mSmsCode= mETVcode.getText().toString().trim();
		if (TextUtils.isEmpty(mSmsCode)) {
			UIUtils.showToast(getActivity(), R.string.error_empty_smscode);
		} else if (!StringUtils.isSmsCode(mSmsCode)) {
			UIUtils.showToast(getActivity(), R.string.error_invalid_smscode);
		} else {
			valid = true;
		}
		return valid;
	}
	
	private void showTimer() {
		if (mTimer == null) {
			mTempTime = 60;
			mTimer = new Timer();
			// Runs on a timer thread every 1000 ms, starting at once, so each tick is posted to
			// the button and the view changes on the UI thread.
			mTimer.schedule(new TimerTask() {
				@Override
				public void run() {
					mBtnGetVcode.post(new Runnable() {
						@Override
						public void run() {
							setTimerText();
						}});
				}
			}, 0, 1000);
		}
	}
	
	private void setTimerText() {
		if (mTempTime == 0) {
			mBtnGetVcode.setText(R.string.btn_get_vcode);
			mTimer.cancel();
			mTimer = null;
		} else {
			// Shows the current value, then decrements it. Starting at 60, the button reads 60秒,
			// 59秒 … 1秒, and the tick after that finds zero and restores the text.
			mBtnGetVcode.setText(mTempTime-- + "秒");
		}
	}

	@Override
	public void onSuccess(ResponseResult<Boolean> result) {
		mLoadingDalog.dismiss();
		// The countdown starts only after the server accepted the request; a failure leaves
		// mTempTime at zero so the user can retry at once.
		showTimer();
	}

	@Override
	public void onFailure(ResponseResult<Boolean> errorResult) {
		mLoadingDalog.dismiss();
		UIUtils.showToast(getActivity(), errorResult.ErrorMessage);
	}

	public interface OnButtonNextListener {
		public void onButtonNext(String phoneNum, String vcode);
	}
	
	public void setOnButtonNextListener(OnButtonNextListener listener) {
		this.mOnButtonNextListener = listener;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops the timer so no ticks are posted to the button after the fragment is destroyed.
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
	}
}
