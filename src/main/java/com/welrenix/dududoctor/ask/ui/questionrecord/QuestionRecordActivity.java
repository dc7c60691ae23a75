/*
 * Shows the question record list as a web page. generateIntent stores the tab in the "mTab" extra,
 * settup appends that tab number to the list URL that getUrl hands back, and each
 * QuestionRecordChangedEvent posted on the default EventBus reloads the page. The activity
 * registers with the bus in settup and unregisters in onDestroy.
 */
package com.welrenix.dududoctor.ask.ui.questionrecord;

import android.content.Context;
import android.content.Intent;

import com.orhanobut.logger.Logger;
import com.welrenix.dududoctor.corelib.network.NetConfig;
import com.welrenix.dududoctor.corelib.router.Router;
import com.welrenix.dududoctor.corelib.webpage.BaseWebpageActivity;

import de.greenrobot.event.EventBus;

public class QuestionRecordActivity extends BaseWebpageActivity {
    private String url;

    /**
     * Tab values are appended as the last characters of the list URL, so the tab picks which list
     * the page receives.
     */
    public interface QuestionRecordTab {
        int TAB_PHONE = 0;
        int TAB_MICQUESTION = 1;
    }

    public static Intent generateIntent(Context context, int tab)
    {
        Intent intent = new Intent(context, QuestionRecordActivity.class);
        intent.putExtra("mTab", tab);
        return intent;
    }

    @Override
    protected void settup() {
        super.settup();
        EventBus.getDefault().register(this);
        // A missing extra falls back to 0 (TAB_PHONE); with tab 1 the URL is QUESTION_RECORD_LIST
        // followed by "1".
        int tab = getIntent().getIntExtra("mTab", 0);
        url = NetConfig.BusinessUrl.QUESTION_RECORD_LIST + tab;
    }

    @Override
    public String getUrl() {
        return url;
    }

    /**
     * Runs on the main thread for each posted QuestionRecordChangedEvent while registered, and
     * reloads the embedded page so it shows the changed records.
     */
    public void onEventMainThread(QuestionRecordChangedEvent msg) {
        Logger.e("DEBUG", "msg -> QuestionRecordChangedEvent (QuestionRecordActivity)");
        getWebpageForNativeFragment().reload();
    }

    @Override
    public boolean onPreBackPressed(boolean isHome) {
        // Back opens the main tab screen by class name through the Router, instead of only closing
        // this screen.
        Router.newInstance().setAddress("com.welrenix.dududoctor.ui.main.MainTabActivity").start(this);
        return true;
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters only while still registered, which pairs with the registration done in
        // settup.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Carries no data; its type alone tells an open record list to reload.
     */
    public static class QuestionRecordChangedEvent {

    }
}
