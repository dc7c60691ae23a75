/*
 * Acts as an invisible router: it fetches the user's tracking info from the server, saves it
 * locally and opens the right screen. First-time users, or users with no record for a whole cycle,
 * go to BLSSettingActivity, and the latter first see a dialog and have their saved info cleared.
 * Everyone else goes to BLSRecordActivity. The activity finishes after routing, or when the
 * request fails or is cancelled, so it never stays on screen by itself.
 */
package com.welrenix.dududoctor.bilinsi.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.welrenix.dududoctor.bilinsi.entity.BLSInitInfo;
import com.welrenix.dududoctor.bilinsi.network.RestApi;
import com.welrenix.dududoctor.bilinsi.utils.LocalBLSConfigUtils;
import com.welrenix.dududoctor.corelib.base.DuduDoctorBaseActivity;
import com.welrenix.dududoctor.corelib.entity.RestApiResponse;
import com.welrenix.dududoctor.corelib.network.retrofit.subscriber.RxLoadingDialogSubscribe;
import com.welrenix.dududoctor.corelib.utils.DialogBuilder;

public class BLSToolsActivity extends DuduDoctorBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        jump();
    }

    private void jump() {
        loadBLSInitInfo();
    }

    private void loadBLSInitInfo() {
        // Nothing is shown until this request completes.
        RestApi.newInstance().getBLSInitInfo(getPatient().UserId)
                .subscribe(new RxLoadingDialogSubscribe<RestApiResponse<BLSInitInfo>>(this) {
                    @Override
                    public void onResponseSuccess(RestApiResponse<BLSInitInfo> objectRestApiResult) {
                        setup(objectRestApiResult.Result);
                    }

                    @Override
                    public void onResponseError(Throwable throwable) {
                        super.onResponseError(throwable);
                        finish();
                    }

                    @Override
                    public void onResponseCancel() {
                        super.onResponseCancel();
                        finish();
                    }
            });
    }

    private void setup(final BLSInitInfo blsInitInfo) {
        LocalBLSConfigUtils.saveBLSInitInfo(blsInitInfo);
        // A value of 1 sends the user straight to setup with the server's values as pre-fill.
        if (blsInitInfo.IsFirst == 1) {
            BLSSettingActivity.intent2Here(this, blsInitInfo.PeriodNum, blsInitInfo.FirstTime, blsInitInfo.MenstrualCycle, blsInitInfo.MenstrualDays);
        } else {
            int cycleDays = blsInitInfo.MenstrualCycle > 0 ? blsInitInfo.MenstrualCycle : 28;
            // Seconds since the last record. For example, with a 28-day cycle the threshold is 28
            // × 86,400 = 2,419,200 s.
            long inactiveTime = System.currentTimeMillis() / 1000 - blsInitInfo.LastTime;
            if (inactiveTime >= cycleDays * 24 * 3600) {
                //超过一个周期未记录则重新设置
                DialogBuilder dialogBuilder = new DialogBuilder(this);
                dialogBuilder.setPositiveText("知道了")
                        .setContent("一日不见，如隔三秋，好些日子不见，隔了多少个周？为了给你最准确的判断，还是让我们重新开始吧！")
                        .setOnPositiveButtonClickListener(new DialogBuilder.OnPositiveButtonClickListener() {
                            @Override
                            public void onPositiveButtonClick(Dialog dialog, int reqCode) {
                                // The saved info is cleared before the user is sent back to setup.
                                LocalBLSConfigUtils.saveBLSInitInfo(null);
                                BLSSettingActivity.intent2Here(BLSToolsActivity.this, blsInitInfo.PeriodNum, blsInitInfo.FirstTime, blsInitInfo.MenstrualCycle, blsInitInfo.MenstrualDays);
                                finish();
                            }
                        }).setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        finish();
                    }
                }).show();
                // The return skips the finish below, so the activity stays open under the dialog
                // until the button or a cancel finishes it.
                return;
            } else {
                BLSRecordActivity.intent2Here(this, false, blsInitInfo);
            }
        }
        finish();
    }

    @Override
    public void finish() {
        super.finish();
    }
}
