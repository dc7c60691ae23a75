/*
 * Pay-explanation dialog. The host activity must implement OnPayTipKnowClickListener, which
 * onAttach captures. Confirming calls onPayTipKnow only when the dialog was created with isGoPay
 * true.
 */
package com.welrenix.patient.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welrenix.patient.R;

/**
 * 付费说明。isGoPay 为 true 时确认后接着支付（宿主 Activity 的 onPayTipKnow），否则只是查看说明。
 */
public class PayTipDialogFragment extends BaseDialogFragment {
    private static final String ARG_ISGOPAY = "ARG_ISGOPAY";

    public interface OnPayTipKnowClickListener {
        void onPayTipKnow();
    }

    OnPayTipKnowClickListener mOnPayTipKnowClickListener;

    public static PayTipDialogFragment newInstance(boolean isGoPay) {
        PayTipDialogFragment fragment = new PayTipDialogFragment();
        Bundle args = new Bundle();
        args.putBoolean(ARG_ISGOPAY, isGoPay);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException if the host activity does not implement the listener.
        mOnPayTipKnowClickListener = (OnPayTipKnowClickListener) activity;
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_paytip, container, false);
        setTitle("付费说明");
        return view;
    }

    @Override
    protected boolean onCconfirmButtonClicked() {
        // With isGoPay false, confirming only closes the dialog; true is returned either way.
        if (getArguments().getBoolean(ARG_ISGOPAY)) {
            mOnPayTipKnowClickListener.onPayTipKnow();
        }
        return true;
    }
}
