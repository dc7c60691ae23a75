/*
 * Hosts the consultation calling fragment and links it to the chat screen. intent2Here starts the
 * activity with status, doctor id and question id extras. onCreate hands these to the fragment on
 * first creation, and the fragment is later found again by its class-name tag. While started or
 * resumed, the activity listens on EventBus to show or hide the chat badge and runs
 * StatusUpdateService for the question. Sending an image, or arriving from a push, opens the chat
 * through Router with the fragment's doctor and the question id. For image sending this goes
 * through a notice dialog unless the local config says it was already shown.
 */
package com.welrenix.dududoctor.ask.ui.questionprocess.waitingconversation;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import com.welrenix.dududoctor.ask.R;
import com.welrenix.dududoctor.ask.service.StatusUpdateService;
import com.welrenix.dududoctor.corelib.base.DuduDoctorBaseActivity;
import com.welrenix.dududoctor.corelib.common.localconfig.LocalPublicConfig;
import com.welrenix.dududoctor.corelib.event.HXBadgeEvent;
import com.welrenix.dududoctor.corelib.router.Router;
import com.welrenix.dududoctor.corelib.utils.DialogUtils;
import com.welrenix.dududoctor.corelib.utils.HXBadgeUtil;

import de.greenrobot.event.EventBus;

public class DiagnosisConversationActivity extends DuduDoctorBaseActivity {
    /**
     * Extra keys; intent2Here, onCreate and onNewIntent must all use the same ones.
     */
    private static final String ARG_COME_FROM_PUSH = "mIsFromPush";
    private static final String ARG_PARAM1 = "mStatus";
    private static final String ARG_PARAM2 = "mDoctorId";
    private static final String ARG_PARAM3 = "mQuestionId";
    private int mStatus; // 状态
    private int mDoctorId;
    private int mQuestionId;
    private ImageView mImgBadge;
    private boolean mIsFromPush;

    /**
     * FLAG_ACTIVITY_NEW_TASK allows the call from a context that is not an activity.
     */
    public static void intent2Here(Context context, int status, int doctorId, int questionId, boolean isFormPush) {
        Intent intent = new Intent(context, DiagnosisConversationActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(ARG_PARAM1, status);
        intent.putExtra(ARG_PARAM2, doctorId);
        intent.putExtra(ARG_PARAM3, questionId);
        intent.putExtra(ARG_COME_FROM_PUSH, isFormPush);
        context.startActivity(intent);
    }

    /**
     * Same as above but without the push extra, so onCreate reads the flag as false.
     */
    public static void intent2Here(Context context, int status, int doctorId, int questionId) {
        Intent intent = new Intent(context, DiagnosisConversationActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(ARG_PARAM1, status);
        intent.putExtra(ARG_PARAM2, doctorId);
        intent.putExtra(ARG_PARAM3, questionId);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_diagnosisconversation);
        mImgBadge = (ImageView) findViewById(R.id.img_badge);
        // The button is hidden, but the listener is still attached; the action_send_photo menu
        // item takes the same path.
        View viewTransfer = findViewById(R.id.btn_transfer_image);
        viewTransfer.setVisibility(View.GONE);
        viewTransfer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleTransferImage();
            }
        });
        // The push flag is honoured only on the first create, so recreation does not open the
        // chat again. The ids are read on every create.
        mIsFromPush = savedInstanceState == null && getIntent().getBooleanExtra(ARG_COME_FROM_PUSH, false);
        // Missing extras default to 0.
        mStatus = getIntent().getIntExtra(ARG_PARAM1, 0);
        mDoctorId = getIntent().getIntExtra(ARG_PARAM2, 0);
        mQuestionId = getIntent().getIntExtra(ARG_PARAM3, 0);

        // On recreation the fragment manager restores the fragment itself, so adding it again
        // would create a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.frag_container, DiagnosisCallingConversitionFragment.newInstance(mStatus, mDoctorId,
                            mQuestionId), DiagnosisCallingConversitionFragment.class.getSimpleName())
                    .commit();
        }
        // The chat launch runs 300 ms later. commit() above is asynchronous, and handleHX needs
        // getFragment() to find the added fragment.
        mImgBadge.postDelayed(new Runnable() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(mIsFromPush) {
                            handleHX();
                        }
                    }
                });
            }
        },300);
    }

    /**
     * Returns null if no fragment with this tag is attached.
     */
    private DiagnosisCallingConversitionFragment getFragment() {
        return (DiagnosisCallingConversitionFragment) getSupportFragmentManager().findFragmentByTag(
                DiagnosisCallingConversitionFragment.class.getSimpleName());
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Refreshed on every start, since HXBadgeEvent is only received while registered, from
        // onStart to onStop.
        mImgBadge.setVisibility(HXBadgeUtil.isConversationShowBadge(this) ? View.VISIBLE : View.GONE);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Status updates for this patient and question run only while resumed; onStop and
        // onDestroy also stop them.
        StatusUpdateService.startUpdate(this, getPatient().UserId, mQuestionId, 2);
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatusUpdateService.stopUpdate(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        StatusUpdateService.stopUpdate(this);
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only the fields change. The existing fragment keeps the values it was created with, and
        // mIsFromPush is not read again.
        mStatus = intent.getIntExtra(ARG_PARAM1, 0);
        mDoctorId = intent.getIntExtra(ARG_PARAM2, 0);
        mQuestionId = intent.getIntExtra(ARG_PARAM3, 0);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        if (item.getItemId() == R.id.action_send_photo) {
            handleTransferImage();
        }
        // Every item is reported as handled, whatever its id.
        return true;
    }

    private void handleTransferImage() {
        // A tap that isFastDoubleClick reports as too quick is ignored.
        if (isFastDoubleClick()) {
            return;
        }
        //已显示，不再显示
        if (LocalPublicConfig.getInstance().isServicePageShowed()) {
            handleHX();
        } else {
            String content = "1、由于运营商的原因，通话时发送图片，可能会失败\n" +
                    "2、建议您与医生沟通后，先挂断电话，再发送图片\n" +
                    "3、医生收到图片后，会再次发起通话";
            // The chat opens only when the dialog reports which == 1; other values do nothing
            // here.
            DialogUtils.showCustomDialogV2(this, "传图须知", content, 3, "开始传图", null, true,
                    new DialogUtils.OnConfirmListener() {
                        @Override
                        public void onConfirmClick(Dialog dialog, int req, int which) {
                            if (which == 1) {
                                handleHX();
                            }
                        }
                    }, 0);
        }
    }

    /**
     * mDoctor is null if the detail request has not answered. getFragment() must find the
     * fragment, or the field access throws a NullPointerException.
     */
    private void handleHX(){
        Router.newInstance().setAddress("com.welrenix.dududoctor.huanxin.ui.HuanXinChatActivity")
                .addArgument("mDoctor", getFragment().mDoctor)
                .addArgument("mQuestionId", mQuestionId)
                .start(this);
    }

    @Override
    public boolean onPreBackPressed(boolean isJudgeDirecttoHome) {
        return true;
    }

    @Override
    protected boolean isShowNavigationButton() {
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        StatusUpdateService.stopUpdate(this);
    }

    /**
     * Named for EventBus main-thread delivery. Each event recomputes the badge from HXBadgeUtil
     * rather than from the event's contents.
     */
    public void onEventMainThread(HXBadgeEvent event) {
        mImgBadge.setVisibility(HXBadgeUtil.isConversationShowBadge(this) ? View.VISIBLE : View.GONE);
    }
}
