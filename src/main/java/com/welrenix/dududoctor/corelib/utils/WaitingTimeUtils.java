/*
 * Reports elapsed time once a second on the main thread. start records an elapsedRealtime base and
 * posts mTick, which reports elapsed ms to the delegate and reposts itself until cancel removes
 * it. start cancels first, so repeated starts never stack two loops. The first report comes at
 * once with about 0 ms.
 */
package com.welrenix.dududoctor.corelib.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * 计时: start 后每秒在主线程回调已经过的毫秒数, cancel 停止
 */
public class WaitingTimeUtils {
    private static final long INTERVAL = 1000;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private IOnTimeCallBack mDelegate;
    private long mStartTime;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            if (mDelegate != null) {
                mDelegate.onTime(SystemClock.elapsedRealtime() - mStartTime);
            }
            // The tick reposts even when no delegate is set, so the loop runs until cancel is
            // called.
            mHandler.postDelayed(this, INTERVAL);
        }
    };

    public void setDelegate(IOnTimeCallBack delegate) {
        mDelegate = delegate;
    }

    public void start() {
        cancel();
        mStartTime = SystemClock.elapsedRealtime();
        mHandler.post(mTick);
    }

    public void cancel() {
        mHandler.removeCallbacks(mTick);
    }

    public interface IOnTimeCallBack {
        void onTime(long time);
    }
}
