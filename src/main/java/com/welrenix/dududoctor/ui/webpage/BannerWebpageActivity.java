/*
 * Shows a banner's JumpUrl in the shared web page screen; the banner travels as a Parcelable extra
 * under the key bannerData. A share menu item appears only when the banner has a ShareUrl. Tapping
 * it opens the social share screen with the banner's title, description, link and icon, and
 * records an analytics event.
 */
package com.welrenix.dududoctor.ui.webpage;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;

import com.welrenix.dududoctor.R;
import com.welrenix.dududoctor.common.UmengEventHandler;
import com.welrenix.dududoctor.entity.BannerData;
import com.welrenix.dududoctor.ui.socialshare.SocialShareActivity;

public class BannerWebpageActivity extends BaseWebpageActivity {
    private BannerData bannerData;

    public static Intent generateIntent(Context context,BannerData bannerData) {
        Intent intent = new Intent(context,BannerWebpageActivity.class);
        intent.putExtra("bannerData",bannerData);
        return intent;
    }

    @Override
    protected void settup() {
        super.settup();

        // The base onCreate calls settup before getUrl, so bannerData is set before the fragment
        // needs the URL. The extra must be present, because getUrl and the menu methods read
        // bannerData without a null check.
        bannerData = getIntent().getParcelableExtra("bannerData");
    }

    @Override
    public String getUrl() {
        return bannerData.JumpUrl;
    }

    @Override
        public boolean onCreateOptionsMenu(Menu menu) {
        boolean result;
        // Returning false keeps the options menu from showing, so banners without a share link get
        // no share button.
        if(TextUtils.isEmpty(bannerData.ShareUrl)) {
            result = false;
        }else {
            getMenuInflater().inflate(R.menu.menu_share, menu);
            result = true;
        }
        return result;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        int id = item.getItemId();

        if (id == R.id.action_share) {
            SocialShareActivity.SocialShareParam param = new SocialShareActivity.SocialShareParam();
            param.Title = bannerData.Title;
            param.Content = bannerData.ShareDescription;
            param.Url = bannerData.ShareUrl;
            param.ImgUrl = bannerData.ShareIcon;
            SocialShareActivity.jump2Here(this,param);

            UmengEventHandler.submitEvent(this,"ActivityShareClick","ActivityName",bannerData.Title);
            result = true;
        }else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }
}
