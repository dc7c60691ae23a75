/*
 * Adapts a list of doctors to rows from item_doctor that show the name, hospital, title,
 * department name and photo. The list may be null, in which case the count is zero, and
 * setListItem replaces it. The department text is looked up in a string array resource by
 * DepartmentId. Photos load through display options and an animate-on-first-display listener that
 * the constructor builds once.
 */
package com.welrenix.patient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.welrenix.dududoctor.corelib.entity.Doctor;
import com.welrenix.library.network.AsyncImageLoader;
import com.welrenix.patient.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 医师信息列表适配器实现
 */
public class DoctorListAdapter extends BaseAdapter {
    private List<Doctor> mDoctorList;
    private Context mContext;
    private DisplayImageOptions options;
    private SimpleImageLoadingListener animateFirstListener;


    public DoctorListAdapter(Context context, List<Doctor> msgList) {
        mContext = context;
        mDoctorList = msgList;
        // The options and the listener are built once and shared by every row instead of being
        // built on each getView call.
        options = AsyncImageLoader.getListDisplayImageOptions(R.drawable.ic_default_photo).build();
        animateFirstListener = AsyncImageLoader.getListAnimOfSimpleImageLoadingListener();
    }

    @Override
    public int getCount() {
        return mDoctorList != null ? mDoctorList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns null for a null or empty list; otherwise the position must lie within the list.
        return (mDoctorList != null && mDoctorList.size() > 0) ? mDoctorList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        //获取数据
        Doctor data = (Doctor) getItem(position);
        ViewHolder holder;

        // When no doctor is found, the given convertView is returned as it is and no row content
        // is set.
        if (data != null) {
            //view组建话
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_doctor, null);
                holder = new ViewHolder();

                holder.doctorImg = (ImageView) convertView.findViewById(R.id.iv_photo);
                holder.name = (TextView) convertView.findViewById(R.id.tv_doctor_name);
                holder.hospital = (TextView) convertView.findViewById(R.id.tv_hospital_name);
                holder.title = (TextView) convertView.findViewById(R.id.tv_title);
                holder.department = (TextView) convertView.findViewById(R.id.tv_department);
                holder.region = (TextView) convertView.findViewById(R.id.tv_region);

                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.name.setText(data.NickName);
            holder.hospital.setText(data.HospitalName);
            holder.title.setText(data.ProfessionTitle);
            // DepartmentId is used directly as an index into the departments array, so it must lie
            // between 0 and the array length minus one; for example, id 2 shows the third entry.
            holder.department.setText(mContext.getResources().getStringArray(R.array.departments)[data.DepartmentId]);

            holder.doctorImg.setTag(data.Head);
            AsyncImageLoader.loadList(data.Head, holder.doctorImg, options, animateFirstListener);
        }
        return convertView;

    }

    /**
     * Replaces the list without calling notifyDataSetChanged, so the caller must call it to
     * redraw.
     */
    public void setListItem(ArrayList<Doctor> doctorList) {
        mDoctorList = doctorList;
    }

    /**
     * 标签组件类
     */
    static class ViewHolder {
        ImageView doctorImg;
        TextView name;
        TextView hospital;
        TextView title;
        TextView region;
        TextView department;
        LinearLayout itemlayout;
    }

}
