/*
 * Lists the doctors returned by getPayNotQuestion for the logged-in user and opens a doctor's
 * detail screen when a row is tapped. The activity is the response listener for both the first
 * load and each pull-down refresh. A success builds a fresh adapter over the returned list and
 * switches the list into its empty or data state, and a failure switches it into the fail state.
 * Rows are bound with a view holder kept in each row's tag, so recycled rows skip the view
 * lookups.
 */
package com.welrenix.patient.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.welrenix.dududoctor.ask.ui.smartdoctors.DoctorDetailActivity;
import com.welrenix.dududoctor.corelib.entity.Doctor;
import com.welrenix.library.entity.ResponseResult;
import com.welrenix.library.network.HttpSyncHandler;
import com.welrenix.library.view.RefreshListView;
import com.welrenix.patient.R;
import com.welrenix.patient.network.PatientRequestHandler;

import java.util.ArrayList;

public class PayNotQuestionActivity extends PatientBaseActivity implements HttpSyncHandler.OnResponseListener<ArrayList<Doctor>> {
	RefreshListView mListView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_refreshlistview);
		mListView = (RefreshListView)findViewById(R.id.listview);
		mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The list shows its loading state until onSuccess or onFailure replaces it.
                mListView.showLoadingStatus();
                PatientRequestHandler.newInstance(PayNotQuestionActivity.this)
                        .getPayNotQuestion(getSession().mUserId, PayNotQuestionActivity.this);
            }

            // Pulling up does nothing, so the list is only ever reloaded as a whole.
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped doctor's DoctorId is passed under mDoctorId to the detail screen.
                Doctor item = (Doctor) parent.getAdapter().getItem(position);
                Intent intent = new Intent(PayNotQuestionActivity.this, DoctorDetailActivity.class);
                intent.putExtra("mDoctorId", item.DoctorId);
                startActivity(intent);
            }
        });
        PatientRequestHandler.newInstance(this).getPayNotQuestion(getSession().mUserId, this);
	}
    @Override
    public void onSuccess(ResponseResult<ArrayList<Doctor>> result) {
        // Each response replaces the adapter, so a refresh shows only the newly returned doctors
        // and never appends to the old list.
        PayNotQuestionAdapter adapter = new PayNotQuestionAdapter(result.mResultResponse);
        mListView.setAdapter(adapter);
         // An empty list, size 0, gets the empty state rather than a blank list.
         if(result.mResultResponse.size() == 0) {
             mListView.showEmptyStatus();
         }
         else {
             mListView.showDataStatus();
         }
    }

    @Override
    public void onFailure(ResponseResult<ArrayList<Doctor>> errorResult) {
        mListView.showFailStatus();
    }

    private class PayNotQuestionAdapter extends BaseAdapter {
        ArrayList<Doctor> questions;

        public PayNotQuestionAdapter(ArrayList<Doctor> data) {
            questions = data;
        }

        @Override
        public int getCount() {
            return questions.size();
        }

        @Override
        public Doctor getItem(int i) {
            return questions.get(i);
        }

        @Override
        public long getItemId(int i) {
            // Rows have no stable ids; the id is just the position.
            return i;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A fresh row is inflated and its holder stored in the tag; a recycled row reuses the
            // holder, so only the texts are rebound.
            if(convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.item_paynotquestion, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            }
            else {
                holder = (ViewHolder)convertView.getTag();
            }
            Doctor item = getItem(i);
            holder.tvDoctorName.setText(item.NickName);
            holder.tvDoctorTitle.setText(item.ProfessionTitle);
            // Hospital and department share one line, joined by a single space.
            holder.tvHospital.setText(item.HospitalName + " " + item.DepartmentName);
            return convertView;
        }

        private class ViewHolder {
            TextView tvDoctorName;
            TextView tvDoctorTitle;
            TextView tvHospital;

            public ViewHolder(View convertView) {
                tvDoctorName = (TextView) convertView.findViewById(R.id.tv_doctor_name);
                tvDoctorTitle = (TextView) convertView.findViewById(R.id.tv_doctor_title);
                tvHospital = (TextView) convertView.findViewById(R.id.tv_hospital);
            }
        }
    }
}
