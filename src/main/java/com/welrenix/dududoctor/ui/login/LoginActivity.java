/*
 * Hosts the login fragment and sends the user on once login succeeds. A caller may pass a target
 * Intent as a parcelable extra. onCreate reads it, adds or reuses the LoginFragment in the content
 * view and binds a LoginPresenter to it. On success the event bus is notified, and then one of
 * three things happens: the target opens, a question-submission check starts for a question
 * description target, or RESULT_OK goes back to the caller. Results from the QQ and Weibo SDK
 * screens are routed to the fragment, and onDestroy unregisters from the bus and detaches the
 * presenter.
 */
package com.welrenix.dududoctor.ui.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.orhanobut.logger.Logger;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.welrenix.dududoctor.common.UmengEventHandler;
import com.welrenix.dududoctor.service.NTPTimeService;
import com.welrenix.dududoctor.ui.base.DuduDoctorBaseActivity;
import com.welrenix.dududoctor.ui.login.mvp.LoginFragment;
import com.welrenix.dududoctor.ui.login.mvp.LoginPresenter;
import com.welrenix.dududoctor.ui.questionprocess.SubmitQuestionCheckActivity;
import com.welrenix.dududoctor.ui.questionprocess.questiondes.QuestionDesActivity;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

public class LoginActivity extends DuduDoctorBaseActivity implements LoginFragment.OnLoginSuccessListener{
    private static final String TARGETACTIVITYNAME = "target_class_name";
    LoginPresenter mLoginPresenter;
    /**
     * Intent to launch after login, or null when the caller gave none; in that case this activity
     * just returns RESULT_OK.
     */
    private Intent mTargetIntent;
    public static Intent getIntent(Context starter) {
        return new Intent(starter, LoginActivity.class);
    }
    public static void jump2Here(Context starter,Intent target) {
        Intent intent = getIntent(starter,target);
        starter.startActivity(intent);
    }
    public static Intent getIntent(Context starter,Intent target) {
        Intent intent = new Intent(starter, LoginActivity.class);
        intent.putExtra("mTargetActivityName", target);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        NTPTimeService.adjustLocalTime(this);

        mTargetIntent = getIntent().getParcelableExtra("mTargetActivityName");

        // After a configuration change the fragment is already restored in the content view, so a
        // new one is created only when none is found. The presenter binds to whichever instance is
        // used.
        LoginFragment loginFragment = getLoginFragment();
        if (loginFragment == null){
            loginFragment = new LoginFragment();
            getSupportFragmentManager().beginTransaction().add(android.R.id.content,loginFragment).commit();
        }
        UmengEventHandler.submitEvent(this, "PageLoginOrSignIn");
        mLoginPresenter = new LoginPresenter(loginFragment);
        EventBus.getDefault().register(this);
    }

    private LoginFragment getLoginFragment(){
        return (LoginFragment) getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    @Override
    public void onLoginSuccess() {
        EventBus.getDefault().post(new LoginFragment.OnLoginSuccessEvent());
        if(mTargetIntent!=null) {
            // A QuestionDesActivity target is not opened directly. SubmitQuestionCheckActivity
            // starts for request 1000 instead, and this activity stays open until that result
            // arrives. The target must name a component, since its class name is compared.
            if(mTargetIntent.getComponent().getClassName().equals(QuestionDesActivity.class.getName())) {
                Intent intent = new Intent(LoginActivity.this, SubmitQuestionCheckActivity.class);
                startActivityForResult(intent,1000);
                overridePendingTransition(-1,-1);
            }else {
                startActivity(mTargetIntent);
                finish();
            }
        } else {
            // Without a target the caller gets RESULT_OK, for callers that started login for a
            // result.
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * Receives the QQ SDK login result: the openid and access_token fields of the returned JSON go
     * to the fragment's doQQLogin. A missing field becomes an empty string through optString.
     */
    IUiListener iUiListener = new IUiListener() {
        @Override
        public void onComplete(Object o){
            JSONObject jsonObject = ((JSONObject) o);
            String openid = jsonObject.optString("openid");
            String accessToken = jsonObject.optString("access_token");
            getLoginFragment().doQQLogin(openid, accessToken);
        }

        @Override
        public void onError(UiError uiError) {
            Logger.e("DEBUG","LoginActivity -> IUiListener >> " + (uiError == null ? "null" : uiError.errorMessage + " <> \n" + uiError.errorMessage));
        }

        @Override
        public void onCancel() {

        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are handled. Request 76637 goes to the Tencent SDK and 32973 to
        // the fragment's Weibo handler. Any other code closes this screen; for example, request
        // 1000 coming back from SubmitQuestionCheckActivity with RESULT_OK.
        if (resultCode == RESULT_OK) {
            if (requestCode == 76637){
                Tencent.onActivityResultData(requestCode, resultCode, data, iUiListener);
                if (requestCode == 10100) {
                    Tencent.handleResultData(data, iUiListener);
                }
            }else if (requestCode == 32973){
                // 接收微客户端博请求的响应结果
                getLoginFragment().onWeiboActivityResult(requestCode, resultCode, data);
            }else {
                Logger.e("onActivityResult******************");
                finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching the presenter nulls its view, so network callbacks that finish later are
        // dropped instead of reaching the destroyed fragment.
        EventBus.getDefault().unregister(this);
        mLoginPresenter.recycle();
        mLoginPresenter = null;
    }
}
