/*
 * A share screen that sends a title, text, link and image to one of four social apps. jump2Here
 * passes a SocialShareParam in the intent, onCreate reads it back, and each share button routes to
 * socialShare with a SocialType code. socialShare checks that the target app's package is
 * installed before handing the fields to ShareUtils, and otherwise shows a toast. The back key is
 * swallowed, so the close button is the exit, and activity results are forwarded to UMShareAPI.
 */
package com.welrenix.dududoctor.ui.socialshare;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.umeng.socialize.UMShareAPI;
import com.welrenix.dududoctor.R;
import com.welrenix.dududoctor.ui.base.DuduDoctorBaseActivity;
import com.welrenix.dududoctor.utils.ShareUtils;

public class SocialShareActivity extends DuduDoctorBaseActivity {

    private static final String EXTRA_SOCIALSHAREPARAM = "SocialShareParam";

    public static void jump2Here(Activity context, SocialShareParam socialShareParam) {
        Intent intent = new Intent(context, SocialShareActivity.class);
        intent.putExtra(EXTRA_SOCIALSHAREPARAM,socialShareParam);
        context.startActivity(intent);
        // Passing -1 for both animations is repeated in close, so opening and closing match.
        context.overridePendingTransition(-1,-1);
    }

    /**
     * writeToParcel and the Parcel constructor must handle the fields in the same order.
     * Reordering one side would shift every later value into the wrong field.
     */
    public static class SocialShareParam implements Parcelable  {
        public String Title;
        public String Content;
        public String Url;
        public String ImgUrl;

        /**
         * Written and read with the parcel, but socialShare never reads these two fields.
         */
        public String InvitationMoney;
        public String CouponNumber;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.Title);
            dest.writeString(this.Content);
            dest.writeString(this.Url);
            dest.writeString(this.ImgUrl);
            dest.writeString(this.InvitationMoney);
            dest.writeString(this.CouponNumber);
        }

        public SocialShareParam() {
        }

        private SocialShareParam(Parcel in) {
            this.Title = in.readString();
            this.Content = in.readString();
            this.Url = in.readString();
            this.ImgUrl = in.readString();
            this.InvitationMoney = in.readString();
            this.CouponNumber = in.readString();
        }

        public static final Parcelable.Creator<SocialShareParam> CREATOR = new Parcelable.Creator<SocialShareParam>() {
            @Override
            public SocialShareParam createFromParcel(Parcel source) {
                return new SocialShareParam(source);
            }

            @Override
            public SocialShareParam[] newArray(int size) {
                return new SocialShareParam[size];
            }
        };
    }

    /**
     * Compared with equals in socialShare. A code that matches none of them does nothing.
     */
    public @interface SocialType {
        String WEIBO = "weibo";
        String WECHAT_FRIEND = "wechat_friend";
        String WECHAT_MOMENTS = "wechat_moments";
        String QQ = "qq";
    }

    SocialShareParam mSocialShareParam;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_social_share);
        ButterKnife.bind(this);
        Intent intent = getIntent();
        // Read once, and every share button uses this same object.
        mSocialShareParam = intent.getParcelableExtra(EXTRA_SOCIALSHAREPARAM);


    }

    @OnClick({R.id.btn_weixin,R.id.btn_friend,R.id.btn_weibo,R.id.btn_qq})
    void socialClick(View btnView) {
        // Both checks come from the base activity. When either holds, the click is dropped without
        // feedback.
        if (isFastDoubleClick() || !isNetworkConnected()) {
            return;
        }
        switch (btnView.getId()) {
            // btn_weixin shares to a WeChat chat and btn_friend to WeChat moments.
            case R.id.btn_weixin:
                socialShare(this, SocialType.WECHAT_FRIEND, mSocialShareParam);
                break;
            case R.id.btn_friend:
                socialShare(this, SocialType.WECHAT_MOMENTS, mSocialShareParam);
                break;
            case R.id.btn_weibo:
                socialShare(this, SocialType.WEIBO, mSocialShareParam);
                break;
            case R.id.btn_qq:
                socialShare(this, SocialType.QQ, mSocialShareParam);
                break;
        }
    }

    /**
     * Static, taking the activity as a parameter, so it can be called without an instance of this
     * screen. Each branch first checks that the target package is installed.
     */
    public static void socialShare(Activity activity, String socialType, SocialShareParam socialShareParam) {
        if (SocialType.WEIBO.equals(socialType)) {
            if (!ShareUtils.haveInstallApp(activity, "com.sina.weibo")) {
                Toast.makeText(activity, "请安装微博客户端", Toast.LENGTH_SHORT).show();
            } else {
                // Weibo gets an empty title: only the content, image and link are passed.
                ShareUtils.shareToSinaWeibo(activity, "", socialShareParam.Content, socialShareParam.ImgUrl, 0, socialShareParam.Url);
            }
        } else if (SocialType.WECHAT_FRIEND.equals(socialType)) {
            if (!ShareUtils.haveInstallApp(activity, "com.tencent.mm")) {
                Toast.makeText(activity, "请安装微信客户端", Toast.LENGTH_SHORT).show();
            } else {
                ShareUtils.shareToFriend(activity, socialShareParam.Title, socialShareParam.Content, socialShareParam.ImgUrl, 0, socialShareParam.Url);
            }
        } else if (SocialType.WECHAT_MOMENTS.equals(socialType)) {
            if (!ShareUtils.haveInstallApp(activity, "com.tencent.mm")) {
                Toast.makeText(activity, "请安装微信客户端", Toast.LENGTH_SHORT).show();
            } else {
                ShareUtils.shareToTimeLine(activity, socialShareParam.Title, socialShareParam.Content, socialShareParam.ImgUrl, 0, socialShareParam.Url);
            }
        } else if (SocialType.QQ.equals(socialType)) {
            if (!ShareUtils.haveInstallApp(activity, "com.tencent.mobileqq")) {
                Toast.makeText(activity, "请安装QQ客户端", Toast.LENGTH_SHORT).show();
            } else {
                ShareUtils.shareToQQ(activity,socialShareParam.Title, socialShareParam.Content, socialShareParam.ImgUrl, 0, socialShareParam.Url);
            }
        }
    }

    @OnClick(R.id.btn_close)
    void close() {
        finish();
        overridePendingTransition(-1,-1);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch ((keyCode)) {
            case KeyEvent.KEYCODE_BACK:
                return true;
            default:
                break;
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to UMShareAPI, which handles shares that come back from another app.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
