/*
 * Hosts a diagnosis conversation screen. A single calling-conversation fragment holds the call,
 * and the activity owns the toolbar, a chat badge and a send-photo menu action that logs in to
 * HuanXin and then opens the chat. The doctor and question ids arrive as intent extras and are
 * handed to the fragment. The chat jump reads the doctor from that fragment, which it finds by
 * tag. Between onStart and onStop the activity polls status through StatusUpdateService and
 * listens on EventBus for badge changes.
 */
package com.welrenix.dududoctor.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import com.welrenix.dududoctor.R;
import com.welrenix.dududoctor.common.LocalPublicConfig;
import com.welrenix.dududoctor.service.StatusUpdateService;
import com.welrenix.dududoctor.ui.base.DuduDoctorBaseActivity;
import com.welrenix.dududoctor.utils.DialogUtils;
import com.welrenix.huanxin.HXBadgeUtil;
import com.welrenix.huanxin.HXLoginHelper;
import com.welrenix.huanxin.HuanXinChatActivity;

import de.greenrobot.event.EventBus;

public class DiagnosisConversationActivity extends DuduDoctorBaseActivity {
    private int mStatus;
    private int mDoctorId;
    private int mQuestionId;
    private boolean mIsFromPush;
    private ImageView mImgBadge;

    /**
     * Starts the screen. A true push flag makes onCreate open the chat by itself about 300 ms
     * after creation. FLAG_ACTIVITY_NEW_TASK lets a Context that is not an Activity, such as a
     * service, start it.
     */
    public static void intent2Here(Context context, int from, int doctorId,
                                   int questionId, boolean isFromPush) {
        Intent intent = new Intent(context, DiagnosisConversationActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("mStatus", from);
        intent.putExtra("mDoctorId", doctorId);
        intent.putExtra("mQuestionId", questionId);
        intent.putExtra("mIsFromPush", isFromPush);
        context.startActivity(intent);
    }

    /**
     * Same as the other overload but writes no push extra, so getBooleanExtra falls back to false
     * and the chat is not opened automatically.
     */
    public static void intent2Here(Context context, int from, int doctorId,
                                   int questionId) {
        Intent intent = new Intent(context, DiagnosisConversationActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("mStatus", from);
        intent.putExtra("mDoctorId", doctorId);
        intent.putExtra("mQuestionId", questionId);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_diagnosisconversation);
        mImgBadge = (ImageView) findViewById(R.id.img_badge);
        setSupportActionBar((Toolbar) findViewById(R.id.toolBar));
        // The ids are read on every create, including recreation. The push flag is honoured only
        // on the first create, so recreation does not open the chat again.
        mIsFromPush = savedInstanceState == null
                && getIntent().getBooleanExtra("mIsFromPush",false);
        mStatus = getIntent().getIntExtra("mStatus", 0);
        mDoctorId = getIntent().getIntExtra("mDoctorId", 0);
        mQuestionId = getIntent().getIntExtra("mQuestionId", 0);
        // This runs only on the first create. After recreation the fragment manager restores the
        // fragment under the same tag, so adding it again would give two.
        if (savedInstanceState == null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(
                            R.id.frag_container,
                            DiagnosisCallingConversitionFragment.newInstance(
                                    mStatus, mDoctorId, mQuestionId),
                            "DiagnosisCallingConversitionFragment").commit();
        }
        // Opening the chat waits 300 ms on the badge view's queue and then runs on the UI thread.
        // It does nothing when mIsFromPush is false.
        mImgBadge.postDelayed(new Runnable() {
            @Override
            public void run() {
                DiagnosisConversationActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(mIsFromPush){
                            handleHX();
                        }
                    }
                });
            }
        }, 300);
    }

    /**
     * Looks up the fragment by the tag used in onCreate. It returns null before that transaction
     * has run, which handleHX checks.
     */
    private DiagnosisCallingConversitionFragment getFragment() {
        return (DiagnosisCallingConversitionFragment) getSupportFragmentManager()
                .findFragmentByTag("DiagnosisCallingConversitionFragment");
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The badge is recomputed here because onStop unregisters from EventBus, so badge events
        // posted while the screen is stopped are never received.
        mImgBadge.setVisibility(HXBadgeUtil.isConversationShowBadge()?View.VISIBLE:View.GONE);
        // Polling runs only while the screen is visible and is stopped in onStop. The value 2 and
        // the user and question ids are passed through as given.
        StatusUpdateService.startUpdate(this,
                2, getSession().userId,
                mQuestionId);
        // The check stops a second register call from failing, since greenrobot EventBus rejects
        // registering the same subscriber twice.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
        StatusUpdateService.stopUpdate(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only the three ids are replaced from the new intent. mIsFromPush and the fragment
        // already shown keep what they got at creation, but handleHX will use the new question id.
        mStatus = intent.getIntExtra("mStatus", 0);
        mDoctorId = intent.getIntExtra("mDoctorId", 0);
        mQuestionId = intent.getIntExtra("mQuestionId", 0);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.menu_conversation, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        if (item.getItemId() == R.id.action_send_photo) {
            // Ignores a quick second tap but still reports the item as handled.
            if(isFastDoubleClick())return true;
            // If the service page has been shown, the chat opens directly. Otherwise a notice
            // dialog about sending photos during a call comes first, and only a which value of 1
            // from its listener goes on to the chat.
            if (LocalPublicConfig.getInstance().isServicePageShowed()) {
                handleHX();
            } else {
                String content = "1、由于运营商的原因，通话时发送图片，可能会失败\n" +
                        "2、建议您与医生沟通后，先挂断电话，再发送图片\n" +
                        "3、医生收到图片后，会再次发起通话";
                DialogUtils.showCustomDialogV2(this, "服务中传图须知", content,
                        3, "开始传图", "取消", false,
                        new DialogUtils.OnConfirmListener() {
                            @Override
                            public void onConfirmClick(int req, int which) {
                                if (which == 1) {
                                    handleHX();
                                }
                            }
                        }, 0);
            }
        }
        // Every item, including unknown ones, is reported as handled.
        return true;
    }

    /**
     * Logs in to HuanXin and, on success, opens the chat for the fragment's doctor and the current
     * question id. If the fragment is missing by then, nothing opens.
     */
    private void handleHX() {
        new HXLoginHelper(this)
                .loginHuanXin(new HXLoginHelper.OnLoginSuccessListener() {
                    @Override
                    public void onHXLoginSuccess() {
                        if (getFragment() != null)
                            HuanXinChatActivity.jump2Here(
                                    DiagnosisConversationActivity.this,
                                    getFragment().mDoctor, mQuestionId);
                    }
                });
    }

    @Override
    protected boolean onPrePressNavigationButton(boolean isHomeButton) {
        return true;
    }

    @Override
    protected boolean isShowNavigationButton() {
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Marker event with no data. Posting it tells a started screen to read the badge state again.
     */
    public static class HXBadgeEvent {
    }

    /**
     * greenrobot EventBus delivers onEventMainThread on the main thread, so the view can be
     * changed here directly. It is called only while the activity is registered, between onStart
     * and onStop.
     */
    public void onEventMainThread(HXBadgeEvent event) {
        mImgBadge.setVisibility(HXBadgeUtil.isConversationShowBadge()?View.VISIBLE:View.GONE);
    }
}
