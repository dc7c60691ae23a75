/*
 * Hosts the call-screen fragment for one question and lets the user move to a chat with the
 * doctor. onCreate reads the launch extras and adds the fragment once. While visible, the activity
 * keeps a status update service running and listens on EventBus for badge events. Sending images,
 * from a button or a menu item, goes through handleTransferImage. It may first show a notice
 * dialog, then logs in through HXLoginHelper and opens the chat with the fragment's doctor.
 */
package com.welrenix.dududoctor.ui.questionprocess.waitingconversation;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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

public class DiagnosisConversationActivity extends DuduDoctorBaseActivity
{

    private int mStatus;
    private int mDoctorId;
    private int mQuestionId;
    private boolean mIsFromPush;
    private ImageView mImgBadge;

    /**
     * Both overloads start a new task. This one also carries the push flag, which makes onCreate
     * open the chat on its own.
     */
    public static void intent2Here(Context context, int status, int doctorId, int questionId, boolean isFromPush)
    {
        Intent intent = new Intent(context, DiagnosisConversationActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("mStatus", status);
        intent.putExtra("mDoctorId", doctorId);
        intent.putExtra("mQuestionId", questionId);
        intent.putExtra("mIsFromPush", isFromPush);
        context.startActivity(intent);
    }

    /**
     * Without the push extra, onCreate reads mIsFromPush as false.
     */
    public static void intent2Here(Context context, int status, int doctorId, int questionId)
    {
        Intent intent = new Intent(context, DiagnosisConversationActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("mStatus", status);
        intent.putExtra("mDoctorId", doctorId);
        intent.putExtra("mQuestionId", questionId);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_diagnosisconversation);

        mImgBadge = (ImageView) findViewById(R.id.img_badge);
        findViewById(R.id.btn_transfer_image).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                handleTransferImage();
            }
        });

        // Only a fresh launch counts as coming from push, so recreating the activity does not open
        // the chat again.
        mIsFromPush = savedInstanceState == null && getIntent().getBooleanExtra("mIsFromPush", false);
        mStatus = getIntent().getIntExtra("mStatus", 0);
        mDoctorId = getIntent().getIntExtra("mDoctorId", 0);
        mQuestionId = getIntent().getIntExtra("mQuestionId", 0);
        // On recreation the fragment manager restores the existing fragment, so adding it again
        // would put a second one on screen.
        if (savedInstanceState == null)
        {
            // This tag must match the one that getFragment looks up.
            getSupportFragmentManager().beginTransaction().add(R.id.frag_container, DiagnosisCallingConversitionFragment.newInstance(mStatus, mDoctorId, mQuestionId),"DiagnosisCallingConversitionFragment").commit();
        }
        // Chat opening waits 300 ms after creation; the badge view serves only as the handle to
        // post on.
        mImgBadge.postDelayed(new Runnable()
        {

            @Override
            public void run()
            {
                //Activity加载完成后在跳转
                runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        if (mIsFromPush)
                        {
                            handleHX();
                        }
                    }
                });
            }
        }, 300);
    }

    private DiagnosisCallingConversitionFragment getFragment()
    {
        // Returns null when no fragment with this tag is attached, a case that handleHX checks.
        return (DiagnosisCallingConversitionFragment) getSupportFragmentManager().findFragmentByTag("DiagnosisCallingConversitionFragment");
    }

    @Override
    protected void onStart()
    {
        super.onStart();

        // The badge is refreshed on each start, because events posted while stopped are not
        // received.
        mImgBadge.setVisibility(HXBadgeUtil.isConversationShowBadge() ? View.VISIBLE : View.GONE);
        // Guarded so that the activity registers at most once; onStop unregisters it.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Updates run only while resumed; they are stopped again in onPause, onStop and onDestroy.
        StatusUpdateService.startUpdate(this, getSession().userId, mQuestionId, 2);
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        StatusUpdateService.stopUpdate(this);
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        StatusUpdateService.stopUpdate(this);
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        // Only these fields are refreshed; the fragment keeps the values it was created with.
        mStatus = intent.getIntExtra("mStatus", 0);
        mDoctorId = intent.getIntExtra("mDoctorId", 0);
        mQuestionId = intent.getIntExtra("mQuestionId", 0);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.menu_conversation, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Returns true for every item, which marks it handled.
        super.onOptionsItemSelected(item);

        if (item.getItemId() == R.id.action_send_photo)
        {
            handleTransferImage();
        }

        return true;
    }

    private void handleTransferImage()
    {
        // Nothing happens when isFastDoubleClick returns true.
        if (!isFastDoubleClick())
        {
            // If the service page has been shown, the notice is skipped and chat opens at once.
            // Otherwise a dialog lists the limits on sending images during a call.
            if (LocalPublicConfig.getInstance().isServicePageShowed())
            {
                handleHX();
            }
            else
            {
                String content = "1、由于运营商的原因，通话时发送图片，可能会失败\n" +
                        "2、建议您与医生沟通后，先挂断电话，再发送图片\n" +
                        "3、医生收到图片后，会再次发起通话";
                DialogUtils.showCustomDialogV2(this, "传图须知", content, 3, "开始传图", null, true, new DialogUtils.OnConfirmListener()
                {
                    @Override
                    public void onConfirmClick(Dialog dialog, int req, int which)
                    {
                        // Chat opens only when the dialog reports which == 1.
                        if (which == 1)
                        {
                            handleHX();
                        }
                    }
                }, 0);
            }
        }
    }

    private void handleHX()
    {
        new HXLoginHelper(this).loginHuanXin(new HXLoginHelper.OnLoginSuccessListener()
        {
            @Override
            public void onHXLoginSuccess()
            {
                if (getFragment() != null)
                {
                    // mDoctor can still be null here if the doctor request has not returned.
                    HuanXinChatActivity.jump2Here(DiagnosisConversationActivity.this, getFragment().mDoctor, mQuestionId);
                }
            }
        });
    }

    @Override
    public boolean onPreBackPressed(boolean isHome)
    {
        return true;
    }

    @Override
    protected boolean isShowNavigationButton()
    {
        return false;
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        StatusUpdateService.stopUpdate(this);
    }

    public static class HXBadgeEvent
    {

    }

    /**
     * EventBus calls this on the main thread for each posted HXBadgeEvent, but only while the
     * activity is registered, between onStart and onStop.
     */
    public void onEventMainThread(HXBadgeEvent event)
    {
        mImgBadge.setVisibility(HXBadgeUtil.isConversationShowBadge() ? View.VISIBLE : View.GONE);
    }
}
