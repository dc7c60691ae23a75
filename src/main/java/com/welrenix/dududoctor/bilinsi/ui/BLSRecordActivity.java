/*
 * Shows one period as a horizontal strip of days and lets the user edit the selected day through
 * the dayima checkbox, the gongjing text view and the papapa checkbox. onCreate reads blsInitInfo
 * from the intent, and loadData then fetches the days for its PeriodNum; bindData builds
 * RecordAdapter and shows the entry tips. Selecting a day calls bindOtherData, which syncs the
 * lower controls and rebuilds blsSetStatusParam. Each edit fills that param and goes through
 * updateBLSRecord to doUpdateBLSRecord. On success the list is diffed into the adapter,
 * blsInitInfo is saved locally, and a BLSRecordChanged event is posted; the click listeners read
 * recordAdapter, which is only created once the first response is bound.
 */
package com.welrenix.dududoctor.bilinsi.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.util.DiffUtil;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrenix.dududoctor.bilinsi.R;
import com.welrenix.dududoctor.bilinsi.entity.BLSInitInfo;
import com.welrenix.dududoctor.bilinsi.entity.BLSPeriod;
import com.welrenix.dududoctor.bilinsi.entity.BLSPeriodData;
import com.welrenix.dududoctor.bilinsi.entity.BLSSetStatusParam;
import com.welrenix.dududoctor.bilinsi.network.RestApi;
import com.welrenix.dududoctor.bilinsi.utils.BLSPeriodUtils;
import com.welrenix.dududoctor.bilinsi.utils.BLSStatus;
import com.welrenix.dududoctor.bilinsi.utils.BLSTags;
import com.welrenix.dududoctor.bilinsi.utils.LocalBLSConfigUtils;
import com.welrenix.dududoctor.corelib.base.DuduDoctorBaseActivity;
import com.welrenix.dududoctor.corelib.common.UmengEventHandler;
import com.welrenix.dududoctor.corelib.entity.RestApiResponse;
import com.welrenix.dududoctor.corelib.event.BLSRecordChanged;
import com.welrenix.dududoctor.corelib.network.NetConfig;
import com.welrenix.dududoctor.corelib.network.retrofit.subscriber.RxLoadingDialogSubscribe;
import com.welrenix.dududoctor.corelib.utils.DateTimeUtils;
import com.welrenix.dududoctor.corelib.utils.DialogBuilder;
import com.welrenix.dududoctor.corelib.view.CheckboxWithTitleView;
import com.welrenix.dududoctor.corelib.view.TextWithTitleView;
import com.welrenix.dududoctor.corelib.webpage.WebpageActivity;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 毕林斯周期记录页面
 */
public class BLSRecordActivity extends DuduDoctorBaseActivity implements GongjingStatusDialogFragment.OnGongjingTypeChoosedListener {

    /**
     * Horizontal list with one item per BLSPeriod of the loaded period.
     */
    RecyclerView recyclerview;

    CheckboxWithTitleView checkboxDayima;

    TextWithTitleView textviewGongjing;

    CheckboxWithTitleView checkboxPapapa;

    View viewOtherdata;

    /**
     * Read from the intent in setup. After the first bind it makes bindData show the welcome tip
     * and is then cleared; while still true it also makes a successful update move the selection
     * to today.
     */
    boolean isFromInitSetting;

    /**
     * Its PeriodNum selects which period loadData fetches. doUpdateBLSRecord updates it in place
     * after each save, and it is persisted through LocalBLSConfigUtils.
     */
    private BLSInitInfo blsInitInfo;
    /**
     * Request body for setBLSStatus, recreated by bindOtherData for the selected day. The update
     * methods set Status, IsLove and IsNewPeriodNum on it, using -1 for whichever of Status or
     * IsLove the action does not edit.
     */
    private BLSSetStatusParam blsSetStatusParam;
    RecordAdapter recordAdapter;
    /**
     * Reused holder for the selected day's gongjing type; its type is passed to the dialog as the
     * preselection.
     */
    GongjingStatusDialogFragment.GongjingType choosedType;

    /**
     * The extra keys must match the ones read in onCreate and setup.
     */
    public static void intent2Here(Context context, boolean isFromInitSetting, BLSInitInfo blsInitInfo) {
        Intent intent = new Intent(context, BLSRecordActivity.class);
        intent.putExtra("isFromInitSetting", isFromInitSetting);
        intent.putExtra("blsInitInfo", blsInitInfo);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blsrecord);
        recyclerview = (RecyclerView) $(R.id.recyclerview);
        checkboxDayima = (CheckboxWithTitleView) $(R.id.checkbox_dayima);
        textviewGongjing = (TextWithTitleView) $(R.id.textview_gongjing);
        checkboxPapapa = (CheckboxWithTitleView) $(R.id.checkbox_papapa);
        viewOtherdata = $(R.id.view_otherdata);
        recyclerview = (RecyclerView) $(R.id.recyclerview);
        // Reports a page-entry analytics event through Umeng.
        UmengEventHandler.submitEvent(this, "BillingsPageEntry");
        // Must be read before setup and loadData, because loadData uses its PeriodNum.
        blsInitInfo = getIntent().getParcelableExtra("blsInitInfo");
        setup();
        loadData();
    }

    private void setup() {
        isFromInitSetting = getIntent().getBooleanExtra("isFromInitSetting", false);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        // With no item animator, the partial rebinds from setSelection and the DiffUtil updates
        // apply without change animations.
        recyclerview.setItemAnimator(null);
        recyclerview.setLayoutManager(linearLayoutManager);
        textviewGongjing.setContentClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Position 0, the period's first day, cannot be edited, and a dialog says so.
                if (recordAdapter.selectedPos == 0) {
                    showMessageDialog("周期开始日不可以修改噢！");
                } else {
                    // Passes -1 when no type has been bound yet.
                    GongjingStatusDialogFragment gongjingStatusDialogFragment = GongjingStatusDialogFragment.newInstance(choosedType == null ? -1 : choosedType.type);
                    gongjingStatusDialogFragment.show(getSupportFragmentManager(), "GongjingStatusDialogFragment");
                }
            }
        });
        checkboxDayima.setOnCheckedClickListener(new CheckboxWithTitleView.OnCheckClickListener() {
            @Override
            public boolean onCheckClick(boolean isChecked) {
                BLSPeriod blsPeriod = recordAdapter.getSelectedBLSPeriod();
                // Captured as final so the positive-button listener below can read the selected
                // position later.
                final int index = recordAdapter.selectedPos;
                if (index == 0) {
                    showMessageDialog("周期开始日不可以修改噢！");
                } else if (index >= 15 && blsPeriod.Status != BLSStatus.JINGQI) {
                    new DialogBuilder(BLSRecordActivity.this)
                            .setContent("大姨妈光临，新的一个生理周期又开始了，是否将所选日期设置为新周期的月经开始日？")
                            .setNegativeText("否")
                            .setPositiveText("是")
                            .setOnNegativeButtonClickListener(new DialogBuilder.OnNegativeButtonClickListener() {
                                @Override
                                public void onNegativeButtonClick(Dialog dialog, int reqCode) {
                                    jump2BLSSettingPage();
                                }
                            })
                            .setOnPositiveButtonClickListener(new DialogBuilder.OnPositiveButtonClickListener() {
                                @Override
                                public void onPositiveButtonClick(Dialog dialog, int reqCode) {
                                    // With a known cycle length and day count, the day is saved as
                                    // a new period start. Otherwise the settings page opens, using
                                    // the selected day as the first day.
                                    if (blsInitInfo.MenstrualCycle > 0 && blsInitInfo.MenstrualDays > 0) {
                                        blsSetStatusParam.IsNewPeriodNum = 1;
                                        updateDayiMa();
                                    } else {
                                        int firstTime = recordAdapter.blsPeriods.get(index).DateTime;
                                        BLSSettingActivity.intent2Here(BLSRecordActivity.this, blsInitInfo.PeriodNum, firstTime, blsInitInfo.MenstrualCycle, blsInitInfo.MenstrualDays);
                                    }
                                }
                            })
                            .show();
                } else {
                    blsSetStatusParam.IsNewPeriodNum = 0;
                    updateDayiMa();
                }
                // The listener returns true in every branch. updateDayiMa derives the new status
                // by inverting isChecked, so the box is not set here; bindOtherData sets it when
                // the selected item is rebound.
                return true;
            }
        });
        checkboxPapapa.setOnCheckedClickListener(new CheckboxWithTitleView.OnCheckClickListener() {
            @Override
            public boolean onCheckClick(boolean isChecked) {
                // updatePapapa likewise inverts the checkbox's current state to build the request.
                updatePapapa();
                return true;
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces this instance with a fresh one started from the new intent, so onCreate reruns
        // with the new extras. The same transition override wraps both the finish and the start.
        finish();
        overridePendingTransition(-1, -1);
        startActivity(intent);
        overridePendingTransition(-1, -1);
    }

    /**
     * 跳转设置月经日
     */
    private void jump2BLSSettingPage() {
        // Position 0 holds the current period's first day, which the settings page receives as the
        // first time.
        int firstTime = recordAdapter.blsPeriods.get(0).DateTime;
        BLSSettingActivity.intent2Here(BLSRecordActivity.this, blsInitInfo.PeriodNum, firstTime, blsInitInfo.MenstrualCycle, blsInitInfo.MenstrualDays);
    }

    private void showMessageDialog(String message) {
        new DialogBuilder(this)
                .setContent(message)
                .setPositiveText("知道了")
                .setOnPositiveButtonClickListener(new DialogBuilder.OnPositiveButtonClickListener() {
                    @Override
                    public void onPositiveButtonClick(Dialog dialog, int reqCode) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * Fetches the days of the current user's period blsInitInfo.PeriodNum; on success the response
     * goes to bindData.
     */
    private void loadData() {
        int periodNum = blsInitInfo.PeriodNum;
        RestApi.newInstance().getBLSPeriodInfo(getPatient().UserId, periodNum)
                .subscribe(new RxLoadingDialogSubscribe<RestApiResponse<ArrayList<BLSPeriod>>>(this) {
                    @Override
                    public void onResponseSuccess(RestApiResponse<ArrayList<BLSPeriod>> response) {
                        bindData(response);
                    }
                });
    }

    /**
     * A null Result does nothing: no adapter is created and nothing is saved. Otherwise each day
     * gets a 0-based Index in list order, which items display plus one.
     */
    private void bindData(RestApiResponse<ArrayList<BLSPeriod>> response) {
        ArrayList<BLSPeriod> blsPeriods = response.Result;
        if (blsPeriods != null) {
            int i = 0;
            for (BLSPeriod blsPeriod : blsPeriods) {
                blsPeriod.Index = i++;
            }
            recordAdapter = new RecordAdapter(blsPeriods);
            recyclerview.setAdapter(recordAdapter);
            // The adapter has already chosen selectedPos as today, or 0 when today is not in the
            // list, so the strip opens on that day.
            recyclerview.getLayoutManager().scrollToPosition(recordAdapter.selectedPos);

            // 是否第一次从初始化设置页面进来
            if (isFromInitSetting) {
                showWelcomeTip();
                isFromInitSetting = false;
            } else {
                // 不是第一次进来，老用户且不是毕林斯时弹出提示
                if (blsInitInfo.IsOldUser == 1 && blsInitInfo.IsBiLinSi == 0) {
                    showMessageDialog(getString(R.string.tips_init_bls));
                } else {
                    // 同一周期内本地记录为毕林斯而接口返回不是毕林斯时弹出提示
                    BLSInitInfo oldBLSInitInfo = LocalBLSConfigUtils.getBLSInitInfo();
                    if (oldBLSInitInfo != null && oldBLSInitInfo.IsBiLinSi == 1 &&
                            blsInitInfo.IsBiLinSi == 0 && oldBLSInitInfo.PeriodNum == blsInitInfo.PeriodNum) {
                        showMessageDialog(getString(R.string.tips_init_bls));
                    }
                }
            }
            // The save has to come after the comparison above, because it overwrites the stored
            // copy that the comparison reads.
            LocalBLSConfigUtils.saveBLSInitInfo(blsInitInfo);
        }
    }


    /**
     * tips_init_status is shown only when IsBiLinSi is 1, whatever IsOldUser is; every other
     * combination shows tips_init_bls.
     */
    private void showWelcomeTip() {
        // 是否老用户
        if (blsInitInfo.IsOldUser == 1 && blsInitInfo.IsBiLinSi == 0) {
            showMessageDialog(getString(R.string.tips_init_bls));
        } else {
            // 是否毕林斯
            if (blsInitInfo.IsBiLinSi == 1) {
                showMessageDialog(getString(R.string.tips_init_status));
            } else {
                showMessageDialog(getString(R.string.tips_init_bls));
            }
        }
    }

    /**
     * Callback from GongjingStatusDialogFragment after the user picks a type.
     */
    @Override
    public void onGongjingTypeChoosed(GongjingStatusDialogFragment.GongjingType gongjingType) {
        updateGongjingType(gongjingType);
    }

    /**
     * The caller sets IsNewPeriodNum before this runs. A checked box sends DEFAULT and an
     * unchecked one sends JINGQI, and IsLove -1 leaves that field out of the edit.
     */
    private void updateDayiMa() {
        blsSetStatusParam.Status = checkboxDayima.isChecked() ? BLSStatus.DEFAULT : BLSStatus.JINGQI;
        blsSetStatusParam.IsLove = -1;
        UmengEventHandler.submitEvent(this, "BillingsOperateButtonClick", "ButtonName", "大姨妈");
        updateBLSRecord();
    }

    /**
     * Status -1 leaves the status out of the edit. Because IsLove is not -1, updateBLSRecord skips
     * the peak check for this action.
     */
    private void updatePapapa() {
        UmengEventHandler.submitEvent(this, "BillingsOperateButtonClick", "ButtonName", "啪啪啪");
        blsSetStatusParam.Status = -1;
        blsSetStatusParam.IsLove = checkboxPapapa.isChecked() ? 0 : 1;
        updateBLSRecord();
    }

    /**
     * A type choice never starts a new period, so IsNewPeriodNum is reset to 0.
     */
    private void updateGongjingType(GongjingStatusDialogFragment.GongjingType gongjingType) {
        UmengEventHandler.submitEvent(this, "BillingsOperateButtonClick", "ButtonName", "性状选择");
        blsSetStatusParam.Status = gongjingType.type;
        blsSetStatusParam.IsLove = -1;
        blsSetStatusParam.IsNewPeriodNum = 0;
        updateBLSRecord();
    }

    /**
     * Predicts whether writing newStatus at index would move the day tagged FENGZHIRI. It returns
     * false when not BiLinSi or when no tag is found. It writes newStatus into the live list,
     * scans for the new peak, then restores the old status. Example: statuses S,S,N at positions 1
     * to 3 with the tag on 2; setting 2 to NIANZHI makes position 1 the new peak, so the result is
     * true.
     */
    private boolean isAffectFengzhiDay(int index, int newStatus) {
        if (blsInitInfo.IsBiLinSi == 0) {
            return false;
        }
        ArrayList<BLSPeriod> blsPeriods = recordAdapter.blsPeriods;
        // 找出原来的峰值日
        int oldFengzhiIndex = -1;
        // Both scans stop before the last item so that i + 1 stays within the list.
        for (int i = 0; i < blsPeriods.size() - 1; i++) {
            BLSPeriod blsPeriod = blsPeriods.get(i);
            if (blsPeriod.Tags == BLSTags.FENGZHIRI) {
                oldFengzhiIndex = i;
                break;
            }
        }
        if (oldFengzhiIndex == -1) {
            return false;
        }
        int originalStatus = blsPeriods.get(index).Status;

        blsPeriods.get(index).Status = newStatus;
        int newFengzhiIndex = -1;
        for (int i = 0; i < blsPeriods.size() - 1; i++) {
            BLSPeriod blsPeriod = blsPeriods.get(i);
            // A SHIHUA day followed directly by GANZAO or NIANZHI is the peak at i.
            boolean isFengzhiDay = blsPeriod.Status == BLSStatus.SHIHUA && (blsPeriods.get(i + 1).Status == BLSStatus.GANZAO || blsPeriods.get(i + 1).Status == BLSStatus.NIANZHI);
            if (isFengzhiDay) {
                newFengzhiIndex = i;
                break;
            } else if (blsPeriod.Status == BLSStatus.SHIHUA && blsPeriods.get(i + 1).Status == BLSStatus.DEFAULT) {
                if (i + 2 >= blsPeriods.size() - 1) {
                    break;
                }
                BLSPeriod dummyPeriod = blsPeriods.get(i + 2);
                if (dummyPeriod.Status == BLSStatus.NIANZHI || dummyPeriod.Status == BLSStatus.GANZAO) {
                    newFengzhiIndex = i + 1;
                    break;
                }
            }
        }
        // The restore is needed because the list is the adapter's live data; without it the
        // unsaved status would be displayed.
        blsPeriods.get(index).Status = originalStatus;
        return oldFengzhiIndex != newFengzhiIndex;
    }

    /**
     * Only status edits (IsLove -1) are checked against the peak. If the peak would move, the user
     * must confirm; giving up cancels the dialog and nothing is sent.
     */
    private void updateBLSRecord() {
        if (blsSetStatusParam.IsLove == -1) {
            boolean isAffect = isAffectFengzhiDay(recordAdapter.selectedPos, blsSetStatusParam.Status);
            if (isAffect) {
                new DialogBuilder(this)
                        .setContent(getString(R.string.tips_fengzhiri_changed))
                        .setNegativeText("放弃")
                        .setOnNegativeButtonClickListener(new DialogBuilder.OnNegativeButtonClickListener() {
                            @Override
                            public void onNegativeButtonClick(Dialog dialog, int reqCode) {
                                dialog.cancel();
                            }
                        })
                        .setPositiveText("确定")
                        .setOnPositiveButtonClickListener(new DialogBuilder.OnPositiveButtonClickListener() {
                            @Override
                            public void onPositiveButtonClick(Dialog dialog, int reqCode) {
                                doUpdateBLSRecord();
                            }
                        })
                        .show();
                return;
            }
        }
        doUpdateBLSRecord();
    }

    /**
     * Sends blsSetStatusParam. On a non-null result it re-indexes the returned days, shows a tip
     * based on the BiLinSi change, saves the new state, posts BLSRecordChanged, and diffs the new
     * days into the adapter.
     */
    private void doUpdateBLSRecord() {
        RestApi.newInstance().setBLSStatus(blsSetStatusParam)
                .subscribe(new RxLoadingDialogSubscribe<RestApiResponse<BLSPeriodData>>(this) {
                    @Override
                    public void onResponseSuccess(RestApiResponse<BLSPeriodData> response) {
                        BLSPeriodData blsPeriodData = response.Result;
                        if (blsPeriodData != null) {
                            ArrayList<BLSPeriod> blsPeriods = blsPeriodData.StatusList;
                            // 设置index
                            int i = 0;
                            for (BLSPeriod blsPeriod : blsPeriods) {
                                blsPeriod.Index = i++;
                            }
                            // 设置了新周期的月经开始日时，根据是否毕林斯弹出提示
                            if (blsSetStatusParam.IsNewPeriodNum == 1) {
                                if (blsPeriodData.IsBiLinSi == 0) {
                                    showMessageDialog(getString(R.string.tips_init_bls));
                                } else {
                                    showMessageDialog(getString(R.string.tips_init_status));
                                }
                            } else {
                                // 从否毕林斯到是毕林斯弹出安心提示
                                if (blsInitInfo.IsBiLinSi == 0 && blsPeriodData.IsBiLinSi == 1) {
                                    showMessageDialog(getString(R.string.tips_good));
                                    // 是毕林斯到否毕林斯
                                } else if (blsInitInfo.IsBiLinSi == 1 && blsPeriodData.IsBiLinSi == 0) {
                                    showMessageDialog(getString(R.string.tips_init_bls));
                                }
                            }

                            // 保存最新的毕林斯状态和周期
                            blsInitInfo.IsBiLinSi = blsPeriodData.IsBiLinSi;
                            blsInitInfo.PeriodNum = blsPeriodData.PeriodNum;
                            // FirstTime becomes the DateTime of the first returned day.
                            blsInitInfo.FirstTime = blsPeriodData.StatusList.get(0).DateTime;
                            LocalBLSConfigUtils.saveBLSInitInfo(blsInitInfo);
                            // Makes onCreateOptionsMenu run again so the list action follows the
                            // saved PeriodNum.
                            supportInvalidateOptionsMenu();

                            EventBus.getDefault().post(new BLSRecordChanged());

                            boolean isNeedGo2Today = blsSetStatusParam.IsNewPeriodNum == 1 || isFromInitSetting;
                            // The diff has to be calculated before setData, because getData still
                            // returns the old list until then.
                            DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new RecordDiffCallback(recordAdapter.getData(), blsPeriods));
                            recordAdapter.setData(blsPeriods);
                            if (isNeedGo2Today) {
                                // Moves the selection before dispatch, so the rebound items
                                // highlight today and the lower controls rebind to it.
                                recordAdapter.selectedPos = recordAdapter.todayPos;
                            }
                            diffResult.dispatchUpdatesTo(recordAdapter);
                            if (isNeedGo2Today) {
                                recyclerview.getLayoutManager().scrollToPosition(recordAdapter.getTodayPos());
                            }
                        }
                    }
                });
    }

    /**
     * Syncs both checkboxes with the day and starts a new request for its DateTime. PeriodNum
     * comes from the locally stored copy rather than the blsInitInfo field. A JINGQI day shows and
     * preselects DEFAULT as its gongjing type.
     */
    private void bindOtherData(BLSPeriod blsPeriod) {
        checkboxDayima.setChecked(blsPeriod.Status == BLSStatus.JINGQI);
        checkboxPapapa.setChecked(blsPeriod.IsLove == 1);

        blsSetStatusParam = new BLSSetStatusParam();
        blsSetStatusParam.UserId = getPatient().UserId;
        blsSetStatusParam.DateTime = blsPeriod.DateTime;
        blsSetStatusParam.PeriodNum = LocalBLSConfigUtils.getBLSInitInfo().PeriodNum;

        if (choosedType == null) {
            choosedType = new GongjingStatusDialogFragment.GongjingType();
        }
        choosedType.type = blsPeriod.Status == BLSStatus.JINGQI ? BLSStatus.DEFAULT : blsPeriod.Status;
        choosedType.title = BLSPeriodUtils.getStatusTextByStatus(choosedType.type);
        textviewGongjing.setText(choosedType.title);
    }

    /**
     * The list action is visible only when the stored PeriodNum is greater than 1.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_bls_record, menu);
        int periodNum = LocalBLSConfigUtils.getBLSInitInfo().PeriodNum;
        MenuItem menuItem = menu.findItem(R.id.action_list);
        menuItem.setVisible(periodNum > 1);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        if (item.getItemId() == R.id.action_info) {
            UmengEventHandler.submitEvent(this, "AboutBillingsEntry");
            // Opens the BiLinSi tip page in WebpageActivity.
            Intent intent = WebpageActivity.generateIntent(this, NetConfig.BLSNetConfigUrl.BLS_TIP_LIST);
            startActivity(intent);
        } else if (item.getItemId() == R.id.action_list) {
            UmengEventHandler.submitEvent(this, "BillingsAllMcycleClick");
            toOtherActivity(BLSRecordListActivity.class);
        } else {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    /**
     * Looks up the five item views once per inflated row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvNum;

        TextView tvDate;

        ImageView imgHeart;

        ImageView imgPeak;

        ImageView imgColor;

        public ViewHolder(View itemView) {
            super(itemView);
            tvNum = (TextView) $(itemView, R.id.tv_num);
            tvDate = (TextView) $(itemView, R.id.tv_date);
            imgHeart = (ImageView) $(itemView, R.id.img_heart);
            imgPeak = (ImageView) $(itemView, R.id.img_peak);
            imgColor = (ImageView) $(itemView, R.id.img_color);
        }
    }

    /**
     * Owns the day list, the selected position and today's position. selectedPos starts at -1 so
     * the first setData can choose the initial day.
     */
    private class RecordAdapter extends RecyclerView.Adapter<ViewHolder> {

        private ArrayList<BLSPeriod> blsPeriods;

        private int selectedPos = -1;
        private int todayPos;

        public RecordAdapter(ArrayList<BLSPeriod> blsPeriods) {
            setData(blsPeriods);
            // Binds the lower controls to the initial selection right away, before any item is
            // bound.
            bindOtherData(blsPeriods.get(selectedPos));
        }

        /**
         * Keeps the selection across refreshes. For example, with no previous selection and today
         * at 12, 12 is selected; with today absent, todayPos is -1 and 0 is selected. A previous
         * selection of 30 on a 28-day list resets to 0.
         */
        public void setData(ArrayList<BLSPeriod> blsPeriods) {
            this.blsPeriods = blsPeriods;
            todayPos = getTodayPos();
            if (selectedPos == -1) {
                selectedPos = Math.max(todayPos, 0);
            } else if (selectedPos >= blsPeriods.size()) {
                selectedPos = 0;
            }
        }

        public ArrayList<BLSPeriod> getData() {
            return blsPeriods;
        }

        public BLSPeriod getSelectedBLSPeriod() {
            return blsPeriods.get(selectedPos);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = getLayoutInflater().inflate(R.layout.item_beiyun_record, parent, false);
            return new ViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position, List<Object> payloads) {
            // setSelection notifies with a payload, so only the selection visuals are redone.
            // DiffUtil dispatch sends none, because RecordDiffCallback does not override
            // getChangePayload.
            if (payloads.isEmpty()) {
                onBindViewHolder(holder, position);
            } else {
                setSelectionData(holder, position);
            }
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            BLSPeriod blsPeriod = blsPeriods.get(position);
            // Shows a 1-based day number taken from the Index assigned after loading.
            holder.tvNum.setText(String.valueOf(blsPeriod.Index + 1));
            initDateTextView(holder.tvDate, blsPeriod, todayPos == position);

            initColorImageView(holder.imgColor, position, blsPeriod);

            holder.imgHeart.setVisibility(blsPeriod.IsLove == 1 ? View.VISIBLE : View.GONE);
            holder.imgPeak.setVisibility(blsPeriod.Tags == BLSTags.FENGZHIRI ? View.VISIBLE : View.GONE);

            setSelectionData(holder, position);
        }

        /**
         * Only the selected item gets the highlight background. A selection after today hides the
         * lower controls; otherwise they are shown and rebound. With todayPos -1, every position
         * is after today, so the controls stay hidden.
         */
        private void setSelectionData(ViewHolder holder, int position) {
            if (position == selectedPos) {
                holder.imgColor.setBackgroundResource(R.drawable.item_bls_selected);
                if (selectedPos > todayPos) {
                    viewOtherdata.setVisibility(View.GONE);
                } else {
                    viewOtherdata.setVisibility(View.VISIBLE);
                    bindOtherData(blsPeriods.get(selectedPos));
                }
            } else {
                holder.imgColor.setBackground(null);
            }
        }

        /**
         * Notifies both the old and the new position with a payload, so each takes the
         * setSelectionData path. Only the payload's presence matters, not its value.
         */
        public void setSelection(int position) {
            notifyItemChanged(selectedPos, selectedPos);
            selectedPos = position;
            notifyItemChanged(selectedPos, selectedPos);
        }

        private void initColorImageView(ImageView imgColor, final int position, BLSPeriod blsPeriod) {
            if (position == selectedPos) {
                imgColor.setBackgroundResource(R.drawable.item_bls_selected);
            } else {
                imgColor.setBackground(null);
            }
            imgColor.setImageResource(getItemBackground(blsPeriod.Status));
            // The click listener captures the position of this bind and is replaced on each full
            // bind.
            imgColor.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    setSelection(position);
                }
            });
        }

        private void initDateTextView(TextView tvDate, BLSPeriod blsPeriod, boolean isToday) {
            tvDate.setBackground(BLSPeriodUtils.getDrawableByStatus(BLSRecordActivity.this, blsPeriod));
            // JINGQI days use white text over the status drawable; all other days use the normal
            // text color.
            if (blsPeriod.Status == BLSStatus.JINGQI) {
                tvDate.setTextColor(ContextCompat.getColor(BLSRecordActivity.this, R.color.white));
            } else {
                tvDate.setTextColor(ContextCompat.getColor(BLSRecordActivity.this, R.color.text_color_normal));
            }
            if (isToday) {
                tvDate.setText(getString(R.string.bls_today));
            } else {
                tvDate.setText(BLSPeriodUtils.getDateStr(blsPeriod.DateTime));
            }
        }

        /**
         * Maps each status to its colored item background; any other status gets the white one.
         */
        private int getItemBackground(int status) {
            switch (status) {
                case BLSStatus.JINGQI:
                    return R.drawable.item_bls_pink_bg;
                case BLSStatus.GANZAO:
                    return R.drawable.item_bls_yellow_bg;
                case BLSStatus.NIANZHI:
                    return R.drawable.item_bls_blue_bg;
                case BLSStatus.SHIHUA:
                    return R.drawable.item_bls_purple_bg;
                default:
                    return R.drawable.item_bls_white_bg;
            }
        }

        /**
         * Returns the first position whose DateTime DateTimeUtils reports as today, or -1 when no
         * day matches.
         */
        private int getTodayPos() {
            for (int i = 0; i < blsPeriods.size(); i ++) {
                boolean isToday = DateTimeUtils.isToday(blsPeriods.get(i).DateTime);
                if (isToday) {
                    return i;
                }
            }
            return -1;
        }

        @Override
        public int getItemCount() {
            return blsPeriods.size();
        }
    }

    /**
     * Lets DiffUtil match old and new days by DateTime and treat them as changed when
     * BLSPeriod.equals says they differ.
     */
    private static class RecordDiffCallback extends DiffUtil.Callback {

        ArrayList<BLSPeriod> oldBlsPeriods;
        ArrayList<BLSPeriod> newBlsPeriods;

        public RecordDiffCallback(ArrayList<BLSPeriod> oldBlsPeriods, ArrayList<BLSPeriod> newBlsPeriods) {
            this.oldBlsPeriods = oldBlsPeriods;
            this.newBlsPeriods = newBlsPeriods;
        }

        @Override
        public int getOldListSize() {
            return oldBlsPeriods.size();
        }

        @Override
        public int getNewListSize() {
            return newBlsPeriods.size();
        }

        @Override
        public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
            return oldBlsPeriods.get(oldItemPosition).DateTime == newBlsPeriods.get(newItemPosition).DateTime;
        }

        @Override
        public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
            return oldBlsPeriods.get(oldItemPosition).equals(newBlsPeriods.get(newItemPosition));
        }
    }
}
