/*
 * Bottom dialog where the user picks WeChat, Alipay or coupon payment for a question and confirms
 * it. newInstance packs the pay type, price and coupon into arguments, and onCreateDialogView
 * reads them back and fills the views. Radio changes and the pay button are reported to the host
 * activity through OnPayActioonListener, which onAttach picks up only when the activity implements
 * it; the host keeps the chosen type and starts the payment.
 */
package com.welrenix.dududoctor.ask.ui.smartdoctors.micquestion;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import com.orhanobut.logger.Logger;
import com.welrenix.dududoctor.ask.R;
import com.welrenix.dududoctor.ask.entity.MicCouponInfo;
import com.welrenix.dududoctor.ask.ui.questionprocess.pay.PayFragment;
import com.welrenix.dududoctor.corelib.base.BaseBottomDialog2Fragment;
import com.welrenix.dududoctor.corelib.utils.UIUtils;

/**
 * 选择支付方式的底部对话框
 */
public class PayDialogFragment extends BaseBottomDialog2Fragment{

    /**
     * Codes sent to the server as the PayType of a payment request; the activity compares against
     * these same constants.
     */
    public interface PayType {
        String WEIXIN = "WX";
        String ALIPAY = "AL";
        String COUPON = "COUPON";
    }

    TextView mTvPayPriceAll;

    RadioButton mRbWeixin;
    RadioButton mRbZhifubao;
    RadioButton mRbCoupon;
    //底部支付按钮
    Button mBtnPay;

    TextView mTvDesCoupon;

    private String mPayType;
    private float mPrice;
    private MicCouponInfo micCouponInfo;
    private OnPayActioonListener mOnPayActioonListener;
    /**
     * Ignores unchecks; maps the newly checked button's id to a PayType code, stores it and
     * reports it to the host.
     */
    private CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked){
                int id = buttonView.getId();
                if (id == R.id.rb_weixin) {
                    mPayType = PayType.WEIXIN;
                } else if (id == R.id.rb_zhifubao) {
                    mPayType = PayType.ALIPAY;
                } else if (id == R.id.rb_coupon) {
                    mPayType = PayType.COUPON;
                }
                if (mOnPayActioonListener != null){
                    mOnPayActioonListener.onChoosedPayType(mPayType);
                }

            }
        }
    };
    /**
     * Values travel in the arguments Bundle, so they are still available when the framework
     * recreates the fragment.
     */
    public static PayDialogFragment newInstance(String payType, float price, MicCouponInfo micCouponInfo){
        PayDialogFragment payDialogFragment = new PayDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("mPayType",payType);
        bundle.putFloat("mPrice", price);
        bundle.putParcelable("mMicCouponInfo", micCouponInfo);
        payDialogFragment.setArguments(bundle);
        return payDialogFragment;
    }
    @Override
    protected View onCreateDialogView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_paydialog, parent, false);
        mTvPayPriceAll = (TextView) $(view, R.id.tv_pay_price_all);
        mRbWeixin = (RadioButton) $(view, R.id.rb_weixin);
        mRbZhifubao = (RadioButton) $(view, R.id.rb_zhifubao);
        mRbCoupon = (RadioButton) $(view, R.id.rb_coupon);
        mBtnPay = (Button) $(view, R.id.btn_pay);
        mTvDesCoupon = (TextView) $(view, R.id.tv_des_coupon);
        micCouponInfo = (MicCouponInfo) getArguments().getParcelable("mMicCouponInfo");
        setupview();
        return view;
    }

    /**
     * Unchecked cast to whatever view type the caller expects; a mismatch surfaces as
     * ClassCastException where the result is used.
     */
    private <T extends View> T $(View layoutView, @IdRes int resId){
        return (T) layoutView.findViewById(resId);
    }

    @Override
    protected void onDone() {

    }
    /**
     * Shows the amount after coupon and how much the coupon covered, capped at the price: with
     * mPrice 1500 and Money 2000 the coupon line shows 15.00 and the total 0.00.
     */
    private void setupview(){
        mPrice = getArguments().getFloat("mPrice");
        float price = mPrice;
        price = MicQuestionEditActivity.calPriceOfNeedToPay(price, micCouponInfo);

        mTvPayPriceAll.setText(String.format("%.2f",  price / 100));
        if (micCouponInfo != null && micCouponInfo.CouponAndEnterpriseId > 0){
            float money = micCouponInfo.Money > mPrice ? mPrice : micCouponInfo.Money;
            mTvDesCoupon.setText("已使用优惠券抵扣" + String.format("%.2f", money / 100) + "元");
            mTvDesCoupon.setSelected(true);
        }
        else{
            mTvDesCoupon.setText("暂无可用的优惠券");
            mTvDesCoupon.setSelected(false);
        }
        // Listeners are attached before the initial setChecked calls below, so the starting
        // selection is also reported to the host.
        final RadioButton[] rbs = {mRbWeixin, mRbZhifubao, mRbCoupon};
        for (RadioButton rb : rbs) {
            rb.setOnCheckedChangeListener(onCheckedChangeListener);
        }

        mBtnPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.e("DEBUG", "click-payType: " + mPayType);
                // Blocks payment when the chosen app is missing, so the host is never asked to
                // start a pay flow that cannot open.
                if (mRbZhifubao.isChecked() && !PayFragment.isZhifubaoInstalled(getActivity())) {
                    UIUtils.showToast(getActivity(), "请安装支付宝客户端");
                    return;
                }
                if (mRbWeixin.isChecked() && !PayFragment.isWeixinInstalled(getActivity())) {
                    UIUtils.showToast(getActivity(), "请安装微信客户端");
                    return;
                }
                if (mOnPayActioonListener != null){
                    mOnPayActioonListener.onButtonPayClicked();
                }
            }
        });

        int size = rbs.length;
        mPayType = getArguments().getString("mPayType");
        Logger.e("DEBUG", "get-payType: "+ mPayType);
        // When the passed type is COUPON the coupon button is checked and all three are disabled
        // so the choice cannot change; otherwise they stay selectable and anything other than
        // WeChat selects Alipay.
        if (PayType.COUPON.equals(mPayType)) {
            mRbCoupon.setChecked(true);
            for (int i = 0; i < size; i++) {
                rbs[i].setEnabled(false);
            }
        }
        else{
            for (int i = 0; i < size; i++) {
                rbs[i].setEnabled(true);
            }
            if(mPayType.equals(PayType.WEIXIN)){
                mRbWeixin.setChecked(true);
            }
            else {
                mRbZhifubao.setChecked(true);
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host becomes the listener only if it implements the interface; otherwise choices and
        // taps are not reported anywhere.
        if (activity instanceof OnPayActioonListener){
            mOnPayActioonListener = (OnPayActioonListener) activity;
        }
    }

    /**
     * Contract with the host: onChoosedPayType receives each newly chosen PayType code, and
     * onButtonPayClicked asks it to start payment with the last one.
     */
    public interface  OnPayActioonListener{
        void onChoosedPayType(String payType);
        void onButtonPayClicked();
    }
}
