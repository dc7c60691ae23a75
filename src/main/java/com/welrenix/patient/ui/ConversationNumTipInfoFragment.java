/*
 * A non-cancelable dialog that explains the interaction limit for a question. newInstance stores
 * the maximum in the arguments, and onCreateContentView inflates the layout, binds views with
 * ButterKnife, reads that maximum into the formatted rule text and hides the base dialog's button.
 * The got-it button is the way out, as it dismisses.
 */
package com.welrenix.patient.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.welrenix.patient.R;

public class ConversationNumTipInfoFragment extends BaseDialogFragment {


    @InjectView(R.id.tv_tip_info)
    TextView mTvTipInfo;
    /**
     * Read from the "mMaxNum" argument, falling back to 0 when it is missing.
     */
    int mMaxNum;

    public static ConversationNumTipInfoFragment newInstance(int maxNum) {
        ConversationNumTipInfoFragment fragment = new ConversationNumTipInfoFragment();
        Bundle args = new Bundle();
        args.putInt("mMaxNum",maxNum);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected View onCreateContentView(LayoutInflater mInflater, ViewGroup content) {
        View rootView = mInflater.inflate(R.layout.fragment_conversation_num_tip_info,content,false);
        // Injection must precede setText, since mTvTipInfo is null until this binds it.
        ButterKnife.inject(this,rootView);
        setCancelable(false);
        mMaxNum = getArguments().getInt("mMaxNum",0);
        // Hides the base dialog's own button, leaving btn_got_it as the exit because back and
        // outside taps are disabled above.
        hideButton();
        String text = getString(R.string.conversation_num_role_detail,mMaxNum);
        mTvTipInfo.setText(text);
        return rootView;
    }

    @OnClick(R.id.btn_got_it)
    public void onBtnClicked(){
        dismiss();
    }
}
