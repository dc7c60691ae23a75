/*
 * Opens a brochure's web page and announces it to the rest of the app. When the page is created,
 * it reads the brochure id from its launch intent and caches that brochure's tag info through
 * ItemBrochureHandler. It then posts an OnLoadBrochureDetailEvent on the default EventBus so that
 * subscribers, such as MainFunctionFragment, can react to the opened brochure.
 */
package com.welrenix.dududoctor.ui.main.function;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.welrenix.dududoctor.corelib.webpage.WebpageActivity;
import com.welrenix.dududoctor.ui.main.function.handler.ItemBrochureHandler;

import de.greenrobot.event.EventBus;

public class BrochureDetailFilterActivity extends WebpageActivity {

    /**
     * Builds the launch intent through the base web page helper, then adds the brochure id under
     * "param_brochure_id", the key onCreate reads.
     */
    public static Intent generateIntent(Context context, int brochureId, String url){
        Intent intent = generateIntent(context, BrochureDetailFilterActivity.class, url);
        intent.putExtra("param_brochure_id", brochureId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra yields 0, and that 0 is still cached and broadcast.
        int brochureId = getIntent().getIntExtra("param_brochure_id", 0);
        //缓存tag
        ItemBrochureHandler.cacheBrochureTagInfoByEvent(this, brochureId);
        //广播手册详情加载事件
        EventBus.getDefault().post(new OnLoadBrochureDetailEvent(brochureId));
    }

    @Override
    protected String filterUrl(String url) {
        return super.filterUrl(url);
    }

    /**
     * Event object carried on EventBus; subscribers receive the id of the brochure that was
     * opened.
     */
    public static class OnLoadBrochureDetailEvent{
        public int BrochureId;

        public OnLoadBrochureDetailEvent(int brochureId) {
            BrochureId = brochureId;
        }
    }
}
