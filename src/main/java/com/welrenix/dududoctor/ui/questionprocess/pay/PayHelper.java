/*
 * Starts payments through two SDKs and reacts to the Alipay outcome. pay runs the blocking Alipay
 * call on a new thread and hands the raw result string to mHandler2, which parses it on the
 * handler's thread, shows a toast and, for most statuses, posts a WebpageNeedLoadEvent through
 * EventBus. weixinPay builds a WeChat request from a WeiXinPayReq and sends it through IWXAPI; its
 * outcome is not handled here. mContext is shared by both paths as the SDK context and the toast
 * context.
 */
package com.welrenix.dududoctor.ui.questionprocess.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.welrenix.dududoctor.common.Constants;
import com.welrenix.dududoctor.entity.PayResult;
import com.welrenix.dududoctor.entity.WeiXinPayReq;
import com.welrenix.dududoctor.ui.webpage.WebpageActivity;

import de.greenrobot.event.EventBus;

public class PayHelper {
    Activity mContext;

    public PayHelper(Activity context) {
        mContext = context;
    }

    private static final int SDK_CHECK_FLAG = 2;
    private static final int RQF_PAY = 1;
    /**
     * Returns at once; the result arrives later in mHandler2 as an RQF_PAY message whose obj is
     * the SDK's result string.
     */
    public void pay(String payInfo){
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(mContext);
                // 调用查询接口
                alipay.checkAccountIfExist();

                // 调用支付接口
                if (alipay != null) {
                    // PayTask.pay blocks until the user finishes or leaves the payment flow, which
                    // is why this runs off the calling thread.
                    String result = alipay.pay(payInfo);
                    Message msg = new Message();
                    msg.what = RQF_PAY;
                    msg.obj = result;
                    // Posting through the handler moves the toast and event work back onto the
                    // thread that owns mHandler2.
                    mHandler2.sendMessage(msg);
                }
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }
    /**
     * Built with the no-argument constructor, so it binds to the Looper of the thread that creates
     * this PayHelper; that thread needs a Looper, normally the main thread.
     */
    private Handler mHandler2 = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case RQF_PAY:
                {
                    PayResult payResult = new PayResult((String) msg.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(mContext, "支付成功", Toast.LENGTH_SHORT).show();
                        handlerPayed(true);
                    } else {
                        // Status 8000 only shows a toast and posts no event, unlike every other
                        // status.
                        if (TextUtils.equals(resultStatus, "8000")) {
                            Toast.makeText(mContext, "支付结果确认中",
                                    Toast.LENGTH_SHORT).show();

                        } else if (TextUtils.equals(resultStatus, "4000")) {
                            Toast.makeText(mContext, "支付失败", Toast.LENGTH_SHORT)
                                    .show();
                            handlerPayed(false);
                        } else {
                            // Any status other than 9000, 8000 and 4000, including a null status,
                            // still posts the reload event.
                            handlerPayed(false);
                        }
                    }
                    break;
                }
                case SDK_CHECK_FLAG: {
                    Toast.makeText(mContext, "检查结果为：" + msg.obj, Toast.LENGTH_SHORT)
                            .show();
                    break;
                }
                default:
                    break;
            }
        };
    };
    /**
     * The payed flag is not read, so success and failure post the same WebpageNeedLoadEvent.
     */
    private void handlerPayed(boolean payed) {
        EventBus.getDefault().post(new WebpageActivity.WebpageNeedLoadEvent());
    }
    public void weixinPay(WeiXinPayReq weiXinPayReq) {
        IWXAPI msgApi = WXAPIFactory.createWXAPI(mContext,null);
        PayReq payReq = weiXinPayReq.convert2PayReq();
        // The app is registered with the app id before sendReq so the request goes out under that
        // id.
        msgApi.registerApp(Constants.getWeixinPayAppId());
        msgApi.sendReq(payReq);
    }
}
