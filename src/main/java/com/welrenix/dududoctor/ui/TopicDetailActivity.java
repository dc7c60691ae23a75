/*
 * Opens a topic web page after auth parameters are appended to its URL. A navigation-button press
 * returns RESULT_OK, switches to the main tab at index 0 and closes this page.
 */
package com.welrenix.dududoctor.ui;

import android.content.Context;
import android.content.Intent;

import com.welrenix.dududoctor.ui.main.MainTabActivity;
import com.welrenix.dududoctor.utils.NetWorkUtils;

/**
 * 资讯话题详情
 */
public class TopicDetailActivity extends WebpageActivity {
    public static Intent generateIntent(Context cxt, String url) {
        url = NetWorkUtils.appendParametersForAuthUrl2(url, null);
        Intent intent = new Intent(cxt, TopicDetailActivity.class);
        intent.putExtra("url", url);
        return intent;
    }

    @Override
    protected boolean onPrePressNavigationButton(boolean isHome) {
        setResult(RESULT_OK);
        MainTabActivity.jump2Here(this, 0);
        finish();
        return true;
    }
}
