/*
 * Shows the user's question records as a web page whose list URL ends in the tab index from the
 * launch intent, and reloads that page whenever a QuestionRecordChangedEvent is posted on the
 * EventBus. settup builds the URL and registers for events, getUrl hands that URL to the web page
 * base class, and onDestroy drops the registration. Back presses open the main tab screen rather
 * than returning to the previous screen.
 */
package com.welrenix.dududoctor.ui.questionrecord;

import android.content.Context;
import android.content.Intent;

import com.orhanobut.logger.Logger;
import com.welrenix.dududoctor.common.LocalConfig;
import com.welrenix.dududoctor.network.NetConfig;
import com.welrenix.dududoctor.ui.main.MainTabActivity;
import com.welrenix.dududoctor.ui.webpage.BaseWebpageActivity;

import de.greenrobot.event.EventBus;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

public class QuestionRecordActivity extends BaseWebpageActivity {
    /**
     * Stores the tab index under the "mTab" extra; settup reads it back and uses 0 (TAB_PHONE)
     * when it is absent.
     */
    public static Intent  generateIntent(Context context, @QuestionRecordTabType int tab) {
        Intent intent = new Intent(context, QuestionRecordActivity.class);
        intent.putExtra("mTab", tab);
        return intent;
    }

    @Override
    protected void settup() {
        super.settup();
        EventBus.getDefault().register(this);
        int tabIndex = getIntent().getIntExtra("mTab", 0);
        // With tab 1 the URL is QUESTION_RECORD_LIST followed by "1". The field stays null until
        // this line runs, so getUrl depends on settup having been called first.
        url = NetConfig.BusinessUrl.QUESTION_RECORD_LIST + tabIndex;
        LocalConfig.putBool("QuestionRecordEvent", false);
    }

    private String url;

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public boolean onPreBackPressed(boolean isTitleBackKey) {
        MainTabActivity.jump2Here(this, 3);
        return true;
    }

    public static class QuestionRecordChangedEvent {}

    public void onEventMainThread(QuestionRecordChangedEvent event) {
        Logger.e("DEBUG", "msg -> QuestionRecordChangedEvent (QuestionRecordActivity)");
        getWebpageForNativeFragment().reload();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The check stops unregister from running for an instance that never registered, for
        // example one whose settup did not run.
        if(EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Retention(RetentionPolicy.CLASS)
    @Target(ElementType.PARAMETER)
    @interface QuestionRecordTabType {}

    public interface QuestionRecordTab {
        int TAB_PHONE = 0;
        int TAB_MICQUESTION = 1;
    }
}
