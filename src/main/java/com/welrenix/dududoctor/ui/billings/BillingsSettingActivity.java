/*
 * Web page screen for the billings book, opened in either an initial-setup mode or a settings
 * mode. A boolean extra picks the mode, and the mode decides which URL is loaded. Settings mode
 * adds a "more" menu whose popup offers a video guide and a reminder toggle. The toggle reads the
 * cached BillingsInitInfo, may ask for confirmation in a dialog, then sends the new push state
 * through RestApi and writes it back to the cache on success. Callbacks from the page either
 * finish setup by reopening this screen in settings mode or set the title to a chosen date.
 * Pressing back posts OnBillingsSettingMaybeChangedEvent.
 */
package com.welrenix.dududoctor.ui.billings;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.orhanobut.logger.Logger;
import com.welrenix.dududoctor.DuduDoctorApplication;
import com.welrenix.dududoctor.R;
import com.welrenix.dududoctor.common.Config;
import com.welrenix.dududoctor.corelib.common.UmengEventHandler;
import com.welrenix.dududoctor.entity.BillingsInitInfo;
import com.welrenix.dududoctor.entity.BillingsPushMgrParam;
import com.welrenix.dududoctor.corelib.entity.NullResult;
import com.welrenix.dududoctor.corelib.entity.RestApiResponse;
import com.welrenix.dududoctor.network.RestApi;
import com.welrenix.dududoctor.user.ui.login.LoginActivity;
import com.welrenix.dududoctor.corelib.webpage.WebpageActivity;
import com.welrenix.dududoctor.corelib.utils.DialogUtils;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

import rx.Subscriber;

/**
 * 记账本设置
 */
public class BillingsSettingActivity extends WebpageActivity {
    /**
     * Extra key for the mode flag; when the extra is missing it reads as false, which means
     * settings mode.
     */
    private static final String PARAM_IS_INIT_UI = "param_isInitUi";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    public static void toHere(Context context, boolean isInitUi) {
        Intent intent = generate(context, isInitUi);
        // Without a valid session, the prepared intent goes to LoginActivity.jump2Here instead of
        // being started here.
        if (!DuduDoctorApplication.getInstance().getSession().isValid()) {
            LoginActivity.jump2Here(context, intent);
        } else {
            context.startActivity(intent);
        }
    }

    public static Intent generate(Context context, boolean isInitUi) {
        Intent intent = new Intent(context, BillingsSettingActivity.class);
        intent.putExtra(PARAM_IS_INIT_UI, isInitUi);
        // Init mode uses generateBillingsInitUrl; settings mode uses the context-based settings
        // URL, stored under the key "url".
        intent.putExtra("url", isInitUi ? Config.generateBillingsInitUrl() : Config.generateBillingsSettinsUrl(context));
        return intent;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        boolean isInitUi = getIntent().getBooleanExtra(PARAM_IS_INIT_UI, false);
        if (isInitUi) {
            // Init mode keeps the superclass menu; settings mode replaces it with the "more" menu.
            return super.onCreateOptionsMenu(menu);
        } else {
            getMenuInflater().inflate(R.menu.menu_billings_more, menu);
            return true;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean endable = false;
        int i = item.getItemId();
        if (i == R.id.action_billings_more) {
            // The anchor is looked up by the menu item's id; if no such view is found, it is null
            // and showOptionsWindow does nothing.
            showOptionsWindow(findViewById(item.getItemId()));
            endable = true;
        } else {
            endable = super.onOptionsItemSelected(item);
        }
        return endable;
    }

    private PopupWindow mOptionsView;

    private void showOptionsWindow(View parent) {
        if (parent != null) {
            // The popup is built once and reused; if it is already showing, it is dismissed before
            // being shown again.
            if (mOptionsView == null) {
                View popupView = LayoutInflater.from(this).inflate(R.layout.popup_billings_more, null);
                popupView.findViewById(R.id.tv_video).setOnClickListener(listener);
                popupView.findViewById(R.id.tv_notice).setOnClickListener(listener);
                mOptionsView = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            } else {
                if (mOptionsView.isShowing()) {
                    mOptionsView.dismiss();
                }
            }
            //弹出提醒
            BillingsInitInfo initInfo = ObtainInfoActivity.getBillingsInitInfo();
            TextView noticeTv = (TextView) mOptionsView.getContentView().findViewById(R.id.tv_notice);
            // The label is recomputed on each show: a MenstruationPushOnOff of 1 shows "关闭提醒", and
            // a null info object or any other value shows "开启提醒".
            noticeTv.setText((initInfo != null && initInfo.MenstruationPushOnOff == 1) ? "关闭提醒" : "开启提醒" );
            mOptionsView.setFocusable(true); // 点击空白区域先消失，点击后才穿透点击
            mOptionsView.setOutsideTouchable(true);
            // 必须拥有背景
            mOptionsView.setBackgroundDrawable(new BitmapDrawable());
            mOptionsView.showAsDropDown(parent, 0, 0); // 默认是anchor左边
        }
    }

    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The popup is dismissed before any action so it does not stay over the next screen or
            // dialog.
            if (mOptionsView != null) {
                mOptionsView.dismiss();
            }

            switch (v.getId()) {
                case R.id.tv_video:
                    VideoGuideActivity.intent2Here(BillingsSettingActivity.this, false);
                    UmengEventHandler.submitEvent(BillingsSettingActivity.this, "dudu_BillingsClassVisit");
                    break;
                case R.id.tv_notice:
                    BillingsInitInfo initInfo = ObtainInfoActivity.getBillingsInitInfo();
                    // When the flag is 1, the change is confirmed in a dialog and sent with
                    // pushStatus 1; otherwise pushStatus 0 is sent at once, with no dialog.
                    if (initInfo != null && initInfo.MenstruationPushOnOff == 1) {
                        showTipsDialog(1);
                    } else {
                        sendNotice(0);
                    }
                    break;
            }
        }
    };

    private void showTipsDialog(final int pushStatus) {
        // The array needs at least four entries; index 3 is passed before index 2.
        String[] tips = getResources().getStringArray(R.array.billins_push_tips);
        DialogUtils.showCustomDialogV2(this,
                tips[0],
                tips[1], Gravity.CENTER,
                tips[3],
                tips[2],
                true, new DialogUtils.OnConfirmListener() {
                    @Override
                    public void onConfirmClick(Dialog dialog, int req, int which) {
                        // Only the button reported as which == 0 sends the change.
                        if (which == 0) {
                            sendNotice(pushStatus);
                        }
                    }
                }, 0);
    }

    private void sendNotice(final int pushStatus) {
        final BillingsInitInfo initInfo = ObtainInfoActivity.getBillingsInitInfo();
        // The value sent is the opposite of pushStatus: a current state of 1 sends 0, and 0 sends
        // 1.
        final BillingsPushMgrParam param = new BillingsPushMgrParam(DuduDoctorApplication.getSession().userId, pushStatus == 1 ? 0 : 1);
        // onError and onNext both dismiss this loading dialog; onCompleted does not touch it.
        showLoadingDialog();
        RestApi.newInstance().billingsPushOnOff(param)
                .subscribe(new Subscriber<RestApiResponse<NullResult>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissDialog();
                        showError(e);
                    }

                    @Override
                    public void onNext(RestApiResponse<NullResult> nullResultRestApiResponse) {
                        dismissDialog();
                        // On success the server's ErrorMessage is shown as a toast, and the new
                        // value is saved to the cache, which flips the popup label next time. A
                        // response that is not successful changes nothing.
                        if (nullResultRestApiResponse != null && nullResultRestApiResponse.isSuccess()) {
                            showToast(nullResultRestApiResponse.ErrorMessage);
                            // initInfo is read before the request; if it was null, the cache is
                            // not written.
                            if (initInfo != null) {
                                initInfo.MenstruationPushOnOff = param.MenstruationPushOnOff;
                                ObtainInfoActivity.saveBillingsInitInfo(initInfo);
                            }
                        }
                    }
                });
    }

    @Override
    public void onPageFinished(WebView view, String url) {
    }

    @Override
    public void onClientCallback(String method, HashMap<String, String> params, String originParam) {
        // Callbacks are ignored when the method name is empty or there is no network; names are
        // lower-cased, so matching ignores case.
        if (!TextUtils.isEmpty(method) && isNetworkConnected()) {
            method = method.toLowerCase();
            if ("onbillingsinited".equals(method)) {
                onBillingsInited();
            } else if ("ondateselected".equals(method)) {
                final String date = params.get("date");
                Logger.e("VVV", "" + date);
                // The title is set through runOnUiThread, so the change runs on the main thread
                // whichever thread delivers the callback.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setTitle(date);
                    }
                });
            }
        }
    }

    private void onBillingsInited() {
        // Opens a new instance in settings mode (toHere checks the session again), tells the
        // video-guide fragment to close, records the event and then finishes this setup screen.
        BillingsSettingActivity.toHere(BillingsSettingActivity.this, false);
        EventBus.getDefault().post(new BillingsVideoGuideInitFragment.OnCloseThisEvent());
        UmengEventHandler.submitEvent(BillingsSettingActivity.this, "dudu_BillingsFirst");
        finish();
    }

    @Override
    public boolean onPreBackPressed(boolean isHome) {
        boolean isInitUi = getIntent().getBooleanExtra(PARAM_IS_INIT_UI, false);
        // Settings mode finishes here. Init mode leaves that to the superclass, but the event is
        // posted in both modes and the superclass result is returned.
        if (!isInitUi) {
            finish();
        }
        EventBus.getDefault().post(new OnBillingsSettingMaybeChangedEvent());
        return super.onPreBackPressed(isHome);
    }

    /**
     * An event with no fields, used only as a signal that settings may have changed.
     */
    public static class OnBillingsSettingMaybeChangedEvent {

    }
}
