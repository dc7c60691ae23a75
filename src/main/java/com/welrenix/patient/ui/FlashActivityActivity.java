/*
 * Shows a full-screen image described by a FlashActivity passed in the intent, then moves on to
 * the main pager. onCreate reads the entity, sets a tap handler that can open its web page, and
 * starts loading the image. The loader callbacks choose the route through
 * intent2MainPagerActivity: on failure or cancel it goes to the main pager at once, and on success
 * about one second later. The scheduled executor is the only shared timer state, and onDestroy
 * shuts it down so a pending jump does not fire after the activity is gone.
 */
package com.welrenix.patient.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.welrenix.library.network.AsyncImageLoader;
import com.welrenix.patient.R;
import com.welrenix.patient.common.LocalSessionManager;
import com.welrenix.patient.entity.ActivityShareEntity;
import com.welrenix.patient.entity.FlashActivity;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class FlashActivityActivity extends ActionBarActivity{

    @InjectView(R.id.image)
    ImageView mImage;

    private FlashActivity mFlashActivity;
    ScheduledExecutorService scheduledExecutorService;

    /**
     * Builds the launch intent without starting it, using the same "mFlashActivity" extra key that
     * onCreate reads back.
     */
    public static Intent generateIntent(Activity context, FlashActivity flashActivity){
        Intent intent = new Intent(context, FlashActivityActivity.class);
        intent.putExtra("mFlashActivity", flashActivity);
        return intent;
    }

    public static void intent2Here(Activity context, FlashActivity flashActivity){
        Intent intent = new Intent(context, FlashActivityActivity.class);
        intent.putExtra("mFlashActivity", flashActivity);
        context.startActivity(intent);
        // Passing zero for both animations turns off the window transition, so this screen appears
        // without a slide or fade.
        context.overridePendingTransition(0, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flash_activity);
        ButterKnife.inject(this);

        mFlashActivity = getIntent().getParcelableExtra("mFlashActivity");

        mImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap does nothing when IsLoginView is 1 and the session is not valid; otherwise
                // the web page opens only for a non-empty Url, and this activity then finishes.
                if(mFlashActivity.IsLoginView != 1 || LocalSessionManager.getInstance().getSession().isValid()){
                    if(!TextUtils.isEmpty(mFlashActivity.Url)) {
                        ActivityWebPageActivity.intent2Here(FlashActivityActivity.this,
                                new ActivityShareEntity(mFlashActivity.ActivityTitle, null, mFlashActivity.Url,
                                        mFlashActivity.ShareIcon, mFlashActivity.ShareContent));
                        finish();
                    }
                }
            }
        });

        //start load the image and go to main
        AsyncImageLoader.getImageLoader().loadImage(mFlashActivity.getRightImageUrl(this), new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                intent2MainPagerActivity(false);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                mImage.setImageBitmap(loadedImage);
                intent2MainPagerActivity(true);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                intent2MainPagerActivity(false);
            }
        });

    }

    private void intent2MainPagerActivity(boolean isDelay){
        if(!isDelay){
            MainPagerActivity.intent2Here(FlashActivityActivity.this, 0);
            finish();
        }
        //go to main after one second
        scheduledExecutorService = Executors.newScheduledThreadPool(1);
        scheduledExecutorService.scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        scheduledExecutorService.shutdown();
                        // Skips the jump when the activity is already finishing, for example after
                        // a tap has opened the web page.
                        if(!isFinishing()) {
                            MainPagerActivity.intent2Here(FlashActivityActivity.this, 0);
                            finish();
                        }
                    }
                });
            }
        },1000, 2 * 1000, TimeUnit.MILLISECONDS);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(scheduledExecutorService != null)
            scheduledExecutorService.shutdownNow();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
