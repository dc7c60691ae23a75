/*
 * Polls the server for a question's order status, waiting 4 seconds after each check, and moves
 * the app to the screen that matches each status. startUpdate passes the user ID, the question ID
 * and a poll action in the intent. onStartCommand cancels any earlier poll, stores these values
 * and calls handleUpdate. handleUpdate repeats checkOrderStatus, drops replies whose status equals
 * the poll action and hands the rest to intent2ActivityByStatus. That method opens activities,
 * posts FinishUiEvents on EventBus to close other screens, and calls stop() for each handled
 * status other than 2 and 10.
 */
package com.welrenix.dududoctor.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.orhanobut.logger.Logger;
import com.welrenix.dududoctor.DuduDoctorApplication;
import com.welrenix.dududoctor.R;
import com.welrenix.dududoctor.entity.OrderStatus;
import com.welrenix.dududoctor.entity.RestApiResponse;
import com.welrenix.dududoctor.event.FinishUiEvent;
import com.welrenix.dududoctor.network.retrofit.RestApi;
import com.welrenix.dududoctor.ui.main.MainTabActivity;
import com.welrenix.dududoctor.ui.questionprocess.appraise.AppraiseDoctorActivity;
import com.welrenix.dududoctor.ui.questionprocess.diagnosisresult.noresponse.DiagnosisNoResponseActivity;
import com.welrenix.dududoctor.ui.questionprocess.pay.PaymentActivity;
import com.welrenix.dududoctor.ui.questionprocess.timeout10mclosed.Diagnosis10mClosedActivity;
import com.welrenix.dududoctor.ui.questionprocess.waitingcall.DiagnosisWaitingCallActivity;
import com.welrenix.dududoctor.ui.questionprocess.waitingconversation.DiagnosisConversationActivity;
import com.welrenix.dududoctor.utils.DialogUtils;

import de.greenrobot.event.EventBus;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Func1;

public class StatusUpdateService extends Service {
    private static final String ARG_USERID="ARG_USERID";
    private static final String ARG_QUESTIONID="ARG_QUESTIONID";
    private static final String ARG_POLLACTION="ARG_POLLACTION";
    /**
     * Set from each start intent. The filter reads mPollAction, and the 320 branch reads
     * mQuestionId.
     */
    private int mUserId;
    private int mQuestionId;
    private int mPollAction;

    /**
     * 轮询action
     */
    public interface OnPollAction {
        /**
         * Passed in as the poll action and compared with AllAuditStatus in the filter. Both values
         * also match branches in intent2ActivityByStatus.
         */
        int WAITINGCALL =10;
        int WAITINGCONVERSATION =2;
    }

    /**
     * 启动任务
     * @param context
     * @param userId
     * @param questionId
     * @param waitintAction
     */
    public static void startUpdate(Context context, int userId, int questionId, int waitintAction ) {
        // A repeated call reaches onStartCommand of the running instance, which restarts polling
        // with the new IDs.
        Intent intent = new Intent(context, StatusUpdateService.class);
        intent.putExtra(ARG_USERID,userId);
        intent.putExtra(ARG_QUESTIONID, questionId);
        intent.putExtra(ARG_POLLACTION, waitintAction);
        context.startService(intent);
    }

    /**
     * 停止任务
     * @param context
     */
    public static void stopUpdate(Context context){
        // stopService ends the service whatever its start count, which leads to onDestroy and
        // unsubscribes the poll.
        Intent intent=new Intent(context, StatusUpdateService.class);
        context.stopService(intent);
    }

    /**
     * The active poll, or null when none is running. Unsubscribing it ends both the repeat loop
     * and the retry loop.
     */
    private Subscription mCheckSubScription;

    public StatusUpdateService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Cancelling first means a repeated startUpdate never leaves two loops running with
        // different IDs.
        if(mCheckSubScription != null){
            mCheckSubScription.unsubscribe();
            mCheckSubScription = null;
        }
        // Because the default return is START_STICKY, a killed service may be restarted with a
        // null intent. That case ends the service instead of polling with zero IDs.
        if(intent == null){
            Logger.e("WWW###", "---> stop");
            stop();
            return super.onStartCommand(intent, flags, startId);
        }
        // Missing extras read as 0, and a poll action of 0 makes the filter drop status-0 replies.
        mUserId = intent.getIntExtra(ARG_USERID,0);
        mQuestionId = intent.getIntExtra(ARG_QUESTIONID,0);
        mPollAction = intent.getIntExtra(ARG_POLLACTION,0);
        handleUpdate();
        return super.onStartCommand(intent, flags, startId);
    }

    private void handleUpdate(){
        Logger.e("WWW###", "---> handleUpdate");
        // repeatWhen resubscribes 4 seconds after each completed check, so requests never overlap.
        // retryWhen does the same after an error, so polling resumes.
        mCheckSubScription = RestApi.getInstance().checkOrderStatus(mUserId, mQuestionId)
                .repeatWhen(new Func1<Observable<? extends Void>, Observable<?>>() {
                    @Override
                    public Observable<?> call(Observable<? extends Void> completed) {
                        return completed.delay(4, TimeUnit.SECONDS);
                    }
                })
                .filter(new Func1<RestApiResponse<OrderStatus>, Boolean>() {
                    @Override
                    public Boolean call(RestApiResponse<OrderStatus> orderStatusRestApiResponse) {
                        Logger.e("WWW###", "---> handleUpdate -- call -> " + orderStatusRestApiResponse.ErrorCode + " , " + orderStatusRestApiResponse.Result.AllAuditStatus);
                        // For example, when started with WAITINGCALL (10), a status-10 reply is
                        // dropped and polling goes on. A status-11 reply passes and is handled.
                        if(orderStatusRestApiResponse.Result.AllAuditStatus == mPollAction)return false;
                        return true;
                    }
                }).retryWhen(new Func1<Observable<? extends Throwable>, Observable<?>>() {
                    @Override
                    public Observable<?> call(Observable<? extends Throwable> errors) {
                        // A failed check, or a reply without a Result, is sent again 4 seconds later.
                        return errors.delay(4, TimeUnit.SECONDS);
                    }
                }).subscribe(newSubscriber());
    }

    /**
     * Unsubscribing first ends the poll at once, which stopSelf alone would not do until
     * onDestroy. The null check lets this run again from onDestroy.
     */
    private void stop(){
        if (mCheckSubScription != null) {
            mCheckSubScription.unsubscribe();
            mCheckSubScription = null;
        }
        stopSelf();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stop();
    }

    /**
     * Each poll gets a new one: an unsubscribed Subscriber receives nothing more.
     */
    Subscriber<RestApiResponse<OrderStatus>> newSubscriber() { return new Subscriber<RestApiResponse<OrderStatus>>() {
        @Override
        public void onCompleted() {
        }

        // Errors from the check and from the filter are resubscribed by retryWhen, so they do not
        // arrive here.
        @Override
        public void onError(Throwable e) {
        }

        @Override
        public void onNext(RestApiResponse<OrderStatus> orderStatusRestApiResponse) {
            // Result is non-null here, because a null Result already fails in the filter.
            OrderStatus orderStatus=orderStatusRestApiResponse.Result;
            intent2ActivityByStatus(orderStatus);
        }
    };}


        /**
         * 处理订单状态问题
         * @param orderStatus
         */
    private void intent2ActivityByStatus(OrderStatus orderStatus){
        // Status 2 opens the conversation screen, closes the waiting-call and 10-minute screens
        // and leaves polling running. Starting with WAITINGCONVERSATION (2) makes the filter drop
        // further status-2 replies.
        if(orderStatus.AllAuditStatus == 2) {
            DiagnosisConversationActivity.intent2Here(this, 0, orderStatus.DoctorId, orderStatus.QuestionId, false);
            EventBus.getDefault().post(new FinishUiEvent(DiagnosisWaitingCallActivity.class));
            EventBus.getDefault().post(new FinishUiEvent(Diagnosis10mClosedActivity.class));
        }else if(orderStatus.AllAuditStatus == 0) {
            // A service context needs FLAG_ACTIVITY_NEW_TASK to start an activity.
            Intent intentMain = new Intent(this, MainTabActivity.class);
            intentMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intentMain);
            stop();
        } else if (orderStatus.AllAuditStatus == 35
                || orderStatus.AllAuditStatus == 321) {
            // Statuses 35 and 321 return to the main screen, show the tip_member_welfare message
            // and end polling.
            Intent intentMian2 = new Intent(this, MainTabActivity.class);
            intentMian2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intentMian2);
            DialogUtils.showErrorMsg(this, R.string.tip_member_welfare);
            stop();
        } else if (orderStatus.AllAuditStatus == 10) {//进入等待通话
            // Like status 2, this branch leaves polling running.
            DiagnosisWaitingCallActivity.intent2Here(DuduDoctorApplication.getInstance(), orderStatus.QuestionId);
        } else if(orderStatus.AllAuditStatus == 11) {//进入10分钟无回应的处理
            Intent intentNoreponse = new Intent(this, Diagnosis10mClosedActivity.class);
            intentNoreponse.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intentNoreponse);
            EventBus.getDefault().post(new FinishUiEvent(DiagnosisConversationActivity.class));
            EventBus.getDefault().post(new FinishUiEvent(DiagnosisWaitingCallActivity.class));
            EventBus.getDefault().post(new FinishUiEvent(DiagnosisNoResponseActivity.class));
            stop();
        } else if(orderStatus.AllAuditStatus == 31) {//进入支付页
            PaymentActivity.toHereNewTask(this, orderStatus.QuestionId, orderStatus.DoctorId);
            // Statuses 31 and 34 run the same steps: open payment in a new task, close the
            // conversation, waiting-call and 10-minute screens, and stop.
            EventBus.getDefault().post(new FinishUiEvent(DiagnosisConversationActivity.class));
            EventBus.getDefault().post(new FinishUiEvent(DiagnosisWaitingCallActivity.class));
            EventBus.getDefault().post(new FinishUiEvent(Diagnosis10mClosedActivity.class));
            stop();
        }else if(orderStatus.AllAuditStatus == 34) {
                        //直接进入支付页
            PaymentActivity.toHereNewTask(this, orderStatus.QuestionId, orderStatus.DoctorId);
            EventBus.getDefault().post(new FinishUiEvent(DiagnosisConversationActivity.class));
            EventBus.getDefault().post(new FinishUiEvent(DiagnosisWaitingCallActivity.class));
            EventBus.getDefault().post(new FinishUiEvent(Diagnosis10mClosedActivity.class));
            stop();
        } else if (orderStatus.AllAuditStatus == 320){
            // 问诊完成 但未点评
            AppraiseDoctorActivity.intent2Here(this, mQuestionId, orderStatus.DoctorId);
            // The appraise screen gets the question ID from the start intent and the doctor ID
            // from the reply. A status that matches no branch does nothing and polling continues.
            this.stop();
        }
    }
}
