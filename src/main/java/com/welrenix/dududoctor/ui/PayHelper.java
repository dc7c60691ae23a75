/*
 * Starts payments through two SDKs. pay runs the Alipay PayTask on a worker thread and posts its
 * raw result to mHandler2, which shows a toast and may post a page-reload event. weixinPay builds
 * a WeChat request and sends it without waiting for an answer. mHandler2 binds to the looper of
 * the thread that constructs PayHelper, so construction must happen on a looper thread, normally
 * the main one, for the toasts.
 */
package com.welrenix.dududoctor.ui;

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

import de.greenrobot.event.EventBus;

public class PayHelper {

	private static final int SDK_CHECK_FLAG = 2;
	private Handler mHandler2 = new Handler() {
		public void handleMessage(Message msg) {
			PayResult payResult;
			switch (msg.what) {
				// Status 8000 only shows a toast and triggers no refresh. Status 4000 shows a
				// toast and refreshes. Any other non-9000 status refreshes silently.
				case RQF_PAY: {
					payResult = new PayResult((String) msg.obj);
					payResult.getResult();// 同步返回需要验证的信息
					String resultStatus = payResult.getResultStatus();
					// 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
					if (TextUtils.equals(resultStatus, "9000")) {
						Toast.makeText(mContext, "支付成功", Toast.LENGTH_SHORT).show();
						handlerPayed(true);

					} else {
						// 判断resultStatus 为非"9000"则代表可能支付失败
						// "8000"-支付结果确认中
						// 其他值就可以判断为支付失败

						if (TextUtils.equals(resultStatus, "8000")) {
							Toast.makeText(mContext, "支付结果确认中", Toast.LENGTH_SHORT).show();

						} else if (TextUtils.equals(resultStatus, "4000")) {
							Toast.makeText(mContext, "支付失败", Toast.LENGTH_SHORT).show();
							handlerPayed(false);
						} else {
							handlerPayed(false);
						}

					}
					break;
				}
				// Shows msg.obj in a toast; only messages with this what value reach this branch.
				case SDK_CHECK_FLAG: {
					Toast.makeText(mContext, "检查结果为：" + msg.obj,
							Toast.LENGTH_SHORT).show();
					break;
				}
				default:
					break;
			}
		};
	};

	private static final int RQF_PAY = 1;
	Activity mContext;

	public PayHelper(Activity mContext) {
		super();
		this.mContext = mContext;
	}
	/**
	 * The Alipay pay call blocks until the payment flow returns, so it runs on a new thread and
	 * its result string crosses back through mHandler2.
	 */
	public void pay(final String payInfo){
		Runnable payRunnable = new Runnable() {

					@Override
					public void run() {
						// 构造PayTask 对象
						PayTask alipay = new PayTask(mContext);
						alipay.checkAccountIfExist();
						// 调用支付接口，获取支付结果
						if (alipay != null) {
							String result = alipay.pay(payInfo);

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

	/**
	 * Both outcomes post the same reload event, so the web page loads again whatever the flag.
	 */
	private void handlerPayed(boolean paySuccess) {
		// 刷新页面
		EventBus.getDefault().post(new WebpageActivity.WebpageNeedLoadEvent());
	}

	public void weixinPay(WeiXinPayReq weiXinPayReq){
		IWXAPI msgApi = WXAPIFactory.createWXAPI(mContext, null);
		PayReq payReq = weiXinPayReq.convert2PayReq();
		// Registers the configured app id on this API instance, then sends the converted request.
		msgApi.registerApp(Constants.getWeixinPayAppId());
		msgApi.sendReq(payReq);
	}

}
