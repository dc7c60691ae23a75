/*
 * Lets a signed-in user replace a temporary password with a new one typed twice, then signs the
 * user out. Every text change in either field invalidates the options menu, so onCreateOptionsMenu
 * reruns checkInput silently to pick the active or grey done icon. Tapping done reruns checkInput
 * with warnings and, if it returns a password, sends it for the session's user. A true result then
 * starts a logout, whose listener wipes both local databases, drops the session, broadcasts a
 * logout event and opens the main pager.
 */
package com.welrenix.patient.ui;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.welrenix.library.entity.ResponseResult;
import com.welrenix.library.network.HttpSyncHandler;
import com.welrenix.dududoctor.corelib.utils.UIUtils;
import com.welrenix.patient.R;
import com.welrenix.patient.common.LocalSessionManager;
import com.welrenix.patient.event.AccountStatusEvent;
import com.welrenix.patient.network.PatientRequestHandler;
import com.welrenix.patient.provider.DBHelper;

import de.greenrobot.event.EventBus;

public class ResetTempPassword2Activity extends PatientBaseActivity implements TextWatcher, HttpSyncHandler.OnResponseListener<Boolean> {

    /**
     * Filled by ButterKnife.inject in onCreate through the generated injector, which assigns the
     * fields directly, so they cannot be private.
     */
    @InjectView(R.id.et_new_pwd)
    EditText mEtNewPwd;
    @InjectView(R.id.et_new_pwdsure)
    EditText mEtNewPwdsure;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_temp_password);
        ButterKnife.inject(this);
        // The activity is the watcher for both fields, so a change in either one re-evaluates the
        // done icon.
        mEtNewPwd.addTextChangedListener(this);
        mEtNewPwdsure.addTextChangedListener(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.reset_temp_password, menu);
        MenuItem menuItem = menu.findItem(R.id.action_done);
        // checkInput(false) validates without toasts. A non-null return means both fields are
        // complete and match, so the active icon is shown.
        menuItem.setIcon(checkInput(false) != null ? R.drawable.ic_check : R.drawable.ic_check_grey);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        if (item.getItemId() == R.id.action_done) {
            // A non-null return is the confirmed password to send. A null return means a warning
            // toast was already shown, and nothing is sent.
            String testDone = checkInput(true);
            if (testDone != null) {
                showLoadingDialog(true);
                PatientRequestHandler.newInstance(this).passwordInitialRest(getSession().mUserId, testDone, this);
            }
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    /**
     * Returns the confirmed password or null, checking in this order: the first field is non-empty
     * and at least 6 characters after trimming, then the second field is non-empty and equal to
     * the first. For example, "abc12" fails as too short, and "abc123" against "abc124" fails as
     * unequal. showWarn decides whether a toast explains the first failure found.
     */
    private String checkInput(boolean showWarn) {
        String password = mEtNewPwd.getText().toString().trim();
        if (TextUtils.isEmpty(password)) {
            if (showWarn) {
                showToast(R.string.error_empty_password);
            }
            return null;
        } else if (password.length() < 6) {
            if (showWarn) {
                showToast(R.string.error_invalid_password);
            }
            return null;
        }
        String password2 = mEtNewPwdsure.getText().toString().trim();
        if (TextUtils.isEmpty(password2)) {
            if (showWarn) {
                showToast(R.string.error_empty_repeat_password);
            }
            return null;
        } else if (!password2.equals(password)) {
            if (showWarn) {
                showToast(R.string.error_not_equal_password);
            }
            return null;
        }
        return password2;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // 判断menu图标状态
        supportInvalidateOptionsMenu();
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onSuccess(ResponseResult<Boolean> result) {
        // The payload must be both non-null and true. A null or false payload is handled like a
        // failure.
        if (result.mResultResponse != null && result.mResultResponse) {
            // Logout starts only after the password change succeeds. The loading dialog stays up
            // until mLogoutListener answers.
            PatientRequestHandler.newInstance(this).doLogout(getSession().mUserId, mLogoutListener);
        } else {
            onFailure(result);
        }
    }

    @Override
    public void onFailure(ResponseResult<Boolean> errorResult) {
        // Shows the server's text when there is a positive code and a non-empty message, and a
        // generic reset error otherwise. The dialog is hidden in both branches.
        if (errorResult.ErrorCode > 0 && !TextUtils.isEmpty(errorResult.ErrorMessage)) {
            showToast(errorResult.ErrorMessage);
            showLoadingDialog(false);
        } else {
            showToast(R.string.error_reset_pwd);
            showLoadingDialog(false);
        }
    }

    /**
     * Finishes sign-out after the password change. It clears local data through both DBHelper
     * classes, removes the stored session, posts AccountStatusEvent.LOGOUT to subscribers and
     * opens the main pager at index 0.
     */
    HttpSyncHandler.OnResponseListener<Boolean> mLogoutListener = new HttpSyncHandler.OnResponseListener<Boolean>() {
        @Override
        public void onSuccess(ResponseResult<Boolean> result) {
            showLoadingDialog(false);
            DBHelper.clear(ResetTempPassword2Activity.this);
            com.welrenix.library.provider.DBHelper.clear(ResetTempPassword2Activity.this);
            LocalSessionManager.getInstance().remove();
            EventBus.getDefault().post(AccountStatusEvent.LOGOUT);
            MainPagerActivity.intent2Here(ResetTempPassword2Activity.this, 0);
        }

        @Override
        public void onFailure(ResponseResult<Boolean> errorResult) {
            // A failed logout only reports an error, leaving the session and local data as they
            // were.
            showLoadingDialog(false);
            UIUtils.showToast(ResetTempPassword2Activity.this, R.string.error_logout);
        }
    };
}
