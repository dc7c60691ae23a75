/*
 * Downloads the sub-user list for a user, replaces the local copy, publishes the summed unread
 * count on EventBus and reports the list size to an optional ResultReceiver. startLoadSubUser
 * starts the service with the user id and the receiver, and onHandleIntent issues getSubUserList
 * with the service as listener. The static actionState is shared across instances: a request is
 * skipped while it equals EXCUTING, and the callbacks set it to COMPLETE or FAIL.
 */
package com.welrenix.patient.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;

import com.welrenix.library.entity.ResponseResult;
import com.welrenix.library.network.HttpSyncHandler;
import com.welrenix.library.provider.ActionStateEnum;
import com.welrenix.library.provider.MyResultReceiver;
import com.welrenix.patient.entity.SubUser;
import com.welrenix.patient.event.DocumentUnreadCountEvent;
import com.welrenix.patient.network.PatientRequestHandler;
import com.welrenix.patient.provider.SubUserHelper;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * 拉取子用户的列表
 */
public class SubUserService extends IntentService implements HttpSyncHandler.OnResponseListener<ArrayList<SubUser>> {
    public static final String LOG_KEY = "SubUserService: " ;
    /**
     * Static, so it outlives any single service instance. No method in this class sets EXCUTING,
     * so the skip in onHandleIntent only happens if other code sets it.
     */
    public static ActionStateEnum actionState = ActionStateEnum.NONE;
    public static final String INTENT_PARA_USERID = "INTENT_PARA_USERID";
    public static final String EXTRA_PARA_RESULTRECEIVER = "EXTRA_PARA_RESULTRECEIVER";
    public static final String EXTRA_PARA_RESULT_COUNT = "EXTRA_PARA_RESULT_COUNT";


    ResultReceiver mRsultReceiver ;
    int mUserId;

    public SubUserService() {
        super("SubUserService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (actionState != ActionStateEnum.EXCUTING) {
            mRsultReceiver = intent.getParcelableExtra(EXTRA_PARA_RESULTRECEIVER);
            // A missing user id extra reads as 0 and is passed to the request unchanged.
            mUserId = intent.getIntExtra(INTENT_PARA_USERID, 0);
            PatientRequestHandler.newInstance(this).getSubUserList(mUserId, this);
        }
    }

    public static void startLoadSubUser(Context context,int userId,MyResultReceiver resultReceiver)
    {
        Intent intent= new Intent(context,SubUserService.class);
        intent.putExtra(INTENT_PARA_USERID,userId);
        intent.putExtra(EXTRA_PARA_RESULTRECEIVER, resultReceiver);
        context.startService(intent);
    }


    @Override
    public void onSuccess(ResponseResult<ArrayList<SubUser>> result) {
        if (result == null || result.mResultResponse == null) {
            onFailure(null);
        } else {
            ArrayList<SubUser> subUsers = result.mResultResponse;
            SubUserHelper mHelper = new SubUserHelper(this);
            actionState = ActionStateEnum.COMPLETE;
            // 重新插入数据

            mHelper.clear();
            mHelper.insertSubUser(result.mResultResponse);
            int unreadCount = 0;
            // Example: three sub-users with UnreadCount 2, 0 and 5 post an event carrying 7.
            for(SubUser subUser : subUsers) {
                unreadCount += subUser.UnreadCount;
            }
            EventBus.getDefault().post(new DocumentUnreadCountEvent(unreadCount));
            if(mRsultReceiver !=null) {
                Bundle bundle = new Bundle();
                bundle.putInt(EXTRA_PARA_RESULT_COUNT, result.mResultResponse.size());
                mRsultReceiver.send(1, bundle);
            }
        }
    }

    @Override
    public void onFailure(ResponseResult<ArrayList<SubUser>> errorResult) {

        actionState = ActionStateEnum.FAIL;
        if(mRsultReceiver !=null) {
            Bundle bundle = new Bundle();
            // Failure uses result code 1, the same as success, but sends a null bundle, so
            // receivers must check for null before reading EXTRA_PARA_RESULT_COUNT.
            mRsultReceiver.send(1,null);
        }
    }
}
