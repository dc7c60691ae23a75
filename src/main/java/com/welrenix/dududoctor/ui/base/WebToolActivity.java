/*
 * Shows a web page under a given title, with an info menu action that opens a second page.
 * jump2Here and generateIntent put the title, page URL and info URL into the intent under the same
 * keys that settup reads. getUrl hands the page URL to the base web activity. The info item
 * launches WebpageActivity with the info URL; every other item goes to the superclass.
 */
package com.welrenix.dududoctor.ui.base;

import android.content.Context;
import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;

import com.welrenix.dududoctor.R;
import com.welrenix.dududoctor.corelib.webpage.BaseWebpageActivity;
import com.welrenix.dududoctor.corelib.webpage.WebpageActivity;

import java.util.HashMap;

public class WebToolActivity extends BaseWebpageActivity {
    private String mTitle;
    private String mJumpUrl;
    private String mInfoUrl;

    public static void jump2Here(Context context, String title, String jumpUrl, String infoUrl) {
        Intent intent = generateIntent(context, title, jumpUrl, infoUrl);
        context.startActivity(intent);
    }

    /**
     * Returns the intent without starting it, so callers can add flags or start it themselves.
     */
    public static Intent generateIntent(Context context, String title, String jumpUrl, String infoUrl) {
        Intent intent = new Intent(context, WebToolActivity.class);
        intent.putExtra("mTitle", title);
        intent.putExtra("mJumpUrl", jumpUrl);
        intent.putExtra("mInfoUrl", infoUrl);
        return intent;
    }

    @Override
    protected void settup() {
        mTitle = getIntent().getStringExtra("mTitle");
        mJumpUrl = getIntent().getStringExtra("mJumpUrl");
        mInfoUrl = getIntent().getStringExtra("mInfoUrl");
        // A missing extra leaves its field null; the title is applied as read.
        setTitle(mTitle);
    }

    @Override
    public String getUrl() {
        return mJumpUrl;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_webtool, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean retValue = false;
        // Returns true once the info page is launched. For any other item, the superclass's result
        // is returned.
        if (item.getItemId() == R.id.action_info) {
            WebpageActivity.toIntent(this, WebpageActivity.generateIntent(this, mInfoUrl));
            retValue = true;
        } else {
            retValue = super.onOptionsItemSelected(item);
        }
        return retValue;
    }

    @Override
    protected void onWebpageClientCallback(String methodPath, HashMap<String, String> args, String rawArgs) {
        super.onWebpageClientCallback(methodPath, args, rawArgs);
    }
}
