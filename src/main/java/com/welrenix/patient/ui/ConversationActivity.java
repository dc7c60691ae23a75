package com.welrenix.patient.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.welrenix.dududoctor.corelib.entity.Doctor;
import com.welrenix.dududoctor.corelib.entity.Question;
import com.welrenix.dududoctor.receiver.BasePushReceiver;
import com.welrenix.library.entity.QuestionParam;
import com.welrenix.library.entity.ResponseResult;
import com.welrenix.library.network.HttpSyncHandler;
import com.welrenix.patient.R;
import com.welrenix.patient.entity.LocalPhotoItem;
import com.welrenix.patient.network.PatientRequestHandler;
import com.welrenix.patient.service.SubmitEventQuestionService;
import com.welrenix.patient.view.ConversationInputView;
import com.welrenix.patient.view.ConversationRatingView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * 3.x 问答对话页: ConversationFragment 显示问题和回复, 底部的输入栏发文字、语音和图片回复;
 * 问题关闭后显示评价栏 (评价医生, 再次提问), 被拒绝的问题显示重新提问.
 */
public class ConversationActivity extends PatientBaseActivity implements ConversationInputView.OnButtonActionListener,
        ConversationFragment.OnQuestionRefreshListener, ConversationRatingView.OnRatingButtonClickListener,
        ConversationRatingView.OnReQuestionClickListener, View.OnClickListener {
    private static final String INTENT_KEY_QUESTION = "INTENT_KEY_QUESTION";
    /** DoctorPayActivity 打开复诊的问题时也用这个键 */
    private static final String INTENT_KEY_QUESTIONID = "INTENT_KEY_QUESTIONID";
    private static final String INTENT_KEY_FROM_PUSH = "INTENT_KEY_FROM_PUSH";

    Question mQuestion;
    ConversationFragment mFragment;
    ConversationInputView mInputView;
    ConversationRatingView mRatingView;
    View mBtnReAsk;

    /**
     * 活动问题的医生检查结果: 医生, (免费复诊时)再次提问的结果, 要打开的问题
     */
    public static class DoctorCheckEvent {
        public Question question;
        public Doctor doctor;
        public ResponseResult<Question> questionChecResult;
    }

    public static Intent generateIntent(Context context, int questionId, boolean fromPush) {
        Intent intent = new Intent(context, ConversationActivity.class);
        intent.putExtra(INTENT_KEY_QUESTIONID, questionId);
        intent.putExtra(INTENT_KEY_FROM_PUSH, fromPush);
        return intent;
    }

    public static void intent2Here(Context context, int questionId) {
        context.startActivity(generateIntent(context, questionId, false));
    }

    public static void intent2Here(Context context, Question question) {
        Intent intent = new Intent(context, ConversationActivity.class);
        intent.putExtra(INTENT_KEY_QUESTION, question);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_conversation_patient);
        mInputView = (ConversationInputView) findViewById(R.id.view_conversation_input);
        mInputView.setOnButtonActionListener(this);
        mRatingView = (ConversationRatingView) findViewById(R.id.view_conversation_rating);
        mRatingView.setOnRatingButtonClickListener(this);
        mRatingView.setOnReQuestionClickListener(this);
        mBtnReAsk = findViewById(R.id.btn_ask_doctor);
        mBtnReAsk.setOnClickListener(this);
        EventBus.getDefault().register(this);
        Question question = getIntent().getParcelableExtra(INTENT_KEY_QUESTION);
        if (question != null) {
            showQuestion(question);
        } else {
            loadQuestion(getIntent().getIntExtra(INTENT_KEY_QUESTIONID, 0));
        }
    }

    /** 只有问题编号时(推送, 付费后的复诊), 先从服务器取问题 */
    private void loadQuestion(int questionId) {
        QuestionParam param = QuestionParam.generatePatientQuestionParam(getSession().mUserToken, getSession().mUserId);
        param.QuestionId = questionId;
        showLoadingDialog(true);
        PatientRequestHandler.newInstance(this).getQuestionsList(param, new HttpSyncHandler.OnResponseListener<ArrayList<Question>>() {
            @Override
            public void onSuccess(ResponseResult<ArrayList<Question>> result) {
                showLoadingDialog(false);
                if (result != null && result.mResultResponse != null && !result.mResultResponse.isEmpty()) {
                    showQuestion(result.mResultResponse.get(0));
                } else {
                    onFailure(result);
                }
            }

            @Override
            public void onFailure(ResponseResult<ArrayList<Question>> errorResult) {
                showLoadingDialog(false);
                showToast("问题加载失败");
                finish();
            }
        });
    }

    private void showQuestion(Question question) {
        mQuestion = question;
        BasePushReceiver.mQuestionId = question.QuestionId;
        setTitle(question.DoctorName != null ? question.DoctorName : getString(R.string.main_tab_health));
        mFragment = ConversationFragment.newInstance(question, getSession());
        getSupportFragmentManager().beginTransaction().replace(R.id.view_conversation_container, mFragment).commitAllowingStateLoss();
        onQuestionRefresh(question);
    }

    @Override
    public void onQuestionRefresh(Question question) {
        mQuestion = question;
        boolean closed = question.IsClosed == 1 || question.IsReported == 1;
        mInputView.setVisibility(closed ? View.GONE : View.VISIBLE);
        mBtnReAsk.setVisibility(question.isRefused() ? View.VISIBLE : View.GONE);
        mRatingView.setVisibility(closed && !question.isRefused() ? View.VISIBLE : View.GONE);
        if (mRatingView.getVisibility() == View.VISIBLE) {
            mRatingView.bindData(question);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // 选好的图片 (ChoosePhotoListActivity 带回), 每张一条图片回复
        ArrayList<LocalPhotoItem> photos = intent.getParcelableArrayListExtra(ChoosePhotoListActivity.INTENT_KEY_LOCALITEMS);
        if (photos != null && mFragment != null) {
            for (LocalPhotoItem photo : photos) {
                mFragment.submitImageReply(photo.path);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 正在看的问题的回复推送不再弹通知
        BasePushReceiver.mQuestionId = mQuestion != null ? mQuestion.QuestionId : 0;
    }

    @Override
    protected void onPause() {
        super.onPause();
        BasePushReceiver.mQuestionId = 0;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onButtonCameraClick() {
        ChoosePhotoListActivity.intent2Here(this, false, 1);
    }

    @Override
    public void onVoiceRecordComplete(long duration, String path) {
        if (mFragment != null) {
            mFragment.submitVoice(duration, path);
        }
    }

    @Override
    public void onButtonSendClick() {
        if (mFragment != null) {
            mFragment.submitTextReply(mInputView.getText());
            mInputView.mETContent.setText("");
        }
    }

    @Override
    public void onRatingButtonClick(View v) {
        DoctorRatingActivity.intent2Here(this, mQuestion);
    }

    @Override
    public void onReQuestionButtonClick(View v) {
        showLoadingDialog(true);
        SubmitEventQuestionService.startEventQuestion(this, mQuestion, mQuestion.DoctorId, getSession().mUserId);
    }

    @Override
    public void onClick(View v) {
        DoctorRefuseActivity.intent2Here(this, mQuestion);
    }

    /**
     * 再次提问的结果: 免费复诊重新打开的问题在本页显示; 需付费时去付费 (付费后 DoctorPayActivity 打开这个问题);
     * 否则提示
     */
    public void onEventMainThread(DoctorCheckEvent event) {
        showLoadingDialog(false);
        if (event.questionChecResult != null && event.questionChecResult.ErrorCode == 0 && event.question.IsClosed == 0) {
            showQuestion(event.question);
        } else if (event.questionChecResult != null && event.questionChecResult.ErrorMessage != null) {
            showToast(event.questionChecResult.ErrorMessage);
        } else if (event.doctor != null) {
            DoctorPayActivity.intent2Here(this, event.doctor, mQuestion.QuestionId);
        } else {
            showToast("医生信息加载失败");
        }
    }

    /** 评价成功: 评价栏显示评分 */
    public void onEventMainThread(DoctorRatingActivity.DoctorRateEvent event) {
        if (mQuestion != null && event.mQuestion.QuestionId == mQuestion.QuestionId) {
            onQuestionRefresh(event.mQuestion);
        }
    }
}
