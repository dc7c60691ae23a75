/*
 * Web page activity showing the consultation record page. It clears a stored notice flag on
 * creation, steps back through web history before leaving, and reloads the page on a change event.
 */
package com.welrenix.dududoctor.ui.main.me;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.welrenix.dududoctor.common.LocalConfig;
import com.welrenix.dududoctor.network.NetConfig;
import com.welrenix.dududoctor.ui.main.MainTabActivity;
import com.welrenix.dududoctor.ui.webpage.WebpageActivity;

/**
 * 咨询记录
 */
public class QuestionRecordActivity extends WebpageActivity {

    public static void jump2Here(Context context) {
        Intent intent = generateIntent(context);
        context.startActivity(intent);
    }

    /**
     * Builds the launch intent carrying the RECORD business URL and a title under the extra keys
     * url and title; jump2Here starts this intent directly.
     */
    public static Intent generateIntent(Context context) {
        String url = NetConfig.BusinessUrl.RECORD;
        Intent intent = new Intent(context, QuestionRecordActivity.class);
        intent.putExtra("title", "咨询记录");
        intent.putExtra("url", url);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //消除提示
        LocalConfig.putBool("QuestionRecordEvent", false);
    }

    @Override
    public void onClientCallback(String method, String param) {
        super.onClientCallback(method, param);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * A back press steps back in web history while that is possible; only on the first page does
     * it open MainTabActivity with argument 2, and it returns true either way.
     */
    @Override
    public boolean onPreBackPressed(boolean bEvaluateMode) {
        if (getWebpageForNativeFragment().canGoBack()) {
            getWebpageForNativeFragment().goBack();
        } else {
            MainTabActivity.jump2Here(this, 2);
        }

        return true;
    }

    /**
     * Reloads the web page whenever a QuestionRecordChangedEvent is passed to this method.
     */
    public void onEvent(QuestionRecordChangedEvent event){
        getWebpageForNativeFragment().reload();
    }

    public static class QuestionRecordChangedEvent{
    }

}
