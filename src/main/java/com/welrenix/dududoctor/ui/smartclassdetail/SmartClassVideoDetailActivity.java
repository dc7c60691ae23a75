/*
 * Shows one smart class: a header with cover, title and lesson summary above three tabbed
 * fragments, with share and collect actions in the toolbar menu. Intent extras from generateIntent
 * supply the class id, doctor id and push flag. onCreate reads them and wires the toolbar, pager
 * and sticky header, and onStart then loads the detail once through loadData. bindData stores the
 * loaded SmartClassDetail in mSmartClassDetail and hands it to every tab through TabListener, and
 * the menu, share and collect handlers only act once it is non-null. On finish, if the collect
 * status differs from the first loaded value and the caller passed a favorite wrapper bundle, the
 * change is posted on EventBus.
 */
package com.welrenix.dududoctor.ui.smartclassdetail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.util.SparseArray;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welrenix.dududoctor.R;
import com.welrenix.dududoctor.corelib.base.DuduDoctorBaseActivity;
import com.welrenix.dududoctor.corelib.common.UmengEventHandler;
import com.welrenix.dududoctor.corelib.common.localconfig.LocalPublicConfig;
import com.welrenix.dududoctor.corelib.entity.RestApiResponse;
import com.welrenix.dududoctor.corelib.entity.SocialShareParam;
import com.welrenix.dududoctor.corelib.network.imageloader.ImageLoader;
import com.welrenix.dududoctor.corelib.network.retrofit.subscriber.RxLoadingDialogSubscribe;
import com.welrenix.dududoctor.corelib.ui.socialshare.SocialShareActivity;
import com.welrenix.dududoctor.corelib.utils.CommonIntentUtils;
import com.welrenix.dududoctor.corelib.utils.ShareUrlUtils;
import com.welrenix.dududoctor.corelib.utils.UIUtils;
import com.welrenix.dududoctor.corelib.webpage.OnFavoriteActionEvent;
import com.welrenix.dududoctor.entity.CollectResult;
import com.welrenix.dududoctor.entity.CollectSmartClassParam;
import com.welrenix.dududoctor.entity.SmartClassDetail;
import com.welrenix.dududoctor.entity.SmartClassInfo;
import com.welrenix.dududoctor.entity.SmartClassVideo;
import com.welrenix.dududoctor.network.RestApi;
import com.welrenix.dududoctor.ui.fooddetail.CollectTipDialogFragment;
import com.welrenix.dududoctor.ui.main.MainTabActivity;
import com.welrenix.dududoctor.ui.smartclassdetail.tabs.SmartDetailFragment;
import com.welrenix.dududoctor.ui.smartclassdetail.tabs.SmartLessonsFragment;
import com.welrenix.dududoctor.ui.smartclassdetail.tabs.TabListener;
import com.welrenix.dududoctor.view.StickyNavLayout;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

import rx.Subscription;

public class SmartClassVideoDetailActivity extends DuduDoctorBaseActivity{
    /**
     * collect() sets this on the activity's own intent before opening login. bindData checks it,
     * and if the patient is then valid it removes the extra and sends the collect request, so one
     * flagged intent triggers at most one request.
     */
    private static final String EXTRA_IS_COLLECTACTION = "EXTRA_IS_COLLECTACTION";
    /**
     * Shortcut for the non-push case; it delegates with isFromPush set to false.
     */
    public static Intent generateIntent(Context context, SmartClassInfo smartClassInfo){
        return generateIntent(context, smartClassInfo, false);
    }

    /**
     * Adds the push flag on top of the id and title extras. onPreBackPressed reads that flag to
     * choose where back navigation goes.
     */
    public static Intent generateIntent(Context context, SmartClassInfo smartClassInfo,
                                        boolean isFromPush) {
        Intent intent = generateIntent(context, smartClassInfo.SmartClassId, smartClassInfo.DoctorId,
                smartClassInfo.ClassTitle);
        intent.putExtra("mIsFromPush", isFromPush);
        return intent;
    }
    /**
     * The extra keys here must match the ones onCreate reads; getIntExtra and getBooleanExtra fall
     * back to 0 and false when a key is absent.
     */
    public static Intent generateIntent(Context context, int smartClassId, int doctorId, String smartClassTitle){
        Intent intent = new Intent(context, SmartClassVideoDetailActivity.class);
        intent.putExtra("mSmartClassId", smartClassId);
        intent.putExtra("mDoctorId", doctorId);
        intent.putExtra("mSmartClassTitle", smartClassTitle);
        return intent;
    }
    @Override
    protected boolean isShowLightStatusBar() {
        return false;
    }
    /**
     * Page indexes. They must match the order of mFragmentTitleList and the switch in
     * ViewPagerAdapter.getItem, and they also pick the start page and the analytics event for each
     * tab.
     */
    public static final int TAB_DES = 0;
    public static final int TAB_LESSONS = 1;
    public static final int TAB_XINDE = 2;
    @BindView(R.id.tabs)
    TabLayout mTabs;
    @BindView(R.id.header)
    ImageView mHeader;
    @BindView(R.id.tv_lesson_name)
    TextView mTvLessonName;
    @BindView(R.id.tv_lesson_info)
    TextView mTvLessonInfo;
    @BindView(R.id.layout_header)
    FrameLayout mLayoutHeader;
    @BindView(R.id.view_dim)
    View mViewDim;
    @BindView(R.id.view_sticknavlayout)
    StickyNavLayout mViewSticknavlayout;
    @BindView(R.id.view_nestedable)
    ViewPager mViewpager;

    private int mSmartClassId;
    private int mDoctorId;
    private ViewPagerAdapter mPagerAdapter;
    /**
     * Base height for the header frame; the pull listener adds the pull distance to it.
     */
    private int mActionBarHeight;
    private SmartClassDetail mSmartClassDetail;
    private boolean mIsLoadingData;
    private boolean mIsFromPush;//是否从push打开的此界面
    private SmartClassVideo mSmartClassVideo;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    /**
     * Collect status from the first successful load, and -1 until then. Later reloads don't
     * overwrite it, so finish() compares the final status with the value the screen started with.
     */
    private int mOriginFavoriteStatus = -1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smart_class_video_detail);
        ButterKnife.bind(this);
        getWindow().getDecorView().setBackgroundColor(getCompactColor(R.color.white));
        // Missing extras leave both ids at 0, and that 0 is sent unchanged in the detail request.
        mSmartClassId = getIntent().getIntExtra("mSmartClassId", 0);
        mDoctorId = getIntent().getIntExtra("mDoctorId", 0);
        mActionBarHeight = UIUtils.getActionBarHeight(this);
        mIsFromPush = getIntent().getBooleanExtra("mIsFromPush", false);

        //bi统计
        HashMap<String,String> map = new HashMap<>();
        map.put("UserId",""+getPatient().UserId);
        UmengEventHandler.submitEvent(this, "DetailVisitUserNum",map);

        // Lets onEventMainThread receive comment-edit events. finish() unregisters, and onDestroy
        // unregisters again only if still registered.
        EventBus.getDefault().register(this);
        // Order matters: setupViewPager creates mPagerAdapter, which bindData iterates, and the
        // data load only starts later in onStart.
        setupToolbar();
        setupViewPager();
        setupStickyTabLayout();
    }

    private void setupStickyTabLayout() {
        // Starts at the 0.3 floor that the scroll listener also clamps to.
        mViewDim.setAlpha(0.3f);
        mViewSticknavlayout.setOnPullSizeChangListener(new StickyNavLayout.OnPullSizeChangListener() {
            @Override
            public void onPullSizeChanged(int height) {
                // The header height becomes action bar height plus pull, e.g. a 56 px bar with a
                // 40 px pull gives 96 px, so the cover stretches as the user pulls.
                ViewGroup.LayoutParams lp = mLayoutHeader.getLayoutParams();
                lp.height = mActionBarHeight + height;
                mLayoutHeader.setLayoutParams(lp);
            }
        });
        mViewSticknavlayout.setOnScrollListener(new StickyNavLayout.OnScrollListener() {
            @Override
            public void onScroll(int itemHeight, int distance) {
                // The dim alpha follows ratio = 1 - |distance| / itemHeight, clamped to 0.3..0.8.
                // For itemHeight 400, distance -100 gives 0.75; -20 gives 0.95, lowered to 0.8;
                // -300 gives 0.25, raised to 0.3.
                int absDiatance = Math.abs(distance);
                float ratio = 1 - absDiatance / (1.0f * itemHeight);
                if (ratio <= 0.3f){
                    ratio = 0.3f;
                } else if (ratio > 0.8f){
                    ratio = 0.8f;
                }
                Log.e("ratio", "ratio="+ratio);
                mViewDim.setAlpha(ratio);
                // The title shows only while the header is within 10 px of its rest position and
                // is cleared otherwise; title stays empty until bindData sets it.
                if (Math.abs(distance) <= 10){
                    mToolbar.setTitle(title);
                } else {
                    mToolbar.setTitle("");
                }
            }
        });
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Loads only when nothing is loaded and no request is in flight, so returning to the
        // screen doesn't refetch. After a failed load mSmartClassDetail stays null, so the next
        // onStart tries again.
        if (mSmartClassDetail == null && !mIsLoadingData){
            loadData();
        }
    }

    /**
     * EventBus calls this on the main thread when a comment edit succeeds, and the pager jumps to
     * the reviews tab without animation.
     */
    public void onEventMainThread(SmartClassFloatWapperFragment.SmartClssEditCommentSuccessEvent event){
        mViewpager.setCurrentItem(TAB_XINDE, false);
    }

    private void loadData() {
        // Set before subscribing so that an onStart during the request doesn't start a second one;
        // both callbacks clear it.
        mIsLoadingData = true;
        Subscription subscription = RestApi.newInstance().getSmartClassDetail(mSmartClassId,
                getPatient().UserId, mDoctorId)
                .subscribe(new RxLoadingDialogSubscribe<RestApiResponse<SmartClassDetail>>(SmartClassVideoDetailActivity.this) {
                    @Override
                    public void onResponseError(Throwable e) {
                        mIsLoadingData = false;
                        showError(e);
                        // A failed load still calls bindData with null so the tabs are handed the
                        // missing detail too.
                        bindData(null);
                    }

                    @Override
                    public void onResponseSuccess(RestApiResponse<SmartClassDetail> response) {
                        mIsLoadingData = false;
                        SmartClassDetail smartClassDetail = response.Result;
                        // The id this screen was opened with replaces the response's id;
                        // collectRequest and share() read it from the detail.
                        smartClassDetail.SmartClassId = mSmartClassId;
                        if (mOriginFavoriteStatus == -1){
                            mOriginFavoriteStatus = smartClassDetail.SmartClassIsCollect;
                        }
                        bindData(smartClassDetail);
                    }
                });
        getCompositeSubscription().add(subscription);
    }

    private void bindData(SmartClassDetail smartClassDetail) {
        mIsLoadingData = false;
        if (smartClassDetail == null){
            for (int i = 0; i < mPagerAdapter.getCount(); i++) {
                ((TabListener)mPagerAdapter.getFragment(i)).bindData(smartClassDetail);
            }
        } else {
            // The starting tab is chosen only on the first successful bind: lessons if any video
            // has play progress, otherwise the description. Later reloads keep whichever tab the
            // user is on.
            if (mSmartClassDetail == null){
                boolean played = isPlayed(smartClassDetail);
                if (played){
                    mViewpager.setCurrentItem(TAB_LESSONS, false);
                } else {
                    mViewpager.setCurrentItem(TAB_DES, false);
                }
            }
            mSmartClassDetail = smartClassDetail;
            // The first video is kept only as a guard for share(), which returns early while it is
            // null.
            if (mSmartClassDetail.VideoResult != null && mSmartClassDetail.VideoResult.size() > 0) {
                mSmartClassVideo = mSmartClassDetail.VideoResult.get(0);
            }
            title = smartClassDetail.SmartClassTitle;
            mTvLessonName.setText(smartClassDetail.SmartClassTitle);
            // The lesson count is the video count, or 0 for a null list, e.g. 5 videos give 共5节课|
            // followed by the doctor's nickname and the matching text.
            int lessonCount = smartClassDetail.VideoResult != null ? smartClassDetail.VideoResult.size() : 0;
            ImageLoader.newInstance(this).load(mHeader, mSmartClassDetail.SmartClassCoverUrl, R.drawable.default_image_bg);
            mTvLessonInfo.setText(String.format("共%d节课|%s医生|%s", lessonCount, smartClassDetail.DoctorInfo.NickName, smartClassDetail.SmartClassMatching));
            // Each tab fragment is cast to TabListener, so all three fragment classes must
            // implement it.
            for (int i = 0; i < mPagerAdapter.getCount(); i++) {
                ((TabListener)mPagerAdapter.getFragment(i)).bindData(smartClassDetail);
            }
            // Rebuilds the menu so the collect icon shows the loaded status.
            invalidateOptionsMenu();
            boolean isNeedCollect = getIntent().getBooleanExtra(EXTRA_IS_COLLECTACTION, false);
            if (isNeedCollect && getPatient().isValid()){
                // Removing the extra before the request keeps later reloads from collecting a
                // second time.
                getIntent().removeExtra(EXTRA_IS_COLLECTACTION);
                collectRequest();
            }
        }
    }
    /**
     * Returns true as soon as any video has PlayVideoStatus above 0; a null or empty list counts
     * as not played.
     */
    private boolean isPlayed(SmartClassDetail smartClassDetail){
        boolean played = false;
        if (smartClassDetail.VideoResult == null) {
            return played;
        }
        for (SmartClassVideo smartClassVideo : smartClassDetail.VideoResult) {
            if (smartClassVideo.PlayVideoStatus > 0){
                played = true;
                break;
            }
        }
        return played;
    }

    private void setupViewPager() {
        ViewPager viewPager = (ViewPager) findViewById(R.id.view_nestedable);
        setupViewPager(viewPager);
        final TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        tabLayout.setupWithViewPager(viewPager);
        // Adds a 60 dp left margin to every tab except the first. The tab views sit inside the
        // TabLayout's first child, which is why getChildAt(0) is used.
        int len = UIUtils.dip2Px(this, 60);//用于每个tab textview之间的间隔
        for (int i = 1; i < tabLayout.getTabCount(); i++){
            View tabView = ((ViewGroup)tabLayout.getChildAt(0)).getChildAt(i);
            ViewGroup.MarginLayoutParams layoutParams = ((ViewGroup.MarginLayoutParams)tabView.getLayoutParams());
            layoutParams.setMargins(len, 0, 0, 0);
            tabView.requestLayout();
        }
    }

    /**
     * Class title for the toolbar; bindData sets it and the scroll listener shows it only near the
     * top.
     */
    String title = "";

    private void setupToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The title starts empty; the scroll listener sets it once data is bound.
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationIcon(R.drawable.ic_nav_back_white);
    }

    private void setupViewPager(ViewPager viewPager) {
        mPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());
        // A limit of 3 with 3 pages keeps every fragment alive, so the adapter's fragment map
        // stays filled and bindData reaches each tab.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(mPagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Each tab selection sends its own analytics event; any other position sends none.
                if (position == TAB_DES){
                    UmengEventHandler.submitEvent(SmartClassVideoDetailActivity.this,"ClassDetailIntroduce");
                } else if (position == TAB_LESSONS){
                    UmengEventHandler.submitEvent(SmartClassVideoDetailActivity.this,"ClassDetailSchedule");
                } else if (position == TAB_XINDE){
                    UmengEventHandler.submitEvent(SmartClassVideoDetailActivity.this,"ClassDetailReview");
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }
    /**
     * Tracks live fragments by position. FragmentPagerAdapter may reuse a fragment already held by
     * the FragmentManager instead of calling getItem, so instantiateItem records whichever
     * instance is actually attached.
     */
    static class ViewPagerAdapter extends FragmentPagerAdapter{
        SparseArray<Fragment> mFragmentList = new SparseArray<>(3);
        String[] mFragmentTitleList = {"介绍", "课表", "心得"};

        public ViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Called only when the FragmentManager holds no fragment for the position; any
            // position outside 0..2 returns null.
            Fragment f = null;
            switch (position){
                case TAB_DES:
                    f = new SmartDetailFragment();
                    break;
                case TAB_LESSONS:
                    f = new SmartLessonsFragment();
                    break;
                case TAB_XINDE:
                    f = new SmartClassFloatWapperFragment();
                    break;
            }
            return f;
        }

        public Fragment getFragment(int index){
            return mFragmentList.get(index);
        }

        @Override
        public Fragment instantiateItem(ViewGroup container, int position) {
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            mFragmentList.put(position, fragment);
            return fragment;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Dropping the entry means getFragment returns null for that page until it is
            // instantiated again.
            mFragmentList.remove(position);
            super.destroyItem(container, position, object);
        }

        @Override
        public int getCount() {
            // The page count comes from the title array, so adding a tab needs a title, a TAB_
            // constant and a getItem case.
            return mFragmentTitleList.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList[position];
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_smartclassvideodetail, menu);
        // Before data loads the menu keeps its inflated icons; afterwards status 0 shows the plain
        // icon and any other value shows the red one.
        if (mSmartClassDetail != null) {
            MenuItem menuItem = menu.findItem(R.id.action_collect);
            menuItem.setIcon(mSmartClassDetail.SmartClassIsCollect == 0 ? R.drawable.ic_collect : R.drawable.ic_collect_red);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handler = true;
        // Until data loads, every item, including share and collect, goes to the base handling and
        // returns its result.
        if (mSmartClassDetail == null){
            handler = super.onOptionsItemSelected(item);
        } else if (item.getItemId() == R.id.action_share){
            share();
        } else if (item.getItemId() == R.id.action_collect){
            collect();
            //bi收藏按钮
            UmengEventHandler.submitEvent(this,"ClassSaveClick","ClassName",mSmartClassDetail.SmartClassTitle);
        } else {
            handler = super.onOptionsItemSelected(item);
        }
        return handler;
    }

    private void collect() {
        if (mSmartClassDetail == null){
            return;
        }
        // Users who aren't logged in are sent to login with this activity's own intent flagged, so
        // the collect resumes through bindData rather than here.
        if (!getPatient().isValid()){
            Intent intent = getIntent();
            intent.putExtra(EXTRA_IS_COLLECTACTION, true);
            CommonIntentUtils.startLoginActivity(this, intent);
            return;
        }
        collectRequest();
    }

    private void collectRequest(){
        CollectSmartClassParam param = new CollectSmartClassParam();
        param.SmartClassId = mSmartClassDetail.SmartClassId;
        param.UserId = getPatient().UserId;
        RestApi.newInstance().collectSmartClass(param)
                .subscribe(new RxLoadingDialogSubscribe<RestApiResponse<CollectResult>>(SmartClassVideoDetailActivity.this) {
                    @Override
                    public void onResponseSuccess(RestApiResponse<CollectResult> response) {
                        // The server status replaces the local one; status 1 while the guide flag
                        // is unset also shows the collect tip dialog.
                        mSmartClassDetail.SmartClassIsCollect = response.Result.CollectStatus;
                        invalidateOptionsMenu();
                        showToast(response.ErrorMessage);
                        if (mSmartClassDetail.SmartClassIsCollect == 1 && !LocalPublicConfig.getInstance().isShowCollectFoodGuide()) {
                            CollectTipDialogFragment collectDialog = new CollectTipDialogFragment();
                            collectDialog.show(getSupportFragmentManager(), "");
                        }
                    }
                });
    }

    private void share() {
        // Needs both the detail and its first video; the video adds nothing to the share content
        // and only serves as a guard.
        if (mSmartClassDetail == null || mSmartClassVideo == null) {
            return;
        }
        SocialShareParam socialShareParam = new SocialShareParam();
        socialShareParam.Title = "嘟嘟医生HiDOC | " + mSmartClassDetail.SmartClassTitle;
        socialShareParam.Content = mSmartClassDetail.SmartClassDescription;
        // Appends a resize query asking for a thumbnail fitted within 100 by 100.
        socialShareParam.ImgUrl = mSmartClassDetail.SmartClassCoverUrl + "?x-oss-process=image/resize,m_lfit,h_100,w_100";

        String baseUrl = "https://share.example/spa/dist/views/sharePage/courseMul.html";

        HashMap<String, String> params = new HashMap<>();
        // The query carries the class id and the current user id; ShareUrlUtils joins them onto
        // the base page.
        params.put("smartClassId", "" + mSmartClassDetail.SmartClassId);
        params.put("userId", "" + getPatient().UserId);
        socialShareParam.Url = ShareUrlUtils.generateUrl(baseUrl, params);

        SocialShareActivity.jump2Here(this, socialShareParam);
        //增加埋点统计
        UmengEventHandler.submitEvent(this,"DetailShareEntry");
    }

    @Override
    public void finish() {
        super.finish();
        // Posts only when data loaded, the collect status differs from the first loaded one, and
        // the caller supplied the wrapper bundle. The event carries the bundle's type, business id
        // and list index plus the new status as a boolean.
        if (mSmartClassDetail != null && mOriginFavoriteStatus != mSmartClassDetail.SmartClassIsCollect && getIntent().hasExtra("Tag_favorite_wrapper")){
            Bundle bundle = getIntent().getBundleExtra("Tag_favorite_wrapper");
            EventBus.getDefault().post(new OnFavoriteActionEvent(bundle.getString("transfer_keyType"), bundle.getInt("transfer_keyBusinessId"), bundle.getInt("transfer_index"), mSmartClassDetail.SmartClassIsCollect == 1 ? true : false));
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Override
    public boolean onPreBackPressed(boolean isHardKey) {
        boolean handle;
        // When opened from a push, back opens the main tab screen at index 2, finishes this
        // activity and reports the key as handled; otherwise the base class decides.
        if (mIsFromPush) {
            MainTabActivity.jump2Here(this, 2);
            finish();
            handle = true;
        } else {
            handle = super.onPreBackPressed(isHardKey);
        }
        return handle;
    }
}
