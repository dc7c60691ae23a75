/*
 * A bottom dialog that shows the amount due and lets the user pick a payment method, reporting
 * each choice to the host activity. newInstance packs the pay type, price and coupon into the
 * arguments. onCreateDialogView binds the views, reads the coupon and calls setupview, which fills
 * in the price and coupon text, attaches the listeners and then checks the starting radio button.
 * Because listeners are attached first, that starting check also reaches onChoosedPayType. The pay
 * button makes sure the chosen payment app is installed before calling onButtonPayClicked.
 */
package com.welrenix.dududoctor.ui.smartdoctors.micquestion;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.orhanobut.logger.Logger;
import com.welrenix.dududoctor.R;
import com.welrenix.dududoctor.entity.MicCouponInfo;
import com.welrenix.dududoctor.ui.base.BaseBottomDialog2Fragment;
import com.welrenix.dududoctor.ui.questionprocess.pay.PayFragment;
import com.welrenix.dududoctor.utils.UIUtils;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

public class PayDialogFragment extends BaseBottomDialog2Fragment {
    @BindView(R.id.tv_pay_price_all)
    TextView mTvPayPriceAll;
    @BindView(R.id.rb_weixin)
    RadioButton mRbWeixin;
    @BindView(R.id.rb_zhifubao)
    RadioButton mRbZhifubao;
    @BindView(R.id.rb_coupon)
    RadioButton mRbCoupon;
    @BindView(R.id.btn_pay)
    Button mBtnPay;
    @BindView(R.id.tv_des_coupon)
    TextView mTvDesCoupon;

    /**
     * Holds one of the PayType codes. It is seeded from the arguments and then replaced on each
     * newly checked button.
     */
    private String mPayType;
    /**
     * Kept in hundredths, since it is divided by 100 for display.
     */
    private float mPrice;
    private MicCouponInfo micCouponInfo;

    /**
     * The bundle keys used here must match the ones read back in onCreateDialogView and setupview.
     */
    public static PayDialogFragment newInstance(String payType, float price, MicCouponInfo micCouponInfo) {
        PayDialogFragment payDialogFragment = new PayDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("mPayType", payType);
        bundle.putFloat("mPrice", price);
        bundle.putParcelable("mMicCouponInfo", micCouponInfo);
        payDialogFragment.setArguments(bundle);
        return payDialogFragment;
    }

    @Override
    protected View onCreateDialogView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_paydialog, container, false);
        ButterKnife.bind(this, contentView);
        // Read before setupview, which needs the coupon both for the amount due and for the coupon
        // line.
        micCouponInfo = getArguments().getParcelable("mMicCouponInfo");
        setupview();
        return contentView;
    }

    private void setupview() {
        Bundle data = getArguments();
        mPrice = data.getFloat("mPrice");
        float payPriceAll = mPrice;
        payPriceAll = MicQuestionEditActivity.calPriceOfNeedToPay(payPriceAll, micCouponInfo);
        // Shown in whole units with two decimals, so a result of 1990 displays as "19.90".
        mTvPayPriceAll.setText(String.format("%.2f", (payPriceAll / 100f)));
        // A coupon counts only when its id is positive. The displayed deduction is capped at the
        // price, so Money 3000 against a price of 1990 shows 19.90.
        if (micCouponInfo !=null && micCouponInfo.CouponAndEnterpriseId > 0) {
            float couponMenoy = micCouponInfo.Money > mPrice ? mPrice : micCouponInfo.Money;
            mTvDesCoupon.setText("已使用优惠券抵扣" + String.format("%.2f", (couponMenoy / 100f))+"元");
            mTvDesCoupon.setSelected(true);
        } else {
            mTvDesCoupon.setText("暂无可用的优惠券");
            mTvDesCoupon.setSelected(false);
        }
        RadioButton[] payRBS = new RadioButton[]{mRbWeixin,mRbZhifubao,mRbCoupon};
        // Listeners go on before the starting setChecked below, so the starting selection is
        // reported to the host as well.
        for (RadioButton rb:payRBS) {
            rb.setOnCheckedChangeListener(onCheckedChangeListener);
        }
        mBtnPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Logger.e("DEBUG", "click-payType: " + mPayType);
                // The install check applies only to the checked method, so a coupon payment goes
                // straight to the listener.
                if (mRbZhifubao.isChecked() && !PayFragment.isZhifubaoInstalled(getActivity())) {// 支付宝客户端
                    UIUtils.showToast(getActivity(), "请安装支付宝客户端");
                } else if (mRbWeixin.isChecked() && !PayFragment.isWeixinInstalled(getActivity())) {// 微信客户端
                    UIUtils.showToast(getActivity(), "请安装微信客户端");
                } else if (mOnPayActioonListener != null) {
                    mOnPayActioonListener.onButtonPayClicked();
                }
            }
        });
        int size = payRBS.length;
        mPayType = getArguments().getString("mPayType");
        Logger.e("DEBUG", "get-payType: " + mPayType);
        // A coupon payment locks the choice by checking the coupon button and then disabling all
        // three. For any other code the buttons stay usable, and every code other than WEIXIN
        // selects the Alipay button.
        if (PayType.COUPON.equals(mPayType)) {
            mRbCoupon.setChecked(true);
            for (int i=0; i<size; i++) {
                payRBS[i].setEnabled(false);
            }
        } else {
            for (int i=0; i<size; i++) {
                payRBS[i].setEnabled(true);
            }
            if (mPayType.equals(PayType.WEIXIN)) {
                mRbWeixin.setChecked(true);
            } else {
                mRbZhifubao.setChecked(true);
            }
        }

    }

    private CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Events with isChecked false are ignored. An id outside the three cases leaves
            // mPayType unchanged but still notifies the listener.
            if (isChecked) {
                switch (buttonView.getId()) {
                    case R.id.rb_weixin:
                        mPayType = PayType.WEIXIN;
                        break;
                    case R.id.rb_zhifubao:
                        mPayType = PayType.ALIPAY;
                        break;
                    case R.id.rb_coupon:
                        mPayType = PayType.COUPON;
                        break;
                }
                if (mOnPayActioonListener != null) {
                    mOnPayActioonListener.onChoosedPayType(mPayType);
                }
            }
        }
    };

    @Override
    protected void onDone() {

    }

    private OnPayActioonListener mOnPayActioonListener;

    /**
     * The listener comes from the host activity only when it implements the interface. Otherwise
     * both callbacks are skipped.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof OnPayActioonListener) {
            mOnPayActioonListener = (OnPayActioonListener) activity;
        }
    }

    public interface OnPayActioonListener {
        void onChoosedPayType(@PayTypeItem String payType);
        void onButtonPayClicked();
    }

    /**
     * A source-only marker on the callback parameter, tying it to the PayType codes.
     */
    @Retention(RetentionPolicy.SOURCE)
    @Target(ElementType.PARAMETER)
    @interface PayTypeItem {}

    /**
     * The codes stored in mPayType and passed in through the arguments, compared with equals.
     */
    public interface PayType {
        String WEIXIN = "WX";
        String ALIPAY = "AL";
        String COUPON = "COUPON";
    }
}
