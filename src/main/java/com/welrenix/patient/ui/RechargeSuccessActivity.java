/*
 * Shows the recharged amount and then returns the user to the main screen. intent2Here passes the
 * amount as an int extra. onCreate reads it, divides it by 100 for display, and posts an event
 * asking the account view to reload its balance. The done button and the back press share one
 * path, which opens the main pager and closes this screen.
 */
package com.welrenix.patient.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.welrenix.patient.R;

import de.greenrobot.event.EventBus;

/**
 * 充值成功页
 */
public class RechargeSuccessActivity extends PatientBaseActivity {

    @InjectView(R.id.tv_money)
    TextView mTvMoney;
    private static final String EXTRA_MONEY = "EXTRA_MONEY";//int to 元
    @InjectView(R.id.btn_done)
    Button mBtnDone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_success);
        ButterKnife.inject(this);
        mBtnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPrePressBackBtn();
            }
        });
        // Defaults to 0 when no amount was passed. For example, 5000 is formatted from 50.0.
        int money = getIntent().getIntExtra(EXTRA_MONEY, 0);
        mTvMoney.setText(getString(R.string.price_str2, money / 100f));

        //充值成功后刷新我页面的余额
        EventBus.getDefault().post(new MainTabMeFragment.AccountNeedLoadEvent(-1));
    }

    @Override
    protected boolean onPrePressBackBtn() {
        // Opens the main pager with argument 3, then finishes this screen.
        MainPagerActivity.intent2Here(this, 3);
        finish();
        return true;
    }

    public static void intent2Here(Context context, int money) {
        Intent intent = new Intent(context, RechargeSuccessActivity.class);
        intent.putExtra(EXTRA_MONEY, money);
        context.startActivity(intent);
    }
}
