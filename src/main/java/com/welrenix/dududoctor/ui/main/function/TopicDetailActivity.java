/*
 * Web page screen for a topic. The page address is either handed in ready-made through the "url"
 * extra, or built from the topic id and share flag extras read in settup. getUrl prefers the
 * ready-made address whenever that extra is present.
 */
package com.welrenix.dududoctor.ui.main.function;

import android.content.Context;
import android.content.Intent;

import com.welrenix.dududoctor.corelib.network.NetConfig;
import com.welrenix.dududoctor.corelib.utils.NetWorkUtils;
import com.welrenix.dududoctor.corelib.utils.UrlUtils;
import com.welrenix.dududoctor.corelib.webpage.BaseWebpageActivity;

/**
 * Description：专题界面
 */
public class TopicDetailActivity extends BaseWebpageActivity {
    /**
     * Read from the "topicId" and "showShareButton" extras, each defaulting to 0, and used only
     * when no "url" extra exists.
     */
    int topicId;
    int showShareButton;

    /**
     * A topic opened by its page address (the 4.x topic list).
     */
    public static Intent generateIntent(Context cxt, String url) {
        Intent intent = new Intent(cxt, TopicDetailActivity.class);
        // The address is stored after NetWorkUtils adds its auth parameters, and getUrl returns it
        // unchanged.
        intent.putExtra("url", NetWorkUtils.appendParametersForAuthUrl2(cxt, url, null));
        return intent;
    }

    @Override
    protected void settup() {
        super.settup();
        topicId = getIntent().getIntExtra("topicId", 0);
        showShareButton = getIntent().getIntExtra("showShareButton", 0);
    }

    @Override
    public String getUrl() {
        if (getIntent().hasExtra("url")) {
            return getIntent().getStringExtra("url");
        }
        // The favorite button flag is always 1, and the two other parameters fall back to 0 when
        // their extras are missing.
        String url = UrlUtils.appendParamWithUrl(NetConfig.BusinessUrl.TOPIC_DETAIL + "topicId=" + topicId + "&showShareButton=" + showShareButton + "&showFavoriteButton=1", null);
        return url;
    }
}
