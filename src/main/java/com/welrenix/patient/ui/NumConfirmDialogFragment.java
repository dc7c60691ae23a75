/*
 * A non-cancelable dialog asks for a patient name and a mobile number for a Reply that carries an
 * add-registration request, and it checks both. It then sends an agree request through
 * PatientRequestHandler, with itself as the listener. The Reply arrives in the arguments bundle
 * and is read when the content view is built, and onClick and checkInput both rely on it. On
 * success the reply is saved with status 3, the copy in memory is changed to status 0 and marked
 * expired, the dialog closes and NumSuccessDialogFragment is shown. Both callbacks dismiss the
 * progress dialog that onClick creates.
 */
package com.welrenix.patient.ui;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.welrenix.dududoctor.corelib.entity.Doctor;
import com.welrenix.dududoctor.corelib.entity.Reply;
import com.welrenix.library.entity.ResponseResult;
import com.welrenix.library.network.HttpSyncHandler;
import com.welrenix.library.provider.ReplyDataHelper;
import com.welrenix.dududoctor.corelib.utils.StringUtils;
import com.welrenix.dududoctor.corelib.utils.UIUtils;
import com.welrenix.patient.R;
import com.welrenix.patient.common.LocalSessionManager;
import com.welrenix.patient.entity.AddNumParam;
import com.welrenix.patient.network.PatientRequestHandler;

public class NumConfirmDialogFragment extends BaseDialogFragment implements View.OnClickListener, HttpSyncHandler.OnResponseListener {
    Button mBtnCancel;
    Button mBtnComplete;
    EditText mEtUname;
    EditText mEtPhonenum;

    AddNumParam mAddNumParam;

    Reply mReply;
    Doctor mDoctor;

    ProgressDialog mDialog;
    /**
     * Back presses and outside touches cannot close this dialog. The Reply is stored as a
     * Parcelable under "mReply", and this key must match the one read in onCreateContentView.
     */
    public static NumConfirmDialogFragment newInstance(Reply reply) {
        NumConfirmDialogFragment fragment = new NumConfirmDialogFragment();
        fragment.setCancelable(false);
        Bundle bundle = new Bundle();
        bundle.putParcelable("mReply", reply);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_num_confirm, container, false);
        mBtnCancel = (Button) view.findViewById(R.id.btn_cancel);
        mBtnComplete = (Button) view.findViewById(R.id.btn_complete);
        mEtUname = (EditText) view.findViewById(R.id.et_uname);
        mEtPhonenum = (EditText) view.findViewById(R.id.et_phonenum);

        mReply = getArguments().getParcelable("mReply");

        mBtnCancel.setOnClickListener(this);
        mBtnComplete.setOnClickListener(this);
        setTitle("请完善患者信息");
        hideButton();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.btn_cancel){
            dismiss();
        } else if(v.getId() == R.id.btn_complete){
            // The progress dialog is shown only after the input is valid, and mDialog is then
            // closed by onSuccess or onFailure.
            if(checkInput()){
                mDialog = UIUtils.showProgressDialog(getActivity());
                PatientRequestHandler.newInstance(getActivity()).agreeAddRegByUser(mAddNumParam, this);
            }
        }
    }

    private boolean checkInput() {
        // The parameter object is built once and reused on later taps. Its doctor id, user id and
        // AddRegId stay fixed from the first build, while name and mobile are overwritten on each
        // call. This needs a current session from LocalSessionManager.
        if(mAddNumParam == null){
            mAddNumParam = new AddNumParam(mReply.DoctorId, LocalSessionManager.getInstance().getSession().mUserId, mReply.AddRegDetals.AddRegId);
        }
        // The text is trimmed, so a name made only of spaces counts as empty.
        mAddNumParam.PatientName = mEtUname.getText().toString().trim();
        if(mAddNumParam.PatientName.length() == 0){
            UIUtils.showToast(getActivity(), "请输入名字");
            return false;
        }
        mAddNumParam.PatientMobile = mEtPhonenum.getText().toString().trim();
        if(mAddNumParam.PatientMobile.length() == 0){
            UIUtils.showToast(getActivity(), R.string.error_empty_phoneno);
            return false;
        }
        // A non-empty number must also pass StringUtils.isMobileNo before the request is sent.
        if(!StringUtils.isMobileNo(mAddNumParam.PatientMobile)){
            UIUtils.showToast(getActivity(), R.string.error_invalid_phoneno);
            return false;
        }
        return true;
    }

    @Override
    public void onSuccess(ResponseResult result) {
        // A null result or an ErrorCode above 0 goes to onFailure, which closes the progress
        // dialog and shows a toast. An ErrorCode of 0 or below counts as success.
        if(result == null || result.ErrorCode > 0){
            onFailure(result);
            return;
        }
        mDialog.dismiss();
        // Status 3 is set before updateReply, so that is the value passed in to be stored. The
        // status 0 and IsExpired 1 below are set after updateReply returns.
        mReply.AddRegDetals.AddRegStatus = 3;
        ReplyDataHelper replyDataHelper = new ReplyDataHelper(getActivity(), 0, mReply.QuestionId, "user");
        replyDataHelper.updateReply(mReply);
        mReply.AddRegDetals.AddRegStatus = 0;
        mReply.AddRegDetals.IsExpired = 1;
        // This dialog closes first, and the success dialog is then shown through the host
        // activity's support fragment manager.
        dismiss();
        NumSuccessDialogFragment.newInstance().show(getActivity().getSupportFragmentManager(), "NumSuccessDialogFragment");

    }

    @Override
    public void onFailure(ResponseResult errorResult) {
        // A null result shows the generic error_handle string instead of a server message.
        mDialog.dismiss();
        if (errorResult != null) {
            UIUtils.showToast(getActivity(), errorResult.ErrorMessage);
        } else {
            UIUtils.showToast(getActivity(), R.string.error_handle);
        }
    }
}
