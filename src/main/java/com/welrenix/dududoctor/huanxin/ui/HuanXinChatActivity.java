/*
 * Shows a chat with the one doctor passed in the intent, hosted in an EaseChatFragment. onCreate
 * requires the doctor and starts a HuanXin login. Only when that login succeeds does bind run: it
 * wires four action buttons, registers the avatar provider and EventBus, adds or recovers the
 * fragment, stamps each outgoing message with question, patient and doctor ids, and clears the
 * chat badge. The buttons hand camera, gallery, video recording and canned text replies to the
 * fragment. onDestroy sets a flag that stops a late bind, then releases the helper, provider and
 * EventBus registration.
 */
package com.welrenix.dududoctor.huanxin.ui;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.helpdeskdemo.R;
import com.easemob.huanxin.easeui.controller.EaseUI;
import com.easemob.huanxin.easeui.domain.EaseUser;
import com.easemob.huanxin.easeui.ui.EaseChatFragment;
import com.easemob.huanxin.easeui.widget.chatrow.EaseCustomChatRowProvider;
import com.orhanobut.logger.Logger;
import com.welrenix.dududoctor.corelib.base.DuduDoctorBaseActivity;
import com.welrenix.dududoctor.corelib.common.localconfig.LocalPrivateConfig;
import com.welrenix.dududoctor.corelib.entity.Doctor;
import com.welrenix.dududoctor.corelib.ui.RecorderVideoActivity;
import com.welrenix.dududoctor.corelib.utils.DialogUtils;
import com.welrenix.dududoctor.corelib.utils.HXBadgeUtil;
import com.welrenix.dududoctor.corelib.utils.ImageUtils;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

public class HuanXinChatActivity extends DuduDoctorBaseActivity implements View.OnClickListener {

    Button mBtnCapture;
    Button mBtnPhoto;
    Button mBtnVideo;
    Button mBtnReply;
    private String mHuanXinDoctorName;
    /**
     * bind runs from the login callback, so onDestroy sets this flag to make a later bind return
     * without touching views or registering anything.
     */
    private boolean isDestroyed = false;//页面是否已经销毁
    /**
     * Read in bind from the intent, 0 when the extra is absent, and copied into the push extension
     * of every outgoing message.
     */
    private int mQuestionId;
    private HXLoginHelper hxLoginHelper;
    /**
     * Cached copy of the fragment. Read it through getEaseChatFragment, because after a restore
     * the field starts null while the fragment manager still holds the fragment under its tag.
     */
    private EaseChatFragment mEaseChatFragment;
    /**
     * Stays null unless bind has run, which onDestroy checks before clearing the provider.
     */
    private EaseUI easeUI;
    private Doctor mDoctor;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_huanxinchat);
        // Required. DoctorId builds the peer's chat id and Head supplies the peer's avatar.
        mDoctor = getIntent().getParcelableExtra("mDoctor");
        // Nothing can be built without the doctor, so the activity finishes and returns before any
        // login starts.
        if(mDoctor == null) {
            finish();
            Logger.e("异常： 参数doctor null");
            return;
        }
        hxLoginHelper = new HXLoginHelper(this);
        // All setup waits for a successful login. savedInstanceState is final so the callback can
        // pass it on to bind.
        hxLoginHelper.loginHuanXin(new HXLoginHelper.OnLoginCompleteListener() {
            @Override
            public void onHXLoginSuccess() {
                bind(savedInstanceState);
            }
        });
    }

    private void bind(Bundle savedInstanceState) {
        if(isDestroyed) return;
        mBtnCapture = $(R.id.btn_capture);
        mBtnPhoto = $(R.id.btn_photo);
        mBtnVideo = $(R.id.btn_video);
        mBtnReply = $(R.id.btn_reply);
        mBtnCapture.setOnClickListener(this);
        mBtnPhoto.setOnClickListener(this);
        mBtnVideo.setOnClickListener(this);
        mBtnReply.setOnClickListener(this);
        // initButton walks the four buttons found above, so it must come after these lookups.
        initButton();
        easeUI = EaseUI.getInstance();
        setUserInfo();
        // onDestroy checks isRegistered before unregistering, because this line is only reached if
        // login succeeded.
        EventBus.getDefault().register(this);
        mQuestionId = getIntent().getIntExtra("mQuestionId", 0);
        // On a restore the fragment manager re-adds any fragment it had saved, so it is only
        // created when none is found. getEaseChatFragment finds it again by tag.
        if(getEaseChatFragment() == null) {
            // Peer id is "doctor_" plus DoctorId, for example DoctorId 42 gives "doctor_42".
            // setUserInfo compares names against the same string to give the doctor's avatar.
            mHuanXinDoctorName = "doctor_" + mDoctor.DoctorId;
            mEaseChatFragment = new EaseChatFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("chatType", 1);
            bundle.putString("userId", mHuanXinDoctorName);
            mEaseChatFragment.setArguments(bundle);
            // commitAllowingStateLoss lets the add go through even if the activity's state has
            // already been saved by the time the login callback arrives.
            getSupportFragmentManager().beginTransaction().add(R.id.frag_content_container, mEaseChatFragment, "mEaseChatFragment").commitAllowingStateLoss();
        }
            // Set outside the if, so a fragment recovered by tag gets the listener as well.
            getEaseChatFragment().setChatFragmentListener(new EaseChatFragment.EaseChatFragmentListener() {
                @Override
                public void onSetMessageAttributes(EMMessage message) {
                    // The ids go under em_apns_ext. setAttribute is the last call, so any
                    // exception while building the object is printed and the message is sent
                    // without the attribute.
                    JSONObject ext = new JSONObject();
                    try {
                        ext.put("QuestionId", mQuestionId);
                        ext.put("UserId", getPatient().UserId);
                        ext.put("DoctorId", mDoctor.DoctorId);
                        message.setAttribute("em_apns_ext", ext);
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

                // The remaining callbacks do nothing: the boolean ones return false and the row
                // provider is null.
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
                    return null;
                }
            });
        // Runs last, once the conversation is open.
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
                // A new EaseUser is built on every lookup. For example, with UserId 7 the name
                // "user_7" gets the patient avatar, the doctor id gets Head, and any other name
                // gets no avatar.
                EaseUser easeUser = new EaseUser(username);
                if(username.equals("doctor_" + mDoctor.DoctorId)) {
                    easeUser.setAvatar(mDoctor.Head);
                }
                else if(username.equals("user_" + getPatient().UserId)) {
                    easeUser.setAvatar(CustomerServiceChatFragment.getUserAvatar(HuanXinChatActivity.this));
                }
                return easeUser;
            }
        });
    }

    private void removeBadge() {
        // Clears the stored badge state and then cancels the notification posted under id 110020.
        HXBadgeUtil.removeConversationBadgeState(this);
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(110020);
    }

    private EaseChatFragment getEaseChatFragment() {
        if(mEaseChatFragment == null) {
            // Uses the same tag as the add in bind.
            mEaseChatFragment = (EaseChatFragment) getSupportFragmentManager().findFragmentByTag("mEaseChatFragment");
        }
        return mEaseChatFragment;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_capture) {
            getEaseChatFragment().selectPicFromCamera();
        } else if (id == R.id.btn_photo) {
            getEaseChatFragment().selectPicFromLocal();
        } else if (id == R.id.btn_video) {
            sendVideo();
        } else if (id == R.id.btn_reply) {
            sendReply();
        }
    }

    private void sendVideo() {
        // Flag set once the recording notice has been shown
        final String KEY = "luzhishipin";
        // On the first tap the flag is false, so it is stored as true and the notice dialog is
        // shown. Recording starts only if the dialog reports which == 1. Later taps go straight to
        // the camera. The flag is written before the dialog, so dismissing it still hides the
        // notice next time.
        if(LocalPrivateConfig.getInstance().getBool(KEY, false)) {
            getEaseChatFragment().selectVideoFromCamera(RecorderVideoActivity.class);
        } else {
            LocalPrivateConfig.getInstance().putBool(KEY, true);
            DialogUtils.showCustomDialogV2(this, "视频录制须知",
                    "最长可录制30秒视频", Gravity.CENTER, "知道了", null, false, new DialogUtils.OnConfirmListener() {
                        @Override
                        public void onConfirmClick(Dialog dialog, int req, int which) {
                            if (which == 1) {
                                getEaseChatFragment().selectVideoFromCamera(RecorderVideoActivity.class);
                            }
                        }
                    }, 1);
        }
    }

    private void sendReply() {
        // The text picked in the bottom sheet is sent as a plain text message.
        BottomSheetDialogView.show(this, new BottomSheetDialogView.OnBottomItemClickListener() {
            @Override
            public void onBottomItemClicked(String content) {
                getEaseChatFragment().sendTextMessage(content);
            }
        });
    }

    private void initButton() {
        ColorStateList colorStateList = generateColorStateList();
        // resIds and textViews are parallel arrays, so index i pairs each icon with its button.
        // Their order must stay matched.
        int[] resIds = {R.drawable.ic_trans_camera, R.drawable.ic_trans_album, R.drawable.ic_trans_record, R.drawable.ic_trans_tpl};
        TextView[] textViews = {mBtnCapture, mBtnPhoto, mBtnVideo, mBtnReply};
        for(int i=0; i<textViews.length; i++) {
            // The tinted icon is placed above the label, and every button shares the same text
            // ColorStateList.
            Drawable drawable = ImageUtils.generateTintDrawable(this, resIds[i], R.color.selector_trans);
            TextView textView = textViews[i];
            textView.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
            textView.setTextColor(colorStateList);
        }
    }

    private Drawable generateDrawableSelector(int normalDrawable, int pressDrawable) {
        StateListDrawable stateListDrawable = new StateListDrawable();
        // The pressed state is added first because StateListDrawable uses the first matching
        // entry. The empty state set matches everything, so it has to come last.
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, getResources().getDrawable(pressDrawable));
        stateListDrawable.addState(new int[]{}, getResources().getDrawable(normalDrawable));
        return stateListDrawable;
    }

    private ColorStateList generateColorStateList() {
        // Same first-match order: pressed text uses app_view_red, and every other state uses
        // divider_color.
        int[][] states = new int[][]{
                new int[]{android.R.attr.state_pressed},
                new int[]{}
        };

        int[] colors = new int[]{
                getResources().getColor(R.color.app_view_red),
                getResources().getColor(R.color.divider_color)
        };
        return new ColorStateList(states, colors);
    }

    private void login(String currentUsername, String currentPassword) {
        EMChatManager.getInstance().login(currentUsername,currentPassword, new EMCallBack() {
            @Override
            public void onSuccess() {
                // Both outcomes are posted with runOnUiThread, so the toast shows on the main
                // thread whatever thread the SDK calls back on.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showToast("登录成功");
                    }
                });
            }

            @Override
            public void onError(int i, String s) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showToast("登录失败");
                    }
                });

            }

            @Override
            public void onProgress(int i, String s) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isDestroyed = true;
        // These checks are needed because onCreate can finish before the helper exists, and bind
        // may never have set easeUI.
        if(hxLoginHelper != null)
            hxLoginHelper.cancel();
        if(easeUI != null)
            easeUI.setUserProfileProvider(null);
        if(EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }
}
