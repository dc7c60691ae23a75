/*
 * Screen where the user submits a drug purchase for a prescription passed in the intent and
 * browses a list of drugstores. onCreate starts the drugstore request, which loadDrugStoreListener
 * handles. It also builds a BuyDrugParam from the prescription id and the session user id, and
 * shows the buy bar only when the prescription has medications. The submit button runs checkInput,
 * which validates the phone and copies the form into that param, then sends it with
 * submitListener. Success returns the server's integer under EXTRA_ADDSCORE with RESULT_OK, and
 * onStop cancels both requests.
 */
package com.welrenix.patient.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrenix.dududoctor.corelib.entity.PrescriptionData;
import com.welrenix.library.entity.ResponseResult;
import com.welrenix.library.network.HttpSyncHandler;
import com.welrenix.dududoctor.corelib.utils.StringUtils;
import com.welrenix.dududoctor.corelib.utils.UIUtils;
import com.welrenix.library.view.LinearListView;
import com.welrenix.dududoctor.corelib.view.LoadStatusView;
import com.welrenix.patient.R;
import com.welrenix.patient.entity.BuyDrugParam;
import com.welrenix.patient.entity.Drugstore;
import com.welrenix.patient.network.PatientRequestHandler;

import java.util.ArrayList;

public class SubmitBuyDrugActivity extends PatientBaseActivity implements View.OnClickListener {

    /**
     * Result extra holding the integer that the submit request returns.
     */
    public static final String EXTRA_ADDSCORE = "EXTRA_ADDSCORE";
    PrescriptionData mPrescription;

    LinearListView mListView;
    LoadStatusView mLoadStatusView;
    PatientRequestHandler mRequestHandler;
    EditText mETPhone;
    EditText mETUname;
    EditText mETAddress;

    /**
     * Created in onCreate only when a prescription is present; checkInput fills its contact fields
     * before each submit.
     */
    BuyDrugParam mBuyParam;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_submit_buydrug);
        mListView = (LinearListView) findViewById(R.id.listview_drugstore);
        mLoadStatusView = (LoadStatusView) findViewById(R.id.view_loadstatus);
        mETPhone = (EditText) findViewById(R.id.et_phone);
        mETUname = (EditText) findViewById(R.id.et_username);
        mETAddress = (EditText) findViewById(R.id.et_address);
        mRequestHandler = PatientRequestHandler.newInstance(this);
        mRequestHandler.getDrugstoreList(loadDrugStoreListener);
        findViewById(R.id.btn_submit_drug).setOnClickListener(this);
        // Without a prescription under this extra, no BuyDrugParam is built and the buy bar stays
        // hidden.
        mPrescription = getIntent().getParcelableExtra("EXTRA_PRESCRIPTION");
        if (mPrescription != null) {
            mBuyParam = new BuyDrugParam(mPrescription.PrescriptionId, getSession().mUserId);
        }
        if (mPrescription != null && mPrescription.Medications.size() > 0) {
            findViewById(R.id.view_bottom_buy).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        if (checkInput()) {
            // The loading dialog is shown only after validation passes, and each callback of
            // submitListener hides it again.
            showLoadingDialog(true);
            PatientRequestHandler.newInstance(this).submitBuyDrug(mBuyParam, submitListener);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Requests are cancelled by passing the same listener instance that started them, so these
        // fields must stay the objects handed to the handler.
        mRequestHandler.cancelRequest(loadDrugStoreListener);
        mRequestHandler.cancelRequest(submitListener);
    }

    private boolean checkInput() {
        String phone = mETPhone.getText().toString().trim();
        // The phone is trimmed first, so input made only of spaces counts as empty; name and
        // address are not checked and may be empty strings.
        if (TextUtils.isEmpty(phone)) {
            UIUtils.showToast(this, R.string.error_empty_phone);
            return false;
        }
        else if (!StringUtils.isMobileNo(phone)) {
            UIUtils.showToast(this, R.string.error_invalid_phoneno);
            return false;
        }
        else {
            mBuyParam.Mobile = phone;
            mBuyParam.RealName = mETUname.getText().toString().trim();
            mBuyParam.Address = mETAddress.getText().toString().trim();
            return true;
        }
    }

    private HttpSyncHandler.OnResponseListener<Integer> submitListener = new HttpSyncHandler.OnResponseListener<Integer>() {
        @Override
        public void onSuccess(ResponseResult<Integer> result) {
            Intent data = new Intent();
            data.putExtra(EXTRA_ADDSCORE, result.mResultResponse);
            setResult(RESULT_OK, data);
            finish();
            showLoadingDialog(false);
        }

        @Override
        public void onFailure(ResponseResult<Integer> errorResult) {
            // The server's message is shown only when the result has a positive error code and a
            // non-empty message; anything else, including a null result, shows the generic submit
            // error.
            if (errorResult != null && errorResult.ErrorCode > 0 && !TextUtils.isEmpty(errorResult.ErrorMessage)) {
                UIUtils.showToast(SubmitBuyDrugActivity.this, errorResult.ErrorMessage);
            }
            else {
                UIUtils.showToast(SubmitBuyDrugActivity.this, R.string.error_submit_buydrug);
            }
            showLoadingDialog(false);
        }
    };

    private HttpSyncHandler.OnResponseListener<ArrayList<Drugstore>> loadDrugStoreListener = new HttpSyncHandler.OnResponseListener<ArrayList<Drugstore>>() {
        @Override
        public void onSuccess(ResponseResult<ArrayList<Drugstore>> result) {
            // A missing or empty list shows the empty status; otherwise a new adapter fills the
            // list and the status view is hidden.
            if (result.mResultResponse == null || result.mResultResponse.size() == 0) {
                mLoadStatusView.showEmptyStatus();
            }
            else {
                DrugstoreAdapter adapter = new DrugstoreAdapter(result.mResultResponse);
                mListView.setAdapter(adapter);
                mLoadStatusView.setVisibility(View.GONE);
            }
        }

        @Override
        public void onFailure(ResponseResult<ArrayList<Drugstore>> errorResult) {
            mLoadStatusView.showFailStatus();
        }
    };

    private class DrugstoreAdapter extends BaseAdapter {
        ArrayList<Drugstore> drugstores;
        public DrugstoreAdapter(ArrayList<Drugstore> drugstores) {
            this.drugstores = drugstores;
        }

        @Override
        public int getCount() {
            return drugstores.size();
        }

        @Override
        public Drugstore getItem(int position) {
            return drugstores.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            if (view == null) {
                view = getLayoutInflater().inflate(R.layout.item_drugstore, null);
                holder = new ViewHolder(view);
                view.setTag(holder);
            }
            else {
                holder = (ViewHolder) view.getTag();
            }
            // The item is final so that the click listener, set again on every bind, opens the web
            // page for the store now in this row rather than the one a recycled view last showed.
            final Drugstore drugSrore = getItem(position);
            holder.tvDrugStore.setText(drugSrore.DrugstoreName);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MyWebPageActivity.intent2Here(SubmitBuyDrugActivity.this, drugSrore.DrugstoreName, drugSrore.Url);
                }
            });
            return view;
        }

        private class ViewHolder {
            TextView tvDrugStore;
            ImageView imageView;
            public ViewHolder(View itemView) {
                tvDrugStore = (TextView) itemView.findViewById(R.id.tv_drugstore);
                imageView = (ImageView) itemView.findViewById(R.id.img_drugstore);
            }
        }
    }
}
