/*
 * Marks a played doctor reply as read and fetches the next unread one in the background. start
 * packs the user id and an optional reply into an Intent. onHandleIntent runs on the IntentService
 * worker thread and chooses the RestApi call by whether a reply was given. A successful response
 * is posted on the default EventBus as OnNewDoctorReplyReceivedEvent.
 */
package com.welrenix.dududoctor.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.welrenix.dududoctor.corelib.entity.RestApiResponse;
import com.welrenix.dududoctor.entity.DoctorReplyInfo;
import com.welrenix.dududoctor.network.RestApi;

import de.greenrobot.event.EventBus;
import rx.Observable;
import rx.Subscriber;

/**
 * 把听完的医生回复设为已读, 并取下一条未读的医生回复, 以 OnNewDoctorReplyReceivedEvent 发给今日页
 */
public class UpdateAndGetNextDoctorReplyService extends IntentService {

    /**
     * The string names the worker thread.
     */
    public UpdateAndGetNextDoctorReplyService() {
        super("UpdateAndGetNextDoctorReplyService");
    }

    /**
     * doctorReplyInfo 为 null 时只取下一条
     */
    public static void start(Context context, int userId, DoctorReplyInfo doctorReplyInfo) {
        Intent intent = new Intent(context, UpdateAndGetNextDoctorReplyService.class);
        intent.putExtra("user_id", userId);
        // The reply travels as a Parcelable extra; a null reply selects the fetch-only call in
        // onHandleIntent.
        intent.putExtra("doctor_reply_info", doctorReplyInfo);
        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A null intent carries no extras, so there is nothing to do.
        if (intent == null) {
            return;
        }
        // Without the extra, the user id falls back to 0.
        int userId = intent.getIntExtra("user_id", 0);
        DoctorReplyInfo doctorReplyInfo = intent.getParcelableExtra("doctor_reply_info");
        Observable<RestApiResponse<DoctorReplyInfo>> observable = doctorReplyInfo == null
                ? RestApi.newInstance().getNextDoctorReply(userId)
                : RestApi.newInstance().getNextDoctorReplyAndSetRead(userId, doctorReplyInfo.SmartQuestionId);
        observable.subscribe(new Subscriber<RestApiResponse<DoctorReplyInfo>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(RestApiResponse<DoctorReplyInfo> response) {
                // A failed or null response posts nothing, so subscribers keep whatever they
                // currently show.
                if (response != null && response.isSuccess()) {
                    // 没有下一条时 Result 为 null, 今日页随之去掉医生回复
                    EventBus.getDefault().post(new OnNewDoctorReplyReceivedEvent(response.Result));
                }
            }
        });
    }

    /**
     * 收到下一条医生回复
     */
    public static class OnNewDoctorReplyReceivedEvent {
        /**
         * May be null when no unread reply remains.
         */
        public DoctorReplyInfo doctorReplyInfo;

        public OnNewDoctorReplyReceivedEvent(DoctorReplyInfo doctorReplyInfo) {
            this.doctorReplyInfo = doctorReplyInfo;
        }
    }

    /**
     * 今日页的医生回复已移除
     */
    public static class OnNewDoctorReplyRemovedEvent {
    }
}
