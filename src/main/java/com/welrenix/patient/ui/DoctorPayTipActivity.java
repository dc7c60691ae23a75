/*
 * Tells the patient that the chosen doctor is offline, shows the doctor's first weekly slot and
 * lists other doctors to ask instead. intent2Here starts it with the Doctor in the Intent.
 * onCreate fills the notice and slot, wires the list and button, and requests the doctor list,
 * which onResponseListener loads into DoctorAdapter. Tapping a listed doctor posts a
 * ChooseOnlineDoctorEvent on EventBus and closes the screen; the continue button opens the pay
 * screen for the original doctor and closes it.
 */
package com.welrenix.patient.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.welrenix.dududoctor.corelib.entity.Doctor;
import com.welrenix.dududoctor.corelib.entity.DoctorWeekAllocation;
import com.welrenix.library.entity.ResponseResult;
import com.welrenix.library.network.AsyncImageLoader;
import com.welrenix.library.network.HttpSyncHandler;
import com.welrenix.library.view.LinearListView;
import com.welrenix.patient.R;
import com.welrenix.patient.network.PatientRequestHandler;
import com.welrenix.patient.utils.IntentUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * 医生付款提示页面
 */
public class DoctorPayTipActivity extends PatientBaseActivity implements View.OnClickListener{

    private static final String EXTRA_DOCTOR = "EXTRA_DOCTOR";
    private static final String EXTRA_ONLINETIP = "EXTRA_ONLINETIP";

    @InjectView(R.id.tv_doctor_tip)
    TextView mTvDoctorTip;
    @InjectView(R.id.tv_online_info)
    TextView mTvOnlineInfo;
    @InjectView(R.id.listview)
    LinearListView mListview;
    @InjectView(R.id.btn_continue)
    Button mBtnContinue;
    Doctor mDoctor;
    DoctorAdapter mDoctorAdapter;

    /**
     * The Doctor is cast to Parcelable so that the Parcelable overload of putExtra is chosen.
     */
    public static void intent2Here(Activity context, Doctor doctor) {
        Intent intent = new Intent(context, DoctorPayTipActivity.class);
        intent.putExtra(EXTRA_DOCTOR, (Parcelable) doctor);
        intent.putExtra(EXTRA_ONLINETIP, "");
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doctorpaytip);
        ButterKnife.inject(this);

        // The Doctor comes from intent2Here and must be present, as its fields are read without a
        // null check.
        mDoctor = getIntent().getParcelableExtra(EXTRA_DOCTOR);
        // The notice names the doctor twice: once as offline, and once for asking within this or
        // next week's online time.
        String text = mDoctor.NickName + "医生当前不在线，可能无法马上回复您。\n推荐您向在线的医生提问,或者在"
        + mDoctor.NickName + "医生的本周或下周在线时间内向她/他提问。";
        mTvDoctorTip.setText(text);

        // With no allocations, the whole row holding mTvOnlineInfo is hidden; otherwise only the
        // first allocation is shown.
        if (mDoctor.WeekAllocation == null || mDoctor.WeekAllocation.size() <= 0) {
            ((View) mTvOnlineInfo.getParent()).setVisibility(View.GONE);
        }
        else {
            DoctorWeekAllocation doctorWeekAllocation = mDoctor.WeekAllocation.get(0);
            String timeInfo = DoctorOfflineDialogFragment.getTimeStr(doctorWeekAllocation);
            mTvOnlineInfo.setText(timeInfo);
        }

        // index is a position in mDoctorAdapter, which exists only after the list request has
        // succeeded and set it as the adapter.
        mListview.setOnItemClickedListener(new LinearListView.OnItemClickedListener() {
            @Override
            public void onItemClicked(int index) {
                // Hands the picked doctor to any subscriber of ChooseOnlineDoctorEvent, then
                // closes this screen.
                EventBus.getDefault().post(new DoctorOfflineDialogFragment.ChooseOnlineDoctorEvent(mDoctorAdapter.getItem(index)));
                finish();
            }
        });

        // Only the continue button uses this listener, so onClick needs no id check.
        mBtnContinue.setOnClickListener(this);
        setBackIcon(R.drawable.ic_close_normal);

        // Same request as the offline dialog, keyed by the doctor's id and department.
        PatientRequestHandler.newInstance(this).getRemindPageDoctorList(mDoctor.DoctorId, mDoctor.DepartmentId, onResponseListener);
    }

    HttpSyncHandler.OnResponseListener<ArrayList<Doctor>> onResponseListener = new HttpSyncHandler.OnResponseListener<ArrayList<Doctor>>() {
        @Override
        public void onSuccess(ResponseResult<ArrayList<Doctor>> result) {
            if (result != null) {
                // The list's container is made visible only for a non-empty result; an empty or
                // null list leaves it in its layout state, but the adapter is still set.
                if (result.mResultResponse != null && result.mResultResponse.size() > 0) {
                    ((View) mListview.getParent()).setVisibility(View.VISIBLE);
                }
                // A null list becomes an empty one in DoctorAdapter, so the adapter can be set in
                // either case.
                mDoctorAdapter = new DoctorAdapter(result.mResultResponse);
                mListview.setAdapter(mDoctorAdapter);
            }
        }

        @Override
        public void onFailure(ResponseResult<ArrayList<Doctor>> errorResult) {
        }
    };

    @Override
    public void onClick(View v) {
        // Goes on to pay for the original offline doctor, and removes this screen from the back
        // stack.
        Intent intent = IntentUtils.getPayIntent(this, mDoctor);
        startActivity(intent);
        finish();
    }
    /**
     * Same row adapter as the dialog's, using the activity's inflater; rows show photo, nickname,
     * title and hospital name.
     */
    public class DoctorAdapter extends BaseAdapter {
        ArrayList<Doctor> doctors;

        /**
         * Null is replaced with an empty list, so getCount returns 0.
         */
        public DoctorAdapter(ArrayList<Doctor> doctors){
            this.doctors = doctors;
            if (doctors == null) {
                this.doctors = new ArrayList<Doctor>();
            }
        }

        /**
         * Keeps a null as given, so a null here makes getCount throw.
         */
        public void setDoctors(ArrayList<Doctor> doctors){
            this.doctors = doctors;
        }

        @Override
        public int getCount() {
            return doctors.size();
        }

        @Override
        public Doctor getItem(int i) {
            return doctors.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            // Rows are inflated once, and the holder is kept in the tag for recycled rows.
            if (view == null) {
                //创建缓存对象
                view = getLayoutInflater().inflate(R.layout.item_doctor_online_recommend, null);
                holder = new ViewHolder(view);
                view.setTag(holder);
            }
            else {
                //复用处理
                holder = (ViewHolder) view.getTag();
            }

            Doctor doctor = getItem(i);

            // All four fields are set on each call, so a reused row does not keep old data.
            AsyncImageLoader.load(doctor.Head, holder.mIvPhoto, R.drawable.doctor_avatar_default);
            holder.mTvDoctorName.setText(doctor.NickName);
            holder.mTvTitle.setText(doctor.ProfessionTitle);
            holder.mTvHospitalDepartment.setText(doctor.HospitalName);
            return view;
        }

        class ViewHolder {

            @InjectView(R.id.iv_photo)
            ImageView mIvPhoto;
            @InjectView(R.id.tv_doctor_name)
            TextView mTvDoctorName;
            @InjectView(R.id.tv_title)
            TextView mTvTitle;
            @InjectView(R.id.tv_hospital_department)
            TextView mTvHospitalDepartment;

            ViewHolder(View view) {
                ButterKnife.inject(this, view);
            }
        }
    }
}
