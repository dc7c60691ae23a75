/*
 * Logs the current patient into the chat SDK for a host activity. loginHuanXin reports success at
 * once if the SDK is already logged in. Otherwise register asks the server for chat credentials,
 * and login uses them, delivering success to the listener on the UI thread. A registration error
 * or cancellation, or a login error, finishes the host activity. cancel drops the listener and
 * unsubscribes any pending registration request.
 */
package com.welrenix.dududoctor.huanxin.ui;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.welrenix.dududoctor.corelib.base.DuduDoctorBaseActivity;
import com.welrenix.dududoctor.corelib.entity.RestApiResponse;
import com.welrenix.dududoctor.corelib.network.retrofit.subscriber.RxLoadingDialogSubscribe;
import com.welrenix.dududoctor.huanxin.network.RestApi;

import rx.Subscription;

/**环信登陆逻辑*/
public class HXLoginHelper {
    private DuduDoctorBaseActivity mContext;
    private OnLoginCompleteListener mOnLoginCompleteListener;
    /**
     * Kept so cancel can stop a registration request that is still pending.
     */
    private Subscription regSubscription;
    public HXLoginHelper(DuduDoctorBaseActivity context) {
        mContext = context;
    }
    
    /**
     * 环信注册，并返回账号密码 完成后登陆
     */
    private void register() {
        //注册
        int userId;
        userId = mContext.getPatient().UserId;
        // The request carries only the patient's UserId; the server replies with the username and
        // password used for the SDK login.
        regSubscription = RestApi.newInstance().regHuanXinUser(new HXRegisterParam(userId))
                .subscribe(new RxLoadingDialogSubscribe<RestApiResponse<HXUserInfo>>(mContext) {
                    @Override
                    public void onResponseSuccess(RestApiResponse<HXUserInfo> response) {
                        login(response.Result.UserName, response.Result.Password);
                    }
                    
                    @Override
                    public void onResponseError(Throwable error) {
                        super.onResponseError(error);
                        // Failure or cancellation of registration closes the host activity,
                        // because chat cannot continue without credentials.
                        mContext.finish();
                    }

                    @Override
                    public void onResponseCancel() {
                        super.onResponseCancel();
                        mContext.finish();
                    }
                });
    }
    
    public void loginHuanXin(OnLoginCompleteListener onLoginCompleteListener) {
        mOnLoginCompleteListener = onLoginCompleteListener;
        //判断是否已登录
        try {
            boolean loggedIn = EMChat.getInstance().isLoggedIn();
            if (loggedIn) {
                if (mOnLoginCompleteListener != null) {
                    mOnLoginCompleteListener.onHXLoginSuccess();
                }
                return;
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
            //关闭该Activity
            if (mContext != null) {
                mContext.finish();
            }
        }
        register();
    }

    /**
     * After this, login success no longer reaches a listener, because both success paths check it
     * for null.
     */
    public void cancel() {
        mOnLoginCompleteListener = null;
        if (regSubscription != null && !regSubscription.isUnsubscribed()) {
            regSubscription.unsubscribe();
            regSubscription = null;
        }
    }

    /**
     * 登录
     *
     */
    private void login(String currentUsername, String currentPassword) {
        // call login method
        EMChatManager.getInstance().login(currentUsername, currentPassword, new EMCallBack() {

            @Override
            public void onSuccess() {
                if (mContext != null) {
                    // The SDK result is moved onto the UI thread before the dialog, toast and
                    // listener are touched.
                    mContext.runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            mContext.dismissDialog();

                            //成功登陆
                            mContext.showToast("登录成功");
                            //跳转Activity
                            if (mOnLoginCompleteListener != null) {
                                mOnLoginCompleteListener.onHXLoginSuccess();
                            }
                        }
                    });
                }
            }

            @Override
            public void onProgress(int progress, String status) {

            }

            @Override
            public void onError(int code, final String message) {
                if (mContext != null) {
                    mContext.runOnUiThread(new Runnable() {
                        public void run() {
                                mContext.dismissDialog();
                            mContext.showToast(message);
                            mContext.finish();
                        }
                    });
                }

            }
        });
    }
    
    /**登陆完成回调*/
    public interface OnLoginCompleteListener {
        void onHXLoginSuccess();
    }

    /**4.x 的登陆成功回调*/
    public interface OnLoginSuccessListener extends OnLoginCompleteListener {
    }

}
