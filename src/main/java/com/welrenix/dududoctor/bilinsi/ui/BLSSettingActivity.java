/*
 * Collects the settings needed to start tracking (a start date, a cycle length, a period length
 * and, in some cases, a Gongjing status), shows them in rows and submits them. Values from the
 * launching intent pre-fill the fields, and each row opens a picker dialog. The picker's callback
 * writes the choice into both the activity fields and blsSetParam. After every choice,
 * handleGongjingVisible and onChoosedChanged re-check whether the Gongjing row is shown and
 * whether the complete button is enabled. On a successful submit, the activity posts
 * BLSRecordChanged, saves the result and opens BLSRecordActivity.
 */
package com.welrenix.dududoctor.bilinsi.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.SparseArray;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.welrenix.dududoctor.bilinsi.R;
import com.welrenix.dududoctor.bilinsi.entity.BLSInitInfo;
import com.welrenix.dududoctor.bilinsi.entity.BLSSetParam;
import com.welrenix.dududoctor.bilinsi.network.RestApi;
import com.welrenix.dududoctor.bilinsi.utils.LocalBLSConfigUtils;
import com.welrenix.dududoctor.corelib.base.CalenderPickerDialogFragment;
import com.welrenix.dududoctor.corelib.base.DuduDoctorBaseActivity;
import com.welrenix.dududoctor.corelib.common.UmengEventHandler;
import com.welrenix.dududoctor.corelib.entity.RestApiResponse;
import com.welrenix.dududoctor.corelib.event.BLSRecordChanged;
import com.welrenix.dududoctor.corelib.network.NetConfig;
import com.welrenix.dududoctor.corelib.network.retrofit.subscriber.RxLoadingDialogSubscribe;
import com.welrenix.dududoctor.corelib.ui.ChooseStringBottomDialogFragment;
import com.welrenix.dududoctor.corelib.view.TextWithTitleView;
import com.welrenix.dududoctor.corelib.webpage.WebpageActivity;

import de.greenrobot.event.EventBus;

import java.util.Calendar;

public class BLSSettingActivity extends DuduDoctorBaseActivity implements CalenderPickerDialogFragment.OnCalenderDateChoosedListener,
        GongjingStatusDialogFragment.OnGongjingTypeChoosedListener, ChooseStringBottomDialogFragment.OnItemChoosedListener {
    /**
     * Values from the launching intent; 0 means unset. FirstTime is in seconds (it is multiplied
     * by 1000L before it is compared with milliseconds). The two durations are counts of days and
     * are overwritten by the picker.
     */
    public int PeriodNum;
    public int FirstTime;
    public int CycleDuration;
    public int MenstrualDuration;

    TextWithTitleView viewGongjing;
    TextWithTitleView viewBegin;
    TextWithTitleView viewCycle;
    TextWithTitleView viewMenstrual;
    Button btnComplete;
    TextView tvInfo;

    /**
     * Id of the row whose duration picker is open; onItemChoosed uses it to decide which field the
     * chosen value belongs to.
     */
    public int selectedView;
    /**
     * Stays null until the user picks a type, and is reset to null whenever the Gongjing row is
     * hidden.
     */
    GongjingStatusDialogFragment.GongjingType choosedType;

    /**
     * Request body built up as the user chooses; StartTime is in seconds and stays 0 until a date
     * is picked.
     */
    private BLSSetParam blsSetParam = new BLSSetParam();

    /**
     * The extra keys written here must match the getIntExtra keys read in onCreate.
     */
    public static void intent2Here(Context context, int PeriodNum, int FirstTime, int CycleDuration, int MenstrualDuration) {
        Intent intent = new Intent(context, BLSSettingActivity.class);
        intent.putExtra("PeriodNum", PeriodNum);
        intent.putExtra("FirstTime", FirstTime);
        intent.putExtra("CycleDuration", CycleDuration);
        intent.putExtra("MenstrualDuration", MenstrualDuration);
        context.startActivity(intent);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blssetting);
        viewGongjing = $(R.id.view_gongjing);
        viewBegin = $(R.id.view_begin);
        viewCycle = $(R.id.view_cycle_duration);
        viewMenstrual = $(R.id.view_menstrual_duration);
        btnComplete = $(R.id.btn_complete);
        tvInfo = $(R.id.tv_info);
        // A missing extra reads as 0, which the rest of the class treats as not set.
        PeriodNum = getIntent().getIntExtra("PeriodNum", 0);
        FirstTime = getIntent().getIntExtra("FirstTime", 0);
        CycleDuration = getIntent().getIntExtra("CycleDuration", 0);
        MenstrualDuration = getIntent().getIntExtra("MenstrualDuration", 0);
        setup();
    }

    private void setup() {
        // Copying the pre-filled durations here means they are submitted even if the user never
        // reopens those pickers.
        blsSetParam.PeriodNum = PeriodNum;
        blsSetParam.UserId = getPatient().UserId;
        blsSetParam.MenstrualCycle = CycleDuration;
        blsSetParam.MenstrualDays = MenstrualDuration;

        viewBegin.setContentClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBeginDate();
            }
        });

        viewCycle.setContentClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedView = viewCycle.getId();
                showDurationChoose();
            }
        });
        
        viewMenstrual.setContentClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedView = viewMenstrual.getId();
                showDurationChoose();
            }
        });
        
        viewGongjing.setContentClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes -1 when no type has been chosen yet, otherwise the current type, so the
                // dialog can show the existing choice.
                GongjingStatusDialogFragment statusDialogFragment = GongjingStatusDialogFragment.newInstance(choosedType == null ? -1 : choosedType.type);
                statusDialogFragment.show(getSupportFragmentManager(), "GongjingStatusDialogFragment");
            }
        });

        btnComplete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UmengEventHandler.submitEvent(BLSSettingActivity.this, "BillingsNMCPageStartClick");
                setBLSInit();
            }
        });

        TextView tvInfo = (TextView) findViewById(R.id.tv_info);
        tvInfo.setText(Html.fromHtml("<u>" + getString(R.string.bls_know_info) + "</u>"));
        tvInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UmengEventHandler.submitEvent(BLSSettingActivity.this, "BillingsNMCPageAboutClick");
                Intent intent = WebpageActivity.generateIntent(BLSSettingActivity.this, NetConfig.BLSNetConfigUrl.BLS_TIP_LIST);
                startActivity(intent);
            }
        });

        // Only positive pre-filled values are shown; 0 leaves the row blank.
        viewCycle.setText(CycleDuration > 0 ? CycleDuration + "天" : "");
        viewMenstrual.setText(MenstrualDuration > 0 ? MenstrualDuration + "天" : "");
        // Default status, the same value that clearGongjingInput restores.
        blsSetParam.Status = 1;
        
        UmengEventHandler.submitEvent(this, "BillingsNMCPageEntry");
    }

    private void setBLSInit() {
        // Marks whether the chosen start differs from the server's FirstTime; for example,
        // StartTime 1000 with FirstTime 1000 gives 0, and any other start gives 1.
        blsSetParam.IsNewPeriodNum = blsSetParam.StartTime == FirstTime ? 0 : 1;
        RestApi.newInstance().setBLSInitInfo(blsSetParam)
                .subscribe(new RxLoadingDialogSubscribe<RestApiResponse<BLSInitInfo>>(this) {
                    @Override
                    public void onResponseSuccess(RestApiResponse<BLSInitInfo> objectRestApiResult) {
                        // The durations are assigned after the save call, so the object passed to
                        // BLSRecordActivity carries the values chosen on this screen.
                        EventBus.getDefault().post(new BLSRecordChanged());
                        LocalBLSConfigUtils.saveBLSInitInfo(objectRestApiResult.Result);
                        objectRestApiResult.Result.MenstrualDays = blsSetParam.MenstrualDays;
                        objectRestApiResult.Result.MenstrualCycle = blsSetParam.MenstrualCycle;
                        BLSRecordActivity.intent2Here(BLSSettingActivity.this, true, objectRestApiResult.Result);
                        finish();
                    }
                });
    }

    private void showBeginDate() {
        // The earliest selectable day is the later of FirstTime and 90 days ago; with FirstTime 0
        // the value is 0 ms, so the 90-day bound applies.
        Calendar minCal = Calendar.getInstance();
        minCal.add(Calendar.DATE, -90);
        long min = FirstTime * 1000L;
        if (min < minCal.getTimeInMillis()) {
            min = minCal.getTimeInMillis();
        }
        CalenderPickerDialogFragment.CalenderPickerParam param = new CalenderPickerDialogFragment.CalenderPickerParam();
        param.tag = R.id.view_begin;
        // The picker opens on today until a start date is chosen, then on that date.
        param.initTime = blsSetParam.StartTime <= 0 ? System.currentTimeMillis() : blsSetParam.StartTime * 1000L;
        param.min = min;
        param.max = System.currentTimeMillis();
        CalenderPickerDialogFragment fragment = CalenderPickerDialogFragment.newInstance(param);
        fragment.show(getSupportFragmentManager(), "CalenderPickerDialogFragment");
    }

    private void showDurationChoose() {
        SparseArray<String> days;
        int sel;
        // Cycle choices are 15 to 90 days (76 entries, default 28) and period choices are 1 to 15
        // (default 7). Each key is the day count that onItemChoosed stores.
        if (selectedView == viewCycle.getId()) {
            days = new SparseArray<>(76);
            for (int i = 15; i <= 90; i++)
                days.put(i, String.format("%d天", i));

            sel = CycleDuration == 0 ? 28 : CycleDuration;
        } else {
            days = new SparseArray<>(15);
            for (int i = 1; i <= 15; i++)
                days.put(i, String.format("%d天", i));

            sel = MenstrualDuration == 0 ? 7 : MenstrualDuration;
        }
        ChooseStringBottomDialogFragment fragment = ChooseStringBottomDialogFragment.newInstance(days, sel);
        fragment.show(getSupportFragmentManager(), "ChooseWeeksBornFragment");
    }

    @Override
    public void onCalenderDateChoosed(int tag, String dateStr, long timeMills) {
        // Only the start-date tag updates state, but the button state is re-checked for any tag.
        if (tag == R.id.view_begin) {
            viewBegin.setText(dateStr);
            blsSetParam.StartTime = (int) (timeMills / 1000);
            handleGongjingVisible();
        }
        onChoosedChanged();
    }

    @Override
    public void onCalenderChooseCancel(int tag) {

    }

    @Override
    public void onItemChoosed(int requestCode, int key, String value) {
        // requestCode is ignored; routing relies on selectedView having been set by the row's
        // click listener. A cycle change skips handleGongjingVisible because the row's visibility
        // depends only on the start date and the period length.
        if (selectedView == viewCycle.getId()) {
            CycleDuration = key;
            blsSetParam.MenstrualCycle = CycleDuration;
            viewCycle.setText(value);
            onChoosedChanged();
        } else if (selectedView == viewMenstrual.getId()) {
            MenstrualDuration = key;
            viewMenstrual.setText(value);
            blsSetParam.MenstrualDays = MenstrualDuration;
            handleGongjingVisible();
            onChoosedChanged();
        }
    }

    /**
     * Resetting Status to 1 keeps a type chosen earlier from being submitted once the row is
     * hidden.
     */
    private void clearGongjingInput() {
        viewGongjing.setText("");
        viewGongjing.setVisibility(View.GONE);
        choosedType = null;
        blsSetParam.Status = 1;
    }
    
    private void handleGongjingVisible() {
        // The row is shown only when the period has already ended. For example, with 7 days the
        // end is StartTime + 604,800 s, and that must be before the current time in seconds.
        if (blsSetParam.StartTime > 0 && blsSetParam.MenstrualDays > 0
                && blsSetParam.StartTime + blsSetParam.MenstrualDays * 24 * 3600 < System.currentTimeMillis() / 1000) {
            viewGongjing.setVisibility(View.VISIBLE);
        } else {
            viewGongjing.setVisibility(View.GONE);
            clearGongjingInput();
        }
    }
    
    private void onChoosedChanged() {
        // All three inputs must be positive; a visible Gongjing row also requires a chosen type
        // before the button is enabled.
        boolean enabled = blsSetParam.StartTime > 0 && CycleDuration > 0
                && MenstrualDuration > 0;
        if (enabled)
            enabled = viewGongjing.getVisibility() != View.VISIBLE || choosedType != null;
        btnComplete.setEnabled(enabled);
    }

    @Override
    public void onGongjingTypeChoosed(GongjingStatusDialogFragment.GongjingType type) {
        choosedType = type;
        // Status takes the chosen type's number, replacing the default of 1.
        blsSetParam.Status = choosedType.type;
        viewGongjing.setText(choosedType.title);
        onChoosedChanged();
    }
}
