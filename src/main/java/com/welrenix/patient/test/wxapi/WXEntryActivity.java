/*
 * Handles results that the WeChat SDK sends back after a share or login request. onCreate hands
 * the launching intent to an IWXAPI, which calls back onResp on this activity. A login response
 * with a non-empty code is posted on the default EventBus as a WeiXinLoginEvent. Any other
 * response shows a toast for success (0) or cancel (-2). Every response path finishes the
 * activity.
 */
package com.welrenix.patient.test.wxapi;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.welrenix.dududoctor.ask.R;
import com.welrenix.dududoctor.corelib.common.Constants;
import com.welrenix.dududoctor.corelib.event.WeiXinLoginEvent;
import com.welrenix.dududoctor.corelib.utils.UIUtils;

import de.greenrobot.event.EventBus;

/**
 * 微信回调
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        api = WXAPIFactory.createWXAPI(this, Constants.getWeixinPayAppId());
        api.handleIntent(getIntent(), this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onReq(BaseReq req) {

    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp == null){
            finish();
        } else {
            SendAuth.Resp authReq = null;
            try{
                // If resp is not a SendAuth.Resp, the cast throws and authReq stays null, so the
                // response is handled as a share result.
                authReq = (SendAuth.Resp) resp;
            } catch(Exception ex){
                
            }
            if (authReq == null) {
                int error = resp.errCode;
                // Error codes other than 0 and -2 show no toast, but the activity still finishes.
                switch (error) {
                    case 0:
                        UIUtils.showToast(this, R.string.tip_share_succeed);
                        break;
                    case -2:
                        UIUtils.showToast(this, R.string.tip_share_canceled);
                        break;
                }
                finish();
            } else {
                // A null or empty code posts nothing, so listeners get no event and the activity
                // just closes.
                String code = authReq.code;
                // LoginFragment waits for the code as a WeiXinLoginEvent.
                if (!TextUtils.isEmpty(code)){
                    EventBus.getDefault().post(new WeiXinLoginEvent(code));
                }   
                finish();
            }
            
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        UIUtils.showToast(this, "哈哈哈哈");
    }
}
