/*
 * Screen where a patient picks a diagnosis from a paged list for their department, or types one
 * in, before sending a question. Diagnoses arrive through PatientRequestHandler callbacks into
 * onSuccess and onFailure, which feed the inner adapter. The complete button writes the diagnosis
 * into the SubmitQuestionParam that came with the launching intent and hands it to
 * SendQuestionService. The result comes back through the MyResultReceiver in onReceiveResult,
 * which either shows an error or closes this screen and opens the conversation for the new
 * question.
 */
package com.welrenix.patient.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.welrenix.dududoctor.corelib.entity.Question;
import com.welrenix.library.entity.ResponseResult;
import com.welrenix.library.network.HttpSyncHandler;
import com.welrenix.library.provider.MyResultReceiver;
import com.welrenix.dududoctor.corelib.utils.UIUtils;
import com.welrenix.library.view.RefreshListView;
import com.welrenix.patient.R;
import com.welrenix.patient.entity.Diagnosis;
import com.welrenix.patient.entity.SubmitQuestionParam;
import com.welrenix.patient.network.PatientRequestHandler;
import com.welrenix.patient.provider.MyQuestionHelper;
import com.welrenix.patient.service.SendQuestionService;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class ChooseDiagnosisActivity extends PatientBaseActivity implements HttpSyncHandler.OnResponseListener<ArrayList<Diagnosis>>, View.OnClickListener,MyResultReceiver.Receiver {
	@InjectView(R.id.listView_diagnosis) RefreshListView mListViewDiagnosis;
	@InjectView(R.id.btn_complete) Button mBtnComplete;
	@InjectView(R.id.et_diag) EditText mEtDiag;
	/**
	 * Offset passed to getOfflineDiagnosis. It starts at 0 for the first page and is reset to the
	 * adapter's item count before each later page.
	 */
	int mStart;
	DiagnosisAdapter mAdapter;
	/**
	 * While this is non-null the text field is disabled and this item's DiseaseName is what gets
	 * submitted.
	 */
	Diagnosis mChoosedDiag;
	
	private static final String EXTRA_SUBMITQUESTIONPARAM = "EXTRA_SUBMITQUESTIONPARAM";
	/**
	 * Callers must pass the param, because onCreate reads its DepartmentId with no null check.
	 */
	public static void intent2Here(Context context, SubmitQuestionParam param) {
		Intent intent = new Intent(context, ChooseDiagnosisActivity.class);
		intent.putExtra(EXTRA_SUBMITQUESTIONPARAM, param);
		context.startActivity(intent);
	}
	
	private SubmitQuestionParam mParam;
	private MyResultReceiver mResultReceiver;
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_diagnosis);
		ButterKnife.inject(this);
		mParam = getIntent().getParcelableExtra(EXTRA_SUBMITQUESTIONPARAM);
		
		// Both pull gestures are turned off from the start.
		mListViewDiagnosis.setMode(PullToRefreshBase.Mode.DISABLED);
		mListViewDiagnosis.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Diagnosis diagnosis = (Diagnosis) parent.getAdapter().getItem(position);
				// Selection is compared by DiagnosisId. Tapping the item that is already chosen
				// clears the choice and unlocks typed entry, and tapping any other item replaces
				// the choice and locks typed entry.
				if(mChoosedDiag != null && mChoosedDiag.DiagnosisId == diagnosis.DiagnosisId) {
					mChoosedDiag = null;
					mEtDiag.setEnabled(true);
				} else{
					mChoosedDiag = diagnosis;
					mEtDiag.setEnabled(false);
				}
				// getView reads mChoosedDiag, so redrawing moves the check mark to the new choice.
				mAdapter.notifyDataSetChanged();
			}
		});
		mListViewDiagnosis.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// For example, with 20 items already shown the next request starts at 20, so the
				// new page is appended after them.
				mStart = mAdapter.getCount();
				PatientRequestHandler.newInstance(ChooseDiagnosisActivity.this).getOfflineDiagnosis(mStart, mParam.DepartmentId, ChooseDiagnosisActivity.this);
			}
		});
		// First page, fetched with mStart still 0.
		PatientRequestHandler.newInstance(this).getOfflineDiagnosis(mStart, mParam.DepartmentId, this);
		mBtnComplete.setOnClickListener(this);
		
		// The Handler is created on the main thread, so service results are delivered to
		// onReceiveResult there.
		mResultReceiver = new MyResultReceiver(new Handler());
		mResultReceiver.setReceiver(this);
	}

	@Override
	public void onSuccess(ResponseResult<ArrayList<Diagnosis>> result) {
		// The first response builds the adapter. Every later response is appended to the existing
		// list.
		if(mAdapter == null) {
			mAdapter = new DiagnosisAdapter(result.mResultResponse);
			mListViewDiagnosis.setAdapter(mAdapter);
		} else {
			mAdapter.addItems(result.mResultResponse);
			mAdapter.notifyDataSetChanged();
		}
		mListViewDiagnosis.onRefreshComplete();
	}

	@Override
	public void onFailure(ResponseResult<ArrayList<Diagnosis>> errorResult) {
		// The fail status is shown only when nothing has loaded yet, so a failed later page leaves
		// the shown items in place.
		if(mAdapter == null) {
			mListViewDiagnosis.showFailStatus();
		}
		mListViewDiagnosis.onRefreshComplete();
	}
	
	/**
	 * Holds the diagnoses in the order they were received and draws each row with a check mark on
	 * the chosen one.
	 */
	private class DiagnosisAdapter extends BaseAdapter {
		ArrayList<Diagnosis> diagnosises;
		
		public DiagnosisAdapter(ArrayList<Diagnosis> diagnosises) {
			this.diagnosises = diagnosises;
			// A null first response becomes an empty list, so getCount returns 0 instead of
			// failing.
			if(this.diagnosises == null)
				this.diagnosises = new ArrayList<Diagnosis>();
		}

		public void addItems(ArrayList<Diagnosis> diagnosises) {
			this.diagnosises.addAll(diagnosises);
		}
		@Override
		public int getCount() {
			return diagnosises.size();
		}

		@Override
		public Diagnosis getItem(int position) {
			return diagnosises.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			// Rows are recycled: a new row is inflated and tagged with its holder only when there
			// is no view to reuse.
			if(convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.item_choose_diagnosis, parent, false);
				viewHolder = new ViewHolder(convertView);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			
			Diagnosis diagnosis = getItem(position);
			// The user-facing name is preferred when it is non-empty. Submission uses DiseaseName
			// either way.
			viewHolder.tvUserName.setText(!TextUtils.isEmpty(diagnosis.UserDiseaseName) ? diagnosis.UserDiseaseName : diagnosis.DiseaseName);
			// INVISIBLE rather than GONE keeps the icon's space, so row layout does not shift when
			// the choice changes.
			viewHolder.imgChecked.setVisibility(mChoosedDiag != null && mChoosedDiag.DiagnosisId == diagnosis.DiagnosisId ? View.VISIBLE : View.INVISIBLE);
			return convertView;
		}
		
		private class ViewHolder {
			TextView tvUserName;
			ImageView imgChecked;
			public ViewHolder(View itemView) {
				tvUserName = (TextView) itemView.findViewById(R.id.tv_username);
				imgChecked = (ImageView) itemView.findViewById(R.id.img_checked);
			}
		}
	}

	@Override
	public void onClick(View v) {
		String diseaseName = mEtDiag.getText().toString().trim();
		if(mChoosedDiag == null && TextUtils.isEmpty(diseaseName)) {
			showToast("请选择或者手动输入病情诊断");
			return;
		}
		
		if(mChoosedDiag != null)
			mParam.Diagnosis = mChoosedDiag.DiseaseName;
		else
			mParam.Diagnosis = diseaseName;
		
		showLoadingDialog(true);
		SendQuestionService.startActionSendQuestion(this, mParam, mResultReceiver);
	}
	
	@Override
	public void onReceiveResult(int resultCode, Bundle resultData) {
		showLoadingDialog(false);
		mBtnComplete.setEnabled(true);
		if(resultData == null) {
			showToast("提交问题失败");
			return;
		}
		String errorMessage = resultData.getString("ErrorMessage");
		if(resultCode > 0 && !TextUtils.isEmpty(errorMessage)) {
			UIUtils.showToast(ChooseDiagnosisActivity.this, errorMessage);
			return;
		}
		
		Question question = resultData.getParcelable("EXTRA_PARA_QUESTION");
		if(question != null) {
			// A question that already has a doctor posts an account reload event before this
			// screen is replaced by the conversation.
			if(question.DoctorId > 0) {
				EventBus.getDefault().post(new MainTabMeFragment.AccountNeedLoadEvent(-1));
			}
			ChooseDiagnosisActivity.this.finish();
			ConversationActivity.intent2Here(ChooseDiagnosisActivity.this, question.QuestionId);
		}
	}
	
	/**
	 * Alternate submit callback. A null body or a positive ErrorCode is routed to onFailure. A
	 * success is stored locally through insertOrReplace before the same navigation as
	 * onReceiveResult.
	 */
	HttpSyncHandler.OnResponseListener<Question> mSubmitResponseListener = new HttpSyncHandler.OnResponseListener<Question>() {
		@Override
		public void onSuccess(ResponseResult<Question> result) {
			if(result.mResultResponse == null || result.ErrorCode > 0) {
				onFailure(result);
				return;
			}
			ChooseDiagnosisActivity.this.showLoadingDialog(false);
			Question question = result.mResultResponse;
			
			MyQuestionHelper helper = new MyQuestionHelper(ChooseDiagnosisActivity.this);
			helper.insertOrReplace(question);
			
			if(question != null) {
				if(question.DoctorId > 0)
					EventBus.getDefault().post(new MainTabMeFragment.AccountNeedLoadEvent(-1));
				ChooseDiagnosisActivity.this.finish();
				ConversationActivity.intent2Here(ChooseDiagnosisActivity.this, question.QuestionId);
			}
		}

		@Override
		public void onFailure(ResponseResult<Question> errorResult) {
			ChooseDiagnosisActivity.this.showLoadingDialog(false);
			// The server's message is shown only when ErrorCode is positive and the message is
			// non-empty. Otherwise a generic failure toast is shown.
			if(errorResult.ErrorCode > 0 && !TextUtils.isEmpty(errorResult.ErrorMessage))
				ChooseDiagnosisActivity.this.showToast(errorResult.ErrorMessage);
			else
				ChooseDiagnosisActivity.this.showToast("提交问题失败");
		}
	};
}
