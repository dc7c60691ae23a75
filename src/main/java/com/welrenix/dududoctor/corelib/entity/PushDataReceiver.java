/*
 * Receives a broadcast, takes the PushData stored in the intent extras and passes it to the
 * listener given to the constructor; with a null listener nothing is read.
 */
package com.welrenix.dududoctor.corelib.entity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class PushDataReceiver extends BroadcastReceiver
{
    public static final String PUSH_RECEIVER_ACTION = "PUSH_RECEIVER_ACTION";
    public static final String INTENT_PARA_RECEIVER = "INTENT_PARA_RECEIVER";
    OnPushDataListener mOnPushReplyListener;
    
    public interface OnPushDataListener{
        void onPushDataReceived(PushData reply);
    }

    public PushDataReceiver(OnPushDataListener listener)
    {
        this.mOnPushReplyListener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        if(mOnPushReplyListener != null){
            // Reads the extra under the key "PARA_PUSHDATA"; if the intent has no such extra, the
            // listener receives null.
            PushData pushData = intent.getParcelableExtra("PARA_PUSHDATA");
            mOnPushReplyListener.onPushDataReceived(pushData);
        }
    }

}
