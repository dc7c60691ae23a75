/*
 * Ends a lapsed login. It clears the stored patient and session data, posts a logout event, and
 * shows a confirm dialog. The confirm choice reopens MainTabActivity, posts finish events for the
 * diagnosis screens and closes this activity.
 */
package com.welrenix.dududoctor.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;

import com.welrenix.dududoctor.DuduDoctorApplication;
import com.welrenix.dududoctor.R;
import com.welrenix.dududoctor.event.FinishUiEvent;
import com.welrenix.dududoctor.ui.main.MainMenuListFragment;
import com.welrenix.dududoctor.ui.main.MainTabActivity;
import com.welrenix.dududoctor.utils.DialogUtils;

import de.greenrobot.event.EventBus;

public class TokenErrorActivity extends AppCompatActivity{

    public static void toHere(Context context) {
        Intent intent = new Intent(context, TokenErrorActivity.class);
        // NEW_TASK lets toHere be called with any Context, including non-activity ones, which
        // Android requires when starting an activity outside an existing task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tokenError(this);
    }

    private void tokenError(Context context) {
        //登陆超时清空数据
        DuduDoctorApplication.clearPatient();
        DuduDoctorApplication.clearSession();
        EventBus.getDefault().post(new MainMenuListFragment.LogoutEvent());
        // Index 0 holds the dialog message and index 1 the button label.
        String[] e = {context.getString(R.string.tips_token_lose), context.getString(R.string.btn_confirm)};
        DialogUtils.showCustomDialogV2(context, e[0],null, Gravity.CENTER, e[1],null, false, new DialogUtils.OnConfirmListener() {
            @Override
            public void onConfirmClick(int requestCode, int which) {
                // Only which == 1 acts; any other value is ignored and this activity stays open.
                if (which == 1) {
                    Intent intent = new Intent(TokenErrorActivity.this, MainTabActivity.class);
                    startActivity(intent);
                    EventBus.getDefault().post(new FinishUiEvent(DiagnosisConversationActivity.class));
                    EventBus.getDefault().post(new FinishUiEvent(DiagnosisWaitingCallActivity.class));
                    EventBus.getDefault().post(new FinishUiEvent(DiagnosisNoResponseActivity.class));
                    finish();
                }
            }
        }, 0);
    }
}
