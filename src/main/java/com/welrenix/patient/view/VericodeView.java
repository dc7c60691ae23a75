/*
 * Lets the user request an SMS verification code for a phone number and type it in, with the
 * request button doubling as a 60-second countdown. setPhoneNum or a button click sends the
 * request through PatientRequestHandler, but only while mTempTime is 0. onSuccess then starts a
 * Timer whose ticks are posted to the UI thread to count the label down, and requests are allowed
 * again when it reaches 0. A loading dialog is shown before each request and dismissed in either
 * callback, while getCode and checkSmsCodeInput read back what the user typed.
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
import com.welrenix.dududoctor.corelib.utils.NetWorkUtils;
import com.welrenix.dududoctor.corelib.utils.StringUtils;
import com.welrenix.dududoctor.corelib.utils.UIUtils;
import com.welrenix.patient.R;
import com.welrenix.patient.common.LocalSessionManager;
import com.welrenix.patient.network.PatientRequestHandler;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 获取验证码布局View
 */

public class VericodeView extends LinearLayout implements View.OnClickListener, HttpSyncHandler.OnResponseListener<Boolean> {
    EditText mETCode;
    Button mBtnGetCode;
    PatientRequestHandler mRequestHandler;
    String mPhoneNum;
    /**
     * Replaced by each request; the callbacks dismiss whichever dialog was shown last.
     */
    Dialog mLoadingDalog;
    boolean mIsRegister;
    public VericodeView(Context context) {
        super(context);
    }

    public VericodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mETCode = (EditText)findViewById(R.id.et_vcode);
        mBtnGetCode = (Button)findViewById(R.id.btn_getcode);
        mBtnGetCode.setOnClickListener(this);
        mRequestHandler = PatientRequestHandler.newInstance(getContext());
    }

    @Override
    public void onClick(View v) {
        // mTempTime is 0 both before the first request and after a countdown ends, so taps during
        // a running countdown are ignored.
        if (mTempTime == 0) {
            mLoadingDalog = UIUtils.showLoadingDialog(getContext());
            mRequestHandler.getSmsCode2(mPhoneNum, mIsRegister, this);
        }
    }

    private void getSmsCode() {
        if(mTempTime == 0){
            mLoadingDalog = UIUtils.showLoadingDialog(getContext());
            mRequestHandler.getSmsCode2(mPhoneNum, mIsRegister, this);
        }
    }

    /**
     * 设置手机号码并获取验证码
     */
    public void setPhoneNum(String phoneNum, boolean isRegister){
        // Stores the number and flag that later button clicks reuse, then requests a code at once,
        // subject to the same countdown check.
        this.mPhoneNum = phoneNum;
        this.mIsRegister = isRegister;
        getSmsCode();
    }

    public String getCode(){
        return mETCode.getText().toString().trim();
    }

    public boolean checkSmsCodeInput(){
        boolean isValid = false;
        // With no network this returns false without any toast; otherwise an empty code and a code
        // rejected by StringUtils.isSmsCode each show their own message.
        if (NetWorkUtils.isNetworkConnected(getContext())) {
            String smsCode = getCode();
            if (TextUtils.isEmpty(smsCode)) {
                UIUtils.showToast(getContext(), R.string.error_empty_smscode);
            } else if (!StringUtils.isSmsCode(smsCode)) {
                UIUtils.showToast(getContext(), R.string.error_invalid_smscode);
            } else {
                isValid = true;
            }
        }
        return isValid;
    }

    @Override
    public void onSuccess(ResponseResult<Boolean> result) {
        // The countdown starts only after the server accepts the request, so a failed request
        // leaves the button usable right away.
        showTimer();
        if (mLoadingDalog.isShowing()) {
            mLoadingDalog.dismiss();
        }
    }

    @Override
    public void onFailure(ResponseResult<Boolean> errorResult) {
        if (mLoadingDalog.isShowing()) {
            mLoadingDalog.dismiss();
        }
        // errorResult may be null, in which case the dialog closes with no message.
        if (errorResult != null){
            UIUtils.showToast(getContext(), errorResult.ErrorMessage);
        }
    }

    Timer mTimer;
    /**
     * 每隔1秒获取显示的时间文本
     */
    private void showTimer(){
        // The null check keeps a second success from starting a parallel timer while one is still
        // running.
        if(mTimer == null){
            mTempTime = 60;
            mTimer = new Timer();
            mTimer.schedule(new TimerTask() {

                @Override
                public void run() {
                    // TimerTask runs on the Timer's own thread; posting through the view moves
                    // setTimerText onto the UI thread, where views may be touched.
                    mETCode.post(new Runnable() {

                        @Override
                        public void run() {
                            setTimerText();
                        }
                    });
                }
            }, 0, 1000);
        }
    }

    int mTempTime;
    /**
     * 显示时间文本
     */
    private void setTimerText(){
        // Post-decrement shows the value and then lowers it: the first tick shows 60秒, the 60th
        // shows 1秒, and the 61st finds 0, restores the label and cancels the timer, about 60
        // seconds after success.
        if(mTempTime == 0){
            mBtnGetCode.setText(R.string.btn_get_vcode);
            mTimer.cancel();
            mTimer = null;
        }else{
            mBtnGetCode.setText(mTempTime--+"秒");
        }
    }

    private void checkSmsCode() {
        mLoadingDalog = UIUtils.showLoadingDialog(getContext());
        // Sends mPhoneNum, the current session's user token and the typed code; the dialog is
        // dismissed on both paths, and failures show the server's message.
        mRequestHandler.checkSmsCode(mPhoneNum, LocalSessionManager.getInstance().getSession().mUserToken, getCode(), new HttpSyncHandler.OnResponseListener<Boolean>() {
            @Override
            public void onSuccess(ResponseResult<Boolean> result) {
                mLoadingDalog.dismiss();
                if (result.mResultResponse)
                    ;

            }

            @Override
            public void onFailure(ResponseResult<Boolean> errorResult) {
                mLoadingDalog.dismiss();
                UIUtils.showToast(getContext(), errorResult.ErrorMessage);
            }
        });
    }
}
