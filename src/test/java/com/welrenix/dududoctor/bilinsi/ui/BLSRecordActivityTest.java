/*
 * Saves a day's mucus status through BLSRecordActivity's UI. A period starting two days ago is
 * created on the server and stored locally. The record screen is opened with it, and the test
 * waits for the day list to load. The mucus field's dialog is then driven: its 湿滑 row is picked
 * and confirmed. Success is judged only by the server: the period's days are polled until one
 * holds SHIHUA.
 */
package com.welrenix.dududoctor.bilinsi.ui;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.welrenix.dududoctor.bilinsi.R;
import com.welrenix.dududoctor.bilinsi.entity.BLSInitInfo;
import com.welrenix.dududoctor.bilinsi.entity.BLSPeriod;
import com.welrenix.dududoctor.bilinsi.entity.BLSSetParam;
import com.welrenix.dududoctor.bilinsi.network.RestApi;
import com.welrenix.dududoctor.bilinsi.utils.BLSStatus;
import com.welrenix.dududoctor.bilinsi.utils.LocalBLSConfigUtils;
import com.welrenix.dududoctor.corelib.base.BaseDuduDoctorApplication;
import com.welrenix.dududoctor.corelib.entity.Patient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

import static com.welrenix.dududoctor.ui.smartclassdetail.MicroClassTestSupport.findText;
import static com.welrenix.dududoctor.ui.smartclassdetail.MicroClassTestSupport.layout;
import static com.welrenix.dududoctor.user.UserTestSupport.await;
import static com.welrenix.dududoctor.user.UserTestSupport.login;
import static com.welrenix.dududoctor.user.UserTestSupport.startServerLoggedOut;
import static com.welrenix.dududoctor.user.UserTestSupport.waitUntil;
import static org.junit.Assert.assertFalse;

/**
 * A day's record on BLSRecordActivity: the period's days load, the mucus status chosen in
 * GongjingStatusDialogFragment is sent and the server holds it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseDuduDoctorApplication.class)
public class BLSRecordActivityTest {

    @Test
    public void chosenMucusStatusIsSaved() throws Exception {
        startServerLoggedOut();
        // The patient is declared final because the polling lambda at the end reads it.
        final Patient patient = login("13800000143");
        BLSSetParam setParam = new BLSSetParam();
        setParam.UserId = patient.UserId;
        // Starting 172800 seconds ago makes today the cycle's third day, which the record screen
        // edits by default.
        setParam.StartTime = (int) (System.currentTimeMillis() / 1000) - 2 * 24 * 3600;
        setParam.MenstrualDays = 5;
        setParam.MenstrualCycle = 28;
        final BLSInitInfo info = await(RestApi.newInstance().setBLSInitInfo(setParam)).Result;
        // The period is also stored locally, as the settings screen leaves it after its own setup.
        LocalBLSConfigUtils.saveBLSInitInfo(info);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BLSRecordActivity.class);
        intent.putExtra("blsInitInfo", info);
        final BLSRecordActivity activity = Robolectric.buildActivity(BLSRecordActivity.class, intent).setup().get();
        final RecyclerView days = (RecyclerView) activity.findViewById(R.id.recyclerview);
        // The day list is filled asynchronously; the field below is only used once days are
        // present.
        waitUntil(() -> days.getAdapter() != null && days.getAdapter().getItemCount() > 0);

        // today (the cycle's third day): the mucus field opens the dialog, 湿滑's row is chosen, then 完成
        activity.findViewById(R.id.textview_gongjing).findViewById(R.id.et_text).performClick();
        // The click only commits the dialog fragment; running pending transactions now makes it
        // findable by tag.
        activity.getSupportFragmentManager().executePendingTransactions();
        Dialog dialog = ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("GongjingStatusDialogFragment")).getDialog();
        View window = dialog.getWindow().getDecorView();
        // The dialog's views get a size so findText can locate the 湿滑 text; the click then goes to
        // that text's parent row.
        layout(window);
        ((View) findText(window, activity.getString(R.string.gongjing_shihua_des)).getParent()).performClick();
        // The done button comes from the shared corelib layout, hence the corelib R.
        dialog.findViewById(com.welrenix.dududoctor.corelib.R.id.view_done).performClick();
        // Confirming closes the dialog; the status is then sent in the background.
        assertFalse(dialog.isShowing());
        // The server is polled until any day of the period holds SHIHUA. Await's
        // InterruptedException is wrapped because the lambda may not throw checked exceptions.
        waitUntil(() -> {
            try {
                ArrayList<BLSPeriod> list = await(RestApi.newInstance().getBLSPeriodInfo(patient.UserId, info.PeriodNum)).Result;
                for (BLSPeriod day : list) {
                    if (day.Status == BLSStatus.SHIHUA) return true;
                }
                return false;
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        });
    }
}
