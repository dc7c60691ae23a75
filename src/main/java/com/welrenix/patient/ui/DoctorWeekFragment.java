/*
 * Shows a doctor's schedule for the week as one list of online and offline slots. newInstance
 * stores the Doctor in the fragment arguments. onCreateView merges the doctor's online slots and
 * then its offline slots into a single Object list, builds the two schedule page URLs for the
 * debug or release host, and hands the list to DoctorWeekAdapter. The adapter fills each row
 * according to the item's runtime type, formatting second-based timestamps into a date, weekday
 * and either an hour range or a part of the day. Tapping a row opens the matching web page titled
 * mMoreTitle.
 */
package com.welrenix.patient.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.welrenix.dududoctor.corelib.entity.Doctor;
import com.welrenix.dududoctor.corelib.entity.DoctorOfflineWeekAllocation;
import com.welrenix.dududoctor.corelib.entity.DoctorWeekAllocation;
import com.welrenix.library.network.NetConfig;
import com.welrenix.dududoctor.corelib.utils.TimeUtils;
import com.welrenix.library.view.LinearListView;
import com.welrenix.patient.R;

import java.util.ArrayList;
import java.util.Calendar;

public class DoctorWeekFragment extends Fragment{
    private static final String EXTRA_DOCTOR = "EXTRA_DOCTOR";
    /**
     * The three page fields are set in onCreateView and read later by the row click listeners.
     */
    String mMoreUrl;
    String mMoreOnlineUrl;
    String mMoreTitle;

    public static DoctorWeekFragment newInstance(Doctor doctor){
        DoctorWeekFragment dortorWeekFragment = new DoctorWeekFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(EXTRA_DOCTOR, doctor);
        dortorWeekFragment.setArguments(bundle);
        return dortorWeekFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout's root must be a LinearListView for this cast to succeed.
        LinearListView linearListView = (LinearListView)inflater.inflate(R.layout.fragment_week, container, false);
        linearListView.setDiverRes(R.drawable.gray_diver);
        Doctor doctor = getArguments().getParcelable(EXTRA_DOCTOR);
        ArrayList<Object> data = new ArrayList<Object>();
        // Online slots are added before offline ones, so they are listed first; a null or empty
        // list is skipped.
        if(doctor.WeekAllocation != null && doctor.WeekAllocation.size() > 0){
            data.addAll(doctor.WeekAllocation);
        }
        if(doctor.OfflineWeekAllocation != null && doctor.OfflineWeekAllocation.size() > 0){
            data.addAll(doctor.OfflineWeekAllocation);
        }

        // NetConfig.isDebug picks the test host; either way both URLs end with the doctor's id.
        if(!NetConfig.isDebug){
            mMoreUrl = "http://api.schedule-host.example/doctor.php?c=duty&a=customer&id=" + doctor.DoctorId;
            mMoreOnlineUrl = "http://api.schedule-host.example/doctor.php?c=allocation&a=appShow&id=" + doctor.DoctorId;
        }else{
            mMoreUrl = "http://apitest.schedule-host.example/doctor.php?c=duty&a=customer&id=" + doctor.DoctorId;
            mMoreOnlineUrl = "http://apitest.schedule-host.example/doctor.php?c=allocation&a=appShow&id=" + doctor.DoctorId;
        }
        mMoreTitle = "本周排班";
        linearListView.setAdapter(new DoctorWeekAdapter(data));
        return linearListView;
    }

    /**
     * Holds a mixed list. getView treats every item that is not a DoctorWeekAllocation as a
     * DoctorOfflineWeekAllocation, so an item of any other type would fail the cast.
     */
    class DoctorWeekAdapter extends BaseAdapter{
        private ArrayList<Object> doctorAppraises;
        public DoctorWeekAdapter(ArrayList<Object> doctorAppraises){
            this.doctorAppraises = doctorAppraises;
        }
        @Override
        public int getCount() {
            return doctorAppraises.size();
        }

        @Override
        public Object getItem(int i) {
            return doctorAppraises.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The position doubles as the row id.
            return i;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            ViewHolder holder;
            // Rows are recycled: a new row gets a ViewHolder stored in its tag, and a reused row
            // reads it back.
            if(convertView == null){
                convertView = getActivity().getLayoutInflater().inflate(R.layout.item_doctor_week, viewGroup, false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            }else{
                holder = (ViewHolder)convertView.getTag();
            }

            Object dataItem = getItem(i);
            if(dataItem instanceof DoctorWeekAllocation){
                holder.mTvTimeTip.setText(R.string.online_doctor_time);
                holder.mTvTimeInfo.setText(getTimeStr((DoctorWeekAllocation)dataItem));
                // Cleared because a recycled row may still show an offline slot's comment.
                holder.mTvComment.setText("");

                // Each bind sets a fresh listener, replacing the one left from the row's previous
                // item.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        MyWebPageActivity.intent2Here(getActivity(), mMoreTitle, mMoreOnlineUrl);
                    }
                });
            }else{
                DoctorOfflineWeekAllocation offlineWeekAllocation = (DoctorOfflineWeekAllocation)dataItem;
                holder.mTvTimeInfo.setText(getTimeStr(offlineWeekAllocation));
                holder.mTvTimeTip.setText(R.string.offline_doctor_time);
                holder.mTvComment.setText(offlineWeekAllocation.Comment);
                holder.mImgMore.setVisibility(View.VISIBLE);

                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        MyWebPageActivity.intent2Here(getActivity(), mMoreTitle, mMoreUrl);
                    }
                });
            }
            return convertView;
        }

        /**
         *
         * @return (05-05 (周五) 10:00-11:00)这样的字符串
         */
        private String getTimeStr(DoctorWeekAllocation doctorWeekAllocation){
            // DayNum is in seconds and is converted to milliseconds in long arithmetic, while Time
            // is a whole hour. Calendar.MONTH counts from 0, hence the +1. For example, Time 9
            // gives 09:00-10:00, and Time 23 gives 23:00-24:00. The date follows the device's
            // default time zone.
            long time = doctorWeekAllocation.DayNum * 1000L;
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(time);
            int month = calendar.get(Calendar.MONTH) + 1;
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            // Pads to two digits, so month 5 becomes 05.
            String monthStr = month < 10 ? "0" + month : "" + month;
            String dayStr = day < 10 ? "0" + day : "" + day;
            String week = TimeUtils.getWeekOfDate(calendar.get(Calendar.DAY_OF_WEEK));

            String beginTime = doctorWeekAllocation.Time < 10 ? "0" + doctorWeekAllocation.Time : "" + doctorWeekAllocation.Time;
            String endTime = (doctorWeekAllocation.Time + 1) < 10 ? "0" + (doctorWeekAllocation.Time + 1) :  "" + (doctorWeekAllocation.Time + 1);
            String timeinfo = String.format("%s-%s (%s) %s:00-%s:00", monthStr, dayStr, week, beginTime, endTime);
            return timeinfo;
        }

        /**
         *
         * @return (05-05 (周五) 下午)
         */
        private String getTimeStr(DoctorOfflineWeekAllocation doctorWeekAllocation){
            // A null slot yields an empty string instead of a date.
            if(doctorWeekAllocation == null){
                return "";
            }
            // Time here is a full timestamp in seconds; the 1000L keeps the multiplication in long
            // arithmetic.
            long time = doctorWeekAllocation.Time * 1000L;
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(time);
            int month = calendar.get(Calendar.MONTH) + 1;
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            String monthStr = month < 10 ? "0" + month : "" + month;
            String dayStr = day < 10 ? "0" + day : "" + day;
            String week = TimeUtils.getWeekOfDate(calendar.get(Calendar.DAY_OF_WEEK));
            String dayPoint = getDayPointStr(calendar);
            return String.format("%s-%s (%s) %s", monthStr, dayStr, week, dayPoint);
        }

        /**
         * Any AM hour gives the morning label, PM hours before 18 give the afternoon label, and 18
         * or later gives the evening label. For example, 14:30 gives afternoon and 19:00 gives
         * evening.
         */
        private String getDayPointStr(Calendar calendar){
            if(calendar.get(Calendar.AM_PM) == Calendar.AM){
                return "上午";
            }
            else{
                if(calendar.get(Calendar.HOUR_OF_DAY) < 18){
                    return "下午";
                }else{
                    return "晚上";
                }
            }

        }
        /**
         * Its fields are filled by the generated injector through ButterKnife.inject(this, view).
         */
        class ViewHolder{
            @InjectView(R.id.tv_time_tip)
            TextView mTvTimeTip;
            @InjectView(R.id.tv_time_info)
            TextView mTvTimeInfo;
            @InjectView(R.id.tv_comment)
            TextView mTvComment;
            @InjectView(R.id.img_more)
            ImageView mImgMore;
            ViewHolder(View view){
                ButterKnife.inject(this, view);
            }
        }
    }
}
