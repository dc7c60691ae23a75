/*
 * Lets a user write a question of up to MAX_INPUT characters for the doctor passed in the
 * launching intent, attach photos through a child fragment, submit it and then pay for it.
 * onCreate binds views, registers with the WeChat API, adds the photo fragment, subscribes to
 * EventBus and loads a coupon whose result reruns setup to reprice the pay button. The first
 * button press submits the question; once the server returns a question id, later presses go
 * straight to the pay dialog. The dialog reports the pay type and the pay click back through the
 * listener methods, which dispatch to coupon, WeChat or Alipay payment, and confirmed payments end
 * in handlerPayed.
 */
package com.welrenix.dududoctor.ui.smartdoctors.micquestion;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alipay.sdk.app.PayTask;
import com.orhanobut.logger.Logger;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.welrenix.dududoctor.R;
import com.welrenix.dududoctor.common.Constants;
import com.welrenix.dududoctor.common.UmengEventHandler;
import com.welrenix.dududoctor.entity.Doctor;
import com.welrenix.dududoctor.entity.MicCouponInfo;
import com.welrenix.dududoctor.entity.PayResult;
import com.welrenix.dududoctor.entity.Question;
import com.welrenix.dududoctor.entity.RestApiResponse;
import com.welrenix.dududoctor.entity.SmartAliPayResponse;
import com.welrenix.dududoctor.entity.SmartQuestionCommitParam;
import com.welrenix.dududoctor.entity.SmartQuestionPayParam;
import com.welrenix.dududoctor.entity.WeixinOrderInfo;
import com.welrenix.dududoctor.network.imageloader.ImageLoader;
import com.welrenix.dududoctor.network.retrofit.subscriber.RxLoadingDialogSubscribe;
import com.welrenix.dududoctor.ui.base.DuduDoctorBaseActivity;
import com.welrenix.dududoctor.ui.base.PhotoChoosedFragment;
import com.welrenix.dududoctor.ui.questionprocess.pay.PayFragment;
import com.welrenix.dududoctor.ui.questionrecord.QuestionRecordDetailActivity;
import com.welrenix.dududoctor.utils.DialogUtils;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class MicQuestionEditActivity extends DuduDoctorBaseActivity implements PayDialogFragment.OnPayActioonListener{
    /**
     * Used both as the length filter on the description and as the total shown in the character
     * counter.
     */
    public static final int MAX_INPUT = 200;
    @BindView(R.id.frag_photo_container)
    FrameLayout mFragPhotoContainer;
    @BindView(R.id.btn_call_doc)
    Button mBtnCallDoc;
    @BindView(R.id.img_doctor_head)
    ImageView mImgDoctorHead;
    @BindView(R.id.tv_doctor_info)
    TextView mTvDoctorInfo;
    @BindView(R.id.tv_input_count)
    TextView mTvInputCount;
    @BindView(R.id.et_illness_des)
    EditText mEtCount;

    private Doctor mDoctor;
    /**
     * Starts as "WX", is switched to "COUPON" by setup when a coupon covers the whole price, and
     * is overwritten by the dialog's choice in onChoosedPayType.
     */
    private String mPayType = "WX";
    /**
     * Starts as a new instance rather than null so setup and showPayDialog can use it before
     * loadCoupon returns; it is replaced only by a non-null server result.
     */
    private MicCouponInfo micCouponInfo = new MicCouponInfo();
    /**
     * Stays 0 until a submit succeeds; handleCommitAction uses a positive value to go to payment
     * instead of submitting again.
     */
    private int mQuestionId;
    /**
     * Trimmed description, refreshed by the text watcher on every edit and sent as the question
     * text.
     */
    private String mContent;
    private Subscription mSubscription;

    public static Intent generateIntent(Context context, Doctor doctor) {
        Intent intent = new Intent(context, MicQuestionEditActivity.class);
        // The doctor travels as a Parcelable extra under the key "mDoctor", which onCreate reads
        // back.
        intent.putExtra("mDoctor", doctor);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mic_question_edit);
        ButterKnife.bind(this);
        mDoctor = getIntent().getParcelableExtra("mDoctor");
        //注册微信
        IWXAPI api = WXAPIFactory.createWXAPI(getApplicationContext(), Constants.getWeixinPayAppId(), true);
        api.registerApp(Constants.getWeixinPayAppId());
        // setup runs here with the initial coupon and again when loadCoupon gets a result.
        setup();

        // On recreation the fragment manager restores the photo fragment itself, so it is added
        // only on first creation to avoid a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.frag_photo_container, PhotoChoosedFragment.newInstance(false))
                    .commit();
        }
        // Registration lets onEventMainThread receive WeChat payment results; it is undone in
        // onDestroy.
        EventBus.getDefault().register(this);
        loadCoupon();
    }

    private void loadCoupon() {
        // Asks for a coupon for this user and the doctor's department; a non-null result is stored
        // and setup runs again so the button price and pay type reflect it, while a null result
        // keeps the current coupon.
        getRestApi().getMicCouponInfo(getSession().userId, mDoctor.DepartmentId)
                .subscribe(new RxLoadingDialogSubscribe<RestApiResponse<MicCouponInfo>>(this) {
                    @Override
                    public void onResponseSuccess(RestApiResponse<MicCouponInfo> micCouponInfoRestApiResponse) {
                        if (micCouponInfoRestApiResponse.Result != null) {
                            micCouponInfo = micCouponInfoRestApiResponse.Result;
                            setup();
                        }
                    }
                });
    }

    private PhotoChoosedFragment getPhotoChoosedFragment() {
        // The fragment is found by its container id, so the lookup works both for the instance
        // added in onCreate and for one restored after recreation.
        return (PhotoChoosedFragment) getSupportFragmentManager().findFragmentById(R.id.frag_photo_container);
    }

    /**
     * 根据优惠券信息计算付款金额
     */
    public static float calPriceOfNeedToPay(float price, MicCouponInfo mCouponInfo) {
        // A coupon only counts when CouponAndEnterpriseId is positive; otherwise, or with a null
        // coupon, the price is returned unchanged. Example: price 3000 and Money 1000 give 2000;
        // Money 5000 gives -2000, clamped to 0.
        float needToPay = price;
        if (mCouponInfo != null && mCouponInfo.CouponAndEnterpriseId > 0) {
            needToPay = needToPay - (float) mCouponInfo.Money;
            if (needToPay <= 0)
                needToPay = 0;
        }
        return needToPay;
    }

    /**
     * 根据优惠券信息计算优惠金额
     */
    public static float calPriceOfFavorable(float price, MicCouponInfo micCouponInfo) {
        // Mirrors calPriceOfNeedToPay: the discount is Money capped at the price, so for a
        // non-negative price the two results add up to it. Example: price 3000 and Money 5000 give
        // a discount of 3000 and 0 to pay.
        float favorable = 0.0f;
        if (micCouponInfo != null && micCouponInfo.CouponAndEnterpriseId > 0) {
            favorable = (float) micCouponInfo.Money;
            if (favorable >= price) {
                favorable = price;
            }
        }
        return favorable;
    }

    private void setup() {
        if (mDoctor != null) {
            ImageLoader.newInstance(this).loadWithCircle(mImgDoctorHead, mDoctor.Head, R.drawable.ic_doctor_head);
            String doctorInfo = String.format("%1s医生 | %2s", mDoctor.NickName, mDoctor.DepartmentName);
            mTvDoctorInfo.setText(doctorInfo);
            // The price is divided by 100 for display: WeQuestionPrice 3000 with a 1000 coupon
            // shows "￥20.00 去支付".
            float price = mDoctor.WeQuestionPrice;
            price = calPriceOfNeedToPay(price, micCouponInfo);
            // The pay type becomes "COUPON" only when the doctor charges and the coupon brings the
            // amount to zero; a free doctor keeps the default because submitQuestionSuccess skips
            // payment for it.
            if (mDoctor.WeQuestionPrice != 0 && price == 0) {
                mPayType = "COUPON";
            }
            String payBtnText = String.format("￥%.2f 去支付", price / 100);
            mBtnCallDoc.setText(payBtnText);
        }
        mBtnCallDoc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleCommitAction();
                UmengEventHandler.submitEvent(MicQuestionEditActivity.this, "ToPay");
            }
        });
        // The filter caps the untrimmed text at MAX_INPUT characters, whether typed or pasted.
        mEtCount.setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_INPUT)});
        mEtCount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The count uses the trimmed text, so "  ab " counts as 2 and whitespace-only
                // input counts as 0 and keeps the button disabled.
                mContent = mEtCount.getText().toString().trim();
                int inputLength = mContent.length();
                mTvInputCount.setText(String.format(getString(R.string.tips_count_input),
                        inputLength, MAX_INPUT));

                // Checking isEnabled first changes the button only when the state actually flips
                // between empty and non-empty.
                if (inputLength > 0 && !mBtnCallDoc.isEnabled()) {
                    mBtnCallDoc.setEnabled(true);
                }

                if (inputLength == 0 && mBtnCallDoc.isEnabled()) {
                    mBtnCallDoc.setEnabled(false);
                }
            }
        });

        setInputCountViewVisible();
    }

    private void setInputCountViewVisible() {
        if (mTvInputCount.getVisibility() != View.VISIBLE) {
            mTvInputCount.setVisibility(View.VISIBLE);
        }
        // Setting empty text fires afterTextChanged, which writes the 0/MAX_INPUT counter and
        // disables the button until something is typed.
        mEtCount.setText("");
    }

    private void handleCommitAction() {
        // A positive id means the question was already created but not yet paid, so the pay dialog
        // reopens rather than submitting a duplicate.
        if (mQuestionId > 0) {
            showPayDialog();
        } else {
            ArrayList<String> filesList = getPhotoChoosedFragment().getChoosedPhotos();
            if (filesList.size() > 0) {
                commitSmartQuestionWidthFiles(filesList);
            } else {
                // With no photos chosen the question is sent with a null image list.
                commitSmartQuestion(null);
            }
        }
    }

    private void commitSmartQuestionWidthFiles(ArrayList<String> filesList) {
        // Each path becomes a File and toList gathers them into one list, so commitSmartQuestion
        // runs once with all images; with no scheduler given this runs on the calling thread.
        Observable.from(filesList).map(new Func1<String, File>() {
            @Override
            public File call(String filePath) {
                return new File(filePath);
            }
        }).toList().subscribe(new Action1<List<File>>() {
            @Override
            public void call(List<File> files) {
                commitSmartQuestion(files);
            }
        });
    }

    private void commitSmartQuestion(List<File> imgs) {
        SmartQuestionCommitParam param = new SmartQuestionCommitParam();
        param.UserId = getSession().userId;
        param.Description = mContent;
        param.DoctorId = mDoctor.DoctorId;
        mSubscription = (getRestApi().commitSmartQuestion(imgs, param))
                .subscribe(new RxLoadingDialogSubscribe<RestApiResponse<Question>>(this) {
                    @Override
                    public void onResponseError(Throwable e) {
                        showError(e);
                    }

                    @Override
                    public void onResponseSuccess(RestApiResponse<Question> response) {
                        // The id is stored before routing so any later button press goes to the
                        // pay dialog instead of resubmitting.
                        mQuestionId = response.Result.QuestionId;
                        submitQuestionSuccess();
                    }
                });
    }

    private void submitQuestionSuccess() {
        // This check uses the list price, not the discounted one, so a fully covered question
        // still opens the dialog, with the pay type "COUPON" set by setup.
        if (mDoctor.WeQuestionPrice == 0) {
            handlerPayed();
        } else {
            showPayDialog();
        }
    }

    //-----------------------------------------------------------------------------------
    //支付处理
    private void showPayDialog() {
        // The dialog gets the current pay type, the undiscounted price and the coupon.
        PayDialogFragment payFragment = PayDialogFragment.newInstance(mPayType, mDoctor.WeQuestionPrice, micCouponInfo);
        payFragment.show(getSupportFragmentManager(), "PayDialogFragment");
    }

    @Override
    public void onChoosedPayType(String payType) {
        // Stored only; it is read when the pay button is clicked.
        mPayType = payType;
    }

    @Override
    public void onButtonPayClicked() {
        // The WeChat and Alipay paths dismiss this loading dialog on both their result and their
        // error callbacks.
        showLoadingDialog();
        SmartQuestionPayParam param = new SmartQuestionPayParam();
        param.PayType = mPayType;
        param.SmartQuestionId = mQuestionId;
        param.UserId = getSession().userId;
        // Without a coupon the id sent is 0.
        param.CouponId = micCouponInfo == null ? 0 : micCouponInfo.CouponAndEnterpriseId;

        Logger.e("DEBUG", "callback-payType: " + mPayType);

        // Any pay type other than "COUPON" or "WX" falls through to Alipay.
        if (mPayType == "COUPON") {
            couponPay(param);
        } else if (mPayType == "WX") {
            weixinPay(param);
        } else {
            aliPay(param);
        }
    }

    private void couponPay(SmartQuestionPayParam param) {
        getRestApi().smartQuestionCouponPay(param)
                .subscribe(new RxLoadingDialogSubscribe<RestApiResponse<SmartAliPayResponse>>(this) {
                    @Override
                    public void onResponseError(Throwable e) {
                        showError(e);
                    }

                    @Override
                    public void onResponseSuccess(RestApiResponse<SmartAliPayResponse> response) {
                        // Success needs a response, isSuccess, a result and non-empty OrderInfo;
                        // otherwise the server's ErrorMessage is shown, and a null response shows
                        // nothing.
                        SmartAliPayResponse payResult = response == null ? null : response.Result;
                        if (payResult != null && response.isSuccess()
                                && !TextUtils.isEmpty(payResult.OrderInfo)) {
                            showToast("支付成功");
                            handlerPayed();
                        } else if (response != null) {
                            showToast(response.ErrorMessage);
                        }
                    }
                });
    }

    private void weixinPay(SmartQuestionPayParam param) {
        Observable<RestApiResponse<WeixinOrderInfo>> observable = getRestApi().smartQuestionWeiXinPay(param);
        observable.subscribe(new Action1<RestApiResponse<WeixinOrderInfo>>() {
            @Override
            public void call(RestApiResponse<WeixinOrderInfo> payInfoRestApiResponse) {
                // This only hands the order to the WeChat app; the outcome arrives later as an
                // OnWeiXinPaySuccessEvent handled by onEventMainThread.
                dismissDialog();
                IWXAPI msgApi = WXAPIFactory.createWXAPI(getApplicationContext(), null);
                PayReq req = payInfoRestApiResponse.Result.OrderInfo.convert2PayReq();
                // 将该app注册到微信
                msgApi.registerApp(Constants.getWeixinPayAppId());
                msgApi.sendReq(req);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                dismissDialog();
                showError(throwable);
            }
        });
    }

    private void aliPay(SmartQuestionPayParam param) {
        Observable<RestApiResponse<SmartAliPayResponse>> observable = getRestApi().smartQuestionAliPay(param);
        observable.subscribe(new Action1<RestApiResponse<SmartAliPayResponse>>() {
            @Override
            public void call(RestApiResponse<SmartAliPayResponse> payInfoRestApiResponse) {
                dismissDialog();
                // The order string from the server is passed to the Alipay SDK.
                handlePay(payInfoRestApiResponse.Result.OrderInfo);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                dismissDialog();
                showError(throwable);
            }
        });
    }

    private void handlePay(String payInfo) {
        final PayTask alipay = new PayTask(this);
        // PayTask.pay blocks until the payment UI finishes, so it runs on the io scheduler and its
        // result is delivered back on the main thread for the toasts and activity start.
        Observable.just(payInfo).subscribeOn(Schedulers.io())
                .map(new Func1<String, String>() {
                    @Override
                    public String call(String s) {
                        String result = alipay.pay(s);
                        return result;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        handleAliPayResult(s);
                    }
                });
    }

    private void handleAliPayResult(String result) {
        // PayResult splits the raw SDK string into status, result and memo; only the status
        // decides the outcome here.
        PayResult payResult = new PayResult(result);
        /**
         * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
         */
        String resultInfo = payResult.getResult();// 同步返回需要验证的信息
        String resultStatus = payResult.getResultStatus();
        // 判断resultStatus 为9000则代表支付成功
        if (TextUtils.equals(resultStatus, "9000")) {
            handlerPayed();
            showToast("支付成功");
        } else {
            // Any status other than success only shows the memo and leaves the activity in place,
            // so the user can press the button to pay again.
            showToast(payResult.getMemo());// 如果错误，弹出原因
        }
    }

    private void handlerPayed() {
        // The record detail opens for the stored question id; this activity is not finished here.
        Intent intent = QuestionRecordDetailActivity.generateIntent(this, mQuestionId);
        startActivity(intent);
        UmengEventHandler.submitEvent(this, "Answered");
    }

    /**
     * The MainThread suffix makes EventBus deliver the WeChat result on the UI thread; success
     * opens the record and failure shows a toast.
     */
    public void onEventMainThread(PayFragment.OnWeiXinPaySuccessEvent event) {
        if (event.isSuccess) {
            handlerPayed();
        } else {
            showToast("支付失败");
        }
    }

    @Override
    public boolean onPreBackPressed(boolean isHomeKey) {
        // Back first asks for confirmation; the dialog is always dismissed and the activity
        // finishes only when the choice index is 0.
        DialogUtils.showCustomDialogV2(this, "",
                "真的要放弃本次咨询吗？",
                1, "继续咨询", "稍后再问", false,
                new DialogUtils.OnConfirmListener() {
                    @Override
                    public void onConfirmClick(Dialog dialog, int req, int which) {
                        dialog.dismiss();
                        if (which == 0) {
                            finish();
                        }
                    }
                }, 1);
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the registration in onCreate so EventBus keeps no reference to a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
    }
}
