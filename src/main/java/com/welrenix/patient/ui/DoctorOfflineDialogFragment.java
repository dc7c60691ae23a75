/*
 * Shows a dialog telling the patient that a chosen doctor is offline, and offers other doctors to
 * ask instead. onCreateView reads the Doctor that newInstance put in the arguments and binds the
 * views. It shows a week-schedule child fragment when the doctor has allocations, colours the
 * start of the notice and asks PatientRequestHandler for other doctors, which onResponseListener
 * loads into DoctorAdapter. The close button dismisses; the question button opens the pay screen
 * and then dismisses; dismiss also cancels the pending list request. getTimeStr formats one weekly
 * slot and is also used by DoctorPayTipActivity.
 */
package com.welrenix.patient.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.welrenix.dududoctor.corelib.entity.Doctor;
import com.welrenix.dududoctor.corelib.entity.DoctorWeekAllocation;
import com.welrenix.library.entity.ResponseResult;
import com.welrenix.library.network.AsyncImageLoader;
import com.welrenix.library.network.HttpSyncHandler;
import com.welrenix.dududoctor.corelib.utils.TimeUtils;
import com.welrenix.dududoctor.corelib.utils.UIUtils;
import com.welrenix.library.view.RefreshListView;
import com.welrenix.patient.R;
import com.welrenix.patient.network.PatientRequestHandler;
import com.welrenix.patient.utils.IntentUtils;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * 医生离线弹层 简单版
 */
public class DoctorOfflineDialogFragment extends PopDialogFragment implements View.OnClickListener {
    /**
     * Bundle key under which newInstance stores the Doctor and onCreateView reads it back.
     */
    public static final String EXTRA_DOCTOR = "Doctor";
    @InjectView(R.id.ibtn_close)
    ImageButton mIbtnClose;
    @InjectView(R.id.doctor_offline_tip)
    TextView mDoctorOfflineTip;
    @InjectView(R.id.listview_online_doctor)
    RefreshListView mListviewOnlineDoctor;
    @InjectView(R.id.listView_doctor)
    LinearLayout mListViewDoctor;
    @InjectView(R.id.tv_qus)
    TextView mTvQus;
    @InjectView(R.id.view_week)
    View mViewWeek;
    /**
     * Set in onCreateView and used later by onClick; it is null until the view is created.
     */
    Doctor mDoctor;

    /**
     * Use this factory instead of the constructor: onCreateView reads the Doctor argument and
     * would fail on a fragment created without it.
     */
    public static DoctorOfflineDialogFragment newInstance(Doctor doctor) {
        DoctorOfflineDialogFragment questionEditDesFragment = new DoctorOfflineDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(EXTRA_DOCTOR, doctor);
        questionEditDesFragment.setArguments(bundle);
        return questionEditDesFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_doctor_offline, container, false);
        // Injection must come before the listener calls below, since the fields are null until
        // then.
        ButterKnife.inject(this, view);
        mIbtnClose.setOnClickListener(this);
        mTvQus.setOnClickListener(this);
        // The Doctor must be non-null; its fields are read right away without checks.
        mDoctor = getArguments().getParcelable(EXTRA_DOCTOR);

        // Pull-to-refresh is switched off; the list is filled once, from the single request below.
        mListviewOnlineDoctor.setMode(PullToRefreshBase.Mode.DISABLED);

        // The week section stays in its layout state unless the doctor has at least one
        // allocation; only then is it made visible and DoctorWeekFragment placed in
        // fragment_week_container.
        if (mDoctor.WeekAllocation != null && mDoctor.WeekAllocation.size() > 0) {
            mViewWeek.setVisibility(View.VISIBLE);
            getChildFragmentManager().beginTransaction().replace(R.id.fragment_week_container, DoctorWeekFragment.newInstance(mDoctor)).commit();
        }

        // The tip string resource takes the nickname as its format argument.
        String offlineTip = getString(R.string.doctor_offline_tip, mDoctor.NickName);
        SpannableString sp = new SpannableString(offlineTip);
        // Colours the text from index 0 up to the first full-width comma black. The string must
        // contain that comma; otherwise indexOf returns -1 and setSpan throws.
        sp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.black)), 0,  offlineTip.indexOf("，"), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mDoctorOfflineTip.setText(sp);

        // The reply arrives through onResponseListener; dismiss passes that same listener object
        // to cancel the request.
        PatientRequestHandler.newInstance(getActivity()).getRemindPageDoctorList(mDoctor.DoctorId, mDoctor.DepartmentId, onResponseListener);

        return view;
    }

    /**
     * Kept as a field, not an inline argument, so that dismiss can pass the same instance to
     * cancelRequest.
     */
    HttpSyncHandler.OnResponseListener<ArrayList<Doctor>> onResponseListener = new HttpSyncHandler.OnResponseListener<ArrayList<Doctor>>() {
        @Override
        public void onSuccess(ResponseResult<ArrayList<Doctor>> result) {
            // A null result leaves the list untouched; a null doctor list inside it becomes an
            // empty one in DoctorAdapter.
            if (result != null) {
                mListviewOnlineDoctor.setAdapter(new DoctorAdapter(result.mResultResponse));
            }
        }

        @Override
        public void onFailure(ResponseResult<ArrayList<Doctor>> errorResult) {
            // On failure the list shows its fail status instead of rows.
            mListviewOnlineDoctor.showFailStatus();
        }
    };

    /**
     * Only these two ids are registered in onCreateView; any other view is ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibtn_close:
                dismiss();
                break;
            case R.id.tv_qus:
                // Builds the pay Intent for the offline doctor through IntentUtils, and dismisses
                // the dialog after starting it.
                Intent intent = IntentUtils.getPayIntent(getActivity(), mDoctor);
                startActivity(intent);
                dismiss();
                break;
        }
    }

    /**
     * Adapter for the recommended-doctor rows; each row shows photo, nickname, title and hospital
     * name.
     */
    public class DoctorAdapter extends BaseAdapter {
        ArrayList<Doctor> doctors;

        /**
         * A null list is replaced with an empty one, so getCount returns 0 instead of throwing.
         */
        public DoctorAdapter(ArrayList<Doctor> doctors){
            this.doctors = doctors;
            if (doctors == null) {
                this.doctors = new ArrayList<Doctor>();
            }
        }

        /**
         * Unlike the constructor, this keeps a null as given, so callers must pass a list or
         * getCount will throw.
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
            // The position doubles as the id, so ids follow positions and change when the list
            // changes.
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            // Rows are inflated once and their holder is stored as the tag; a recycled row reuses
            // the holder, and only its contents are set below.
            if (view == null) {
                //创建缓存对象
                view = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.item_doctor_online_recommend, null);
                holder = new ViewHolder(view);
                view.setTag(holder);
            }
            else {
                //复用处理
                holder = (ViewHolder) view.getTag();
            }

            Doctor doctor = getItem(i);

            // Every field is set on every call, so a recycled row never keeps the previous
            // doctor's data.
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

    @Override
    public void dismiss() {
        super.dismiss();
        PatientRequestHandler.newInstance(getActivity()).cancelRequest(onResponseListener);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected int getDialogHeight() {
        // The dialog height is 490 dp, converted to pixels for the current display through
        // UIUtils.dip2Px.
        return UIUtils.dip2Px(getActivity(), 490);
    }

    /**
     * Carries the doctor a user picked; DoctorPayTipActivity posts it on the EventBus when a row
     * in its list is tapped.
     */
    public static class ChooseOnlineDoctorEvent {
        Doctor mOnlineDoctor;
        public ChooseOnlineDoctorEvent(Doctor doctor) {
            mOnlineDoctor = doctor;
        }
    }
    /**
     * Adapter for week-allocation rows, each shown as one getTimeStr line; the list must not be
     * null, since getCount reads its size directly.
     */
    class DoctorWeekAdapter extends BaseAdapter {
        private ArrayList<DoctorWeekAllocation> doctorAppraises;

        public DoctorWeekAdapter(ArrayList<DoctorWeekAllocation> doctorAppraises){
            this.doctorAppraises = doctorAppraises;
        }

        @Override
        public int getCount() {
            return doctorAppraises.size();
        }

        @Override
        public DoctorWeekAllocation getItem(int position) {
            return doctorAppraises.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // Same holder reuse as DoctorAdapter; here the row is inflated against parent without
            // attaching it, so its layout params apply.
            if (convertView == null) {
                convertView = getActivity().getLayoutInflater().inflate(R.layout.item_doctor_week2, parent, false);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            }
            else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            DoctorWeekAllocation item = getItem(position);
            viewHolder.mTvTimeInfo.setText(getTimeStr(item));
            return convertView;
        }

        class ViewHolder {
            @InjectView(R.id.tv_time_info)
            TextView mTvTimeInfo;
            ViewHolder(View view) {
                ButterKnife.inject(this, view);
            }
        }
    }
    /**
     * Formats a slot as padded month-day, the weekday in brackets and a one-hour range; for
     * example, Time 9 gives 09:00-10:00 and Time 23 gives 23:00-24:00.
     */
    public static String getTimeStr(DoctorWeekAllocation doctorWeekAllocation) {
        // DayNum is treated as seconds since the epoch and scaled to milliseconds; the long
        // literal keeps the multiplication in long arithmetic.
        long time = doctorWeekAllocation.DayNum * 1000L;
        // The calendar uses the device's default time zone, so the day shown depends on it.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        // Calendar months start at 0, hence the +1; a MONTH value of 2 becomes 3 and is padded to
        // "03".
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        String monthStr = month < 10 ? "0" + month: "" + month;
        String dayStr = day < 10 ? "0" + day: "" + day;
        // TimeUtils.getWeekOfDate turns the DAY_OF_WEEK number into the label shown in brackets.
        String week = TimeUtils.getWeekOfDate(calendar.get(Calendar.DAY_OF_WEEK));
        String beginTime = doctorWeekAllocation.Time < 10 ? "0" + doctorWeekAllocation.Time : "" + doctorWeekAllocation.Time;
        // The end hour is Time plus one, padded the same way; it does not wrap, so it can read 24.
        return String.format("%s-%s (%s) %s:00-%s:00", monthStr, dayStr, week, beginTime, doctorWeekAllocation.Time+1 < 10 ? "0" + (doctorWeekAllocation.Time+1) : "" + (doctorWeekAllocation.Time+1));
    }
}
