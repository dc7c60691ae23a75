/*
 * Handles a lost login: started through toHere, it clears the stored patient and session, posts a
 * LogoutEvent, and shows a one-button dialog. Confirming opens MainTabActivity, posts a
 * FinishUiEvent for each of three diagnosis screen classes, and finishes this activity.
 */
package com.welrenix.dududoctor.ui.questionprocess;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;

import com.welrenix.dududoctor.DuduDoctorApplication;
import com.welrenix.dududoctor.R;
import com.welrenix.dududoctor.event.FinishUiEvent;
import com.welrenix.dududoctor.ui.main.MainTabActivity;
import com.welrenix.dududoctor.ui.questionprocess.diagnosisresult.noresponse.DiagnosisNoResponseActivity;
import com.welrenix.dududoctor.ui.questionprocess.waitingcall.DiagnosisWaitingCallActivity;
import com.welrenix.dududoctor.ui.questionprocess.waitingconversation.DiagnosisConversationActivity;
import com.welrenix.dududoctor.utils.DialogUtils;

import de.greenrobot.event.EventBus;

public class TokenErrorActivity extends AppCompatActivity {

    /**
     * FLAG_ACTIVITY_NEW_TASK is needed when the given Context is not an Activity, as Android
     * requires it for starts from such contexts.
     */
    public static void toHere(Context context) {
        Intent intent = new Intent(context, TokenErrorActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No content view is set, so the dialog shown by tokenError is the only thing this
        // activity displays.
        tokenError(this);
    }

    private void tokenError(Context context) {
        // Patient and session are cleared before LogoutEvent is posted, so they are already gone
        // by the time any subscriber handles that event.
        DuduDoctorApplication.getInstance().clearPatient();
        DuduDoctorApplication.getInstance().clearSession();
        EventBus.getDefault().post(new MainTabActivity.LogoutEvent());
        // Index 0 is the dialog message and index 1 the confirm button label; they are passed in
        // that order below.
        String[] strings = new String[]{context.getString(R.string.tips_token_lose), context.getString(R.string.btn_confirm)};
        // The dialog gets no title and no second button label; only the confirm callback below
        // acts on input.
        DialogUtils.showCustomDialogV2(context, null,
                strings[0], Gravity.CENTER, strings[1], null, false, new DialogUtils.OnConfirmListener()
                {
                    @Override
                    public void onConfirmClick(Dialog dialog, int which, int position) {
                        // Only position 1 navigates; any other position leaves this activity open
                        // with nothing behind the dialog.
                        if (position == 1) {
                            Intent intent = new Intent(TokenErrorActivity.this, MainTabActivity.class);
                            startActivity(intent);
                            // One FinishUiEvent per diagnosis screen class is posted after
                            // MainTabActivity is started and before this activity finishes.
                            EventBus.getDefault().post(new FinishUiEvent(DiagnosisConversationActivity.class));
                            EventBus.getDefault().post(new FinishUiEvent(DiagnosisWaitingCallActivity.class));
                            EventBus.getDefault().post(new FinishUiEvent(DiagnosisNoResponseActivity.class));
                            finish();
                        }
                    }
                }, 0);
    }
}
