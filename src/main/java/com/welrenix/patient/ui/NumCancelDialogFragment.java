/*
 * Dialog that lets the patient turn down a doctor's add-number offer attached to a reply. The
 * reply arrives through the arguments. The complete button shows a progress dialog and sends
 * refuseAddRegByUser with the doctor id, the session user id and the offer id, and this fragment
 * receives the response. On success the offer status becomes 4 and the reply is written back to
 * the local store before the dialog closes. On failure a toast shows the server message, or a
 * generic error when there is no result.
 */
package com.welrenix.patient.ui;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.welrenix.dududoctor.corelib.entity.Reply;
import com.welrenix.dududoctor.corelib.utils.UIUtils;
import com.welrenix.library.entity.ResponseResult;
import com.welrenix.library.network.HttpSyncHandler;
import com.welrenix.library.provider.ReplyDataHelper;
import com.welrenix.patient.R;
import com.welrenix.patient.common.LocalSessionManager;
import com.welrenix.patient.entity.AddNumParam;
import com.welrenix.patient.network.PatientRequestHandler;

/**
 * 取消加号: the patient turns down the doctor's add-number offer of a reply; the reply is stored
 * with status 4 (患者已取消).
 */
public class NumCancelDialogFragment extends BaseDialogFragment implements View.OnClickListener, HttpSyncHandler.OnResponseListener {
    /**
     * Read from the arguments in onCreateContentView; onClick and onSuccess both depend on it.
     */
    Reply mReply;
    /**
     * Created in onClick just before the request; both callbacks dismiss it, so it is set whenever
     * a response arrives.
     */
    ProgressDialog mDialog;

    public static NumCancelDialogFragment newInstance(Reply reply) {
        NumCancelDialogFragment fragment = new NumCancelDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("mReply", reply);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_num_cancel, container, false);
        // The layout's own cancel and complete buttons drive the flow, and both route to onClick.
        mReply = getArguments().getParcelable("mReply");
        ((Button) view.findViewById(R.id.btn_cancel)).setOnClickListener(this);
        ((Button) view.findViewById(R.id.btn_complete)).setOnClickListener(this);
        setTitle("取消加号");
        hideButton();
        return view;
    }

    @Override
    public void onClick(View v) {
        // Any click that is not btn_cancel counts as confirming the refusal.
        if (v.getId() == R.id.btn_cancel) {
            dismiss();
        } else {
            mDialog = UIUtils.showProgressDialog(getActivity());
            // Needs a session for mUserId and a non-null AddRegDetals on the reply to read the
            // offer id.
            AddNumParam param = new AddNumParam(mReply.DoctorId, LocalSessionManager.getInstance().getSession().mUserId, mReply.AddRegDetals.AddRegId);
            PatientRequestHandler.newInstance(getActivity()).refuseAddRegByUser(param, this);
        }
    }

    @Override
    public void onSuccess(ResponseResult result) {
        // A null result or a positive ErrorCode goes through onFailure, which dismisses the
        // progress dialog and shows the toast.
        if (result == null || result.ErrorCode > 0) {
            onFailure(result);
            return;
        }
        mDialog.dismiss();
        // Status 4 is the patient-cancelled state, matching the last label in the detail dialog.
        mReply.AddRegDetals.AddRegStatus = 4;
        // Saves the changed reply to the local store, keyed by its question, so stored copies show
        // the refusal.
        new ReplyDataHelper(getActivity(), 0, mReply.QuestionId, "user").updateReply(mReply);
        dismiss();
    }

    @Override
    public void onFailure(ResponseResult errorResult) {
        mDialog.dismiss();
        UIUtils.showToast(getActivity(), errorResult != null ? errorResult.ErrorMessage : getString(R.string.error_handle));
    }
}
