/*
 * Asks for a recharge amount in a dialog that back or an outside touch cannot cancel. The keyboard
 * is requested once the field is posted and is hidden on dismiss. On confirm, an empty field shows
 * a toast. A nonzero amount is posted on the default EventBus as a RechargeEvent, and the method
 * returns true only in that case.
 */
package com.welrenix.patient.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.welrenix.dududoctor.corelib.utils.InputMethodUtils;
import com.welrenix.dududoctor.corelib.utils.StringUtils;
import com.welrenix.dududoctor.corelib.utils.UIUtils;
import com.welrenix.patient.R;

import de.greenrobot.event.EventBus;

public class RechargeDialogFragment extends BaseDialogFragment {
	
	private static final String EXTRA_NAME = "EXTRA_NAME";
	
	EditText mEditText;

	public static RechargeDialogFragment newInstance(String name) {
		RechargeDialogFragment doctorDialogFragment = new RechargeDialogFragment();
		doctorDialogFragment.setCancelable(false);
		
		Bundle args = new Bundle();
		args.putString(EXTRA_NAME, name);
		doctorDialogFragment.setArguments(args);

		return doctorDialogFragment;
	}

	@Override
	protected View onCreateContentView(LayoutInflater inflater,
			ViewGroup container) {
		View view = inflater.inflate(R.layout.fragment_recharge, container, false);
		mEditText = (EditText) view.findViewById(R.id.edittext);

		setTitle(R.string.recharge_money);
		
		// Posted, so the keyboard is requested after the field is attached to the window.
		mEditText.post(new Runnable() {

            @Override
            public void run() {
                InputMethodUtils.show(getActivity(), mEditText);
            }
        });
		
		return view;
	}
	
	@Override
	public void dismiss() {
	    InputMethodUtils.hide(getActivity(), mEditText);
	    super.dismiss();
	}

	@Override
	public void onStart() {
		super.onStart();
	}
	
	@Override
    protected boolean onCconfirmButtonClicked() {
	    boolean result = false;
        String moneyStr = mEditText.getText().toString().trim();
        if(TextUtils.isEmpty(moneyStr)) {
            UIUtils.showToast(getActivity(), R.string.recharge_money_empty);
        }
        else {
            // A result of 0 is rejected with no toast, so typing 0 returns false and posts
            // nothing. Any other value, negative ones included, is sent.
            int money = StringUtils.tryParseInt(moneyStr, 0);
            if(money != 0) {
                InputMethodUtils.hide(getActivity(), mEditText);
                EventBus.getDefault().post(new RechargeEvent(money));
                result = true;
            }
        }
        return result;
    }

    /**
     * Carries the entered amount to EventBus subscribers.
     */
    public static class RechargeEvent {
	    public int money;

        public RechargeEvent(int money) {
            this.money = money;
        }
	    
	}

}
