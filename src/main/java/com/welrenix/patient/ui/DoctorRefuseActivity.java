/*
 * Shows why a doctor rejected a question and lets the patient resubmit it. intent2Here passes the
 * Question, and onCreate formats the doctor's name and rejection reason into the tip. It also
 * wires the ask button, whose click sends the question id and user id with this activity as
 * listener. On a successful response the rejected question is removed from local storage and the
 * returned one is stored and posted in an OnQuestionSubmitEvent before finishing. onReceiveResult
 * handles a result delivered through MyResultReceiver in the same way, but without storing the new
 * question.
 */
package com.welrenix.patient.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.welrenix.dududoctor.corelib.entity.Question;
import com.welrenix.library.entity.ResponseResult;
import com.welrenix.library.network.HttpSyncHandler;
import com.welrenix.library.provider.MyResultReceiver;
import com.welrenix.dududoctor.corelib.utils.UIUtils;
import com.welrenix.patient.R;
import com.welrenix.patient.entity.SubmitQuestionParam;
import com.welrenix.patient.network.PatientRequestHandler;
import com.welrenix.patient.provider.MyQuestionHelper;

import de.greenrobot.event.EventBus;

public class DoctorRefuseActivity extends PatientBaseActivity implements View.OnClickListener, HttpSyncHandler.OnResponseListener<Question>, MyResultReceiver.Receiver{

    /**
     * Key shared by intent2Here and onCreate.
     */
    private static final String EXTRA_QUESTION = "EXTRA_QUESTION";
    private MyResultReceiver mResultReceiver;
    Question mQuestion;
    public static void intent2Here(Context context, Question question){
        Intent intent = new Intent(context, DoctorRefuseActivity.class);
        intent.putExtra(EXTRA_QUESTION, question);
        context.startActivity(intent);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doctorrefuse);

        mQuestion = getIntent().getParcelableExtra(EXTRA_QUESTION);

        TextView tvDes = (TextView)findViewById(R.id.tv_refuse_tip);
        // The tip resource is formatted with the doctor's name and the rejection reason, in that
        // order.
        tvDes.setText(getString(R.string.doctor_refuse_tip, mQuestion.DoctorName, mQuestion.RejectReason));
        findViewById(R.id.btn_ask_doctor).setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    @Override
    public void onClick(View v) {
        // Every response path closes this dialog again.
        showLoadingDialog(true);
        PatientRequestHandler.newInstance(this).submitByRejectiveQuestion(mQuestion.QuestionId, mQuestion.UserId, this);
    }

    private SubmitQuestionParam generateSubmitQuestionParam(Question question) {
        SubmitQuestionParam submitQuestionParam = new SubmitQuestionParam();
        submitQuestionParam.UserType = question.UserType;
        submitQuestionParam.DepartmentId = question.DepartmentId;
        submitQuestionParam.Diagnosis = question.Diagnosis;
        submitQuestionParam.Description = question.Description;
        if (question.ImgInfo != null) {
        }
        submitQuestionParam.SubUserId = question.SubUserId;
        submitQuestionParam.UserId = question.UserId;
        submitQuestionParam.Token = getSession().mUserToken;
        return submitQuestionParam;
    }

    @Override
    public void onReceiveResult(int resultCode, Bundle resultData) {
        showLoadingDialog(false);
        if(resultData == null){
            showToast("提交问题失败");
        }else {
            String err = resultData.getString("ErrorMessage");
            if(resultCode > 0 && !TextUtils.isEmpty(err)){
                UIUtils.showToast(this, err);
            }else{
                // On success the new question is read from the bundle, the rejected one is deleted
                // locally, and the new one is announced.
                Question question = resultData.getParcelable("EXTRA_PARA_QUESTION");
                MyQuestionHelper questionHelper = new MyQuestionHelper(this);
                questionHelper.delete(mQuestion.QuestionId);
                EventBus.getDefault().post(new OnQuestionSubmitEvent(question));
                finish();
            }
        }
    }

    @Override
    public void onSuccess(ResponseResult<Question> responseResult) {
        // A null result goes to onFailure, which shows the generic failure toast.
        if(responseResult == null){
            onFailure(responseResult);
        }else if(responseResult.ErrorCode > 0){
            showLoadingDialog(false);
            showToast(responseResult.ErrorMessage);
        }else{
            // The rejected question is deleted before the returned one is stored.
            MyQuestionHelper questionHelper = new MyQuestionHelper(this);
            questionHelper.delete(mQuestion.QuestionId);
            // The department name is copied from the local question onto the returned one before
            // it is saved and posted.
            responseResult.mResultResponse.DepartmentName = mQuestion.DepartmentName;
            questionHelper.insertOrReplace(responseResult.mResultResponse);
            showLoadingDialog(false);
            EventBus.getDefault().post(new OnQuestionSubmitEvent(responseResult.mResultResponse));
            finish();
        }


    }

    @Override
    public void onFailure(ResponseResult<Question> responseResult) {
        showLoadingDialog(false);
        if (responseResult == null) {
            showToast("提交问题失败");
        }
    }

    /**
     * Carries the resubmitted question to EventBus subscribers through a package-private field.
     */
    public static class OnQuestionSubmitEvent{
        Question question;
        public OnQuestionSubmitEvent(Question question){
            this.question = question;
        }
    }
}
