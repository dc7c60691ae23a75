/*
 * Shows a list of doctors, where each row holds the avatar, name, title, specialties, online
 * state, hospital with department, and trust rating. The constructor turns a null list into an
 * empty one and addDoctors appends to it, so the list is non-null after construction. getView
 * reuses rows through a ViewHolder kept in the view's tag and sets every field on each call, since
 * a recycled row still holds the previous doctor's values.
 */
package com.welrenix.patient.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.welrenix.dududoctor.corelib.entity.Doctor;
import com.welrenix.library.network.AsyncImageLoader;
import com.welrenix.patient.R;

import java.util.ArrayList;

public class DoctorAdapter extends BaseAdapter {

    ArrayList<Doctor> doctors;
    Context context;

    public DoctorAdapter(Context context, ArrayList<Doctor> doctors){
        this.doctors = doctors;
        this.context = context;
        // Replacing null here lets getCount, getItem and addDoctors use the list without checks.
        if (this.doctors == null){
            this.doctors = new ArrayList<>();
        }
    }

    public void addDoctors(ArrayList<Doctor> doctors){
        // Appends without notifying, so the caller must call notifyDataSetChanged.
        this.doctors.addAll(doctors);
    }


    @Override
    public int getCount() {
        return this.doctors.size();
    }

    @Override
    public Doctor getItem(int i) {
        return this.doctors.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if(convertView==null)
        {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The row is inflated with no parent, so the layout params declared on the XML root
            // are not applied.
            convertView = inflater.inflate(R.layout.item_doctor_info, null);
            viewHolder = new ViewHolder(convertView);
            // The holder is kept in the tag, so a recycled row skips the findViewById lookups.
            convertView.setTag(viewHolder);

        }
        else{
            viewHolder = (ViewHolder) convertView.getTag();
        }

        Doctor d = getItem(i);
        AsyncImageLoader.load(d.Head,viewHolder.imgHead, R.drawable.doctor_avatar_default);
        viewHolder.tvDoctorName.setText(d.NickName);
        viewHolder.tvDoctorTitle.setText(d.ProfessionTitle);
        String specialty = getSpecialtyText(d);
        // The specialty text's parent and the divider line are shown or hidden together, so a
        // doctor with no specialties leaves neither an empty row nor a stray line.
        if (!TextUtils.isEmpty(specialty)) {
            ((View)viewHolder.tvDoctorSkill1.getParent()).setVisibility(View.VISIBLE);
            viewHolder.lineView.setVisibility(View.VISIBLE);
            viewHolder.tvDoctorSkill1.setText(specialty);
        }else{
            ((View)viewHolder.tvDoctorSkill1.getParent()).setVisibility(View.GONE);
            viewHolder.lineView.setVisibility(View.GONE);
        }
        // The indicator is enabled only when IsOnline is exactly 1; any other value disables it.
        viewHolder.viewIsOnline.setEnabled(d.IsOnline == 1);
        String departStr="";
        // The department is appended after a dash only when present. For example, hospital "City
        // Hospital" with department "Cardiology" gives "City Hospital-Cardiology", and with no
        // department the hospital name stands alone.
        if (!TextUtils.isEmpty(d.DepartmentName)) {
            departStr="-"+d.DepartmentName;
        }
        viewHolder.tvHospital.setText(d.HospitalName+departStr);
        // The same TrustValue drives both the stars and the number text.
        viewHolder.ratingBar.setRating(d.TrustValue);
        viewHolder.tvRating.setText(String.valueOf(d.TrustValue));

        return convertView;
    }

    /**
     * Caches the child views of one inflated row, each found once.
     */
    private class ViewHolder{
        public ImageView imgHead;
        public TextView tvDoctorName;
        public TextView tvDoctorTitle;
        public TextView tvDoctorSkill1;
        public TextView tvDoctorSkill2;
        public TextView tvDoctorSkillDot;
        public TextView tvHospital;
        public RatingBar ratingBar;
        public TextView tvRating;
        public View viewIsOnline;
        public View lineView;

        public ViewHolder(View convertView){
            imgHead = (ImageView) convertView.findViewById(R.id.img_head);
            tvDoctorName = (TextView) convertView.findViewById(R.id.tv_doctor_name);
            tvDoctorTitle = (TextView) convertView.findViewById(R.id.tv_doctor_title);
            tvDoctorSkill1 = (TextView) convertView.findViewById(R.id.tv_specialty_1);
            tvDoctorSkill2 = (TextView) convertView.findViewById(R.id.tv_specialty_2);
            tvDoctorSkillDot = (TextView) convertView.findViewById(R.id.tv_dot);
            tvHospital = (TextView) convertView.findViewById(R.id.tv_hospital);
            ratingBar = (RatingBar) convertView.findViewById(R.id.ratingbar);
            tvRating = (TextView) convertView.findViewById(R.id.tv_rating);
            viewIsOnline = convertView.findViewById(R.id.img_online);
            lineView = convertView.findViewById(R.id.view_line);
        }
    }

    /**
     * 医生的擅长（服务器的 Specialty 列表）用顿号连起来
     */
    private String getSpecialtyText(Doctor d) {
        // Joins specialty names with the Chinese enumeration comma, so names A, B and C give
        // "A、B、C". A null or empty list gives an empty string, which hides the specialty line.
        StringBuilder text = new StringBuilder();
        if (d.Specialties != null) {
            for (Doctor.Specialty specialty : d.Specialties) {
                if (text.length() > 0) {
                    text.append("、");
                }
                text.append(specialty.SpecialtyName);
            }
        }
        return text.toString();
    }
}
