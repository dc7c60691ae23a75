/*
 * Shows a splash screen that waits 800 ms after creation and then fades the title image in over
 * 800 ms. After another 800 ms it leaves for either the guide screen or the main flow and finishes
 * itself. The handler and animator fields are shared by onCreate, show and onDestroy, so
 * destroying the activity early cancels the pending posts and the fade before they navigate.
 * toMainPage is static so other activities of the same base type can reuse its choice between the
 * status chooser and the main tab screen.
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
import com.welrenix.dududoctor.corelib.common.localconfig.LocalPublicConfig;
import com.welrenix.dududoctor.corelib.base.DuduDoctorBaseActivity;
import com.welrenix.dududoctor.corelib.entity.StatusEntity;
import com.welrenix.dududoctor.ui.choosestatus.ChooseStatusActivity;
import com.welrenix.dududoctor.ui.main.MainTabActivity;

public class Splash2Activity extends DuduDoctorBaseActivity {

    @BindView(R.id.img_logo)
    ImageView mImgLogo;
    @BindView(R.id.img_title)
    ImageView mImgTitle;

    private Handler mHandler;
    private ObjectAnimator mAnimator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_splash2);
        ButterKnife.bind(this);

        // The Handler is created on the main thread in onCreate, so the runnables it posts run
        // there and can touch views.
        mHandler = new Handler();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                show();
            }
        }, 800);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        if (mAnimator != null) {
            // Listeners are removed before cancel because cancel also fires onAnimationEnd, which
            // would otherwise post the navigation runnable.
            mAnimator.removeAllListeners();
            mAnimator.cancel();
        }
        if (mHandler != null) {
            // Passing null drops every pending runnable, covering both the delayed show call and
            // the delayed navigation.
            mHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    private void show() {
        ObjectAnimator animator = ObjectAnimator.ofFloat(mImgTitle, "alpha", 0f, 1f);
        mAnimator = animator;
        animator.setDuration(800);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                mImgTitle.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Once the guide has been seen, toMainPage makes the choice; otherwise the
                        // guide screen opens.
                        if (LocalPublicConfig.getInstance().isGuidePageShowed()) {
                            toMainPage(Splash2Activity.this);
                            overridePendingTransition(-1, -1);
                            finish();
                        } else {
                            toOtherActivity(GuideActivity.class);
                            overridePendingTransition(-1, -1);
                            finish();
                        }
                    }
                }, 800);
            }
        });
        animator.start();
    }

    public static void toMainPage(DuduDoctorBaseActivity activity) {
        // A NORMAL expand status sends the user to choose a status first. Any other value goes
        // straight to MainTabActivity, and both branches finish the activity that was passed in.
        if (LocalPublicConfig.getInstance().getExpandStatus() == StatusEntity.Status.NORMAL) {
            //进入选择身份页面
            activity.toOtherActivity(ChooseStatusActivity.class);
            activity.overridePendingTransition(-1, -1);
            activity.finish();
        } else { //主页面
            Intent intent = new Intent(activity, MainTabActivity.class);
            activity.startActivity(intent);
            activity.overridePendingTransition(-1, -1);
            activity.finish();
        }
    }
}
