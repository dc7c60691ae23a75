/*
 * Drives the payment step of a question. onCreate builds mPayParam from the fragment arguments,
 * and onCreateView registers on the EventBus and requests the question's status. bindData and
 * initPayInfoView then work out the amount due from the price and any coupon, and set payType.
 * doPay reads payType and sends the request to the matching server endpoint: coupon, ask again,
 * WeChat SDK, or Alipay SDK. Results come back through Rx subscribers, mHandler2 (Alipay) or
 * EventBus events (WeChat, coupon web page), and a successful payment opens the doctor-appraisal
 * screen and finishes the activity.
 */
package com.welrenix.dududoctor.ui.questionprocess.pay;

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
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.orhanobut.logger.Logger;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.welrenix.dududoctor.R;
import com.welrenix.dududoctor.common.Config;
import com.welrenix.dududoctor.common.Constants;
import com.welrenix.dududoctor.databinding.PayDataBinding;
import com.welrenix.dududoctor.entity.AlipayOrderInfo;
import com.welrenix.dududoctor.entity.CheckStatusForService;
import com.welrenix.dududoctor.entity.CouponInfo;
import com.welrenix.dududoctor.entity.DiagnosisAgainParam;
import com.welrenix.dududoctor.entity.Doctor;
import com.welrenix.dududoctor.entity.NullResult;
import com.welrenix.dududoctor.entity.PayInfo;
import com.welrenix.dududoctor.entity.PayParam;
import com.welrenix.dududoctor.entity.PayResult;
import com.welrenix.dududoctor.entity.RestApiResponse;
import com.welrenix.dududoctor.entity.WeixinOrderInfo;
import com.welrenix.dududoctor.network.ResultHandler;
import com.welrenix.dududoctor.network.imageloader.ImageLoader;
import com.welrenix.dududoctor.network.retrofit.RestApi;
import com.welrenix.dududoctor.service.FreeDiagnosisIntentService;
import com.welrenix.dududoctor.ui.base.BaseFragment;
import com.welrenix.dududoctor.ui.main.MainTabActivity;
import com.welrenix.dududoctor.ui.questionprocess.appraise.AppraiseDoctorActivity;
import com.welrenix.dududoctor.ui.questionprocess.waitingcall.DiagnosisWaitingCallActivity;
import com.welrenix.dududoctor.ui.questionrecord.QuestionRecordActivity;
import com.welrenix.dududoctor.ui.webpage.WebpageActivity;

import de.greenrobot.event.EventBus;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;

/**
 * 支付详情
 */
public class PayFragment extends BaseFragment {

    /**
     * Value of Message.what that carries the Alipay result string from the payment thread to
     * mHandler2.
     */
    private static final int RQF_PAY = 1;
    /**
     * mHandler2 shows msg.obj in a toast for this value.
     */
    private static final int SDK_CHECK_FLAG = 2;
    public static final String PARAM_QUESTIONID = "param_questionid";//问题Id
    public static final String PARAM_DOCTORID = "param_doctorid";//医生Id
    public static final String PARAM_FROMCLASS = "param_fromclass";// 从那里跳转付款界面。例如收藏界面，就传进来这个Activity的Class类

    /**
     * Set in onCreateView; every view access below assumes onCreateView has already run.
     */
    private PayDataBinding binding;
    /**
     * Null until bindData copies DoctorInfo from the status response.
     */
    private Doctor mDoctor;
    /**
     * Read from the arguments and passed unchanged to AppraiseDoctorActivity after a successful
     * payment.
     */
    private Class mFromClass;
    /**
     * 支付所需要材料
     */
    private PayParam mPayParam;

    /**
     * Bound to the layout with setUiHolder, so the layout's click handlers call these methods.
     */
    private UiHolder uiHolder = new UiHolder();

    public class UiHolder {
        public void toCoupon(View view) {
            // Falls back to department id 0 when the status response has not arrived yet.
            startActivity(WebpageActivity.generateIntent(getActivity(), Config.generateConponUrl(mDoctor == null ? 0 : mDoctor.DepartmentId)));
        }

        public void toPay(View view) {
            // Stops repeated taps from sending several payment requests.
            if (isFastDoubleClick()) {
                return;
            }
            doPay();
        }

        public void toQuit(View view) {
            getActivity().finish();
        }

        public void paymentDetils(View view) {
            // Uses the clicked view's selected state as the current toggle and inverts it.
            // initPaymentDetailView stores that state on tvPaymentDetail.
            initPaymentDetailView(!view.isSelected());//设置是否显示明细
        }
    }

    /**
     * Replaced by the server response in bindData; initPayInfoView reads the consultation and
     * technology prices from it.
     */
    private CheckStatusForService checkStatusForService = new CheckStatusForService();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The title (item 3 of step_diagnosis) is written before super.onCreate, so it is already
        // in the arguments while the base class's onCreate runs.
        if (getArguments() != null) {
            getArguments().putString("param_title", getResources().getStringArray(R.array.step_diagnosis)[3]);
        }
        super.onCreate(savedInstanceState);
        // Without arguments mPayParam stays null, and getQuestionInfo sends no request, so the
        // screen stays hidden.
        if (getArguments() != null) {
            mPayParam = new PayParam();
            mPayParam.UserId = getSession().userId;
            mPayParam.DoctorId = getArguments().getInt(PARAM_DOCTORID);
            mPayParam.QuestionId = getArguments().getInt(PARAM_QUESTIONID);
            // Null when the caller supplied no class.
            mFromClass = (Class) getArguments().getSerializable(PARAM_FROMCLASS);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_pay, container, false);
        binding.setUiHolder(uiHolder);
        // Checked first because register throws if the fragment is already registered, for example
        // when the view is recreated. Unregistration happens only in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        binding.stepView.stepTo(3);
        binding.progressStepV2.stepTo(4);
        // The screen starts hidden, with the pay section gone and the pay button disabled, until
        // bindData fills it from the server.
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
     * 获取该问题的信息
     */
    @SuppressWarnings("ConstantConditions")
    private void getQuestionInfo() {
        if (mPayParam != null) {
            showLoadingDialog();
            // One status request. onNext passes Result straight to bindData, and onError only
            // dismisses the dialog and shows the error.
            getRestApi().questionStatus(mPayParam.UserId, mPayParam.QuestionId)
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
     * Applies the server status. It sets IsFree, copies amounts, coupon and doctor into mPayParam,
     * attaches the checkbox listener and then renders through initView. The listener is attached
     * before initView so that initPayInfoView's setChecked calls update payType.
     */
    private void bindData(CheckStatusForService data) {
        binding.vgRoot.setVisibility(View.VISIBLE);
        checkStatusForService = data;

        //若免费，就发起免费问诊
        if (data.PayStatus != 2) {
            // Status 4 marks the question free and starts the free-diagnosis service at once. Any
            // status other than 2 or 4 forces IsFree to 0, and status 2 leaves IsFree as it was.
            if (data.PayStatus == 4) {
                mPayParam.IsFree = 1;
                FreeDiagnosisIntentService.startFreeDiganosis(getActivity(), mPayParam.UserId, mPayParam.QuestionId);
            } else {
                mPayParam.IsFree = 0;
            }
        }

        if (1 == this.mPayParam.IsFree) {//判断是否免费
            this.binding.vgSectionPayFree.setVisibility(View.VISIBLE);
            this.binding.sectionPay.setVisibility(View.GONE);
            this.binding.tvFreeDiagnosis.setText(TextUtils.isEmpty(data.FreeCause) ? getString(R.string.text_free_reason) : data.FreeCause);
        } else {
            this.binding.vgSectionPayFree.setVisibility(View.GONE);
            this.binding.sectionPay.setVisibility(View.VISIBLE);
        }
        binding.progressStepV2.setNavagationBackVisible(true);
        // Money and Coupons must be set before initView, because initPayInfoView computes the
        // amount due from them.
        mPayParam.Money = data.Money;
        mPayParam.CreateTime = data.CreateTime;
        mPayParam.Coupons = data.Coupons;
        mDoctor = data.DoctorInfo;

        this.binding.vgSectionOperation.setVisibility(View.VISIBLE);
        // Both checkboxes share one listener, which keeps them mutually exclusive and keeps
        // payType in step with the selection.
        this.binding.rbWeixin.setOnCheckedChangeListener(ccl);
        this.binding.rbZhifubao.setOnCheckedChangeListener(ccl);
        initView();
    }

    private void initDoctorInfoView() {
        if (mDoctor != null) {
            binding.tvDocDetail.setText(mDoctor.NickName + " " + mDoctor.DepartmentName + " " + mDoctor.ProfessionTitle);
            binding.tvDocHospital.setText(mDoctor.HospitalName);
            binding.ivHead.getWidth();
            ImageLoader.newInstance(getActivity()).loadWithCircle(binding.ivHead, mDoctor.Head, R.drawable.ic_doctor_head);
        }
    }

    private void initDateInfoView() {
        if (mPayParam != null) {
        }
    }

    /**
     * 支付方式
     */
    @PayTypeWhere
    int payType = PayType.PAY_NEED_CHOICE_PAY_TYPE; // 支付方式
    /**
     * Source-only annotation marking payType; it has no effect at run time.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface PayTypeWhere {
    }

    /**
     * Payment modes as int codes. doPay branches on them, and isNeedNotToPay treats PAY_FREE and
     * PAY_COUPON as needing no payment.
     */
    interface PayType {
        /**
         * 微信支付
         */
        int PAY_WEIXIN = 3;
        /**
         * 支付宝支付
         */
        int PAY_ZHIFUBAO = 2;
        /**
         * 优惠券支付
         */
        int PAY_COUPON = 1;
        /**
         * 免单
         */
        int PAY_FREE = 0;
        /**
         * 未选择任何支付方式
         */
        int PAY_NEED_CHOICE_PAY_TYPE = -1;
    }

    /**
     * 还需要支付的金额
     */
    int payNeed = 0;

    /**
     * Renders the price block and decides payType, the button text, and whether the WeChat/Alipay
     * section shows. Amounts are kept in hundredths and divided by 100 for display.
     */
    private void initPayInfoView() {
        if (mPayParam != null) {
            //诊断服务
            binding.tvConsultPrice.setText(getString(R.string.text_money, (float) checkStatusForService.ConsultationMoney / 100));
            //技术服务费
            binding.tvTecPrice.setText(getString(R.string.text_money, (float) checkStatusForService.TechnologyMoney / 100));
            //需要付款
            payNeed = mPayParam.Money;
            CouponInfo coupon = mPayParam.Coupons;
            String desCoupon = "无可用优惠券";
            String btnText = "去支付";
            boolean paySectionVisible = false;
            //是否 免单 ，优惠券是否可用
            if (1 == this.mPayParam.IsFree) {//免单
                this.binding.vgCoupon.setVisibility(View.GONE);
                btnText = "再问一次";
                payNeed = 0;
                payType = PayType.PAY_FREE;
            } else {
                this.binding.vgCoupon.setVisibility(View.VISIBLE);
                // With no coupon, payType keeps its current value; the checkbox reset below then
                // sets it through ccl.
                if (coupon != null) {
                    // Type -1 covers the whole price. coupon.Money is overwritten with Money, so
                    // the discount shown below equals the full price.
                    if (-1 == coupon.Type) {
                        getString(R.string.text_money_, (float) mPayParam.Money / 100);
                        desCoupon = "企业用户";
                        coupon.Money = mPayParam.Money;
                        payNeed = 0;
                        btnText = "下一步";
                        this.payType = PayType.PAY_COUPON;
                    } else {
                        desCoupon = getString(R.string.text_money_, (float) coupon.Money / 100);
                        // Coupon at least the price, e.g. coupon 5000 and price 3000: nothing is
                        // left to pay, and the coupon alone settles it.
                        if (coupon.Money - this.mPayParam.Money >= 0) {//优惠券抵扣
                            btnText = "下一步";
                            payNeed = 0;
                            payType = PayType.PAY_COUPON;
                        } else {
                            paySectionVisible = true;
                            // Partial coupon, e.g. price 5000 and coupon 2000: payNeed is 3000,
                            // shown as 30.00, and the user must pick WeChat or Alipay.
                            payNeed = mPayParam.Money - coupon.Money;
                            payType = PayType.PAY_NEED_CHOICE_PAY_TYPE;
                        }
                    }

                } else {
                    paySectionVisible = true;
                }
            }
            // Discount actually applied, never more than the price. For price 5000 and coupon
            // 2000, pm is 20.0. With no coupon it is 0, and the no-coupon text is used.
            float pm = (float) Math.min(this.mPayParam.Money, coupon == null ? 0 : coupon.Money) / 100;
            binding.tvPaymentDetail.setText(Html.fromHtml(pm == 0 ? getString(R.string.text_coupon_no_pay) : getString(R.string.text_coupon_pay, pm)));
            binding.btnPayment.setEnabled(true);
            binding.vgSectionPay.setVisibility(paySectionVisible ? View.VISIBLE : View.GONE);
            // Re-applies the current expanded or collapsed state of the price details, so a
            // refresh does not change it.
            initPaymentDetailView(binding.tvPaymentDetail.isSelected());
            binding.dividerPaysection.setVisibility(paySectionVisible ? View.VISIBLE : View.GONE);
            if (paySectionVisible) {
                Logger.e("GGGG", "default---weixin");
                // Clearing both boxes and then checking WeChat runs ccl each time. The final call
                // leaves payType as PAY_WEIXIN and the button enabled.
                for (int e : rbIds) {
                    ((CheckBox) getView().findViewById(e)).setChecked(false);
                }
                this.binding.rbWeixin.setChecked(true);
            }
            this.binding.tvCouponPrice.setText(desCoupon);

            this.binding.btnPayment.setText(btnText);

            // pm now holds the amount still due, not the discount.
            pm = (float) payNeed / 100;

            String payText = getString(R.string.text_money, pm);

            this.binding.tvPayPrice.setText(payText);

            //下部分的支付 需要支付的金额
            this.binding.tvPayPriceAll.setText(String.format("%1$.2f", pm));

        }
    }

    /**
     * The two payment checkbox ids. ccl, setPaySectionEnabled and initPayInfoView loop over this
     * list.
     */
    int[] rbIds = new int[]{R.id.rb_weixin, R.id.rb_zhifubao};
    /**
     * Makes the two CheckBoxes act like radio buttons and derives payType from them. Unchecking
     * the other box from inside the callback runs the callback again with isChecked false, which
     * ends the recursion. While payType is PAY_FREE or PAY_COUPON, the boxes are ignored and the
     * button is enabled.
     */
    private CompoundButton.OnCheckedChangeListener ccl = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            int checkedId = buttonView.getId();
            //OnCheckedChangeListener中，调用setChecked会触发OnCheckedChangeListener回调
            if (isChecked) {//唯一选择
                for (int e : rbIds) {
                    if (e != checkedId) {
                        ((CheckBox) binding.getRoot().findViewById(e)).setChecked(false);
                    }
                }
            }
            boolean needNotToPay = isNeedNotToPay(payType);//不需要支付

            if (needNotToPay) {
                Logger.e("GGGG", "不支付-----");
                //免单 可以继续 去提问
                setBtnEnabled(needNotToPay);
            } else {
                boolean cWeixin = ((CheckBox) binding.getRoot().findViewById(R.id.rb_weixin)).isChecked();
                boolean cZhifubao = ((CheckBox) binding.getRoot().findViewById(R.id.rb_zhifubao)).isChecked();

                // If neither box is checked, payType goes back to PAY_NEED_CHOICE_PAY_TYPE and the
                // button is disabled until one is chosen.
                boolean btnEnabled = true;
                if (cWeixin) {
                    payType = PayType.PAY_WEIXIN;
                } else if (cZhifubao) {
                    payType = PayType.PAY_ZHIFUBAO;
                } else {
                    btnEnabled = false;
                    payType = PayType.PAY_NEED_CHOICE_PAY_TYPE;
                }
                setBtnEnabled(btnEnabled);
            }
        }
    };

    /**
     * setPaySectionEnabled clears both boxes before initPayInfoView picks the default, so the
     * default check is always seen as a change and reaches ccl.
     */
    private void initView() {
        initDoctorInfoView();
        initDateInfoView();
        setPaySectionEnabled(true);
        initPayInfoView();
    }

    /**
     * 支付部分详细
     */
    private void initPaymentDetailView(boolean isShowDetail) {
        // The selected flag on tvPaymentDetail holds the toggle state that paymentDetils and
        // initPayInfoView read back.
        binding.tvPaymentDetail.setSelected(isShowDetail);
        binding.vgSectionPrice.setVisibility(isShowDetail ? View.VISIBLE : View.GONE);
        if (isShowDetail) {
            // The scroll is delayed so it runs after the newly visible price section has been laid
            // out.
            binding.scrollView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    binding.scrollView.fullScroll(View.FOCUS_DOWN);
                }
            }, 100);
        }
    }

    /**
     * 是否可以不需要支付，可以直接进入下一步
     */
    private boolean isNeedNotToPay(int payType) {
        // True only for PAY_FREE (0) and PAY_COUPON (1).
        int[] notPay = new int[]{PayType.PAY_FREE, PayType.PAY_COUPON};
        boolean re = false;
        for (int e : notPay) {
            if (e == payType) {
                re = true;
                break;
            }
        }
        return re;
    }

    /**
     * Unchecks both payment boxes. Once ccl is attached, each box that was checked triggers it.
     */
    private void setPaySectionEnabled(boolean enabled) {
        for (int e : rbIds) {
            CheckBox ck = (CheckBox) binding.getRoot().findViewById(e);
            ck.setChecked(false);
        }
    }

    /**
     * 设置按钮显示
     */
    private void setBtnEnabled(boolean enable) {

        this.binding.btnPayment.setEnabled(enable);
    }

    /**
     * 去支付
     * 根据支付方式，进入不同的支付流程
     */
    private void doPay() {
        // Without a coupon, a placeholder with id -1 is stored in mPayParam so PayInfo can be
        // built. Later reads of mPayParam.Coupons then see this object.
        if (mPayParam.Coupons == null) {
            mPayParam.Coupons = new CouponInfo();
            mPayParam.Coupons.CouponAndEnterpriseId = -1;
        }
        PayInfo payInfo = new PayInfo(mPayParam.UserId, mPayParam.QuestionId, mPayParam.DoctorId,
                mPayParam.Coupons.CouponAndEnterpriseId, mPayParam.Coupons.Type, mPayParam.Coupons.CouponAndEnterpriseId);

        // Dispatches on payType as set by initPayInfoView and ccl. Each branch except the first
        // sends a server request that ends in its own subscriber.
        if (PayType.PAY_NEED_CHOICE_PAY_TYPE == payType) {
            Logger.e("GGGG", "请选择支付方式");
            showToast("请选择支付方式");
        } else if (PayType.PAY_COUPON == payType) {
            Logger.e("GGGG", "优惠券支付");
            couponsPay(payInfo);
        } else if (payType == PayType.PAY_FREE) {
            //免费，再问一次
            Logger.e("GGGG", "免单-ask again");
            diagnosisAgain(mPayParam.UserId, mPayParam.QuestionId);
        } else if (PayType.PAY_WEIXIN == payType) {
            Logger.e("GGGG", "微信支付");
            // The WeChat API is created and registered only to check that the app is installed
            // before any order is requested.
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
     * Looks the package up in PackageManager; the lookup throws NameNotFoundException when it is
     * absent, which gives false.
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

    /**
     * Same package lookup as isZhifubaoInstalled, for a different package name.
     */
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
     * 完成支付、发起咨询，如果成功，进入“评价医生”逻辑
     */
    private void couponsPay(final PayInfo payInfo) {
        showLoadingDialog();
        this.getRestApi().couponPay(payInfo)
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

    /**
     * 免费问诊，如果成功，回到首页
     */
    private void freeDiagnosis(final PayInfo payInfo) {
        showLoadingDialog();
        RestApi.getInstance().freeDiagnosis(payInfo)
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
                        toOtherActivity(MainTabActivity.class);
                        EventBus.getDefault().post(new QuestionRecordActivity.QuestionRecordChangedEvent());
                        getActivity().finish();
                    }
                });
    }

    /**
     * 再问问题
     */
    private void diagnosisAgain(int userId, int questionId) {
        showLoadingDialog();
        this.getRestApi().commitDiagnosisAgain(new DiagnosisAgainParam(userId, questionId))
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
                        CheckStatusForService checkStatusForService = restApiResponse.Result;
                        DiagnosisWaitingCallActivity.intent2Here(getActivity(), checkStatusForService.QuestionId);
                        getActivity().finish();
                    }
                });
    }

    /**
     * 微信支付
     */
    private void weixinPay(PayInfo payInfo) {
        showLoadingDialog();
        this.getRestApi().weixinPay(payInfo).subscribe(new Subscriber<RestApiResponse<WeixinOrderInfo>>() {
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
                // The order returned by the server is turned into the SDK's PayReq by
                // convert2PayReq.
                PayReq payReq = weixinOrderInfoRestApiResponse.Result.OrderInfo.convert2PayReq();
                msgApi.registerApp(Constants.getWeixinPayAppId());
                msgApi.sendReq(payReq);
            }
        });
    }

    /**
     * 支付宝支付
     */
    private void zhifubaoPay(PayInfo payInfo) {
        showLoadingDialog();
        this.getRestApi().zhifubaoPay(payInfo)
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
                        // The order string from the server goes straight to the Alipay SDK in pay.
                        pay(alipayOrderInfoRestApiResponse.Result.OrderInfo);
                    }
                });

    }

    /**
     * 支付宝支付，必须为异步线程
     */
    public void pay(final String payInfo) {
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(getActivity());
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
     * 支付宝回调
     */
    private Handler mHandler2 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case RQF_PAY:
                    PayResult payResult = new PayResult((String) msg.obj);

                    // 同步返回需要验证的信息
                    payResult.getResult();

                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        Toast.makeText(getActivity(), "支付成功", Toast.LENGTH_SHORT).show();
                        handlerPayed(true);
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        Toast.makeText(getActivity(), "支付结果确认中", Toast.LENGTH_SHORT).show();
                    } else if (TextUtils.equals(resultStatus, "4000")) {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        Toast.makeText(getActivity(), "支付失败", Toast.LENGTH_SHORT).show();
                        handlerPayed(false);
                    } else {
                        handlerPayed(false);
                    }
                    break;
                case SDK_CHECK_FLAG: {
                    Toast.makeText(getActivity(), "检查结果为：" + msg.obj, Toast.LENGTH_SHORT).show();
                    break;
                }

                default:
                    break;

            }
        }
    };

    /**
     * Payment callbacks can arrive after the fragment has left its activity, so nothing runs
     * without one. Success opens the appraisal screen and finishes; failure only dismisses the
     * dialog, so the user can try again.
     */
    private void handlerPayed(boolean paySuccess) {
        if (!isDetached() && getActivity() != null) {
            if (paySuccess) {
                AppraiseDoctorActivity.intent2Here(getActivity(), mPayParam.QuestionId, mPayParam.DoctorId, mFromClass);
                EventBus.getDefault().post(new QuestionRecordActivity.QuestionRecordChangedEvent());
                getActivity().finish();
            } else {
                dismissDialog();
            }
        }
    }

    /**
     * greenrobot EventBus calls onEventMainThread methods on the main thread, so the WeChat result
     * can touch views directly.
     */
    public void onEventMainThread(OnWeiXinPaySuccessEvent event) {
        handlerPayed(event.isSuccess);
    }

    /**
     * Receives the coupon the user picked in the web page that toCoupon opens, as JSON. Missing
     * keys default to 0, and bad JSON is printed and ignored. The new coupon replaces
     * mPayParam.Coupons and the prices are recomputed.
     */
    public void onEventMainThread(WebpageActivity.OnDataCallbackEvent event) {
        Logger.e("DEBUG", "msg -> OnDataCallbackEvent (PayFragment) " + event.params);
        if (!TextUtils.isEmpty(event.params)) {
            try {
                JSONObject j = new JSONObject(event.params);
                PayParam p = mPayParam;
                int CouponId = j.optInt("CouponId", 0);
                int mType = j.optInt("Type", 0);
                // Value is multiplied by 100 to match the hundredths used for Money, e.g. Value 20
                // gives 2000.
                int money = j.optInt("Value", 0) * 100;
                p.Coupons = new CouponInfo(CouponId, mType, money);
                initPayInfoView();
                // onResume will scroll down once the web page closes.
                mIsExpand = true;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * One-shot flag set by the coupon callback and cleared in onResume after it scrolls.
     */
    boolean mIsExpand;//用户打开优惠券

    @Override
    public void onResume() {
        super.onResume();
        if (mIsExpand) {
            // The longer delay leaves time for the recomputed price section to be laid out before
            // scrolling to the bottom.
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
    public void onDestroy() {
        super.onDestroy();
        // Counterpart of the registration in onCreateView; it is done in onDestroy, not
        // onDestroyView.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Carries the WeChat payment outcome to onEventMainThread, which passes isSuccess to
     * handlerPayed.
     */
    public static class OnWeiXinPaySuccessEvent {
        public boolean isSuccess = false;

        public OnWeiXinPaySuccessEvent(boolean isSuccess) {
            this.isSuccess = isSuccess;
        }
    }
}
