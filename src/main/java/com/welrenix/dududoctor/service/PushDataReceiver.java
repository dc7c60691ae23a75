/*
 * Hands the PushData parcel carried by a broadcast to the listener given at construction. With a
 * null listener, every broadcast is ignored.
 */
package com.welrenix.dududoctor.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.welrenix.dududoctor.entity.PushData;

/**
 * 推送消息图片、语音等接受回调
 */
public class PushDataReceiver extends BroadcastReceiver {

    /**
     * Action name for broadcasts aimed at this receiver. onReceive itself does not check the
     * action.
     */
    public final static String PUSH_RECEIVER_ACTION = "PUSH_RECEIVER_ACTION";
    public static final String INTENT_PARA_RECEIVER="INTENT_PARA_RECEIVER";

    OnPushDataListener mOnPushReplyListener;

    public PushDataReceiver(OnPushDataListener onPushReplyListener) {
        this.mOnPushReplyListener = onPushReplyListener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if(mOnPushReplyListener != null){
            // If the PARA_PUSHDATA extra is absent, this is null and is passed on unchanged, so
            // listeners must accept null.
            PushData pushData = intent.getParcelableExtra("PARA_PUSHDATA");
            mOnPushReplyListener.onPushDataReceived(pushData);
        }
    }

    public interface OnPushDataListener{
        void onPushDataReceived(PushData pushData);
    }
}
