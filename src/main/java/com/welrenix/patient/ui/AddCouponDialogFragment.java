/*
 * Dialog that asks for a coupon activation code and submits it for the current user. The entered
 * text is saved in onPause and restored in onStart, so it survives the dialog going to the
 * background. A progress dialog covers the request. On success the dialog closes and an
 * AddCouponEvent carrying the new Coupon is posted on EventBus; on errors a toast is shown and the
 * dialog stays open.
 */
package com.welrenix.patient.ui;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.welrenix.library.entity.ResponseResult;
import com.welrenix.library.network.HttpSyncHandler;
import com.welrenix.dududoctor.corelib.utils.InputMethodUtils;
import com.welrenix.dududoctor.corelib.utils.UIUtils;
import com.welrenix.patient.R;
import com.welrenix.patient.common.LocalSessionManager;
import com.welrenix.patient.entity.AddCouponParam;
import com.welrenix.patient.entity.Coupon;
import com.welrenix.patient.network.PatientRequestHandler;

import de.greenrobot.event.EventBus;

public class AddCouponDialogFragment extends BaseDialogFragment implements HttpSyncHandler.OnResponseListener<Coupon> {

    private static final String EXTRA_NAME = "EXTRA_NAME";
    EditText mEditText;
    Dialog mLoadingDialog;
    Activity mActivity;

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_addcoupon, container, false);
        mEditText = (EditText) view.findViewById(R.id.edittext);
        // Posted so the keyboard opens only after the field is attached and laid out.
        mEditText.post(new Runnable() {
            @Override
            public void run() {
                InputMethodUtils.show(getActivity(), mEditText);
            }
        });

        setTitle("请输入激活码");
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Restores the text saved in onPause, and reopens the keyboard only if something had been
        // typed.
        mEditText.setText(text);
        if(!TextUtils.isEmpty(text))
        {
            mEditText.post(new Runnable() {
                @Override
                public void run() {
                    InputMethodUtils.show(getActivity(), mEditText);
                }
            });
        }

    }

    /**
     * Returns false in both branches. Closing the dialog is left to onSuccess, which calls dismiss
     * itself.
     */
    @Override
    protected boolean onCconfirmButtonClicked() {
        String couponCode = mEditText.getText().toString().trim();
        if (TextUtils.isEmpty(couponCode)) {
            UIUtils.showToast(getActivity(), "请输入激活码");
        } else {
            AddCouponParam addCouponParam = new AddCouponParam();
            addCouponParam.UserId = LocalSessionManager.getInstance().getSession().mUserId;
            addCouponParam.Code = couponCode;
            // The activity is kept for the error toast shown later in onSuccess.
            mActivity = getActivity();
            InputMethodUtils.hide(mActivity, mEditText);
            mLoadingDialog = UIUtils.showProgressDialog(mActivity);
            PatientRequestHandler.newInstance(getActivity()).submitActivationCoupon(addCouponParam, this);
        }
        return false;
    }

    @Override
    public void onSuccess(ResponseResult<Coupon> result) {
        mLoadingDialog.dismiss();
        // A successful response can still carry an error: ErrorCode above 0 shows the server
        // message and keeps the dialog open.
        if (result.ErrorCode > 0) {
            UIUtils.showToast(mActivity, result.ErrorMessage);
        } else {
            dismiss();
            EventBus.getDefault().post(new AddCouponEvent(result.mResultResponse));
        }
    }

    @Override
    public void onFailure(ResponseResult<Coupon> errorResult) {
        mLoadingDialog.dismiss();
        // The server message is shown only when ErrorCode is positive. A null result or a
        // non-positive code gets a generic retry message.
        if (errorResult == null || errorResult.ErrorCode <= 0) {
            UIUtils.showToast(getActivity(), "操作失败，请重试!");
        } else {
            UIUtils.showToast(getActivity(), errorResult.ErrorMessage);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Posted after a successful activation so that subscribers can add the new coupon.
     */
    public static class AddCouponEvent
    {
        public Coupon coupon;

        public AddCouponEvent(Coupon coupon) {
            this.coupon = coupon;
        }
    }

    /**
     * Holds the field's text between onPause and the next onStart.
     */
    String text;

    @Override
    public void onPause() {
        super.onPause();
        text = mEditText.getText().toString();
    }
}
