/*
 * Runs the payment step of a diagnosis question and settles it by a free re-ask, a coupon, WeChat
 * Pay or Alipay. onCreate builds a PayParam from the arguments, and onCreateView hides the screen
 * and asks the server for the question's status. The reply fills mPayParam and calls initView,
 * which works out the amount due in cents and picks payType. After that, the checkbox listener
 * keeps payType in step with the chosen method, and the pay button sends it through doPay to the
 * matching request. Results arrive through Retrofit callbacks, a Handler fed by the Alipay worker
 * thread, and EventBus events; a successful payment opens the appraisal screen and posts
 * QuestionRecordChangedEvent.
 */
package com.welrenix.dududoctor.ui;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.IntDef;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.orhanobut.logger.Logger;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.welrenix.dududoctor.R;
import com.welrenix.dududoctor.common.Config;
import com.welrenix.dududoctor.common.Constants;
import com.welrenix.dududoctor.common.LocalConfig;
import com.welrenix.dududoctor.databinding.PayDataBinding;
import com.welrenix.dududoctor.entity.AlipayOrderInfo;
import com.welrenix.dududoctor.entity.CheckStatusForService;
import com.welrenix.dududoctor.entity.CouponInfo;
import com.welrenix.dududoctor.entity.Doctor;
import com.welrenix.dududoctor.entity.NullResult;
import com.welrenix.dududoctor.entity.PayInfo;
import com.welrenix.dududoctor.entity.PayParam;
import com.welrenix.dududoctor.entity.PayResult;
import com.welrenix.dududoctor.entity.RestApiResponse;
import com.welrenix.dududoctor.entity.WeixinOrderInfo;
import com.welrenix.dududoctor.network.DuduDoctorRequestHandler;
import com.welrenix.dududoctor.network.ResultHandler;
import com.welrenix.dududoctor.service.FreeDiagnosisIntentService;
import com.welrenix.dududoctor.ui.base.BaseFragment;
import com.welrenix.dududoctor.ui.main.MainTabActivity;
import com.welrenix.dududoctor.ui.main.QuestionRecordActivity;
import com.welrenix.dududoctor.utils.DateFormatUtil;
import com.welrenix.dududoctor.utils.FresoUtils;

import de.greenrobot.event.EventBus;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class PayFragment extends BaseFragment {
	public static final String PARAM_FROMCLASS = "param_fromclass";
	public static final String PARAM_DOCTORID = "param_doctorid";
	public static final String PARAM_QUESTIONID = "param_questionid";

	/**
	 * Filled from the status reply; null until that reply arrives, so the doctor header stays
	 * empty on failure.
	 */
	private Doctor mDoctor;
	private PayParam mPayParam;
	/**
	 * Screen class passed in by the caller and forwarded unchanged to AppraiseDoctorActivity after
	 * a successful payment.
	 */
	private Class mFromClass;
	private UiHolder uiHolder = new UiHolder();
	private PayDataBinding binding;
	/**
	 * Starts as an empty object and is replaced by the server's reply before initPayInfoView reads
	 * its consultation and technology prices.
	 */
	private CheckStatusForService checkStatusForService = new CheckStatusForService();


	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The title is entry index 3 of step_diagnosis, matching stepView.stepTo(3) in
		// onCreateView. It is written into the arguments before super.onCreate runs.
		if (getArguments() != null) {
			getArguments().putString("param_title",
					getResources().getStringArray(R.array.step_diagnosis)[3]);
		}
		super.onCreate(savedInstanceState);
		// Without arguments mPayParam stays null, so getQuestionInfo and initPayInfoView do
		// nothing and the root view stays invisible.
		if (getArguments() != null) {
			mPayParam = new PayParam();
			// The session user id is narrowed to int to fit PayParam.UserId.
			mPayParam.UserId = (int) getSession().userId;
			mPayParam.DoctorId = getArguments().getInt(PARAM_DOCTORID);
			mPayParam.QuestionId = getArguments().getInt(PARAM_QUESTIONID);
			mFromClass = (Class) getArguments().getSerializable(PARAM_FROMCLASS);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		binding = DataBindingUtil.inflate(inflater, R.layout.fragment_pay, container, false);
		binding.setUiHolder(uiHolder);
		// onCreateView can run more than once for the same fragment instance, so registering again
		// is avoided; onDestroy unregisters.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		binding.stepView.stepTo(3);
		// The whole screen stays hidden until a valid status reply makes vgRoot visible, so no
		// stale or default prices are ever shown.
		binding.vgRoot.setVisibility(View.INVISIBLE);
		binding.vgSectionPay.setVisibility(View.GONE);
		// Both method checkboxes are cleared here, before ccl is attached, so this does not yet
		// touch payType.
		setPaySectionEnabled(false);
		binding.btnPayment.setEnabled(false);
		initPaymentDetailView(false);
		binding.vgSectionOperation.setVisibility(View.GONE);
		// Get latest payment info
		getQuestionInfo();

		return binding.getRoot();
	}

	/**
	 * Fetches the question's current status and price, decides between the free and paid layouts,
	 * and copies money, creation time, coupon and doctor into mPayParam. A null body or a non-OK
	 * status goes to ResultHandler and leaves the screen hidden.
	 */
	private void getQuestionInfo() {
		if (mPayParam != null) {
			showLoadingDialog();
			DuduDoctorRequestHandler.newInstance(getActivity())
					.questionStatus(mPayParam.UserId, mPayParam.QuestionId,
							new Callback<RestApiResponse<CheckStatusForService>>() {
								@Override
								public void success(RestApiResponse<CheckStatusForService> result, Response response) {
									dismissDialog();
									CheckStatusForService data = result == null ? null : result.Result;
									if (data != null && RestApiResponse.isStatusOk(result)) {
										binding.vgRoot.setVisibility(View.VISIBLE);
										PayFragment.this.checkStatusForService = data;
										// PayStatus 4 marks the question free and starts the
										// free-diagnosis service at once; any other value except 2
										// clears IsFree. With 2, IsFree keeps whatever mPayParam
										// already holds.
										if (data.PayStatus != 2) {
											if (data.PayStatus == 4) {
												mPayParam.IsFree = 1;
                                                FreeDiagnosisIntentService.startFreeDiganosis(getActivity(), mPayParam.UserId, mPayParam.QuestionId);
											}else{
												mPayParam.IsFree = 0;
											}
										}
										if (1 == mPayParam.IsFree) {
											binding.vgSectionPayFree.setVisibility(View.VISIBLE);
											binding.vgSectionPayPay.setVisibility(View.GONE);
											// TextUtils.isEmpty covers both null and "", so either
											// falls back to the default free-reason text.
											binding.tvFreeDiagnosis.setText(TextUtils.isEmpty(data.FreeCause) ? getString(R.string.text_free_reason) : data.FreeCause);
										} else {
											binding.vgSectionPayFree.setVisibility(View.GONE);
											binding.vgSectionPayPay.setVisibility(View.VISIBLE);
										}
										// get latest data from server
										mPayParam.Money 		= data.Money;
										mPayParam.CreateTime 	= data.CreateTime;
										mPayParam.Coupons 		= data.Coupons;
										mDoctor					= data.DoctorInfo;
                                        binding.vgSectionOperation.setVisibility(View.VISIBLE);
                                        // The listeners must be attached before initView, because
                                        // initPayInfoView checks the WeChat box by default and
                                        // that change is what moves payType to PAY_WEIXIN.
                                        binding.rbWeixin.setOnCheckedChangeListener(ccl);
                                        binding.rbZhifubao.setOnCheckedChangeListener(ccl);
										// Update fragment ui
										initView();

									} else {
										ResultHandler.handleError(getActivity(), result);
									}
								}

								@Override
								public void failure(RetrofitError error) {
									dismissDialog();
									ResultHandler.handleError(getActivity(), error);
								}
							});
		}
	}

	private void initDoctorInfoView() {
		if (mDoctor != null) {
			binding.tvDocDetail.setText(mDoctor.NickName+" "+mDoctor.DepartmentName+" "+mDoctor.ProfessionTitle);
			binding.tvDocHospital.setText(mDoctor.HospitalName);
			FresoUtils.setImageByUrl(binding.ivHead, mDoctor.Head, R.drawable.ic_doctor_head);

		}
	}

	private void initDateInfoView() {
		if (mPayParam != null) {
			// CreateTime is turned into a string by concatenation before DateFormatUtil formats it
			// with this pattern.
			binding.tvDate.setText(DateFormatUtil.formatTo("yyy.MM.dd HH:mm", mPayParam.CreateTime + ""));
		}
	}
	/**
	 * Amount still owed, in cents, after any coupon; it is displayed divided by 100.
	 */
	int 	payNeed = 0;
	/**
	 * Current settlement mode, one of the PayType values. It starts at PAY_NEED_CHOICE_PAY_TYPE
	 * (-1), so pressing pay before any choice only shows a prompt.
	 */
	int		payType = -1;

	/**
	 * Sets payType, payNeed and the button text from IsFree and the coupon. Example: Money 3000
	 * with a coupon of 2000 gives payNeed 1000, shown as 10.00, and makes the method choice
	 * visible. A coupon of 5000 gives payNeed 0 and PAY_COUPON. This runs again whenever a coupon
	 * comes back from the web page.
	 */
	private void initPayInfoView() {
		if (mPayParam != null) {
			binding.tvConsultPrice.setText(getString(R.string.text_money, checkStatusForService.ConsultationMoney / 100f));
			binding.tvTecPrice.setText(getString(R.string.text_money, checkStatusForService.TechnologyMoney / 100f));
			payNeed = mPayParam.Money;
			CouponInfo coupon = mPayParam.Coupons;
			String desCoupon = "无可用优惠券";
			String btnText = "去支付";

			boolean paySectionVisible = false;
			if (1 == mPayParam.IsFree) {
				binding.vgCoupon.setVisibility(View.GONE);
				btnText = "再问一次";
				payNeed = 0;
				payType = PayType.PAY_FREE;
			} else {
				binding.vgCoupon.setVisibility(View.VISIBLE);
				if (coupon != null) {
					// Type -1 is labelled as an enterprise user and covers the full price:
					// coupon.Money is overwritten with Money, so the later minimum equals the
					// whole price.
					if (-1 == coupon.Type) {
						String string = getString(R.string.text_money_, mPayParam.Money / 100f);
						desCoupon = "企业用户";
						coupon.Money = mPayParam.Money;
						payNeed = 0;
						btnText = "下一步";
						payType = PayType.PAY_COUPON;
					} else {
						desCoupon = getString(R.string.text_money_, coupon.Money / 100f);
						// A coupon equal to or above the price settles the whole question. Only a
						// smaller coupon leaves a remainder that needs a payment method.
						if (coupon.Money - mPayParam.Money >= 0) {
							payNeed = 0;
							btnText = "下一步";
							payType = PayType.PAY_COUPON;
						} else {
							paySectionVisible = true;
							payNeed = mPayParam.Money - coupon.Money;
							payType = PayType.PAY_NEED_CHOICE_PAY_TYPE;
						}
					}
				} else {
					// With no coupon, payType is not assigned here; it takes its value from the
					// WeChat default checked below.
					paySectionVisible = true;
				}
			}
			// Amount covered by the coupon in currency units. Example: Money 3000 and coupon 2000
			// give 20.0, shown with text_coupon_pay; no coupon gives 0 and the no-coupon text.
			float min = Math.min(mPayParam.Money, coupon == null ? 0 : coupon.Money) /100f;
			binding.btnQuit.setVisibility(payType == PayType.PAY_FREE ? View.VISIBLE : View.GONE);
			binding.tvPaymentDetail.setText(Html.fromHtml(min == 0 ? getString(R.string.text_coupon_no_pay) : getString(R.string.text_coupon_pay, min)));
			binding.btnPayment.setEnabled(true);
			binding.vgSectionPay.setVisibility(paySectionVisible ? View.VISIBLE : View.GONE);
			// Reapplies the current expanded or collapsed state of the price breakdown, which is
			// stored as tvPaymentDetail's selected flag.
			initPaymentDetailView(binding.tvPaymentDetail.isSelected());
			binding.dividerPaysection.setVisibility(paySectionVisible ? View.VISIBLE : View.GONE);

			// Clearing both boxes and then checking WeChat fires ccl each time, so payType ends as
			// PAY_WEIXIN whenever a payment method is needed.
			if (paySectionVisible) {
				Logger.e("GGGG", "default---weixin");
				for (int id : rbIds) {
					((CheckBox) getView().findViewById(id)).setChecked(false);
				}
				binding.rbWeixin.setChecked(true);
			}
			binding.tvCouponPrice.setText(desCoupon);
			binding.btnPayment.setText(btnText);
			float pm = (float) (payNeed/100f);
			String payText = getString(R.string.text_money, pm);
			binding.tvPayPrice.setText(payText);
            // The same amount appears twice: through the money resource and as a bare two-decimal
            // number, e.g. 1000 cents gives "10.00".
            binding.tvPayPriceAll.setText(String.format("%1$.2f", pm));
		}
	}

	private void initView() {
		initDoctorInfoView();
		initDateInfoView();
		// Clears both checkboxes before initPayInfoView picks the default method.
		setPaySectionEnabled(true);
		initPayInfoView();
	}

	/**
	 * The selected state of tvPaymentDetail doubles as the flag for whether the price breakdown is
	 * open.
	 */
	private void initPaymentDetailView(boolean isShowDetail) {
		binding.tvPaymentDetail.setSelected(isShowDetail);
		binding.vgSectionPrice.setVisibility(isShowDetail ? View.VISIBLE : View.GONE);
		if (isShowDetail) {
			// Scrolls to the bottom so the newly opened breakdown is in view.
			binding.scrollView.fullScroll(View.FOCUS_DOWN);
		}
	}

	/**
	 * Click handlers reached through the data-binding variable set in onCreateView.
	 */
	public class UiHolder {
		public void toCoupon(View view) {
			// The coupon web page sends its choice back as WebpageActivity.OnDataCallbackEvent,
			// which is handled near the end of this class.
			WebpageActivity.intent2Here(getActivity(), "", Config.generateConponUrl(0));
		}

		public void toPay(View view) {
			// isFastDoubleClick throttles repeated taps so that doPay does not start two payment
			// requests.
			if (!isFastDoubleClick())doPay();
		}

		public void toQuit(View view) {
			getActivity().finish();
		}

		public void paymentDetils(View view) {
			// Toggles the breakdown by inverting the clicked view's current selected state.
			initPaymentDetailView(!view.isSelected());
		}
	}

	/**
	 * Source-only IntDef listing the allowed payType values for lint checks.
	 */
	@Retention(RetentionPolicy.SOURCE)
	@IntDef({PayType.PAY_COUPON, PayType.PAY_FREE, PayType.PAY_NEED_CHOICE_PAY_TYPE, PayType.PAY_WEIXIN, PayType.PAY_ZHIFUBAO})
	@interface PayTypeWhere {
	}

	/**
	 * PAY_FREE and PAY_COUPON need no payment method; PAY_ZHIFUBAO and PAY_WEIXIN start an
	 * external payment.
	 */
	interface PayType {
		int PAY_NEED_CHOICE_PAY_TYPE = -1;
		int PAY_FREE = 0;
		int PAY_COUPON = 1;
		int PAY_ZHIFUBAO = 2;
		int PAY_WEIXIN = 3;
	}

	/**
	 * The two checkboxes that act as a single-choice group of payment methods.
	 */
	int[] rbIds = new int[]{R.id.rb_weixin, R.id.rb_zhifubao};
	/**
	 * Keeps at most one method checked and maps the checked box to payType. Unchecking the other
	 * box fires this listener again with isChecked false, and that call recomputes the same
	 * result. If the user unchecks the only checked box, payType goes back to
	 * PAY_NEED_CHOICE_PAY_TYPE. Free and coupon settlements are never overwritten here.
	 */
	private CompoundButton.OnCheckedChangeListener ccl = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			int checkedId = buttonView.getId();
			// 钳制选中
			if (isChecked) {
				for (int id : rbIds) {
					if (id != checkedId) {
						((CheckBox) (binding.getRoot().findViewById(id))).setChecked(false);
					}
				}
			}
			// 数据处理
			boolean cWeixin = ((CheckBox) (binding.getRoot().findViewById(R.id.rb_weixin))).isChecked();
			boolean cZhifubao = ((CheckBox) (binding.getRoot().findViewById(R.id.rb_zhifubao))).isChecked();
			if (isNeedNotToPay(payType)) {
				Logger.e("GGGG", "不支付-----");
			} else {
				if (cWeixin) {
					payType = PayType.PAY_WEIXIN;
				} else if (cZhifubao) {
					payType = PayType.PAY_ZHIFUBAO;
				} else {
					payType = PayType.PAY_NEED_CHOICE_PAY_TYPE;
				}
			}
		}
	};

	/**
	 * 免费诊断或者使用优惠券三种支付方式不得
	 */
	private boolean isNeedNotToPay(int payType) {
		// True only for PAY_FREE and PAY_COUPON.
		int[] notPay = new int[]{PayType.PAY_FREE, PayType.PAY_COUPON};
		boolean result = false;
		for (int i : notPay) {
			if (i == payType) {
				result = true;
				break;
			}
		}
		return result;
	}

	/**
	 * Unchecks every method box; once ccl is attached, each change also recomputes payType.
	 */
	private void setPaySectionEnabled(boolean enabled){
		for (int id : rbIds) {
			CheckBox ck = (CheckBox) binding.getRoot().findViewById(id);
			ck.setChecked(false);
		}
	}

	private void doPay() {
		// Without a coupon, a placeholder with CouponAndEnterpriseId -1 is stored in mPayParam so
		// that PayInfo can read coupon fields. It stays there for later taps.
		if (mPayParam.Coupons == null) {
			mPayParam.Coupons = new CouponInfo();
			mPayParam.Coupons.CouponAndEnterpriseId = -1;
		}
		final PayInfo payInfo = new PayInfo((int) mPayParam.UserId, mPayParam.QuestionId,
				mPayParam.DoctorId, mPayParam.Coupons.CouponAndEnterpriseId, mPayParam.Coupons.Type, mPayParam.Coupons.CouponAndEnterpriseId);
		// Dispatches on payType. Both external methods first check that the payment app is
		// installed and show a toast instead of sending the order request if it is not.
		if (PayType.PAY_NEED_CHOICE_PAY_TYPE == payType) {
			Logger.e("GGGG", "请选择支付方式");
			showToast("请选择支付方式");
		} else if (PayType.PAY_COUPON == payType) {
			Logger.e("GGGG", "优惠券支付");
			couponsPay(payInfo);
		} else if (PayType.PAY_FREE == payType){
			Logger.e("GGGG", "免单-ask again");
			diagnosisAgain((int) mPayParam.UserId, mPayParam.QuestionId);
		} else if (PayType.PAY_WEIXIN == payType) {
			Logger.e("GGGG", "微信支付");
			IWXAPI api = WXAPIFactory.createWXAPI(getActivity(), Constants.getWeixinPayAppId(), true);
			api.registerApp(Constants.getWeixinPayAppId());
			if (!api.isWXAppInstalled()) {
				showToast(R.string.install_not_weixin);
			} else {
				weixinPay(payInfo);
			}
		} else if (PayType.PAY_ZHIFUBAO == payType) {
			Logger.e("GGGG", "支付宝支付");
			if (!isZhifubaoInstalled()) {
				showToast("请安装支付宝客户端");
			} else {
				zhifubaoPay(payInfo);
			}
		}
	}


	/**
	 * 支付宝客户端是否已安装
	 */
	private boolean isZhifubaoInstalled() {
		PackageInfo packageInfo = null;
		try {
			// getPackageInfo throws NameNotFoundException when the Alipay package is absent;
			// packageInfo then stays null and the method returns false.
			packageInfo = getActivity().getPackageManager().getPackageInfo("com.eg.android.AlipayGphone", 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return packageInfo != null;
	}


	private void couponsPay(final PayInfo payInfo) {
		showLoadingDialog();

		getRequestHandler().couponPay(payInfo, new Callback<RestApiResponse<NullResult>>() {
			@Override
			public void success(RestApiResponse<NullResult> result, Response response) {
				dismissDialog();
				ResultHandler.handleError(getActivity(), result);
				// finish() only schedules closing the activity, so getActivity() still returns it
				// when starting the appraisal screen on the next line.
				if (RestApiResponse.isStatusOk(result)) {
					getActivity().finish();

					AppraiseDoctorActivity.intent2Here(getActivity(), payInfo.QuestionId, payInfo.DoctorId, mFromClass);

					// 提示主页更新问诊记录
					EventBus.getDefault().post(new QuestionRecordActivity.QuestionRecordChangedEvent());

				}

			}

			@Override
			public void failure(RetrofitError error) {
				dismissDialog();
				ResultHandler.handleError(getActivity(), error);

			}
		});
	}

	private void freeDiagnosis(final PayInfo payInfo) {
		showLoadingDialog();

		getRequestHandler().freeDiagnosis(payInfo, new Callback<RestApiResponse<NullResult>>() {
			@Override
			public void success(RestApiResponse<NullResult> result, Response response) {
				dismissDialog();
				ResultHandler.handleError(getActivity(), result);
				// On success this opens the main tab screen, posts the record-changed event and
				// closes the current activity.
				if (RestApiResponse.isStatusOk(result)) {
					toOtherActivity(MainTabActivity.class);

					// 提示主页更新问诊记录
					EventBus.getDefault().post(new QuestionRecordActivity.QuestionRecordChangedEvent());
					getActivity().finish();

				}

			}

			@Override
			public void failure(RetrofitError error) {
				dismissDialog();
				ResultHandler.handleError(getActivity(), error);

			}
		});
	}

	/** 重新提问,规定时间内等待医生诊断 */
	private void diagnosisAgain(int userId, int questionId) {
		showLoadingDialog();

		getRequestHandler().commitDiagnosisAgain(userId, questionId, new Callback<RestApiResponse<CheckStatusForService>>() {
			@Override
			public void success(RestApiResponse<CheckStatusForService> result, Response response) {
				dismissDialog();
				CheckStatusForService csfs = result == null ? null : result.Result;
				if (RestApiResponse.isStatusOk(result) && csfs != null) {
					// Records the resubmission time in milliseconds under "SubmitTime" before
					// opening the waiting screen for the question id returned by the server.
					LocalConfig.putLong("SubmitTime", System.currentTimeMillis());
					DiagnosisWaitingCallActivity.intent2Here(getActivity(), csfs.QuestionId);
					getActivity().finish();
				} else {
					ResultHandler.handleError(getActivity(), result);
				}

			}

			@Override
			public void failure(RetrofitError error) {
				dismissDialog();
				ResultHandler.handleError(getActivity(), error);

			}
		});
	}

	private void weixinPay(PayInfo payInfo) {
		showLoadingDialog();

		getRequestHandler().weixinPay(payInfo, new Callback<RestApiResponse<WeixinOrderInfo>>() {
			@Override
			public void success(RestApiResponse<WeixinOrderInfo> doctorRestApiResponse, Response response) {
				dismissDialog();

				if (doctorRestApiResponse.Result != null) {
					// Turns the order returned by the server into a PayReq and hands it to the
					// WeChat app. Nothing here waits for the outcome; this fragment reacts to it
					// only through OnWeiXinPaySuccessEvent.
					IWXAPI msgApi = WXAPIFactory.createWXAPI(getActivity(), null);
					PayReq payReq = doctorRestApiResponse.Result.OrderInfo.convert2PayReq();
					msgApi.registerApp(Constants.getWeixinPayAppId());
					msgApi.sendReq(payReq);
				} else {
					ResultHandler.handleError(getActivity(), doctorRestApiResponse);
				}

			}

			@Override
			public void failure(RetrofitError error) {
				dismissDialog();
				ResultHandler.handleError(getActivity(), error);

			}
		});
	}

	private void zhifubaoPay(PayInfo payInfo) {
		showLoadingDialog();

		getRequestHandler().zhifubaoPay(payInfo, new Callback<RestApiResponse<AlipayOrderInfo>>() {
			@Override
			public void success(RestApiResponse<AlipayOrderInfo> stringRestApiResponse, Response response) {
				// When the fragment is being removed, the reply is dropped without dismissing the
				// dialog or starting payment.
				if (isRemoving()) return;
				dismissDialog();
				if (stringRestApiResponse.Result != null) {
					pay(stringRestApiResponse.Result.OrderInfo);
				} else {
					ResultHandler.handleError(getActivity(), stringRestApiResponse);
				}

			}

			@Override
			public void failure(RetrofitError error) {
				dismissDialog();
				ResultHandler.handleError(getActivity(), error);

			}
		});
	}

	private static final int SDK_CHECK_FLAG = 2;

	/**
	 * PayTask.pay blocks until the user leaves the Alipay flow, so it runs on a new thread. Its
	 * raw result string is posted to mHandler2 to be handled on the thread that created the
	 * handler.
	 */
	public void pay(final String payInfo) {
		Runnable payRunnable = new Runnable() {

			@Override
			public void run() {
				PayTask alipay = new PayTask(getActivity());
				alipay.checkAccountIfExist();
				if (alipay != null) {
					String result = alipay.pay(payInfo);

					Message msg = new Message();
					msg.what = RQF_PAY;
					msg.obj = result;
					mHandler2.sendMessage(msg);
				}
			}
		};

		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}

	private static final int RQF_PAY = 1;

	/**
	 * Created with the no-argument constructor, so it handles messages on the looper of the thread
	 * that built the fragment. "8000" only shows a toast and does not call handlerPayed, so the
	 * screen stays as it is.
	 */
	private Handler mHandler2 = new Handler() {
		@SuppressWarnings("unused")
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case RQF_PAY:
					PayResult payResult = new PayResult((String) msg.obj);
					// 获取交易状态码，具体状态码含义参见文档
					String tradeStatus = payResult.getResult();
					// 判断resultStatus 为非"9000"则代表可能支付失败
					// "9000"代表支付成功, "8000"代表支付结果确认中, "4000"代表支付失败
					String resultStatus = payResult.getResultStatus();
					if (TextUtils.equals(resultStatus, "9000")) {
						Toast.makeText(getActivity(), "支付成功", Toast.LENGTH_SHORT).show();
						handlerPayed(true);
					} else if (TextUtils.equals(resultStatus, "8000")) {
						Toast.makeText(getActivity(), "支付结果确认中", Toast.LENGTH_SHORT).show();

					} else if (TextUtils.equals(resultStatus, "4000")) {
						Toast.makeText(getActivity(), "支付失败", Toast.LENGTH_SHORT).show();
						handlerPayed(false);
					} else {
						// 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
						handlerPayed(false);
					}
					break;
				case SDK_CHECK_FLAG:
					Toast.makeText(getActivity(), "检查结果为：" + msg.obj, Toast.LENGTH_SHORT)
							.show();
					break;
				default:
					break;
			}
		}

		;
	};

	/** Handles the payment result */
	private void handlerPayed(boolean isPaySuccess) {
		// Payment results can arrive after the fragment has detached or left its activity. In that
		// case they are ignored.
		if (isDetached() || getActivity() == null) return;
		// Success opens the appraisal screen, closes this activity and tells other screens to
		// refresh the question records. Failure only dismisses any loading dialog, so the user can
		// try again.
		if (isPaySuccess) {
			AppraiseDoctorActivity.intent2Here(getActivity(), mPayParam.QuestionId, mPayParam.DoctorId, mFromClass);
			getActivity().finish();
			// 提示主页更新问诊记录
			EventBus.getDefault().post(new QuestionRecordActivity.QuestionRecordChangedEvent());
		} else {
			dismissDialog();
		}
	}

	/**
	 * Carries the WeChat payment outcome into handlerPayed through onEventMainThread.
	 */
	public static class OnWeiXinPaySuccessEvent {
		public boolean isSuccess = false;

		public OnWeiXinPaySuccessEvent(boolean isSuccess) {
			super();
			this.isSuccess = isSuccess;
		}
	}

	public void onEventMainThread(OnWeiXinPaySuccessEvent event) {
		handlerPayed(event.isSuccess);
	}

	/**
	 * Applies a coupon picked on the coupon web page. Value arrives in currency units and is
	 * stored in cents, e.g. 20 becomes 2000; missing keys default to 0. initPayInfoView then
	 * recomputes the amounts. A malformed JSON string is logged and ignored.
	 */
	public void onEventMainThread(WebpageActivity.OnDataCallbackEvent event) {
		if (!TextUtils.isEmpty(event.params)) {
			try {
				JSONObject j = new JSONObject(event.params);
				PayParam mPayParam = this.mPayParam;
				int couponId = j.optInt("CouponId", 0);
				int type = j.optInt("Type", 0);
				int money = j.optInt("Value", 0) * 100;
				mPayParam.Coupons = new CouponInfo(couponId, type, money);
				initPayInfoView();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregisters the EventBus subscription made in onCreateView.
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
	}
}
