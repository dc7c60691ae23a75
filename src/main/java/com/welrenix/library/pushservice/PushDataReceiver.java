/*
 * Receives the local PUSH_RECEIVER_ACTION broadcasts sent by BasePushReceiver and hands their
 * PARA_PUSHDATA extra to the listener; with a null listener each broadcast is ignored.
 */
package com.welrenix.library.pushservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.welrenix.library.entity.PushData;

public class PushDataReceiver extends BroadcastReceiver {
	public static final String PUSH_RECEIVER_ACTION = "PUSH_RECEIVER_ACTION";
	
	public static final String INTENT_PARA_RECEIVER = "INTENT_PARA_RECEIVER";
	
	OnPushDataListener mOnPushReplyListener;
	
	public PushDataReceiver(OnPushDataListener listener) {
		mOnPushReplyListener = listener;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if(mOnPushReplyListener != null) {
			// The listener gets the extra as is, including null when a broadcast with this action
			// lacks it.
			PushData pushData = intent.getParcelableExtra("PARA_PUSHDATA");
			mOnPushReplyListener.onPushDataReceived(pushData);
		}
	}

	public interface OnPushDataListener {
		void onPushDataReceived(PushData data);
	}
}
