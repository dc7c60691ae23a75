/*
 * Logs the current user into the chat service on behalf of one activity. loginHuanXin stores the
 * success listener, then either calls it at once if the SDK is already logged in or starts
 * registration. Registration asks the REST API for chat credentials keyed by the session userId
 * and feeds them into the SDK login. Dialogs, toasts and the listener are driven through the
 * owning activity, on its UI thread for SDK callbacks.
 */
package com.welrenix.huanxin;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.welrenix.dududoctor.entity.RestApiResponse;
import com.welrenix.dududoctor.network.retrofit.RestApi;
import com.welrenix.dududoctor.ui.base.DuduDoctorBaseActivity;

import rx.Subscriber;

public class HXLoginHelper {
	private DuduDoctorBaseActivity mContext;
	private OnLoginSuccessListener mOnLoginSuccessListener;
	
	public HXLoginHelper(DuduDoctorBaseActivity context) {
		mContext = context;
	}
	
	/**
	 * Shows a loading dialog that each outcome dismisses. A REST failure shows the error and
	 * stops, so the listener is never called.
	 */
	private void register(){
		mContext.showLoadingDialog();
		RestApi.getInstance().regHuanXinUser(new HXRegisterParam(mContext.getSession().userId))
				.subscribe(new Subscriber<RestApiResponse<HXUserInfo>>() {
					@Override
					public void onCompleted() {
					}

					@Override
					public void onError(Throwable e) {
						mContext.dismissDialog();
						mContext.showError(e);
					}

					@Override
					public void onNext(RestApiResponse<HXUserInfo> hxUserInfoRestApiResponse) {
						mContext.dismissDialog();
						login(hxUserInfoRestApiResponse.Result.UserName,
								hxUserInfoRestApiResponse.Result.Password);
					}
				});
	}

	/**
	 * The listener must be stored before register runs, because the login success callback reads
	 * it.
	 */
	public void loginHuanXin(OnLoginSuccessListener onLoginSuccessListener) {
		mOnLoginSuccessListener = onLoginSuccessListener;
		if (EMChat.getInstance().isLoggedIn()) {
			mOnLoginSuccessListener.onHXLoginSuccess();
		} else {
			register();
		}
	}
	
	/**
	 * The SDK calls back off the UI thread, so both outcomes hop to the activity's UI thread
	 * before touching dialogs or toasts. On error the listener is not called, and the SDK's
	 * message is shown as a toast.
	 */
	private void login(String currentUsername, String currentPassword){
		EMChatManager.getInstance().login(currentUsername, currentPassword, new EMCallBack() {

            @Override
            public void onSuccess() {
            	mContext.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						mContext.dismissDialog();
				    	mContext.showToast("登录成功");
				    	mOnLoginSuccessListener.onHXLoginSuccess();
					}
				});
            }

            @Override
            public void onProgress(int progress, String status) {

            }

            @Override
            public void onError(final int code, final String message) {
            	mContext.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						mContext.dismissDialog();
						mContext.showToast(message);
					}
				});
            }
        });
	}

	public interface OnLoginSuccessListener {
		void onHXLoginSuccess();
	}
}
