/*
 * Shows the patient's balance and runs a recharge through either WeChat Pay or Alipay. Clicking a
 * payment row records mPayType and opens RechargeDialogFragment. The chosen amount comes back as a
 * RechargeEvent over EventBus, which this activity receives between onCreate and onDestroy. That
 * event submits an order to the server, and the matching listener either hands the order string to
 * AliPay on a worker thread or sends a PayReq through api. Both routes end in handlerPayed, Alipay
 * through mHandler and WeChat through a WeiXinPayEvent, and a successful payment opens
 * RechargeSuccessActivity with mMoney.
 */
package com.welrenix.patient.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alipay.android.app.sdk.AliPay;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.welrenix.dududoctor.corelib.entity.Patient;
import com.welrenix.library.entity.ResponseResult;
import com.welrenix.library.network.HttpSyncHandler;
import com.welrenix.dududoctor.corelib.utils.UIUtils;
import com.welrenix.patient.R;
import com.welrenix.dududoctor.corelib.common.Constants;
import com.welrenix.patient.entity.AlipayResult;
import com.welrenix.dududoctor.ask.entity.WeiXinPayReq;
import com.welrenix.patient.network.PatientRequestHandler;
import com.welrenix.patient.wxapi.WXPayEntryActivity;

import de.greenrobot.event.EventBus;

public class MyAccountActivity extends PatientBaseActivity implements View.OnClickListener {
    private static final String EXTRA_PATIENT = "Patient";
    private static final int RQF_PAY = 1;
    private static final int PAYTYPE_WEIXIIN = 0;
    private static final int PAYTYPE_ZHIFUBAO = 1;
    @InjectView(R.id.tv_account)
    TextView mTvAccount;
    @InjectView(R.id.view_zhifubao)
    RelativeLayout mViewZhifubao;
    @InjectView(R.id.view_weixin)
    RelativeLayout mViewWeixin;

    /**
     * Amount of the order in progress, in hundredths; each RechargeEvent sets it, and handlerPayed
     * reads it when the payment result arrives.
     */
    int mMoney;
    /**
     * Created on the main thread, so messages posted from the payment thread are handled on the UI
     * thread; only RQF_PAY is acted on.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case RQF_PAY: {
                    AlipayResult alipayResult = (AlipayResult) msg.obj;
                    handlerPayed(alipayResult.resultCode == AlipayResult.SUCCESS);
                    break;
                }
                default:
                    break;
            }
        }
    };
    private IWXAPI api;
    /**
     * Stays -1 until a payment row is clicked; any value other than PAYTYPE_WEIXIIN takes the
     * Alipay path.
     */
    private int mPayType = -1;
    HttpSyncHandler.OnResponseListener<String> onResponseListener = new HttpSyncHandler.OnResponseListener<String>() {
        @Override
        public void onSuccess(final ResponseResult<String> result) {
            showLoadingDialog(false);
            // alipay.pay blocks until the payment flow returns, so it runs off the main thread and
            // reports back by posting an RQF_PAY message to mHandler.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // 构造AlipayPay对象
                    AliPay alipay = new AliPay(MyAccountActivity.this, mHandler);
                    // 调用支付接口
                    String resultStr = alipay.pay(result.mResultResponse);
                    AlipayResult alipayResult = new AlipayResult(resultStr);
                    alipayResult.parseResult();
                    Message message = mHandler.obtainMessage(RQF_PAY);
                    message.obj = alipayResult;
                    mHandler.sendMessage(message);
                }
            }).start();
        }

        @Override
        public void onFailure(ResponseResult<String> errorResult) {
            showLoadingDialog(false);
        }
    };
    HttpSyncHandler.OnResponseListener<WeiXinPayReq> onWeichatResponseListener = new HttpSyncHandler.OnResponseListener<WeiXinPayReq>() {
        @Override
        public void onSuccess(final ResponseResult<WeiXinPayReq> result) {
            showLoadingDialog(false);
            // A successful response with no body is shown to the user the same way as a failure.
            if (result.mResultResponse != null) {
                PayReq payReq = result.mResultResponse.convert2PayReq();
                // The outcome is not returned here; it arrives later as a WeiXinPayEvent.
                api.sendReq(payReq);
            } else {
                UIUtils.showToast(MyAccountActivity.this, R.string.progress_open_wechatpay_error);
            }
        }

        @Override
        public void onFailure(ResponseResult<WeiXinPayReq> errorResult) {
            showLoadingDialog(false);
            UIUtils.showToast(MyAccountActivity.this, R.string.progress_open_wechatpay_error);
        }
    };


    public static void intent2Here(Context context, Patient patient) {
        Intent intent = new Intent(context, MyAccountActivity.class);
        intent.putExtra(EXTRA_PATIENT, patient);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myaccount);
        ButterKnife.inject(this);
        // The WeChat pay app id is registered before any PayReq can be sent through api.
        api = WXAPIFactory.createWXAPI(this, Constants.getWeixinPayAppId(), true);
        api.registerApp(Constants.getWeixinPayAppId());

        mViewWeixin.setOnClickListener(this);
        mViewZhifubao.setOnClickListener(this);
        // Registration comes before the dialog can post a RechargeEvent. onDestroy unregisters so
        // that events no longer reach a destroyed activity.
        EventBus.getDefault().register(this);

        Patient patient = getIntent().getParcelableExtra(EXTRA_PATIENT);
        // Money is stored in hundredths, e.g. 1234 becomes 12.34 before it is formatted with
        // price_str.
        float money = patient.Money / (float) 100;
        String moneyStr = getString(R.string.price_str, money);
        SpannableString spannableString = new SpannableString(moneyStr);
        AbsoluteSizeSpan smallsizeSpan = new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.font_middle));
        // Only the first character of the formatted string gets the font_middle size; the rest
        // keeps the view's default size.
        spannableString.setSpan(smallsizeSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTvAccount.setText(spannableString);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.view_weixin) {
            mPayType = PAYTYPE_WEIXIIN;
        } else if (v.getId() == R.id.view_zhifubao) {
            mPayType = PAYTYPE_ZHIFUBAO;
        }
        RechargeDialogFragment rechargeDialogFragment = new RechargeDialogFragment();
        rechargeDialogFragment.show(getSupportFragmentManager(), "RechargeDialogFragment");
    }

    public void onEventMainThread(RechargeDialogFragment.RechargeEvent rechargeEvent) {
        // Converts the whole amount from the dialog to hundredths, e.g. 50 becomes 5000, the same
        // scale as Patient.Money.
        mMoney = rechargeEvent.money * 100;
        showLoadingDialog(true);
        if (mPayType == PAYTYPE_WEIXIIN)
            PatientRequestHandler.newInstance(this).submitWeiXinOrderAccount(getSession().mUserId, mMoney, onWeichatResponseListener);
        else
            PatientRequestHandler.newInstance(this).submitAlipayOrderAccount(getSession().mUserId, mMoney, onResponseListener);
    }

    private void handlerPayed(boolean paySuccess) {
        // A failed or cancelled payment does nothing here and leaves the user on this screen.
        if (paySuccess)
            RechargeSuccessActivity.intent2Here(this, mMoney);
    }

    public void onEventMainThread(WXPayEntryActivity.WeiXinPayEvent weiXinPayEvent) {
        handlerPayed(weiXinPayEvent.mIsSuccess);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.myaccount, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean bRet = false;
        // The recharge-info item opens RechargeInfoActivity; any other item falls back to the base
        // class handling.
        if (item.getItemId() == R.id.action_rechargeinfo) {
            Intent intent = new Intent(this, RechargeInfoActivity.class);
            startActivity(intent);
            bRet = true;
        } else {
            bRet = super.onOptionsItemSelected(item);
        }
        return bRet;
    }
}
