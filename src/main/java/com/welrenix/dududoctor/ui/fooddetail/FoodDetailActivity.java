/*
 * Shows one baby food entry: the screen loads the entry by id on start, fills a header, a title
 * and a list adapter, and offers video play, share and favorite actions. The food id and a
 * from-push flag arrive as intent extras. The loaded BabyFoodInfo is shared state; every action
 * checks or relies on it being non-null. Favoriting needs a logged-in patient; otherwise the
 * intent is marked and handed to login, and the next successful bind sends the request. On finish,
 * a changed favorite state is posted on EventBus to whoever opened the screen through a wrapper
 * bundle.
 */
package com.welrenix.dududoctor.ui.fooddetail;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welrenix.dududoctor.R;
import com.welrenix.dududoctor.corelib.base.DuduDoctorBaseActivity;
import com.welrenix.dududoctor.corelib.common.UmengEventHandler;
import com.welrenix.dududoctor.corelib.common.localconfig.LocalPublicConfig;
import com.welrenix.dududoctor.corelib.entity.RestApiResponse;
import com.welrenix.dududoctor.corelib.entity.SocialShareParam;
import com.welrenix.dududoctor.corelib.network.imageloader.ImageLoader;
import com.welrenix.dududoctor.corelib.network.retrofit.subscriber.RxLoadingDialogSubscribe;
import com.welrenix.dududoctor.corelib.router.Router;
import com.welrenix.dududoctor.corelib.ui.socialshare.SocialShareActivity;
import com.welrenix.dududoctor.corelib.utils.DialogUtils;
import com.welrenix.dududoctor.corelib.utils.NetWorkUtils;
import com.welrenix.dududoctor.corelib.utils.ShareUrlUtils;
import com.welrenix.dududoctor.corelib.utils.UIUtils;
import com.welrenix.dududoctor.corelib.webpage.OnFavoriteActionEvent;
import com.welrenix.dududoctor.entity.BabyFoodInfo;
import com.welrenix.dududoctor.entity.CollectParam;
import com.welrenix.dududoctor.entity.CollectResult;
import com.welrenix.dududoctor.network.RestApi;
import com.welrenix.dududoctor.ui.main.MainTabActivity;
import com.welrenix.dududoctor.ui.smartclassdetail.PlayVideoActivity;
import com.welrenix.dududoctor.ui.smartclassdetail.PlayVideoSimpleActivity;
import com.welrenix.dududoctor.ui.smartclassdetail.SweetVideoViewFragment;
import com.welrenix.dududoctor.view.StickyNavLayout;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

import rx.Subscription;

public class FoodDetailActivity extends DuduDoctorBaseActivity {
    /**
     * Intent flag meaning a favorite request is pending until the user is logged in.
     */
    private static final String EXTRA_IS_COLLECTACTION = "EXTRA_IS_COLLECTACTION";

    @BindView(R.id.view_nestedable)
    RecyclerView mRecyclerView;
    @BindView(R.id.view_dim)
    View mViewDim;
    @BindView(R.id.view_sticknavlayout)
    StickyNavLayout mViewSticknavlayout;
    @BindView(R.id.layout_header)
    FrameLayout mLayoutHeader;
    @BindView(R.id.header)
    ImageView mHeader;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.tv_food_name)
    TextView mTvFoodName;
    @BindView(R.id.tv_food_info)
    TextView mTvFoodInfo;


    private BabyFoodInfo mBabyFoodInfo;
    private String mTitle;

    /**
     * Read from the intent in onCreate; defaults to 0 when the extra is absent.
     */
    private int mFoodId;
    private boolean isFromPush;

    /**
     * Stops onStart from starting a second load while one is in flight.
     */
    private boolean mIsLoadingData;
    /**
     * Favorite state from the first successful load; -1 means not yet known, and finish compares
     * it with the current state.
     */
    private int mOriginFavoriteStatus=-1;

    /**
     * The extra keys here must match the ones read in onCreate.
     */
    public static Intent generateIntent(Context context, int foodId, boolean isFromPush){
        Intent intent = new Intent(context, FoodDetailActivity.class);
        intent.putExtra("mFoodId", foodId);
        intent.putExtra("isFromPush", isFromPush);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_food_detail);
        ButterKnife.bind(this);

        mFoodId = getIntent().getIntExtra("mFoodId", 0);
        isFromPush=getIntent().getBooleanExtra("isFromPush",false);

        setupToolbar();

        setupStickyTabLayout();
        // Registered here and unregistered in finish or onDestroy, so the calls must stay paired.
        EventBus.getDefault().register(this);
    }

    /**
     * Does nothing until data has loaded and the entry has a non-empty video URL, which also
     * guarantees mBabyFoodInfo is non-null for playVideo.
     */
    @OnClick(R.id.btn_play)
    public void onPlayButtonClicked(View view) {
        if(mBabyFoodInfo == null || TextUtils.isEmpty(mBabyFoodInfo.VideoUrl))
            return;

        playVideo();
    }

    /**
     * Plays straight away when Wi-Fi is up or the shared static flag already allows mobile data;
     * otherwise it asks first. Choosing option 1 plays the video and sets the flag to true, so
     * later plays skip the dialog. Any other choice sets it to false.
     */
    private void playVideo() {
        if(!isNetworkConnected()){
            return;
        }
        final SweetVideoViewFragment.SweetVideoParam mSweetVideoParam=new SweetVideoViewFragment.SweetVideoParam();
        mSweetVideoParam.videoUrl = mBabyFoodInfo.VideoUrl;
        mSweetVideoParam.isAutoPlay = true;
        // Share text for the player uses the same fixed prefix plus title as share().
        mSweetVideoParam.socialTitle = "嘟嘟辅食-" + mBabyFoodInfo.ClassTitle;
        mSweetVideoParam.socialContent = mBabyFoodInfo.ShareMessage;
        mSweetVideoParam.socialLogo = mBabyFoodInfo.ShareCoverUrl;
        mSweetVideoParam.socialUrl=generateShareUrl();
        mSweetVideoParam.type= "fushi";
        if (PlayVideoActivity.mIsCanPlayVideoWith3G || NetWorkUtils.isWifiConnected(this)) {
            PlayVideoSimpleActivity.toHere(this, mBabyFoodInfo.ClassTitle, mSweetVideoParam);
            UmengEventHandler.submitEvent(this, "FoodPlayEntry", "ClassName", mBabyFoodInfo.ClassTitle);
        }else{
            DialogUtils.showNoWifiDialog(this, new DialogUtils.OnConfirmListener() {
                @Override
                public void onConfirmClick(Dialog dialog, int req, int which) {
                    // Connectivity is checked again because the dialog answer may come after the
                    // network has dropped.
                    if (isNetworkConnected()) {
                        if (which == 1) {
                            PlayVideoSimpleActivity.toHere(FoodDetailActivity.this, mBabyFoodInfo.ClassTitle, mSweetVideoParam);
                            PlayVideoActivity.mIsCanPlayVideoWith3G = true;
                        }else{
                            PlayVideoActivity.mIsCanPlayVideoWith3G = false;
                        }

                    }
                }
            });
        }

    }


    /**
     * Loads only when nothing has loaded yet, so coming back to the screen does not reload it.
     * After a failed load the flag is cleared, and the next onStart tries again.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if(mBabyFoodInfo == null && !mIsLoadingData){
            loadData();
        }
    }

    private void loadData() {
        mIsLoadingData = true;

        // Needs a patient object for its UserId even when not logged in; the subscription is added
        // to the base class's composite subscription.
        Subscription subscription =RestApi.newInstance().getBabyFoodInfo(getPatient().UserId, mFoodId)
                .subscribe(new RxLoadingDialogSubscribe<RestApiResponse<BabyFoodInfo>>(this) {
                    @Override
                    public void onResponseError(Throwable e) {
                        mIsLoadingData = false;
                        showError(e);
                        bindData(null);
                    }

                    @Override
                    public void onResponseSuccess(RestApiResponse<BabyFoodInfo> response) {
                        // Only the first successful response sets the original favorite state, so
                        // later reloads cannot hide a change made here.
                        if(mOriginFavoriteStatus == -1){
                            mOriginFavoriteStatus = response.Result.IsCollect;
                        }
                        mIsLoadingData = false;
                        bindData(response.Result);
                    }
                });
        getCompositeSubscription().add(subscription);
    }

    private void setupToolbar() {
        toolbar = (Toolbar) this.findViewById(R.id.toolbar);
        this.setSupportActionBar(toolbar);
        this.getSupportActionBar().setTitle("");
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationIcon(R.drawable.ic_nav_back_white);
    }

    private void setupStickyTabLayout(){
        // Header height is the action bar height plus the current pull offset, e.g. 56 plus 40
        // gives a 96-pixel header.
        int UIUtils_in_dp = UIUtils.getActionBarHeight(this);
        mViewDim.setAlpha(0.3f);
        mViewSticknavlayout.setOnPullSizeChangListener(new StickyNavLayout.OnPullSizeChangListener() {
            @Override
            public void onPullSizeChanged(int realOffSet) {
                ViewGroup.LayoutParams lp = mLayoutHeader.getLayoutParams();
                lp.height = UIUtils_in_dp + realOffSet;
                mLayoutHeader.setLayoutParams(lp);
            }
        });
        mViewSticknavlayout.setOnScrollListener(new StickyNavLayout.OnScrollListener() {
            @Override
            public void onScroll(int distance, int y) {
                int abs = Math.abs(y);
                // Dim alpha shrinks as the scroll grows and is clamped to 0.3..0.8. For distance
                // 300 and y -150, the ratio is 1 - 150/300 = 0.5. At y 0 the raw value 1.0 becomes
                // 0.8, and from 210 px of scroll onward the ratio stays at 0.3.
                float ratio = 1 - abs/(distance*1.0f);
                if(ratio<=0.3f){
                    ratio = 0.3f;
                }else if(ratio>0.8f){
                    ratio = 0.8f;
                }
                Log.e("ratio","ratio="+ratio);
                mViewDim .setAlpha(ratio);
                // The toolbar shows the food title only within 10 px of the top and is blank
                // elsewhere.
                if(Math.abs(y)<=10){
                    mToolbar.setTitle(mTitle);
                }else{
                    mToolbar.setTitle("");
                }
            }
        });
    }

    private void bindData(BabyFoodInfo foodInfo) {
        if (foodInfo == null)
        {
            setupNutrition(null);
        }
        else
        {
            mBabyFoodInfo = foodInfo;
            mTitle=mBabyFoodInfo.ClassTitle;
            setupNutrition(foodInfo);
            mTvFoodName.setText(foodInfo.ClassTitle);
            mTvFoodInfo.setText(foodInfo.SubTitle);

            ImageLoader.newInstance(this)
                    .load(mHeader, mBabyFoodInfo.CoverUrl, R.drawable.default_image_bg);

            // Rebuilds the menu so the favorite icon reflects the loaded IsCollect value.
            invalidateOptionsMenu();

            // Finishes a favorite that was started before login. The extra is removed before the
            // request, so the request is sent once, and only when the patient is now valid.
            boolean isNeedCollect = getIntent().getBooleanExtra(EXTRA_IS_COLLECTACTION, false);
            if(isNeedCollect && getPatient().isValid()){
                getIntent().removeExtra(EXTRA_IS_COLLECTACTION);
                collectRequest();
            }
            UmengEventHandler.submitEvent(this, "FoodDetailEntry", "ClassName", foodInfo.ClassTitle);
        }
    }

    /**
     * A new adapter is set on each bind, including the null case.
     */
    private void setupNutrition(BabyFoodInfo foodInfo) {
        LinearLayoutManager linearManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(linearManager);
        mRecyclerView.setAdapter(new FoodDetailAdapter(this, foodInfo));
    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_smartclassvideodetail, menu);

        if (mBabyFoodInfo != null) {
            MenuItem collectmenuitem = menu.findItem(R.id.action_collect);
            // IsCollect 0 shows the plain icon; any other value shows the red one.
            collectmenuitem.setIcon(mBabyFoodInfo.IsCollect == 0 ? R.drawable.ic_collect : R.drawable.ic_collect_red);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret;
        if (item.getItemId() == R.id.action_share) {
            share();
            ret = true;
        } else if (item.getItemId() == R.id.action_collect) {
            if (mBabyFoodInfo != null) {
                UmengEventHandler.submitEvent(this, "FoodClassSaveClick", "FoodName", mBabyFoodInfo.ClassTitle);
            }
            collect();
            ret = true;
        } else {
            ret = super.onOptionsItemSelected(item);
        }
        return ret;
    }

    /**
     * When not logged in, the current intent is marked with the pending flag and given to the
     * router as the target, so the flag travels with it through login. This does nothing before
     * data loads.
     */
    private void collect() {
        if (mBabyFoodInfo != null) {
            if (!getPatient().isValid()) {
                Intent intent = getIntent();
                intent.putExtra(EXTRA_IS_COLLECTACTION, true);
                Router.newInstance().setAddress("com.welrenix.dududoctor.user.ui.login.LoginActivity")
                        .setTargetIntent(intent)
                        .setActivityAnimType(1)
                        .start(this);
            } else {
                collectRequest();
            }
        }
    }

    private void collectRequest() {
        CollectParam param = new CollectParam();
        param.BabyFoodId = mFoodId;
        param.UserId = getPatient().UserId;

        RestApi.newInstance().collectFood(param).subscribe(
                new RxLoadingDialogSubscribe<RestApiResponse<CollectResult>>(this) {
                    @Override
                    public void onResponseSuccess(RestApiResponse<CollectResult> response) {
                        // The server's CollectStatus becomes the new local state; the menu is
                        // rebuilt and the server message is toasted.
                        mBabyFoodInfo.IsCollect = response.Result.CollectStatus;
                        invalidateOptionsMenu();
                        showToast(response.ErrorMessage);
                        // The guide dialog is shown only while the local config reports that it
                        // has not been shown.
                        if (!LocalPublicConfig.getInstance().isShowCollectFoodGuide()){
                            CollectTipDialogFragment collectDialog = new CollectTipDialogFragment();
                            collectDialog.show(getSupportFragmentManager(), "");
                        }
                    }
                });

    }

    private void share() {
        if (mBabyFoodInfo != null) {
            SocialShareParam socialShareParam = new SocialShareParam();
            socialShareParam.Title = "嘟嘟辅食-" + mBabyFoodInfo.ClassTitle;
            socialShareParam.Content = mBabyFoodInfo.ShareMessage;
            // Appends an image-processing query asking for the cover resized to fit within 100 by
            // 100.
            socialShareParam.ImgUrl = mBabyFoodInfo.CoverUrl + "?x-oss-process=image/resize,m_lfit,h_100,w_100";
            socialShareParam.Url=generateShareUrl();
            SocialShareActivity.jump2Here(this, socialShareParam);
            UmengEventHandler.submitEvent(this, "FDShareClick", "ClassName", mBabyFoodInfo.ClassTitle);
        }
    }
    /**
     * Dereferences mBabyFoodInfo, so callers must call it only after data has loaded, as share and
     * playVideo do.
     */
    private String generateShareUrl(){
        HashMap<String, String> params = new HashMap<>();
        params.put("babyFoodId", mBabyFoodInfo.BabyFoodId + "");
        params.put("userId", getPatient().UserId + "");
        return ShareUrlUtils.generateUrl(mBabyFoodInfo.ShareUrl, params);
    }
    /**
     * When opened from a push, back opens the main tab screen and reports the press as handled
     * instead of using the default behavior.
     */
    @Override
    public boolean onPreBackPressed(boolean onSoftBack) {
        boolean isHandled=false;
        if(isFromPush){
            MainTabActivity.jump2Here(this,2, "2");
            isHandled=true;
        }else{
            isHandled=   super.onPreBackPressed(onSoftBack);
        }
        return isHandled;
    }

    @Override
    public void finish() {
        super.finish();
        // The event is posted only when the favorite state changed since the first load and the
        // opener passed a wrapper bundle. The bundle supplies key type, business id and list
        // index, and the last argument is true when now favorited.
        if (mBabyFoodInfo != null && mOriginFavoriteStatus != mBabyFoodInfo.IsCollect
                && getIntent().hasExtra("Tag_favorite_wrapper")) {
            Bundle b = getIntent().getBundleExtra("Tag_favorite_wrapper");
            EventBus.getDefault().post(new OnFavoriteActionEvent(b.getString("transfer_keyType"),
                    b.getInt("transfer_keyBusinessId"),
                    b.getInt("transfer_index"),
                    mBabyFoodInfo.IsCollect == 1));
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onDestroy() {
        // finish may already have unregistered, so the check keeps unregister to the case where
        // registration is still active.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }
}
