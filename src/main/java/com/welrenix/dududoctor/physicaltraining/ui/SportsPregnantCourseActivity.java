/*
 * Loads the course detail for the pregnancy day and sports level given in the intent, then hosts a
 * SportsCourseFragment built from it and binds the download button. Scroll updates from the
 * fragment fade the toolbar from transparent to white, tint the back and share icons from white to
 * black, and show the title near full opacity. onNewIntent reloads only when the day changes. The
 * download is cancelled on stop, and the cache-clearing subscription is stopped on destroy.
 */
package com.welrenix.dududoctor.physicaltraining.ui;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;

import com.welrenix.dududoctor.corelib.base.DuduDoctorBaseActivity;
import com.welrenix.dududoctor.corelib.common.UmengEventHandler;
import com.welrenix.dududoctor.corelib.common.localconfig.LocalPrivateConfig;
import com.welrenix.dududoctor.corelib.entity.RestApiResponse;
import com.welrenix.dududoctor.corelib.entity.SocialShareParam;
import com.welrenix.dududoctor.corelib.network.NetConfig;
import com.welrenix.dududoctor.corelib.network.retrofit.subscriber.RxLoadingDialogSubscribe;
import com.welrenix.dududoctor.corelib.ui.socialshare.SocialShareActivity;
import com.welrenix.dududoctor.corelib.utils.ShareUrlUtils;
import com.welrenix.dududoctor.corelib.utils.UIUtils;
import com.welrenix.dududoctor.physicaltraining.R;
import com.welrenix.dududoctor.physicaltraining.cache.TrainingCache;
import com.welrenix.dududoctor.physicaltraining.doing.viewmodels.BaseViewModel;
import com.welrenix.dududoctor.physicaltraining.entity.ActionsResponse;
import com.welrenix.dududoctor.physicaltraining.network.RestApi;
import com.welrenix.dududoctor.physicaltraining.view.DownloaderButton;

import java.util.HashMap;
import java.util.Locale;

import rx.Subscription;

public class SportsPregnantCourseActivity extends DuduDoctorBaseActivity implements SportsCourseFragment.OnRecyclerViewedScrollListener {
    /** 所有产前动作当前数据 */
    private ActionsResponse mSportsDetail;
    /** 锻炼强度 */
    private int mSportLevel = 1;
    /**
     * These defaults are overwritten in onCreate by intent extras, which default to 0.
     */
    private int mPregnantDays = 18;
    private SportsCourseFragment sportsCourseFragment;
    private DownloaderButton downloaderButton;
    private ViewGroup fragContainer;
    private Subscription clearCacheSubscription;

    /**
     * Reads the level stored in local config, not the mSportLevel taken from the intent.
     */
    public static int getSportsLevel(){
        return LocalPrivateConfig.getInstance().getSportsLevel();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sports_course);
        mPregnantDays = getIntent().getIntExtra("mPregnantDays", 0);
        mSportLevel = getIntent().getIntExtra("mSportLevel", 0);
        toolbar = (Toolbar) $(R.id.toolBar);
        downloaderButton = (DownloaderButton) $(R.id.viewDownload);
        // alpha is still 0 here, so the toolbar starts fully transparent.
        int bgColor = Color.argb(alpha, 255, 255, 255);
        UIUtils.getStatusHeight(this);
        toolbar.setTitle("");
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) toolbar.getLayoutParams();
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setBackgroundColor(bgColor);
        // mutate() gives this activity its own drawable, so the colour filter does not tint other
        // users of the same icon.
        backDrawable = toolbar.getNavigationIcon().mutate();
        fragContainer = (ViewGroup) $(R.id.fragContainer);
        // Only the back icon exists at this point; onCreateOptionsMenu applies the tint to the
        // share icon once it is created.
        iconColorFilter(white);
        loadData();
    }

    private void loadData() {
        RestApi.newInstance().getPregnantDaysSportsMotionList(getPatient().UserId, mSportLevel, mPregnantDays, 0)
                .subscribe(new RxLoadingDialogSubscribe<RestApiResponse<ActionsResponse>>(this) {
                    @Override
                    public void onResponseSuccess(RestApiResponse<ActionsResponse> response) {
                        if (response.Result != null) {
                            // Clears the container before replacing the fragment, so a reload from
                            // onNewIntent shows only the new course.
                            fragContainer.removeAllViews();
                            mSportsDetail = response.Result;
                            sportsCourseFragment = SportsCourseFragment.newInstance(mSportsDetail, mPregnantDays, mSportLevel);
                            getSupportFragmentManager().beginTransaction().replace(R.id.fragContainer, sportsCourseFragment).commit();
                            downloaderButton.bind(response.Result, 0);
                            // 删除过期缓存
                            clearCacheSubscription = TrainingCache.clearTrainingCoursesCache(
                                    BaseViewModel
                                            .getFolderNameByZipUrl(response.Result.SportsInfo.SportsZipUrl)
                            );
                            pageLandUmeng();
                        } else {
                            showToast("暂无数据");
                        }
                    }
                });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A null intent keeps the current day, so no reload happens; a missing extra reads as day
        // 0.
        int mPregnantDays = intent == null
                ? this.mPregnantDays
                : intent.getIntExtra("mPregnantDays", 0);
        if (this.mPregnantDays != mPregnantDays) {
            this.mPregnantDays = mPregnantDays;
            loadData();
        }
        // Runs with whatever detail is loaded now; loadData reports again once a reload succeeds.
        pageLandUmeng();
    }

    /**
     * 页面跳转友盟统计
     */
    private void pageLandUmeng() {
        if (mSportsDetail != null)
            UmengEventHandler.submitEvent(this, "PEPageEntry", "Day", String.valueOf(mSportsDetail.SportsInfo.PregnantDays));
    }

    /**
     * 获取动作列表Fragment
     */
    private SportsCourseFragment getSportsCourseFragment() {
        // Falls back to the fragment manager when the field is null, for example after the manager
        // has restored the fragment itself.
        return sportsCourseFragment == null
                ? (SportsCourseFragment) getSupportFragmentManager().findFragmentById(R.id.fragContainer)
                : sportsCourseFragment;
    }

    private Drawable backDrawable;
    private Drawable shareDrawable;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_pregnant_course, menu);
        shareDrawable = menu.findItem(R.id.action_share).getIcon().mutate();
        iconColorFilter(white);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Share is consumed here; other items, such as home-as-up, go to the base class.
        boolean consume = true;
        if (item.getItemId() == R.id.action_share) {
            share();
        } else {
            consume = super.onOptionsItemSelected(item);
        }
        return consume;
    }

    /**
     * 分享
     */
    private void share() {
        // Does nothing until course detail has loaded.
        if (mSportsDetail != null) {
            SocialShareParam socialShareParam = new SocialShareParam();
            socialShareParam.Title = String.format(Locale.getDefault(), "嘟嘟医生|孕%d天运动课程", mSportsDetail.SportsInfo.PregnantDays);
            socialShareParam.ImgResId = R.drawable.share_course;
            socialShareParam.Content = "三甲产科医生和国家级运动教练联合设计，安全科学的孕期运动课程，8.7万孕妈亲测有效";
            String url = NetConfig.BusinessUrl.TRAINING_COURSE_LAND;
            HashMap<String, String> params = new HashMap<>();
            // pregnantDays and nowPregnantDays both carry the course's day.
            params.put("pregnantDays", "" + mSportsDetail.SportsInfo.PregnantDays);
            params.put("nowPregnantDays", "" + mSportsDetail.SportsInfo.PregnantDays);
            params.put("sportsId", "" + mSportsDetail.SportsInfo.SportsId);
            params.put("sportsLevel", "" + mSportsDetail.SportsInfo.SportsLevel);
            params.put("userId", getPatient().UserId + "");
            socialShareParam.Url = ShareUrlUtils.generateUrl(url, params);
            SocialShareActivity.jump2Here(this, socialShareParam);
            UmengEventHandler.submitEvent(this, "PEContentShareClick");
        }
    }

    @Override
    protected boolean isShowLightStatusBar() {
        return false;
    }

    /**
     * Current toolbar background alpha, from 0 to 255. It starts at 0 before onCreate runs and is
     * updated only in onRecyclerViewScrolled.
     */
    int alpha = 0;
    int white = Color.WHITE;

    @Override
    public void onRecyclerViewScrolled(int scrollY, int validScrollY) {
        // Maps the offset onto 0 to 255 and clamps it. With validScrollY 200, a scrollY of 100
        // gives 127, and a scrollY of 300 gives 382, which is clamped to 255.
        int tempAlpha = (int) ((scrollY / (float) validScrollY) * 255);
        if (tempAlpha > 255) tempAlpha = 255;
        else if (tempAlpha < 0) tempAlpha = 0;
        // Skips all view updates when the alpha has not changed.
        if (tempAlpha != alpha) {
            // Values from 6 to 29 are raised to 30, so 10 becomes 30; values from 1 to 5 are kept
            // as they are.
            if (tempAlpha > 5 && tempAlpha < 30) tempAlpha = 30;//至少都应该有的透明度
            alpha = tempAlpha;
            int bgColor = Color.argb(alpha, 255, 255, 255);
            toolbar.setBackgroundColor(bgColor);
            // The title appears only when the toolbar is nearly opaque, above 220.
            if (alpha > 220) {
                toolbar.setTitle(getSportsCourseFragment().getTitle());
            } else {
                toolbar.setTitle("");
            }

            //变色
            if (alpha <= 0) {
                iconColorFilter(Color.parseColor("#ffffff"));
            } else if (alpha >= 255) {
                iconColorFilter(Color.parseColor("#000000"));
            } else {
                // Between the two ends, the icon grey is the inverse of alpha; alpha 100 gives
                // (155,155,155), so the icons darken as the toolbar whitens.
                iconColorFilter(Color.argb(255, 255 - alpha, 255 - alpha, 255 - alpha));
            }
        }

    }

    /**
     * Tints the back and share icons with the given colour using SRC_ATOP, which keeps each icon's
     * shape. Icons not yet created are skipped.
     */
    private void iconColorFilter(int white) {
        PorterDuffColorFilter colorFilter = new PorterDuffColorFilter(
                white,
                PorterDuff.Mode.SRC_ATOP);
        if (backDrawable != null)
            backDrawable.setColorFilter(colorFilter);
        if (shareDrawable != null)
            shareDrawable.setColorFilter(colorFilter);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops any course download when the activity leaves the screen.
        downloaderButton.cancelDownload();
    }

    public boolean isDownloading() {
        // The fragment's click interceptor reads this. It returns false before the button is
        // assigned.
        return downloaderButton != null && downloaderButton.isDownloading();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the cache-clearing work if it is still running when the activity is destroyed.
        if(clearCacheSubscription!=null&&!clearCacheSubscription.isUnsubscribed()){
            clearCacheSubscription.unsubscribe();
        }
    }
}
