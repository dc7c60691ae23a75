/*
 * Screen where a patient describes an illness, attaches photos and pays to put the question to one
 * doctor. onCreate reads the Doctor from the intent, wires the views through setup and asks the
 * server for a coupon; when one arrives setup runs again so the button shows the discounted price.
 * Tapping pay first uploads the question and keeps its id, then opens PayDialogFragment, whose
 * callbacks set mPayType and start coupon, WeChat or Alipay payment. Successful paths end in
 * handlerPayed, which opens the question's detail screen; WeChat results arrive later through
 * EventBus, so the activity registers in onCreate and unregisters in onDestroy.
 */
package com.welrenix.dududoctor.ask.ui.smartdoctors.micquestion;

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

import com.alipay.sdk.app.PayTask;
import com.orhanobut.logger.Logger;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.welrenix.dududoctor.ask.R;
import com.welrenix.dududoctor.ask.entity.MicCouponInfo;
import com.welrenix.dududoctor.ask.entity.PayResult;
import com.welrenix.dududoctor.ask.entity.SmartAliPayResponse;
import com.welrenix.dududoctor.ask.entity.SmartQuestionCommitParam;
import com.welrenix.dududoctor.ask.entity.SmartQuestionPayParam;
import com.welrenix.dududoctor.ask.entity.WeixinOrderInfo;
import com.welrenix.dududoctor.ask.network.RestApi;
import com.welrenix.dududoctor.ask.ui.questionprocess.pay.PayFragment;
import com.welrenix.dududoctor.ask.ui.questionrecord.QuestionRecordDetailActivity;
import com.welrenix.dududoctor.ask.ui.smartdoctors.micquestion.PayDialogFragment.PayType;
import com.welrenix.dududoctor.corelib.base.DuduDoctorBaseActivity;
import com.welrenix.dududoctor.corelib.base.PhotoChoosedFragment;
import com.welrenix.dududoctor.corelib.common.Constants;
import com.welrenix.dududoctor.corelib.common.UmengEventHandler;
import com.welrenix.dududoctor.corelib.entity.Doctor;
import com.welrenix.dududoctor.corelib.entity.Question;
import com.welrenix.dududoctor.corelib.entity.RestApiResponse;
import com.welrenix.dududoctor.corelib.network.imageloader.ImageLoader;
import com.welrenix.dududoctor.corelib.network.retrofit.subscriber.RxLoadingDialogSubscribe;
import com.welrenix.dududoctor.corelib.utils.DialogUtils;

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

public class MicQuestionEditActivity extends DuduDoctorBaseActivity implements PayDialogFragment.OnPayActioonListener {
    FrameLayout mFragPhotoContainer;
    Button mBtnCallDoc;
    ImageView mImgDoctorHead;
    TextView mTvDoctorInfo;
    EditText mEtCount;
    TextView mTvInputCount;
    public static final int MAX_INPUT = 200;
    private Doctor mDoctor;
    /**
     * Starts as WeChat; setup switches it to COUPON when the coupon covers the whole price, and
     * the dialog overwrites it with whatever the user picks.
     */
    private String mPayType = PayType.WEIXIN;

    /**
     * Trimmed description kept current by the TextWatcher in setup; this, not the raw field text,
     * is what commitSmartQuestion uploads.
     */
    private String mContent;
    private Subscription mSubscription;

    /**
     * Starts as an empty MicCouponInfo so price calculations work before loadCoupon answers; it is
     * replaced only by a non-null server result.
     */
    private MicCouponInfo micCouponInfo = new MicCouponInfo();
    /**
     * Zero until the question is uploaded; a positive value means the question already exists on
     * the server, so later taps skip the upload and go straight to payment.
     */
    private int mQuestionId;

    /**
     * Builds the launch intent; onCreate reads the Doctor back under the same "mDoctor" key, and
     * the rest of the screen expects it to be present.
     */
    public static Intent generateIntent(Context context, Doctor doctor){
        Intent intent = new Intent(context, MicQuestionEditActivity.class);
        intent.putExtra("mDoctor", doctor);
        return intent;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mic_question_edit);
        mFragPhotoContainer = $(R.id.frag_photo_container);
        mBtnCallDoc = $(R.id.btn_call_doc);
        mImgDoctorHead = $(R.id.img_doctor_head);
        mTvDoctorInfo = $(R.id.tv_doctor_info);
        mTvInputCount = $(R.id.tv_input_count);
        mEtCount = $(R.id.et_illness_des);

        TextView tvDes = $(R.id.tv_photo_des);
        tvDes.setText(getString(R.string.text_illness_photo));

        mDoctor = getIntent().getParcelableExtra("mDoctor");

        // Registers the app with the WeChat SDK up front so a later pay request can be handed to
        // the WeChat client.
        IWXAPI api =	WXAPIFactory.createWXAPI(getApplicationContext(),Constants.getWeixinPayAppId(), true);
        api.registerApp(Constants.getWeixinPayAppId());
        setup();

        // On recreation the fragment manager restores the photo fragment itself, so adding it
        // again would stack a second one in the container.
        if (savedInstanceState == null){
            //添加图片选择界面
            getSupportFragmentManager().beginTransaction().add(R.id.frag_photo_container, PhotoChoosedFragment.newInstance(false)).commit();
        }
        EventBus.getDefault().register(this);
        loadCoupon();
    }

    /**
     * Fetches the coupon for this patient and the doctor's department; only a non-null result
     * replaces the default and re-runs setup so the price label includes the discount.
     */
    private void loadCoupon(){
        RestApi.newInstance().getMicCouponInfo(getPatient().UserId, mDoctor.DepartmentId).subscribe(new RxLoadingDialogSubscribe<RestApiResponse<MicCouponInfo>>(this){
            @Override
            public void onResponseSuccess(RestApiResponse<MicCouponInfo> response) {
                if (response.Result != null){
                    micCouponInfo = response.Result;
                    setup();
                }
            }
        });
    }

    private PhotoChoosedFragment getPhotoChoosedFragment() {
        return (PhotoChoosedFragment) getSupportFragmentManager().findFragmentById(R.id.frag_photo_container);
    }

    /**
     * Price after the coupon, never below zero; a coupon counts only when CouponAndEnterpriseId is
     * positive. For example a price of 1500 with Money 2000 gives -500, clamped to 0, while Money
     * 500 gives 1000.
     */
    public static float calPriceOfNeedToPay(float price, MicCouponInfo micCouponInfo){
        float pricePay = price;
        if (micCouponInfo != null && micCouponInfo.CouponAndEnterpriseId > 0) {
            pricePay = price - (float) micCouponInfo.Money;
            if (pricePay <= 0){
                pricePay = 0;
            }
        }
        return pricePay;
    }
    /**
     * Discount actually applied, capped at the price: with price 1500, Money 2000 yields 1500 and
     * Money 500 yields 500; without a valid coupon the result is 0.
     */
    public static float calPriceOfFavorable(float price, MicCouponInfo micCouponInfo){
        float pricePay = 0;
        if (micCouponInfo != null && micCouponInfo.CouponAndEnterpriseId > 0) {
            pricePay = (float) micCouponInfo.Money;
            if (pricePay >= price){
                pricePay = price;
            }
        }
        return pricePay;
    }
    /**
     * Runs once from onCreate and again after the coupon loads, each time recomputing the price
     * label and the default pay type.
     */
    private void setup(){
        if (mDoctor != null){
            ImageLoader.newInstance(this).loadWithCircle(mImgDoctorHead, mDoctor.Head, R.drawable.ic_doctor_head);
            String doctorInfo = String.format("%1s医生 | %2s", mDoctor.NickName, mDoctor.DepartmentName);
            mTvDoctorInfo.setText(doctorInfo);
            float price = mDoctor.WeQuestionPrice;
            price = calPriceOfNeedToPay(price, micCouponInfo);
            // Only a paid question whose coupon brings the amount to zero is switched to coupon
            // payment; a free doctor keeps the current type because submitQuestionSuccess skips
            // payment for it.
            if (mDoctor.WeQuestionPrice != 0 && price == 0){
                mPayType = PayType.COUPON;
            }
            // Prices are divided by 100 for display, so 1500 shows as ￥15.00.
            String payBtnText = String.format("￥%.2f 去支付", price / 100);
            mBtnCallDoc.setText(payBtnText);
        }
        // The click both submits and records a ToPay analytics event, whether or not the upload
        // later succeeds.
        mBtnCallDoc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleCommitAction();
                UmengEventHandler.submitEvent(MicQuestionEditActivity.this, "ToPay");
            }
        });
        // The filter caps raw input at MAX_INPUT characters, while the counter below shows the
        // trimmed length.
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
                // Trimmed text drives both the counter and the button, so a description of only
                // spaces counts as empty and keeps the button disabled.
                mContent = mEtCount.getText().toString().trim();
                int inputLength = mContent.length();
                mTvInputCount.setText(String.format(getString(R.string.tips_count_input), inputLength, MAX_INPUT));
                if (inputLength > 0 && !mBtnCallDoc.isEnabled()){
                    mBtnCallDoc.setEnabled(true);
                }
                if (inputLength == 0 && mBtnCallDoc.isEnabled()){
                    mBtnCallDoc.setEnabled(false);
                }
            }
        });
        setInputCountViewVisible();
    }

    /**
     * Clearing the field fires afterTextChanged, which writes the zero counter and disables the
     * pay button until something is typed.
     */
    private void setInputCountViewVisible(){
        if (mTvInputCount.getVisibility() != View.VISIBLE){
            mTvInputCount.setVisibility(View.VISIBLE);
        }
        mEtCount.setText("");
    }

    /**
     * Once a question id exists the upload is skipped and only the pay dialog is reopened;
     * otherwise the chosen photo paths decide whether images are sent.
     */
    private void handleCommitAction(){
        if (mQuestionId > 0){
            showPayDialog();
        }
        else{
            ArrayList<String> filesList = getPhotoChoosedFragment().getChoosedPhotos();
            if (filesList.size() > 0){
                commitSmartQuestionWidthFiles(filesList);
            }
            else {
                commitSmartQuestion(null);
            }
        }
    }
    /**
     * Turns each chosen path into a File and collects them into one list; with no scheduler given
     * this runs on the calling thread before the single commit call.
     */
    private void commitSmartQuestionWidthFiles(ArrayList<String> filesList){
        Observable.from(filesList)
            .map(new Func1<String, File>() {
                @Override
                public File call(String s) {
                    return new File(s);
                }
            })
            .toList()
            .subscribe(new Action1<List<File>>() {
                @Override
                public void call(List<File> files) {
                    commitSmartQuestion(files);
                }
            });
    }
    /**
     * Sends the patient id, trimmed description and doctor id with any images; on success the
     * returned QuestionId is kept in mQuestionId before moving on to payment.
     */
    private void commitSmartQuestion(List<File> imgs){
        SmartQuestionCommitParam param = new SmartQuestionCommitParam();
        param.UserId = getPatient().UserId;
        param.Description = mContent;
        param.DoctorId = mDoctor.DoctorId;
        mSubscription = RestApi.newInstance().commitSmartQuestion(imgs, param)
                .subscribe(new RxLoadingDialogSubscribe<RestApiResponse<Question>>(this) {
                    @Override
                    public void onResponseError(Throwable error) {
                        showError(error);
                    }

                    @Override
                    public void onResponseSuccess(RestApiResponse<Question> response) {
                        mQuestionId = response.Result.QuestionId;
                        submitQuestionSuccess();
                    }
                });
    }

    /**
     * A doctor whose WeQuestionPrice is 0 needs no payment, so the detail screen opens at once;
     * any other price opens the pay dialog.
     */
    private void submitQuestionSuccess() {
        if (mDoctor.WeQuestionPrice == 0) {
            handlerPayed();
        } else {
            showPayDialog();
        }
    }
    /**
     * Passes the current pay type, the undiscounted price and the coupon; the dialog works out the
     * discount itself with calPriceOfNeedToPay.
     */
    private void showPayDialog(){
        PayDialogFragment payDialogFragment = PayDialogFragment.newInstance(mPayType, mDoctor.WeQuestionPrice, micCouponInfo);
        payDialogFragment.show(getSupportFragmentManager(), "PayDialogFragment");
    }
    @Override
    public void onChoosedPayType(String payType) {
        mPayType = payType;
    }

    /**
     * Called by the dialog's pay button. The coupon id sent is 0 when micCouponInfo is null; a pay
     * type that is neither coupon nor WeChat falls through to Alipay.
     */
    @Override
    public void onButtonPayClicked() {
        showLoadingDialog();
        SmartQuestionPayParam payParam = new SmartQuestionPayParam();
        payParam.PayType = mPayType;
        payParam.SmartQuestionId = mQuestionId;
        payParam.UserId = getPatient().UserId;
        payParam.CouponId = micCouponInfo == null ? 0 : micCouponInfo.CouponAndEnterpriseId;
        Logger.e("DEBUG", "callback-payType: "+mPayType);
        //优惠券支付
        if (mPayType == PayType.COUPON){
            couponPay(payParam);
        }
        else if(mPayType == PayType.WEIXIN) {
            //微信支付
            weixinPay(payParam);
        }
        else{
            //支付宝支付
            aliPay(payParam);
        }
    }

    /**
     * Counts as paid only when the response is a success and carries a non-empty OrderInfo;
     * otherwise the server's error message is shown and the screen stays put.
     */
    private void couponPay(SmartQuestionPayParam payParam) {
        RestApi.newInstance().smartQuestionCouponPay(payParam).subscribe(new RxLoadingDialogSubscribe<RestApiResponse<SmartAliPayResponse>>(this){
            @Override
            public void onResponseError(Throwable error) {
                showError(error);
            }

            @Override
            public void onResponseSuccess(RestApiResponse<SmartAliPayResponse> response) {
                SmartAliPayResponse aliPayResponse = response == null ? null : response.Result;
                if(aliPayResponse != null && response.isSuccess() && !TextUtils.isEmpty(aliPayResponse.OrderInfo)) {
                    showToast("支付成功");
                    handlerPayed();
                }
                else if (response != null){
                    showToast(response.ErrorMessage);
                }
            }
        });
    }

    /**
     * Turns the server's order into a WeChat PayReq and hands it to the WeChat client; the outcome
     * is not read here but arrives as OnWeiXinPaySuccessEvent in onEventMainThread.
     */
    private void weixinPay(SmartQuestionPayParam payParam){
        RestApi.newInstance().smartQuestionWeiXinPay(payParam).subscribe(new Action1<RestApiResponse<WeixinOrderInfo>>() {
            @Override
            public void call(RestApiResponse<WeixinOrderInfo> payInfoRestApiResponse) {
                // Closes the loading dialog opened in onButtonPayClicked before control passes to
                // WeChat.
                dismissDialog();
                IWXAPI msgApi = WXAPIFactory.createWXAPI(getApplicationContext(), null);
                PayReq payReq = payInfoRestApiResponse.Result.OrderInfo.convert2PayReq();

                msgApi.registerApp(Constants.getWeixinPayAppId());
                msgApi.sendReq(payReq);
            }
        },  new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                dismissDialog();
                showError(throwable);
            }
        });
    }

    /**
     * Gets the order string from the server and passes it to handlePay; both the success and error
     * paths close the loading dialog opened in onButtonPayClicked.
     */
    private void aliPay(SmartQuestionPayParam payParam){
        RestApi.newInstance().smartQuestionAliPay(payParam).subscribe(new Action1<RestApiResponse<SmartAliPayResponse>>() {
            @Override
            public void call(RestApiResponse<SmartAliPayResponse> payInfoRestApiResponse) {
                dismissDialog();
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

    /**
     * PayTask.pay blocks until the Alipay flow finishes, so it runs on the io scheduler and the
     * result string is switched back to the main thread before any toast or navigation.
     */
    private void handlePay(String payInfo){
        final PayTask alipay = new PayTask(this);
        Observable.just(payInfo)
                  .subscribeOn(Schedulers.io())
                  .map(new Func1<String, String>() {
                      @Override
                      public String call(String payInfo) {
                          String result = alipay.pay(payInfo);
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

    /**
     * PayResult wraps the raw string returned by PayTask; its status decides between opening the
     * detail screen and showing the returned memo.
     */
    private void handleAliPayResult(String result){
        PayResult payResult = new PayResult(result);
        payResult.getResult();
        String resultStatus = payResult.getResultStatus();

        // 判断resultStatus 为“9000”则代表支付成功
        if (TextUtils.equals(resultStatus, "9000")) {
            handlerPayed();
            showToast("支付成功");
        } else {
            // 判断resultStatus 为非"9000"则代表可能支付失败
            showToast(payResult.getMemo());
        }
    }

    /**
     * Shared end of the paid and free paths: opens the detail for mQuestionId and logs an Answered
     * event, without finishing this screen.
     */
    private void handlerPayed(){
        Intent intent = QuestionRecordDetailActivity.generateIntent(this, mQuestionId);
        startActivity(intent);
        UmengEventHandler.submitEvent(this, "Answered");
    }

    /**
     * Called by EventBus on the main thread with the result of a WeChat payment started in
     * weixinPay; only success navigates to the detail screen.
     */
    public void onEventMainThread(PayFragment.OnWeiXinPaySuccessEvent event){
        Logger.d("MSG -> OnWeiXinPaySuccessEvent - MicQuestion");
        //接收到支付结果消息,弹出提示
        if (event.isSuccess){
            showToast("支付成功");
            handlerPayed();
        }
        else{
            showToast("支付失败");
        }
    }

    @Override
    public boolean onPreBackPressed(final boolean hasChange) {
        DialogUtils.showCustomDialogV2(MicQuestionEditActivity.this, "", "真的要放弃本次咨询吗？", 1, "继续咨询", "稍后再问", false,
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
        // Unregisters the subscriber added in onCreate so EventBus stops delivering pay events to
        // a destroyed activity.
        EventBus.getDefault().unregister(this);
    }
}
