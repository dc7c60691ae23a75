/*
 * Hosts AddSubUserFragment in a panel that slides up from the bottom over a dimmed cover. The
 * panel slides back down and the activity finishes when the add button's parent is tapped, or when
 * the fragment posts AddSubUserSuccessEvent. The fragment is created only on a fresh start, from
 * the flag and nickname list given to intent2Here. The slide-in waits for the first layout pass
 * because its offsets come from measured view heights. mIsAniming ignores taps while an animation
 * runs.
 */
package com.welrenix.patient.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.welrenix.dududoctor.corelib.utils.UIUtils;
import com.welrenix.patient.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class AddSubuserPopActivity extends PatientBaseActivity {

    private static final String EXTRA_ISEXISTSSELF = "EXTRA_ISEXISTSSELF";
    private static final String EXTRA_SUBUSERS = "EXTRA_SUBUSERS";
    @InjectView(R.id.frag_container)
    FrameLayout mFragContainer;
    @InjectView(R.id.img_add)
    ImageView mImgAdd;
    @InjectView(R.id.view_bottom)
    LinearLayout mViewBottom;
    @InjectView(R.id.view_cover)
    FrameLayout mViewCover;
    @InjectView(R.id.tv_tiptext)
    TextView mTvTiptext;

    /**
     * Starts true so a tap before the first slide-in has finished is ignored.
     */
    boolean mIsAniming = true;

    public static void intent2Here(Context context, ArrayList<String> subuserList, boolean isExistsSelf) {
        Intent intent = new Intent(context, AddSubuserPopActivity.class);
        intent.putExtra(EXTRA_ISEXISTSSELF, isExistsSelf);
        intent.putExtra(EXTRA_SUBUSERS, subuserList);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_subuserpop);
        ButterKnife.inject(this);
        getSupportActionBar().hide();
        // On recreation the fragment manager restores the existing fragment, so a new one is added
        // only on a fresh start.
        if (savedInstanceState == null) {
            boolean mIsExistsSelf = getIntent().getBooleanExtra(EXTRA_ISEXISTSSELF, false);
            ArrayList<String> subuserList = getIntent().getStringArrayListExtra(EXTRA_SUBUSERS);
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.frag_container, AddSubUserFragment.newInstance(subuserList, mIsExistsSelf))
                    .commit();
        }

        // Heights are 0 before layout, so the slide-in is started from the first global layout
        // callback.
        final ViewTreeObserver viewTreeObserver = mFragContainer.getViewTreeObserver();
        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                initAnim(false);
                mFragContainer.getViewTreeObserver().removeGlobalOnLayoutListener(this);// 只执行一次
            }

        });
        // Registers for onEventMainThread, which the fragment's success event reaches.
        EventBus.getDefault().register(this);
    }

    /**
     * The panel's translationY runs from show to hide. show is the cover height minus the bottom
     * bar height plus 12dp, and hide is that minus the panel height. Example: cover 1000px, bottom
     * 100px, 12dp = 24px, so show = 924; with a 600px panel, hide = 324, so the panel rises 600px.
     * The cover fades from 0 to 0.7 and the icon turns from 0 to 45 degrees in 175ms.
     */
    private void initAnim(final boolean isHide) {
        int dur = 350;
        int screenH = mViewCover.getHeight();
        int[] uiHeight = UIUtils.getScreenSize(this);
        int screenHeight = uiHeight[1];
        int fragContainerHeight = mFragContainer.getHeight();
        int bottomHeight = mViewBottom.getHeight();
        float show = screenH - bottomHeight + UIUtils.dip2Px(this, 12);
        float hide = show - fragContainerHeight;
        int aniRotationFrom = 0, aniRotationTo = 45;
        float showAlpha = 0f, hideAlpha = 0.7f;
        // Swapping each pair of ends plays the same three animations in reverse for closing.
        if (isHide) {
            float temp = show;
            show = hide;
            hide = temp;
            int temp1 = aniRotationFrom;
            aniRotationFrom = aniRotationTo;
            aniRotationTo = temp1;
            float tempFloat = showAlpha;
            showAlpha = hideAlpha;
            hideAlpha = tempFloat;
        }

        ObjectAnimator mUpTranslate = ObjectAnimator.ofFloat(mFragContainer, "translationY", show, hide).setDuration(dur);
        ObjectAnimator mshowAlpha = ObjectAnimator.ofFloat(mViewCover, "alpha", showAlpha, hideAlpha).setDuration(dur);
        ObjectAnimator mDownRatation = ObjectAnimator.ofFloat(mImgAdd, "rotation", aniRotationFrom, aniRotationTo).setDuration(175);

        AnimatorSet downAnimator = new AnimatorSet();
        downAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // This runs for both directions, so the tip text reads "close" while the panel
                // slides out as well.
                mFragContainer.setVisibility(View.VISIBLE);
                mTvTiptext.setText(R.string.close);
                mIsAniming = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mIsAniming = false;
                // Only the closing run restores the tip text and ends the activity.
                if (isHide) {
                    mTvTiptext.setText(R.string.add_subuser_info);
                    finish();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        downAnimator.playTogether(mUpTranslate, mshowAlpha, mDownRatation);
        downAnimator.start();
        ((View) mImgAdd.getParent()).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mIsAniming) {
                    initAnim(true);
                }
            }
        });

    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(-1, -1);
    }

    /**
     * A success event without a sub-user is ignored, so the panel stays open.
     */
    public void onEventMainThread(AddSubUserFragment.AddSubUserSuccessEvent addSubUserSuccessEvent) {
        if (addSubUserSuccessEvent.addedSubUser != null) {
            initAnim(true);
        }
    }

    @Override
    protected boolean onPrePressBackBtn() {
        return true;
    }
}
