/*
 * Shows the splash layout while it asks the server for a flash entry and downloads its image, then
 * opens the next screen. onCreate sets the network mode, stores the start time and fires the
 * request. onSuccess passes the entry to downloadImage, and each outcome of the request or the
 * download ends in intent2MainPage. That method picks the guide, the flash page or the main pager,
 * and delays the start until the minimum display time is up. onDestroy flags the activity and
 * cancels the timer and the request so that late callbacks start nothing.
 */
package com.welrenix.patient.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.welrenix.library.entity.ResponseResult;
import com.welrenix.library.network.AsyncImageLoader;
import com.welrenix.library.network.HttpSyncHandler;
import com.welrenix.library.network.NetConfig;
import com.welrenix.patient.R;
import com.welrenix.patient.common.LocalConfig;
import com.welrenix.patient.entity.FlashActivity;
import com.welrenix.patient.network.PatientRequestHandler;

import java.util.Timer;
import java.util.TimerTask;

public class SplashActivity extends PatientBaseActivity implements HttpSyncHandler.OnResponseListener<FlashActivity> {

    /**
     * Wall-clock time at onCreate, used by intent2MainPage to work out how much of the minimum
     * display time is left.
     */
    private long mTime;
    Timer mTimer;
    private HttpSyncHandler mHttpSyncHandler;
    private FlashActivity mFlashActivity;
    /**
     * Checked first in intent2MainPage so a callback arriving after onDestroy starts no screen.
     */
    private boolean mDestroyed;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // The debug flag is set before resetUrl, and both happen before the request below, so the
        // request uses the URLs for that mode.
        NetConfig.isDebug = LocalConfig.isBetaNetVersion();
        NetConfig.resetUrl();
        mTime = System.currentTimeMillis();
        mHttpSyncHandler = PatientRequestHandler.newInstance(this).getFlashingActivity(this);
    }

    @Override
    public void onSuccess(ResponseResult<FlashActivity> result) {
        if (result == null || result.mResultResponse == null) {
            onFailure(null);
        }
        else {
            mFlashActivity = result.mResultResponse;
            downloadImage();
        }
    }

    @Override
    public void onFailure(ResponseResult<FlashActivity> errorResult) {
        intent2MainPage(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void intent2MainPage(boolean isLoadImgSuccess) {
        if (mDestroyed) {
            return;
        }
        int VERSIONCODE = 0;
        boolean isJumpGuide = true;
        VERSIONCODE = LocalConfig.getInt("VersionCode", 0);
        // A stored version code of 0, the default when none is saved, always leads to the guide,
        // whatever the image result.
        isJumpGuide = VERSIONCODE != 0 ? false : true;
        Intent localIntent;
        if (isJumpGuide) {
            localIntent = new Intent(SplashActivity.this, GuideActivity.class);
        }
        else if (isLoadImgSuccess) {
            localIntent = FlashActivityActivity.generateIntent(this, mFlashActivity);
        }
        else {
            localIntent = new Intent(SplashActivity.this, MainPagerActivity.class);
        }
        // keep the splash screen visible for at least 1800 ms
        long restTime = 1800L - ((System.currentTimeMillis() - mTime));
        if (restTime <= 0) {
            startActivity(localIntent);
            overridePendingTransition(0, 0);
            finish();
            return;
        }
        final Intent delayIntent = localIntent;
        mTimer = new Timer();
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                startActivity(delayIntent);
                finish();
                overridePendingTransition(0, 0);
            }
        }, restTime);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mDestroyed = true;
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        PatientRequestHandler.newInstance(this).cancelRequest(this);
        mHttpSyncHandler.cancel();
    }

    private void downloadImage() {
        // Only a completed load opens the flash page; failure or cancellation goes to the main
        // pager or the guide.
        AsyncImageLoader.getImageLoader().loadImage(mFlashActivity.getRightImageUrl(this), new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {

            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {
                intent2MainPage(false);
            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                intent2MainPage(true);
            }

            @Override
            public void onLoadingCancelled(String s, View view) {
                intent2MainPage(false);
            }
        });
    }
}
