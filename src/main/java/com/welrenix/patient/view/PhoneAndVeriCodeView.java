/*
 * Validates a phone number and an SMS verification code entered in two child fields, and reacts to
 * the get-code button. The child views are found in onFinishInflate, so the view must be inflated
 * from a layout containing et_phone, et_vcode and btn_getcode. The validation and getter methods
 * only work after that. Each failed check shows a toast and returns false.
 */
package com.welrenix.patient.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.welrenix.library.entity.ResponseResult;
import com.welrenix.library.network.HttpSyncHandler;
import com.welrenix.dududoctor.corelib.utils.StringUtils;
import com.welrenix.dududoctor.corelib.utils.UIUtils;
import com.welrenix.patient.R;

/**
 * 手机号码、验证码输入框
 */
public class PhoneAndVeriCodeView extends LinearLayout implements View.OnClickListener, HttpSyncHandler.OnResponseListener<Boolean>{
	private Button btnGetVcode;
	private EditText mETPhone;
	private EditText mETVcode;
	Dialog mLoadingDalog;
	
	public PhoneAndVeriCodeView(Context context) {
		super(context);
	}
	
	public PhoneAndVeriCodeView(Context context,AttributeSet attrs) {
		super(context,attrs);
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		mETPhone = (EditText) findViewById(R.id.et_phone);
		mETVcode= (EditText) findViewById(R.id.et_vcode);
		btnGetVcode=(Button) findViewById(R.id.btn_getcode);
		// The view itself handles clicks on the get-code button.
		btnGetVcode.setOnClickListener(this);
	}
	
	/**
	 * 检测填写合法性
	 * @return	合法返回true
	 */
	public boolean checkInput(){
		// The phone number is checked first, so an empty code field is only reported once the
		// number is valid. The method returns true only when both checks pass.
		if(checkPhoneInput()){
			String mSmsCode = mETVcode.getText().toString().trim();
			if(TextUtils.isEmpty(mSmsCode)){
				UIUtils.showToast(getContext(), R.string.error_empty_smscode);
			}else{
				return true;
			}
		}
		return false;
	}
	
	/**
	 * 检测手机号码填写合法性
	 * @return	合法返回true
	 */
	public boolean checkPhoneInput(){
		String mUserName = mETPhone.getText().toString().trim();
		// Whitespace is trimmed before checking, so a field holding only spaces counts as empty
		// and gets the empty-number message rather than the invalid-number one.
		if (TextUtils.isEmpty(mUserName)) {
			UIUtils.showToast(getContext(), R.string.error_empty_phoneno);
		} else if(!StringUtils.isMobileNo(mUserName)){
			UIUtils.showToast(getContext(), R.string.error_invalid_phoneno);
		}else{
			return true;
		}
		return false;
	}
	
	/**
	 * 获取填写的手机号码
	 * @return	返回去空格后的手机号码
	 */
	public String getPhoneNum(){
		return mETPhone.getText().toString().trim();
	}
	
	/**
	 * 获取填写的验证码
	 * @return	返回去空格后的验证码
	 */
	public String getVeriCode(){
		return mETVcode.getText().toString().trim();
	}

	@Override
	public void onClick(View v) {
		// The loading dialog is shown only after the number passes validation. onSuccess and
		// onFailure dismiss this same dialog, so they expect onClick to have run first.
		if (checkPhoneInput()) {
			mLoadingDalog = UIUtils.showLoadingDialog(getContext());
			
		}
	}

	@Override
	public void onSuccess(ResponseResult<Boolean> result) {
		mLoadingDalog.dismiss();
		if(result.mResultResponse){//发送成功
			
		}
	}

	@Override
	public void onFailure(ResponseResult<Boolean> errorResult) {
		mLoadingDalog.dismiss();
	}
}
