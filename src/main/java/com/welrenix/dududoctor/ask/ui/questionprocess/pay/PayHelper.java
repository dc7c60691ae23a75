/*
 * Starts Alipay or WeChat payments for an activity and reports Alipay results. pay runs the
 * blocking Alipay call on a new thread and posts the result string to a Handler. The Handler
 * parses the string with PayResult, shows a toast by status code and posts a WebpageNeedLoadEvent
 * on EventBus. weixinPay registers the app id and sends a converted request to the WeChat SDK;
 * nothing in this class receives its result.
 */
package com.welrenix.dududoctor.ask.ui.questionprocess.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.welrenix.dududoctor.ask.entity.PayResult;
import com.welrenix.dududoctor.ask.entity.WeiXinPayReq;
import com.welrenix.dududoctor.corelib.common.Constants;
import com.welrenix.dududoctor.corelib.view.GlobalToast;
import com.welrenix.dududoctor.corelib.webpage.WebpageActivity;

import de.greenrobot.event.EventBus;

public class PayHelper {


    /**
     * The no-argument Handler binds to the looper of the thread that builds PayHelper, so
     * PayHelper has to be constructed on a looper thread such as the main thread.
     */
    private Handler mHandler2 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case RQF_PAY: {
                    PayResult payResult = new PayResult((String) msg.obj);
                    // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
                    payResult.getResult();
                    // 9000 posts a success event. 8000 only shows a toast and posts nothing. Every
                    // other status posts a failure event, and only 4000 also shows a toast.
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
                    if (TextUtils.equals(resultStatus, "9000")) {
                        GlobalToast.showToast(mContext, "支付成功");
                        handlerPayed(true);
                    } else {
                        // 判断resultStatus 为非“9000”则代表可能支付失败
                        // “8000”代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
                        if (TextUtils.equals(resultStatus, "8000")) {
                            GlobalToast.showToast(mContext, "支付结果确认中");
                        } else {
                            // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
                            if (TextUtils.equals(resultStatus, "4000")) {
                                GlobalToast.showToast(mContext, "支付失败");
                            }
                            // Reached by every status except 9000 and 8000, including statuses
                            // that get no toast.
                            handlerPayed(false);
                        }
                    }
                    break;
                }
                case SDK_CHECK_FLAG: {
                    // Shows msg.obj as the text of the check result.
                    GlobalToast.showToast(mContext, "检查结果为：" + msg.obj);
                    break;
                }
                default:
                    break;
            }
        }
    };
    Activity mContext;
    private static final int SDK_CHECK_FLAG = 2;
    private static final int RQF_PAY = 1;


    public PayHelper(Activity context) {
        mContext = context;
    }

    public void pay(final String payInfo) {
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(mContext);
                alipay.checkAccountIfExist();
                if (alipay != null) {
                    // 调用支付接口
                    String result = alipay.pay(payInfo);

                    // The result string travels in msg.obj under RQF_PAY, so it is parsed on the
                    // Handler's thread rather than the worker thread.
                    Message msg = new Message();
                    msg.what = RQF_PAY;
                    msg.obj = result;
                    mHandler2.sendMessage(msg);
                }
            }
        };
        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    private void handlerPayed(boolean paySuccess) {
        // Success and failure post the same reload event.
        EventBus.getDefault().post(new WebpageActivity.WebpageNeedLoadEvent());
    }

    public void weixinPay(WeiXinPayReq weiXinPayReq){
        // A fresh IWXAPI is created on each call, and the app id is registered just before
        // sendReq.
        IWXAPI msgApi = WXAPIFactory.createWXAPI(mContext, null);
        PayReq req = weiXinPayReq.convert2PayReq();
        msgApi.registerApp(Constants.getWeixinPayAppId());
        msgApi.sendReq(req);
    }
}
