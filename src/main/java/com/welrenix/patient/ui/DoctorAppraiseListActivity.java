/*
 * Shows the trust appraisals for one doctor as a list that loads ten more each time the user pulls
 * up at its end. intent2Here passes the doctor as a parcelable intent extra. onCreate wires the
 * pull-up listener, and bindData then asks for the first page from offset 0. Every page comes back
 * through onSuccess or onFailure, which share the offset mStart with the listener. The first
 * non-empty page creates the adapter, and later pages are appended to it.
 */
package com.welrenix.patient.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.welrenix.dududoctor.corelib.entity.Doctor;
import com.welrenix.dududoctor.corelib.entity.DoctorAppraise;
import com.welrenix.library.entity.ResponseResult;
import com.welrenix.library.network.HttpSyncHandler;
import com.welrenix.library.view.RefreshListView;
import com.welrenix.patient.R;
import com.welrenix.patient.adapter.BaseDoctorAppraiseAdapter;
import com.welrenix.patient.network.PatientRequestHandler;

import java.util.ArrayList;

public class DoctorAppraiseListActivity extends PatientBaseActivity implements HttpSyncHandler.OnResponseListener<ArrayList<DoctorAppraise>> {

	private static final int LENGTH = 10;
	/**
	 * Offset of the most recently requested page, starting at 0 for the first request.
	 */
	int mStart;
	Doctor mDoctor;
	@InjectView(R.id.listview) RefreshListView mAppraiseListview;
	DoctorAppraiseAdapter mAdapter;
    private static final String EXTRA_DOCTOR = "EXTRA_DOCTOR";

	public static void intent2Here(Context context, Doctor doctor){
		Intent intent = new Intent(context, DoctorAppraiseListActivity.class);
		intent.putExtra(EXTRA_DOCTOR, doctor);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_doctorappraise_list);
        ButterKnife.inject(this);

		// Pulling down does nothing; only pulling up at the end of the list loads the next page.
		mAppraiseListview.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		mAppraiseListview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// The offset moves forward before the request is sent. onFailure always moves it
				// back, so a failed page, the first included, is asked for again on the next pull.
				// With LENGTH 10, the third page starts at 20.
				mStart += LENGTH;
				PatientRequestHandler.newInstance(DoctorAppraiseListActivity.this).getDoctorTrustappraiseList(mDoctor.DoctorId, mStart, LENGTH, DoctorAppraiseListActivity.this);
			}
		});
        bindData();
	}

    private void bindData(){
        // The doctor has to be read before the first request because its DoctorId selects the
        // appraisals; the pull-up listener reads the same field later.
        mDoctor = getIntent().getParcelableExtra(EXTRA_DOCTOR);
        PatientRequestHandler.newInstance(this).getDoctorTrustappraiseList(mDoctor.DoctorId, mStart, LENGTH, this);
    }

	@Override
	public void onSuccess(ResponseResult<ArrayList<DoctorAppraise>> result) {
		// A null adapter means no page has produced rows yet, so this response counts as the first
		// one. A null or empty list shows the empty status; otherwise the list becomes the
		// adapter's backing list.
		if (mAdapter == null){
            mAppraiseListview.onRefreshComplete();
            if (result.mResultResponse == null || result.mResultResponse.size() == 0){
                mAppraiseListview.showEmptyStatus();
            } else {
                mAdapter = new DoctorAppraiseAdapter(result.mResultResponse);
                mAppraiseListview.setAdapter(mAdapter);
            }
		} else{
			// Later pages, empty ones included, go through addItems, which ignores a null list.
			mAdapter.addItems(result.mResultResponse);
			mAdapter.notifyDataSetChanged();
			mAppraiseListview.onRefreshComplete();
		}
	}

	@Override
	public void onFailure(ResponseResult<ArrayList<DoctorAppraise>> errorResult) {
		// If a request for offset 20 fails, mStart returns to 10, the last page that loaded.
		mAppraiseListview.showFailStatus();
		mStart -= LENGTH;
	}

	/**
	 * It is only built in onSuccess from a non-empty list, so getCount and getItem have a list to
	 * read.
	 */
	class DoctorAppraiseAdapter extends BaseDoctorAppraiseAdapter {
		ArrayList<DoctorAppraise> mDoctorAppraises;

		public DoctorAppraiseAdapter(ArrayList<DoctorAppraise> doctorAppraises) {
			mDoctorAppraises = doctorAppraises;
		}

		/**
		 * Appends rows in arrival order; a null page is skipped, and a missing backing list is
		 * created before adding.
		 */
		public void addItems(ArrayList<DoctorAppraise> doctorAppraises){
			if (doctorAppraises != null){
				if (mDoctorAppraises == null){
					mDoctorAppraises = new ArrayList<DoctorAppraise>();
				}
				mDoctorAppraises.addAll(doctorAppraises);
			}
		}

		@Override
		public int getCount() {
			return mDoctorAppraises.size();
		}

		@Override
		public DoctorAppraise getItem(int position) {
			return mDoctorAppraises.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A row is inflated only when no recycled view is offered; its holder rides in the
			// view's tag, so recycled rows reuse the views already looked up.
			if (convertView == null){
				convertView = LayoutInflater.from(DoctorAppraiseListActivity.this).inflate(R.layout.item_doctor_appraises2, parent, false);
				holder = new ViewHolder(convertView);
				convertView.setTag(holder);
			} else{
				holder = (ViewHolder) convertView.getTag();
			}

			DoctorAppraise item = getItem(position);
			holder.mTvPatientName.setText(item.NickName);
			// CreateTime is treated as seconds and scaled to the milliseconds DateFormat.format
			// expects; for example, 86400 becomes 86400000, which prints as 1970-01-02 in UTC.
			holder.mTvTime.setText(DateFormat.format("yyyy-MM-dd", item.CreateTime * 1000L));
			holder.mTvAppraise.setText(getAppraiseContent(DoctorAppraiseListActivity.this, item));
            holder.mRatingBar.setRating(item.TrustValue);
			return convertView;
		}

		class ViewHolder{
			@InjectView(R.id.tv_patient_name)
			TextView mTvPatientName;
			@InjectView(R.id.tv_time)
			TextView mTvTime;
			@InjectView(R.id.tv_appraise)
			TextView mTvAppraise;
			@InjectView(R.id.ratingbar)
			RatingBar mRatingBar;

			ViewHolder(View root) {
				ButterKnife.inject(this, root);
			}
		}
	}
}
