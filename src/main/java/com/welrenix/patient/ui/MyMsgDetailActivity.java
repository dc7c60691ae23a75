/*
 * Shows one doctor notice as a titled web page. A caller either passes the whole DoctorMsg, which
 * is bound at once, or passes only its id, in which case the notice is fetched for the session
 * user before binding. bindData sets the title and puts a WebpageFragment for the notice URL into
 * the content area under TAG, which getWebpageFragment uses to find it. onNewIntent makes the same
 * choice for a new intent.
 */
package com.welrenix.patient.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.welrenix.library.entity.ResponseResult;
import com.welrenix.library.network.HttpSyncHandler;
import com.welrenix.dududoctor.corelib.webpage.WebpageFragment;
import com.welrenix.patient.R;
import com.welrenix.patient.entity.DoctorMsg;
import com.welrenix.patient.network.PatientRequestHandler;

import de.greenrobot.event.EventBus;

public class MyMsgDetailActivity extends PatientBaseActivity {
    /**
     * Used both when adding the page fragment and when looking it up.
     */
    private static final String TAG = "WebpageFragment";

    DoctorMsg mDoctorMsg;

    public static void intent2Here(Context context, DoctorMsg doctorMsg) {
        Intent intent = new Intent(context, MyMsgDetailActivity.class);
        intent.putExtra("mDoctorMsg", doctorMsg);
        context.startActivity(intent);
    }

    public static void intent2Here(Context context, int doctorMsgId) {
        Intent intent = generateIntent(context, doctorMsgId);
        context.startActivity(intent);
    }
    /**
     * Builds the id-only intent without starting it.
     */
    public static Intent generateIntent(Context context, int msgId){
        Intent intent = new Intent(context, MyMsgDetailActivity.class);
        intent.putExtra("msgId", msgId);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title stays blank until bindData sets the notice title.
        setTitle("");
        mDoctorMsg = getIntent().getParcelableExtra("mDoctorMsg");
        if (mDoctorMsg == null) {
            // A missing msgId defaults to 0, and that value is still requested.
            int msgId = getIntent().getIntExtra("msgId", 0);
            // 获取详情数据
            loadDoctorMsg(msgId);
        } else {
            bindData();
        }
    }

    private void bindData() {
        if (mDoctorMsg != null) {
            setTitle(mDoctorMsg.NoticeTitle);
            // replace, rather than add, makes a second bindData from onNewIntent swap the page
            // instead of stacking another one.
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, WebpageFragment.newInstanceForURL(mDoctorMsg.NoticeUrl),
                            TAG).commit();
        }
    }

    private void loadDoctorMsg(int msgId) {
        showLoadingDialog(true);
        PatientRequestHandler.newInstance(this).getUserNoticeOneInfoUser(getSession().mUserId, msgId, new HttpSyncHandler.OnResponseListener<DoctorMsg>() {
            @Override
            public void onSuccess(ResponseResult<DoctorMsg> result) {
                // Posted on every success callback, before the null checks.
                EventBus.getDefault().post(new MainTabMeFragment.AccountNeedLoadEvent(-1));

                showLoadingDialog(false);
                if (result == null) {
                    onFailure(result);
                    return;
                }
                // A null payload leaves the screen unbound, and no read event is posted.
                mDoctorMsg = result.mResultResponse;
                bindData();
                if (mDoctorMsg != null) {
                    // Lets MyMsgListActivity mark the matching row as read.
                    EventBus.getDefault().post(new MyMsgListActivity.MsgIsReadEvent(mDoctorMsg));
                }
            }

            @Override
            public void onFailure(ResponseResult<DoctorMsg> errorResult) {
                showLoadingDialog(false);
                if (errorResult != null) {
                    showToast(errorResult.ErrorMessage);
                } else {
                    showToast(R.string.error_load_fail);
                }
            }
        });
    }

    public WebpageFragment getWebpageFragment(){
        return (WebpageFragment) getSupportFragmentManager().findFragmentByTag(MyMsgDetailActivity.TAG);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Without setIntent, getIntent would still return the first intent's extras.
        setIntent(intent);

        mDoctorMsg = getIntent().getParcelableExtra("mDoctorMsg");
        if (mDoctorMsg == null) {
            int msgId = getIntent().getIntExtra("msgId", 0);
            loadDoctorMsg(msgId);
        } else {
            bindData();
        }
    }
}
