/*
 * Hosts the login screen and routes its outcome. onCreate adds a LoginFragment, or reuses a
 * restored one, and binds a LoginPresenter to it. The fragment reports success through
 * onLoginSuccess, which either opens the target Intent given to jump2Here or returns RESULT_OK to
 * the caller. QQ results come back through onActivityResult into the Tencent SDK and then
 * iUiListener, which hands the openid and access token to the fragment. Every finish posts
 * OnLoginUiFinish on EventBus.
 */
package com.welrenix.dududoctor.user.ui.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.orhanobut.logger.Logger;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.welrenix.dududoctor.corelib.base.DuduDoctorBaseActivity;
import com.welrenix.dududoctor.corelib.base.NTPTimeService;
import com.welrenix.dududoctor.corelib.common.UmengEventHandler;
import com.welrenix.dududoctor.corelib.event.LoginSuccessEvent;
import com.welrenix.dududoctor.user.R;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

public class LoginActivity extends DuduDoctorBaseActivity implements LoginFragment.OnLoginSuccessListener {
    /**
     * This is the Intent to open after login, read from the "mTargetActivityName" extra. It is
     * null when the activity was started through getIntent alone.
     */
    private Intent mTargetIntent;
    LoginPresenter mLoginPresenter;

    public static Intent getIntent(Context starter) {
        return new Intent(starter, LoginActivity.class);
    }

    /**
     * Logs in first, then opens target.
     */
    public static void jump2Here(Context starter, Intent target) {
        Intent intent = getIntent(starter);
        intent.putExtra("mTargetActivityName", target);
        starter.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawableResource(R.drawable.login_bg);
        NTPTimeService.adjustLocalTime(this);
        mTargetIntent = (Intent) getIntent().getParcelableExtra("mTargetActivityName");

        LoginFragment loginFragment = getLoginFragment();
        // After a configuration change the fragment manager restores the fragment, so a new one is
        // added only on first creation, which avoids stacking two.
        if (loginFragment == null) {
            loginFragment = new LoginFragment();
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, loginFragment) .commit();
        }
        UmengEventHandler.submitEvent(this, "PageLoginOrSignIn");
        // LoginFragment serves as the view, and the presenter registers itself on it in its
        // constructor.
        mLoginPresenter = new LoginPresenter(loginFragment);

        EventBus.getDefault().register(this);
    }

    private LoginFragment getLoginFragment() {
        return (LoginFragment) getSupportFragmentManager().findFragmentById(android.R.id.content);
    }


    @Override
    public void onLoginSuccess() {
        EventBus.getDefault().post(new LoginSuccessEvent());
        // With a target, the login screen is replaced by the target. Otherwise a caller that used
        // startActivityForResult sees RESULT_OK.
        if (mTargetIntent != null) {
            startActivity(mTargetIntent);
            finish();
        } else {
            setResult(RESULT_OK);
            finish();
        }
    }


    /**
     * Weibo login results go to the fragment, all others to the Tencent SDK.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK, such as a cancelled third-party login, are ignored.
        if (resultCode == RESULT_OK) {
            if (requestCode == 32973) {
                getLoginFragment().onWeiboActivityResult(requestCode, resultCode, data);
            } else {
                Tencent.onActivityResultData(requestCode, resultCode, data, iUiListener);
            }
        }
    }

    @Override
    protected boolean isShowLightStatusBar() {
        return false;
    }

    IUiListener iUiListener = new IUiListener() {
        @Override
        public void onComplete(Object o) {
            JSONObject jsonObject = (JSONObject) o;
            // optString yields an empty string for a missing key, so doQQLogin may receive empty
            // values rather than null.
            String openid = jsonObject.optString("openid");
            String accessToken = jsonObject.optString("access_token");
            getLoginFragment().doQQLogin(openid, accessToken);
        }

        @Override
        public void onError(UiError uiError) {
            Logger.e("DEBUG", "LoginActivity -> IUiListener >> " + (uiError == null ? "null" : uiError.errorMessage + " <> \n" + uiError.errorMessage));
        }

        @Override
        public void onCancel() {

        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // recycle() nulls the presenter's view, so network callbacks that arrive later do nothing
        // instead of touching a destroyed fragment.
        mLoginPresenter.recycle();
        mLoginPresenter = null;
    }

    /**
     * Empty marker event, posted from finish() before the activity closes.
     */
    public static class OnLoginUiFinish{

    }

    @Override
    public void finish() {
        EventBus.getDefault().post(new OnLoginUiFinish());
        super.finish();
    }
}
