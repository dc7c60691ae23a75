package com.welrenix.dududoctor.ui.main.me;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.orhanobut.logger.Logger;
import com.welrenix.dududoctor.DuduDoctorApplication;
import com.welrenix.dududoctor.R;
import com.welrenix.dududoctor.common.LocalConfig;
import com.welrenix.dududoctor.corelib.common.UmengEventHandler;
import com.welrenix.dududoctor.entity.BannerData;
import com.welrenix.dududoctor.entity.DuibaResponse;
import com.welrenix.dududoctor.corelib.entity.RestApiResponse;
import com.welrenix.dududoctor.entity.UnreadMsgCount;
import com.welrenix.dududoctor.network.NetConfig;
import com.welrenix.dududoctor.network.RestApi;
import com.welrenix.dududoctor.corelib.network.ResultHandler;
import com.welrenix.dududoctor.corelib.base.DuduDoctorBaseActivity;
import com.welrenix.dududoctor.corelib.base.SingleFragmentActivity;
import com.welrenix.dududoctor.ui.billings.ObtainInfoActivity;
import com.welrenix.dududoctor.user.ui.login.LoginActivity;
import com.welrenix.dududoctor.ui.main.BaseMainFragment;
import com.welrenix.dududoctor.ui.main.MainTabActivity;
import com.welrenix.dududoctor.ask.ui.questionrecord.QuestionRecordActivity;
import com.welrenix.dududoctor.user.ui.setting.SettingFragment;
import com.welrenix.dududoctor.corelib.webpage.WebpageActivity;
import com.welrenix.dududoctor.corelib.utils.CommonIntentUtils;
import com.welrenix.dududoctor.utils.IntentUtils;
import com.welrenix.dududoctor.corelib.view.BannerView;
import com.welrenix.dududoctor.corelib.view.IndicatorView;
import com.welrenix.dududoctor.huanxin.ui.CustomerServiceActivity;
import com.welrenix.dududoctor.huanxin.ui.HXLoginHelper;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import rx.Subscriber;
import rx.Subscription;

@Deprecated
public class MainMeFragment extends BaseMainFragment {

    private final static int REQUEST_CODE_RECORD = 1;
    private final static int REQUEST_CODE_COUPON = 2;
    private final static int REQUEST_CODE_RECOMMEND = 3;
    private final static int REQUEST_CODE_DUIBA = 4;
    private final static int REQUEST_CODE_SERVICE = 5;

    @BindView(R.id.view_activity_banner)
    BannerView mViewBanner;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.view_indicator2)
    IndicatorView mViewIndicator;
    @BindView(R.id.img_record_unread)
    ImageView mImgRecordUnread;
    @BindView(R.id.toolBar)
    Toolbar mToolBar;
    @BindView(R.id.img_notify)
    ImageView mImgNotify;
    private boolean mIsLoading;
    private ArrayList<BannerData> mBannerDataList;


    @Override
    public View onLazyCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main_me, container, false);
        ButterKnife.bind(this, view);
        ((TextView) mToolBar.findViewById(R.id.tv_main_title)).setText("我的");
        mViewBanner.init(R.drawable.default_image_bg);
        EventBus.getDefault().register(this);
        setHasOptionsMenu(true);
        return view;
    }

    @Override
    protected boolean isViewLazyLoadEnable() {
        return false;
    }

    @Override
    public void onFragVisibilityChanged(boolean isVisible) {
        Logger.e("onFragVisibilityChanged" + isVisible);
        if (isVisible) {
            if (mBannerDataList == null) {
                loadBanners();
            } else {
                mViewBanner.startPlay();
            }
        } else {
            mViewBanner.stopPlay();
        }
    }

    private void loadBanners() {
        if (!mIsLoading) {
            mIsLoading = true;
            mViewBanner.setOnBannerChangeListener(new BannerView.OnBannerChangeListener() {
                @Override
                public void onBannerSelected(int position) {
                    mTvTitle.setText(mBannerDataList.get(position).Title);
                    mViewIndicator.setCurrentIndex(position);
                }
            });
            mViewBanner.setOnBannerItemClickListener(new BannerView.OnBannerItemClickListener() {
                @Override
                public void onBannerItemClicked(int position) {
                    bannerClick(mBannerDataList.get(position));
                }
            });
            Subscription subscription = RestApi.newInstance().getActivityBannerList()
                    .subscribe(new Subscriber<RestApiResponse<ArrayList<BannerData>>>() {
                        @Override
                        public void onCompleted() {
                            mIsLoading = false;
                        }

                        @Override
                        public void onError(Throwable e) {
                            mIsLoading = false;
                        }

                        @Override
                        public void onNext(RestApiResponse<ArrayList<BannerData>> restApiResponse) {
                            mIsLoading = false;
                            if (mBannerDataList == null || mBannerDataList.size() != restApiResponse.Result.size()) {
                                mBannerDataList = restApiResponse.Result;
                                bindDataForBanner(mBannerDataList);
                            }
                        }
                    });
            getCompositeSubscription().add(subscription);
        }
    }

    private void bannerClick(BannerData data) {
        if (isFastDoubleClick() || !isNetworkConnected()) {
            return;
        }
        UmengEventHandler.submitEvent(getContext(), "MyPagesBanner");

        String url;
        if (!TextUtils.isEmpty(data.VideoUrl)) {
            url = data.VideoUrl;
        } else {
            url = data.JumpUrl;
        }
        if (data.LoginStatus == 0) {
            Intent intent = getMediaIntent(getActivity(), data.Title, url);
            startActivity(intent);

        } else {//本地跳转，区分登录与非登录
            Intent targetIntent = WebpageActivity.generateIntent(getContext(), url);
            if (!DuduDoctorApplication.getSession().isValid()) {//未登录
                LoginActivity.jump2Here(getContext(), targetIntent);
            } else {
                startActivity(targetIntent);
            }
        }
    }

    public static Intent getMediaIntent(Context context, String title, String audioOrVideoUrl) {
        Intent intent;
        if (audioOrVideoUrl.indexOf("mp4") != -1) {
            intent = CommonIntentUtils.getPlayMediaIntent(audioOrVideoUrl);
        } else {
            intent = WebpageActivity.generateIntent(context, audioOrVideoUrl);
        }
        return intent;
    }

    public void bindDataForBanner(ArrayList<BannerData> resultList) {
        if (resultList == null || resultList.size() == 0) {
            mViewBanner.init(R.drawable.ic_usercenter_default_banner, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            mViewIndicator.setVisibility(View.GONE);
        } else {
            mViewBanner.stopPlay();
            String[] imageUrlList = new String[resultList.size()];
            for (int i = 0; i < resultList.size(); i++) {
                imageUrlList[i] = resultList.get(i).ImgUrl;
            }
            mViewBanner.bindData(imageUrlList, R.drawable.default_image_bg);
            if (imageUrlList.length <= 1) {
                mViewIndicator.setVisibility(View.GONE);
            }
        }
    }



    @OnClick({R.id.view_record, R.id.view_myclass, R.id.view_coupon, R.id.view_share, R.id.view_score_mall, R.id.view_service, R.id.view_setting,
            R.id.view_prepare_conceive, R.id.img_notify})
    public void onClicked(View view) {
        switch (view.getId()) {
            case R.id.view_record:
                //问诊记录
                gotoRecordPage();
                break;
            case R.id.view_myclass:
                //我的课程
                gotoMyClassPage();
                break;
            case R.id.view_coupon:
                //优惠券
                gotoCouponPage();
                break;
            case R.id.view_share:
                //推荐有奖
                gotoRecommendPage();
                break;
            case R.id.view_score_mall:
                gotoMall();
                break;
            case R.id.view_service:
                meiqia();
                break;
            case R.id.view_setting:
                SingleFragmentActivity.openPage(getContext(), SettingFragment.class);
                break;
            case R.id.view_prepare_conceive:
                gotoPrepareConceivePage();
                break;
            case R.id.img_notify:
                gotoMessageCenterPage();

                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_COUPON:
                case REQUEST_CODE_RECOMMEND:
                case REQUEST_CODE_RECORD:
                    break;
                case REQUEST_CODE_DUIBA:
                    gotoMall();
                    break;
                case REQUEST_CODE_SERVICE:
                    meiqia();
                    break;
            }
        }
    }

    private void gotoRecommendPage() {
        Intent intent = WebpageActivity.generateIntent(getContext(), NetConfig.BusinessUrl.RECOMMEND);
        if (!DuduDoctorApplication.getSession().isValid()) {
            LoginActivity.jump2Here(getContext(), intent);
        } else {
            startActivity(intent);
        }
    }

    private void gotoCouponPage() {
        Intent couponIntent = WebpageActivity.generateIntent(getContext(), NetConfig.BusinessUrl.COUPON);
        if (!DuduDoctorApplication.getSession().isValid()) {
            LoginActivity.jump2Here(getContext(), couponIntent);
        } else {
            startActivity(couponIntent);
        }
    }

    private void gotoRecordPage() {
        Intent recordIntent = QuestionRecordActivity.generateIntent(getContext(), 0);
        if (!DuduDoctorApplication.getSession().isValid()) {
            LoginActivity.jump2Here(getContext(), recordIntent);
        } else {
            startActivity(recordIntent);
        }
    }

    private void gotoMyClassPage() {
        UmengEventHandler.submitEvent(getContext(), "MyLessons");
        Intent intent = WebpageActivity.generateIntent(getContext(), getString(R.string.title_activity_myclass), NetConfig.BusinessUrl.MYCLASS);
        if (!DuduDoctorApplication.getSession().isValid()) {
            LoginActivity.jump2Here(getContext(), intent);
        } else {
            startActivity(intent);
        }
    }

    private void gotoPrepareConceivePage() {
        UmengEventHandler.submitEvent(getActivity(), "dudu_PregnantAssistant");
        Intent intent = new Intent(getContext(), ObtainInfoActivity.class);
        if (!DuduDoctorApplication.getSession().isValid()) {
            LoginActivity.jump2Here(getContext(), intent);
        } else {
            startActivity(intent);
        }
    }

    private void gotoMall() {
        if (!DuduDoctorApplication.getSession().isValid()) {
            startActivityForResult(LoginActivity.getIntent(getContext()), REQUEST_CODE_DUIBA);
        } else {
            showLoadingDialog();
            Subscription subscription = RestApi.newInstance().getDuibaLoginUrl(DuduDoctorApplication.getSession().userId)
                    .subscribe(new Subscriber<RestApiResponse<DuibaResponse>>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            dismissDialog();
                            ResultHandler.handleError(getActivity(), e);
                        }

                        @Override
                        public void onNext(RestApiResponse<DuibaResponse> duibaResponseRestApiResponse) {
                            dismissDialog();
                            DuibaResponse webUrlResult = duibaResponseRestApiResponse.Result;
                            IntentUtils.toDuiBa(getActivity(), webUrlResult);
                        }
                    });
            getCompositeSubscription().add(subscription);
        }
    }

    private void meiqia() {
        if (!DuduDoctorApplication.getSession().isValid()) {
            Intent intent = LoginActivity.getIntent(getActivity());
            startActivityForResult(intent, REQUEST_CODE_SERVICE);
        } else {
            new HXLoginHelper((DuduDoctorBaseActivity) getActivity()).loginHuanXin(new HXLoginHelper.OnLoginSuccessListener() {
                @Override
                public void onHXLoginSuccess() {
                    toOtherActivity(CustomerServiceActivity.class);
                }
            });
        }
    }

    private void gotoMessageCenterPage() {
        UmengEventHandler.submitEvent(getContext(), "MessageCenter");
        Intent intent = WebpageActivity.generateIntent(getContext(), "", NetConfig.BusinessUrl.MESSAGECENTER);
        if (!DuduDoctorApplication.getSession().isValid()) {
            LoginActivity.jump2Here(getContext(), intent);
        } else {
            startActivity(intent);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    private void initMsgCount(UnreadMsgCount msgCount) {
        boolean isMsg = (msgCount.getQuestionRecordCount() > 0) || LocalConfig.getBool("QuestionRecordEvent", false);
        mImgRecordUnread.setVisibility(!isMsg ? View.GONE : View.VISIBLE);
        mImgNotify.setImageResource(msgCount.getNoticeMsgCount() > 0 ? R.drawable.ic_notify : R.drawable.ic_notify_nomsg);
    }

    @Override
    protected String getLogTag() {
        return "page2";
    }


    public void onEventMainThread(MainTabActivity.QuestionRecordEvent event) {
        mImgRecordUnread.setVisibility(View.VISIBLE);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    public void onEventMainThread(MainTabActivity.LogoutEvent event) {
        mImgRecordUnread.setVisibility(View.GONE);
        mImgNotify.setImageResource(R.drawable.ic_notify_nomsg);
    }

    public void onEventMainThread(UnreadMsgCount msgCount) {
        initMsgCount(msgCount);
    }
}
