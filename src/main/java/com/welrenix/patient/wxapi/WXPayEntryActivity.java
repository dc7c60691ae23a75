/*
 * Receives the payment result back from WeChat. onCreate hands the launching intent to the SDK,
 * which calls onResp with the response. onResp turns errCode into a paid or not-paid flag, posts
 * it on the default EventBus as two events (one for each kind of paying screen) and closes the
 * activity.
 */
package com.welrenix.patient.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.welrenix.dududoctor.ask.ui.questionprocess.pay.PayFragment;
import com.welrenix.dududoctor.corelib.common.Constants;

import de.greenrobot.event.EventBus;

/**
 * 微信支付回调: WeChat opens it with the payment's result, which goes on to the paying screen as
 * PayFragment.OnWeiXinPaySuccessEvent (0 = paid), and to the 3.x paying screens as WeiXinPayEvent.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IWXAPI api = WXAPIFactory.createWXAPI(this, Constants.getWeixinPayAppId());
        // An intent the SDK does not recognise gets no callback, so the activity closes here
        // instead of staying open and empty.
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        EventBus.getDefault().post(new PayFragment.OnWeiXinPaySuccessEvent(resp.errCode == 0));
        EventBus.getDefault().post(new WeiXinPayEvent(resp.errCode == 0));
        finish();
    }

    public static class WeiXinPayEvent {
        public boolean mIsSuccess;

        public WeiXinPayEvent(boolean isSuccess) {
            mIsSuccess = isSuccess;
        }
    }
}
