/*
 * Drives the payment step for a question: it loads the question's status from the server, decides
 * whether the visit is free, covered by a coupon, or needs a payment channel, and shows the price
 * breakdown. onCreate builds mPayParam from the arguments, onCreateView starts getQuestionInfo,
 * and bindData then builds the view. doPay must run after that, because it branches on payType,
 * which initPayInfoView and the checkbox listener set. Payment outcomes return on the main thread,
 * through mHandler2 for PayTask results or through EventBus events, and handlerPayed turns a
 * success into navigation to AppraiseDoctorActivity.
 */
package com.welrenix.dududoctor.ask.ui.questionprocess.pay;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.alipay.sdk.app.PayTask;
import com.orhanobut.logger.Logger;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.welrenix.dududoctor.ask.R;
import com.welrenix.dududoctor.ask.databinding.PayDataBinding;
import com.welrenix.dududoctor.ask.entity.AlipayOrderInfo;
import com.welrenix.dududoctor.ask.entity.CheckStatusForService;
import com.welrenix.dududoctor.ask.entity.CouponInfo;
import com.welrenix.dududoctor.ask.entity.DiagnosisAgainParam;
import com.welrenix.dududoctor.ask.entity.PayInfo;
import com.welrenix.dududoctor.ask.entity.PayParam;
import com.welrenix.dududoctor.ask.entity.PayResult;
import com.welrenix.dududoctor.ask.entity.WeixinOrderInfo;
import com.welrenix.dududoctor.ask.network.RestApi;
import com.welrenix.dududoctor.ask.service.FreeDiagnosisIntentService;
import com.welrenix.dududoctor.ask.ui.questionprocess.appraise.AppraiseDoctorActivity;
import com.welrenix.dududoctor.ask.ui.questionprocess.waitingcall.DiagnosisWaitingCallActivity;
import com.welrenix.dududoctor.ask.ui.questionrecord.QuestionRecordActivity;
import com.welrenix.dududoctor.corelib.base.BaseFragment;
import com.welrenix.dududoctor.corelib.common.Config;
import com.welrenix.dududoctor.corelib.common.Constants;
import com.welrenix.dududoctor.corelib.entity.Doctor;
import com.welrenix.dududoctor.corelib.entity.NullResult;
import com.welrenix.dududoctor.corelib.entity.RestApiResponse;
import com.welrenix.dududoctor.corelib.network.ResultHandler;
import com.welrenix.dududoctor.corelib.network.imageloader.ImageLoader;
import com.welrenix.dududoctor.corelib.router.Router;
import com.welrenix.dududoctor.corelib.webpage.WebpageActivity;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;

/**
 * Registers itself on the default EventBus while its view exists, so the two onEventMainThread
 * methods receive channel payment results and coupon choices.
 */
public class PayFragment extends BaseFragment {

    /**
     * Argument keys read in onCreate; PARAM_FROMCLASS holds a Class passed as a Serializable,
     * which is later forwarded to AppraiseDoctorActivity.
     */
    public static final String PARAM_DOCTORID = "param_doctorid";
    public static final String PARAM_QUESTIONID = "param_questionid";
    public static final String PARAM_FROMCLASS = "param_fromclass";

    /**
     * RQF_PAY has the same value as the literal what set in pay() and matched by case 1 in
     * mHandler2.
     */
    private static final int RQF_PAY = 1;
    private static final int SDK_CHECK_FLAG = 2;

    private Class mFromClass;
    /**
     * Built in onCreate only when arguments exist; bindData, doPay and handlerPayed dereference it
     * without a null check, so they rely on the arguments having been set. bindData fills Money,
     * CreateTime and Coupons from the server.
     */
    private PayParam mPayParam;
    private PayDataBinding binding;

    private Doctor mDoctor;
    private UiHolder uiHolder = new UiHolder();
    /**
     * Starts as an empty object and is replaced by the server result in bindData; initPayInfoView
     * reads its ConsultationMoney and TechnologyMoney.
     */
    private CheckStatusForService checkStatusForService = new CheckStatusForService();
    /**
     * Set when a coupon result arrives so that onResume scrolls to the bottom once, then cleared
     * there.
     */
    boolean mIsExpand;
    //总共需要支付的钱，= consult_price +tec_price -couon_money
    int payNeed = 0;
    /**
     * Holds one PayType constant; starts at PAY_NEED_CHOICE_PAY_TYPE (-1), so doPay asks for a
     * channel until initPayInfoView or the checkbox listener sets it.
     */
    int payType = -1;
    /**
     * The two channel checkboxes, which ccl and setPaySectionEnabled treat as one exclusive group.
     */
    int[] rbIds = {R.id.rb_weixin, R.id.rb_zhifubao};
    /**
     * Makes the checkboxes act like radio buttons and keeps payType and the pay button in step
     * with them. It is attached only in bindData, so the unchecking done from onCreateView runs no
     * listener.
     */
    private CompoundButton.OnCheckedChangeListener ccl = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            int checkedId = buttonView.getId();
            if (isChecked) {
                // Unchecking the other box fires this listener again for that box with isChecked
                // false; the nested call recomputes payType from the current checkbox states.
                for (int id : rbIds) {
                    if (id != checkedId) {
                        CheckBox checkBox = (CheckBox) binding.getRoot().findViewById(id);
                        checkBox.setChecked(false);
                    }
                }
            }
            // Free and coupon payments need no channel, so once payType is one of them a checkbox
            // change leaves payType alone and keeps the button enabled.
            boolean needNot = isNeedNotToPay(payType);
            if (needNot) {
                Logger.e("GGGG", "不支付-----");
                setBtnEnabled(needNot);
            } else {
                boolean cWeixin = ((CheckBox) binding.getRoot().findViewById(R.id.rb_weixin)).isChecked();
                boolean cZhifubao = ((CheckBox) binding.getRoot().findViewById(R.id.rb_zhifubao)).isChecked();
                boolean resut = false;
                if (cWeixin) {
                    payType = PayType.PAY_WEIXIN;
                    resut = true;
                } else if (cZhifubao) {
                    payType = PayType.PAY_ZHIFUBAO;
                    resut = true;
                } else {
                    payType = PayType.PAY_NEED_CHOICE_PAY_TYPE;
                }
                setBtnEnabled(resut);

            }

        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The title is put into the arguments before super.onCreate runs, so it is already there
        // when the base class's onCreate is called; it is the fourth entry of the step_diagnosis
        // array.
        if (getArguments() != null) {
            getArguments().putString("param_title", getResources().getStringArray(R.array.step_diagnosis)[3]);
        }
        super.onCreate(savedInstanceState);
        // Without arguments mPayParam stays null and getQuestionInfo does nothing, leaving the
        // root view invisible.
        if (getArguments() != null) {
            mPayParam = new PayParam();
            mPayParam.UserId = getPatient().UserId;
            mPayParam.DoctorId = getArguments().getInt(PARAM_DOCTORID);
            mPayParam.QuestionId = getArguments().getInt(PARAM_QUESTIONID);
            mFromClass = (Class) getArguments().getSerializable(PARAM_FROMCLASS);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_pay, container, false);
        binding.setUiHolder(uiHolder);
        // Guarded so that a second onCreateView does not register the same subscriber twice on the
        // bus.
        if (!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        binding.stepView.stepTo(3);
        binding.progressStepV2.stepTo(4);
        // Everything starts hidden or disabled; bindData makes the root visible once the server
        // status arrives.
        binding.vgRoot.setVisibility(View.INVISIBLE);
        binding.vgSectionPay.setVisibility(View.GONE);
        setPaySectionEnabled(false);
        binding.btnPayment.setEnabled(false);
        initPaymentDetailView(false);
        binding.vgSectionOperation.setVisibility(View.GONE);
        getQuestionInfo();
        return binding.getRoot();
    }

    /**
     * Fetches the question's status once; on success bindData builds the screen, while on error
     * showError is called and the root stays invisible.
     */
    private void getQuestionInfo() {
        if (mPayParam != null) {
            showLoadingDialog();
            RestApi.newInstance().questionStatus(mPayParam.UserId, mPayParam.QuestionId)
                    .subscribe(new Subscriber<RestApiResponse<CheckStatusForService>>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            dismissDialog();
                            showError(e);
                        }

                        @Override
                        public void onNext(RestApiResponse<CheckStatusForService> restApiResponse) {
                            dismissDialog();
                            bindData(restApiResponse.Result);

                        }
                    });
        }
    }

    /**
     * PayStatus 2 leaves IsFree as it was, 4 marks the question free and starts
     * FreeDiagnosisIntentService, and any other value sets IsFree to 0. For example, PayStatus 4
     * shows vgSectionPayFree with FreeCause, or with the default text when FreeCause is empty, and
     * hides sectionPay.
     */
    private void bindData(CheckStatusForService data) {
        binding.vgRoot.setVisibility(View.VISIBLE);
        checkStatusForService = data;
        if (data.PayStatus != 2) {
            if (data.PayStatus == 4) {
                mPayParam.IsFree = 1;
                FreeDiagnosisIntentService.startFreeDiganosis(getActivity(), mPayParam.UserId, mPayParam.QuestionId);
            } else {
                mPayParam.IsFree = 0;
            }
        }
        if (1 == mPayParam.IsFree) {
            binding.vgSectionPayFree.setVisibility(View.VISIBLE);
            binding.sectionPay.setVisibility(View.GONE);
            binding.tvFreeDiagnosis.setText(TextUtils.isEmpty(data.FreeCause) ? getString(R.string.text_free_reason) : data.FreeCause);
        } else {
            binding.vgSectionPayFree.setVisibility(View.GONE);
            binding.sectionPay.setVisibility(View.VISIBLE);
        }
        binding.progressStepV2.setNavagationBackVisible(true);

        // Money and coupon amounts are integer hundredths; initPayInfoView divides them by 100 for
        // display.
        mPayParam.Money = data.Money;
        mPayParam.CreateTime = data.CreateTime;
        mPayParam.Coupons = data.Coupons;
        mDoctor = data.DoctorInfo;
        binding.vgSectionOperation.setVisibility(View.VISIBLE);
        // Listeners are attached only here, after prices are known, so payType is derived from the
        // checkboxes only once the data exists.
        binding.rbWeixin.setOnCheckedChangeListener(ccl);
        binding.rbZhifubao.setOnCheckedChangeListener(ccl);
        initView();
    }

    private void initDoctorInfoView() {
        if (mDoctor != null) {
            binding.tvDocDetail.setText(mDoctor.NickName + " " + mDoctor.DepartmentName + " " + mDoctor.ProfessionTitle);
            binding.tvDocHospital.setText(mDoctor.HospitalName);

            binding.ivHead.getWidth();
            // Loads the head image clipped to a circle, with ic_doctor_head as the placeholder
            // resource.
            ImageLoader.newInstance(getActivity()).loadWithCircle(binding.ivHead, mDoctor.Head, R.drawable.ic_doctor_head);
        }
    }

    private void initDateInfoView() {
        if (mPayParam != null) {
        }
    }

    /**
     * Works out payNeed, payType, the button text and whether the channel section shows, checking
     * in this order: free, enterprise coupon (Type -1), a coupon that covers Money or one that
     * does not, then no coupon. It runs again after each coupon choice, so these values are
     * recomputed each time.
     */
    private void initPayInfoView() {

        if (mPayParam != null) {
            binding.tvConsultPrice.setText(getString(R.string.text_money, checkStatusForService.ConsultationMoney / 100F));
            binding.tvTecPrice.setText(getString(R.string.text_money, checkStatusForService.TechnologyMoney / 100F));

            payNeed = mPayParam.Money;
            CouponInfo coupon = mPayParam.Coupons;
            String desCoupon = "无可用优惠券";
            String btnText = "去支付";
            boolean paySectionVisible = false;
            if (mPayParam.IsFree == 1) {
                binding.vgCoupon.setVisibility(View.GONE);
                btnText = "再问一次";
                payNeed = 0;
                payType = PayType.PAY_FREE;
            } else {
                binding.vgCoupon.setVisibility(View.VISIBLE);
                if (coupon != null) {
                    // An enterprise coupon has its Money overwritten with the full Money, so the
                    // whole amount counts as covered and payNeed is 0.
                    if (-1 == coupon.Type) {
                        //如果是企业用户
                        String temp = getString(R.string.text_money_, mPayParam.Money / 100f);
                        desCoupon = "企业用户";
                        coupon.Money = mPayParam.Money;
                        payNeed = 0;
                        btnText = "下一步";
                        payType = PayType.PAY_COUPON;
                    } else {
                        desCoupon = getString(R.string.text_money_, coupon.Money / 100F);
                        // Example: Money 3000 with a coupon of 5000 gives payNeed 0 and
                        // PAY_COUPON; with a coupon of 1000 the else branch gives payNeed 2000,
                        // shown as 20.00, and opens the channel section.
                        if (coupon.Money - mPayParam.Money >= 0) {
                            btnText = "下一步";
                            payNeed = 0;
                            payType = PayType.PAY_COUPON;
                        } else {
                            paySectionVisible = true;//需要展开付款选择
                            payNeed = mPayParam.Money - coupon.Money;
                            payType = PayType.PAY_NEED_CHOICE_PAY_TYPE;
                        }
                    }
                } else {
                    // No coupon: payNeed stays the full Money, and payType is left for the
                    // checkbox listener to set.
                    paySectionVisible = true;
                }
            }
            // The deduction shown is capped at Money: Money 3000 with a 5000 coupon shows 30.0,
            // and a value of 0 selects the no-coupon text.
            float couponSub = Math.min(mPayParam.Money, (coupon == null ? 0 : coupon.Money)) / 100f;
            binding.tvPaymentDetail.setText(Html.fromHtml(couponSub == 0 ? getString(R.string.text_coupon_no_pay) : getString(R.string.text_coupon_pay, couponSub)));
            // The button is enabled here in every branch; checking the default box below may then
            // run ccl, which sets it again.
            binding.btnPayment.setEnabled(true);
            binding.vgSectionPay.setVisibility(paySectionVisible ? View.VISIBLE : View.GONE);
            // Passing the current selected state keeps the price detail expanded or collapsed as
            // it was.
            initPaymentDetailView(binding.tvPaymentDetail.isSelected());
            binding.dividerPaysection.setVisibility(paySectionVisible ? View.VISIBLE : View.GONE);

            /*需要给定默认选择值*/
            if (paySectionVisible) {
                Logger.e("GGGG", "default---weixin");
                // Clearing both boxes and then checking the first one fires ccl, which sets
                // payType to PAY_WEIXIN, so a channel is chosen as soon as the section appears.
                for (int id : rbIds) {
                    CheckBox checkBox = (CheckBox) getView().findViewById(id);
                    checkBox.setChecked(false);
                }
                binding.rbWeixin.setChecked(true);
            }

            binding.tvCouponPrice.setText(desCoupon);
            binding.btnPayment.setText(btnText);
            float pm = payNeed / 100f;
            String payText = getString(R.string.text_money, pm);
            binding.tvPayPrice.setText(payText);
            // The total is formatted with two decimals; for example payNeed 2000 gives 20.00.
            binding.tvPayPriceAll.setText(String.format("%1$.2f", pm));
        }

    }


    private void initView() {
        initDoctorInfoView();
        initDateInfoView();
        setPaySectionEnabled(true);
        initPayInfoView();
    }

    /**
     * The selected state of tvPaymentDetail records whether the price detail is expanded. When it
     * expands, the scroll is delayed by 100 ms so it runs after the visibility change is
     * processed, then moves to the bottom.
     */
    private void initPaymentDetailView(boolean isShowDetail) {
        binding.tvPaymentDetail.setSelected(isShowDetail);
        binding.vgSectionPrice.setVisibility(isShowDetail ? View.VISIBLE : View.GONE);

        if (isShowDetail){
            binding.scrollView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    binding.scrollView.fullScroll(View.FOCUS_DOWN);
                }
            },100);
        }
    }

    /**
     * Returns true only for PAY_FREE and PAY_COUPON, the types that need no channel.
     */
    private boolean isNeedNotToPay(int payType) {
        int[] notPay = {PayType.PAY_FREE, PayType.PAY_COUPON};
        boolean re = false;
        for (int type : notPay) {
            if (type == payType) {
                return true;
            }
        }
        return re;
    }

    /**
     * Unchecks both channel checkboxes; once ccl is attached, this runs the listener for any box
     * that was checked.
     */
    private void setPaySectionEnabled(boolean enabled) {
        for (int id : rbIds) {
            CheckBox ck = (CheckBox) binding.getRoot().findViewById(id);
            ck.setChecked(false);
        }
    }

    private void setBtnEnabled(boolean enable) {
        binding.btnPayment.setEnabled(enable);
    }


    /**
     * Click handlers reached from the layout through binding.setUiHolder.
     */
    public class UiHolder {
        /**
         * Opens the coupon web page for the doctor's department, or for department 0 when no
         * doctor is loaded; the chosen coupon comes back as an OnDataCallbackEvent.
         */
        public void toCoupon(View view) {
            startActivity(WebpageActivity.generateIntent(getContext(), Config.generateConponUrl(getContext(), mDoctor == null ? 0: mDoctor.DepartmentId)));
        }

        public void toPay(View view) {
            // isFastDoubleClick filters quick repeat taps, so one tap starts one request.
            if (!isFastDoubleClick()) {
                doPay();
            }
        }

        public void toQuit(View view) {
            getActivity().finish();
        }

        /**
         * Toggles the detail section using the clicked view's selected state.
         */
        public void paymentDetils(View view) {
            initPaymentDetailView(!view.isSelected());
        }
    }

    /**
     * Dispatches on payType: -1 only shows a toast, the coupon and free types go straight to
     * server calls, and the two channels check for the client app before requesting an order.
     */
    private void doPay() {
        // A missing coupon is replaced by one with CouponAndEnterpriseId -1 so the PayInfo
        // constructor below can read its fields; this also changes mPayParam.Coupons for later
        // calls.
        if (mPayParam.Coupons == null) {
            mPayParam.Coupons = new CouponInfo();
            mPayParam.Coupons.CouponAndEnterpriseId = -1;//非优惠券
        }

        PayInfo payInfo = new PayInfo(
                mPayParam.UserId,
                mPayParam.QuestionId,
                mPayParam.DoctorId,
                mPayParam.Coupons.CouponAndEnterpriseId,
                mPayParam.Coupons.Type,
                mPayParam.Coupons.CouponAndEnterpriseId);
        if (PayType.PAY_NEED_CHOICE_PAY_TYPE == payType) {
            Logger.e("GGGG", "请选择支付方式");
            showToast("请选择支付方式");
        } else if (PayType.PAY_COUPON == payType) {
            Logger.e("GGGG", "优惠券支付");
            couponsPay(payInfo);
            return;
        } else if (payType == PayType.PAY_FREE) {
            Logger.e("GGGG", "免单-ask again");
            diagnosisAgain(mPayParam.UserId, mPayParam.QuestionId);
            return;
        } else if (PayType.PAY_WEIXIN == payType) {
            Logger.e("GGGG", "微信支付");
            // The SDK's installed check runs before weixinPay, so no order is requested when the
            // client app is missing.
            IWXAPI api = WXAPIFactory.createWXAPI(getActivity(), Constants.getWeixinPayAppId(), true);
            api.registerApp(Constants.getWeixinPayAppId());
            if (!api.isWXAppInstalled()) {
                showToast(R.string.error_install_not_weixin);
            } else {
                weixinPay(payInfo);
            }

        } else if (PayType.PAY_ZHIFUBAO == payType) {
            Logger.e("GGGG", "支付宝支付");
            if (!isZhifubaoInstalled(getActivity())) {
                showToast("请安装支付宝客户端");
            }
            zhifubaoPay(payInfo);
        }
    }

    /**
     * Asks the package manager for the given package; NameNotFoundException leaves packageInfo
     * null, which yields false.
     */
    public static boolean isZhifubaoInstalled(Activity context) {
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo("com.eg.android.AlipayGphone", 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return packageInfo != null;
    }

    public static boolean isWeixinInstalled(Activity context) {
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return packageInfo != null;
    }


    /**
     * On success, opens the appraise screen, posts QuestionRecordChangedEvent so record listeners
     * refresh, and finishes the activity. On error, ResultHandler reports it and the user stays on
     * this screen.
     */
    private void couponsPay(final PayInfo payInfo) {
        showLoadingDialog();
        RestApi.newInstance().couponPay(payInfo)
                .subscribe(new Subscriber<RestApiResponse<NullResult>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissDialog();
                        ResultHandler.handleError(getContext(), e);
                    }

                    @Override
                    public void onNext(RestApiResponse<NullResult> nullResultRestApiResponse) {
                        dismissDialog();
                        AppraiseDoctorActivity.intent2Here(getActivity(), payInfo.QuestionId, payInfo.DoctorId, mFromClass);
                        EventBus.getDefault().post(new QuestionRecordActivity.QuestionRecordChangedEvent());
                        getActivity().finish();
                    }
                });
    }

    private void freeDiagnosis(final PayInfo payInfo) {
        showLoadingDialog();
        RestApi.newInstance()
                .freeDiagnosis(payInfo)
                .subscribe(new Subscriber<RestApiResponse<NullResult>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissDialog();
                        ResultHandler.handleError(getContext(), e);
                    }

                    @Override
                    public void onNext(RestApiResponse<NullResult> nullResultRestApiResponse) {
                        dismissDialog();
                        Router.newInstance().setAddress("com.welrenix.dududoctor.ui.main.MainTabActivity").start(getContext());
                        EventBus.getDefault().post(new QuestionRecordActivity.QuestionRecordChangedEvent());
                        getActivity().finish();
                    }
                });
    }

    /**
     * Submits a repeat question and opens the waiting screen with the QuestionId returned by the
     * server, not with qid.
     */
    private void diagnosisAgain(int uid, int qid) {
        showLoadingDialog();
        DiagnosisAgainParam param = new DiagnosisAgainParam(uid, qid);
        RestApi.newInstance().commitDiagnosisAgain(param)
                .subscribe(new Subscriber<RestApiResponse<CheckStatusForService>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissDialog();
                        ResultHandler.handleError(getContext(), e);
                    }

                    @Override
                    public void onNext(RestApiResponse<CheckStatusForService> restApiResponse) {
                        dismissDialog();
                        CheckStatusForService service = restApiResponse.Result;
                        DiagnosisWaitingCallActivity.intent2Here(getActivity(), service.QuestionId);
                        getActivity().finish();
                    }
                });
    }


    /**
     * Requests an order from the server and hands it to the SDK as a PayReq. The outcome is not
     * read here; handlerPayed runs when an OnWeiXinPaySuccessEvent reaches onEventMainThread.
     */
    private void weixinPay(PayInfo payInfo) {
        showLoadingDialog();
        RestApi.newInstance()
                .weixinPay(payInfo)
                .subscribe(new Subscriber<RestApiResponse<WeixinOrderInfo>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissDialog();
                        ResultHandler.handleError(getContext(), e);
                    }

                    @Override
                    public void onNext(RestApiResponse<WeixinOrderInfo> weixinOrderInfoRestApiResponse) {
                        dismissDialog();
                        IWXAPI msgApi = WXAPIFactory.createWXAPI(getActivity(), null);
                        PayReq payReq = weixinOrderInfoRestApiResponse.Result.OrderInfo.convert2PayReq();

                        msgApi.registerApp(Constants.getWeixinPayAppId());
                        msgApi.sendReq(payReq);
                    }
                });

    }

    /**
     * Gets the order string from the server and passes it to pay, which runs PayTask.
     */
    private void zhifubaoPay(PayInfo payInfo) {
        showLoadingDialog();
        RestApi.newInstance().zhifubaoPay(payInfo)
                .subscribe(new Subscriber<RestApiResponse<AlipayOrderInfo>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissDialog();
                        ResultHandler.handleError(getContext(), e);
                    }

                    @Override
                    public void onNext(RestApiResponse<AlipayOrderInfo> alipayOrderInfoRestApiResponse) {
                        dismissDialog();
                        PayFragment.this.pay(alipayOrderInfoRestApiResponse.Result.OrderInfo);
                    }
                });
    }


    /**
     * PayTask.pay waits for the user to finish paying and returns a result string, so it runs on a
     * new thread, and the result is posted to mHandler2 with what 1, the value of RQF_PAY.
     */
    public void pay(final String payInfo) {
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(PayFragment.this.getActivity());
                alipay.checkAccountIfExist();
                if (alipay != null) {
                    String result = alipay.pay(payInfo);
                    Message msg = new Message();
                    msg.what = 1;
                    msg.obj = result;
                    mHandler2.sendMessage(msg);
                }
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * The no-argument Handler constructor binds it to the Looper of the thread that constructs the
     * fragment, so handleMessage runs there and can update views and navigate.
     */
    private Handler mHandler2 = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    // The raw string from PayTask is wrapped so its status and result fields can
                    // be compared.
                    PayResult payResult = new PayResult((String) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
                    if (TextUtils.equals(resultStatus, "9000")) {
                        showToast("支付成功");
                        handlerPayed(true);
                    } else {
                        // 判断resultStatus 为非“9000”则代表可能支付失败
                        // “8000”代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
                        if (TextUtils.equals(resultStatus, "8000")) {
                            showToast("支付结果确认中");
                        } else {
                            // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
                            if (TextUtils.equals(resultStatus, "4000")) {
                                showToast("支付失败");
                                handlerPayed(false);
                            } else {
                                handlerPayed(false);
                            }

                        }
                    }
                    break;
                }
                case SDK_CHECK_FLAG:
                    showToast("检查结果为：" + msg.obj);
                    break;
                default:
                    break;
            }
        }


    };


    /**
     * The detached and activity checks keep navigation and finish() from running once the fragment
     * has left its activity. A failure only closes the loading dialog, and the user stays on this
     * screen.
     */
    private void handlerPayed(boolean paySuccess) {
        Logger.d("handlerPayed " + paySuccess);
        if (isDetached() || getActivity() == null) {
            return;
        }
        if (paySuccess) {
            // Uses mPayParam's ids and leads to the same destination that couponsPay opens after a
            // coupon payment.
            AppraiseDoctorActivity.intent2Here(getActivity(), mPayParam.QuestionId, mPayParam.DoctorId, mFromClass);
            EventBus.getDefault().post(new QuestionRecordActivity.QuestionRecordChangedEvent());
            getActivity().finish();
        } else {
            dismissDialog();
        }
    }

    /**
     * Values held in payType; -1 means no channel has been picked yet.
     */
    interface PayType {
        int PAY_FREE = 0;
        int PAY_COUPON = 1;//优惠券支付
        int PAY_ZHIFUBAO = 2;
        int PAY_WEIXIN = 3;
        int PAY_NEED_CHOICE_PAY_TYPE = -1;//需要选择支付方式
    }

    /**
     * Bus event carrying a channel payment outcome; onEventMainThread passes isSuccess to
     * handlerPayed.
     */
    public static class OnWeiXinPaySuccessEvent {
        public OnWeiXinPaySuccessEvent(boolean isSuccess) {
            this.isSuccess = isSuccess;
        }

        public boolean isSuccess = false;
    }

    /**
     * EventBus delivers this on the main thread, so handlerPayed can navigate directly.
     */
    public void onEventMainThread(OnWeiXinPaySuccessEvent event) {
        Logger.d("MSG -> OnWeiXinPaySuccessEvent PayFragment");
        handlerPayed(event.isSuccess);
    }

    /**
     * Receives the coupon chosen on the web page as JSON. Missing keys default to 0, and Value is
     * multiplied by 100 to match the hundredths used elsewhere, so Value 10 becomes 1000. Empty
     * params are ignored, and malformed JSON is only printed.
     */
    public void onEventMainThread(WebpageActivity.OnDataCallbackEvent event) {
        Logger.e("DEBUG", "msg -> OnDataCallbackEvent (PayFragment) " + event.params);
        if (TextUtils.isEmpty(event.params))
            return;
        try {
            JSONObject j = new JSONObject(event.params);
            mPayParam.Coupons = new CouponInfo(j.optInt("CouponId", 0), j.optInt("Type", 0), j.optInt("Value", 0) * 100);
            // Rebuilding the pay view recomputes payNeed and payType for the new coupon; mIsExpand
            // makes onResume scroll down on return.
            initPayInfoView();
            mIsExpand = true;
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Scrolls 300 ms after resuming so the rebuilt layout is in place, then clears the flag so
        // this happens once per coupon choice.
        if (mIsExpand) {
            binding.scrollView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    binding.scrollView.fullScroll(View.FOCUS_DOWN);
                }
            }, 300);
            mIsExpand = false;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Paired with the registration in onCreateView, so events stop arriving once the view is
        // gone and binding is no longer used.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }
}
