/*
 * Runs two actions for the forum. The load action passes this service as listener. onSuccess
 * replaces the ForumHelper rows with the returned groups when there are any and sends result code
 * 1 to the caller's ResultReceiver, and onFailure sends 0. The submit action calls submitBbsPosts,
 * takes its returned result and posts it wrapped in SubmitPostsEvent on EventBus. onHandleIntent
 * overwrites the shared mResultReceiver field for each intent, and the callbacks read that field.
 */
package com.welrenix.patient.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.ResultReceiver;

import com.welrenix.library.entity.ResponseResult;
import com.welrenix.library.network.HttpSyncHandler;
import com.welrenix.patient.entity.PostsSubmitParam;
import com.welrenix.patient.network.ForumRequestHandler;
import com.welrenix.patient.provider.ForumHelper;
import com.welrenix.patient.view.ForumGroup;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * An {@link IntentService} subclass for handling asynchronous task requests in
 * a service on a separate handler thread.
 */
public class ForumIntentService extends IntentService implements
        HttpSyncHandler.OnResponseListener<ArrayList<ForumGroup>> {
    private static final String ACTION_LOADFORUM = "com.welrenix.patient.service.action.LOADFORUM";
    private static final String ACTION_SUBMITPOSTS = "com.welrenix.patient.service.action.submitposts";
    private static final String EXTRA_POSTSSUBMITPARAM = "EXTRA_POSTSSUBMITPARAM";
    private static final String EXTRA_PARA_RESULTRECEIVER = "EXTRA_PARA_RESULTRECEIVER";


    ResultReceiver mResultReceiver;
    /**
     * Reports 1 on success and 0 on failure, the same codes the forum load sends.
     */
    HttpSyncHandler.OnResponseListener<Boolean> submitListener = new HttpSyncHandler.OnResponseListener<Boolean>() {
        @Override
        public void onSuccess(ResponseResult<Boolean> result) {
            if (mResultReceiver != null) {
                mResultReceiver.send(1, null);
            }
        }

        @Override
        public void onFailure(ResponseResult<Boolean> errorResult) {
            if (mResultReceiver != null) {
                mResultReceiver.send(0, null);
            }
        }
    };
    ForumHelper mForumHelper = new ForumHelper(this);
    /**
     * The caller's ResultReceiver receives 1 or 0 when the load finishes.
     */
    public static void startActionLoadForum(Context context, ResultReceiver resultReceiver) {
        Intent intent = new Intent(context, ForumIntentService.class);
        intent.putExtra(EXTRA_PARA_RESULTRECEIVER, resultReceiver);
        intent.setAction(ACTION_LOADFORUM);
        context.startService(intent);
    }

    /**
     * Starts this service to submit posts with the given parameters. If
     * the service is already performing a task this action will be queued.
     *
     * @see IntentService
     */
    public static void startActionSubmitPosts(Context context, PostsSubmitParam postsSubmitParam) {
        Intent intent = new Intent(context, ForumIntentService.class);
        intent.setAction(ACTION_SUBMITPOSTS);
        intent.putExtra(EXTRA_POSTSSUBMITPARAM, postsSubmitParam);
        context.startService(intent);
    }

    public ForumIntentService() {
        super("ForumIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A null intent is ignored.
        if (intent != null) {
            final String action = intent.getAction();
            // Submit intents carry no receiver, so this sets the field to null for them.
            mResultReceiver = intent.getParcelableExtra(EXTRA_PARA_RESULTRECEIVER);
            if (ACTION_LOADFORUM.equals(action)) {
                handleLoadForum();
            } else if (ACTION_SUBMITPOSTS.equals(action))
            {
                final PostsSubmitParam submitParam = intent.getParcelableExtra(EXTRA_POSTSSUBMITPARAM);
                ResponseResult<Integer> responseResult = ForumRequestHandler.newInstance(this).submitBbsPosts(submitParam);
                // The result is wrapped and posted even when submitBbsPosts returns null.
                EventBus.getDefault().post(new SubmitPostsEvent(responseResult));
            }
        }
    }

    private void handleLoadForum() {
        ForumRequestHandler requestHandler = ForumRequestHandler.newInstance(this);
        requestHandler.getNewBbsForumsList(this);
    }

    @Override
    public void onSuccess(ResponseResult<ArrayList<ForumGroup>> result) {
        // A null result or null list sends nothing to the receiver.
        if (result != null && result.mResultResponse != null) {
            // An empty list keeps the stored groups but still reports 1 below.
            if (result.mResultResponse.size() > 0) {
                mForumHelper.clear();
                mForumHelper.insertForumGroups(result.mResultResponse);
            }
            mResultReceiver.send(1, null);
        }
    }

    @Override
    public void onFailure(ResponseResult<ArrayList<ForumGroup>> errorResult) {
        mResultReceiver.send(0, null);
    }

    /**
     * A non-static inner class that carries the submit result to EventBus subscribers.
     */
    public class SubmitPostsEvent{
        public ResponseResult<Integer> responseResult;
        public SubmitPostsEvent(ResponseResult<Integer> responseResult){
            this.responseResult = responseResult;
        }
    }
}
