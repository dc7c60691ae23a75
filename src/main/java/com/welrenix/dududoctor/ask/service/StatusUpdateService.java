/*
 * Polls the server every 4 seconds for the order status of one user's question and opens the
 * screen for a status once it differs from the one the service was started to wait on. startUpdate
 * passes the user id, question id and status to wait on as extras; onStartCommand cancels any
 * running poll, stores them in fields and calls handleUpdate to build the repeating request.
 * Replies whose AllAuditStatus equals mPollAction are filtered out, and any other reaches
 * intent2ActivityByStatus. That method starts an activity, posts FinishUiEvents to close other
 * screens and, for most statuses it handles, calls stop() to end both the poll and the service;
 * stopUpdate and onDestroy end it through stop() too.
 */
package com.welrenix.dududoctor.ask.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.orhanobut.logger.Logger;
import com.welrenix.dududoctor.ask.entity.OrderStatus;
import com.welrenix.dududoctor.ask.network.RestApi;
import com.welrenix.dududoctor.ask.ui.questionprocess.appraise.AppraiseDoctorActivity;
import com.welrenix.dududoctor.ask.ui.questionprocess.diagnosisresult.noresponse.DiagnosisNoResponseActivity;
import com.welrenix.dududoctor.ask.ui.questionprocess.pay.PaymentActivity;
import com.welrenix.dududoctor.ask.ui.questionprocess.timeout10mclosed.Diagnosis10mClosedActivity;
import com.welrenix.dududoctor.ask.ui.questionprocess.waitingcall.DiagnosisWaitingCallActivity;
import com.welrenix.dududoctor.ask.ui.questionprocess.waitingconversation.DiagnosisConversationActivity;
import com.welrenix.dududoctor.corelib.entity.FinishUiEvent;
import com.welrenix.dududoctor.corelib.entity.RestApiResponse;
import com.welrenix.dududoctor.corelib.router.Router;
import com.welrenix.dududoctor.corelib.utils.DialogUtils;

import de.greenrobot.event.EventBus;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Func1;

public class StatusUpdateService extends Service {
    private static final String ARG_USERID="ARG_USERID";
    private static final String ARG_QUESTIONID="ARG_QUESTIONID";
    private static final String ARG_POLLACTION = "ARG_POLLACTION";

    private int mUserId;
    private int mQuestionId;
    /**
     * The status the poll waits to leave: a reply carrying this AllAuditStatus is dropped by the
     * filter in handleUpdate.
     */
    private int mPollAction;
    /**
     * The running poll, or null when none runs; onStartCommand and stop() cancel it before
     * replacing or ending it, so only one poll is live at a time.
     */
    private Subscription mCheckSubScription;
    /**
     * Calling this again while a poll runs replaces that poll with one for the new ids and status,
     * because onStartCommand cancels the old subscription first.
     */
    public static void startUpdate(Context context,int userId,int questionId,int waitintAction) {
        Intent intent = new Intent(context, StatusUpdateService.class);
        intent.putExtra(ARG_USERID,userId);
        intent.putExtra(ARG_QUESTIONID,questionId);
        intent.putExtra(ARG_POLLACTION, waitintAction);
        context.startService(intent);
    }

    /**
     * stopService leads to onDestroy, which calls stop() and cancels the poll.
     */
    public static void stopUpdate(Context context) {
        Intent intent = new Intent(context, StatusUpdateService.class);
        context.stopService(intent);
    }

    public StatusUpdateService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Cancelling first keeps two polls from running side by side and opening the same screen
        // twice.
        if (mCheckSubScription != null) {
            mCheckSubScription.unsubscribe();
            mCheckSubScription = null;
        }
        // A null intent carries no ids to poll with, so the service stops itself instead.
        if (intent == null) {
            Logger.e("WWW###", "---> stop");
            stop();
            return super.onStartCommand(intent, flags, startId);
        }
        mUserId = intent.getIntExtra(ARG_USERID, 0);
        mQuestionId = intent.getIntExtra(ARG_QUESTIONID, 0);
        // An absent extra gives 0; with mPollAction 0, replies with status 0 are filtered out and
        // never reach the branch that opens the main tab screen.
        mPollAction = intent.getIntExtra(ARG_POLLACTION, 0);
        handleUpdate();
        return super.onStartCommand(intent, flags, startId);
    }

    private void handleUpdate() {
        Logger.e("WWW###", "---> handleUpdate");
        // repeatWhen subscribes again 4 seconds after each request completes, so a reply at second
        // 1 puts the next request at second 5.
        mCheckSubScription = RestApi.newInstance()
                .checkOrderStatus(mUserId,mQuestionId)
                .repeatWhen(new Func1<Observable<? extends Void>, Observable<?>>() {
                    @Override
                    public Observable<?> call(Observable<? extends Void> completed) {
                        return completed.delay(4, TimeUnit.SECONDS);
                    }
                })
                .filter(new Func1<RestApiResponse<OrderStatus>, Boolean>() {
                    @Override
                    public Boolean call(RestApiResponse<OrderStatus> orderStatusRestApiResponse) {
                        Logger.e("WWW###", "---> handleUpdate -- call -> "+orderStatusRestApiResponse.ErrorCode +" , "+orderStatusRestApiResponse.Result.AllAuditStatus);
                        // Example: started with 10 (WAITINGCALL), a reply with 10 is dropped and
                        // the poll goes on, while a reply with 2 passes to the subscriber.
                        if (orderStatusRestApiResponse.Result.AllAuditStatus != mPollAction) {
                            return true;
                        }
                        return false;
                    }
                })
                // An error (a failed request, or a reply without a Result) would end the repeat, so
                // the check is sent again 4 seconds after it, as after a completed one.
                .retryWhen(new Func1<Observable<? extends Throwable>, Observable<?>>() {
                    @Override
                    public Observable<?> call(Observable<? extends Throwable> errors) {
                        return errors.delay(4, TimeUnit.SECONDS);
                    }
                })
                .subscribe(newSubscriber());
    }

    /**
     * Unsubscribing before stopSelf keeps any late reply from opening a screen; the null check
     * lets onDestroy run this again after an earlier call.
     */
    private void stop() {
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
     * Errors do not reach it: retryWhen starts the poll again after them. Each poll gets a new
     * one: stop() unsubscribes it for good.
     */
    Subscriber<RestApiResponse<OrderStatus>> newSubscriber() { return new Subscriber<RestApiResponse<OrderStatus>>() {
        @Override
        public void onCompleted() {
        }

        @Override
        public void onError(Throwable e) {
        }

        @Override
        public void onNext(RestApiResponse<OrderStatus> orderStatusRestApiResponse) {
            // Result is read without a null check; the filter has already dereferenced it for this
            // reply.
            OrderStatus orderStatus = orderStatusRestApiResponse.Result;
            intent2ActivityByStatus(orderStatus);
        }
    };}

    /**
     * Statuses matched by none of these branches open nothing, and the poll keeps running.
     */
    private void intent2ActivityByStatus(OrderStatus orderStatus) {
        // This branch does not stop the poll, so while mPollAction is something other than 2,
        // every later reply with status 2 passes the filter and opens the conversation screen
        // again.
        if (orderStatus.AllAuditStatus == OnPollAction.WAITINGCONVERSATION) {
            DiagnosisConversationActivity.intent2Here(StatusUpdateService.this, 0, orderStatus.DoctorId, orderStatus.QuestionId,false);
            EventBus.getDefault().post(new FinishUiEvent(DiagnosisWaitingCallActivity.class));
            EventBus.getDefault().post(new FinishUiEvent(Diagnosis10mClosedActivity.class));
        } else if (orderStatus.AllAuditStatus == 0) {
            // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from a Service
            // context, not from an activity.
            Router.newInstance()
                    .setAddress("com.welrenix.dududoctor.ui.main.MainTabActivity")
                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .start(this);
            stop();
        } else if (orderStatus.AllAuditStatus == 321 || orderStatus.AllAuditStatus == 35) {
            Router.newInstance()
                    .setAddress("com.welrenix.dududoctor.ui.main.MainTabActivity")
                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .start(this);
            // Statuses 321 and 35 follow the same route as 0 but also show the tip_member_welfare
            // message.
            DialogUtils.showErrorMsg(this, com.welrenix.dududoctor.ask.R.string.tip_member_welfare);
            stop();
        } else if (orderStatus.AllAuditStatus == OnPollAction.WAITINGCALL) {
            // Like status 2, this branch leaves the poll running.
            DiagnosisWaitingCallActivity.intent2Here(StatusUpdateService.this, orderStatus.QuestionId);
        } else if (orderStatus.AllAuditStatus == 11) {
            // Status 11 opens Diagnosis10mClosedActivity and closes the conversation, waiting-call
            // and no-response screens before stopping.
            Intent intent = new Intent(this, Diagnosis10mClosedActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);

            EventBus.getDefault().post(new FinishUiEvent(DiagnosisConversationActivity.class));
            EventBus.getDefault().post(new FinishUiEvent(DiagnosisWaitingCallActivity.class));
            EventBus.getDefault().post(new FinishUiEvent(DiagnosisNoResponseActivity.class));
            stop();
        } else if (orderStatus.AllAuditStatus == 31) {//待支付
            PaymentActivity.toHereNewTask(StatusUpdateService.this,orderStatus.QuestionId,orderStatus.DoctorId);
            EventBus.getDefault().post(new FinishUiEvent(DiagnosisConversationActivity.class));
            EventBus.getDefault().post(new FinishUiEvent(DiagnosisWaitingCallActivity.class));
            EventBus.getDefault().post(new FinishUiEvent(Diagnosis10mClosedActivity.class));
            stop();
        } else if (orderStatus.AllAuditStatus == 34) {//待支付
            // Status 34 is handled exactly like 31.
            PaymentActivity.toHereNewTask(StatusUpdateService.this,orderStatus.QuestionId,orderStatus.DoctorId);
            EventBus.getDefault().post(new FinishUiEvent(DiagnosisConversationActivity.class));
            EventBus.getDefault().post(new FinishUiEvent(DiagnosisWaitingCallActivity.class));
            EventBus.getDefault().post(new FinishUiEvent(Diagnosis10mClosedActivity.class));
            stop();
        } else if (orderStatus.AllAuditStatus == 320) {//待评论
            // The question id comes from the mQuestionId field here, while the other branches use
            // orderStatus.QuestionId.
            AppraiseDoctorActivity.intent2Here(StatusUpdateService.this,mQuestionId,orderStatus.DoctorId);
            stop();
        }
    }

    /**
     * These values are passed to startUpdate as the status to wait on and are also compared
     * against AllAuditStatus in intent2ActivityByStatus.
     */
    public interface OnPollAction {
        int WAITINGCONVERSATION = 2;
        int WAITINGCALL = 10;
    }
}
