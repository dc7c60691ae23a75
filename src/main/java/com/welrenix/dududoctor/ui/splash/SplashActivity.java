/*
 * Shows a splash screen that fades in the title image, pauses, and then sends the user on to the
 * guide screen or, through toMainPage, to login, status selection or the main tabs. onCreate waits
 * 800 ms on mHandler and then starts the fade. The animator's end listener waits another 800 ms
 * and then reads LocalPublicConfig to pick the next screen. onDestroy cancels mAnimator and clears
 * mHandler so that no navigation runs after the activity is gone. toMainPage is static and takes
 * any DuduDoctorBaseActivity, so it does not depend on this screen's state.
 */
package com.welrenix.dududoctor.ui.splash;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welrenix.dududoctor.R;
import com.welrenix.dududoctor.corelib.base.DuduDoctorBaseActivity;
import com.welrenix.dududoctor.corelib.common.localconfig.LocalPrivateConfig;
import com.welrenix.dududoctor.corelib.common.localconfig.LocalPublicConfig;
import com.welrenix.dududoctor.corelib.entity.StatusEntity;
import com.welrenix.dududoctor.corelib.utils.CommonIntentUtils;
import com.welrenix.dududoctor.ui.choosestatus.ChooseStatusActivity;
import com.welrenix.dududoctor.ui.main.MainTabActivity;

public class SplashActivity extends DuduDoctorBaseActivity {
    @BindView(R.id.img_logo)
    ImageView mImgLogo;
    @BindView(R.id.img_title)
    ImageView mImgTitle;
    @BindView(R.id.img_fv)
    ImageView mImgFV;

    /**
     * Both the start delay and the post-animation delay are posted here, so the single
     * removeCallbacksAndMessages call in onDestroy clears both.
     */
    private Handler mHandler = new Handler();
    /**
     * Holds the animator that was last started, so onDestroy can stop it whichever path created
     * it.
     */
    private ObjectAnimator mAnimator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        ButterKnife.bind(this);

        // Fixed to true here, so the delayed show() path runs and showSpringFestival is reached
        // only if this value changes.
        boolean isNormal = true;
        if (isNormal) {
            // Along this path the user waits roughly 800 ms before the fade, 800 ms of fading and
            // an 800 ms pause, about 2.4 s in all.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    show();
                }
            }, 800);
        } else {
            showSpringFestival();
        }
    }

    @Override
    protected void onDestroy() {
        if (mAnimator != null) {
            // Listeners are removed before cancel() because cancel() also calls onAnimationEnd,
            // which would otherwise post the navigation step.
            mAnimator.removeAllListeners();
            mAnimator.cancel();
        }
        // A null token removes every pending runnable and message on this handler, including a
        // queued show() or navigation.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Hides all three images, then fades mImgTitle in over 300 ms and makes mImgFV visible when
     * the fade starts. It then navigates after the same 800 ms pause and with the same guide check
     * as show().
     */
    private void showSpringFestival() {
        mImgLogo.setVisibility(View.GONE);
        mImgTitle.setVisibility(View.GONE);
        mImgFV.setVisibility(View.GONE);
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(mImgTitle, "alpha", 0, 1);
        mAnimator = objectAnimator;
        objectAnimator.setDuration(300);
        objectAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                mImgFV.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The guide flag alone picks the destination: main-page routing if the
                        // guide was already shown, otherwise GuideActivity.
                        if (LocalPublicConfig.getInstance().isGuidePageShowed()) { // 来过
                            toMainPage(SplashActivity.this);
                            overridePendingTransition(-1, -1);
                            // Finishing removes the splash from the back stack, so Back does not
                            // return to it.
                            finish();
                        } else { // 没来过
                            toOtherActivity(GuideActivity.class);
                            overridePendingTransition(-1, -1);
                            finish();
                        }
                    }
                }, 800);
            }
        });
        objectAnimator.start();
    }

    /**
     * Hides mImgFV and fades mImgTitle from alpha 0 to 1 over 800 ms, making it visible as the
     * fade begins.
     */
    private void show() {
        mImgFV.setVisibility(View.GONE);
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(mImgTitle, "alpha", 0, 1);
        mAnimator = objectAnimator;
        objectAnimator.setDuration(800);
        objectAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                mImgTitle.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The pause starts only after the fade ends, so the title stays fully visible
                // before the screen changes.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (LocalPublicConfig.getInstance().isGuidePageShowed()) { // 来过
                            toMainPage(SplashActivity.this);
                            overridePendingTransition(-1, -1);
                            finish();
                        } else { // 没来过
                            toOtherActivity(GuideActivity.class);
                            overridePendingTransition(-1, -1);
                            finish();
                        }
                    }
                }, 800);
            }
        });
        objectAnimator.start();
    }

    /**
     * Chooses the start tab and the entry screen from local config and finishes the given activity
     * on every branch.
     */
    public static void toMainPage(DuduDoctorBaseActivity activity) {
        // The flag is false only until the first call writes it, so only the first call gets tab
        // 0.
        boolean hadInPathTab = LocalPublicConfig.getInstance().getBool("had_in_path_TAB", false);
        if (!hadInPathTab) {
            LocalPublicConfig.getInstance().putBool("had_in_path_TAB", true);
        }
        // Example: on the first launch hadInPathTab is false, so tab is 0 and the flag is stored;
        // on any later launch tab is 1.
        int tab = hadInPathTab ? 1 : 0;

        // A patient without valid data goes through login, carrying the screen to open afterwards
        // in targetIntent.
        if (!LocalPrivateConfig.getInstance().getPatient().isValid()) {
            Intent targetIntent;
            if (LocalPublicConfig.getInstance().getExpandStatus() == StatusEntity.Status.NORMAL) { // 尚未选择状态
                targetIntent = new Intent(activity, ChooseStatusActivity.class);
            } else {
                targetIntent = MainTabActivity.generateIntent(activity, tab, null);
            }
            // Login is started with the chosen target, ChooseStatusActivity or the main tabs,
            // rather than the target being opened directly.
            CommonIntentUtils.startLoginActivity(activity, targetIntent);
            activity.finish();
        } else {
            // A valid patient skips login and opens the main tabs on the chosen tab.
            Intent intent = MainTabActivity.generateIntent(activity, tab, null);
            activity.startActivity(intent);
            activity.overridePendingTransition(-1, -1);
            activity.finish();
        }
    }
}
