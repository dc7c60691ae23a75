/*
 * Shows a share panel for a SocialShareParam. jump2Here puts the parameter in the launch Intent,
 * onCreate reads it back, and onClick maps each share button to a SocialType for socialShare.
 * socialShare is public and static, so other screens can share without this panel. Each platform
 * branch checks that its client package is installed and otherwise only shows a toast. The back
 * key is swallowed, so btn_close is the way out, and activity results are passed to the UMeng
 * share SDK.
 */
package com.welrenix.dududoctor.corelib.ui.socialshare;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.StringDef;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.umeng.socialize.UMShareAPI;
import com.welrenix.dududoctor.corelib.R;
import com.welrenix.dududoctor.corelib.base.DuduDoctorBaseActivity;
import com.welrenix.dududoctor.corelib.entity.SocialShareParam;
import com.welrenix.dududoctor.corelib.utils.ShareUtils;
import com.welrenix.dududoctor.corelib.view.GlobalToast;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class SocialShareActivity extends DuduDoctorBaseActivity implements View.OnClickListener {
    private static final String EXTRA_SOCIALSHAREPARAM = "SocialShareParam";

    SocialShareParam mSocialShareParam;

    /**
     * The parameter travels as a Parcelable extra under EXTRA_SOCIALSHAREPARAM, and onCreate reads
     * it with the same key.
     */
    public static void jump2Here(Activity fromActivity, SocialShareParam socialShareParam){
        Intent intent = new Intent(fromActivity, SocialShareActivity.class);
        intent.putExtra(EXTRA_SOCIALSHAREPARAM, socialShareParam);
        fromActivity.startActivity(intent);
        fromActivity.overridePendingTransition(-1, -1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_social_share);

        $(R.id.btn_weixin).setOnClickListener(this);
        $(R.id.btn_friend).setOnClickListener(this);
        $(R.id.btn_weibo).setOnClickListener(this);
        $(R.id.btn_qq).setOnClickListener(this);
        $(R.id.btn_close).setOnClickListener(this);

        mSocialShareParam = getIntent().getParcelableExtra(EXTRA_SOCIALSHAREPARAM);
    }

    /**
     * SOURCE retention means the StringDef only lets lint check callers; at runtime any string is
     * accepted, and one matching no constant makes socialShare do nothing.
     */
    @Retention(RetentionPolicy.SOURCE)
    @StringDef({
            SocialType.WEIBO,
            SocialType.WECHAT_FRIEND,
            SocialType.WECHAT_MOMENTS,
            SocialType.QQ,
    })
    public @interface SocialType {
        String WEIBO = "weibo";
        String WECHAT_FRIEND = "wechat_friend";
        String WECHAT_MOMENTS = "wechat_moments";
        String QQ = "qq";
    }

    public static void socialShare(Activity activity, @SocialType String socialType, SocialShareParam mSocialShareParam) {
        if (SocialType.WEIBO.equals(socialType)) {
            if (ShareUtils.haveInstallApp(activity, "com.sina.weibo")) {
                // Weibo gets an empty title; only the content, image and link are passed.
                ShareUtils.shareToSinaWeibo(activity, "", mSocialShareParam.Content, mSocialShareParam.ImgUrl, mSocialShareParam.ImgResId, mSocialShareParam.Url);
            } else {
                GlobalToast.showToast(activity, "请安装微博客户端");
            }
        } else if (SocialType.WECHAT_FRIEND.equals(socialType)) {
            if (ShareUtils.haveInstallApp(activity, "com.tencent.mm")) {
                ShareUtils.shareToFriend(activity, mSocialShareParam.Title, mSocialShareParam.Content, mSocialShareParam.ImgUrl, mSocialShareParam.ImgResId, mSocialShareParam.Url);
            } else {
                GlobalToast.showToast(activity, "请安装微信客户端");
            }
        } else if (SocialType.WECHAT_MOMENTS.equals(socialType)) {
            if (ShareUtils.haveInstallApp(activity, "com.tencent.mm")) {
                ShareUtils.shareToTimeLine(activity, mSocialShareParam.Title, mSocialShareParam.Content, mSocialShareParam.ImgUrl, mSocialShareParam.ImgResId, mSocialShareParam.Url);
            } else {
                GlobalToast.showToast(activity, "请安装微信客户端");
            }
        } else if (SocialType.QQ.equals(socialType)) {
            if (ShareUtils.haveInstallApp(activity, "com.tencent.mobileqq")) {
                // Only the QQ branch may rewrite the link before sharing.
                String url = mSocialShareParam.Url;

                // Empty or null links are passed on untouched.
                if (TextUtils.isEmpty(url)) {
                } else if (url.contains("html#/") || url.contains("htm#/")) {
                    int i = url.indexOf("#/");
                    String urlT = url.substring(0, i);
                    urlT = urlT + "?a=1";
                    urlT = urlT + url.substring(i);
                    url = urlT;
                }
                ShareUtils.shareToQQ(activity, mSocialShareParam.Title, mSocialShareParam.Content, mSocialShareParam.ImgUrl, mSocialShareParam.ImgResId, url);
            } else {
                GlobalToast.showToast(activity, "请安装QQ客户端");
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Repeated taps within the base class's double-click window are dropped before any action.
        if (isFastDoubleClick()) {
            return;
        }
        int id = v.getId();
        // After finish() the method goes on, but btn_close matches none of the share ids below, so
        // nothing more happens.
        if (id == R.id.btn_close) {
            finish();
            overridePendingTransition(-1, -1);
        }

        // Share taps are ignored while the base class reports no network; close is handled above,
        // so it still works.
        if (!isNetworkConnected()) {
            return;
        }
        // btn_weixin shares to a WeChat chat and btn_friend to WeChat Moments.
        if (id == R.id.btn_weixin) {
            socialShare(this, SocialType.WECHAT_FRIEND, mSocialShareParam);
        } else if (id == R.id.btn_friend) {
            socialShare(this, SocialType.WECHAT_MOMENTS, mSocialShareParam);
        } else if (id == R.id.btn_weibo) {
            socialShare(this, SocialType.WEIBO, mSocialShareParam);
        } else if (id == R.id.btn_qq) {
            socialShare(this, SocialType.QQ, mSocialShareParam);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming back keeps the panel open; other keys return false without reaching super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // forward the result to the UMeng share SDK
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
