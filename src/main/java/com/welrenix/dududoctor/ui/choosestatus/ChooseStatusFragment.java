/*
 * Fragment with three stage buttons and a login entry. getStatusType turns a tapped button into a
 * status type, which is sent with a due date to the host activity; onAttach requires that activity
 * to implement OnChoosedStatusListener. The login entry is visible only for a patient that isn't
 * valid. An OK activity result either sends the user to the strategy guide with the stored status
 * or just hides that entry.
 */
package com.welrenix.dududoctor.ui.choosestatus;

import android.animation.AnimatorSet;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welrenix.dududoctor.R;
import com.welrenix.dududoctor.corelib.base.BaseFragment;
import com.welrenix.dududoctor.corelib.common.UmengEventHandler;
import com.welrenix.dududoctor.corelib.common.localconfig.LocalPublicConfig;
import com.welrenix.dududoctor.corelib.utils.CommonIntentUtils;
import com.welrenix.dududoctor.ui.main.strategy.StrategyGuideActivity;

public class ChooseStatusFragment extends BaseFragment {
    @BindView(R.id.view_status_title)
    LinearLayout mViewStatusTitle;
    @BindView(R.id.view_test)
    LinearLayout mViewTest;
    @BindView(R.id.btn_beiyun)
    Button mBtnBeiyun;
    @BindView(R.id.btn_yunzhong)
    Button mBtnYunzhong;
    @BindView(R.id.btn_yuer)
    Button mBtnYuer;


    int mDueDate;//预产期时间戳

    OnChoosedStatusListener mOnChoosedStatusListener;

    @BindView(R.id.btn_login)
    TextView mBtnLogin;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_choose_status, container, false);
        ButterKnife.bind(this, view);
        mBtnLogin.setVisibility(getPatient().isValid() ? View.GONE : View.VISIBLE);
        return view;
    }

    /**
     * Codes follow the bottom picker's StatusTypes: yunzhong 1, yuer 2, beiyun 3, and any other id
     * also gives 3.
     */
    final int getStatusType(int buttonId) {
        switch (buttonId) {
            case R.id.btn_yunzhong:
                return 1;
            case R.id.btn_yuer:
                return 2;
            case R.id.btn_beiyun:
                return 3;

        }
        return 3;
    }

    @OnClick({R.id.btn_beiyun, R.id.btn_yunzhong, R.id.btn_yuer})
    public void onButtonClicked(Button button) {
        int statusType = getStatusType(button.getId());

        // Type 3 sends -1 instead of mDueDate, so tapping beiyun reports (3, -1) and tapping yuer
        // reports (2, mDueDate).
        mOnChoosedStatusListener.onChoosedStatus(getStatusType(button.getId()), statusType == 3 ? -1 : mDueDate);
    }

    AnimatorSet animatorSet;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Failing fast here means the cast below and every later listener call can assume a
        // listener exists.
        if (!(activity instanceof OnChoosedStatusListener)) {
            throw new IllegalArgumentException("activity must be implements ChooseStatusFragment.OnChoosedStatusListener");
        }
        mOnChoosedStatusListener = (OnChoosedStatusListener) activity;
    }

    @Override
    public void onDestroy() {
        // Stops a running set before the fragment goes away and clears the reference.
        if (animatorSet != null) {
            animatorSet.cancel();
            animatorSet = null;
        }
        super.onDestroy();
    }

    @OnClick(R.id.btn_login)
    public void onLoginButtonClicked(View view) {
        CommonIntentUtils.startLoginActivity(getContext(),null);
        UmengEventHandler.submitEvent(getContext(), "SSIdentityLogin");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code isn't checked, so any OK result the host forwards, from login or from
        // StatusActivity, takes this path.
        if (resultCode == Activity.RESULT_OK) {
            int expandStatus = LocalPublicConfig.getInstance().getExpandStatus();
            // With a positive stored status the guide opens for that status and the host activity
            // closes; with zero or below, only the login entry is hidden.
            if (expandStatus > 0) {
                StrategyGuideActivity.Companion.intent2Here(getContext(), expandStatus);
                getActivity().finish();
            } else {
                mBtnLogin.setVisibility(View.GONE);
            }
        }
    }

    public interface OnChoosedStatusListener {
        void onChoosedStatus(int statusType, int dueDate);
    }
}
