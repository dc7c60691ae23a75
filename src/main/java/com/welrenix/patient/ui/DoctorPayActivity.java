/*
 * Runs the screen where a patient pays a doctor, either for a new question or, when a question id
 * above zero is passed, for a follow-up on it. onCreate loads the doctor, from the intent or by
 * id, then loads the patient, and bindData fills the screen. initPriceInfo re-prices on each
 * coupon or checkbox change, subtracting coupon, points and balance to get mFinalPrice. submitPay
 * settles a zero remainder on the server at once; otherwise it asks for Alipay or WeChat Pay
 * through an EventBus event. Each payment route ends in handlerPayed, which opens the next screen
 * on success.
 */
package com.welrenix.patient.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.URLSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alipay.android.app.sdk.AliPay;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.welrenix.dududoctor.corelib.entity.Doctor;
import com.welrenix.dududoctor.corelib.entity.Patient;
import com.welrenix.library.entity.ResponseResult;
import com.welrenix.library.network.HttpSyncHandler;
import com.welrenix.library.provider.MyResultReceiver;
import com.welrenix.dududoctor.corelib.utils.UIUtils;
import com.welrenix.patient.R;
import com.welrenix.dududoctor.corelib.common.Constants;
import com.welrenix.patient.common.LocalConfig;
import com.welrenix.patient.entity.AlipayResult;
import com.welrenix.patient.entity.Coupon;
import com.welrenix.patient.entity.PayQuestionCheck;
import com.welrenix.patient.entity.SubmitPayParam;
import com.welrenix.dududoctor.ask.entity.WeiXinPayReq;
import com.welrenix.patient.network.PatientRequestHandler;
import com.welrenix.dududoctor.corelib.utils.CommonUtils;
import com.welrenix.patient.utils.IntentUtils;
import com.welrenix.patient.wxapi.WXPayEntryActivity;

import de.greenrobot.event.EventBus;

import java.security.MessageDigest;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * 向医生支付
 * 
 */
public class DoctorPayActivity extends PatientBaseActivity implements MyResultReceiver.Receiver, HttpSyncHandler.OnResponseListener<WeiXinPayReq>, PayTipDialogFragment.OnPayTipKnowClickListener {
	private static final int RQF_PAY = 1;
	private static final int RQF_LOGIN = 2;
	/**
	 * Question id extra. 0, the default when it is absent, prices a new question by SpecialPrice;
	 * a value above 0 prices a follow-up by RepetitionPrice.
	 */
	private static final String EXTRA_QUESTIONID = "EXTRA_QUESTIONID";
	private static final int REQUEST_CODE_CHOOSECOUPON = 2;
	private static final String KEY_ISFIRST = "com.welrenix.patient.ui.DoctorPayActivity.isfirst";
	/** 是否注册微信 */
	public static boolean isRegister = false;
	Doctor mDoctor;
	Patient mPatient;
	int mQuestionId;

	@InjectView(R.id.tv_price)TextView mTvPrice;
	@InjectView(R.id.tv_price_info)TextView mTvPriceInfo;
	@InjectView(R.id.tv_pry_type_title)TextView mTvPriceType;
	@InjectView(R.id.tv_blance_equals_tip)TextView mTvBlanceEqualsTip;
	@InjectView(R.id.btn_pay)Button btnPay;
	@InjectView(R.id.tv_service_content)TextView mTvServiceContent;
	@InjectView(R.id.tv_coupon_money)TextView mTvCouponMoney;
	@InjectView(R.id.tv_coupon_choose_tip)TextView mTvCouponChooseTip;
	@InjectView(R.id.chk_points)CheckBox mChkPoints;
	@InjectView(R.id.chk_balance)CheckBox mChkBalance;
	
	/**
	 * Amount still to pay after coupon, points and balance, in hundredths of the unit shown.
	 * initPriceInfo and bindData overwrite it and submitPay reads it.
	 */
	int mFinalPrice;
	/**
	 * Balance and points to spend, set by initPriceInfo and sent as UseMoney and UseScore.
	 */
	int mUseBalance;
	int mUsePoints;
	Coupon mChoosedCoupon;
	MyResultReceiver mResultReceiver;
	private IWXAPI api;
	
	/**
	 * Created with the activity on the main thread, so messages posted from the Alipay thread are
	 * handled there. Only what 1, which carries a parsed AlipayResult, is acted on.
	 */
	Handler mHandler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				AlipayResult alipayResult = (AlipayResult) msg.obj;
				handlerPayed(alipayResult.resultCode == AlipayResult.SUCCESS);
			}
		};
	};
	
	
	/**
	 * Hides the loading dialog and, only for an ErrorCode above 0, shows the message. 5051 asks
	 * the conversation to reload the question and closes the screen. 406 and 1007 refetch the
	 * doctor, whose listener reloads the patient and rebinds the prices. Other codes leave the
	 * screen as it is.
	 */
	private void handlerPayCheckError(ResponseResult errorResult) {
		showLoadingDialog(false);
		if (null != errorResult && errorResult.ErrorCode > 0) {
			showToast(errorResult.ErrorMessage);
			if (errorResult.ErrorCode == 5051) {
				EventBus.getDefault().post(new ConversationFragment.QuestionNeedLoadEvent(mQuestionId));
				finish();
			} else if (errorResult.ErrorCode == 406 || errorResult.ErrorCode == 1007){
				showLoadingDialog(true);
				PatientRequestHandler.newInstance(this).getDoctorDetail(mDoctor.DoctorId, getSession().mUserId, onResponseListener);
				showToast(errorResult.ErrorMessage);
			}
		}
	}
	/**
	 * Doctor fetch used both when only an id was passed and after a 406 or 1007 error. Success
	 * chains into loadUserInfo, which keeps the loading dialog up until the patient arrives.
	 */
	private HttpSyncHandler.OnResponseListener<Doctor> onResponseListener = new HttpSyncHandler.OnResponseListener<Doctor>() {

		@Override
		public void onSuccess(ResponseResult<Doctor> result) {
			mDoctor = result.mResultResponse;
			loadUserInfo();
		}

		@Override
		public void onFailure(ResponseResult<Doctor> errorResult) {
			showLoadingDialog(false);
		}

	};

	/**
	 * Result of the server-side payment used when nothing is left to pay. ErrorCode 0 counts as
	 * paid; anything else goes through the error path.
	 */
	HttpSyncHandler.OnResponseListener<PayQuestionCheck> onPayResponseListener = new HttpSyncHandler.OnResponseListener<PayQuestionCheck>() {
		@Override
		public void onSuccess(ResponseResult<PayQuestionCheck> result) {
			showLoadingDialog(false);
			if (result.ErrorCode == 0) {
				handlerPayed(true);
			} else {
				onFailure(result);
			}
		}
		
		@Override
		public void onFailure(ResponseResult<PayQuestionCheck> errorResult) {
			handlerPayCheckError(errorResult);
		}
	};
	/**
	 * Receives the Alipay order string from the server. An ErrorCode above 0 is an error;
	 * otherwise the order is paid on a new thread.
	 */
	HttpSyncHandler.OnResponseListener<String> alipayResponse = new HttpSyncHandler.OnResponseListener<String>() {
		public void onSuccess(final ResponseResult<String> result) {
			showLoadingDialog(false);
			if (result.ErrorCode > 0) {
				onFailure(result);
			} else {
				Runnable payRunnable = new Runnable() {

					@Override
					public void run() {
						// 构造AliPay对象
						AliPay alipay = new AliPay(DoctorPayActivity.this, mHandler);
						// 调用支付接口，获取支付结果
						final String resultStr = alipay.pay(result.mResultResponse);
						// alipay.pay hands back the result string directly, which is why this runs
						// off the main thread. The parsed result returns through mHandler.
						AlipayResult payResult = new AlipayResult(resultStr);
						payResult.parseResult();

						Message msg = mHandler.obtainMessage(1);
						msg.obj = payResult;
						mHandler.sendMessage(msg);
					}
				};

				// 在子线程中调用
				Thread payThread = new Thread(payRunnable);
				payThread.start();
			}
		}

		@Override
		public void onFailure(ResponseResult<String> errorResult) {
			handlerPayCheckError(errorResult);
		}
	};
	/**
	 * Patient fetch. bindData runs only for a non-null patient, and the loading dialog is hidden
	 * in every case.
	 */
	HttpSyncHandler.OnResponseListener<Patient> mOnPatientResponseListener = new HttpSyncHandler.OnResponseListener<Patient>() {
		
		@Override
		public void onSuccess(ResponseResult<Patient> result) {
			mPatient = result.mResultResponse;

			if(null != mPatient){
				bindData(mDoctor, mPatient);
			}
			showLoadingDialog(false);
		}
		
		@Override
		public void onFailure(ResponseResult<Patient> errorResult) {
			showLoadingDialog(false);
		}
	};

	/**
	 * The doctor-object and doctor-id launchers set no question id, so the screen prices a new
	 * question.
	 */
	public static void intent2Here(Context context, Doctor doctor){
		Intent intent = new Intent(context, DoctorPayActivity.class);
		intent.putExtra("EXTRA_PARA_DOCTOR", doctor);
		context.startActivity(intent);
	}
	
	public static void intent2Here(Context context, Doctor doctor, int questionId){
		Intent intent = new Intent(context, DoctorPayActivity.class);
		intent.putExtra("EXTRA_PARA_DOCTOR", doctor);
		intent.putExtra(EXTRA_QUESTIONID, questionId);
		context.startActivity(intent);
	}
	
	public static void intent2Here(Context context, int doctorId) {
		Intent intent = new Intent(context, DoctorPayActivity.class);
		intent.putExtra("EXTRA_PARA_DOCTORID", doctorId);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_paytreament);
		ButterKnife.inject(this);
		getSupportActionBar().setBackgroundDrawable(null);
		getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.action_bar_bg));
		// Absent when the screen is launched by doctor id; the doctor is then fetched first in the
		// branch below.
		mDoctor = getIntent().getParcelableExtra("EXTRA_PARA_DOCTOR");
		mResultReceiver = new MyResultReceiver(new Handler());
		mResultReceiver.setReceiver(this);
		mQuestionId = getIntent().getIntExtra(EXTRA_QUESTIONID, 0);
		
		/**微信支付*/
		api = WXAPIFactory.createWXAPI(this, Constants.getWeixinPayAppId(), true);
		// 将该app注册到微信
		api.registerApp(Constants.getWeixinPayAppId());
		// Stays up until the patient response, or a failure, arrives.
		showLoadingDialog(true);
		// Registration lets the pay-method choice and the WeChat result reach the
		// onEventMainThread methods. It is undone in onDestroy.
		EventBus.getDefault().register(this);
		if(mDoctor == null ){
			int doctorId = getIntent().getIntExtra("EXTRA_PARA_DOCTORID", 0);
			PatientRequestHandler.newInstance(this).getDoctorDetail(doctorId, getSession().mUserId, onResponseListener);
		} else {
			loadUserInfo();
		}
	}
	
	private void initBtnPayStatus() {
		btnPay.setEnabled(true);
	}
	
	/**
	 * Recomputes the price from scratch on each call, in hundredths: the base price, minus the
	 * coupon (floored at 0), minus points, minus balance. Example: a rate of 10 gives 10 per
	 * point. A price of 5000 with a 1000 coupon leaves 4000, and 300 points worth 3000 leave 1000.
	 * A checked balance of 600 then leaves mFinalPrice 400 with mUseBalance 600. Does nothing
	 * until the patient is loaded.
	 */
	private void initPriceInfo() {
		if(mPatient != null){
			int pointRate = mPatient.ScoreRate;
			int doctorPrice = 0;
			if(mQuestionId == 0)
				doctorPrice = mDoctor.SpecialPrice;
			else 
				doctorPrice = mDoctor.RepetitionPrice;
			
			View couponView = (View)mTvCouponMoney.getParent();
			if(null != mChoosedCoupon){
				couponView.setVisibility(View.VISIBLE);
				doctorPrice -= mChoosedCoupon.DenominationType;
				if(doctorPrice < 0)
					doctorPrice = 0;
				// Integer division shows only whole units of the coupon value.
				mTvCouponMoney.setText(getResources().getString(R.string.price_str4, mChoosedCoupon.DenominationType/100));
				mTvCouponChooseTip.setText("重新选择");
				mTvCouponChooseTip.setBackgroundDrawable(null);
			}else{
				mTvCouponMoney.setText(getString(R.string.use_coupon));
				mTvCouponChooseTip.setText("");
				mTvCouponChooseTip.setBackgroundResource(R.drawable.ic_add_grey);
			}
			
			// An unchecked box drops any earlier amount; a checked one keeps it until it is
			// recomputed below.
			mUsePoints = mChkPoints.isChecked() ? mUsePoints:0;
			mUseBalance = mChkBalance.isChecked() ? mUseBalance:0;
			// Integer division: a rate of 10 gives 10 per point, and a rate of 3 gives 33.
			int PerPointPrice = 100/pointRate;
			int points = mPatient.Score;//总共有的积分数
			int pointsPrice = points*PerPointPrice;//总共可以抵消的钱数
			if(points>0){
				if(pointsPrice >= doctorPrice){
					// Points just enough to cover the price, rounded up. A price of 4005 at 10 per
					// point needs 401 points, worth 4010. A price of 0 is still labelled as 1
					// point.
					int usePoints = (int)Math.ceil(doctorPrice/((float)PerPointPrice));
					float price = ((float)doctorPrice)/100;
					if(usePoints == 0)
						usePoints = 1;
					mChkPoints.setText(getString(R.string.points_pay_equals, usePoints, price));
					if(mChkPoints.isChecked()){
						mFinalPrice = 0;
						mUsePoints = usePoints;
					}
				}else{
					mChkPoints.setText(getString(R.string.points_pay_equals, points, ((float)pointsPrice)/100));
					if(mChkPoints.isChecked()){
						mFinalPrice = doctorPrice - pointsPrice;
						mUsePoints = points;
					}
				}
			}else{
				// With no points, the label shows the current mUsePoints and a zero value, and
				// nothing is spent.
				mChkPoints.setText(getString(R.string.points_pay_equals, mUsePoints, ((float)pointsPrice)/100));
				mUsePoints = 0;
			}
			// Replaces the assignments above; with points unchecked, mUsePoints is 0 here, so the
			// full price remains. Rounding up can make this negative (4005 − 4010 = −5), which
			// skips the balance step and is clamped to 0 below.
			mFinalPrice = doctorPrice - mUsePoints*PerPointPrice;
			int balance = mPatient.Money;
			// The balance covers the whole rest when it is large enough; otherwise all of it is
			// spent and the remainder stays.
			if(mFinalPrice>0 && balance > 0 && mChkBalance.isChecked()){
				if(mFinalPrice>balance){
					mFinalPrice -= balance;
					mUseBalance = balance;
				}else{
					mUseBalance = mFinalPrice;
					mFinalPrice = 0;
				}
			}else
				mUseBalance = 0;
			if(mFinalPrice<0)
				mFinalPrice = 0;
			
			mTvBlanceEqualsTip.setText(getString(R.string.blance_pay_equals, mPatient.getFloatMoney(), ((float)mUseBalance)/100));
			initBtnPayStatus();
			String priceInfo = getString(R.string.price_str, ((float)mFinalPrice)/100);
			// The digits after the currency sign are enlarged to 21sp only when the formatted
			// string starts with that sign.
			int index = priceInfo.indexOf("￥");
			if (index == 0) {
				SpannableString spannableString = new SpannableString(priceInfo);
				spannableString.setSpan(new AbsoluteSizeSpan(21,true), 1, priceInfo.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				mTvPriceInfo.setText(spannableString);
			} else{
				mTvPriceInfo.setText(priceInfo);
			}
		}
	}
	
	/**
	 * Shows the undiscounted base price and the service tip, wires the pay button, checkboxes and
	 * coupon row, then runs initPriceInfo for the first time. That call replaces the mFinalPrice
	 * set here.
	 */
	private void bindData(Doctor doctor, Patient patient) {
		String text = "";
		if (mQuestionId > 0) {
			text = getResources().getString(R.string.pay_requestion_tip);
			mFinalPrice = doctor.RepetitionPrice;
			mTvServiceContent.setText(R.string.pay_requestion_tip);
			mTvServiceContent.setMovementMethod(LinkMovementMethod.getInstance()); 
		} else{
			mFinalPrice = doctor.SpecialPrice;
			text = getResources().getString(R.string.pay_special_tip);
		}
		SpannableString spUrl = new SpannableString(text);
		// The tip strings must contain this number; otherwise indexOf returns -1 and setSpan
		// throws. The link runs from the number to the end of the text, and LinkMovementMethod
		// makes it tappable.
		spUrl.setSpan(new URLSpan("tel:400-000-0000"),text.indexOf("400-000-0000"),text.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		mTvServiceContent.setText(spUrl);
		mTvServiceContent.setMovementMethod(LinkMovementMethod.getInstance());
		String priceStr = getString(R.string.price_str,
				((float) mFinalPrice) / 100);
		SpannableString sp = new SpannableString(priceStr);
		// Everything after the first character of the formatted price is drawn at 24sp.
		sp.setSpan(new AbsoluteSizeSpan(24, true), 1,
				priceStr.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		mTvPrice.setText(sp);

		mTvPriceType.setText(mQuestionId == 0 ?
				R.string.doctor_question_price : R.string.doctor_requestion_price);
		btnPay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Without a valid session, the login screen opens instead of paying.
				if (getSession().isValid()) {
					submitPay();
				} else {
					Intent intent = IntentUtils.getLoginIntent(
							DoctorPayActivity.this, DoctorPayActivity.class);
					startActivity(intent);
				}
			}
		});
		// Each toggle re-prices through initPriceInfo. The balance tip shows only while its box is
		// checked.
		mChkBalance.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				initPriceInfo();
				mTvBlanceEqualsTip.setVisibility(isChecked?View.VISIBLE:View.GONE);
			}
		});
		mChkPoints.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				initPriceInfo();
			}
		});
		initPriceInfo();
		View couponView = (View)mTvCouponMoney.getParent();
		// The coupon row is shown only when the patient has coupons. Tapping it opens the chooser
		// with the current coupon, and the answer returns under REQUEST_CODE_CHOOSECOUPON.
		if (patient.CouponSum > 0) {
			couponView.setVisibility(View.VISIBLE);
			couponView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ChooseCouponActivity.intent2Here(DoctorPayActivity.this, mChoosedCoupon, REQUEST_CODE_CHOOSECOUPON);
				}
			});
		} else {
			couponView.setVisibility(View.GONE);
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Every menu item, the home item included, opens the pay tip dialog; its acknowledgement
		// comes back in onPayTipKnow.
		PayTipDialogFragment payTipDialogFragment = PayTipDialogFragment.newInstance(false);
		payTipDialogFragment.show(getSupportFragmentManager(), "PayTipDialogFragment");
		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled chooser keeps the previous coupon.
		if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_CHOOSECOUPON) {
			mChoosedCoupon = data.getParcelableExtra("EXTRA_CHOOSED_COUPON");
			initPriceInfo();
		}
	}

	private void loadUserInfo(){
		PatientRequestHandler.newInstance(this).getUserCenterInfo(getSession().mUserId, mOnPatientResponseListener);
	}
	
	SubmitPayParam mPayParam;
	/**
	 * The parameter object keeps the doctor and question ids from the first call. User, base
	 * price, balance, points and coupon id (0 for none) are refreshed on every call from the last
	 * initPriceInfo run.
	 */
	private void submitPay(){
		if(null == mPayParam){
			mPayParam = new SubmitPayParam();
			mPayParam.DoctorId = mDoctor.DoctorId;
			mPayParam.QuestionId = mQuestionId;
		}
		mPayParam.UserId= getSession().mUserId;
		mPayParam.Money = mQuestionId == 0 ? mDoctor.SpecialPrice : mDoctor.RepetitionPrice;
		mPayParam.UseMoney = mUseBalance;
		mPayParam.UseScore = mUsePoints;
		mPayParam.UseCouponId = (null != mChoosedCoupon)?mChoosedCoupon.CouponId:0;
		// With nothing left to pay, the server settles with balance, points and coupon alone.
		// Otherwise the pay-method dialog answers with a ChoosePayEvent.
		if(mFinalPrice == 0){
			showLoadingDialog(true);
			PatientRequestHandler.newInstance(this).submitBalanceAndPointsPayQuestion(mPayParam, onPayResponseListener);
		}else {
			ChoosePayDialogFragment.newInstance().show(getSupportFragmentManager(), "ChoosePayDialogFragment");
		}
	}
	
	/**
	 * mPayType 0 selects Alipay and any other value WeChat Pay; both reuse the mPayParam filled by
	 * submitPay.
	 */
	public void onEventMainThread(ChoosePayDialogFragment.ChoosePayEvent choosePayEvent) {
		if (choosePayEvent.mPayType == 0) {
			handlerAlipay();
		}else {
			handlerWeixinPay();
		}
	}
	/**
	 * The order parameters come back in this activity's onSuccess.
	 */
	private void handlerWeixinPay() {
		// 检测是否安装微信
		if (!api.isWXAppInstalled()) {
			UIUtils.showToast(this, R.string.progress_notinstall_wechatpay_error);
		} else {
			showLoadingDialog(true);
	        PatientRequestHandler.newInstance(this).submitPayQuestion(mPayParam, this);
		}
	}

    private void handlerAlipay() {
        final String appName = "com.eg.android.AlipayGphone";
        // The order is requested only when the app with this package name is installed.
        if (!CommonUtils.appIsInstalled(this, appName)) {
            UIUtils.showToast(this, R.string.progress_notinstall_alipay_error);
            return;
        }
     	showLoadingDialog(true);
        PatientRequestHandler.newInstance(this).submitAlipayOrder(mPayParam, alipayResponse);
    }
	
	/**
	 * 收到微信支付参数后调起微信支付
	 */
	@Override
	public void onReceiveResult(int resultCode, Bundle resultData) {
		// Result code 1 carries WeChat pay parameters under the key WeiXinPayReq, which are
		// converted and sent to WeChat.
		if(resultCode == 1){
			WeiXinPayReq info = (WeiXinPayReq)resultData.getParcelable("WeiXinPayReq");
			
			PayReq payReq = info.convert2PayReq();

			api.sendReq(payReq);
		}
		
	}
	
	/**
	 * Joins the pairs as name=value separated by &, with none after the last, and returns the
	 * SHA-1 hex of the result; a=1 and b=2 give the hash of "a=1&b=2". An empty list throws
	 * IndexOutOfBoundsException at the final get.
	 */
	private String genSign(List<NameValuePair> params) {
		StringBuilder sb = new StringBuilder();
		int i;
		for (i = 0; i < params.size() - 1; i++) {
			sb.append(params.get(i).getName());
			sb.append('=');
			sb.append(params.get(i).getValue());
			sb.append('&');
		}
		sb.append(params.get(i).getName());
		sb.append('=');
		sb.append(params.get(i).getValue());

		String sha1 = sha1(sb.toString());
		return sha1;
	}
	
	/**
	 * Returns 40 lowercase hex characters of the SHA-1 of the string's default-charset bytes. Null
	 * or empty input, and any exception, give null.
	 */
	public static String sha1(String str) {
		if (str == null || str.length() == 0) {
			return null;
		}
		char[] hexDigits = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
				'a', 'b', 'c', 'd', 'e', 'f' };

		try {
			MessageDigest mdTemp = MessageDigest.getInstance("SHA1");
			mdTemp.update(str.getBytes());
			byte[] md = mdTemp.digest();
			int j = md.length;
			char buf[] = new char[j * 2];
			int k = 0;
			for (int i = 0; i < j; i++) {
				byte b = md[i];
				// The byte is sign-extended when widened, so the mask keeps only the high nibble:
				// 0xAB gives 'a' here and 'b' on the next line.
				buf[k++] = hexDigits[b >>> 4 & 0xf];
				buf[k++] = hexDigits[b & 0xf];
			}
			return new String(buf);
		} catch (Exception e) {
			return null;
		}
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		// Detaches the receiver so results arriving after the screen stops are not delivered to
		// this activity.
		mResultReceiver.setReceiver(null);
	}
	
	@Override
	public void onSuccess(ResponseResult<WeiXinPayReq> result) {
		if (result.ErrorCode > 0) {
			onFailure(result);
		} else {
			if (null != result.mResultResponse) {
				PayReq payReq = result.mResultResponse.convert2PayReq();
				api.sendReq(payReq);
				showLoadingDialog(true, "正在支付...");
			} else {
				showLoadingDialog(false);
				UIUtils.showToast(this, R.string.progress_open_wechatpay_error);
			}
		}
	}

	@Override
	public void onFailure(ResponseResult<WeiXinPayReq> errorResult) {
		handlerPayCheckError(errorResult);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels requests whose listener is this activity or the doctor listener.
		PatientRequestHandler.newInstance(this).cancelRequest(this);
		PatientRequestHandler.newInstance(this).cancelRequest(onResponseListener);
		EventBus.getDefault().unregister(this);
	}
	
	public void onEventMainThread(WXPayEntryActivity.WeiXinPayEvent weiXinPayEvent) {
		handlerPayed(weiXinPayEvent.mIsSuccess);
	}
	
	/**
	 * On success, the account tab is told to reload. A follow-up opens its conversation and leaves
	 * this screen open. A new question marks the doctor as paid, opens the question editor with
	 * that doctor, announces DoctorIsPayedEvent and closes. On failure, only the loading dialog is
	 * hidden.
	 */
	private void handlerPayed(boolean paySuccess) {
		if (paySuccess) {
			EventBus.getDefault().post(new MainTabMeFragment.AccountNeedLoadEvent(1));
			if (mQuestionId > 0) {
				Intent intent = new Intent(this, ConversationActivity.class);
				intent.putExtra("INTENT_KEY_QUESTIONID", mQuestionId);
				startActivity(intent);
			} else {
				mDoctor.IsPayQuestion = 1;
				Intent intent = new Intent(this, QuestionEditActivity.class);
				intent.putExtra("EXTRA_PARA_DOCTOR", mDoctor);
				startActivity(intent);
				EventBus.getDefault().post(new DoctorIsPayedEvent());
				finish();
			}
			
		}else {
			showLoadingDialog(false);
		}
	}

	/**
	 * Empty marker posted after a new question is paid.
	 */
	public static class DoctorIsPayedEvent {
		
	}

	@Override
	public void onPayTipKnow() {
		LocalConfig.putInt(KEY_ISFIRST, 1);
		submitPay();
	}
}
