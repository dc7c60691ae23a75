/*
 * Shows a banner's web page, built from the BannerData passed in the launching intent, and adds a
 * share action when the banner carries a share URL. generateIntent stores the data as an extra and
 * settup reads it back into bannerData. getUrl, the options menu and the share handler all read
 * that one field.
 */
package com.welrenix.dududoctor.ui;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;

import com.welrenix.dududoctor.R;
import com.welrenix.dududoctor.corelib.common.UmengEventHandler;
import com.welrenix.dududoctor.corelib.entity.SocialShareParam;
import com.welrenix.dududoctor.corelib.ui.socialshare.SocialShareActivity;
import com.welrenix.dududoctor.corelib.webpage.BaseWebpageActivity;
import com.welrenix.dududoctor.entity.BannerData;

public class BannerWebpageActivity extends BaseWebpageActivity {
    private BannerData bannerData;
    /**
     * Builds the launch intent; the "bannerData" key must match the one settup reads.
     */
    public static Intent generateIntent(Context context, BannerData data)
    {
        Intent intent = new Intent(context, BannerWebpageActivity.class);
        intent.putExtra("bannerData", data);
        return intent;
    }

    @Override
    protected void settup() {
        super.settup();
        // Read after super.settup(), and bannerData stays null until this line runs.
        bannerData = getIntent().getParcelableExtra("bannerData");
    }

    @Override
    public String getUrl() {
        // Appends the activity id as an extra query pair: JumpUrl "page?a=1" with ActivityId 42
        // gives "page?a=1&ActivityId=42".
        String url = String.format("%s&ActivityId=%d", bannerData.JumpUrl, bannerData.ActivityId);
        return url;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        boolean create = false;
        // Returning false leaves the activity without an options menu, so the share item appears
        // only when a share URL exists.
        if (bannerData != null && !TextUtils.isEmpty(bannerData.ShareUrl)) {
            getMenuInflater().inflate(R.menu.menu_share, menu);
            create = true;
        }
        return create;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean isSelected = true;
        switch (item.getItemId())
        {
            case R.id.action_share:
                SocialShareParam socialShareParam = new SocialShareParam();
                socialShareParam.Title = bannerData.Title;
                socialShareParam.Content = bannerData.ShareDescription;
                socialShareParam.Url = bannerData.ShareUrl;
                socialShareParam.ImgUrl = bannerData.ShareIcon;
                SocialShareActivity.jump2Here(this, socialShareParam);
                // The share click is logged with the banner title as the ActivityName value.
                UmengEventHandler.submitEvent(this, "ActivityShareClick", "ActivityName", bannerData.Title);
                break;
            default:
                isSelected = super.onOptionsItemSelected(item);
                break;
        }
        return isSelected;
    }
}
