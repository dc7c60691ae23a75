/*
 * Runs the home screen. It picks one of two layouts from the screen size, plays a splash fragment
 * over a looping background video, and sends the call button through checks on service hours, the
 * login session and the server's service status before opening the matching screen. The splash and
 * the video share flags, so playback starts on whichever of video preparation and splash end comes
 * second. A side menu, a double-press exit and a chat entry reachable by intent extra sit
 * alongside. EventBus registration and the home-key receiver are paired across onCreate/onDestroy
 * and onResume/onPause.
 */
package com.welrenix.dududoctor.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.databinding.DataBindingUtil;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.renderscript.Allocation;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.Toast;
import android.widget.VideoView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.blueware.agent.android.instrumentation.BitmapFactoryInstrumentation;
import com.mechat.mechatlibrary.MCClient;
import com.mechat.mechatlibrary.MCOnlineConfig;
import com.mechat.mechatlibrary.MCUserConfig;
import com.orhanobut.logger.Logger;
import com.welrenix.dududoctor.DuduDoctorApplication;
import com.welrenix.dududoctor.R;
import com.welrenix.dududoctor.adapter.DepartmentAdapter;
import com.welrenix.dududoctor.ask.base.DepartmentUtils;
import com.welrenix.dududoctor.ask.entity.CheckStatusForService;
import com.welrenix.dududoctor.ask.entity.Department;
import com.welrenix.dududoctor.ask.entity.DignosisPaymentInfo;
import com.welrenix.dududoctor.ask.ui.questionprocess.appraise.AppraiseDoctorActivity;
import com.welrenix.dududoctor.ask.ui.questionprocess.diagnosisresult.outservice.DiagnosisOutServiceFragment;
import com.welrenix.dududoctor.ask.ui.questionprocess.waitingcall.DiagnosisWaitingCallActivity;
import com.welrenix.dududoctor.ask.ui.questionprocess.waitingconversation.DiagnosisConversationActivity;
import com.welrenix.dududoctor.ask.utils.DoctorServiceTimeUtils;
import com.welrenix.dududoctor.common.Config;
import com.welrenix.dududoctor.corelib.base.DuduDoctorBaseActivity;
import com.welrenix.dududoctor.corelib.base.SingleFragmentActivity;
import com.welrenix.dududoctor.corelib.common.UmengEventHandler;
import com.welrenix.dududoctor.corelib.entity.Patient;
import com.welrenix.dududoctor.corelib.entity.RestApiResponse;
import com.welrenix.dududoctor.corelib.network.ResultHandler;
import com.welrenix.dududoctor.corelib.network.retrofit.BaseApiClient;
import com.welrenix.dududoctor.corelib.utils.BaseDialog;
import com.welrenix.dududoctor.corelib.utils.CommonUtils;
import com.welrenix.dududoctor.corelib.utils.DeviceUtils;
import com.welrenix.dududoctor.corelib.utils.NetWorkUtils;
import com.welrenix.dududoctor.corelib.utils.StringUtils;
import com.welrenix.dududoctor.corelib.utils.UIUtils;
import com.welrenix.dududoctor.corelib.view.WaterViewMainPage;
import com.welrenix.dududoctor.corelib.webpage.WebpageFragment;
import com.welrenix.dududoctor.databinding.MainPageBindingV1;
import com.welrenix.dududoctor.databinding.MainPageBindingV2;
import com.welrenix.dududoctor.entity.Session;
import com.welrenix.dududoctor.event.HomeKeyEvent;
import com.welrenix.dududoctor.network.DuduDoctorRequestHandler;
import com.welrenix.dududoctor.receiver.HomeWatcherReceiver;
import com.welrenix.dududoctor.ui.splash.SplashFragment;
import com.welrenix.dududoctor.utils.AppUpdateManager;
import com.welrenix.dududoctor.view.RippleView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 首页
 */
public class MainPageActivity extends DuduDoctorBaseActivity {

    /**
     * Intent extra key for a CheckStatusForService parcelable; handleIntent routes it through
     * setCheckStatus without asking the server.
     */
    public static final String EXTRA_CHECKSTATUSFORSERVICE = "com.welrenix.dududoctor.ui.MainPageActivity.CheckStatusForService";
    /**
     * Holds this activity so anonymous listeners can pass it where a Context is needed.
     */
    private MainPageActivity thiz;

    /**
     * Set only in the video's onPrepared callback; removeShadow starts it later if the splash ends
     * after preparation.
     */
    private MediaPlayer mediaPlayer = null;

    @Bind(R.id.videoview)
    VideoView mVideoView;
    @Bind(R.id.vg_video)
    View vgVideo;
    @Bind(R.id.vg_call)
    View vgCall;
    @Bind(R.id.waterView)
    WaterViewMainPage waterView;
    @Bind(R.id.vg_shadow)
    View viewShadow;

    /**
     * Click handler object handed to the data-binding layout via setEvent and reused by the side
     * menu.
     */
    private ClickEvent event = new ClickEvent();
    /**
     * Non-null only while the splash is shown; removeShadow removes the fragment and clears this.
     */
    private SplashFragment splashFragment = null;
    /**
     * Set true when the splash ends, not when the video is prepared; onPrepared starts playback
     * right away only once this is true.
     */
    private boolean isVideoPrepared = false;
    /**
     * True when the V2 (fill) layout was chosen; the video error handler then fixes vg_video's
     * height.
     */
    private boolean isLayoutFill = false;
    /**
     * Set by the error listener and cleared by prepare or completion; removeShadow reads it to
     * choose between playing and showing the static fallback image.
     */
    private boolean isVideoError = false;
    /**
     * Set by the HomeKeyEvent handler and reset in onStart after the splash is done.
     */
    boolean isHomeKey = false;
    /**
     * Time of the last back press that showed the quit toast; exit compares against it.
     */
    long mExitTime = 0;

    /**
     * Video seek target restored from and saved to the "Video_Position" state key.
     */
    int position = 0;
    /**
     * Boolean extra that makes handleIntent open the chat screen instead of reading a service
     * status.
     */
    private static final String EXTRA_MEIQIA = "EXTRA_MEIQIA";

    /**
     * Calls init before registering with EventBus and handling the launch intent, so views and
     * listeners exist before any intent-driven navigation.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        thiz = this;
        init(savedInstanceState);
        new RestApiResponse<>().ErrorCode = "ERROR_TokenNoExist";
        DuduDoctorApplication.getInstance().initServiceInfo();

        EventBus.getDefault().register(this);
        handleIntent(getIntent());
    }

    /**
     * Builds the layout when there is no saved state or no bound video view yet. Only when both
     * exist does it just seek to the saved position and restart playback.
     */
    private void init(Bundle savedInstanceState) {
        if (null != savedInstanceState && mVideoView != null) {
            position = savedInstanceState.getInt("Video_Position");
            mVideoView.seekTo(position);
            mVideoView.start();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                mVideoView.setBackground(null);
            } else {
                mVideoView.setBackgroundDrawable(null);
            }
        } else {
            //关于NavigationButton的配置
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.list_menu_selector);
            getSupportActionBar().hide();

            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            // Screen size in pixels, used to scale the 1080x1356 video to full width.
            final int sW = dm.widthPixels;
            final int sH = dm.heightPixels;
            class VideoInfo {
                public int videoRawId;
                public int videoWidth;
                public int videoHeight;
                public VideoInfo(int videoRawId, int videoWidth, int videoHeight) {
                    this.videoRawId = videoRawId;
                    this.videoWidth = videoWidth;
                    this.videoHeight = videoHeight;
                }
            }
            VideoInfo[] videoInfos = new VideoInfo[1];
            videoInfos[0] = new VideoInfo(R.raw.index_main, 1080, 1356);
            VideoInfo videoInfo = videoInfos[0];
            final int vW = videoInfo.videoWidth;
            final int vH = videoInfo.videoHeight;
            Uri video = Uri.parse("android.resource://" + getPackageName() + "/" + videoInfo.videoRawId);
            // Height of the video when scaled to the screen width. For example, with sW=720:
            // 720/1080*1356 gives 904.
            final int newH = (int) (sW * 1.0f / vW * vH);
            // Smallest room that must remain below the scaled video for the fill layout to be
            // used.
            final int min = UIUtils.dip2Px(this, (int) getResources().getDimension(R.dimen.height_main_operate_view));
            Logger.e("DEBUG", "sw: " + sW + " , sh: " + sH + " , newH: " + newH + " , min: " + min + " , (-) : " + (sH - newH ) + " , density: " + dm.density);

            // Chooses the layout from the spare height. For example, with sH=1280 and newH=904 the
            // spare is 376, so V2 is used when min is below 376 and V1 otherwise.
            if ((sH - newH ) > min) {
                isLayoutFill = true;
                //填充布局
                MainPageBindingV2 mainPageBindingV2 = DataBindingUtil.inflate(getLayoutInflater(), R.layout.activity_main_v2, null, false);
                // The video area starts invisible and is shown only by removeShadow once the
                // splash is over.
                mainPageBindingV2.getRoot().findViewById(R.id.vg_video).setVisibility(View.INVISIBLE);
                setContentView(mainPageBindingV2.getRoot());
                // Binding must follow setContentView, because ButterKnife looks the views up in
                // the content just set.
                ButterKnife.bind(this);
                mainPageBindingV2.setEvent(event);
            } else {
                isLayoutFill = false;
                //填充布局
                MainPageBindingV1 mainPageBindingV1 = DataBindingUtil.inflate(getLayoutInflater(), R.layout.activity_main_v1, null, false);
                mainPageBindingV1.getRoot().findViewById(R.id.vg_video).setVisibility(View.INVISIBLE);
                setContentView(mainPageBindingV1.getRoot());
                ButterKnife.bind(this);
                mainPageBindingV1.setEvent(event);
            }
            // The white background covers the video view until a frame is ready to play; it is
            // cleared when playback starts.
            mVideoView.setBackgroundResource(R.drawable.white);
            mVideoView
                    .setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            mediaPlayer = mp;
                            isVideoError = false;
                            // If the splash already finished, start at the saved position now;
                            // otherwise removeShadow will start mediaPlayer when the splash ends.
                            if (isVideoPrepared) {
                                //已经显示完启动页
                                Logger.e("PPPP", "== 5 : " + position);
                                mediaPlayer.seekTo(position);
                                mediaPlayer.start();
                                mediaPlayer.setLooping(true);
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                    mVideoView.setBackground(null);
                                } else {
                                    mVideoView.setBackgroundDrawable(null);
                                }
                            }
                        }
                    });
            mVideoView
                    .setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            isVideoError = false;
                            // Restarts the clip on completion as well as setting looping, so
                            // playback continues either way.
                            mp.start();
                            mp.setLooping(true);
                        }
                    });
            mVideoView
                    .setOnErrorListener(new MediaPlayer.OnErrorListener() {
                        @Override
                        public boolean onError(MediaPlayer mp, int what, int extra) {
                            isVideoError = true;
                            // Falls back to a still background image. Returning true marks the
                            // error as handled, so VideoView does not show its own error dialog.
                            mVideoView.setBackgroundResource(R.drawable.index_main_bg_video);
                            if (isLayoutFill) deal();
                            return true;
                        }

                        // In the fill layout, sizes the video frame to the scaled height newH so
                        // the fallback image takes the space the video would have used.
                        private void deal() {
                            ViewGroup.LayoutParams lp = vgVideo.getLayoutParams();
                            if (null == lp) lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            lp.height = newH;
                            vgVideo.setLayoutParams(lp);
                        }
                    });
            splashFragment = new SplashFragment();
            splashFragment.setOnStatusListener(new SplashFragment.OnStatusListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // A splash that completes normally also triggers the update check; a splash
                    // error skips it.
                    removeShadow(false);

                    //检测更新
                    AppUpdateManager.newInstance(MainPageActivity.this).checkUpdate();
                }

                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    removeShadow(true);
                    return true;
                }

                // Ends the splash. It marks the splash done, starts the video if it is already
                // prepared and error-free, hides the shadow layer, and applies the background. It
                // then shows the video area and removes the splash fragment exactly once.
                private void removeShadow(boolean error) {
                    Logger.e("PPPP", "----removeShadow()  " + error);
                    isVideoPrepared = true;
                    if (!isVideoError && mediaPlayer != null) {
                        mediaPlayer.start();
                        mediaPlayer.setLooping(true);
                    }
                    if (null != viewShadow)
                        viewShadow.setVisibility(View.GONE);
                    if (isVideoError) {
                        mVideoView.setBackgroundResource(R.drawable.index_main_bg_video);
                    } else {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            mVideoView.setBackground(null);
                        } else {
                            mVideoView.setBackgroundDrawable(null);
                        }
                    }

                    View v = findViewById(R.id.vg_video);
                    if (null != v) v.setVisibility(View.VISIBLE);

                    if (null != splashFragment) {
                        getSupportFragmentManager().beginTransaction().remove(splashFragment).commit();
                        splashFragment = null;
                    }
                }
            });
            // The splash is placed in vg_shadow, which removeShadow hides afterwards.
            getSupportFragmentManager().beginTransaction().add(R.id.vg_shadow, splashFragment).commit();

            // Waits for the first layout pass that gives vgCall a real width. It then removes
            // itself so the water effect starts only once, using half of vgCall's width as its
            // first argument.
            vgCall.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (vgCall.getWidth() > 0) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            vgCall.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        } else {
                            vgCall.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        }
                        waterView.exec(vgCall.getWidth() / 2, getResources().getColor(R.color.app_view_mainpage_red_out), UIUtils.dip2Px(thiz, 1.5f), UIUtils.dip2Px(thiz, 35.0f), UIUtils.dip2Px(thiz, 1.0f));
                    }
                }
            });

            // init and show.
            mVideoView.setVideoURI(video);
        }
    }

    /**
     * Empty EventBus handler for events of type MainPageActivity.
     */
    public void onEvent(MainPageActivity mainPageActivity) {
    }

    @Override
    protected void onStart() {
        super.onStart();
        if ( null != mVideoView && isVideoPrepared ) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                mVideoView.setBackground(null);
            } else {
                mVideoView.setBackgroundDrawable(null);
            }
            isHomeKey = false;
        }
    }


    @Override
    protected void onResume() {
        // Registers the home-key receiver on each resume; onPause unregisters it.
        super.onResume();
        registerHomeKeyReceiver(this);
    }

    /**
     * Routes a call-button press. Outside the window given by isInService with arguments 8 and 22,
     * it opens the out-of-service page. Otherwise, without a valid session it shows department
     * selection, and with one it asks the server for the current service status. It expects
     * dignosisPaymentInfo to be loaded already, which toDiagnosis ensures.
     */
    private void toPage() {
        boolean isService = DoctorServiceTimeUtils.isInService(DuduDoctorApplication.dignosisPaymentInfo, 8, 22);
        if (!isService) {
            SingleFragmentActivity.openPage(MainPageActivity.this, false, DiagnosisOutServiceFragment.class, null);
            return;
        }
        Session session = DuduDoctorApplication.getSession();
        if (!session.isValid()) {
            initDepartmentDialog();
        } else {
            checkStatusOfService(session);
        }
    }

    /**
     * Opens the chat screen with the user's profile. The patient's UserId is the user id when a
     * patient exists, otherwise the device id. A blank Patient replaces a missing one so the name
     * and avatar fields can still be read.
     */
    private void meiqia() {
        Patient patient = DuduDoctorApplication.getPatient();
        String userId;
        if (patient == null) {
            userId = DeviceUtils.getDeviceId(MainPageActivity.this);
        } else {
            userId = String.valueOf(patient.UserId);
        }
        if (patient == null) {
            patient = new Patient(0, "", 0, "");
        }
        MCOnlineConfig onlineConfig = new MCOnlineConfig();
        onlineConfig.setChannel(CommonUtils.getChannelId(MainPageActivity.this));

        /* 如果你的用户系统支持 以下设置方法将帮助你辩别不同用户 */
        MCUserConfig mcUserConfig = new MCUserConfig();
        Map<String, String> userInfo = new HashMap<String, String>();
        if (!TextUtils.isEmpty(patient.Head)) {
            userInfo.put("avatar", patient.Head);
        }
        userInfo.put("appUserId", userId);
        // Nickname and user name both combine the patient's name and the user id, e.g. "Li 123".
        userInfo.put("appNickName", patient.UserName + " " + userId);
        userInfo.put("appUserName", patient.UserName + " " + userId);
        userInfo.put("comment", CommonUtils.getVersionName(MainPageActivity.this));
        // The user name is sent as a phone number only when it parses as an integer.
        if (StringUtils.isInteger(patient.UserName))
            userInfo.put("tel", String.valueOf(patient.UserName));
        Map<String, String> userInfoExtra = new HashMap<String, String>();
        mcUserConfig.setUserInfo(MainPageActivity.this, userInfo, userInfoExtra, null);
// 开启聊天窗口
        MCClient.getInstance().startMCConversationActivity(onlineConfig);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (null != mVideoView && !mVideoView.isPlaying() && isVideoPrepared) {
            Logger.e("PPPP", "==: " + position);
            mVideoView.seekTo(position);
            mVideoView.start();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                mVideoView.setBackground(null);
            } else {
                mVideoView.setBackgroundDrawable(null);
            }
        }
        handleIntent(intent);
    }

    /**
     * Builds an intent that reopens this activity and makes handleIntent open the chat screen.
     */
    public static Intent generateMeiqiaIntent(Context context) {
        Intent intent = new Intent(context, MainPageActivity.class);
        intent.putExtra(EXTRA_MEIQIA, true);
        return intent;
    }


    /**
     * The chat flag takes precedence; otherwise a status extra, if present, is routed as if it
     * came from the server.
     */
    private void handleIntent(Intent intent) {
        boolean isMeiqia = intent.getBooleanExtra(EXTRA_MEIQIA, false);
        if (isMeiqia) {
            meiqia();
        } else {
            CheckStatusForService checkStatusForService = intent.getParcelableExtra(EXTRA_CHECKSTATUSFORSERVICE);
            if (checkStatusForService != null) {
                setCheckStatus(checkStatusForService);
            }
        }
    }

    /**
     * Shows a loading dialog and dismisses it on every outcome. A non-OK response or a network
     * failure goes to ResultHandler; an OK response's Result goes to setCheckStatus.
     */
    private void checkStatusOfService(Session session) {
        showLoadingDialog();
        DuduDoctorRequestHandler.newInstance(this).checkStatusForService(session.userId, new Callback<RestApiResponse<CheckStatusForService>>() {
            @Override
            public void success(RestApiResponse<CheckStatusForService> apiResponse, Response response) {
                dismissDialog();
                if (!RestApiResponse.isStatusOk(apiResponse)) {
                    ResultHandler.handleError(MainPageActivity.this, apiResponse);
                    return;
                }
                CheckStatusForService data = apiResponse == null ? null : apiResponse.Result;
                setCheckStatus(data);
            }

            @Override
            public void failure(RetrofitError error) {
                dismissDialog();
                ResultHandler.handleError(MainPageActivity.this, error);
            }
        });
    }

    /**
     * Opens the screen for each AuditStatus value. A null status falls back to department
     * selection. Statuses 2 and 6 both open the conversation screen, and a value outside 0 to 6
     * does nothing.
     */
    private void setCheckStatus(CheckStatusForService data) {
        if (data == null) {
            initDepartmentDialog();
        } else if (data.AuditStatus == 0) {
            ValidatePhoneActivity.toHere(this, ValidatePhoneActivity.class);
        } else if (1 == data.AuditStatus) {
            SingleFragmentActivity.openPage(this, false, DiagnosisOutServiceFragment.class, null);
        } else if (2 == data.AuditStatus) {
            Bundle args = new Bundle();
            args.putInt("param_doctor_id", data.DoctorId);
            DiagnosisConversationActivity.intent2Here(this, 0, data.DoctorId, data.QuestionId);
        } else if (3 == data.AuditStatus) {//待评价
            AppraiseDoctorActivity.intent2Here(this, data.QuestionId, data.DoctorId);
        } else if (4 == data.AuditStatus) {
            PaymentPreActivity.intent2Here(this, data);
        } else if (5 == data.AuditStatus) {
            Bundle args = new Bundle();
            args.putInt("param_question_id", data.QuestionId);
            DiagnosisWaitingCallActivity.intent2Here(this, data.QuestionId);
        }
        else if (6 == data.AuditStatus) {
            DiagnosisConversationActivity.intent2Here(this, 0, data.DoctorId, data.QuestionId);
        }
    }

    /**
     * Shows a full-screen department picker filled from DepartmentUtils.getDepartment. The list's
     * Result replaces any adapter contents. Picking a department records an analytics event,
     * closes the dialog and submits a question for that department's id.
     */
    private void initDepartmentDialog() {
        final BaseDialog bd = new BaseDialog(this, Gravity.CENTER, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,R.style.DialogAnimationFromBottom) {
            @Override
            public int setContentView() {
                return R.layout.dialog_department_select;
            }
            @Override
            public List<Integer> setGoneViewList() {
                return null;
            }
        };
        final DepartmentAdapter adapter = new DepartmentAdapter(this, new ArrayList<Department>());
        final ListView listView = (ListView) bd.layoutView.findViewById(R.id.listview);
        View header = this.getLayoutInflater().inflate(R.layout.view_header_listview_department, null);
        // The header is added as non-selectable but still counts in list positions.
        listView.addHeaderView(header, null, false);
        listView.setAdapter(adapter);
        bd.layoutView.findViewById(R.id.btn_colse).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bd.dialog.dismiss();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int hc = listView.getHeaderViewsCount();
                // Converts a list position to an adapter index by skipping headers. With one
                // header, position 3 is item 2.
                Department department = (Department) adapter.getItem(position - hc);
                HashMap<String, String> data = new HashMap<String, String>();
                data.put("department", department.DepartmentName);
                UmengEventHandler.submitEvent(MainPageActivity.this, "dudu_departmentSelect", data);
                bd.dialog.dismiss();
                DiagnosisDesActivity.submitQuestion(MainPageActivity.this, department.DepartmentId);
            }
        });
        DepartmentUtils departmentUtils = DepartmentUtils.newInstance(MainPageActivity.this);
        RestApiResponse<ArrayList<Department>> result = departmentUtils.getDepartment();
        ArrayList<Department> list = result.Result;
        adapter.addDataAfterClean(list);
    }

    /**
     * Needs two back presses within 2000 ms to finish. For example, a press at t shows the toast;
     * a press at t+1500 finishes, while one at t+2500 shows the toast again and restarts the
     * window.
     */
    public void exit() {
        if (System.currentTimeMillis() - mExitTime > 2000) {
            Toast.makeText(getApplicationContext(), getString(R.string.tip_quit_app), Toast.LENGTH_SHORT).show();
            mExitTime = System.currentTimeMillis();
        } else {
            finish();
        }
    }

    @Override
    protected boolean onPrePressNavigationButton(boolean isHome) {
        if (!isHome) exit();
        else {
            final Patient patient = DuduDoctorApplication.getPatient();
            final BaseDialog bd = new BaseDialog(this, Gravity.CENTER, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,R.style.DialogAnimationFromBottom) {
                @Override
                public int setContentView() {
                    return R.layout.layout_menue_app;
                }
                @Override
                public List<Integer> setGoneViewList() {
                    // The customer-service row is hidden unless the session is valid and a patient
                    // is logged in.
                    boolean isDisplay = DuduDoctorApplication.getSession().isValid() && null != patient;
                    return isDisplay ? null : Arrays.asList(R.id.vg_custom_service);
                }
            };
            // Shared by all menu rows; it closes the dialog first. The close button does nothing
            // more, the customer-service row opens chat, and every other row opens the service
            // record.
            View.OnClickListener ll = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bd.dialog.dismiss();
                    switch (v.getId()) {
                        case R.id.btn_close: {
                            RippleView p = (RippleView) bd.layoutView.findViewById(R.id.vg_close);
                            float x = v.getX() + v.getWidth() / 2;
                            float y = v.getY() + v.getHeight() / 2;
                            break;
                        }
                        case R.id.vg_custom_service :
                            event.toServiceCustom(null);
                            break;
                        default :
                            event.toServiceRecord(null);
                            break;
                    }
                }
            };
            bd.layoutView.findViewById(R.id.vg_advice_record).setOnClickListener(ll);
            bd.layoutView.findViewById(R.id.vg_service_process).setOnClickListener(ll);
            bd.layoutView.findViewById(R.id.vg_custom_service).setOnClickListener(ll);
            bd.layoutView.findViewById(R.id.vg_version).setOnClickListener(ll);
            bd.layoutView.findViewById(R.id.btn_close).setOnClickListener(ll);
        }
        return true;
    }

    /**
     * Decodes the bg_test drawable through an instrumented wrapper around
     * BitmapFactory.decodeResource.
     */
    protected Bitmap setPaletteBitmap() {
        return BitmapFactoryInstrumentation.decodeResource(getResources(), R.drawable.bg_test);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 18 matches the phone-validation request made in toServiceRecord. Other
        // results go to the superclass.
        if (requestCode == 18 && resultCode == RESULT_OK) {//填写手机号，成功后进入服务记录页面
             event.toServiceRecord(null);
        } else
            super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saved under the same key that init and onRestoreInstanceState read back.
        super.onSaveInstanceState(outState);
        Logger.e("PPPP", "== 1 : " + position);
        outState.putInt("Video_Position", position);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        position = savedInstanceState.getInt("Video_Position");
        Logger.e("PPPP", "== 2 : " + position);
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the registration in onResume.
        unregisterHomeKeyReceiver(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // While stopped after the splash, the video view is covered with the white drawable;
        // onStart clears it again.
        if ( null != mVideoView && isVideoPrepared) {
            mVideoView.setBackgroundResource(R.drawable.white);
        }
    }

    @Override
    protected void onDestroy() {
        // Unbinding nulls the view fields, so it runs after the waterView check below.
        // waterView is released only while it is running.
        isVideoPrepared = false;
        if (waterView != null && waterView.isRunning()) {
            waterView.release();
        }
        ButterKnife.unbind(this);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected boolean isShowNavigationButton() {
        return true;
    }

    /**
     * Click handlers bound into both layouts through setEvent and called by the side menu. Each
     * takes the clicked View, which these methods do not read.
     */
    public class ClickEvent {
        // Listener
        public void toDiagnosis(View view) {
            // Returns silently without a network connection, before the analytics event is sent.
            if (!NetWorkUtils.isNetworkConnected(MainPageActivity.this))
                return;
            UmengEventHandler.submitEvent(MainPageActivity.this, "dudu_CallButtonTap");
            if (!isFastDoubleClick()) {
                // Loads the service info once when it is missing; afterwards toPage is called
                // directly.
                if (DuduDoctorApplication.dignosisPaymentInfo == null) {
                    initServiceInfo();
                } else {
                    toPage();
                }
            }
        }

        /**
         * Fetches the service info under a loading dialog. An OK result is stored in the
         * application-wide field before toPage runs. A non-OK response is passed to ResultHandler,
         * and a network failure only closes the dialog.
         */
        private void initServiceInfo() {
            showLoadingDialog();
            DuduDoctorApplication.getInstance().initServiceInfo(new Callback<RestApiResponse<DignosisPaymentInfo>>() {
                @Override
                public void success(RestApiResponse<DignosisPaymentInfo> dignosisPaymentInfoRestApiResponse, Response response) {
                    if (!RestApiResponse.isStatusOk(dignosisPaymentInfoRestApiResponse)) {
                        dismissDialog();
                        ResultHandler.handleError(MainPageActivity.this, dignosisPaymentInfoRestApiResponse);
                        return;
                    }
                    DuduDoctorApplication.dignosisPaymentInfo = dignosisPaymentInfoRestApiResponse.Result;
                    dismissDialog();
                    toPage();
                }

                @Override
                public void failure(RetrofitError error) {
                    dismissDialog();
                }
            });
        }

        // Listener
        public void toServiceRecord(View view) {
            UmengEventHandler.submitEvent(MainPageActivity.this, "dudu_RecordButtonTap");
            Session session = DuduDoctorApplication.getSession();
            // Without a valid session, the user is sent to phone validation with request code 18;
            // onActivityResult reopens this page on success.
            if (!session.isValid()) {
                Intent intent = new Intent(MainPageActivity.this, ValidatePhoneActivity.class);
                intent.putExtra("class_fragment", ValidatePhoneFragment.class.getName());
                startActivityForResult(intent, 18);
            } else {
                Bundle args = new Bundle();
                // Fills the record URL format with the user id, device id, channel and an
                // authorization value built from the user id and login token.
                String url = String.format(Config.WEBPAGE_SERVICE_RECORD, session.userId, DeviceUtils.getDeviceId(MainPageActivity.this), DeviceUtils.getChannel(MainPageActivity.this),
                        BaseApiClient.getAuthorization(session.userId, session.tokenLogin));
                args.putString("EXTRA_URL", url);
                SingleFragmentActivity.openPage(MainPageActivity.this, WebpageFragment.class, args);
            }
        }

        // Listener - IM
        public void toServiceCustom(View view) {
            meiqia();
        }
    }

    /**
     * Static, so it is shared across instances. Each register replaces it with a new receiver, and
     * unregister uses whichever was stored last.
     */
    private static HomeWatcherReceiver mHomeKeyReceiver = null;

    private static void registerHomeKeyReceiver(Context context) {
        mHomeKeyReceiver = new HomeWatcherReceiver();
        // Listens for the system broadcast to close system dialogs.
        final IntentFilter homeFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        context.registerReceiver(mHomeKeyReceiver, homeFilter);
    }

    private static void unregisterHomeKeyReceiver(Context context) {
        if (null != mHomeKeyReceiver) {
            context.unregisterReceiver(mHomeKeyReceiver);
        }
    }

    /**
     * Runs on the main thread through EventBus's onEventMainThread naming; it only records that
     * the home key was seen.
     */
    public void onEventMainThread(HomeKeyEvent event) {
        isHomeKey = true;
    }


    /**
     * Waits for the next draw of the content view, removing the listener first so it fires once.
     * It then blurs the content's drawing cache into the view with id pppp.
     */
    private void applyBlur() {
        final View image = findViewById(android.R.id.content);
        image.getViewTreeObserver().addOnPreDrawListener(
            new ViewTreeObserver.OnPreDrawListener() {

                @Override
                public boolean onPreDraw() {
                    image.getViewTreeObserver().removeOnPreDrawListener(this);
                    image.buildDrawingCache();

                    final Bitmap bmp = image.getDrawingCache();
                    blur(bmp, findViewById(R.id.pppp));
                    return true;
                }
            }
        );
    }
    /**
     * Needs API 17 for ScriptIntrinsicBlur. It draws the part of the screenshot under the target
     * view into a bitmap the size of that view. It then blurs the bitmap in place with radius 20,
     * which is within ScriptIntrinsicBlur's limit of 25. The result becomes the view's background,
     * and tapping the view hides it.
     */
    @TargetApi(17)
    private void blur(Bitmap bkg, final View view) {
        view.setVisibility(View.VISIBLE);
        long startMs = System.currentTimeMillis();
        float radius = 20;
        Bitmap overlay = Bitmap.createBitmap(view.getMeasuredWidth(),
            view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(overlay);
        // Shifts the canvas so the screenshot pixel at the view's top-left lands at the bitmap's
        // origin.
        canvas.translate(-view.getLeft(), -view.getTop());
        canvas.drawBitmap(bkg, 0, 0, null);


        RenderScript rs = RenderScript.create(this);

        Allocation overlayAlloc = Allocation.createFromBitmap(rs, overlay);

        ScriptIntrinsicBlur blur = ScriptIntrinsicBlur.create(rs,
            overlayAlloc.getElement());

        blur.setInput(overlayAlloc);

        blur.setRadius(radius);

        // Input and output share one allocation, so the blur is written back into the same buffer
        // that copyTo reads.
        blur.forEach(overlayAlloc);

        overlayAlloc.copyTo(overlay);

        view.setBackground(new BitmapDrawable(getResources(), overlay));

        // The RenderScript context is destroyed once the blurred pixels are copied out.
        rs.destroy();

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                view.setVisibility(View.GONE);
            }
        });
    }
}
