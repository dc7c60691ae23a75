/*
 * Shows a share sheet that sends one title, text, link and image URL, carried in a
 * SocialShareParam, to the target chosen by button through ShareUtils. Callers start it with
 * jump2Here, which puts the param in the intent, and onCreate reads the param back. Results from
 * activities the share SDK opens are forwarded to UMShareAPI.
 */
package com.welrenix.dududoctor.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.KeyEvent;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.umeng.socialize.UMShareAPI;
import com.welrenix.dududoctor.R;
import com.welrenix.dududoctor.ui.base.DuduDoctorBaseActivity;
import com.welrenix.dududoctor.utils.ShareUtils;

public class SocialShareActivity extends DuduDoctorBaseActivity {
    /**
     * Intent extra key shared by jump2Here and onCreate; both must use it for the param to
     * round-trip.
     */
    private static final String EXTRA_SOCIALSHAREPARAM = "SocialShareParam";
    SocialShareParam mSocialShareParam;

    public static void jump2Here(Activity context, SocialShareParam socialShareParam) {
        Intent intent = new Intent(context, SocialShareActivity.class);
        intent.putExtra(EXTRA_SOCIALSHAREPARAM, socialShareParam);
        context.startActivity(intent);
        context.overridePendingTransition(-1, -1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_social_share);
        ButterKnife.bind(this);

        // Precondition for socialClick, which dereferences this param: the activity must be
        // started with this extra, as jump2Here does.
        mSocialShareParam = getIntent().getParcelableExtra(EXTRA_SOCIALSHAREPARAM);
    }

    @OnClick({R.id.btn_weixin,R.id.btn_friend,R.id.btn_weibo,R.id.btn_qq})
    void socialClick(View btnView) {
        // Only the four share ids are bound to this method; any other id matches no case and does
        // nothing.
        switch (btnView.getId()) {
            case R.id.btn_weixin:
                ShareUtils.shareToFriend(this, mSocialShareParam.Title, mSocialShareParam.Content,mSocialShareParam.ImgUrl,0,mSocialShareParam.Url);
                break;
            case R.id.btn_friend:
                ShareUtils.shareToTimeLine(this, mSocialShareParam.Title, mSocialShareParam.Content,mSocialShareParam.ImgUrl,0,mSocialShareParam.Url);
                break;
            case R.id.btn_weibo:
                ShareUtils.shareToSinaWeibo(this, mSocialShareParam.Title, mSocialShareParam.Content,mSocialShareParam.ImgUrl,0,mSocialShareParam.Url);
                break;
            case R.id.btn_qq:
                ShareUtils.shareToQQ(this, mSocialShareParam.Title, mSocialShareParam.Content,mSocialShareParam.ImgUrl,0,mSocialShareParam.Url);
                break;
        }
    }
    @OnClick(R.id.btn_close)
    void close() {
        finish();
        overridePendingTransition(-1, -1);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns true for the back key without calling the superclass, reporting the key as
        // handled, and false for every other key.
        return keyCode == KeyEvent.KEYCODE_BACK;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result to the Umeng share API so it can complete the share flows it
        // launched from this activity.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Parcelable carrier for the share content: the four share fields plus two extra strings
     * travel with it.
     */
    public static class SocialShareParam implements Parcelable {

        public String Title;
        public String Content;
        public String Url;
        public String ImgUrl;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The write order is Title, Content, Url, ImgUrl, InvitationMoney, CouponNumber, and
            // it must match the reads in the Parcel constructor exactly, because Parcel strings
            // are read back by position. A new field needs both sides updated in the same slot.
            dest.writeString(Title);
            dest.writeString(Content);
            dest.writeString(Url);
            dest.writeString(ImgUrl);
            dest.writeString(InvitationMoney);
            dest.writeString(CouponNumber);
        }

        public SocialShareParam() {
        }

        private SocialShareParam(Parcel in) {
            Title = in.readString();
            Content = in.readString();
            Url = in.readString();
            ImgUrl = in.readString();
            InvitationMoney = in.readString();
            CouponNumber = in.readString();
        }

        public String InvitationMoney;//邀请送，红包
        public String CouponNumber;//新人送 券数量

        /**
         * Required by Parcelable so getParcelableExtra can rebuild the object through the private
         * Parcel constructor.
         */
        public static final Parcelable.Creator<SocialShareParam> CREATOR = new Creator<SocialShareParam>() {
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
}
