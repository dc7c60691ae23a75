/*
 * Shows a one-to-one chat with the doctor passed in the Intent, using an EaseChatFragment plus
 * buttons for camera photo, album picture, video recording and canned replies. generateIntent
 * stores the doctor and question id as extras, and onCreate reads them and finishes at once if the
 * doctor is missing. Otherwise it registers an avatar provider and an EventBus subscription, adds
 * the fragment only on first creation and attaches a listener that stamps each outgoing message
 * with question, user and doctor ids. onDestroy removes the provider and the subscription, and any
 * ConversationEvent closes the screen.
 */
package com.welrenix.huanxin;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.easeui.controller.EaseUI;
import com.easemob.easeui.domain.EaseUser;
import com.easemob.easeui.ui.EaseChatFragment;
import com.easemob.easeui.widget.chatrow.EaseCustomChatRowProvider;
import com.orhanobut.logger.Logger;
import com.welrenix.dududoctor.common.LocalConfig;
import com.welrenix.dududoctor.entity.Doctor;
import com.welrenix.dududoctor.event.ConversationEvent;
import com.welrenix.dududoctor.ui.base.DuduDoctorBaseActivity;
import com.welrenix.dududoctor.utils.DialogUtils;
import com.welrenix.dududoctor.utils.ImageUtils;
import com.welrenix.patient.R;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

public class HuanXinChatActivity extends DuduDoctorBaseActivity {
    private static final String TAG = "hehehehe";

    public static void jump2Here(Context context, Doctor doctor, int questionId) {
        Intent intent = generateIntent(context, doctor, questionId);
        context.startActivity(intent);
    }

    /**
     * The extra keys must match the ones onCreate reads, and Doctor is read back with
     * getParcelableExtra, so it travels as a Parcelable.
     */
    public static Intent generateIntent(Context context, Doctor doctor, int questionId) {
        Intent intent = new Intent(context, HuanXinChatActivity.class);
        intent.putExtra("mDoctor", doctor);
        intent.putExtra("mQuestionId", questionId);
        return intent;
    }

    private Doctor mDoctor;
    /**
     * Built as "doctor_" plus DoctorId, the same format getUser matches. It is only assigned on
     * first creation, not after the activity is restored.
     */
    private String mHuanXinDoctorName;
    private EaseChatFragment mEaseChatFragment;
    private EaseUI easeUI;
    private int mQuestionId;
    /**
     * These four fields are filled by ButterKnife.bind in onCreate.
     */
    @BindView(R.id.btn_capture)
    Button mBtnCapture;
    @BindView(R.id.btn_photo)
    Button mBtnPhoto;
    @BindView(R.id.btn_video)
    Button mBtnVideo;
    @BindView(R.id.btn_reply)
    Button mBtnReply;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_huanxinchat);
        // Must run before initButton, which reads the bound button fields.
        ButterKnife.bind(this);
        initButton();
        easeUI = EaseUI.getInstance();
        mDoctor = getIntent().getParcelableExtra("mDoctor");
        // setUserInfo and the message listener dereference mDoctor, so without it the activity
        // finishes and returns before anything else is set up.
        if (mDoctor == null) {
            finish();
            Logger.e("异常： 参数doctor null");
            return;
        }
        setUserInfo();
        EventBus.getDefault().register(this);
        // Defaults to 0 when the extra is absent.
        mQuestionId = getIntent().getIntExtra("mQuestionId", 0);
        // After recreation the fragment manager restores the fragment itself, so adding another
        // would duplicate it. getEaseChatFragment then finds it by its tag.
        if (savedInstanceState == null) {
            mHuanXinDoctorName = "doctor_" + mDoctor.DoctorId;
            mEaseChatFragment = new EaseChatFragment();
            Bundle args = new Bundle();
            // The value 1 is passed to the fragment as is.
            args.putInt("chatType", 1);
            args.putString("userId", mHuanXinDoctorName);
            mEaseChatFragment.setArguments(args);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.frag_content_container, mEaseChatFragment, "mEaseChatFragment")
                    .commit();
        }

        // This runs on every creation, including after a restore, because getEaseChatFragment
        // resolves the restored instance.
        getEaseChatFragment().setChatFragmentListener(new EaseChatFragment.EaseChatFragmentListener() {
                @Override
                public void onSetMessageAttributes(EMMessage message) {
                    // For question 12 and doctor 5 this attaches
                    // {"QuestionId":12,"UserId":<session user>,"DoctorId":5} under "em_apns_ext".
                    // A JSON or attribute failure is only printed.
                    JSONObject object = new JSONObject();
                    try {
                        object.put("QuestionId", mQuestionId);
                        object.put("UserId", getSession().userId);
                        object.put("DoctorId", mDoctor.DoctorId);
                        message.setAttribute("em_apns_ext", object);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onEnterToChatDetails() {
                }

                @Override
                public void onAvatarClick(String username) {

                }

                @Override
                public boolean onMessageBubbleClick(EMMessage message) {
                    return false;
                }

                @Override
                public void onMessageBubbleLongClick(EMMessage message) {

                }

                @Override
                public boolean onExtendMenuItemClick(int itemId, View view) {
                    return false;
                }

                @Override
                public EaseCustomChatRowProvider onSetCustomChatRowProvider() {
                    // Returning null supplies no custom chat row types.
                    return null;
                }
            });
        // Clears the conversation badge state and cancels the notification with id 110020.
        removeBadge();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void setUserInfo() {
        easeUI.setUserProfileProvider(new EaseUI.EaseUserProfileProvider() {

            @Override
            public EaseUser getUser(String username) {
                // Only the two recognised names get an avatar. With DoctorId 7, "doctor_7" gets
                // mDoctor.Head, and every other name comes back with no avatar set.
                EaseUser easeUser = new EaseUser(username);
                if (username.equals("doctor_" + mDoctor.DoctorId)) {
                    easeUser.setAvatar(mDoctor.Head);
                } else if (username.equals("user_" + getSession().userId)) {
                    easeUser.setAvatar(CustomServiceChatFragment.getUserAvatar());
                }
                return easeUser;
            }
        });
    }

    /**
     * EventBus delivers this on the main thread by method-name convention. Any ConversationEvent
     * closes the chat, whatever it carries.
     */
    public void onEventMainThread(ConversationEvent event) {
        finish();
    }

    private void removeBadge() {
        HXBadgeUtil.removeConversationBadgeState();
        NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        nm.cancel(110020);
    }

    /**
     * Falls back to a lookup by tag when the field is null after recreation. It returns null if
     * the fragment was never added.
     */
    private EaseChatFragment getEaseChatFragment() {
        if(mEaseChatFragment == null)
            mEaseChatFragment = (EaseChatFragment) getSupportFragmentManager()
                    .findFragmentByTag("mEaseChatFragment");
        return mEaseChatFragment;
    }

    @OnClick({R.id.btn_capture, R.id.btn_photo, R.id.btn_video, R.id.btn_reply})
    void submitMessage(View view) {
        // Ids other than these four buttons are ignored.
        switch (view.getId()){
            case R.id.btn_capture: getEaseChatFragment().selectPicFromCamera();break;
            case R.id.btn_photo: getEaseChatFragment().selectPicFromLocal();break;
            case R.id.btn_video: sendVideo();break;
            case R.id.btn_reply: sendReply();break;
        }
    }

    /**
     * The flag is stored before the notice is shown, so the notice appears only once, even if it
     * is dismissed. Later taps open the recorder directly.
     */
    private void sendVideo() {
        final String KEY = "luzhishipin";
        if(LocalConfig.getBool(KEY, false))
            getEaseChatFragment().selectVideoFromCamera(RecorderVideoActivity.class);
        else {
            LocalConfig.putBool(KEY, true);
            DialogUtils.showCustomDialogV2(HuanXinChatActivity.this, "视频录制须知",
                    "最长可录制30秒视频", Gravity.CENTER,
                    "知道了", null, false,
                    new DialogUtils.OnConfirmListener() {
                        @Override
                        public void onConfirmClick(Dialog dialog, int req, int which) {
                            // Recording starts only when the dialog reports which as 1.
                            if(which == 1)
                                getEaseChatFragment().selectVideoFromCamera(RecorderVideoActivity.class);
                        }
                    }, 1);
        }
    }

    private void sendReply() {
        // The text of the chosen sheet item is sent as a plain text message.
        BottomSheetDialogView.show(this, new BottomSheetDialogView.OnBottomItemClickListener() {
            @Override
            public void onBottomItemClicked(String itemText) {
                getEaseChatFragment().sendTextMessage(itemText);
            }
        });
    }

    /**
     * The two arrays are parallel: drawableIds[i] becomes the top icon of btns[i], so their order
     * and length must stay in step. The text is red while pressed and divider_color otherwise.
     */
    private void initButton(){
        ColorStateList colorStateList = generateColorStateList();
        int[] drawableIds = {R.drawable.ic_trans_camera, R.drawable.ic_trans_album, R.drawable.ic_trans_record, R.drawable.ic_trans_tpl};
        TextView[] btns = {mBtnCapture, mBtnPhoto, mBtnVideo, mBtnReply};
        for(int i=0;i<btns.length;i++){
            Drawable d = ImageUtils.generateTintDrawable(this, drawableIds[i], R.color.selector_trans);
            TextView v = btns[i];
            v.setCompoundDrawablesWithIntrinsicBounds(null, d, null, null);
            v.setTextColor(colorStateList);
        }
    }

    /**
     * The pressed state is added first because StateListDrawable uses the first matching entry,
     * and the empty state set matches every state.
     */
    private Drawable generateDrawableSelector(int normalDrawableRes, int pressedDrawableRes) {
        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed},
                getResources().getDrawable(pressedDrawableRes));
        stateListDrawable.addState(new int[]{},
                getResources().getDrawable(normalDrawableRes));
        return stateListDrawable;
    }

    private ColorStateList generateColorStateList() {
        // State order matters as in the drawable selector, so the pressed colour is listed before
        // the catch-all entry.
        ColorStateList colorStateList = new ColorStateList(new int[][]{new int[]{android.R.attr.state_pressed}, new int[]{}},
                new int[]{getResources().getColor(R.color.app_view_red), getResources().getColor(R.color.divider_color)});
        return colorStateList;
    }

    /**
     * Both outcomes post their toast through runOnUiThread, so the UI is touched on the main
     * thread whichever thread runs the callback.
     */
    private void login(String currentUsername, String currentPassword) {
        // 调用sdk登陆方法登陆聊天服务器
        EMChatManager.getInstance().login(currentUsername, currentPassword, new EMCallBack() {

            @Override
            public void onSuccess() {

                runOnUiThread(new Runnable() {
                    public void run() {
                        showToast("登录成功");
                    }
                });
            }

            @Override
            public void onProgress(int progress, String status) {

            }

            @Override
            public void onError(final int code, final String message) {
                runOnUiThread(new Runnable() {
                    public void run() {
                        showToast("登录失败");
                    }
                });
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // EaseUI is a shared instance, so clearing the provider stops it from referencing this
        // activity through the anonymous class.
        easeUI.setUserProfileProvider(null);
        // Balances the register call made in onCreate.
        EventBus.getDefault().unregister(this);
    }
}
