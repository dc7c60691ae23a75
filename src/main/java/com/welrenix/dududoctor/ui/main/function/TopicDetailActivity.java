package com.welrenix.dududoctor.ui.main.function;

import com.welrenix.dududoctor.corelib.network.NetConfig;
import com.welrenix.dududoctor.corelib.utils.UrlUtils;
import com.welrenix.dududoctor.corelib.webpage.BaseWebpageActivity;

/**
 * Description：专题界面
 */
public class TopicDetailActivity extends BaseWebpageActivity {
    int topicId;
    int showShareButton;

    @Override
    protected void settup() {
        super.settup();
        topicId = getIntent().getIntExtra("topicId", 0);
        showShareButton = getIntent().getIntExtra("showShareButton", 0);
    }

    @Override
    public String getUrl() {
        // Missing extras give 0 for both values. The favorite button is always requested. E.g.
        // topic 7 gives "topicId=7&showShareButton=0&showFavoriteButton=1".
        String url = UrlUtils.appendParamWithUrl(NetConfig.BusinessUrl.TOPIC_DETAIL + "topicId=" + topicId + "&showShareButton=" + showShareButton + "&showFavoriteButton=1", null);
        return url;
    }
}
