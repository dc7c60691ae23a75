/*
 * A broadcast receiver whose constructor and onReceive hold no statements.
 */
package com.welrenix.patient.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class QuestionStatusReceiver extends BroadcastReceiver {

    public QuestionStatusReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
