/*
 * Dialog that asks for a payment method and reports the choice over EventBus. The content view is
 * inflated and bound in onCreateContentView. When confirm is pressed, the checked radio button is
 * mapped to a pay type constant and posted as a ChoosePayEvent to whichever subscribers are
 * registered.
 */
package com.welrenix.patient.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.welrenix.dududoctor.corelib.utils.UIUtils;
import com.welrenix.patient.R;

import de.greenrobot.event.EventBus;

public class ChoosePayDialogFragment extends BaseDialogFragment {
	private static final String EXTRA_PAY_TYPE = "EXTRA_PAY_TYPE";
	public static final int PAY_TYPE_ZHIFUBAO = 0;
	public static final int PAY_TYPE_WEIXIN = 1;
	
	@InjectView(R.id.rg_pay) RadioGroup mRgPay;
	
	public static ChoosePayDialogFragment newInstance() {
		// The arguments Bundle starts empty.
		ChoosePayDialogFragment doctorDialogFragment = new ChoosePayDialogFragment();
		Bundle bundle = new Bundle();
		doctorDialogFragment.setArguments(bundle);
		return doctorDialogFragment;
	}
	
	@Override
	protected View onCreateContentView(LayoutInflater inflater, ViewGroup container) {
		View view = inflater.inflate(R.layout.fragment_choose_pay, container, false);
		ButterKnife.inject(this, view);
		setTitle(R.string.choose_pay);
		return view;
	}
	
	@Override
	public void onStart() {
		super.onStart();
	}
	
	@Override
	protected boolean onCconfirmButtonClicked() {
		int checkedId = mRgPay.getCheckedRadioButtonId();
		// RadioGroup returns -1 when no button is checked. In that case a prompt toast is shown,
		// false is returned and no event is posted.
		if(checkedId == -1) {
			UIUtils.showToast(getActivity(), "请选择支付方式");
			return false;
		}
		
		// Only rb_alipay maps to PAY_TYPE_ZHIFUBAO. Any other checked button is reported as
		// PAY_TYPE_WEIXIN.
		int payType = checkedId == R.id.rb_alipay ? PAY_TYPE_ZHIFUBAO : PAY_TYPE_WEIXIN;
		EventBus.getDefault().post(new ChoosePayEvent(payType));
		return true;
	}
	
	/**
	 * Posted on the default EventBus. mPayType holds one of the PAY_TYPE constants above.
	 */
	public static class ChoosePayEvent{
		public int mPayType;
		public ChoosePayEvent(int payType) {
			mPayType = payType;
		}
	}
}
