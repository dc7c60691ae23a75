/*
 * Base activity that reports pause and resume to MobclickAgent analytics, sends both the toolbar
 * home button and the hardware back key through one overridable back hook, and manages a single
 * loading dialog. While the activity is resumed it listens for the HttpSyncHandler user-check-fail
 * broadcast and passes the broadcast's error code and message to an overridable handler. The
 * receiver is created and registered in onResume and unregistered either in onPause or on its
 * first broadcast.
 */
package com.welrenix.library.ui;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.welrenix.library.network.HttpSyncHandler;
import com.welrenix.dududoctor.corelib.utils.UIUtils;

import java.util.Set;

public class BaseActivity extends ActionBarActivity {

    /**
     * The dialog last shown by showLoadingDialog; showLoadingDialog sets it back to null when it
     * dismisses the dialog.
     */
    Dialog mLoadingDialog;

    /**
     * Non-null only while registered, so the null checks in onPause and onReceive stop the same
     * receiver from being unregistered twice.
     */
    UserCheckFailReceiver mUserCheckFailReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    protected <T extends View> T getView(int id) {
        return (T) findViewById(id);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home button uses the same hook as the back key, so a subclass returning true keeps
        // the activity open in both cases.
        if (item.getItemId() == android.R.id.home && !onPrePressBackBtn()) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    protected boolean isShowBackButton() {
        return true;
    }

    /**
     * 在点击默认返回行为之前调用，子类可重写
     */
    protected boolean onPrePressBackBtn() {
        // The default of false means back always finishes the activity.
        return false;
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * 关闭当前activity时，是否需要动画效果
     */
    protected boolean isAnimFinish(){
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        // Dismisses any loading dialog so it does not stay open after the activity leaves the
        // foreground.
        showLoadingDialog(false);
        if (null != mUserCheckFailReceiver) {
            unregisterReceiver(mUserCheckFailReceiver);
            mUserCheckFailReceiver = null;
        }
    }
    /**
     * Gets the broadcast's error code (0 if the extra is absent) and its message; the default does
     * nothing.
     */
    protected void onUserCheckFailReceive(int errorCode, String errorMsg){}
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(HttpSyncHandler.USERCHECKFAIL_RECEIVER_ACTION);
        mUserCheckFailReceiver = new UserCheckFailReceiver();
        registerReceiver(mUserCheckFailReceiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    class UserCheckFailReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Unregistering here means a resumed activity reacts to at most one failure broadcast,
            // and onPause then skips the unregister call.
            if (null != mUserCheckFailReceiver) {
                unregisterReceiver(mUserCheckFailReceiver);
                mUserCheckFailReceiver = null;
            }
            Bundle bundle = intent.getExtras();
            Set<String> ss = bundle.keySet();
            String ttt = "";
            for (String s : ss){
                ttt = ttt + s;
            }
            int errorCode = intent.getIntExtra("com.welrenix.library.network.usercheckfail.receiver.errorcode", 0);
            String errorMsg = intent.getStringExtra("com.welrenix.library.network.usercheckfail.receiver.errormsg");
            onUserCheckFailReceive(errorCode, errorMsg);
        }
    }

    public void showToast(int resId) {
        Toast.makeText(this, getString(resId), Toast.LENGTH_SHORT).show();
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // True consumes the key; otherwise the activity finishes and the event still goes to
            // the superclass.
            boolean handled = onPrePressBackBtn();
            if (handled)
                return true;
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    public void showToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    protected Dialog showLoadingDialog(boolean visibility) {
        Dialog d = null;
        // Hiding when no dialog exists does nothing; hiding an existing dialog dismisses it; both
        // cases return null, and only showing returns the new dialog.
        if (mLoadingDialog == null && !visibility) {
            d = mLoadingDialog;
        }
        else {
            if (!visibility) {
                mLoadingDialog.dismiss();
                mLoadingDialog = null;
            }
            else {
                mLoadingDialog = UIUtils.showLoadingDialog(this);
                d = mLoadingDialog;
            }
        }
        return d;
    }
}
