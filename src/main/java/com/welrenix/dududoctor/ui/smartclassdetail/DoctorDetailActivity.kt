/*
 * Shows one doctor's profile screen. It takes a doctor id from the launch intent and requests that
 * doctor's details from the REST layer. Once the request succeeds, it fills in the avatar, name,
 * department line and bio.
 */
package com.welrenix.dududoctor.ui.smartclassdetail

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView

import com.welrenix.dududoctor.R
import com.welrenix.dududoctor.corelib.base.DuduDoctorBaseActivity
import com.welrenix.dududoctor.corelib.entity.Doctor
import com.welrenix.dududoctor.corelib.entity.RestApiResponse
import com.welrenix.dududoctor.corelib.network.imageloader.ImageLoader
import com.welrenix.dududoctor.corelib.network.retrofit.subscriber.RxLoadingDialogSubscribe
import com.welrenix.dududoctor.network.RestApi

class DoctorDetailActivity : DuduDoctorBaseActivity() {
    companion object {
        /**
         * Passes the id under "mDoctorId", the same key onCreate reads.
         */
        fun intent2Here(context: Context, doctorId: Int) {
            var i = Intent(context, DoctorDetailActivity::class.java)
            i.putExtra("mDoctorId", doctorId)
            context.startActivity(i)
        }
    }
    private var mDoctorId: Int = 0


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_doctor_detail2)
        // Falls back to 0 when the extra is absent, and the request is still sent with that id.
        mDoctorId = intent.getIntExtra("mDoctorId", 0)
        loadData()
    }

    private fun loadData() {
        // RxLoadingDialogSubscribe receives this activity, and only the success callback is
        // overridden, so views are bound only when a result arrives.
        RestApi.newInstance().getDoctorDetail(mDoctorId).subscribe(object : RxLoadingDialogSubscribe<RestApiResponse<Doctor>>(this){
            override fun onResponseSuccess(response: RestApiResponse<Doctor>) {
                bindData(response.Result)
            }
        })
    }

    /**
     * Fills the views directly from the result. Department and title are joined with no separator,
     * so "Surgery" and "Chief" show as "SurgeryChief". The Head image is loaded in a circle, with
     * R.drawable.ic_doctor_head passed alongside.
     */
    private fun bindData(doctor: Doctor) {
        ImageLoader.newInstance(this)
                .loadWithCircle(findViewById(R.id.imgDoctor) as ImageView, doctor.Head, R.drawable.ic_doctor_head)
        (findViewById(R.id.tvDoctorName) as TextView).text = doctor.NickName
        (findViewById(R.id.tvDoctorDept) as TextView).text = doctor.DepartmentName + doctor.ProfessionTitle
        (findViewById(R.id.tvDes) as TextView).text = doctor.Brief
    }
}
