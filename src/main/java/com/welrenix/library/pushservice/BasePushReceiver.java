/*
 * Handles push SDK broadcasts by the int stored under "action": 10001 carries a payload byte
 * array, 10002 a client id passed to the subclass, and 10006 is only logged. JsonHandlerTask
 * parses payload text into PushData in the background and routes it on the main thread.
 * Conversation pushes with a readable Reply may raise a notification and are rebroadcast locally.
 * Logout pushes trigger the user-check-fail broadcast, and every non-conversation push reaches
 * handlePushData. Subclasses supply the client-id handling, the other push types and the
 * notification's Intent.
 */
package com.welrenix.library.pushservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.welrenix.library.common.PushTypeEnum;
import com.welrenix.library.entity.PushData;
import com.welrenix.library.entity.Reply;
import com.welrenix.library.network.HttpSyncHandler;
import com.welrenix.library.util.NotificationUtils;

public abstract class BasePushReceiver extends BroadcastReceiver {
	protected Gson mGson = new Gson();
	protected Context mContext;
	JsonHandlerTask mJsonHandlerTask;
	
	/**
	 * Shared by all instances. A conversation push whose QuestionId equals this value gets no
	 * notification; with the default 0, any nonzero QuestionId is notified.
	 */
	public static int mQuestionId = 0;
	
	protected BasePushReceiver() {}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		mContext = context;
		// A fresh task is made per broadcast because an AsyncTask can be executed only once.
		mJsonHandlerTask = new JsonHandlerTask(context);
		
		// 获取 Bundle 内容
		Bundle bundle = intent.getExtras();
		Log.d("GetuiSdkDemo", "onReceive() action=" + bundle.getInt("action"));
		// Any other action value is ignored.
		switch (bundle.getInt("action")) {
		case 10001:
			// 获取透传数据
			byte[] payload = bundle.getByteArray("payload");
			if (payload != null) {
				String data = new String(payload);
				handlePush(context, data);
				Log.d("GetuiSdkDemo", "Got Payload:" + data);
			}
			break;

		case 10002:
			// 获取ClientID(CID)
			String cid = bundle.getString("clientid");
			registerClientID(cid);
			break;

		case 10006:
			String appid = bundle.getString("appid");
			String taskid = bundle.getString("taskid");
			String actionid = bundle.getString("actionid");
			String result = bundle.getString("result");
			long timestamp = bundle.getLong("timestamp");

			Log.d("GetuiSdkDemo", "appid = " + appid);
			Log.d("GetuiSdkDemo", "taskid = " + taskid);
			Log.d("GetuiSdkDemo", "actionid = " + actionid);
			Log.d("GetuiSdkDemo", "result = " + result);
			Log.d("GetuiSdkDemo", "timestamp = " + timestamp);
			break;

		default:
			break;
		}
	}
	
	protected abstract void registerClientID(String cid);

	private void handlePush(Context context, String data) {
		// Null or empty text is only logged, so the task never runs with empty input.
		if (TextUtils.isEmpty(data)) {
			Log.e("Push", "error: push data is null");
		}
		else {
			mJsonHandlerTask.execute(data);
		}
	}
	
	protected abstract void handlePushData(Context context, PushData pushData);
	
	protected abstract Intent getConversationIntent(PushData pushData);
	
	private class JsonHandlerTask extends AsyncTask<String, Void, PushData> {
		Context mContext;
		
		public JsonHandlerTask(Context context) {
			mContext = context;
		}

		@Override
		protected PushData doInBackground(String... params) {
			PushData pushData = mGson.fromJson(params[0], PushData.class);
			PushTypeEnum pushTypeEnum = pushData.getPushType();
			if(pushTypeEnum == PushTypeEnum.CONVERSATION) {
				try {
					// 获取"对话"
					pushData.reply = mGson.fromJson(pushData.Data, Reply.class);
				} catch(Exception e) {
					e.printStackTrace();
				}
			}
			return pushData;
		}

		@Override
		protected void onPostExecute(PushData result) {
			super.onPostExecute(result);
			result.getPushType();
			// Conversation pushes never reach handlePushData; they go only through
			// handlerConversation.
			if(result.getPushType() == PushTypeEnum.CONVERSATION) {
				// 发送广播, 包括通知及页面通知
				if(result.reply != null) {
					handlerConversation(result);
				}
			}
			else if(result.getPushType() == PushTypeEnum.LOGOUT) {
				// Sent as a global broadcast with error code 5 and the push's Data as the message,
				// before the subclass receives the same PushData.
				Intent intent = new Intent(HttpSyncHandler.USERCHECKFAIL_RECEIVER_ACTION);
				intent.putExtra("com.welrenix.library.network.usercheckfail.receiver.errorcode", 5);
				intent.putExtra("com.welrenix.library.network.usercheckfail.receiver.errormsg", result.Data);
				mContext.sendBroadcast(intent);
				
				handlePushData(mContext, result);
			}
			else {
				handlePushData(mContext, result);
			}
		}
	}
	
	/**
	 * Overridable. The local broadcast is sent whether or not the notification is shown, so
	 * receivers registered through registerPushDataReceiver get every conversation push that has a
	 * reply.
	 */
	protected void handlerConversation(PushData pushData) {
		//如果不是当前正在沟通的问题
		Reply reply = pushData.reply;
		if(mQuestionId != reply.QuestionId) {
			NotificationUtils.showNofication(mContext.getApplicationContext(), reply.QuestionId, pushData.Title, pushData.Description, 
					getConversationIntent(pushData));
		}
		
		// 发送广播, 包括通知及页面通知
		sendPushDataBroadcast(mContext, pushData);
	}
	
	protected final void sendPushDataBroadcast(Context con, PushData pushData) {
		Intent intent = new Intent(PushDataReceiver.PUSH_RECEIVER_ACTION);
		// PushDataReceiver reads the same PARA_PUSHDATA key as a Parcelable.
		intent.putExtra("PARA_PUSHDATA", pushData);
		
		LocalBroadcastManager manager = LocalBroadcastManager.getInstance(con);
		// LocalBroadcastManager delivers only within this app's process.
		manager.sendBroadcast(intent);
	}
	
	/**
	 * Keep the returned receiver, since unRegisterPushDataReceiver needs that same instance.
	 */
	public static final PushDataReceiver registerPushDataReceiver(Context con, PushDataReceiver.OnPushDataListener listener) {
		PushDataReceiver mPushDataReceiver = new PushDataReceiver(listener);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(PushDataReceiver.PUSH_RECEIVER_ACTION);
		LocalBroadcastManager manager = LocalBroadcastManager.getInstance(con);
		manager.registerReceiver(mPushDataReceiver, intentFilter);
		return mPushDataReceiver;
	}
	
	public static final void unRegisterPushDataReceiver(Context con, PushDataReceiver receiver) {
		LocalBroadcastManager manager = LocalBroadcastManager.getInstance(con);
		manager.unregisterReceiver(receiver);
	}
}
