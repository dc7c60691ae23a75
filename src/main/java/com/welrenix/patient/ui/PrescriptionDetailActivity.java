/*
 * Hosts PrescriptionFragment for one prescription, with a buy-drug button below it. The fragment
 * gets the prescription and question ids from the launching intent. It reports the loaded data
 * back through onPrescriptionLoadFinished, which keeps the data and decides whether the button row
 * is shown and enabled. A successful result in onActivityResult marks the prescription as bought,
 * stores it, disables the button and may show a points tip.
 */
package com.welrenix.patient.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.welrenix.dududoctor.corelib.entity.PrescriptionData;
import com.welrenix.library.provider.PrescriptionDataHelper;
import com.welrenix.patient.R;

public class PrescriptionDetailActivity extends PatientBaseActivity
		implements PrescriptionFragment.OnFragmentInteractionListener, View.OnClickListener{
	public static final int REQUEST_CODE_SUBMIT = 1;
	int PrescriptionId;
	Button mBtnSubmit;
	PrescriptionData mPrescriptionData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		setContentView(R.layout.activity_prescription_detail);
		// A missing extra gives 0 for either id.
		PrescriptionId = getIntent().getIntExtra("PARA_PRESCRIPTION_ID", 0);
		int QuestionId = getIntent().getIntExtra("question_id", 0);
		// The fragment is added only on first creation; after a restart the fragment manager
		// brings back the existing one.
		if (savedInstanceState == null) {
			PrescriptionFragment prescriptionFragment =  PrescriptionFragment.newInstance(PrescriptionId, QuestionId);
			getSupportFragmentManager().beginTransaction().add(R.id.container,prescriptionFragment).commit();
		}
		mBtnSubmit = (Button) findViewById(R.id.btn_submit_drug);
		mBtnSubmit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
			case R.id.btn_submit_drug:
				MyWebPageActivity.intent2Here(this,"康爱多掌上药店","http://www.360kad.com/");
				break;
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Expects mPrescriptionData to have been set by onPrescriptionLoadFinished before any
		// result arrives.
		if(resultCode == RESULT_OK) {
			mPrescriptionData.IsBuyDrug = 1;
			mBtnSubmit.setEnabled(false);
			PrescriptionDataHelper mPrescriptionDataHelper = new PrescriptionDataHelper(this, "user");
			mPrescriptionDataHelper.insertReply(mPrescriptionData);
			// A tip appears only for a positive EXTRA_ADDSCORE; a missing extra reads as 0 and
			// shows nothing.
			int addScore = data.getIntExtra("EXTRA_ADDSCORE", 0);
			if(addScore > 0){
				String tipText = getString(R.string.submit_buydrug_success, addScore);
				showScoreTip(tipText, addScore);
			}
		}
	}
	@Override
	public void onPrescriptionLoadFinished(PrescriptionData prescriptionData) {
		mPrescriptionData = prescriptionData;
		// The button is enabled only for an unbought prescription (IsBuyDrug 0); this method never
		// disables it.
		if(prescriptionData.IsBuyDrug == 0){
			mBtnSubmit.setEnabled(true);
		}

		// A null list and an empty list both hide the button's whole parent row.
		if(prescriptionData.Medications == null || prescriptionData.Medications.size() == 0){
			((View)mBtnSubmit.getParent()).setVisibility(View.GONE);
		}else{
			((View)mBtnSubmit.getParent()).setVisibility(View.VISIBLE);
		}
	}
}
