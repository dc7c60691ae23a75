/*
 * A ResultReceiver that passes each result to a Receiver that can be replaced; results that arrive
 * while none is set are dropped.
 */
package com.welrenix.library.provider;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

/**
 * 把服务的结果交给界面的ResultReceiver; 界面销毁前setReceiver(null)
 */
public class MyResultReceiver extends ResultReceiver {

    private Receiver mReceiver;

    public MyResultReceiver(Handler handler) {
        // With a Handler given, results are delivered on that handler's thread.
        super(handler);
    }

    public void setReceiver(Receiver receiver) {
        mReceiver = receiver;
    }

    @Override
    protected void onReceiveResult(int resultCode, Bundle resultData) {
        // The receiver is read on each result, so setReceiver can swap or clear it at any time.
        if (mReceiver != null) {
            mReceiver.onReceiveResult(resultCode, resultData);
        }
    }

    public interface Receiver {
        void onReceiveResult(int resultCode, Bundle resultData);
    }
}
