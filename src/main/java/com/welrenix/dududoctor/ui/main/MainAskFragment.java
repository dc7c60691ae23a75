/*
 * Drives the home page's ask tab: a banner that crossfades between three images while three lines
 * of text change, a steadily rotating circle image, and entry points to asking a question or
 * opening the service and doctor-team web pages. After the view is created and first laid out, the
 * banner drawables are built. From then on the lifecycle callbacks start and stop the rotation
 * together with a Timer that advances a shared index every 10 seconds on the UI thread. Badges on
 * the service and doctor-team entries stay visible until the matching page has been opened once,
 * tracked by flags saved in LocalPublicConfig.
 */
package com.welrenix.dududoctor.ui.main;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blueware.agent.android.instrumentation.BitmapFactoryInstrumentation;
import com.welrenix.dududoctor.R;
import com.welrenix.dududoctor.ask.ui.questionprocess.SubmitQuestionCheckActivity;
import com.welrenix.dududoctor.corelib.common.localconfig.LocalPublicConfig;
import com.welrenix.dududoctor.network.NetConfig;
import com.welrenix.dududoctor.corelib.webpage.WebpageActivity;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 首页提问tab
 */
public class MainAskFragment extends BaseMainFragment {
    /**
     * Delay before the first slide change and interval between later ones, in milliseconds.
     */
    public static final int INTERAL_PERIOD = 10000;
    /**
     * Length of each banner crossfade, in milliseconds.
     */
    public static final int DURATION_MILLIS = 1000;

    @Bind(R.id.img_badge_service)
    ImageView mImgBadgeService;
    @Bind(R.id.img_doctor_info)
    ImageView mImgDoctorInfo;
    @Bind(R.id.img_circle)
    ImageView mImgCircle;
    @Bind(R.id.image_banner)
    ImageView mImageBanner;
    @Bind(R.id.view_content)
    View mViewContent;
    @Bind(R.id.tv_title)
    TextView mTvTitle;
    @Bind(R.id.tv_content_1)
    TextView mTvContent1;
    @Bind(R.id.tv_content_2)
    TextView mTvContent2;
    @Bind(R.id.btn_ask)
    Button mBtnAsk;


    private RotateAnimation mRatateAnim;
    private Timer mFadeTimer;
    /**
     * Index of the current slide, from 0 up to mDrawables.length - 1; it is shared by animImage,
     * which shows that pair, and changeTipText, which shows the next text entry.
     */
    private int mFadeIndex;
    /**
     * Each row is a from/to pair for one crossfade; the rows chain 1→2, 2→3 and 3→1, so the banner
     * loops through the three images.
     */
    Drawable[][] mDrawables;
    private static final String[] TITLE_ARRAY = {"独自承受这辛苦","宝宝出状况啦？","你，那么努力"};
    private static final String[] CONTENT1_ARRAY = {"但旅程中还有家人，还有我们","没事，你已经做得很好了，现在交给医生吧", "只为把最好的给Ta们"};
    private static final String[] CONTENT2_ARRAY = {"告别那些担惊受怕，做一个快乐的孕妈","这里的建议专业、个性化、遵循国际指南","但，全家的健康才是最好的"};
    private static final String ServiceTag = "MainAskFragment.service";
    private static final String DoctorTeamTag = "MainAskFragment.doctorteam";

    @Override
    public View onLazyCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_main_ask, container, false);
        ButterKnife.bind(this, rootView);
        // Builds the rotation animation here so that it exists before onStart or onFragmentStart
        // calls animStart.
        bindView();
        // The page starts on text entry 0, which the first timer tick replaces with entry 1.
        mTvTitle.setText(TITLE_ARRAY[0]);
        mTvContent1.setText(CONTENT1_ARRAY[0]);
        mTvContent2.setText(CONTENT2_ARRAY[0]);

        ViewTreeObserver observer = rootView.getViewTreeObserver();
        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removing the listener inside its own callback makes the drawables get built only
                // once, at the first layout pass.
                rootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                int width = mImageBanner.getWidth();
                int height = mImageBanner.getHeight();
                initFadeImages();
            }
        });
        return rootView;
    }

    private void initFadeImages() {

        mDrawables = new Drawable[][]
                {{generateDrawable(R.drawable.dudu_banner_1), generateDrawable(R.drawable.dudu_banner_2)}
               ,{generateDrawable(R.drawable.dudu_banner_2), generateDrawable(R.drawable.dudu_banner_3)}
               ,{generateDrawable(R.drawable.dudu_banner_3), generateDrawable(R.drawable.dudu_banner_1)}};
    }

    private Drawable generateDrawable(int resId) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        // The bitmap is decoded through the instrumentation wrapper, and the BitmapDrawable is
        // built from the bitmap alone.
        final Bitmap b = BitmapFactoryInstrumentation.decodeResource(getResources(), resId, opt);

        int width = opt.outWidth;
        int height = opt.outHeight;

        // Create a Drawable
        return new BitmapDrawable(b);
    }

    private void bindView() {
        // Turns the image a full 360 degrees about its own center every 5000 ms, repeating
        // forever; the linear interpolator keeps the speed constant.
        mRatateAnim = new RotateAnimation(0f, 360f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        mRatateAnim.setRepeatCount(Animation.INFINITE);
        mRatateAnim.setDuration(5000);
        LinearInterpolator lin = new LinearInterpolator();
        mRatateAnim.setInterpolator(lin);
        mRatateAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    @OnClick({R.id.btn_ask, R.id.view_service, R.id.view_doctorinfo})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_ask:
                askQuestion();
                break;
            case R.id.view_service:
                showServicePage();
                break;
            case R.id.view_doctorinfo:
                showDoctorInfoPage();
                break;
        }
    }

    private void askQuestion() {
        // Opens the question flow only when isNetworkConnected is true and isFastDoubleClick is
        // false.
        if(isNetworkConnected() && !isFastDoubleClick()){
            SubmitQuestionCheckActivity.submitQuestion(getContext());
        }
    }
    private void showServicePage() {
        WebpageActivity.intent2Here(getContext(), "服务流程", NetConfig.BusinessUrl.SERVICE);
        // Saving the flag when the page opens means the next onStart hides the service badge.
        LocalPublicConfig.getInstance().putBool(ServiceTag, true);
    }

    private void showDoctorInfoPage() {
        WebpageActivity.intent2Here(getContext(), "医生团队", NetConfig.BusinessUrl.DOCTOR_TEAM);
        LocalPublicConfig.getInstance().putBool(DoctorTeamTag, true);
    }

    @Override
    public void onStart() {
        super.onStart();
        animStart();

        // Each badge is visible until its flag has been saved once; the flags are never cleared
        // here, so once a badge is hidden it stays hidden.
        boolean isClickService = LocalPublicConfig.getInstance().getBool(ServiceTag, false);
        mImgBadgeService.setVisibility(isClickService? View.GONE : View.VISIBLE);
        boolean isClickDoctorTeam = LocalPublicConfig.getInstance().getBool(DoctorTeamTag, false);
        mImgDoctorInfo.setVisibility(isClickDoctorTeam? View.GONE : View.VISIBLE);
    }

    @Override
    public void onStop() {
        super.onStop();
        animStop();
    }

    @Override
    public void onFragmentStop() {
        super.onFragmentStop();
        animStop();
    }
    @Override
    public void onFragmentStart() {
        super.onFragmentStart();
        animStart();
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    private void animStart() {
        // mImgCircle is null until ButterKnife binds the view and again after unbind, so the
        // animations start only while the view is bound.
        if (mImgCircle!=null){
            mImgCircle.startAnimation(mRatateAnim);
            showFadeImages();
        }
    }

    private void animStop() {
        // mRatateAnim is set by bindView, so a null value means the view was never created; the
        // timer is cancelled even if the rotation never started.
        if (mRatateAnim != null) {
            if (mRatateAnim.hasStarted()) {
                mImgCircle.clearAnimation();

                mRatateAnim.cancel();
            }
            stopFadeImages();
        }
    }

    private void showFadeImages() {
        // Cancels any earlier timer first, so at most one timer advances mFadeIndex.
        if (mFadeTimer != null){
            stopFadeImages();
        }
        mFadeTimer = new Timer();

        mFadeTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // The Timer runs on its own thread, so the view changes are posted to the UI
                // thread.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // After onDestroyView the bound fields are null, and a tick that lands
                        // then does nothing.
                        if (mImageBanner == null) {
                            return;
                        }
                        animImage();
                        animText();

                        mFadeIndex++;
                        // Example with three slides: ticks show image pairs 0, 1, 2 and text
                        // entries 1, 2, 0, and the index returns to 0 after the third tick, so the
                        // images and text stay in step.
                        if (mFadeIndex == mDrawables.length) {
                            mFadeIndex = 0;
                        }
                    }
                });
            }
        }, INTERAL_PERIOD, INTERAL_PERIOD);
    }

    private void animImage() {
        Drawable[] drawablesArray = mDrawables[mFadeIndex];
        // Each tick makes a new TransitionDrawable from the current pair and fades from the first
        // image to the second over DURATION_MILLIS.
        TransitionDrawable transition = new TransitionDrawable(drawablesArray);
        mImageBanner.setImageDrawable(transition);
        transition.startTransition(DURATION_MILLIS);
    }

    private void animText() {
        changeTipText();
    }

    private void changeTipText() {
        // Shows the entry after mFadeIndex, wrapping to 0 when that passes the last entry, so the
        // text matches the "to" image of the pair just shown.
        int textIndex = mFadeIndex + 1;
        if (textIndex == TITLE_ARRAY.length){
            textIndex = 0;
        }
        mTvTitle.setText(TITLE_ARRAY[textIndex]);
        mTvContent1.setText(CONTENT1_ARRAY[textIndex]);
        mTvContent2.setText(CONTENT2_ARRAY[textIndex]);
    }

    private void stopFadeImages() {
        if (mFadeTimer != null){
            // A cancelled Timer cannot be reused, so it is set to null and showFadeImages creates
            // a new one.
            mFadeTimer.cancel();
            mFadeTimer = null;
        }
    }
}
