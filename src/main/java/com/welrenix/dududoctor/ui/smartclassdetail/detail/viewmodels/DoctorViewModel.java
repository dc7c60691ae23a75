/*
 * Builds the Epoxy row that shows the class's doctor: avatar, name, a three-line department,
 * hospital and school text, and an ask button. Epoxy creates the holder, and the holder's bindView
 * lets ButterKnife fill its view fields from item_smartclass_doctor. Then bind copies the doctor's
 * fields onto those views and attaches click handlers. Tapping the avatar opens the doctor detail
 * screen. The ask button is enabled only when WZAuth equals 1, and then it routes to the question
 * editor with the doctor attached.
 */
package com.welrenix.dududoctor.ui.smartclassdetail.detail.viewmodels;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.airbnb.epoxy.EpoxyHolder;
import com.airbnb.epoxy.EpoxyModelWithHolder;
import com.welrenix.dududoctor.R;
import com.welrenix.dududoctor.corelib.common.UmengEventHandler;
import com.welrenix.dududoctor.corelib.entity.Doctor;
import com.welrenix.dududoctor.corelib.network.imageloader.ImageLoader;
import com.welrenix.dududoctor.corelib.router.Router;
import com.welrenix.dududoctor.entity.SmartClassDetail;
import com.welrenix.dududoctor.ui.smartclassdetail.DoctorDetailActivity;

public class DoctorViewModel extends EpoxyModelWithHolder<DoctorViewModel.TitleAndTextViewHolder> {
    private Context mContext;
    private SmartClassDetail smartClassDetail;
    public DoctorViewModel(Context context, SmartClassDetail smartClassDetail) {
        this.mContext = context;
        this.smartClassDetail = smartClassDetail;
    }

    @Override
    protected TitleAndTextViewHolder createNewHolder() {
        return new TitleAndTextViewHolder();
    }
    @Override
    public void bind(TitleAndTextViewHolder holder) {
        super.bind(holder);
        // DoctorInfo is dereferenced right away, so a SmartClassDetail without a doctor throws a
        // NullPointerException during bind.
        final Doctor doctor = smartClassDetail.DoctorInfo;
        ImageLoader.newInstance(mContext).loadWithCircle(holder.mImgDoctorHead, doctor.Head, R.drawable.ic_doctor_head);
        holder.mTvDoctorInfo.setText(doctor.NickName);
        // Department and title are joined and parsed as HTML, and concatenating the result with
        // strings turns it into plain text. The hospital name follows on a second line, and the
        // university plus the academic degree on a third.
        holder.mTvDoctorHospitalInfo.setText(Html.fromHtml(doctor.DepartmentName + doctor.ProfessionTitle) + "\n" + doctor.HospitalName + "\n" + doctor.University + doctor.Academic);
        holder.mImgDoctorHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DoctorDetailActivity.Companion.intent2Here(mContext, doctor.DoctorId);
            }
        });

        // Listeners are set only in the enabled branch. A recycled holder may still carry an
        // earlier listener, but a disabled button does not fire it.
        if (doctor.WZAuth == 1) {
            holder.mBtnAsk.setEnabled(true);
            holder.mBtnAsk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UmengEventHandler.submitEvent(mContext, "DoctorConsultClick", "DoctorName", doctor.NickName);
                    // The question editor is addressed by its fully qualified class name and
                    // receives the doctor under the key mDoctor. setNeedLogin marks the navigation
                    // as requiring login.
                    Router.newInstance().setAddress("com.welrenix.dududoctor.ask.ui.smartdoctors.micquestion.MicQuestionEditActivity")
                            .addArgument("mDoctor", doctor)
                            .setNeedLogin()
                            .start(mContext);
                    UmengEventHandler.submitEvent(mContext, "DoctorInfoView");
                }
            });
        } else {
            holder.mBtnAsk.setEnabled(false);
        }
    }
    @Override
    protected int getDefaultLayout() {
        return R.layout.item_smartclass_doctor;
    }
    public static class TitleAndTextViewHolder extends EpoxyHolder {
        @BindView(R.id.img_doctor_head)
        ImageView mImgDoctorHead;
        @BindView(R.id.tv_doctor_info)
        TextView mTvDoctorInfo;
        @BindView(R.id.tv_doctor_hospital_info)
        TextView mTvDoctorHospitalInfo;
        @BindView(R.id.btn_ask)
        Button mBtnAsk;
        @Override
        protected void bindView(View itemView) {
            ButterKnife.bind(this, itemView);
        }
    }
}
